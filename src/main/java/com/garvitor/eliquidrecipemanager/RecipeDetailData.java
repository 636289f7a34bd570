/*
 * Keeps each recipe's ingredient lines in a separate SQLite database, one row per ingredient with
 * its amount and the owning recipe's _id. RecipeData calls it to load, replace and delete a
 * recipe's lines, and each loaded line gets its Ingredient looked up through IngredientData.
 * Unlike RecipeData, its methods reopen the db field only when it is null. getRecipeDetails and
 * saveRecipeDetails close the handle when done, while the delete methods leave it open. The backup
 * methods mirror RecipeData's but use their own result codes.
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

public class RecipeDetailData extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "recipedetail";
	private static final String DATABASE_NAME = "ermRecipeDetail.db";
	private SQLiteDatabase db;
	private Context _context;

	public RecipeDetailData(Context context) {
		// The version is 33 and onUpgrade is empty, so raising the version would alter no existing
		// table.
		super(context, DATABASE_NAME, null, 33);
		_context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Under SQLite's rules the LONG type name gives the amount column NUMERIC affinity, so a
		// fractional amount such as 1.5 is kept as a real and read back with getDouble.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipeId INTEGER, recipeIngredientId INTEGER, recipeIngredientAmount LONG)");

		Cursor ResultCount = db.query(TABLE_NAME, null, null, null, null, null, null); 
		if(ResultCount.getCount() == 0){
			ResultCount.close();
			ContentValues newRecord = new ContentValues(); 
			// Seed lines for recipes 1 and 2, the ids a fresh recipe table gives its two seed
			// recipes; the ingredient ids refer to rows in the ingredient store.
			newRecord.put("recipeId", 1); 
			newRecord.put("recipeIngredientId", 1);
			newRecord.put("recipeIngredientAmount", 0);
			db.insert(TABLE_NAME, null, newRecord);
			newRecord.clear();
			newRecord.put("recipeId", 1); 
			newRecord.put("recipeIngredientId", 2);
			newRecord.put("recipeIngredientAmount", 15);
			db.insert(TABLE_NAME, null, newRecord);
			newRecord.clear();
			newRecord.put("recipeId", 1); 
			newRecord.put("recipeIngredientId", 4);
			newRecord.put("recipeIngredientAmount", 0);
			db.insert(TABLE_NAME, null, newRecord);
			newRecord.clear();
			newRecord.put("recipeId", 2); 
			newRecord.put("recipeIngredientId", 1);
			newRecord.put("recipeIngredientAmount", 0);
			db.insert(TABLE_NAME, null, newRecord);
			newRecord.clear();
			newRecord.put("recipeId", 2); 
			newRecord.put("recipeIngredientId", 3);
			newRecord.put("recipeIngredientAmount", 15);
			db.insert(TABLE_NAME, null, newRecord);
			newRecord.clear();
			newRecord.put("recipeId", 2); 
			newRecord.put("recipeIngredientId", 4);
			newRecord.put("recipeIngredientAmount", 0);
			db.insert(TABLE_NAME, null, newRecord);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public ArrayList<RecipeDetail> getRecipeDetails(Recipe recipe){

		if (db == null)
		{
			db = getWritableDatabase();
		}
		
		RecipeDetail recipeDetail;
		ArrayList<RecipeDetail> result = new ArrayList<RecipeDetail>();
		// Ordering by _id returns lines in the order saveRecipeDetails inserted them.
		Cursor cursor = db.query(TABLE_NAME, null, "recipeId = " + recipe.id, null, null, null, "_id ASC");

		while(cursor.moveToNext()) {
			recipeDetail = new RecipeDetail();
			recipeDetail.amount = cursor.getDouble(cursor.getColumnIndex("recipeIngredientAmount"));
			recipeDetail.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			recipeDetail.recipeId = cursor.getInt(cursor.getColumnIndex("recipeId"));
			// Each line opens IngredientData for its own lookup, so a recipe with n lines makes n
			// further queries.
			recipeDetail.ingredient = new IngredientData(_context).getIngredient(cursor.getInt(cursor.getColumnIndex("recipeIngredientId")));
			// The amount mode is not stored per line; each line takes it from the recipe passed
			// in.
			recipeDetail.recipeAmountMode = recipe.recipeAmountMode;
			result.add(recipeDetail);
		}

		cursor.close();
		db.close();
		return result;     
	}

	public void deleteRecipeDetails(int recipeId){
		if (db == null)
		{
			db = getWritableDatabase();
		}
		// Does not close the handle; RecipeData.deleteRecipe calls close on this helper
		// afterwards.
		db.delete(TABLE_NAME, "recipeId = "+recipeId, null);		
	}

	public void deleteIngredientFromRecipeDetails(int ingredientId){
		if (db == null)
		{
			db = getWritableDatabase();
		}
		// Removes that ingredient from every recipe at once.
		db.delete(TABLE_NAME, "recipeIngredientId = "+ingredientId, null);		
	}

	
	public void saveRecipeDetails(Recipe recipe)
	{
		if (db == null)
		{
			db = getWritableDatabase();
		}

		// Saving replaces everything: the recipe's old lines are removed and the current list is
		// written. A null or empty list therefore leaves the recipe with no lines.
		deleteRecipeDetails(recipe.id);
		if(recipe.recipeDetails != null){
			for (RecipeDetail detail : recipe.recipeDetails) {
				ContentValues newRecord = new ContentValues(); 
				newRecord.put("recipeId", recipe.id); 
				// Every line needs its ingredient set, but only the ingredient's id is stored.
				newRecord.put("recipeIngredientId", detail.ingredient.id);
				newRecord.put("recipeIngredientAmount", detail.amount);
				db.insert(TABLE_NAME, null, newRecord);
			}
		}
		db.close();
	}

	/**** For Backups ****/
	public int importData()
	{
		// 14 means a successful restore and 15 means a file error.
		int result  = 14;
		try {
			if(db == null){
				db = getWritableDatabase();
			}
			if(db.isOpen()){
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
			while ((length = myInputs.read(buffer)) > 0){
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInputs.close();
		} 
		catch (FileNotFoundException e) {
			result = 15;
			e.printStackTrace();
		} 
		catch (IOException e) {
			result = 15;
			e.printStackTrace();
		}

		return result;
	}

	public int exportData()
	{
		// 12 means a successful backup and 13 means a file error.
		int result  = 12;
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
			result = 13;
			e.printStackTrace();
		} 
		catch (IOException e) {
			result = 13;
			e.printStackTrace();
		}
		
		// Reopens the handle after the copy, since the other methods here reopen it only when it
		// is null.
		db = getWritableDatabase();
		return result;
	}
	/**** For Backups ****/

}
