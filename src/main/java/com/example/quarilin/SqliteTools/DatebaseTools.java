/*
 * Stores and reads the app's local data in two SQLite databases: one reached through
 * DatabaseHelper holds saved flight and train passengers, a shared contact list and the
 * recent-city history, and one opened directly at PATH holds per-platform city lists with their
 * version, orders and banner image rows. Most public methods open their database, run one query or
 * write, and close it again, so the sqLiteDatabase and sqLiteDatabasePath fields point at a live
 * handle only for the length of a call. Saving a passenger is an upsert keyed on name plus either
 * credential number (type "成人票") or birth date, and each save also copies the row into the contact
 * table. City and image refreshes clear the old rows and insert the new ones with a compiled
 * statement inside one transaction. updateCityVersion, deleteCityData and deleteImage use
 * sqLiteDatabasePath without opening it, so they work only inside a method that has already opened
 * it.
 */
package com.example.quarilin.SqliteTools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.DataEncapsulation.AllCityListData;
import com.example.quarilin.DataEncapsulation.AllPassengeRInfo;
import com.example.quarilin.DataEncapsulation.CityData;
import com.example.quarilin.DataEncapsulation.CityListData;
import com.example.quarilin.DataEncapsulation.HotCityData;
import com.example.quarilin.DataEncapsulation.ImageData;
import com.example.quarilin.DataEncapsulation.ObtainOrderInfo;
import com.example.quarilin.DataEncapsulation.OrderInformation;
import com.example.quarilin.DataEncapsulation.PassengeRInfo;
import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.TrainPassenge;
import com.example.quarilin.DataEncapsulation.TrainPassengeRInfo;
import com.example.quarilin.DemandModules.DemandActivity;
import com.example.quarilin.TrainModules.SeatConversion;
import com.example.quarilin.Whither.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances hold no open connection between calls; each method opens what it needs and closes it
 * before returning.
 */
public class DatebaseTools {
	
	/**
	 * Handle from DatabaseHelper, reassigned on every openSqliteReadable or openSqliteWritable
	 * call; closeSqlite closes whatever handle it currently holds.
	 */
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Handle on the city database file, set by openSqlitePath and released by closeSqlitePath.
	 */
	private SQLiteDatabase sqLiteDatabasePath;
	private DatabaseHelper databaseHelper;
	/**
	 * City database file inside DBManager.DB_PATH; opened with openOrCreateDatabase, so a missing
	 * file is created empty rather than failing.
	 */
	private static final String PATH = DBManager.DB_PATH + "/china_city.db";
	/**
	 * Kept so addDataImage can store the image version through SharedpreferencesTools after a
	 * refresh.
	 */
	private Context context;
	//passenger表
	private final String tablePassenger = "passenger";
	private final String tableTrain = "train";
	private final String tableContact = "contact";
	private final String tableHistory = "history";
	private final String tableCityVersion = "city_type";
	private final String tableCityData = "city_data";
	private final String tableOrderInfo = "orders";
	private final String tableImageUrl = "image_url";
	
	/**
	 * Used as the log tag when checkColumnExist fails to add the seat column.
	 */
	private String TAG = "新增字段名出错！";
	
	//打开数据库
		private void openSqliteReadable(){
			// Passenger, contact and history tables live here, not in the PATH database.
			sqLiteDatabase = databaseHelper.getReadableDatabase();
		}
		private void openSqliteWritable(){
			sqLiteDatabase = databaseHelper.getWritableDatabase();
		}
		
	/**
	 * Only builds the helper; no database is opened until a method needs one.
	 */
	public DatebaseTools(Context context){
		databaseHelper = new DatabaseHelper(context);
		this.context = context;
	}
	
	public void openSqlitePath(){
		// A null cursor factory gives the default cursor type; every public caller pairs this with
		// closeSqlitePath.
		sqLiteDatabasePath = SQLiteDatabase.openOrCreateDatabase(PATH,null);
	}

