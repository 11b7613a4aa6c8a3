/*
 * Creates the greenDAO session on "gestor-db" and the Volley queue once at process start; the
 * static getters return null until onCreate has run.
 */
package br.com.valrolio.gestor.aplication;

import android.app.Application;

import br.com.valrolio.gestor.model.DaoMaster;
import br.com.valrolio.gestor.model.DaoSession;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends Application {

    private static RequestQueue queue;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();

        // DevOpenHelper drops and recreates all tables on a schema upgrade, losing stored rows.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "gestor-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        queue = Volley.newRequestQueue(this);
    }

    public static RequestQueue getQueue() {
        return queue;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
