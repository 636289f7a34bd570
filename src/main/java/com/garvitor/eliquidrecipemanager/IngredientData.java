/*
 * Keeps ingredients in their own SQLite database and converts rows to and from Ingredient objects.
 * On first open the helper creates and seeds the table, and it migrates older schemas. The save
 * and read methods open the shared db field lazily and close it before returning, so callers need
 * no open step. Reading a row also resolves its brand through a new BrandData, and deleting also
 * clears the ingredient from recipe details. exportData and importData copy the raw database file
 * to or from a fixed backup folder and return codes 4 to 7, which ExportDataActivity turns into
 * messages.
 */
package com.garvitor.eliquidrecipemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IngredientData extends SQLiteOpenHelper {
	
	/**
	 * Raising this above 37 makes SQLiteOpenHelper call onUpgrade with the stored version, so any
	 * schema change needs a matching branch there.
	 */
	private static final int _databaseVersion = 37;
	private static final String DATABASE_NAME = "ermIngredient.db";
	private static final String TABLE_NAME = "ingredient";
	/**
	 * Often non-null but already closed after an earlier call, which is why each method tests
	 * isOpen as well as null.
	 */
	private SQLiteDatabase db;
    /**
     * Kept so rows can resolve brands through BrandData and deletes can reach RecipeDetailData.
     */
    private Context _context;
	
	public IngredientData(Context context) {
		super(context, DATABASE_NAME, null, _databaseVersion);
        _context = context;
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// ingredientType and baseType hold enum ordinals. The cost columns are part of the fresh
		// schema, so new installs never need the version 37 migration.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ingredientName TEXT, dropsPerMl INTEGER, ingredientType INTEGER, brandId INTEGER, "
				+ "nicotineBaseValue REAL, baseType INTEGER, blend1Percentage INTEGER, blend2Percentage INTEGER, "
				+ "description TEXT, amountPurchased REAL, purchasedCost REAL)");

		//Add a few ingredients for start
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
		// Seeds only an empty table; on a fresh AUTOINCREMENT table the five rows get ids 1 to 5
		// in insertion order, so Pear is 2 and Green Apple is 3.
		if(c.getCount() == 0) {
			c.close();
			// 1 - Generic 100mg/ml PG Nicotine
			ContentValues cv = new ContentValues();
			cv.put("ingredientName", "Generic 100mg/ml PG Nicotine");
			// Stored as the ordinal, so NICOTINE is 0, FLAVOR 1 and FILLER 2.
			cv.put("ingredientType", Ingredient.IngredientType.NICOTINE.ordinal());
			// Only the id is stored; getIngredient later resolves it through BrandData.getBrand.
			cv.put("brandId", 1);
			cv.put("nicotineBaseValue", 100);
			cv.put("baseType", Ingredient.BaseType.PG.ordinal());
			cv.put("blend1Percentage", 100);
			cv.put("blend2Percentage", 0);
			cv.put("dropsPerMl", 20);
			cv.put("amountPurchased", 0);
			cv.put("purchasedCost", 0);
			cv.put("description", "Generic 100mg/ml Nicotine");
			db.insert(TABLE_NAME, null, cv);

			// 2- The Perfumers Apprentice - Pear
			cv.clear();
			cv.put("ingredientName", "Pear");
			cv.put("ingredientType", Ingredient.IngredientType.FLAVOR.ordinal());
			cv.put("brandId", 2);
			cv.put("nicotineBaseValue", 0);
			cv.put("baseType", Ingredient.BaseType.PG.ordinal());
			cv.put("blend1Percentage", 100);
			cv.put("blend2Percentage", 0);
			cv.put("dropsPerMl", 20);
			cv.put("amountPurchased", 0);
			cv.put("purchasedCost", 0);
			cv.put("description", "Pear flavor from The Perfumer's Apprentice");
			db.insert(TABLE_NAME, null, cv);

			// 3- The Perfumers Apprentice - Green Apple
			cv.clear();
			cv.put("ingredientName", "Green Apple");
			cv.put("ingredientType", Ingredient.IngredientType.FLAVOR.ordinal());
			cv.put("brandId", 2);
			cv.put("nicotineBaseValue", 0);
			cv.put("baseType", Ingredient.BaseType.PG.ordinal());
			cv.put("blend1Percentage", 100);
			cv.put("blend2Percentage", 0);
			cv.put("dropsPerMl", 20);
			cv.put("amountPurchased", 0);
			cv.put("purchasedCost", 0);
			cv.put("description", "Green Apple flavor from The Perfumer's Apprentice");
			db.insert(TABLE_NAME, null, cv);

			// 4 - Generic Propolyene Glycol
			cv.clear();
			// The two filler seeds put no nicotineBaseValue, so that column is left NULL for them.
			cv.put("ingredientName", "Generic Propolyene Glycol");
			cv.put("ingredientType", Ingredient.IngredientType.FILLER.ordinal());
			cv.put("brandId", 1);
			cv.put("baseType", Ingredient.BaseType.PG.ordinal());
			cv.put("blend1Percentage", 100);
			cv.put("blend2Percentage", 0);
			cv.put("dropsPerMl", 20);
			cv.put("amountPurchased", 0);
			cv.put("purchasedCost", 0);
			cv.put("description", "Generic Propolyene Glycol");
			db.insert(TABLE_NAME, null, cv);

			// 5 - Generic Vegetable Glycerine
			cv.clear();
			cv.put("ingredientName", "Generic Vegetable Glycerine");
			cv.put("ingredientType", Ingredient.IngredientType.FILLER.ordinal());
			cv.put("brandId", 1);
			cv.put("baseType", Ingredient.BaseType.VG.ordinal());
			cv.put("blend1Percentage", 100);
			cv.put("blend2Percentage", 0);
			cv.put("dropsPerMl", 20);
			cv.put("amountPurchased", 0);
			cv.put("purchasedCost", 0);
			cv.put("description", "Generic Vegetable Glycerine");
			db.insert(TABLE_NAME, null, cv);
		}
	}

	/**
	 * Runs only when the stored version is below _databaseVersion; fresh installs go through
	 * onCreate instead.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For database version 34
        if(oldVersion < 37) {
            // Rows saved before version 34 with baseType 4 are rewritten to 2, which maps to BLEND
            // in the current enum.
            if(oldVersion < 34)
			    db.execSQL("Update " + TABLE_NAME + " Set baseType = 2 WHERE baseType = 4");

            if(oldVersion < 37) {
                // Adds the two cost columns that onCreate already includes, so upgraded and fresh
                // databases end with the same schema.
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN amountPurchased REAL default 0");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN purchasedCost REAL default 0");
                db.execSQL("Update " + TABLE_NAME + " Set amountPurchased = 0");
                db.execSQL("Update " + TABLE_NAME + " Set purchasedCost = 0");
            }
        }
	}

	/**
	 * Inserts a new row; the generated _id is not written back, so i.id keeps its old value.
	 * i.ingredientType, i.baseType and i.brand are dereferenced and must be non-null.
	 */
	public void saveNewIngredient(Ingredient i) {
		if(db == null || !db.isOpen()){
			db = getWritableDatabase();
		}

		ContentValues cv = new ContentValues();
		cv.put("ingredientName", i.name);
		cv.put("ingredientType", i.ingredientType.ordinal());
		cv.put("brandId", i.brand.id);
		cv.put("nicotineBaseValue", i.nicotineBaseValue);
		cv.put("baseType", i.baseType.ordinal());
		cv.put("blend1Percentage", i.blend1percentage);
		cv.put("blend2Percentage", i.blend2percentage);
		cv.put("dropsPerMl", i.dropsPerMl);
		cv.put("description", i.description);
        cv.put("amountPurchased", i.amountPurchased);
        cv.put("purchasedCost", i.purchasedCost);

		db.insert(TABLE_NAME, null, cv);
		db.close();
	}

	/**
	 * Overwrites every column of the row whose _id equals i.id; if no row matches, the update
	 * changes nothing.
	 */
	public void saveEditedIngredient(Ingredient i) {
		if(db == null || !db.isOpen()){
			db = getWritableDatabase();
		}

		ContentValues cv = new ContentValues();
		cv.put("ingredientName", i.name);
		cv.put("ingredientType", i.ingredientType.ordinal());
		cv.put("brandId", i.brand.id);
		cv.put("nicotineBaseValue", i.nicotineBaseValue);
		cv.put("baseType", i.baseType.ordinal());
		cv.put("blend1Percentage", i.blend1percentage);
		cv.put("blend2Percentage", i.blend2percentage);
		cv.put("dropsPerMl", i.dropsPerMl);
		cv.put("description", i.description);
        cv.put("amountPurchased", i.amountPurchased);
        cv.put("purchasedCost", i.purchasedCost);

		db.update(TABLE_NAME, cv, "_id = " + i.id, null);
		db.close();
	}
	
	/**
	 * Returns null when no row has the id. Stored enum values are turned back into constants by
	 * index, which throws if a value is outside the enum's range.
	 */
	public Ingredient getIngredient(int ingredientId) {
		if(db == null || !db.isOpen()){
			db = getWritableDatabase();
		}

		Ingredient i = new Ingredient();
		
		Cursor c = db.query(TABLE_NAME, null, "_id = " + ingredientId, null, null, null, null);
		if(c.getCount() != 0) {
			c.moveToFirst();
			
			//Load the ingredient
			i.id = c.getInt(c.getColumnIndex("_id"));
			i.dropsPerMl = c.getInt(c.getColumnIndex("dropsPerMl"));
			i.baseType = Ingredient.BaseType.values()[c.getInt(c.getColumnIndex("baseType"))];
			i.ingredientType = Ingredient.IngredientType.values()[c.getInt(c.getColumnIndex("ingredientType"))];
			i.blend1percentage = c.getInt(c.getColumnIndex("blend1Percentage"));
			i.blend2percentage = c.getInt(c.getColumnIndex("blend2Percentage"));
			// Opens a separate helper for the brand lookup while this cursor is still open.
			BrandData bd = new BrandData(_context);
			i.brand = bd.getBrand(c.getInt(c.getColumnIndex("brandId")));
			i.description = c.getString(c.getColumnIndex("description"));
			i.name = c.getString(c.getColumnIndex("ingredientName"));
			i.nicotineBaseValue = c.getDouble(c.getColumnIndex("nicotineBaseValue"));
            i.purchasedCost = c.getDouble(c.getColumnIndex("purchasedCost"));
            i.amountPurchased = c.getInt(c.getColumnIndex("amountPurchased"));

			c.close();
			db.close();
		} else {
			c.close();
			db.close();
			// A null result is the only signal that the id was not found.
			i = null;
		}
		
		return i;
	}
	
	/**
	 * Sorted by type ordinal, then name; the seed data comes back as the nicotine first, then
	 * Green Apple and Pear, then the propylene and vegetable fillers. An empty table gives an
	 * empty list.
	 */
	public List<Ingredient> getAllIngredients() {
		if(db == null || !db.isOpen()){
			db = getWritableDatabase();
		}

		List<Ingredient> ingredientList = new ArrayList<Ingredient>();
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "ingredientType ASC, ingredientName ASC");
		
		while (c.moveToNext()) {
			Ingredient i = new Ingredient();
			//Load the ingredient
			i.id = c.getInt(c.getColumnIndex("_id"));
			i.dropsPerMl = c.getInt(c.getColumnIndex("dropsPerMl"));
			i.baseType = Ingredient.BaseType.values()[c.getInt(c.getColumnIndex("baseType"))];
			i.ingredientType = Ingredient.IngredientType.values()[c.getInt(c.getColumnIndex("ingredientType"))];
			i.blend1percentage = c.getInt(c.getColumnIndex("blend1Percentage"));
			i.blend2percentage = c.getInt(c.getColumnIndex("blend2Percentage"));
			BrandData bd = new BrandData(_context);
			i.brand = bd.getBrand(c.getInt(c.getColumnIndex("brandId")));
			i.description = c.getString(c.getColumnIndex("description"));
			i.name = c.getString(c.getColumnIndex("ingredientName"));
			i.nicotineBaseValue = c.getDouble(c.getColumnIndex("nicotineBaseValue"));
            i.purchasedCost = c.getDouble(c.getColumnIndex("purchasedCost"));
            i.amountPurchased = c.getInt(c.getColumnIndex("amountPurchased"));

			ingredientList.add(i);
		}

		c.close();
		db.close();
		
		return ingredientList;
	}

    public List<Ingredient> getIngredientsOfType(Ingredient.IngredientType type, ArrayList<Integer> excluded) {
        //Selecting all ingredients of a type but excluding any passed in ingredient ids
        if(db == null || !db.isOpen()){
            db = getWritableDatabase();
        }

        List<Ingredient> ingredientList = new ArrayList<Ingredient>();
        // The exclusion list is applied in Java after the query; indexOf compares boxed Integers
        // with equals.
        Cursor c = db.query(TABLE_NAME, null, "ingredientType = " + type.ordinal(), null, null, null, "ingredientName ASC");

        while (c.moveToNext()) {
            // A null list excludes nothing; for example FLAVOR with [2] on seed data returns only
            // Green Apple.
            if (excluded == null || excluded.indexOf(c.getInt(c.getColumnIndex("_id"))) == -1) {
                Ingredient i = new Ingredient();
                //Load the ingredient
                i.id = c.getInt(c.getColumnIndex("_id"));
                i.dropsPerMl = c.getInt(c.getColumnIndex("dropsPerMl"));
                i.baseType = Ingredient.BaseType.values()[c.getInt(c.getColumnIndex("baseType"))];
                i.ingredientType = Ingredient.IngredientType.values()[c.getInt(c.getColumnIndex("ingredientType"))];
                i.blend1percentage = c.getInt(c.getColumnIndex("blend1Percentage"));
                i.blend2percentage = c.getInt(c.getColumnIndex("blend2Percentage"));
                BrandData bd = new BrandData(_context);
                i.brand = bd.getBrand(c.getInt(c.getColumnIndex("brandId")));
                i.description = c.getString(c.getColumnIndex("description"));
                i.name = c.getString(c.getColumnIndex("ingredientName"));
                i.nicotineBaseValue = c.getDouble(c.getColumnIndex("nicotineBaseValue"));
                i.purchasedCost = c.getDouble(c.getColumnIndex("purchasedCost"));
                i.amountPurchased = c.getInt(c.getColumnIndex("amountPurchased"));


                ingredientList.add(i);
            }
        }

        c.close();
        db.close();

        return ingredientList;
    }
	
	/**
	 * Removes the ingredient row, then has RecipeDetailData drop the ingredient from recipe
	 * details so no recipe still refers to it.
	 */
	public void deleteIngredient(Ingredient i) {
		if(db == null || !db.isOpen()){
			db = getWritableDatabase();
		}

		//Delete the Ingredient from it's table
		db.delete(TABLE_NAME, "_id = " + i.id, null);

		//Delete the ingredient from all recipe details
		RecipeDetailData rd = new RecipeDetailData(_context);
		rd.deleteIngredientFromRecipeDetails(i.id);		
	}

	/**
	 * Replaces the live database file byte for byte with ermIngredient.db.backup from the backup
	 * folder. Returns 6 on success and 7 on any file error, matching the ingredient restore
	 * entries in ExportDataActivity.getMessage.
	 */
	public int importData() {
		try {
			// Opening is needed only to learn db.getPath() for the file to overwrite.
			if(db == null) {
				db = getWritableDatabase();
			}

			// Closing first keeps the helper from holding the file while its bytes are replaced;
			// the next getWritableDatabase opens the copied file.
			if(db.isOpen()) {
				db.close();
			}
		    
		    File f = new File("/sdcard/Composed Chaos/eLiquid Recipe Manager/backup");
		    InputStream myInputs = new FileInputStream(f.getPath() + "/" + DATABASE_NAME + ".backup");

		    //Open the database file only once the backup is known to exist
			OutputStream myOutput = new FileOutputStream(db.getPath());
		    
		    byte[] buffer = new byte[1024];
		    int length;
		    
		    // read returns -1 at end of file, which ends the loop; each pass moves up to 1024
		    // bytes.
		    while ((length = myInputs.read(buffer))>0){
		      myOutput.write(buffer, 0, length);
		    }
		
		    //Close the streams
		    myOutput.flush();
		    myOutput.close();
		    myInputs.close();	
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			return 7;
			
		} catch (IOException e) {
			e.printStackTrace();
			return 7;
		}
		
		return 6;
	}
	
	/**
	 * Copies the database file to ermIngredient.db.backup in the backup folder and returns 4 on
	 * success or 5 on any file error.
	 */
	public int exportData() {
		try {
			if(db == null) {
				db = getWritableDatabase();
			}

			// Closed before the copy so the file is read while the helper is not holding it open.
			if(db.isOpen()) {
				db.close();
			}
			
		    InputStream myInput = new FileInputStream(db.getPath());
			
		    //Check for existence of folders and add them if needed
		    File f = new File("/sdcard/Composed Chaos/eLiquid Recipe Manager/backup");
	        // mkdirs creates every missing folder on the path, not only the last one.
	        if(!f.exists()){
	            f.mkdirs();
	        }
		    
		    // Replaces any earlier backup of the same name.
		    OutputStream myOutput = new FileOutputStream(f.getPath() + "/" + DATABASE_NAME + ".backup");
		    
		    byte[] buffer = new byte[1024];
		    int length;
		    
		    while ((length = myInput.read(buffer))>0){
		      myOutput.write(buffer, 0, length);
		    }
		
		    //Close the streams
		    myOutput.flush();
		    myOutput.close();
		    myInput.close();	
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			return 5;
			
		} catch (IOException e) {
			e.printStackTrace();
			return 5;
		}
		
		return 4;
	}
}