	//关闭数据库
	private void closeSqlite(){
		// The isOpen check lets a method close after a helper has already closed the same handle
		// without error.
		if (sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}
	private void closeSqlitePath(){
		if (sqLiteDatabasePath.isOpen()) {
			sqLiteDatabasePath.close();
		}
	}
	
	/**
	 * 获取常用联系人中的所有联系人
	 * @return
	 */
	public List<AllPassengeRInfo> getAllPassengerInfo(){
		// Rows come back highest perseid first; an empty table yields an empty list.
		openSqliteReadable();
		List<AllPassengeRInfo> passengeRInfos = new ArrayList<AllPassengeRInfo>();
        String sql = "select * from " + tablePassenger + " order by perseid desc";
        Cursor cursor=sqLiteDatabase.rawQuery(sql,null);
        while(cursor.moveToNext()) {
        	String type = cursor.getString(cursor.getColumnIndex("type"));
        	String name = cursor.getString(cursor.getColumnIndex("name"));
        	String credentials = cursor.getString(cursor.getColumnIndex("credentials"));
        	String credentialsId = cursor.getString(cursor.getColumnIndex("credentialsId"));
        	String credentials_number = cursor.getString(cursor.getColumnIndex("credentials_number"));
        	String birth = cursor.getString(cursor.getColumnIndex("birth"));
        	String insurance = cursor.getString(cursor.getColumnIndex("insurance"));
        	int perseid = cursor.getInt(cursor.getColumnIndex("perseid"));
        	
        	AllPassengeRInfo passengeRInfo = new AllPassengeRInfo(type,name, credentials,
        			credentialsId,credentials_number, birth, insurance,perseid);
        	passengeRInfos.add(passengeRInfo);
        }
        cursor.close();
        closeSqlite();
		return passengeRInfos;
	}
	
	/**
	 * 判断在数据库中是否存在相同的飞机乘机人信息
	 * @param type
	 * @param name
	 * @param certificate
	 * @return
	 */
	public boolean getExist(String type,String name,String certificate,String birth){
		// For type "成人票" a match is same name and same credential number; any other type,
		// including null, matches on name and birth date, so the certificate argument is ignored
		// there.
		String sql = "select * from " + tablePassenger + " where name=? and credentials_number=?";
		String sqlChild = "select * from " + tablePassenger + " where name=? and birth=?";
		boolean isGet;
		openSqliteReadable();
		Cursor cursor;
		if ("成人票".equals(type)) {
			cursor = sqLiteDatabase.rawQuery(sql,new String[]{name,certificate});
		}else {
			cursor = sqLiteDatabase.rawQuery(sqlChild, new String[]{name,birth});
		}
		// Only whether at least one row matched matters; the row itself is not read.
		if (cursor.moveToFirst()) {
			isGet = true;
			cursor.close();
			closeSqlite();
		}else {
			isGet = false;
			cursor.close();
			closeSqlite();
		}
		return isGet;
	}
	
	/**
	 * Returns the perseid of the first matching row, or 0 when none matches, so 0 is the not-found
	 * marker for the upsert in insertPassengerInfo.
	 */
	private int getFlightPerseid(String type,String name,String certificate,String birth){
		String sql = "select * from " + tablePassenger + " where name=? and credentials_number=?";
		String sqlChild = "select * from " + tablePassenger + " where name=? and birth=?";
		openSqliteReadable();
		Cursor cursor;
		int perseid = 0;
		if ("成人票".equals(type)) {
			cursor = sqLiteDatabase.rawQuery(sql,new String[]{name,certificate});
		}else {
			cursor = sqLiteDatabase.rawQuery(sqlChild,new String[]{name,birth});
		}
		if (cursor.moveToFirst()) {
			perseid = cursor.getInt(cursor.getColumnIndex("perseid"));
		}
		// The database is left open because insertPassengerInfo goes on to write through the same
		// handle right after this lookup.
		cursor.close();
		return perseid;
	}
    
	/**
	 * 存储飞机订座人信息
	 * @param passengeRInfo
	 */
	public void insertPassengerInfo(PassengeRInfo passengeRInfo){
		openSqliteWritable();
        ContentValues values= new ContentValues();
        values.put("type", passengeRInfo.getType());
        values.put("name", passengeRInfo.getName());
        values.put("credentials", passengeRInfo.getCredentials());
        values.put("credentialsId", passengeRInfo.getCredentialsId());
        values.put("credentials_number",passengeRInfo.getCredentials_number());
        values.put("birth", passengeRInfo.getBirth());
        values.put("insurance", passengeRInfo.getInsurance());
        
        // Upsert by identity: if a row with the same name and credential number (or name and birth
        // for non-adult types) exists it is overwritten in place, otherwise a new row is added, so
        // saving the same adult twice keeps one row.
        int perseid = getFlightPerseid(passengeRInfo.getType(), passengeRInfo.getName(), passengeRInfo.getCredentials_number(), passengeRInfo.getBirth());
        if (perseid != 0) {
        	sqLiteDatabase.update(tablePassenger, values, "perseid=?",new String[]{Integer.toString(perseid)});
		}else {
			sqLiteDatabase.insert(tablePassenger,null,values);
		}
        
        // The same values are mirrored into the contact table using the same matching rule;
        // contact columns not in values, such as sex, keep their old value on update and get their
        // column default on insert.
        int contactPerseid = getPublicPerseid(passengeRInfo.getType(), passengeRInfo.getName(), passengeRInfo.getCredentials_number(), passengeRInfo.getBirth());
        if (contactPerseid != 0) {
        	sqLiteDatabase.update(tableContact, values, "perseid=?",new String[]{Integer.toString(contactPerseid)});
		}else {
			sqLiteDatabase.insert(tableContact,null,values);
		}
        values.clear();
        closeSqlite();
	}
	
	private int getPublicPerseid(String type,String name,String certificate,String birth){
		String sql = "select * from " + tableContact + " where name=? and credentials_number=?";
		String sqlChild = "select * from " + tableContact + " where name=? and birth=?";
		openSqliteReadable();
		Cursor cursor;
		int perseid = 0;
		if ("成人票".equals(type)) {
			cursor = sqLiteDatabase.rawQuery(sql,new String[]{name,certificate});
		}else {
			cursor = sqLiteDatabase.rawQuery(sqlChild,new String[]{name,birth});
		}
		if (cursor.moveToFirst()) {
			perseid = cursor.getInt(cursor.getColumnIndex("perseid"));
		}
		cursor.close();
		return perseid;
	}
	
	/**
	 * 更新已存在的飞机订座人
	 * @param allPassengeRInfo
	 */
	public void updatePassengerInfo(AllPassengeRInfo allPassengeRInfo){
		// The passenger row is located by the perseid the caller carries, not by credentials, so
		// edits to name or number change that same row.
		openSqliteWritable();
		int perseid = allPassengeRInfo.getPerseid();
		ContentValues values= new ContentValues();
        values.put("type", allPassengeRInfo.getType());
        values.put("name", allPassengeRInfo.getName());
        values.put("credentials", allPassengeRInfo.getCredentials());
        values.put("credentialsId", allPassengeRInfo.getCredentialsId());
        values.put("credentials_number",allPassengeRInfo.getCredentials_number());
        values.put("birth", allPassengeRInfo.getBirth());
        values.put("insurance", allPassengeRInfo.getInsurance());
        sqLiteDatabase.update(tablePassenger, values, "perseid=?",new String[]{Integer.toString(perseid)});
        
        // The contact row is found by the new credentials; if the edit changed name, number or
        // birth, no contact row matches and a new one is inserted beside the old one.
        int contactPerseid = getPublicPerseid(allPassengeRInfo.getType(), allPassengeRInfo.getName(), allPassengeRInfo.getCredentials_number(), allPassengeRInfo.getBirth());
        if (contactPerseid != 0) {
        	sqLiteDatabase.update(tableContact, values, "perseid=?",new String[]{Integer.toString(contactPerseid)});
		}else {
			sqLiteDatabase.insert(tableContact,null,values);
		}
        values.clear();
        closeSqlite();
	}
	/**
	 * 删除飞机乘机人
	 * @param perseid
	 */
	public void deletePassengerInfo(int perseid){
		// Deletes by perseid only; the contact copy of this passenger is left in place.
		openSqliteWritable();
		sqLiteDatabase.delete(tablePassenger, "perseid=?", new String[]{Integer.toString(perseid)});
		// Closed before the count because getRowCount and zeroRecord each open and close their own
		// handle.
		closeSqlite();
		// When the table becomes empty its autoincrement counter is reset, so the next insert
		// starts numbering again.
		if (getRowCount(tablePassenger) == 0) {
			zeroRecord(tablePassenger);
		}
	}
	/**
	 * 删除公共联系人
	 * @param perseid
	 */
	
	public void deletePublicPassenger(int perseid){
		// Same delete-then-maybe-reset sequence as deletePassengerInfo, applied to the contact
		// table.
		openSqliteWritable();
		sqLiteDatabase.delete(tableContact, "perseid=?", new String[]{Integer.toString(perseid)});
		closeSqlite();
		if (getRowCount(tableContact) == 0) {
			zeroRecord(tableContact);
		}
	}
	private int getRowCount(String table){
		openSqliteReadable();
		// The bare "where perseid" clause counts only rows whose perseid is non-null and non-zero.
		String sql = "select Count(*) from "+table+" where perseid";
		int count = 0;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			// Count(*) always returns one row, so count stays 0 only for an empty or all-excluded
			// table.
			count = cursor.getInt(0);
		}
		cursor.close();
		closeSqlite();
		return count;
		
	}
	/**
	 * 将数据表的id重置为0
	 */
	private void zeroRecord(String table){
		openSqliteWritable();
		// sqlite_sequence is SQLite's record of the highest AUTOINCREMENT key per table; removing
		// the entry restarts numbering. The name is spliced into the SQL, which is only ever one
		// of this class's table constants.
		sqLiteDatabase.execSQL("DELETE FROM sqlite_sequence WHERE name = \"" + table + "\"");
		closeSqlite();
	}
	/**
	 * 获取高铁订票人信息
	 * @return
	 */
	public List<TrainPassengeRInfo> getTrainPassenger(){
		// Same pattern as getAllPassengerInfo on the train table, which has sex instead of
		// credentialsId and insurance.
		openSqliteReadable();
		List<TrainPassengeRInfo> passengeRInfos = new ArrayList<TrainPassengeRInfo>();
        String sql = "select * from " + tableTrain + " order by perseid desc";
        Cursor cursor=sqLiteDatabase.rawQuery(sql,null);
        while(cursor.moveToNext()) {
        	String type = cursor.getString(cursor.getColumnIndex("type"));
        	String name = cursor.getString(cursor.getColumnIndex("name"));
        	String credentials = cursor.getString(cursor.getColumnIndex("credentials"));
        	String credentials_number = cursor.getString(cursor.getColumnIndex("credentials_number"));
        	String sex = cursor.getString(cursor.getColumnIndex("sex"));
        	String birth = cursor.getString(cursor.getColumnIndex("birth"));
        	int perseid = cursor.getInt(cursor.getColumnIndex("perseid"));
        	
        	TrainPassengeRInfo passengeRInfo = new TrainPassengeRInfo(type, name, credentials, 
        			credentials_number, sex, birth, perseid);
        	passengeRInfos.add(passengeRInfo);
        }
        cursor.close();
        closeSqlite();
		return passengeRInfos;
	}
	
