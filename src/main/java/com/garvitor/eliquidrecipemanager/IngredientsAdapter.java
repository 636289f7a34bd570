/*
 * Turns each Ingredient into a list row. It reuses or inflates the row view, fills in the name,
 * brand and base text, and then paints all three text views in one colour chosen by ingredient
 * type. The layout id given to the constructor is kept so that each new row can be inflated from
 * it.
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

import java.util.List;

/**
 * Row adapter for ingredient lists: name, brand and a short base text (with the strength for
 * nicotine), coloured by ingredient type.
 */
public class IngredientsAdapter extends ArrayAdapter<Ingredient> {

	private int resource;

	public IngredientsAdapter(Context context, int resource, List<Ingredient> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ingredientView;
		Ingredient ingredient = getItem(position);

		// A new row is a LinearLayout wrapper with the layout inflated inside it; a recycled
		// convertView is cast back to LinearLayout, so it must have come from this adapter.
		if (convertView == null) {
			ingredientView = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, ingredientView, true);
		} else {
			ingredientView = (LinearLayout) convertView;
		}

		TextView tvIngredientName = (TextView) ingredientView.findViewById(R.id.ingredientListItemName);
		TextView tvIngredientBrandName = (TextView) ingredientView.findViewById(R.id.ingredientListItemBrand);
		TextView tvIngredientPercentage = (TextView) ingredientView.findViewById(R.id.ingredientListItemPercentage);

		tvIngredientName.setText(ingredient.name);
		tvIngredientBrandName.setText(ingredient.brand.name);

		// A blend shows its split, as "70% PG - 30% VG"; nicotine leads with its strength.
		String base = ingredient.baseType == Ingredient.BaseType.BLEND
				? String.format("%s%% PG - %s%% VG", ingredient.blend1percentage, ingredient.blend2percentage)
				: ingredient.baseType.toString();
		// The strength goes in front of the base text, so a strength of 48.0 gives "48.0 mg/ml "
		// followed by that text.
		if (ingredient.ingredientType == Ingredient.IngredientType.NICOTINE) {
			base = String.format("%s mg/ml %s", ingredient.nicotineBaseValue, base);
		}
		tvIngredientPercentage.setText(base);

		int color;
		// Fillers and flavors each get their own colour; every other type, nicotine included,
		// falls through to the default colour.
		switch (ingredient.ingredientType) {
		case FILLER:
			color = Color.parseColor("#0B0B3B");
			break;
		case FLAVOR:
			color = Color.parseColor("#0B3B17");
			break;
		default:
			color = Color.parseColor("#8A0808");
			break;
		}
		tvIngredientName.setBackgroundColor(color);
		tvIngredientBrandName.setBackgroundColor(color);
		tvIngredientPercentage.setBackgroundColor(color);

		return ingredientView;
	}
}
