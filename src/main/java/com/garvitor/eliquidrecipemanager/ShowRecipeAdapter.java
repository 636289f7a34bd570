/*
 * Binds each RecipeDetail to a list row, inflating the row layout into a new LinearLayout or
 * reusing a recycled one. It fills in ingredient and brand names, shows an amount only for
 * flavors, and colors all three text cells by ingredient type. mItems holds the list that was
 * handed to the superclass.
 */
package com.garvitor.eliquidrecipemanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ShowRecipeAdapter extends ArrayAdapter<RecipeDetail> {

	/**
	 * The layout id passed in as textViewResourceId, used here as the whole row layout to inflate.
	 */
	private int resource;
	private String response;
	private Context mContext;
	
	public ArrayList<RecipeDetail> mItems;
	
	public ShowRecipeAdapter(Context context, int textViewResourceId, ArrayList<RecipeDetail> recipeDetails) {
		super(context, textViewResourceId, recipeDetails);
		
		resource = textViewResourceId;
		mItems = recipeDetails;
		mContext = context;
		
	}

	public void remove(int id) {
		mItems.remove(id);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RecipeDetail recipeDetail = getItem(position);
		
		LinearLayout recipeDetailView;
		
		// With attachToRoot true the layout goes inside the new LinearLayout, so the row view is
		// that wrapper; this is why a recycled convertView can be cast back to LinearLayout.
		if(convertView == null) {
			recipeDetailView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(resource, recipeDetailView, true);
		} else {
			recipeDetailView = (LinearLayout) convertView; 
		}
		
		TextView tvIngredientName = (TextView) recipeDetailView.findViewById(R.id.recipeIngredientListItemName);
		TextView tvIngredientBrandName = (TextView) recipeDetailView.findViewById(R.id.recipeIngredientListItemBrand);
		TextView tvIngredientPercentage = (TextView) recipeDetailView.findViewById(R.id.recipeIngredientListItemPercentage);
		
		tvIngredientName.setText(recipeDetail.ingredient.name);
		tvIngredientBrandName.setText(recipeDetail.ingredient.brand.name);

		if(recipeDetail.ingredient.ingredientType == Ingredient.IngredientType.FLAVOR) {
			tvIngredientPercentage.setText(buildAmountString(recipeDetail));
		} else {
			// Clearing the text keeps a recycled row from still showing an earlier flavor's
			// amount.
			tvIngredientPercentage.setText(null);
		}
	
		// Each listed type sets the same color on all three cells, replacing the background a
		// recycled row had before.
		switch(recipeDetail.ingredient.ingredientType) {
		case FILLER:
			tvIngredientName.setBackgroundColor(Color.parseColor("#0B0B3B"));
			tvIngredientBrandName.setBackgroundColor(Color.parseColor("#0B0B3B"));
			tvIngredientPercentage.setBackgroundColor(Color.parseColor("#0B0B3B"));
			break;
		case FLAVOR:
			tvIngredientName.setBackgroundColor(Color.parseColor("#0B3B17"));
			tvIngredientBrandName.setBackgroundColor(Color.parseColor("#0B3B17"));
			tvIngredientPercentage.setBackgroundColor(Color.parseColor("#0B3B17"));
			break;
		case NICOTINE:
			tvIngredientName.setBackgroundColor(Color.parseColor("#8A0808"));
			tvIngredientBrandName.setBackgroundColor(Color.parseColor("#8A0808"));
			tvIngredientPercentage.setBackgroundColor(Color.parseColor("#8A0808"));
			break;
		}	
		return recipeDetailView;
	}
	
	
	/**
	 * Formats the amount with its mode: Drops adds " Drops", Percentage adds a percent sign, and
	 * any other mode gives an empty string.
	 */
	private String buildAmountString(RecipeDetail recipeDetail) {
		String amountString = new String();
		
		switch(recipeDetail.recipeAmountMode) {
		case Drops:
			amountString = String.format("%s Drops", recipeDetail.amount);
			break;
		case Percentage:
			amountString = String.format("%s%%", recipeDetail.amount);
			break;
		default:
			break;
		}
		
		return amountString;
	}
}
