/*
 * Lets the user pick one ingredient of a single type for a recipe and hands the choice back to the
 * starting activity as a result. The caller passes IngredientMode (0 flavor, 1 filler, 2 nicotine)
 * and an ExclusionList of ids to leave out, and onCreate loads the matching ingredients through
 * IngredientData into the list. A tap on a filler or nicotine item returns at once, while a flavor
 * tap first opens a dialog for the amount and returns only once a number is entered.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CreateRecipeIngredientListActivity extends ListActivity implements AdapterView.OnItemClickListener, android.content.DialogInterface.OnClickListener {
	private List<Ingredient> ingredientList;
	private IngredientData ingredientData = new IngredientData(this);
	private ListView listView;
	private IngredientsAdapter ingredientsAdapter;
	private int ingredientMode;
	private ArrayList<Integer> exclusionList = new ArrayList<Integer>();
	/**
	 * Last amount parsed from the dialog; it is read only while building the result.
	 */
	private double amount;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        // The caller must supply these extras; when the IngredientMode key is absent getInt gives
        // 0, which means flavor mode.
        ingredientMode = extras.getInt("IngredientMode");
        exclusionList = extras.getIntegerArrayList("ExclusionList");
        
        listView = getListView();
		listView.setOnItemClickListener(this);

        ingredientList = ingredientData.getIngredientsOfType(getIngredientType(ingredientMode), exclusionList);
		ingredientsAdapter = new IngredientsAdapter(this, R.layout.ingredientlist_item, ingredientList);
        listView.setAdapter(ingredientsAdapter);
    }

	/**
	 * Listener for the amount dialog's Cancel button; nothing is needed here because the dialog
	 * dismisses itself and the list stays open for another pick.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Mode 0 is flavor, the only type whose recipe entry needs an amount.
		if(ingredientMode == 0){
			Log.i("Amount of Ingredient", "show Dialog ButtonClick");
			 // custom dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(CreateRecipeIngredientListActivity.this);
			builder.setTitle("Set Ingredient Amount");
			LayoutInflater inflater = getLayoutInflater();
			final View dialogView = inflater.inflate(R.layout.createrecipeingredientamount, null);
			builder.setCancelable(true).setView(dialogView)
					.setNegativeButton("Cancel", this)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(which != DialogInterface.BUTTON_NEGATIVE){
								EditText editText = (EditText)dialogView.findViewById(R.id.CreateRecipeIngredientAmountEditText);
								if(editText != null)
								{
									String enteredAmount = editText.getText().toString();
									// An empty entry, or one that is no number, only shows a toast;
									// the dialog still closes and the activity stays open, so the
									// user can pick again.
									try {
										amount = Double.parseDouble(enteredAmount);
									} catch (NumberFormatException nfe) {
										enteredAmount = "";
									}
									if(enteredAmount.length() != 0)
									{
										// The launching intent is reused as the result, so the
										// caller gets its own extras back along with IngredientId
										// and Amount.
										Intent i = CreateRecipeIngredientListActivity.this.getIntent();
										i.putExtra("IngredientId", ((Ingredient)listView.getItemAtPosition(position)).id);
										i.putExtra("Amount", amount);
										setResult(RESULT_OK, i);
										finish();
									}
									else {
										Toast.makeText(CreateRecipeIngredientListActivity.this, "You must enter an amount value for a flavoring", Toast.LENGTH_LONG).show();
									}
								}
							}
						}
			    	});

			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			// Filler and nicotine picks return only IngredientId, with no Amount extra.
			Intent i = CreateRecipeIngredientListActivity.this.getIntent();
			i.putExtra("IngredientId", ((Ingredient)listView.getItemAtPosition(position)).id);
			setResult(RESULT_OK, i);
			finish();
		}

	}
	
	/**
	 * Maps the mode number to a type; any number other than 1 or 2 falls back to FLAVOR.
	 */
	private Ingredient.IngredientType getIngredientType(int ingredientMode)
	{
		switch(ingredientMode){
		case 0:
			return Ingredient.IngredientType.FLAVOR;
		case 1:
			return Ingredient.IngredientType.FILLER;
		case 2:
			return Ingredient.IngredientType.NICOTINE;
		}
		
		return Ingredient.IngredientType.FLAVOR;
	}
}
