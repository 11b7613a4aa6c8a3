/*
 * Maps Visita objects to rows of the VISITA table for greenDAO. The column order is shared by
 * Properties, createTable, bindValues and readEntity. bindValues writes an entity into an insert
 * statement, readEntity rebuilds or refills one from a cursor, and updateKeyAfterInsert copies the
 * new row id into idInterno.
 */
package br.com.valrolio.gestor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VisitaDao extends AbstractDao<Visita, Long> {

    public static final String TABLENAME = "VISITA";

    /**
     * The first argument of each Property is its column position; bindValues uses that number plus
     * one and readEntity uses offset plus that number. Only IdInterno is the primary key, mapped
     * to "_id".
     */
    public static class Properties {
        public final static Property IdInterno = new Property(0, Long.class, "idInterno", true, "_id");
        public final static Property IdMotorista = new Property(1, int.class, "idMotorista", false, "ID_MOTORISTA");
        public final static Property IdCliente = new Property(2, int.class, "idCliente", false, "ID_CLIENTE");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
    }


    public VisitaDao(DaoConfig config) {
        super(config);
    }
    
    public VisitaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, which makes repeated creation a
        // no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID_MOTORISTA and ID_CLIENTE are NOT NULL because they hold primitive ints; "_id" as
        // INTEGER PRIMARY KEY lets SQLite assign the key when it is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VISITA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInterno
                "\"ID_MOTORISTA\" INTEGER NOT NULL ," + // 1: idMotorista
                "\"ID_CLIENTE\" INTEGER NOT NULL ," + // 2: idCliente
                "\"DATA\" TEXT);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISITA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Visita entity) {
        // Resets all parameters to NULL so a null key or data does not carry over from the
        // previous insert on the reused statement.
        stmt.clearBindings();
 
        Long idInterno = entity.getIdInterno();
        if (idInterno != null) {
            stmt.bindLong(1, idInterno);
        }
        // The two ints are always bound; the int value widens to long for bindLong.
        stmt.bindLong(2, entity.getIdMotorista());
        stmt.bindLong(3, entity.getIdCliente());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Visita entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
 
        Long idInterno = entity.getIdInterno();
        if (idInterno != null) {
            stmt.bindLong(1, idInterno);
        }
        stmt.bindLong(2, entity.getIdMotorista());
        stmt.bindLong(3, entity.getIdCliente());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block starting at offset; NULL yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visita readEntity(Cursor cursor, int offset) {
        // The ints are read without a NULL check because their columns are NOT NULL; only the key
        // and data can come back null.
        Visita entity = new Visita( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInterno
            cursor.getInt(offset + 1), // idMotorista
            cursor.getInt(offset + 2), // idCliente
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visita entity, int offset) {
        // Refreshes an existing Visita in place with the same column mapping as the constructor
        // call above.
        entity.setIdInterno(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdMotorista(cursor.getInt(offset + 1));
        entity.setIdCliente(cursor.getInt(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Visita entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity now has a key for later updates and
        // deletes.
        entity.setIdInterno(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Visita entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getIdInterno();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Visita entity) {
        // Calls the getter directly, so the entity must not be null.
        return entity.getIdInterno() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update calls on stored Visita rows.
        return true;
    }
    
}
