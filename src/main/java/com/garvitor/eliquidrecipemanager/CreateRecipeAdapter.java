/*
 * Shows each RecipeDetail of a recipe being built as a list row: ingredient name, brand and, for
 * flavors only, an amount, with all three cells tinted by ingredient type. getView reuses or
 * builds the row, fills it from the item, and calls buildAmountString for the amount text. mItems
 * is the same list handed to ArrayAdapter, so what remove takes out is no longer returned by
 * getItem.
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

public class CreateRecipeAdapter extends ArrayAdapter<RecipeDetail> {

		private int resource;
	    private String response;
	    private Context mContext;
	    public ArrayList<RecipeDetail> mItems;

	    public CreateRecipeAdapter(Context context, int resource, ArrayList<RecipeDetail> items) {
	        super(context, resource, items);
	        this.resource = resource;
	        mItems = items;
	        mContext = context;
	    }
	    
	    /**
	     * Removes by index from the list shared with ArrayAdapter; an index outside the list makes
	     * ArrayList throw.
	     */
	    public void remove(int position){
	    	mItems.remove(position);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	LinearLayout recipeDetailView = null;
	    	RecipeDetail recipeDetail = getItem(position);
	    	
	        // A fresh row is a LinearLayout with the item layout inflated into it, so the cast in
	        // the else branch holds for rows this adapter built.
	        if(convertView == null) {
	        	recipeDetailView = new LinearLayout(getContext());
	            String inflater = Context.LAYOUT_INFLATER_SERVICE;
	            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
	            vi.inflate(resource, recipeDetailView, true);
	        } else {
	        	recipeDetailView = (LinearLayout)convertView;
	        }
	        
	        TextView tvIngredientName = (TextView) recipeDetailView
					.findViewById(R.id.recipeIngredientListItemName);
	        TextView tvIngredientBrandName = (TextView) recipeDetailView
					.findViewById(R.id.recipeIngredientListItemBrand);
	        TextView tvIngredientPercentage = (TextView) recipeDetailView
					.findViewById(R.id.recipeIngredientListItemPercentage);
	        
			tvIngredientName.setText(recipeDetail.ingredient.name);
			tvIngredientBrandName.setText(recipeDetail.ingredient.brand.name);
			
			if(recipeDetail.ingredient.ingredientType == Ingredient.IngredientType.FLAVOR){
				tvIngredientPercentage.setText(buildAmountString(recipeDetail));
			}
			else{
				// Clearing the text matters because a recycled row may still hold a flavor's
				// amount.
				tvIngredientPercentage.setText(null);
			}
			
			// Each of the three types gets one colour on all three cells; any other type leaves
			// whatever background a recycled row already had.
			switch(recipeDetail.ingredient.ingredientType){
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
	     * Formats the amount by its mode: an amount printed as 2.5 gives "2.5 Drops" or "2.5%",
	     * since the doubled percent sign prints a single one. A mode outside the two cases returns
	     * the empty string.
	     */
	    private String buildAmountString(RecipeDetail recipeDetail) {
	    	String amountString = new String();
	    	switch(recipeDetail.recipeAmountMode)
	    	{
	    	case Drops:
	    		amountString = String.format("%s Drops", recipeDetail.amount);
	    		break;
	    	case Percentage:
	    		amountString = String.format("%s%%", recipeDetail.amount);
	    		break;
	    	}
	    	
	    	return amountString;
		}
}
