package com.garvitor.eliquidrecipemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only helper over a prebuilt suppliers.db shipped in assets. The table is fixed per
 * instance.
 */
public class SupplierData extends SQLiteOpenHelper {
	private static String DB_PATH = "/data/data/com.garvitor.eliquidrecipemanager/databases/";
	private static String DB_NAME = "suppliers.db";
	private SQLiteDatabase myDataBase; 
	private final Context myContext;
	private String TABLE_NAME;
	
	public enum SupplierType {
		Supplier,
		Info
	}
	    
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public SupplierData(Context context, String supplierType) {
		// Version 1 with empty onCreate and onUpgrade: the schema comes entirely from the copied
		// asset file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// The copy goes where the helper itself opens its database, which getSuppliers reads.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		
		// Any value other than "supplier", ignoring case, selects the info table.
		if(supplierType.equalsIgnoreCase("supplier")) {
			TABLE_NAME = "supplier";
		} else {
			TABLE_NAME = "info";
		}
	}	
	
	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException {
		checkDataBase();
		// Opening through the helper first creates the databases directory and file, so
		// copyDataBase has a path to write to. The asset then overwrites that file on every call.
		this.getReadableDatabase(); 

		try { 
			copyDataBase(); 
		} catch (IOException e) {
			// The IOException is rethrown as an Error, so handlers catching Exception will not
			// catch it.
			throw new Error("Error copying database");
		}
	}
	/**
	 * Check if the database already exists.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			// A missing or unreadable file raises SQLiteException. That is swallowed and reported
			// as false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if(checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}
	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 */
	private void copyDataBase() throws IOException {
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length; 
		// Copies in 1 KB chunks until read returns -1 at end of stream.
		while ((length = myInput.read(buffer))>0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	 
	 public void openDataBase() throws SQLException {	 
		 // Open the database
		 String myPath = DB_PATH + DB_NAME;
		 // Opens read-only at the fixed path. createDataBase must have copied the file there
		 // first.
		 myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	 }
	 
	 @Override
	 public synchronized void close() {
		 if(myDataBase != null) { myDataBase.close(); }
		 super.close();
	 }
	 
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public List<Supplier> getSuppliers() 
	{
		// Replaces myDataBase and closes it before returning, so each call reopens the database.
		myDataBase = this.getReadableDatabase();
		// create the list to return
		List<Supplier> list = new ArrayList<Supplier>();
		
		// grab the suppliers for display
		Cursor cursor = myDataBase.query(TABLE_NAME,
				null,
					null, 
					null, 
					null, 
					null, 
					"SupplierName ASC"
					);
				while (cursor.moveToNext()) {
					
					// create a supplier object
					Supplier supplier = new Supplier();
					
					// build the supplier object with data from database
					supplier.id = cursor.getInt(cursor.getColumnIndex("_id"));
					supplier.supplierName = cursor.getString(cursor.getColumnIndex("SupplierName"));
					supplier.supplierLogoSmall = cursor.getBlob(cursor.getColumnIndex("SupplierLogoSmall"));
					supplier.supplierLogoLarge = cursor.getBlob(cursor.getColumnIndex("SupplierLogoLarge"));
					supplier.description = cursor.getString(cursor.getColumnIndex("SupplierDescription")).replaceAll("\\\\n", "\n");
					supplier.url = cursor.getString(cursor.getColumnIndex("SupplierURL"));
					supplier.backgroundColor = cursor.getInt(cursor.getColumnIndex("SupplierBG"));
					
					list.add(supplier);
				}
				
				cursor.close();
				myDataBase.close();
				return list;
	}

}
