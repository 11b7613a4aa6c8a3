/*
 * Converts Rastreamento objects to and from rows of RASTREAMENTO for greenDAO's AbstractDao.
 * Properties gives each column an ordinal, and createTable and dropTable issue the DDL. bindValues
 * fills statement parameters 1 to 5, and readEntity reads cursor columns offset+0 to offset+4. The
 * ordinals, the column order in CREATE TABLE, the bind indices and the cursor offsets must all
 * stay in step, so adding a column means changing each of them.
 */
package br.com.valrolio.gestor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Rastreamento rows of table RASTREAMENTO, keyed by id in the "_id" column.
 */
public class RastreamentoDao extends AbstractDao<Rastreamento, Long> {

    public static final String TABLENAME = "RASTREAMENTO";

    /**
     * Ordinals 0 to 4 equal the cursor offsets read below, and the true flag on Id marks the
     * primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Velocidade = new Property(4, double.class, "velocidade", false, "VELOCIDADE");
    }


    public RastreamentoDao(DaoConfig config) {
        super(config);
    }
    
    public RastreamentoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running create on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column takes SQLite's rowid when bound as NULL. DATA is the only
        // nullable column; the three doubles are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RASTREAMENTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATA\" TEXT," + // 1: data
                "\"LATITUDE\" REAL NOT NULL ," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"VELOCIDADE\" REAL NOT NULL );"); // 4: velocidade
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RASTREAMENTO\"";
        db.execSQL(sql);
    }

    /**
     * The bind index is the ordinal plus 1, because statement parameters start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Rastreamento entity) {
        // The statement is reused, so it is cleared first; otherwise a null id or data would keep
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite chooses the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        // Primitive doubles are always bound, with 0.0 when unset, which satisfies the NOT NULL
        // columns.
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindDouble(5, entity.getVelocidade());
    }

    /**
     * Same bindings as the overload above, for Android's own SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Rastreamento entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindDouble(5, entity.getVelocidade());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity; a SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Rastreamento readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start at any column of a wider cursor; with offset 3, id
        // comes from column 3 and velocidade from column 7.
        Rastreamento entity = new Rastreamento( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.getDouble(offset + 4) // velocidade
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Rastreamento entity, int offset) {
        // Refills an existing object in place, with the same columns and null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setVelocidade(cursor.getDouble(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Rastreamento entity, long rowId) {
        // The row id of the insert becomes the entity's id, so rowId 42 leaves getId() returning
        // 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Rastreamento entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Rastreamento entity) {
        // True once an id is set, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
