package com.garvitor.eliquidrecipemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for the brand table. Ingredients refer to a brand by its _id.
 */
public class BrandData extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ermBrand.db";
	private static final String TABLE_NAME = "brand";
	private static final String BACKUP_FOLDER = "/sdcard/Example Studio/eLiquid Recipe Manager/backup";
	private SQLiteDatabase db;

	public BrandData(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, brandName TEXT)");

		// Seeded in this order so the ingredient seed rows find brand 1 and brand 2.
		ContentValues cv = new ContentValues();
		cv.put("brandName", "Generic");
		db.insert(TABLE_NAME, null, cv);
		cv.put("brandName", "The Perfumer's Apprentice");
		db.insert(TABLE_NAME, null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns null when no brand has this id.
	 */
	public Brand getBrand(int brandId) {
		List<Brand> brands = queryBrands("_id = ?", new String[] { String.valueOf(brandId) });
		return brands.isEmpty() ? null : brands.get(0);
	}

	public List<Brand> getAllBrands() {
		return queryBrands(null, null);
	}

	/**
	 * Inserts a brand and returns its new id.
	 */
	public int saveNewBrand(String brandName) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("brandName", brandName);
		int id = (int) db.insert(TABLE_NAME, null, cv);
		db.close();
		return id;
	}

	private List<Brand> queryBrands(String selection, String[] selectionArgs) {
		db = getWritableDatabase();
		List<Brand> brands = new ArrayList<Brand>();
		Cursor c = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, "brandName ASC");
		while (c.moveToNext()) {
			Brand brand = new Brand();
			brand.id = c.getInt(c.getColumnIndex("_id"));
			brand.name = c.getString(c.getColumnIndex("brandName"));
			brands.add(brand);
		}
		c.close();
		db.close();
		return brands;
	}

	/**** For Backups ****/
	/**
	 * Returns 2 on success and 3 when the backup is missing or cannot be read.
	 */
	public int importData() {
		return copy(BACKUP_FOLDER + "/" + DATABASE_NAME + ".backup", databasePath()) ? 2 : 3;
	}

	/**
	 * Returns 0 on success and 1 on any file error.
	 */
	public int exportData() {
		String path = databasePath();
		new File(BACKUP_FOLDER).mkdirs();
		return copy(path, BACKUP_FOLDER + "/" + DATABASE_NAME + ".backup") ? 0 : 1;
	}

	/**
	 * Closes the database, so the file is not held open while it is copied, and returns its path.
	 */
	private String databasePath() {
		db = getWritableDatabase();
		db.close();
		return db.getPath();
	}

	private static boolean copy(String from, String to) {
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**** For Backups ****/
}
