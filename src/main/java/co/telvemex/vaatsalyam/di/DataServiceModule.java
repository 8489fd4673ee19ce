/*
 * Supplies the local Room database, its DAO, and the repository that combines the DAO, a Context
 * and the remote API service. Each is marked @Singleton, so one instance is kept per component.
 */
package co.telvemex.vaatsalyam.di;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import co.telvemex.vaatsalyam.data.DataRepository;
import co.telvemex.vaatsalyam.data.local.AppDatabase;
import co.telvemex.vaatsalyam.data.local.VaatsalyamDao;
import co.telvemex.vaatsalyam.data.remote.ApiRequestInterface;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Including AppModule and NetworkServiceModule brings in the Application, Context and
 * ApiRequestInterface bindings these methods take as parameters.
 */
@Module(includes = {AppModule.class, NetworkServiceModule.class})
public class DataServiceModule {

    @Provides
    @Singleton
    VaatsalyamDao provideDao(AppDatabase appDatabase) {
        return appDatabase.vaatsalyamDao();
    }

    @Provides
    @Singleton
    AppDatabase provideAppDatabase(Application application) {
        return Room
                .databaseBuilder(application, AppDatabase.class, "vaatsalyam.db")
                .build();
    }

    @Provides
    @Singleton
    DataRepository provideRepository(Context context, VaatsalyamDao dao, ApiRequestInterface apiService) {
        return new DataRepository(context, dao, apiService);
    }
}
