/*
 * Binds a list of Recipe objects to list rows, showing only each recipe's name. getView reuses a
 * passed-in row or builds a new one by inflating the given layout resource into a fresh
 * LinearLayout, then fills the name text view.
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

/**
 * RecipeAdapter is used to provide the functionality to display the recipe information on a
 * listview element.  The listview only holds the name of the recipe.
 *
 */

public class RecipeAdapter extends ArrayAdapter<Recipe> {
    private Context mContext;
    private String response;
    private int resource;
    public ArrayList<Recipe> mItems;

    public RecipeAdapter(Context context, int resource, ArrayList<Recipe> items) {
        super(context, resource, items);
        this.resource = resource;
        mItems = items;
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent)
    {
        LinearLayout recipeView;

        Recipe recipe = getItem(pos);

        if(inView == null)
        {
            recipeView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(inflater);
            // Inflating with attachToRoot true places the layout inside recipeView, so each
            // returned row is the LinearLayout wrapper; reused rows are cast back to that type.
            vi.inflate(resource, recipeView, true);
        }
        else
        {
            recipeView = (LinearLayout) inView;
        }

        // Get the recipe name
        TextView tvRecipeName = (TextView)recipeView.findViewById(R.id.recipeListItemName);
        tvRecipeName.setText(recipe.name);

        // Every row gets the same dark background, set on each bind rather than only when the row
        // is created.
        tvRecipeName.setBackgroundColor(Color.parseColor("#0B0B3B"));

        return recipeView;

    }
}
