/*
 * Supplies the app's bundled SQLite database and loads item details from it into the shared static
 * fields of CommonClass. The constructor runs a fixed sequence. It first deletes the stored file
 * if the app version has risen. It then copies the asset file into the database path when no
 * openable file exists. Finally it counts the Healthpedia rows into CommonClass.total_record.
 * Reads use a directly opened handle, myDataBase, through opendatabase, selectItemDetails and
 * getData, while update writes through the handle that SQLiteOpenHelper manages. getInstance keeps
 * one helper for the process, and each item load overwrites the previous item's values in
 * CommonClass.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelbeNo.daily.CommonClass;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper{

	//The Android's default system path of your application database.
	private String DB_PATH;
	/**
	 * Serves both as the file name under the app's database folder and as the name of the asset
	 * that copydatabase reads.
	 */
	private static String DB_NAME = "HealthPedia.db";
	/**
	 * Separate from the helper-managed handle. getTotalRecord closes it and sets it to null,
	 * opendatabase reopens it only while it is null, and close() closes it.
	 */
	public SQLiteDatabase myDataBase=null; 
	private Context mycontext;
	private static DataBaseHelper _dbHelper;

	/**
	 * A template whose DATABASE_TABLE_NAME placeholder createTables replaces. It only shapes the
	 * empty file built in onCreate, which the asset copy then overwrites.
	 */
	private static final String DATABASE_CREATE ="create table DATABASE_TABLE_NAME(" +
			"BotanicalName text not null, " +
			"Cat_ID text not null, " +
			"LocalName_details text not null, " +
			"Item_ID integer primary key autoincrement, " +
			"EngName text not null, " +
			"GenName text not null, " +
			"UsedAs text not null, " +
			"LocalName_title text not null," +
			"OverViewTitles text not null, " +
			"OverViewDetails text not null," +
			"HealthBTitles text not null, " +
			"HealthBDetails text not null, " +
			"CommonUse text not null, " +
			"SocialText text not null," +
			"IsFavoriteItem text not null);";
	
	
	/**
	 * Used by every query here and as the prefix of the drawable names that setItemImage looks up.
	 */
	public static final String DATABASE_TABLE_HEALTH_PEDIA = "Healthpedia";

	public DataBaseHelper(Context context)throws IOException{
		
		// The version is fixed at 1 and onUpgrade is empty, so new data arrives only when
		// checkAppVersion deletes the file and the asset is copied again.
		super(context,DB_NAME,null,1);
		this.mycontext=context;
		DB_PATH = context.getDatabasePath(DB_NAME).getPath();
		// Must run before checkDataBase, so that a file deleted for a newer version is seen as
		// missing and copied afresh.
		checkAppVersion();
		boolean dbexist = checkDataBase();
		if(!dbexist)
		{
			System.out.println("Database doesn't exist");
			// Creates the databases folder and an empty file (running onCreate), which
			// copydatabase then overwrites with the asset. The helper's handle on that empty file is
			// closed first; kept open, update() would still see the empty table through it.
			getReadableDatabase();
			close();
			copydatabase();
		}
		// Runs after any copy, so the count reflects the asset's rows.
		getTotalRecord();
	}

	// Deletes the stored database when the app version is newer than the one last seen
	private void checkAppVersion() {
		SharedPreferences preferences = mycontext.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		try {
			PackageInfo pInfo = mycontext.getPackageManager().getPackageInfo(mycontext.getPackageName(), 0);
			// The versionName is read as a decimal, so "1.2" gives 1.2. The stored value defaults
			// to 0.0 and the stored 1.1 is lower, so installing 1.2 deletes the database once. A
			// name that is not a plain number throws here, and the catch below keeps the existing
			// file.
			float manifest_version = Float.parseFloat(pInfo.versionName);
			float version = preferences.getFloat("manifest_version", 0.0f);
			if(manifest_version>version)
			{
				if(editor!=null)
				{
					editor.putFloat("manifest_version", manifest_version);
					editor.commit();
					mycontext.deleteDatabase(DB_NAME);
				}
			}
		} catch (Exception e) {
			Log.e("DataBaseHelper ", ""+e);
			e.printStackTrace();
		}
	}

	/**
	 * Only the first context is used. Later calls return the same helper and ignore their
	 * argument.
	 */
	public static DataBaseHelper getInstance(Context context) {
		if(_dbHelper==null){
			try {
				_dbHelper = new DataBaseHelper(context);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _dbHelper;
	}

	private void getTotalRecord(){
		try {
			// If the table or file is missing, the exception is logged and total_record keeps its
			// previous value.
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE); 
			Cursor mcursor = myDataBase.rawQuery("select count(*) from "+DATABASE_TABLE_HEALTH_PEDIA,null);
			// count(*) always returns exactly one row, so moveToFirst has a row to read.
			mcursor.moveToFirst();
			int i = mcursor.getInt(0);
			CommonClass.total_record=i;	
			Log.e("no_of_ques", ""+i);
			mcursor.close();
			myDataBase.close();
			myDataBase=null;
		} catch (Exception e) {
			Log.e("getTotalRecord : ", "Exception : "+e);
		}
	}

	//Return true if database exist otherwise false
	private boolean checkDataBase(){
		SQLiteDatabase checkdb = null;
		try{
			// Opening read-only serves as the existence test: any SQLiteException, whether for a
			// missing or an unreadable file, counts as absent.
			checkdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		}catch (SQLiteException e) {
			Log.e("database does't exist yet : ", ""+e);
		}
		if(checkdb!=null){
			checkdb.close(); 
		}
		return checkdb==null?false:true;
	}

	//Copies your database from your local assets-folder to the just created empty database in the system folder
	public void copydatabase()throws IOException{
		try {
			InputStream myinput = mycontext.getAssets().open(DB_NAME);//Open your local db as the input stream 
			OutputStream myoutput = new FileOutputStream(DB_PATH);//Open the just created empty db as the output stream 
			byte[] buffer = new byte[1024];//transfer bytes from the inputfile to the outputfile
			int length;
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset. Any
			// failure is logged rather than rethrown.
			while ((length = myinput.read(buffer))>0){
				myoutput.write(buffer, 0, length);
			}
			//Close the streams
			myoutput.flush();
			myoutput.close();
			myinput.close();
		} catch (Exception e) {
			Log.e("Copydatabase : ", ""+e);
		}
	}

	/**
	 * Reuses myDataBase when it is already open, then pushes the matching row into CommonClass.
	 */
	public void opendatabase(int item_id) throws SQLException{
		//Open the database
		if(myDataBase==null)
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		getData(selectItemDetails(item_id));
	}

	@Override
	public synchronized void close(){
		if(myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try
		{
			// Runs only when the helper creates a new empty file, as in the constructor's
			// getReadableDatabase call.
			db.execSQL(createTables(DATABASE_TABLE_HEALTH_PEDIA));
		}
		catch (Exception e) {
			Log.e("onCreate :", "Exception :"+e);
		}
	}

	private String createTables(String tableName) 
	{
		String table_healthPedia = DATABASE_CREATE.replace("DATABASE_TABLE_NAME", tableName);

		return table_healthPedia;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}

	public Cursor selectItemDetails(int item_id)
	{
		// item_id is an int, so for 7 the query ends "WHERE Item_ID=7".
		String query = "SELECT * FROM "+DATABASE_TABLE_HEALTH_PEDIA+" WHERE Item_ID"+"="+item_id;
		return myDataBase.rawQuery(query, null);
	}

	/**
	 * Each row overwrites the same static fields, so with several rows the last one wins, while
	 * every row's id is appended to CommonClass.item_id.
	 */
	public void getData(Cursor c)
	{
		try 
		{
			if (c.moveToFirst()) 
			{
				do 
				{
					CommonClass.engName =  c.getString(c.getColumnIndex("EngName"));
					
					CommonClass.overViewTitles = null;
					CommonClass.overViewDetails = null;
					CommonClass.healthBTitles = null;
					CommonClass.healthBDetails = null;
					
					// The bar is escaped because split takes a regex, where a bare | means
					// alternation. "A|B" gives ["A","B"], so each title lines up by index with its
					// details entry.
					CommonClass.overViewTitles=c.getString(c.getColumnIndex("OverViewTitles")).split("\\|");
					CommonClass.overViewDetails=c.getString(c.getColumnIndex("OverViewDetails")).split("\\|");
					CommonClass.healthBTitles=c.getString(c.getColumnIndex("HealthBTitles")).split("\\|");
					CommonClass.healthBDetails=c.getString(c.getColumnIndex("HealthBDetails")).split("\\|");
					
					int i=Integer.parseInt(c.getString(c.getColumnIndex("Item_ID")));
					CommonClass.imaged_id=setItemImage(i);
					
					CommonClass.item_id.add(""+i);
				}
				while (c.moveToNext());
			}
			c.close();
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private int setItemImage(int pos)
	{
		// For item 7 this builds "<package>:drawable/healthpedia_7". getIdentifier returns 0 when
		// no such drawable exists.
		String location=mycontext.getPackageName()+":drawable/"+DATABASE_TABLE_HEALTH_PEDIA.toLowerCase()+"_"+pos;
		int ImageId = mycontext.getResources().getIdentifier(location, null, null);
		return ImageId;
	}

	private SQLiteDatabase getDataBase(boolean iswritable) 
	{
		if(!iswritable)
		{
			//Returns Is open for read only
			return this.getReadableDatabase();
		}
		else 
		{
			//Returns Is open for write
			return this.getWritableDatabase();
		}
	}

	/**
	 * Goes through getWritableDatabase rather than myDataBase. It returns the number of rows
	 * changed, not a row id.
	 */
	public int update(String table_name, ContentValues cv, String whereClause,String[] whereArgs)
	{
		SQLiteDatabase sqldb=getDataBase(true);
		int row_affected_id=sqldb.update(table_name, cv, whereClause, whereArgs);
		return row_affected_id;
	}
}
