/*
 * Stores recipes in their own SQLite database file and returns Recipe objects with their
 * ingredient lines filled in from RecipeDetailData, which uses a separate database. Every data
 * method first reopens the shared db field if it is null or closed, and closes it again before
 * returning, so no handle stays open between calls. Saving and deleting touch both databases: the
 * recipe's row here and its detail rows there, linked by the recipe's _id. The backup methods copy
 * the whole database file to or from a fixed folder and report the outcome as a numeric code.
 */
package com.garvitor.eliquidrecipemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class RecipeData extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "recipe";
	private static final String DATABASE_NAME = "ermRecipe.db";
	/**
	 * Shared handle used by every method; it is closed at the end of each call, which is why each
	 * method checks for null or closed on entry.
	 */
	private SQLiteDatabase db;
	private Context _context;

	public RecipeData(Context context) {
		// Version 38 drives onUpgrade: an existing file below this number has the missing columns
		// added there rather than being recreated.
		super(context, DATABASE_NAME, null, 38);
		_context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipeName TEXT, recipeNameId TEXT, recipeRatio INTEGER, recipeAmountMode INTEGER, description TEXT, nicotineTargetAmount REAL, amountToMake REAL)");

		// On a fresh table the two seed recipes get _id 1 and 2, which the seed detail rows in
		// RecipeDetailData point at.
		Cursor ResultCount = db.query(TABLE_NAME, null, null, null, null, null, null); 
		if(ResultCount.getCount() == 0){
			ResultCount.close();
			ContentValues newRecord = new ContentValues(); 
			newRecord.put("recipeName", "Pear"); 
			newRecord.put("description", "");
			newRecord.put("recipeNameId", "pear");
			newRecord.put("recipeRatio", 0);
			newRecord.put("nicotineTargetAmount", 0);
			newRecord.put("amountToMake", 0);
			// The amount mode is stored as the enum ordinal, so reordering Recipe.RecipeAmountMode
			// would change the meaning of rows already saved.
			newRecord.put("recipeAmountMode", Recipe.RecipeAmountMode.Percentage.ordinal());
			db.insert(TABLE_NAME, null, newRecord);
			newRecord.clear();
			newRecord.put("recipeName", "Green Apple");
			newRecord.put("description", "");
			newRecord.put("recipeNameId", "green apple");
			newRecord.put("recipeRatio", 0);
			newRecord.put("nicotineTargetAmount", 0);
			newRecord.put("amountToMake", 0);
			newRecord.put("recipeAmountMode", Recipe.RecipeAmountMode.Percentage.ordinal());
			db.insert(TABLE_NAME, null, newRecord);
		}		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The steps are cumulative: a database at version 33 runs both blocks in order, and one at
		// 36 runs only the second.
		if(oldVersion < 34)
			db.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN description TEXT");
		
		if(oldVersion < 38){

			db.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN nicotineTargetAmount REAL");
			db.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN amountToMake REAL");
			// Rows that predate the new columns get 0 in them rather than NULL, the same value the
			// seed rows are given.
			db.execSQL("Update "+ TABLE_NAME +" Set nicotineTargetAmount = 0");
			db.execSQL("Update "+ TABLE_NAME +" Set amountToMake = 0");
			
		}
	}

	public ArrayList<Recipe> getAllRecipes(){
		Recipe recipe; 

		if (db == null || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		
		ArrayList<Recipe> result = new ArrayList<Recipe>();
		// Results are sorted by name, and each row costs a further query in the detail database
		// for its ingredient lines.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "recipeName ASC");

		while(cursor.moveToNext()) {
			recipe = new Recipe();
			recipe.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			recipe.name = cursor.getString(cursor.getColumnIndex("recipeName"));
			recipe.recipeRatio = cursor.getInt(cursor.getColumnIndex("recipeRatio"));
			recipe.nicotineTargetAmount = cursor.getDouble(cursor.getColumnIndex("nicotineTargetAmount"));
			recipe.amountToMake = cursor.getDouble(cursor.getColumnIndex("amountToMake"));
			// Turns the stored ordinal back into the enum; a stored value outside the enum's range
			// would throw.
			recipe.recipeAmountMode = Recipe.RecipeAmountMode.values()[cursor.getInt(cursor.getColumnIndex("recipeAmountMode"))];			
			recipe.recipeDetails  = new RecipeDetailData(_context).getRecipeDetails(recipe);
			result.add(recipe);
		}

		cursor.close();
		// Closing here means the next call reopens the database through getWritableDatabase.
		db.close();
		return result;     
	}

	public void saveRecipe(Recipe recipe)
	{
		if (db == null || !db.isOpen())
		{
			db = getWritableDatabase();
		}

		// An id of 0 marks a recipe that has never been saved, because AUTOINCREMENT ids of saved
		// rows start at 1.
		if(recipe.id == 0){
			ContentValues newRecord = new ContentValues(); 
			newRecord.put("recipeName", recipe.name); 
			newRecord.put("description", recipe.description);
			// The lower-cased copy lets recipeNameExists compare names without regard to case; for
			// example, "Green Apple" is stored as "green apple".
			newRecord.put("recipeNameId", recipe.name.toLowerCase());
			newRecord.put("recipeRatio", recipe.recipeRatio);
			newRecord.put("nicotineTargetAmount", recipe.nicotineTargetAmount);
			newRecord.put("amountToMake", recipe.amountToMake);
			newRecord.put("recipeAmountMode", recipe.recipeAmountMode.ordinal() );

			// The new row id is written back into the recipe before its details are saved, since
			// detail rows are keyed by it.
			recipe.id = (int)db.insert(TABLE_NAME, null, newRecord);
			new RecipeDetailData(_context).saveRecipeDetails(recipe);
		}
		else{
			ContentValues editRecord = new ContentValues(); 
			editRecord.put("recipeName", recipe.name); 
			editRecord.put("description", recipe.description);
			editRecord.put("recipeNameId", recipe.name.toLowerCase());
			editRecord.put("recipeRatio", recipe.recipeRatio);
			editRecord.put("nicotineTargetAmount", recipe.nicotineTargetAmount);
			editRecord.put("amountToMake", recipe.amountToMake);
			editRecord.put("recipeAmountMode", recipe.recipeAmountMode.ordinal()  );
			
			// Details are replaced wholesale by saveRecipeDetails before the recipe row itself is
			// updated.
			new RecipeDetailData(_context).saveRecipeDetails(recipe);
			db.update(TABLE_NAME, editRecord, "_id = " + recipe.id, null);
		}
		db.close();
	}
	

	public boolean recipeNameExists(String recipeName, int recipeId){
		if (db == null || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		boolean returnValue = false;
		// Doubling single quotes lets the name sit inside the quoted literal below; for example,
		// "Bob's" becomes 'bob''s'.
		recipeName = recipeName.replace("'", "''");
		// The _id <> clause skips the recipe being edited, so it does not clash with its own name.
		// For a new recipe the id is 0, which no row has, so every row is checked.
		String selection = String.format("recipeNameId = '%s' AND _id <> %s", recipeName.toLowerCase(), recipeId);
		Cursor cursor = db.query(TABLE_NAME, null, selection, null, null, null, null);

		if(cursor.getCount() > 0)
			returnValue = true;
		cursor.close();
		db.close();
		return returnValue;
	}

	
	public Recipe getRecipe(int id)
	{
		if (db == null || !db.isOpen())
		{
			db = getWritableDatabase();
		}
		
		Recipe recipe = new Recipe();
		// At most one row can match the _id, so the sort order has no effect.
		Cursor cursor = db.query(TABLE_NAME, null, "_id = " + id, null, null, null, "recipeName ASC");

		if(cursor != null)
		{
			cursor.moveToFirst();
			recipe.id = cursor.getInt(cursor.getColumnIndex("_id"));
			recipe.name = cursor.getString(cursor.getColumnIndex("recipeName"));
			recipe.description = cursor.getString(cursor.getColumnIndex("description"));
			recipe.recipeRatio = cursor.getInt(cursor.getColumnIndex("recipeRatio"));
			recipe.nicotineTargetAmount = cursor.getDouble(cursor.getColumnIndex("nicotineTargetAmount"));
			recipe.amountToMake = cursor.getDouble(cursor.getColumnIndex("amountToMake"));
			recipe.recipeAmountMode = Recipe.RecipeAmountMode.values()[cursor.getInt(cursor.getColumnIndex("recipeAmountMode"))];			
			recipe.recipeDetails  = new RecipeDetailData(_context).getRecipeDetails(recipe);
		}

		cursor.close();
		db.close();
		return recipe;
	}

	
	public void deleteRecipe(int id) {
		if (db == null || !db.isOpen())
		{
			db = getWritableDatabase();
		}

		RecipeDetailData recipeDetailData = new RecipeDetailData(_context);
		// Detail rows are deleted first, then the recipe row; the two live in separate databases,
		// so there is no shared transaction.
		recipeDetailData.deleteRecipeDetails(id);
		recipeDetailData.close();
		db.delete(TABLE_NAME, "_id = " + id, null);
		db.close();
	}
	

	/**
	 * Works only on the in-memory detail list, with no database access. It returns true at the
	 * first NICOTINE ingredient and false for an empty list.
	 */
	public boolean hasNicotineIngredient(Recipe recipe)
	{
		boolean returnValue = false;
		
		for(RecipeDetail detail : recipe.recipeDetails){
			if(detail.ingredient.ingredientType == Ingredient.IngredientType.NICOTINE){
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}


	/**** For Backups ****/
	public int importData()
	{
		// 10 means the restore succeeded; 11 means the backup could not be read or the database
		// file could not be written.
		int result  = 10;
		try {
			if(db == null){
				db = getWritableDatabase();
			}
			if(db.isOpen()){
				// The database is closed so its file is not held open while it is overwritten; the
				// path is still taken from the closed handle.
				db.close();
			}

			File sd = new File("/sdcard/Example Studio/eLiquid Recipe Manager/backup");
			String restore = sd.getPath() + "/" + DATABASE_NAME + ".backup";
			// Open the backup first so a missing backup leaves the database untouched
			InputStream myInputs = new FileInputStream(restore);
			OutputStream myOutput = new FileOutputStream(db.getPath());
			// Transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// Copies up to 1024 bytes at a time until read signals end of file with -1.
			while ((length = myInputs.read(buffer)) > 0){
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInputs.close();
		} 
		catch (FileNotFoundException e) {
			result = 11;
			e.printStackTrace();
		} 
		catch (IOException e) {
			result = 11;
			e.printStackTrace();
		}

		return result;
	}




	public int exportData()
	{
		// 8 means success and 9 means any file error; the detail store uses its own pair of codes
		// for the same steps.
		int result  = 8;
		try {
			if(db == null){
				db = getWritableDatabase();
			}
			if(db.isOpen()){
				db.close();
			}
			
			InputStream myInput = new FileInputStream(db.getPath());
			// Set the output file stream up in the backup folder
			File sd = new File("/sdcard/Example Studio/eLiquid Recipe Manager/backup");
			// mkdirs creates every missing folder along the backup path.
			if (!sd.exists()) {
				sd.mkdirs();
			}

			OutputStream myOutput = new FileOutputStream(sd.getPath() + "/" + DATABASE_NAME + ".backup");
			// Transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0){
				myOutput.write(buffer, 0, length);
			}

			// Close the streams

			myOutput.flush();
			myOutput.close();
			myInput.close();
		} 
		catch (FileNotFoundException e) {
			result = 9;
			e.printStackTrace();
		} 
		catch (IOException e) {
			result = 9;
			e.printStackTrace();
		}
		return result;
	}
	/**** For Backups ****/

}
