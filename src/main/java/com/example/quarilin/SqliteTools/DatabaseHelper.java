/*
 * Creates and versions the local SQLite database with four tables: search history, flight
 * passengers, contacts and train passengers. SQLiteOpenHelper calls onCreate when the database
 * file does not exist yet. It calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION. The upgrade drops all four tables and rebuilds them, so every version bump
 * erases the stored rows.
 */
package com.example.quarilin.SqliteTools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes existing installs run onUpgrade, which deletes all saved data.
     */
    private static final int DATABASE_VERSION = 3;
    //数据库名
    private static final String DATABASE_NAME = "whitherdata.db";
    //表名
    private static final String TABLE_NAME = "history";
    //乘机人信息
    private static final String TABLE_NAME_PASSENGER = "passenger";
    //联系人信息
    private static final String TABLE_NAME_CONTACT = "contact";
    //乘车人信息
    private static final String TABLE_NAME_TRAIN = "train";
    /**
     * @param context       上下文
     */
    public DatabaseHelper(Context context){
        // Fixes the file name and version, so every caller using this constructor opens the same
        // database.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Each table uses an AUTOINCREMENT perseid as its key. The column sets differ: only contact
     * has both sex and insurance, and train lacks credentialsId and insurance. SQLite does not
     * enforce the varchar lengths.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //注意自增序号的格式,联系人表
        db.execSQL("CREATE TABLE " + TABLE_NAME_CONTACT + " ("
                + "perseid INTEGER PRIMARY KEY AUTOINCREMENT," + "type varchar(20)," + "name varchar(20)," + "credentials varchar(10),"
                + "credentialsId varchar(10)," + "credentials_number varchar(18)," + "sex varchar(20),"+"birth varchar(12),"
                + "insurance varchar(5))");
        //历史数据表
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + "perseid INTEGER PRIMARY KEY AUTOINCREMENT," + "name varchar(20)," + "code varchar(20))");
        //乘机人数据表
        db.execSQL("CREATE TABLE " + TABLE_NAME_PASSENGER + " ("
                + "perseid INTEGER PRIMARY KEY AUTOINCREMENT," + "type varchar(10)," + "name varchar(20),"+"credentials varchar(10),"
                +"credentialsId varchar(10)," + "credentials_number varchar(18)," + "birth varchar(12),"+"insurance varchar(5))");
        //乘车人数据表
        db.execSQL("CREATE TABLE " + TABLE_NAME_TRAIN + " ("
                + "perseid INTEGER PRIMARY KEY AUTOINCREMENT," + "type varchar(20)," + "name varchar(20)," + "credentials varchar(10),"
                + "credentials_number varchar(18)," + "sex varchar(20)," + "birth varchar(12))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the upgrade run even when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CONTACT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PASSENGER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TRAIN);
        // Rebuilds the empty tables on the same open handle inside the upgrade.
        onCreate(db);
    }
}
