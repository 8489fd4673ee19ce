/*
 * Declares the database holding week details, videos and food safety entries at schema version 1,
 * with no schema export, and exposes its single DAO.
 */
package co.telvemex.vaatsalyam.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import co.telvemex.vaatsalyam.data.local.entity.FoodSafetyEntity;
import co.telvemex.vaatsalyam.data.local.entity.VideoEntity;
import co.telvemex.vaatsalyam.data.local.entity.WeekDetailsEntity;

@Database(entities = {WeekDetailsEntity.class, VideoEntity.class, FoodSafetyEntity.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase{

    public abstract VaatsalyamDao vaatsalyamDao();

}
