/*
 * Serializable record of one saved recipe: its name, description, target nicotine, amount mode,
 * quantity to make, ratio and list of detail rows.
 */
package com.garvitor.eliquidrecipemanager;

import java.io.Serializable;
import java.util.ArrayList;

public class Recipe implements Serializable {
	public int id;
	public String name;
	public String description;
	public double nicotineTargetAmount;	
	public RecipeAmountMode recipeAmountMode;
	public double amountToMake;
	public int recipeRatio;	
	public ArrayList<RecipeDetail> recipeDetails;

    public enum RecipeAmountMode {
	    Percentage, // entire recipe is made up of percentages
	    Drops
	}
}