	/**
	 * 判断在数据库中是否存在相同的火车乘机人信息
	 * @param type
	 * @param name
	 * @param certificate
	 * @return
	 */
	public boolean getTrainExist(String type,String name,String certificate,String birth){
		// Same matching rule as getExist, but against the train table.
		String sql = "select * from " + tableTrain + " where name=? and credentials_number=?";
		String sqlChild = "select * from " + tableTrain + " where name=? and birth=?";
		boolean isGet;
		openSqliteReadable();
		Cursor cursor;
		if ("成人票".equals(type)) {
			cursor = sqLiteDatabase.rawQuery(sql,new String[]{name,certificate});
		}else {
			cursor = sqLiteDatabase.rawQuery(sqlChild,new String[]{name,birth});
		}
		if (cursor.moveToFirst()) {
			isGet = true;
			cursor.close();
			closeSqlite();
		}else {
			isGet = false;
			cursor.close();
			closeSqlite();
		}
		return isGet;
	}
	
	/**
	 * Returns 0 when no train row matches; like getFlightPerseid it leaves the database open for
	 * the caller's write.
	 */
	private int getTrainPerseid(String type,String name,String certificate,String birth){
		String sql = "select * from " + tableTrain + " where name=? and credentials_number=?";
		String sqlChild = "select * from " + tableTrain + " where name=? and birth=?";
		openSqliteReadable();
		Cursor cursor;
		int perseid = 0;
		if ("成人票".equals(type)) {
			cursor = sqLiteDatabase.rawQuery(sql,new String[]{name,certificate});
		}else {
			cursor = sqLiteDatabase.rawQuery(sqlChild,new String[]{name,birth});
		}
		if (cursor.moveToFirst()) {
			perseid = cursor.getInt(cursor.getColumnIndex("perseid"));
		}
		cursor.close();
		return perseid;
	}
	
