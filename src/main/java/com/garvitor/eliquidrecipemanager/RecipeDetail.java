/*
 * One ingredient line of a recipe: its ingredient, amount, owning recipe id and amount mode.
 */
package com.garvitor.eliquidrecipemanager;

import java.io.Serializable;

public class RecipeDetail implements Serializable {
	public int id;
	public int recipeId;
	public double amount;
	public Ingredient ingredient;
	public Recipe.RecipeAmountMode recipeAmountMode;
}
