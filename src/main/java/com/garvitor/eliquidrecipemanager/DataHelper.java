/*
 * Keeps the entries of the recipe creation screen in an SQLite database so they survive between
 * sessions. The table is meant to hold one row: update inserts it while the table is empty and
 * overwrites the row with _id 1 afterwards, using selectAll to tell the cases apart, and
 * getSavedValues reads the row back into a Bundle under the same keys update reads. The handle in
 * db is reassigned by each of these methods, and update and getSavedValues close it before
 * returning. SQLiteOpenHelper calls onCreate or onUpgrade when a database is first opened, based
 * on the version passed to the constructor.
 */
package com.garvitor.eliquidrecipemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class DataHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "eliquidrecipemanager.db";
	private static final String TABLE_NAME = "createrecipeactivityvalues";
	/**
	 * Handle from the last getWritableDatabase call in update, selectAll or getSavedValues; getDb
	 * and deleteAll use whatever it holds at that moment.
	 */
	private SQLiteDatabase db;


	public DataHelper(Context context) {
		// Raising this version makes the framework run onUpgrade on existing databases, so
		// onUpgrade must cover every step up to the new number.
		super(context, DATABASE_NAME, null, 34);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names match the Bundle keys used in update and getSavedValues; mCurrentRatioValue
		// and mCurrentFocusId are REAL columns but are written and read as ints.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, mNicotineBaseAmount REAL,"
				+ " mNicotineTargetValue REAL, mTargetAmount REAL, mWaterPercentage REAL, mFlavor1Percentage REAL, mFlavor2Percentage REAL,"
				+ " mFlavor3Percentage REAL, mFlavor4Percentage REAL, mFlavor5Percentage REAL,"
				+ " mIsNicotineFree TEXT, mNicotineBaseType TEXT, mFlavoring1BaseType TEXT, mFlavoring2BaseType TEXT,"
				+ " mFlavoring3BaseType TEXT, mFlavoring4BaseType TEXT, mFlavoring5BaseType TEXT, mWaterBaseType TEXT,"
				+ " mCurrentRatioValue REAL, mCurrentFocusId REAL)";
	    db.execSQL( sql );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Before version 33 the stored values are discarded and the table is rebuilt with the
		// current schema, which already has mCurrentFocusId.
		if( oldVersion < 33 )
		{
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		    onCreate (db);
		}
		else if( oldVersion < 34)
		{
			// A version 33 database lacks only mCurrentFocusId, so the column is added and the
			// saved row is kept, holding NULL in the new column.
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN mCurrentFocusId REAL");
		}
	}
	
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Writes every screen value from the Bundle; keys missing from it give 0 for numbers and false
	 * for mIsNicotineFree, so a partial Bundle still writes a full row.
	 */
	public void update(Bundle savedValues) {
		db = getWritableDatabase();
		
		// String.valueOf keeps a missing base type stored as the text "null"
		Object[] bindArgs = new Object[]{
				savedValues.getDouble("mNicotineBaseAmount"), savedValues.getDouble("mNicotineTargetValue"), savedValues.getDouble("mTargetAmount"), 
				savedValues.getDouble("mWaterPercentage"), savedValues.getDouble("mFlavor1Percentage"), savedValues.getDouble("mFlavor2Percentage"), 
				savedValues.getDouble("mFlavor3Percentage"), savedValues.getDouble("mFlavor4Percentage"), savedValues.getDouble("mFlavor5Percentage"), 
				Boolean.toString(savedValues.getBoolean("mIsNicotineFree")), String.valueOf(savedValues.getString("mNicotineBaseType")), String.valueOf(savedValues.getString("mFlavoring1BaseType")), 
				String.valueOf(savedValues.getString("mFlavoring2BaseType")), String.valueOf(savedValues.getString("mFlavoring3BaseType")), String.valueOf(savedValues.getString("mFlavoring4BaseType")), 
				String.valueOf(savedValues.getString("mFlavoring5BaseType")), String.valueOf(savedValues.getString("mWaterBaseType")), savedValues.getInt("mCurrentRatioValue"), 
				savedValues.getInt("mCurrentFocusId") };
		
		// An empty table means nothing has been saved yet, so the row is inserted; otherwise the
		// row with _id 1 is overwritten.
		List<String> savedRows = selectAll();
		if(savedRows.isEmpty()){
			db.execSQL(
					"insert into " + TABLE_NAME + " (mNicotineBaseAmount, mNicotineTargetValue, mTargetAmount, mWaterPercentage, mFlavor1Percentage, mFlavor2Percentage, mFlavor3Percentage, mFlavor4Percentage, mFlavor5Percentage," +
					" mIsNicotineFree, mNicotineBaseType, mFlavoring1BaseType, mFlavoring2BaseType, mFlavoring3BaseType, mFlavoring4BaseType, mFlavoring5BaseType, mWaterBaseType," +
					" mCurrentRatioValue, mCurrentFocusId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
					bindArgs);		}
		else {
			db.execSQL("update " + TABLE_NAME + " set mNicotineBaseAmount=?, mNicotineTargetValue=?, mTargetAmount=?, mWaterPercentage=?, mFlavor1Percentage=?, mFlavor2Percentage=?, mFlavor3Percentage=?," +
					" mFlavor4Percentage=?, mFlavor5Percentage=?, mIsNicotineFree=?, mNicotineBaseType=?, mFlavoring1BaseType=?, mFlavoring2BaseType=?, mFlavoring3BaseType=?, mFlavoring4BaseType=?," +
					" mFlavoring5BaseType=?, mWaterBaseType=?, mCurrentRatioValue=?, mCurrentFocusId=? where _id = 1", 
					bindArgs);
  	  	}
		
		// After this close, db holds a closed handle until the next method opens the database
		// again.
		db.close();
	}
	
	public void deleteAll() {
	      db.delete(TABLE_NAME, null, null);
	  }

	  /**
	   * Returns the _id of every row as text; in update only whether the list is empty matters.
	   */
	  public List<String> selectAll() {
		db = getWritableDatabase(); 
		List<String> list = new ArrayList<String>();
	    Cursor cursor = db.query(TABLE_NAME, new String[]{
	    		"_id", "mNicotineBaseAmount", "mNicotineTargetValue", "mTargetAmount", "mWaterPercentage", "mFlavor1Percentage", "mFlavor2Percentage", "mFlavor3Percentage", "mFlavor4Percentage",
	    		"mFlavor5Percentage", "mWaterBaseType", "mIsNicotineFree" }, null, null, null, null, null);
	    // moveToFirst is false on an empty table, so an empty list is returned.
	    if (cursor.moveToFirst()) {
	        do {
	            list.add(cursor.getString(cursor.getColumnIndex("_id")));
	        } while (cursor.moveToNext());
	    }
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return list;
	  }

	/**
	 * Rebuilds the Bundle that update takes, from the first row of the table, turning
	 * mIsNicotineFree back from text into a boolean. When no row exists it returns null, so
	 * callers must check before reading keys.
	 */
	public Bundle getSavedValues() {
		Bundle savedValues = new Bundle();
		
		db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[]{
				"_id", "mNicotineBaseAmount", "mNicotineTargetValue", "mTargetAmount", "mWaterPercentage", "mFlavor1Percentage", "mFlavor2Percentage", "mFlavor3Percentage", "mFlavor4Percentage",
				"mFlavor5Percentage", "mIsNicotineFree", "mNicotineBaseType", "mFlavoring1BaseType", "mFlavoring2BaseType", "mFlavoring3BaseType", "mFlavoring4BaseType", "mFlavoring5BaseType", 
				"mWaterBaseType", "mCurrentRatioValue", "mCurrentFocusId" }, null, null, null, null, null);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			savedValues.putDouble("mNicotineBaseAmount", cursor.getDouble(cursor.getColumnIndex("mNicotineBaseAmount")));
			savedValues.putDouble("mNicotineTargetValue", cursor.getDouble(cursor.getColumnIndex("mNicotineTargetValue")));
			savedValues.putDouble("mTargetAmount", cursor.getDouble(cursor.getColumnIndex("mTargetAmount")));
			savedValues.putDouble("mWaterPercentage", cursor.getDouble(cursor.getColumnIndex("mWaterPercentage")));
			savedValues.putDouble("mFlavor1Percentage", cursor.getDouble(cursor.getColumnIndex("mFlavor1Percentage")));
			savedValues.putDouble("mFlavor2Percentage", cursor.getDouble(cursor.getColumnIndex("mFlavor2Percentage")));
			savedValues.putDouble("mFlavor3Percentage", cursor.getDouble(cursor.getColumnIndex("mFlavor3Percentage")));
			savedValues.putDouble("mFlavor4Percentage", cursor.getDouble(cursor.getColumnIndex("mFlavor4Percentage")));
			savedValues.putDouble("mFlavor5Percentage", cursor.getDouble(cursor.getColumnIndex("mFlavor5Percentage")));
			// Boolean.parseBoolean is true only for "true" in any letter case, so NULL or any
			// other text reads as false.
			savedValues.putBoolean("mIsNicotineFree", Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("mIsNicotineFree"))));
			// A base type that was missing when saved comes back as the text "null" rather than as
			// null, because update stored it through String.valueOf.
			savedValues.putString("mNicotineBaseType", cursor.getString(cursor.getColumnIndex("mNicotineBaseType")));
			savedValues.putString("mFlavoring1BaseType", cursor.getString(cursor.getColumnIndex("mFlavoring1BaseType")));
			savedValues.putString("mFlavoring2BaseType", cursor.getString(cursor.getColumnIndex("mFlavoring2BaseType")));
			savedValues.putString("mFlavoring3BaseType", cursor.getString(cursor.getColumnIndex("mFlavoring3BaseType")));
			savedValues.putString("mFlavoring4BaseType", cursor.getString(cursor.getColumnIndex("mFlavoring4BaseType")));
			savedValues.putString("mFlavoring5BaseType", cursor.getString(cursor.getColumnIndex("mFlavoring5BaseType")));
			savedValues.putString("mWaterBaseType", cursor.getString(cursor.getColumnIndex("mWaterBaseType")));
			savedValues.putInt("mCurrentRatioValue", cursor.getInt(cursor.getColumnIndex("mCurrentRatioValue")));
			savedValues.putInt("mCurrentFocusId", cursor.getInt(cursor.getColumnIndex("mCurrentFocusId")));
		}
		else{
			savedValues = null;
		}
	    cursor.close();
	    db.close();
	    return savedValues;
	}
	
	
}