	/**
	 * 保存火车乘机人信息
	 * @param trainPassenge
	 */
	public void insertTrainPassenger(TrainPassenge trainPassenge){
		openSqliteWritable();
        ContentValues values= new ContentValues();
        values.put("type", trainPassenge.getType());
        values.put("name", trainPassenge.getName());
        values.put("credentials", trainPassenge.getCredentials());
        values.put("credentials_number",trainPassenge.getCredentials_number());
        values.put("sex", trainPassenge.getSex());
        values.put("birth", trainPassenge.getBirth());
        
        // Upsert into the train table on the same identity rule as the flight save.
        int perseid = getTrainPerseid(trainPassenge.getType(), trainPassenge.getName(), trainPassenge.getCredentials_number(), trainPassenge.getBirth());
        if (perseid != 0) {
        	sqLiteDatabase.update(tableTrain, values, "perseid=?",new String[]{Integer.toString(perseid)});
		}else {
			sqLiteDatabase.insert(tableTrain,null,values);
		}
        
        // Mirrored into contacts; since these values lack credentialsId and insurance, those
        // contact fields are untouched on update and defaulted on insert.
        int contactPerseid = getPublicPerseid(trainPassenge.getType(), trainPassenge.getName(), trainPassenge.getCredentials_number(), trainPassenge.getBirth());
        if (contactPerseid != 0) {
        	sqLiteDatabase.update(tableContact, values, "perseid=?",new String[]{Integer.toString(contactPerseid)});
		}else {
			sqLiteDatabase.insert(tableContact,null,values);
		}
        values.clear();
        closeSqlite();
	}
	
	
	/**
	 * Train counterpart of updatePassengerInfo: the train row is matched by perseid, the contact
	 * row by the new credentials.
	 */
	public void updateTrainPassenger(TrainPassengeRInfo trainPassengeRInfo){
		openSqliteWritable();
		int perseid = trainPassengeRInfo.getPerseid();
		ContentValues values= new ContentValues();
        values.put("type", trainPassengeRInfo.getType());
        values.put("name", trainPassengeRInfo.getName());
        values.put("credentials", trainPassengeRInfo.getCredentials());
        values.put("credentials_number",trainPassengeRInfo.getCredentials_number());
        values.put("sex", trainPassengeRInfo.getSex());
        values.put("birth", trainPassengeRInfo.getBirth());
        sqLiteDatabase.update(tableTrain, values, "perseid=?",new String[]{Integer.toString(perseid)});
        
        int contactPerseid = getPublicPerseid(trainPassengeRInfo.getType(), trainPassengeRInfo.getName(), trainPassengeRInfo.getCredentials_number(), trainPassengeRInfo.getBirth());
        if (contactPerseid != 0) {
        	sqLiteDatabase.update(tableContact, values, "perseid=?",new String[]{Integer.toString(contactPerseid)});
		}else {
			sqLiteDatabase.insert(tableContact,null,values);
		}
        values.clear();
        closeSqlite();
	}
	
	/**
	 * Clears the train counter when the last train passenger is removed; contact copies are kept.
	 */
	public void deleteTrainPassenger(int perseid){
		openSqliteWritable();
		sqLiteDatabase.delete(tableTrain, "perseid=?", new String[]{Integer.toString(perseid)});
		closeSqlite();
		if (getRowCount(tableTrain) == 0) {
			zeroRecord(tableTrain);
		}
	}
	
