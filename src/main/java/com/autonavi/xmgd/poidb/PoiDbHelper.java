/*
 * Creates the PoiDB.db database at schema version 1 with three POI tables of the same layout,
 * which PoiDao opens through this helper.
 */
package com.autonavi.xmgd.poidb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PoiDbHelper extends SQLiteOpenHelper {
    public PoiDbHelper(Context context) {
        // The null argument selects the default cursor factory. Version 1 is compared with the
        // stored version to decide whether onCreate or onUpgrade runs.
        super(context, "PoiDB.db", null, 1);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE FavPoiTable(");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("phone_no TEXT, ");
        sql.append("id TEXT, ");
        sql.append("x INTEGER,");
        sql.append("y INTEGER,");
        sql.append("name TEXT,");
        sql.append("address TEXT,");
        sql.append("tel TEXT,");
        sql.append("adcode TEXT,");
        sql.append("edogtype INTEGER,");
        sql.append("oprtype INTEGER,");
        sql.append("oprtime INTEGER,");
        sql.append("processTime TEXT,");
        sql.append("subtype INTEGER,");
        sql.append("remark TEXT)");
        db.execSQL(sql.toString());
        
        // 其余两张表与FavPoiTable结构相同
        String newsql = sql.toString().replaceFirst("FavPoiTable", "HisPoiTable");
        db.execSQL(newsql);
        
        newsql = sql.toString().replaceFirst("FavPoiTable", "RevPoiTable");
        db.execSQL(newsql);        
        
    }
    
    
    /**
     * Has an empty body, so opening an existing database at a higher version would leave its
     * tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         
    }
}
