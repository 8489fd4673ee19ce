/*
 * Implements VaatsalyamDao on a Room database. Three insertion adapters write week-detail, video
 * and food-safety rows with INSERT OR REPLACE, and a shared statement deletes videos by type. Four
 * queries return LiveData that compute on the database's query executor. Every write method runs
 * inside its own transaction on __db. Each read binds its arguments once into a RoomSQLiteQuery,
 * registers a weak invalidation observer on its table during the first compute, and re-runs the
 * query whenever that table is reported changed.
 */
package co.telvemex.vaatsalyam.data.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity;
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity;
import co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class VaatsalyamDao_Impl implements VaatsalyamDao {
  /**
   * Database that every adapter, shared statement, transaction and query in this class runs
   * against; it is supplied by the caller and held for the life of the DAO.
   */
  private final RoomDatabase __db;

  /**
   * Adapters and the delete statement are built once in the constructor and reused by every call,
   * so each compiled INSERT or DELETE text is fixed at construction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWeekDetailsEntity;

  private final EntityInsertionAdapter __insertionAdapterOfVideoEntity;

  private final EntityInsertionAdapter __insertionAdapterOfFoodSafetyEntity;

  /**
   * Must be acquired and released in pairs around each use, as deleteVideos does, so the compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVideos;

  public VaatsalyamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeekDetailsEntity = new EntityInsertionAdapter<WeekDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the placeholder indexes used by bind below: weekNum is 1,
        // babySizeImgURL 2, babySizeDescription 3, weeklyLetter 4 and isCurrentWeek 5. OR REPLACE
        // deletes any row that collides on a key constraint and writes this one in its place.
        return "INSERT OR REPLACE INTO `weekDetails`(`weekNum`,`babySizeImgURL`,`babySizeDescription`,`weeklyLetter`,`isCurrentWeek`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeekDetailsEntity value) {
        // Placeholder indexes start at 1, and each must match its position in the column list of
        // createQuery.
        stmt.bindLong(1, value.getWeekNum());
        // A null string is bound as SQL NULL explicitly rather than passed to bindString.
        if (value.getBabySizeImgURL() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBabySizeImgURL());
        }
        if (value.getBabySizeDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBabySizeDescription());
        }
        if (value.getWeeklyLetter() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWeeklyLetter());
        }
        final int _tmp;
        // SQLite has no boolean column type, so the flag is stored as 1 or 0, and getWeekDetails
        // turns any nonzero value back into true.
        _tmp = value.isCurrentWeek() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders in this order; bind below fills them 1 through 9.
        return "INSERT OR REPLACE INTO `videos`(`id`,`title`,`trimesterNum`,`videoType`,`videoUrl`,`thumbnailURL`,`duration`,`durationString`,`isActive`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // videoType at index 4 is null-checked because a null must become SQL NULL. Such a row
        // never matches "videoType = ?" in deleteVideos or in either video query, since NULL
        // compared with any value is not true.
        stmt.bindLong(3, value.getTrimesterNum());
        if (value.getVideoType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getVideoType());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoUrl());
        }
        if (value.getThumbnailURL() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailURL());
        }
        // duration is the sort key for getVideosAscendingDuration and getVideosDescendingDuration.
        stmt.bindLong(7, value.getDuration());
        if (value.getDurationString() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDurationString());
        }
        final int _tmp;
        // Both video queries return only rows whose isActive is 1, so storing a video with
        // isActive false keeps it in the table but hides it from every read here.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__insertionAdapterOfFoodSafetyEntity = new EntityInsertionAdapter<FoodSafetyEntity>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict insert for food-safety rows, five placeholders filled by bind
        // in column order.
        return "INSERT OR REPLACE INTO `foodsafety`(`id`,`foodName`,`safetyLevel`,`description`,`isActive`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodSafetyEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFoodName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFoodName());
        }
        stmt.bindLong(3, value.getSafetyLevel());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        // getFoodSafetyList filters on isActive = 1, so a false flag hides the row from that list.
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfDeleteVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound to the requested videoType in deleteVideos.
        final String _query = "DELETE from videos WHERE videoType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertWeekDetails(WeekDetailsEntity weekDetails) {
    // The insert is marked successful only after it returns. If it throws, endTransaction in
    // finally runs without that mark and the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeekDetailsEntity.insert(weekDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVideos(List<VideoEntity> videoEntities) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back every
      // row of the batch. An empty list commits with no change.
      __insertionAdapterOfVideoEntity.insert(videoEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFoodSafetyEntities(List<FoodSafetyEntity> foodSafetyEntities) {
    __db.beginTransaction();
    try {
      // As with insertVideos, the whole list commits or rolls back together.
      __insertionAdapterOfFoodSafetyEntity.insert(foodSafetyEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideos(int videoType) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideos.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // For videoType 2 this runs DELETE from videos WHERE videoType = 2, which removes active and
      // inactive rows of that type alike. The affected-row count returned by executeUpdateDelete
      // is discarded.
      _stmt.bindLong(_argIndex, videoType);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVideos.release(_stmt);
    }
  }

  @Override
  public LiveData<WeekDetailsEntity> getWeekDetails(int weekNum) {
    final String _sql = "SELECT * from weekDetails where weekNum = ?";
    // The query is acquired with one argument slot and bound once here. Every compute of the
    // returned LiveData reuses it, and it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, weekNum);
    return new ComputableLiveData<WeekDetailsEntity>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected WeekDetailsEntity compute() {
        // The observer is created only on the first compute and kept in a field, so it is
        // registered once. Because the tracker holds it weakly, this field is what keeps it alive
        // while the LiveData object lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("weekDetails") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes ComputableLiveData schedule compute again on the query executor,
              // so observers receive a fresh value after any change to weekDetails.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // This runs on the query executor passed to ComputableLiveData, not on the caller's
        // thread.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are located by name, so the order SELECT * returns them in does not matter. A
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfWeekNum = _cursor.getColumnIndexOrThrow("weekNum");
          final int _cursorIndexOfBabySizeImgURL = _cursor.getColumnIndexOrThrow("babySizeImgURL");
          final int _cursorIndexOfBabySizeDescription = _cursor.getColumnIndexOrThrow("babySizeDescription");
          final int _cursorIndexOfWeeklyLetter = _cursor.getColumnIndexOrThrow("weeklyLetter");
          final int _cursorIndexOfIsCurrentWeek = _cursor.getColumnIndexOrThrow("isCurrentWeek");
          final WeekDetailsEntity _result;
          // Only the first row is mapped. When no row has this weekNum, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpWeekNum;
            _tmpWeekNum = _cursor.getInt(_cursorIndexOfWeekNum);
            final String _tmpBabySizeImgURL;
            _tmpBabySizeImgURL = _cursor.getString(_cursorIndexOfBabySizeImgURL);
            final String _tmpBabySizeDescription;
            _tmpBabySizeDescription = _cursor.getString(_cursorIndexOfBabySizeDescription);
            final String _tmpWeeklyLetter;
            _tmpWeeklyLetter = _cursor.getString(_cursorIndexOfWeeklyLetter);
            final boolean _tmpIsCurrentWeek;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCurrentWeek);
            // A stored 0 gives false and any other value, such as 1, gives true.
            _tmpIsCurrentWeek = _tmp != 0;
            _result = new WeekDetailsEntity(_tmpWeekNum,_tmpBabySizeImgURL,_tmpBabySizeDescription,_tmpWeeklyLetter,_tmpIsCurrentWeek);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including an exception thrown while mapping
          // columns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<VideoEntity>> getVideosAscendingDuration(int videoType) {
    // Only active rows of the given type are returned. Durations 300, 120 and 45 come back as 45,
    // 120, 300, and rows with equal durations have no defined order in this SQL.
    final String _sql = "SELECT * from videos where videoType = ?  AND isActive = 1 ORDER BY duration ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoType);
    return new ComputableLiveData<List<VideoEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<VideoEntity> compute() {
        if (_observer == null) {
          // The whole videos table is observed, so inserting or deleting videos of any type
          // triggers a recompute, even when this type's result is unchanged.
          _observer = new InvalidationTracker.Observer("videos") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTrimesterNum = _cursor.getColumnIndexOrThrow("trimesterNum");
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
          final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnailURL");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfDurationString = _cursor.getColumnIndexOrThrow("durationString");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
          // The list is presized to the row count. No matching rows gives an empty list, never
          // null.
          final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpTrimesterNum;
            _tmpTrimesterNum = _cursor.getInt(_cursorIndexOfTrimesterNum);
            final Integer _tmpVideoType;
            // The isNull check keeps a SQL NULL as a null Integer rather than reading it as a
            // number.
            if (_cursor.isNull(_cursorIndexOfVideoType)) {
              _tmpVideoType = null;
            } else {
              _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
            }
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            final String _tmpThumbnailURL;
            _tmpThumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpDurationString;
            _tmpDurationString = _cursor.getString(_cursorIndexOfDurationString);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            // Constructor arguments follow the same order as the columns bound by the video
            // insertion adapter.
            _item = new VideoEntity(_tmpId,_tmpTitle,_tmpTrimesterNum,_tmpVideoType,_tmpVideoUrl,_tmpThumbnailURL,_tmpDuration,_tmpDurationString,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<VideoEntity>> getVideosDescendingDuration(int videoType) {
    // Identical to getVideosAscendingDuration except for DESC: durations 45, 300 and 120 come back
    // as 300, 120, 45. The mapping code below is duplicated, so a column change must be made in
    // both methods.
    final String _sql = "SELECT * from videos where videoType = ?  AND isActive = 1 ORDER BY duration DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoType);
    return new ComputableLiveData<List<VideoEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<VideoEntity> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("videos") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTrimesterNum = _cursor.getColumnIndexOrThrow("trimesterNum");
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
          final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnailURL");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfDurationString = _cursor.getColumnIndexOrThrow("durationString");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
          final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpTrimesterNum;
            _tmpTrimesterNum = _cursor.getInt(_cursorIndexOfTrimesterNum);
            final Integer _tmpVideoType;
            if (_cursor.isNull(_cursorIndexOfVideoType)) {
              _tmpVideoType = null;
            } else {
              _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
            }
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            final String _tmpThumbnailURL;
            _tmpThumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpDurationString;
            _tmpDurationString = _cursor.getString(_cursorIndexOfDurationString);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            _item = new VideoEntity(_tmpId,_tmpTitle,_tmpTrimesterNum,_tmpVideoType,_tmpVideoUrl,_tmpThumbnailURL,_tmpDuration,_tmpDurationString,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<FoodSafetyEntity>> getFoodSafetyList() {
    final String _sql = "SELECT * from foodsafety where isActive = 1 ORDER BY foodName ASC";
    // No placeholders, so the query is acquired with zero arguments and nothing is bound. Active
    // rows are sorted by foodName ascending.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<FoodSafetyEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FoodSafetyEntity> compute() {
        if (_observer == null) {
          // Any write to the foodsafety table, through insertFoodSafetyEntities or otherwise,
          // re-runs this query.
          _observer = new InvalidationTracker.Observer("foodsafety") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFoodName = _cursor.getColumnIndexOrThrow("foodName");
          final int _cursorIndexOfSafetyLevel = _cursor.getColumnIndexOrThrow("safetyLevel");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
          // An empty table or no active rows gives an empty list, not null.
          final List<FoodSafetyEntity> _result = new ArrayList<FoodSafetyEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FoodSafetyEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFoodName;
            _tmpFoodName = _cursor.getString(_cursorIndexOfFoodName);
            final int _tmpSafetyLevel;
            _tmpSafetyLevel = _cursor.getInt(_cursorIndexOfSafetyLevel);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            // Arguments follow the column order of the food-safety insert: id, foodName,
            // safetyLevel, description, isActive.
            _item = new FoodSafetyEntity(_tmpId,_tmpFoodName,_tmpSafetyLevel,_tmpDescription,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the zero-argument query to the pool once this LiveData source is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