	/**
	 * 获取公共联系人
	 * @return
	 */
	public List<PublicContactData> getPublicContact(){
		// Contacts gather rows from both flight and train saves, so each record carries the union
		// of columns, and fields a save did not supply come back as whatever the row holds for
		// them.
		openSqliteReadable();
		List<PublicContactData> contactDatas = new ArrayList<PublicContactData>();
        String sql = "select * from " + tableContact + " order by perseid desc";
        Cursor cursor=sqLiteDatabase.rawQuery(sql,null);
        while(cursor.moveToNext()) {
        	String type = cursor.getString(cursor.getColumnIndex("type"));
        	String name = cursor.getString(cursor.getColumnIndex("name"));
        	String credentials = cursor.getString(cursor.getColumnIndex("credentials"));
        	String credentialsId = cursor.getString(cursor.getColumnIndex("credentialsId"));
        	String credentials_number = cursor.getString(cursor.getColumnIndex("credentials_number"));
        	String sex = cursor.getString(cursor.getColumnIndex("sex"));
        	String birth = cursor.getString(cursor.getColumnIndex("birth"));
        	String insurance = cursor.getString(cursor.getColumnIndex("insurance"));
        	int perseid = cursor.getInt(cursor.getColumnIndex("perseid"));
        	
        	PublicContactData contactData = new PublicContactData(type, name, credentials, credentialsId, credentials_number, sex, birth, insurance, perseid);
        	contactDatas.add(contactData);
        }
        cursor.close();
        closeSqlite();
		return contactDatas;
	}
	
	
	/**
     * 获取城市版本号
     * @param platformCode
     */
    public synchronized String getCityVersion(String platformCode){
    	openSqlitePath();
        String sql = "select * from " + tableCityVersion + " where code=?";
        Cursor cursor=sqLiteDatabasePath.rawQuery(sql,new String[]{platformCode});
        String version = null;
        // If several rows share the code, the loop keeps the version of the last one; null means
        // no row exists for that code.
        while(cursor.moveToNext()) {
        	 version = cursor.getString(cursor.getColumnIndex("version"));
        }
        cursor.close();
        closeSqlitePath();
        return version;
    }
    
    /**
     * Needs sqLiteDatabasePath already open; addCityData calls it inside its transaction so the
     * version changes only together with the rows.
     */
    public void updateCityVersion(String platformCode,String version){
    	ContentValues values= new ContentValues();
        values.put("version", version);
        sqLiteDatabasePath.update(tableCityVersion, values, "code=?",new String[]{platformCode});
        values.clear();
    }
    
    
    /**
     * Needs sqLiteDatabasePath already open; the literal table name is the same as tableCityData.
     */
    public void deleteCityData(String platformCode){
    	sqLiteDatabasePath.delete("city_data", "platformCode=?",new String[]{platformCode});
    }
    
    
    /**
     * 替换城市数据并更新版本号
     * @param allCityListData
     * @param version
     */
    public synchronized void addCityData(AllCityListData allCityListData,String version){
    	
    	// The platform code comes from the first result entry, so an empty result list throws here
    	// before any database is opened, and only rows with this code are cleared.
    	String platformCode = allCityListData.getResult().get(0).getPlatformCode();
    	openSqlitePath();
        try {
        	String sql = "insert into " + tableCityData + " (isHot,name,pinyin,platformCode,sort,code,cityLetter)"
        			+ " values(?,?,?,?,?,?,?)";
        	// Compiled once and rebound for each row, which avoids reparsing the insert for every
        	// city.
        	SQLiteStatement sqLiteStatement = sqLiteDatabasePath.compileStatement(sql);
        	// Delete, inserts and version update share one transaction; any exception skips
        	// setTransactionSuccessful, so endTransaction rolls back and the old cities and old
        	// version remain.
        	sqLiteDatabasePath.beginTransaction();
        	deleteCityData(platformCode);
        	for (CityListData data : allCityListData.getResult()) {
        		 sqLiteStatement.bindString(1, data.getIsHot());
                 sqLiteStatement.bindString(2, data.getName());
                 // Pinyin is stored uppercase and its first letter becomes cityLetter, for example
                 // "beijing" gives pinyin "BEIJING" and cityLetter "B"; an empty pinyin makes
                 // substring throw and rolls back the refresh.
                 sqLiteStatement.bindString(3, data.getPinyin().toUpperCase());
                 sqLiteStatement.bindString(4, data.getPlatformCode());
                 sqLiteStatement.bindString(5, data.getSort());
                 sqLiteStatement.bindString(6, data.getCode());
                 sqLiteStatement.bindString(7, data.getPinyin().substring(0, 1).toUpperCase());
                 sqLiteStatement.executeInsert();
			}
        	MainApplication.isdownload = false;
        	updateCityVersion(platformCode, version);
        	// History lives in the helper database, so this clear is outside the transaction and
        	// is not undone by a rollback.
        	deleteHistory();
        	sqLiteDatabasePath.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// endTransaction is skipped on a closed handle, where it would throw.
			if (sqLiteDatabasePath.isOpen()) {
				sqLiteDatabasePath.endTransaction();
			}
			closeSqlitePath();
		}
    }

    /**
     * 获取历史记录
     * @return
     */
    
    public List<HotCityData> getHistoryCity(){
    	// Most recent first, since new history rows get higher perseid values.
    	List<HotCityData> cities = new ArrayList<HotCityData>();
        openSqliteReadable();
        String sql = "select * from "+tableHistory+" ORDER BY perseid DESC";
    	
        Cursor cursor=sqLiteDatabase.rawQuery(sql,null);
        while(cursor.moveToNext()) {
        	String name = cursor.getString(cursor.getColumnIndex("name"));
        	String code = cursor.getString(cursor.getColumnIndex("code"));
        	
        	HotCityData cityData = new HotCityData(name, code);
        	cities.add(cityData);
        }
        cursor.close();
        closeSqlite();
		return cities;
    }
    
    public void addHistory(String name,String code){
    	// A city already in history is not reinserted, so choosing it again does not move it to
    	// the top.
    	boolean isGet = getOneCity(name);
    	if (!isGet) {
    		openSqliteWritable();
            ContentValues values= new ContentValues();
            values.put("name", name);
            values.put("code", code);
            sqLiteDatabase.insert(tableHistory, null, values);
            // Trims history to its newest six entries right after each insert.
            restrict();
            closeSqlite();
		}
    }
    
