/*
 * Declares the reads and writes for the three tables. Each read returns LiveData that emits again
 * when its table changes, and each insert replaces any row whose primary key already exists. The
 * video and food lists return only rows with isActive = 1.
 */
package co.telvemex.vaatsalyam.data.local;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity;
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity;
import co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity;

import java.util.List;

@Dao
public interface VaatsalyamDao {

    @Query("SELECT * from weekDetails where weekNum = :weekNum")
    LiveData<WeekDetailsEntity> getWeekDetails(int weekNum);

    /**
     * A row whose videoType is NULL never equals the parameter, so it is never listed; rows with
     * equal duration come back in no fixed order.
     */
    @Query("SELECT * from videos where videoType = :videoType  AND isActive = 1 ORDER BY duration ASC")
    LiveData<List<VideoEntity>> getVideosAscendingDuration(int videoType);

    @Query("SELECT * from videos where videoType = :videoType  AND isActive = 1 ORDER BY duration DESC")
    LiveData<List<VideoEntity>> getVideosDescendingDuration(int videoType);

    @Query("SELECT * from foodsafety where isActive = 1 ORDER BY foodName ASC")
    LiveData<List<FoodSafetyEntity>> getFoodSafetyList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWeekDetails(WeekDetailsEntity weekDetails);

    /**
     * Clears one video type so that insertVideos can refill it; the two calls are not joined in a
     * transaction here, so observers may see the emptied list between them.
     */
    @Query("DELETE from videos WHERE videoType = :videoType")
    void deleteVideos(int videoType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVideos(List<VideoEntity> videos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFoodSafetyEntities(List<FoodSafetyEntity> foodSafetyEntities);

}
