/*
 * Maps Cliente objects to rows of the CLIENTE SQLite table for greenDAO, and back again. Each
 * column has one position, shared by Properties, createTable, the bindValues pair and readEntity.
 * The bindValues methods write an entity into a prepared statement for inserts, and readEntity
 * rebuilds or refills an entity from a cursor row. idCliente is the row key: updateKeyAfterInsert
 * writes the new row id back into it, and getKey and hasKey read it. Nullable wrapper fields
 * become SQL NULL. Boolean fields are stored as INTEGER 0 or 1.
 */
package br.com.valrolio.gestor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ClienteDao extends AbstractDao<Cliente, Long> {

    /**
     * Same name as the quoted table name used in createTable and dropTable; changing one without
     * the other splits the DAO from its table.
     */
    public static final String TABLENAME = "CLIENTE";

    /**
     * The first constructor argument of each Property is the column's position: readEntity reads
     * it at cursor offset plus that number, and bindValues binds it at that number plus one. All
     * four places must stay in the same order as the CREATE TABLE column list.
     */
    public static class Properties {
        /**
         * Only IdCliente is marked as primary key, and it maps to "_id", so it is the Long key
         * type of this DAO.
         */
        public final static Property IdCliente = new Property(0, Long.class, "idCliente", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property IdMotorista = new Property(2, Long.class, "idMotorista", false, "ID_MOTORISTA");
        /**
         * The primitive int, double and double fields (ordem, latitude, longitude) have NOT NULL
         * columns and are always bound. The other fields use wrapper types or String and may be
         * NULL.
         */
        public final static Property Ordem = new Property(3, int.class, "ordem", false, "ORDEM");
        public final static Property Nome = new Property(4, String.class, "nome", false, "NOME");
        public final static Property Endereco = new Property(5, String.class, "endereco", false, "ENDERECO");
        public final static Property Latitude = new Property(6, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, double.class, "longitude", false, "LONGITUDE");
        public final static Property Telefone1 = new Property(8, String.class, "telefone1", false, "TELEFONE1");
        public final static Property Telefone2 = new Property(9, String.class, "telefone2", false, "TELEFONE2");
        /**
         * Declared as Boolean, so a row may hold NULL here; readEntity maps NULL back to null
         * rather than false.
         */
        public final static Property Visitado = new Property(10, Boolean.class, "visitado", false, "VISITADO");
        public final static Property Atendido = new Property(11, Boolean.class, "atendido", false, "ATENDIDO");
        public final static Property DataVisitado = new Property(12, String.class, "dataVisitado", false, "DATA_VISITADO");
        public final static Property DataAtendido = new Property(13, String.class, "dataAtendido", false, "DATA_ATENDIDO");
        public final static Property Proximo = new Property(14, Boolean.class, "proximo", false, "PROXIMO");
    }


    /**
     * Builds a DAO with no session; the overload below also ties it to the DaoSession that created
     * it.
     */
    public ClienteDao(DaoConfig config) {
        super(config);
    }
    
    public ClienteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table is harmless instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's row id alias, so an insert that leaves it NULL
        // gets a fresh id. That value is what updateKeyAfterInsert stores back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIENTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idCliente
                "\"ID\" INTEGER," + // 1: id
                "\"ID_MOTORISTA\" INTEGER," + // 2: idMotorista
                "\"ORDEM\" INTEGER NOT NULL ," + // 3: ordem
                "\"NOME\" TEXT," + // 4: nome
                "\"ENDERECO\" TEXT," + // 5: endereco
                "\"LATITUDE\" REAL NOT NULL ," + // 6: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 7: longitude
                "\"TELEFONE1\" TEXT," + // 8: telefone1
                "\"TELEFONE2\" TEXT," + // 9: telefone2
                "\"VISITADO\" INTEGER," + // 10: visitado
                "\"ATENDIDO\" INTEGER," + // 11: atendido
                "\"DATA_VISITADO\" TEXT," + // 12: dataVisitado
                "\"DATA_ATENDIDO\" TEXT," + // 13: dataAtendido
                "\"PROXIMO\" INTEGER);"); // 14: proximo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIENTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cliente entity) {
        // Statements are reused between inserts. Clearing first resets every parameter to NULL, so
        // a null field skipped below cannot keep the previous entity's value.
        stmt.clearBindings();
 
        Long idCliente = entity.getIdCliente();
        // A null key is left unbound, so the insert sends NULL and SQLite picks the row id.
        if (idCliente != null) {
            stmt.bindLong(1, idCliente);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long idMotorista = entity.getIdMotorista();
        if (idMotorista != null) {
            stmt.bindLong(3, idMotorista);
        }
        // Bind index 4 is column position 3 plus one; every index below follows the same offset.
        stmt.bindLong(4, entity.getOrdem());
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(5, nome);
        }
 
        String endereco = entity.getEndereco();
        if (endereco != null) {
            stmt.bindString(6, endereco);
        }
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindDouble(8, entity.getLongitude());
 
        String telefone1 = entity.getTelefone1();
        if (telefone1 != null) {
            stmt.bindString(9, telefone1);
        }
 
        String telefone2 = entity.getTelefone2();
        if (telefone2 != null) {
            stmt.bindString(10, telefone2);
        }
 
        Boolean visitado = entity.getVisitado();
        if (visitado != null) {
            // Booleans are written as integers, for example true binds 1 and false binds 0; null
            // leaves the column NULL.
            stmt.bindLong(11, visitado ? 1L: 0L);
        }
 
        Boolean atendido = entity.getAtendido();
        if (atendido != null) {
            stmt.bindLong(12, atendido ? 1L: 0L);
        }
 
        String dataVisitado = entity.getDataVisitado();
        if (dataVisitado != null) {
            stmt.bindString(13, dataVisitado);
        }
 
        String dataAtendido = entity.getDataAtendido();
        if (dataAtendido != null) {
            stmt.bindString(14, dataAtendido);
        }
 
        Boolean proximo = entity.getProximo();
        if (proximo != null) {
            stmt.bindLong(15, proximo ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cliente entity) {
        // Same binding as the DatabaseStatement overload above, for the plain Android
        // SQLiteStatement; the two must be changed together.
        stmt.clearBindings();
 
        Long idCliente = entity.getIdCliente();
        if (idCliente != null) {
            stmt.bindLong(1, idCliente);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long idMotorista = entity.getIdMotorista();
        if (idMotorista != null) {
            stmt.bindLong(3, idMotorista);
        }
        stmt.bindLong(4, entity.getOrdem());
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(5, nome);
        }
 
        String endereco = entity.getEndereco();
        if (endereco != null) {
            stmt.bindString(6, endereco);
        }
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindDouble(8, entity.getLongitude());
 
        String telefone1 = entity.getTelefone1();
        if (telefone1 != null) {
            stmt.bindString(9, telefone1);
        }
 
        String telefone2 = entity.getTelefone2();
        if (telefone2 != null) {
            stmt.bindString(10, telefone2);
        }
 
        Boolean visitado = entity.getVisitado();
        if (visitado != null) {
            stmt.bindLong(11, visitado ? 1L: 0L);
        }
 
        Boolean atendido = entity.getAtendido();
        if (atendido != null) {
            stmt.bindLong(12, atendido ? 1L: 0L);
        }
 
        String dataVisitado = entity.getDataVisitado();
        if (dataVisitado != null) {
            stmt.bindString(13, dataVisitado);
        }
 
        String dataAtendido = entity.getDataAtendido();
        if (dataAtendido != null) {
            stmt.bindString(14, dataAtendido);
        }
 
        Boolean proximo = entity.getProximo();
        if (proximo != null) {
            stmt.bindLong(15, proximo ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, which starts at offset. A NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cliente readEntity(Cursor cursor, int offset) {
        // Builds a new Cliente using the column positions from Properties. For the Boolean
        // columns, a stored 0 reads as false, any other value reads as true, and NULL stays null.
        // ordem, latitude and longitude are read directly because their columns are NOT NULL.
        Cliente entity = new Cliente( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idCliente
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // idMotorista
            cursor.getInt(offset + 3), // ordem
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nome
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endereco
            cursor.getDouble(offset + 6), // latitude
            cursor.getDouble(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // telefone1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // telefone2
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // visitado
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // atendido
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dataVisitado
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dataAtendido
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // proximo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cliente entity, int offset) {
        // Overwrites every field of an existing entity from the row with the same mapping as the
        // constructor call above, so an already loaded object can be refreshed in place.
        entity.setIdCliente(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdMotorista(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrdem(cursor.getInt(offset + 3));
        entity.setNome(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndereco(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.getDouble(offset + 6));
        entity.setLongitude(cursor.getDouble(offset + 7));
        entity.setTelefone1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTelefone2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVisitado(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setAtendido(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDataVisitado(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDataAtendido(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProximo(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Cliente entity, long rowId) {
        // Called after an insert so the entity carries the row id SQLite assigned; later updates
        // and deletes find the row through it.
        entity.setIdCliente(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cliente entity) {
        // Returns null both for a null entity and for an entity that was never inserted.
        if(entity != null) {
            return entity.getIdCliente();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Cliente entity) {
        // Unlike getKey, this reads the entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getIdCliente() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets rows of this table be changed with update calls, not just inserted
        // and deleted.
        return true;
    }
    
}
