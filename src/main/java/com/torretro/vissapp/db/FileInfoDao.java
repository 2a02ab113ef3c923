/*
 * Maps FileInfo objects to rows of a four-column FILE_INFO table through greenDAO, and back again.
 * createTable and dropTable manage the schema. bindValues writes an entity's strings into a
 * statement, and the two readEntity methods build or refill an entity from a cursor row. Every
 * method uses the same column order: path, fileIdentity, sheetId, sheetType at positions 0 to 3.
 * The table has no primary key, so each key method returns null or false.
 */
package com.torretro.vissapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FileInfoDao extends AbstractDao<FileInfo, Void> {
    public static final String TABLENAME = "FILE_INFO";

    public FileInfoDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public FileInfoDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns have no constraints, so the table accepts duplicate rows and rows that are
        // entirely NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO\" (" + //
                "\"PATH\" TEXT," + // 0: path
                "\"FILE_IDENTITY\" TEXT," + // 1: fileIdentity
                "\"SHEET_ID\" TEXT," + // 2: sheetId
                "\"SHEET_TYPE\" TEXT);"); // 3: sheetType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo entity) {
        // Clearing first matters if the statement is reused: null fields are skipped below, and
        // without the clear they would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            // Parameter indices are 1-based, so column 0 (PATH) binds at index 1.
            stmt.bindString(1, path);
        }
 
        String fileIdentity = entity.getFileIdentity();
        if (fileIdentity != null) {
            stmt.bindString(2, fileIdentity);
        }
 
        String sheetId = entity.getSheetId();
        if (sheetId != null) {
            stmt.bindString(3, sheetId);
        }
 
        String sheetType = entity.getSheetType();
        if (sheetType != null) {
            stmt.bindString(4, sheetType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement;
        // if a column is added, both overloads must change together.
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String fileIdentity = entity.getFileIdentity();
        if (fileIdentity != null) {
            stmt.bindString(2, fileIdentity);
        }
 
        String sheetId = entity.getSheetId();
        if (sheetId != null) {
            stmt.bindString(3, sheetId);
        }
 
        String sheetType = entity.getSheetType();
        if (sheetType != null) {
            stmt.bindString(4, sheetType);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Reads four consecutive columns starting at offset, so with offset 2, path comes from
        // column 2 and sheetType from column 5; the isNull checks keep SQL NULL as Java null.
        FileInfo entity = new FileInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileIdentity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sheetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sheetType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // version above.
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileIdentity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSheetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSheetType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * The generated rowId is ignored; no field of the entity stores it.
     */
    @Override
    protected final Void updateKeyAfterInsert(FileInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(FileInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(FileInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity FileInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which matches the readEntity offsets and the
         * createTable order; the last argument is the SQL column name.
         */
        public final static Property Path = new Property(0, String.class, "path", false, "PATH");
        public final static Property FileIdentity = new Property(1, String.class, "fileIdentity", false, "FILE_IDENTITY");
        public final static Property SheetId = new Property(2, String.class, "sheetId", false, "SHEET_ID");
        public final static Property SheetType = new Property(3, String.class, "sheetType", false, "SHEET_TYPE");
    }

}
