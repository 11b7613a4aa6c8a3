package br.com.valrolio.gestor.model;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates and drops the four tables of DaoSession and opens sessions on
 * one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper.onUpgrade drop and recreate every table on existing
     * installs, which loses their local rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AtendimentoDao.createTable(db, ifNotExists);
        ClienteDao.createTable(db, ifNotExists);
        RastreamentoDao.createTable(db, ifNotExists);
        VisitaDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AtendimentoDao.dropTable(db, ifExists);
        ClienteDao.dropTable(db, ifExists);
        RastreamentoDao.dropTable(db, ifExists);
        VisitaDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO used by DaoSession must be registered here. An unregistered DAO gets no
        // DaoConfig in daoConfigMap.
        registerDaoClass(AtendimentoDao.class);
        registerDaoClass(ClienteDao.class);
        registerDaoClass(RastreamentoDao.class);
        registerDaoClass(VisitaDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, loading the same key twice in one session returns the same object
        // instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on a new database; an upgrade drops all tables and creates them again,
     * so local data is lost (it is synced from the server anyway).
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because the tables cannot exist yet on a new database. CREATE without
            // IF NOT EXISTS fails if one does.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true adds IF EXISTS, so the drop does not fail on a table the old schema never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
