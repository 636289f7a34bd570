/*
 * Lists stored ingredients under a spinner filter and starts NewIngredientActivity to add or edit
 * one. Adding goes through a single-choice dialog of ingredient types, whose tapped index becomes
 * IngredientMode with ActivityMode 0. Tapping a listed ingredient opens it with ActivityMode 1 and
 * its id as Oid. Each filter change, and each resume, builds a fresh adapter from the ingredients
 * of the chosen filter.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;

public class EditIngredientsActivity extends Activity implements View.OnClickListener, android.content.DialogInterface.OnClickListener, 
																	AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private IngredientData ingredientData;
	private ListView listView;
	private IngredientsAdapter ingredientsAdapter;
	/**
	 * Passed as the checked item of the type dialog; -1 leaves no choice checked, and nothing here
	 * changes it.
	 */
	private int selected = -1;
	private Context mContext;
	private static final String TAG = "Ingredient Type";
	private List<Ingredient> ingredientList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ingredientlist);
		ingredientData = new IngredientData(this);
		
		Button addIngredientButton = (Button) findViewById(R.id.AddNewIngredientButton);
		addIngredientButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.IngredientListView);
		listView.setOnItemClickListener(this);
		
		// Kept so the dialog builder in onClick gets the activity as its context.
		mContext = this;
		
		ingredientList = ingredientData.getAllIngredients();
		ingredientsAdapter = new IngredientsAdapter(this, R.layout.ingredientlist_item, ingredientList);
		listView.setAdapter(ingredientsAdapter);
		
		Spinner spinner = (Spinner) findViewById(R.id.IngredientFilterList);
		spinner.setOnItemSelectedListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Reloads the list under the chosen filter each time the screen returns, so additions and
	 * edits made in NewIngredientActivity show up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Spinner spinner = (Spinner) findViewById(R.id.IngredientFilterList);
		onItemSelected(spinner, null, spinner.getSelectedItemPosition(), 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.AddNewIngredientButton:
			Log.i(TAG, "show Dialog ButtonClick");
			  AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			  builder.setTitle("Choose Ingredient Type");
			  CharSequence[] choiceList = { "Nicotine", "Flavor", "Filler" };
			  // This activity handles both a tapped choice and Cancel, so its DialogInterface
			  // onClick tells them apart by the which value.
			  builder.setSingleChoiceItems(choiceList, selected, this)
				.setCancelable(true)
		    	.setNegativeButton("Cancel", this);
			 AlertDialog alert = builder.create();
			 alert.show();

			break;

		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A tapped choice gives its index (0 Nicotine, 1 Flavor, 2 Filler), which is passed on as
		// IngredientMode; Cancel gives BUTTON_NEGATIVE and only closes the dialog. The explicit
		// dismiss is needed because tapping a single-choice item does not close the dialog by
		// itself.
		if(which != DialogInterface.BUTTON_NEGATIVE){
			dialog.dismiss();
	
			Intent i = new Intent(this, NewIngredientActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("IngredientMode", which);
			bundle.putInt("ActivityMode", 0);
			i.putExtras(bundle);
			startActivity(i);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Ingredient selectedIngredient = (Ingredient)listView.getItemAtPosition(position);
		Intent i = new Intent(this, NewIngredientActivity.class);
		Bundle bundle = new Bundle();
		// The type's ordinal is sent as the mode, together with the id of the ingredient
		// NewIngredientActivity is to edit.
		bundle.putInt("IngredientMode", selectedIngredient.ingredientType.ordinal());
		bundle.putInt("ActivityMode", 1);
		bundle.putInt("Oid", selectedIngredient.id);
		i.putExtras(bundle);
		startActivity(i);
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Spinner position 0 lists every ingredient, and 1 to 3 filter by nicotine, flavor and
		// filler with no exclusion list. Any other position keeps the previous list, which is
		// still wrapped in a new adapter below.
		switch(position)
		{
		case 0:
			ingredientList = ingredientData.getAllIngredients();
			break;
		case 1:
			ingredientList = ingredientData.getIngredientsOfType(Ingredient.IngredientType.NICOTINE, null);
			break;
		case 2:
			ingredientList = ingredientData.getIngredientsOfType(Ingredient.IngredientType.FLAVOR, null);
			break;
		case 3:
			ingredientList = ingredientData.getIngredientsOfType(Ingredient.IngredientType.FILLER, null);
			break;
		}
		
		ingredientsAdapter = new IngredientsAdapter(this, R.layout.ingredientlist_item, ingredientList);
		listView.setAdapter(ingredientsAdapter);
		
	}

	/**
	 * Nothing to do when the selection clears; the list keeps its last contents.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