    public void deleteHistory(){
    	openSqliteWritable();
    	sqLiteDatabase.execSQL("delete from history");
		// Also resets the history counter so perseid ordering starts afresh.
		sqLiteDatabase.execSQL("DELETE FROM sqlite_sequence WHERE name = 'history'");
		closeSqlite();
    }
    
    
    /**
     * Exact name match only; true when at least one history row has this name.
     */
    public boolean getOneCity(String name){
    	String sql = "select * from " + tableHistory + " where name=?";
		boolean isGet;
		openSqliteReadable();
		Cursor cursor = sqLiteDatabase.rawQuery(sql,new String[]{name});
		if (cursor.moveToFirst()) {
			isGet = true;
			cursor.close();
			closeSqlite();
		}else {
			isGet = false;
			cursor.close();
			closeSqlite();
		}
		return isGet;
    }
    
    public void restrict(){
    	openSqliteWritable();
    	// Keeps the six highest perseid rows: the inner query skips the six newest and returns the
    	// rest, e.g. with perseid 1 to 8 it returns 2 and 1, which are deleted. The count guard
    	// makes it a no-op with six or fewer rows.
    	String sql = "delete from history where (select count(perseid) from history)>6 and perseid in (select perseid from history order by perseid desc limit (select count(perseid) from history) offset 6)";
        sqLiteDatabase.execSQL(sql);
        closeSqlite();
    }
    
    /**
     * 获取热门城市
     * @return
     */
    public List<HotCityData> getHotCity(String platformCode){
    	List<HotCityData> cities = new ArrayList<HotCityData>();
    	openSqlitePath();
        // isHot is compared as the text '1'; String.valueOf turns a null code into the text
        // "null", which then matches only rows literally holding it.
        String sql = "select * from " + tableCityData + " where isHot='1' and platformCode=? order by sort ASC";
    	
        Cursor cursor=sqLiteDatabasePath.rawQuery(sql,new String[]{String.valueOf(platformCode)});
        while(cursor.moveToNext()) {
        	String name = cursor.getString(cursor.getColumnIndex("name"));
        	String code = cursor.getString(cursor.getColumnIndex("code"));
        	
        	HotCityData cityData = new HotCityData(name, code);
        	cities.add(cityData);
        	
        }
        cursor.close();
        closeSqlitePath();
		return cities;
    }
    /**
     * 获取所有城市
     * @return
     */
    
    public List<CityData> getCityData(String platformCode){
    	List<CityData> cities = new ArrayList<CityData>();
    	openSqlitePath();
        // Ordering by cityLetter then sort groups the full list by initial letter.
        String sql = "select * from " + tableCityData + " where platformCode=? order by cityLetter,sort ASC";
    	
        Cursor cursor=sqLiteDatabasePath.rawQuery(sql,new String[]{String.valueOf(platformCode)});
        while(cursor.moveToNext()) {
        	String name = cursor.getString(cursor.getColumnIndex("name"));
        	String code = cursor.getString(cursor.getColumnIndex("code"));
        	String cityLetter = cursor.getString(cursor.getColumnIndex("cityLetter"));
        	
        	CityData cityData = new CityData(name, code,cityLetter);
        	cities.add(cityData);
        	
        }
        cursor.close();
        closeSqlitePath();
		return cities;
    }
    
    /**
     * 按城市名（全为汉字时）或拼音前缀搜索城市
     * @param name
     * @return
     */
    public List<CityData> getSelectCityNames(String name,String platformCode){
    	List<CityData> cities = new ArrayList<CityData>();
    	String sql = "";
    	// find plus the equality check means the whole input consists of CJK ideographs in the
    	// range shown, for example "北京"; input such as "bj" or mixed "北j" falls to the pinyin
    	// branch.
    	Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher matcher = pattern.matcher(name);
		if (matcher.find() && matcher.group(0).equals(name)) {
			sql = "SELECT * FROM "+tableCityData+" WHERE platformCode=? AND name LIKE ? ORDER BY cityLetter,sort";
		}else{
			// Pinyin is stored uppercase, and SQLite LIKE ignores ASCII case by default, so "bj"
			// still matches "BEIJING".
			sql = "SELECT * FROM "+tableCityData+" WHERE platformCode=? AND pinyin LIKE ? ORDER BY cityLetter,sort";
		}
		openSqlitePath();
		// The input is used as a prefix; an empty input becomes "%" and returns every city of the
		// platform, and any % or _ the user types acts as a wildcard.
		Cursor cursor = sqLiteDatabasePath.rawQuery(sql, new String[]{String.valueOf(platformCode), name + "%"});
		while (cursor.moveToNext()) {
			String cityName = cursor.getString(cursor.getColumnIndex("name"));
        	String code = cursor.getString(cursor.getColumnIndex("code"));
        	String cityLetter = cursor.getString(cursor.getColumnIndex("cityLetter"));
        	
        	CityData cityData = new CityData(cityName, code,cityLetter);
        	cities.add(cityData);
		}
		cursor.close();
		closeSqlitePath();
		return cities;
    }
    
    /**
     * 获取城市的code
     */
    
