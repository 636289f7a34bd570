/*
 * Shows all recipes sorted by name and sends the user to CreateRecipeActivity to add or edit one.
 * It passes ActivityMode 0 for a new recipe, or 1 together with the recipe's id under "Oid" for an
 * edit. The list is reloaded from RecipeData and given a fresh adapter in onCreate, in onResume
 * and after a delete, so changes made on the other screen appear on return. A long press opens a
 * context menu with edit and remove; remove asks for confirmation before deleting the recipe and
 * its ingredient lines.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class RecipeListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnLongClickListener, AdapterView.OnItemLongClickListener {

	private RecipeData recipeData;
	private ListView listView;
	private ArrayList<Recipe> recipeList;
	private RecipeAdapter recipeAdapter;
	private int selected = -1;
	private static final String TAG = "Ingredient Type";
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipelist);
		
		recipeData = new RecipeData(this);
		
		Button addRecipeButton = (Button) findViewById(R.id.AddNewRecipeButton);
		addRecipeButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.RecipeListView);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		registerForContextMenu(listView);
		
		mContext = this;
		
		recipeList = recipeData.getAllRecipes();
		recipeAdapter = new RecipeAdapter(this, R.layout.recipelist_item, recipeList);
		listView.setAdapter(recipeAdapter);
		

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here picks up recipes added, changed or removed in CreateRecipeActivity while
		// this screen was paused.
		recipeList = recipeData.getAllRecipes();
		recipeAdapter = new RecipeAdapter(this, R.layout.recipelist_item, recipeList);
		listView.setAdapter(recipeAdapter);
	}

	public void onClick(View v) {
		Intent i = new Intent(this, CreateRecipeActivity.class);
		Bundle b = new Bundle();
		b.putInt("ActivityMode", 0);
		i.putExtras(b);
		startActivity(i);
	}

	/**
	 * Starts the same new-recipe screen as the add button.
	 */
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(this, CreateRecipeActivity.class);
		Bundle b = new Bundle();
		b.putInt("ActivityMode", 0);
		i.putExtras(b);
		startActivity(i);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are Recipe objects, so the tapped row's id can be passed on for
		// editing.
		Recipe recipe = (Recipe)listView.getItemAtPosition(position);
		Intent i = new Intent(this, CreateRecipeActivity.class);
		Bundle b = new Bundle();
		b.putInt("ActivityMode", 1);
		b.putInt("Oid", recipe.id);
		i.putExtras(b);
		startActivity(i);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.recipe_item_menu, menu);
	}

	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		// Declared final so the confirmation handler below can still read the pressed row's
		// position after the dialog is answered.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.editRecipeItem:
			Recipe recipe = (Recipe)listView.getItemAtPosition(info.position);

			Intent i = new Intent(this, CreateRecipeActivity.class);
			Bundle b = new Bundle();
			b.putInt("ActivityMode", 1);
			b.putInt("Oid", recipe.id);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.removeRecipeItem:
			Log.i("Amount of Ingredient", "show Dialog ButtonClick");  
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Are you sure you want to delete this recipe?");
			builder.setCancelable(true)
			.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							})
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											// After the delete, the list is rebuilt from the
											// database rather than by removing the one item from
											// the adapter.
											RecipeData recipeData = new RecipeData(RecipeListActivity.this);
											Recipe recipe = (Recipe)listView.getItemAtPosition(info.position);
											recipeData.deleteRecipe(recipe.id);
											recipeList = recipeData.getAllRecipes();
											recipeAdapter = new RecipeAdapter(RecipeListActivity.this, R.layout.recipelist_item, recipeList);
											listView.setAdapter(recipeAdapter);
										}
									});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		default:
			result = false;
		}

		return result;
	}




	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * Returning false leaves the long press unhandled, so the context menu registered on the list
	 * is shown.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

}
