/*
 * Implements the abstract database for three tables, weekDetails, videos and foodsafety, by
 * building an SQLite open helper whose delegate creates, drops and checks them. On first creation
 * the delegate runs the CREATE statements and records a schema identity hash in room_master_table.
 * On every open it stores the database handle and starts the invalidation tracker, which watches
 * the same three tables so that observers are told when they change. The DAO is created lazily
 * once and then shared, and clearAllTables empties all three tables in one transaction.
 */
package co.telvemex.vaatsalyam.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instance; volatile so that a thread reading it outside the lock sees an instance
   * fully constructed by another thread.
   */
  private volatile VaatsalyamDao _vaatsalyamDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 1, matching the abstract class; the two hash strings
    // passed after it are what the open helper compares with the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL flags in these statements must agree with the notNull flags in
        // validateMigration, or opening the database after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `weekDetails` (`weekNum` INTEGER NOT NULL, `babySizeImgURL` TEXT NOT NULL, `babySizeDescription` TEXT NOT NULL, `weeklyLetter` TEXT, `isCurrentWeek` INTEGER NOT NULL, PRIMARY KEY(`weekNum`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `trimesterNum` INTEGER NOT NULL, `videoType` INTEGER, `videoUrl` TEXT, `thumbnailURL` TEXT, `duration` INTEGER NOT NULL, `durationString` TEXT NOT NULL, `isActive` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `foodsafety` (`id` TEXT NOT NULL, `foodName` TEXT NOT NULL, `safetyLevel` INTEGER NOT NULL, `description` TEXT, `isActive` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at id 42, so running creation again overwrites the
        // stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e7f89c061a933e1ef4c17abc1724fe87\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `weekDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `videos`");
        _db.execSQL("DROP TABLE IF EXISTS `foodsafety`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null when no callbacks were registered, so each loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is set and the tracker initialised before any callback runs, so callbacks see
        // a database that is already stored and tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table is rebuilt as an expected TableInfo and compared with what TableInfo.read
        // finds on disk; in each Column the boolean is notNull and the last argument is the
        // primary-key position, 1 for the key column and 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsWeekDetails = new HashMap<String, TableInfo.Column>(5);
        _columnsWeekDetails.put("weekNum", new TableInfo.Column("weekNum", "INTEGER", true, 1));
        _columnsWeekDetails.put("babySizeImgURL", new TableInfo.Column("babySizeImgURL", "TEXT", true, 0));
        _columnsWeekDetails.put("babySizeDescription", new TableInfo.Column("babySizeDescription", "TEXT", true, 0));
        _columnsWeekDetails.put("weeklyLetter", new TableInfo.Column("weeklyLetter", "TEXT", false, 0));
        _columnsWeekDetails.put("isCurrentWeek", new TableInfo.Column("isCurrentWeek", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeekDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeekDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeekDetails = new TableInfo("weekDetails", _columnsWeekDetails, _foreignKeysWeekDetails, _indicesWeekDetails);
        final TableInfo _existingWeekDetails = TableInfo.read(_db, "weekDetails");
        // Any difference in columns, types, nullability, keys or indices stops the open with both
        // descriptions in the message, so a migration that left a table in the wrong shape fails
        // here rather than at query time.
        if (! _infoWeekDetails.equals(_existingWeekDetails)) {
          throw new IllegalStateException("Migration didn't properly handle weekDetails(co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity).\n"
                  + " Expected:\n" + _infoWeekDetails + "\n"
                  + " Found:\n" + _existingWeekDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsVideos = new HashMap<String, TableInfo.Column>(9);
        _columnsVideos.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsVideos.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsVideos.put("trimesterNum", new TableInfo.Column("trimesterNum", "INTEGER", true, 0));
        // Unlike trimesterNum, videoType is nullable here, matching the INTEGER column declared
        // without NOT NULL in the CREATE statement.
        _columnsVideos.put("videoType", new TableInfo.Column("videoType", "INTEGER", false, 0));
        _columnsVideos.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0));
        _columnsVideos.put("thumbnailURL", new TableInfo.Column("thumbnailURL", "TEXT", false, 0));
        _columnsVideos.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsVideos.put("durationString", new TableInfo.Column("durationString", "TEXT", true, 0));
        _columnsVideos.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideos = new TableInfo("videos", _columnsVideos, _foreignKeysVideos, _indicesVideos);
        final TableInfo _existingVideos = TableInfo.read(_db, "videos");
        if (! _infoVideos.equals(_existingVideos)) {
          throw new IllegalStateException("Migration didn't properly handle videos(co.telvemex.vaatsalyam.data.local.entity.VideoEntity).\n"
                  + " Expected:\n" + _infoVideos + "\n"
                  + " Found:\n" + _existingVideos);
        }
        final HashMap<String, TableInfo.Column> _columnsFoodsafety = new HashMap<String, TableInfo.Column>(5);
        _columnsFoodsafety.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFoodsafety.put("foodName", new TableInfo.Column("foodName", "TEXT", true, 0));
        _columnsFoodsafety.put("safetyLevel", new TableInfo.Column("safetyLevel", "INTEGER", true, 0));
        _columnsFoodsafety.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsFoodsafety.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoodsafety = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoodsafety = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFoodsafety = new TableInfo("foodsafety", _columnsFoodsafety, _foreignKeysFoodsafety, _indicesFoodsafety);
        final TableInfo _existingFoodsafety = TableInfo.read(_db, "foodsafety");
        if (! _infoFoodsafety.equals(_existingFoodsafety)) {
          throw new IllegalStateException("Migration didn't properly handle foodsafety(co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity).\n"
                  + " Expected:\n" + _infoFoodsafety + "\n"
                  + " Found:\n" + _existingFoodsafety);
        }
      }
    }, "e7f89c061a933e1ef4c17abc1724fe87", "9930d5c1537791c74b862c9ee737f33e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration chooses the concrete helper; this method only supplies the
    // context, the name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every table the DAO queries read, so that LiveData results refresh after a write to
    // any of them; a new table must be added here as well.
    return new InvalidationTracker(this, "weekDetails","videos","foodsafety");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, if an
      // exception is thrown, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `weekDetails`");
      _db.execSQL("DELETE FROM `videos`");
      _db.execSQL("DELETE FROM `foodsafety`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the deletions are moved from the
      // write-ahead log into the main file; the cursor is closed at once because only the side
      // effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the VACUUM is skipped when the caller holds
      // an outer transaction that endTransaction did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VaatsalyamDao vaatsalyamDao() {
    // Once the field is set, this path returns without locking; the second null check inside the
    // lock stops two threads from both constructing an instance.
    if (_vaatsalyamDao != null) {
      return _vaatsalyamDao;
    } else {
      synchronized(this) {
        if(_vaatsalyamDao == null) {
          _vaatsalyamDao = new VaatsalyamDao_Impl(this);
        }
        return _vaatsalyamDao;
      }
    }
  }
}