    public String getCode(String city){
    	String citycode = null;
    	openSqlitePath();
    	// Only the flight platform's rows: the flight search is the one caller.
    	String sql = "select * from " + tableCityData + " where name=? and platformCode=?";
    	Cursor cursor = sqLiteDatabasePath.rawQuery(sql, new String[]{city, "FLIGHT"});
    	if (cursor.moveToFirst()) {
    		citycode = cursor.getString(cursor.getColumnIndex("code"));
    		cursor.close();
    		closeSqlitePath();
		}else {
			cursor.close();
			closeSqlitePath();
			// With no match the city name itself is returned as the code, so a non-null input
			// never yields null.
			citycode = city;
		}
    	return citycode;
    }
    
    public boolean getIsCode(String city){
    	openSqlitePath();
    	// Checks the name across every platform, unlike getCode which looks only at FLIGHT rows.
    	String sql = "select * from " + tableCityData + " where name=?";
    	Cursor cursor = sqLiteDatabasePath.rawQuery(sql, new String[]{city});
    	if (cursor.moveToFirst()) {
    		cursor.close();
    		closeSqlitePath();
    		return true;
		}else {
			cursor.close();
			closeSqlitePath();
			return false;
		}
    }
    
    /**
     * 保存火车订单信息
     * @param ticketInformation
     */
    public void saveTrainOrderInfo(TicketInformation ticketInformation,String weChatOrder){
    	openSqlitePath();
    	OrderInformation orderInfor = ticketInformation.getResult();
    	ContentValues values= new ContentValues();
    	// The seat text is derived by SeatConversion from the ticket type; type is fixed to
    	// "train" and position to 1.
    	values.put("seat", SeatConversion.getSeatName(orderInfor.getTicket_type()));
    	values.put("startCity", orderInfor.getSrc());
    	values.put("destination", orderInfor.getDst());
    	values.put("code", orderInfor.getTrain_id());
    	values.put("startTime", orderInfor.getDep_datetime());
    	values.put("price", orderInfor.getAmount());
    	values.put("state", orderInfor.getStatus());
    	values.put("type", "train");
    	values.put("id", orderInfor.getId());
    	values.put("mobile", orderInfor.getContact_phone());
    	values.put("position", 1);
    	values.put("weChatOrder", weChatOrder);
    	
    	// Always inserts; saving the same order id twice yields two rows.
    	sqLiteDatabasePath.insert(tableOrderInfo, null, values);
    	values.clear();
    	closeSqlitePath();
    }
    
    
    /**
     * Flight orders supply their own type and position but no seat, so the seat column keeps its
     * default.
     */
    public void saveFlightOrderInfo(ObtainOrderInfo obtainOrderInfo){
    	openSqlitePath();
    	ContentValues values= new ContentValues();
    	values.put("position", obtainOrderInfo.getPosition());
    	values.put("startCity", obtainOrderInfo.getFrom());
    	values.put("destination", obtainOrderInfo.getTo());
    	values.put("code", obtainOrderInfo.getCode());
    	values.put("startTime", obtainOrderInfo.getStartTime());
    	values.put("price", obtainOrderInfo.getPrice());
    	values.put("state", obtainOrderInfo.getState());
    	values.put("type", obtainOrderInfo.getType());
    	values.put("id", obtainOrderInfo.getId());
    	values.put("mobile", obtainOrderInfo.getMobile());
    	values.put("weChatOrder", obtainOrderInfo.getWeChatOrder());
    	sqLiteDatabasePath.insert(tableOrderInfo, null, values);
    	values.clear();
    	closeSqlitePath();
    }
    
    /**
     * Newest first; reads the seat column, which checkColumnExist adds to order tables that lack
     * it.
     */
    public List<ObtainOrderInfo> getOrderInfo(){
    	List<ObtainOrderInfo> orderInfos = new ArrayList<ObtainOrderInfo>();
    	openSqlitePath();
    	String sql = "select * from " + tableOrderInfo + " order by perseid desc";
    	Cursor cursor = sqLiteDatabasePath.rawQuery(sql, null);
    	while (cursor.moveToNext()) {
    		String from = cursor.getString(cursor.getColumnIndex("startCity"));
    		String to = cursor.getString(cursor.getColumnIndex("destination"));
    		String code = cursor.getString(cursor.getColumnIndex("code"));
    		String startTime = cursor.getString(cursor.getColumnIndex("startTime"));
    		String price = cursor.getString(cursor.getColumnIndex("price"));
    		String state = cursor.getString(cursor.getColumnIndex("state"));
    		String type = cursor.getString(cursor.getColumnIndex("type"));
    		String id = cursor.getString(cursor.getColumnIndex("id"));
    		String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
    		String seat = cursor.getString(cursor.getColumnIndex("seat"));
    		int position = cursor.getInt(cursor.getColumnIndex("position"));
    		String weChatOrder = cursor.getString(cursor.getColumnIndex("weChatOrder"));
    		
    		ObtainOrderInfo orderInfo = new ObtainOrderInfo(from, to, code, startTime, price, state, type,id,mobile,seat,position,weChatOrder);
    		orderInfos.add(orderInfo);
		}
    	cursor.close();
    	closeSqlitePath();
    	return orderInfos;
    }
    
    public void updateStatus(String id, String status,boolean isUpdate){
    	openSqlitePath();
    	ContentValues values= new ContentValues();
    	values.put("state", status);
    	// Every order row with this id gets the new state; zero matches is silent.
    	sqLiteDatabasePath.update(tableOrderInfo, values, "id=?",new String[]{id});
    	values.clear();
    	closeSqlitePath();
    	
    	if (isUpdate) {
			// Runs after the database is closed, so the refreshed screen reads the new state.
			DemandActivity.update();
		}
    }
    public void updateWeChatOrder(String id, String weChatOrder){
    	openSqlitePath();
    	ContentValues values= new ContentValues();
    	values.put("weChatOrder", weChatOrder);
    	sqLiteDatabasePath.update(tableOrderInfo, values, "id=?",new String[]{id});
    	values.clear();
    	closeSqlitePath();
    }
    
    
    
    /**
     * 新增一个表字段
     */
    
    public void checkColumnExist(){
    	// LIMIT 0 reads only column names, and the column is added only when seat is missing, so
    	// repeat calls do not fail on a duplicate column; any SQL error is logged, not rethrown.
    	openSqlitePath();
    	String sql = "ALTER TABLE orders ADD seat VARCHAR(20) NULL";
    	Cursor cursor = null;
    	try {
    		cursor = sqLiteDatabasePath.rawQuery("SELECT * FROM orders LIMIT 0", null);
    		if (cursor == null || cursor.getColumnIndex("seat") == -1) {
				sqLiteDatabasePath.execSQL(sql);
			}
		} catch (Exception e) {
			Log.e(TAG, "checkColumnExists1..." + e.getMessage());
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeSqlitePath();
		}
    }
    
    public void addTable(){
    	openSqlitePath();
    	// "if not exists" makes this safe to call on every start; AUTOINCREMENT is what gives the
    	// table a sqlite_sequence entry for deleteImage to reset.
    	String sql = "create table if not exists "+ tableImageUrl +" (perseid integer primary key autoincrement,id varchar(10),name varchar(10),image_url varchar(100),visit_url varchar(100),sort varchar(10))";
    	sqLiteDatabasePath.execSQL(sql);
    	closeSqlitePath();
    }
    
    public void addDataImage(List<ImageData> imageDatas,String version){
    	openSqlitePath();
        try {
        	String sql = "insert into " + tableImageUrl + " (id,name,image_url,visit_url,sort)"
        			+ " values(?,?,?,?,?)";
        	SQLiteStatement sqLiteStatement = sqLiteDatabasePath.compileStatement(sql);
        	// Same all-or-nothing refresh as addCityData: the old images are deleted inside the
        	// transaction, so a failed insert leaves them intact.
        	sqLiteDatabasePath.beginTransaction();
        	deleteImage();
        	for (ImageData data : imageDatas) {
        		 sqLiteStatement.bindString(1, data.getId());
                 sqLiteStatement.bindString(2, data.getName());
                 sqLiteStatement.bindString(3, data.getImage_url());
                 // bindString rejects null, so an absent visit URL is bound as an empty string;
                 // the other fields are bound as given, so a null there throws and rolls back the
                 // refresh.
                 if ("".equals(data.getVisit_url()) || data.getVisit_url() == null) {
                	 sqLiteStatement.bindString(4, "");
                 }else {
                	 sqLiteStatement.bindString(4, data.getVisit_url());
                 }
                 
                 sqLiteStatement.bindString(5, data.getSort());
                 sqLiteStatement.executeInsert();
			}
        	sqLiteDatabasePath.setTransactionSuccessful();
        	// The new image version is stored only after every row was inserted without error.
        	SharedpreferencesTools.saveImageVersion(context, version);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (sqLiteDatabasePath.isOpen()) {
				sqLiteDatabasePath.endTransaction();
			}
			closeSqlitePath();
		}
    }
    
    /**
     * Needs sqLiteDatabasePath already open and is called inside addDataImage's transaction; also
     * resets the image counter.
     */
    public void deleteImage(){
    	sqLiteDatabasePath.execSQL("delete from " + tableImageUrl);
    	sqLiteDatabasePath.execSQL("DELETE FROM sqlite_sequence WHERE name = '"+ tableImageUrl +"'");
    }
    
    public List<ImageData> getImageData(){
    	List<ImageData> imageDatas = new ArrayList<ImageData>();
    	openSqlitePath();
    	// Banner order follows the sort column in ascending order.
    	String sql = "select * from " + tableImageUrl + " order by sort ASC";
    	Cursor cursor = sqLiteDatabasePath.rawQuery(sql, null);
    	while (cursor.moveToNext()) {
            ImageData data = new ImageData();
            data.setId(cursor.getString(cursor.getColumnIndex("id")));
            data.setName(cursor.getString(cursor.getColumnIndex("name")));
            data.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
            data.setVisit_url(cursor.getString(cursor.getColumnIndex("visit_url")));
            data.setSort(cursor.getString(cursor.getColumnIndex("sort")));
            imageDatas.add(data);
		}
    	cursor.close();
    	closeSqlitePath();
    	return imageDatas;
    }
    
    /**
     * True when any city row exists for the platform, regardless of its version.
     */
    public boolean getIsExist(String platformCode){
    	openSqlitePath();
    	String sql = "select * from " + tableCityData + " where platformCode=?";
    	Cursor cursor = sqLiteDatabasePath.rawQuery(sql, new String[]{platformCode});
    	if (cursor.moveToFirst()) {
    		cursor.close();
    		closeSqlitePath();
    		return true;
		}else {
			cursor.close();
			closeSqlitePath();
			return false;
		}
    }
    
}
