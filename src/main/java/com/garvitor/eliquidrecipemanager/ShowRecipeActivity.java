package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Shows one recipe scaled to its target volume, with a row per ingredient giving millilitres,
 * drops and percent. The fields below build up across getCalculationValues calls, so the order in
 * which ingredients are processed matters.
 */
public class ShowRecipeActivity extends Activity implements View.OnClickListener {

	
	private double defaultDropsPerML;
	private double defaultPGDropsPerML;
	private double defaultVGDropsPerML;
	private double defaultVGCost;
	private double defaultPGCost;
	private LinearLayout mainLayout;
	private Recipe recipe;
	private double targetVolume;
	private double targetNicPercentage;
	/**
	 * Running percent of the target volume taken by flavors and nicotine. Fillers are given 100
	 * minus this.
	 */
	private double amountUsed;
	/**
	 * Percent of the target volume already supplied as PG or VG by flavors and nicotine. Used to
	 * size the PG and VG top-up.
	 */
	private double amountPGUsed = 0;
	private double amountVGUsed = 0;
	private double totalCost = 0;
	private ArrayList<String> emailBody = new ArrayList<String>();
	
	public static String newline = System.getProperty("line.separator"); 
	
	 /**
	  * Destroys the ad view together with the activity so it releases what it holds.
	  */
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        AdLayout adview = ((AdLayout) this.findViewById(R.id.adView));
	        if (adview != null) {
	            adview.destroy();
	        }
	    }

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showrecipe);
		
		// Initializes the Ad Amazon SDK
	    AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
	    AdLayout adview = (AdLayout) this.findViewById(R.id.adView);
	    AdTargetingOptions adOptions = new AdTargetingOptions();
	    adview.loadAd(adOptions);   
				
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ShowRecipeActivity.this);
		
		// Preferences are stored as strings and parsed here, so a non-numeric value throws
		// NumberFormatException. Missing keys fall back to "20".
		defaultDropsPerML = Double.parseDouble(preferences.getString("dropsperml", "20"));
		defaultPGDropsPerML = Double.parseDouble(preferences.getString("pgdropsperml", "20"));
		defaultVGDropsPerML = Double.parseDouble(preferences.getString("vgdropsperml", "20"));
		defaultVGCost = Double.parseDouble(preferences.getString("vgdefaultcost", "20"));
		defaultPGCost = Double.parseDouble(preferences.getString("pgdefaultcost", "20"));
		mainLayout = (LinearLayout) findViewById(R.id.ShowRecipeMainLayout);
		recipe = (Recipe) getIntent().getSerializableExtra("recipe");
		
		// add gap between recipe and recipe breakdown in the email body
		emailBody.add("<p>");
		// Every percentage below divides by targetVolume, so a zero volume yields NaN or infinite
		// values.
		targetVolume = recipe.amountToMake;
		targetNicPercentage = recipe.nicotineTargetAmount;
		
		// build the recipe name textview
		TextView recipeNameTextView = (TextView) findViewById(R.id.ShowRecipeNameTextView);
		recipeNameTextView.setText(recipe.name);
		
		// set fillers aside; they need to be done last.  If there is no filler then
		// figure out the PG and VG ratio that will be needed based on the mix required in parameters
		ArrayList<RecipeDetail> fillers = new ArrayList<RecipeDetail>();
		// Non-filler ingredients run first because they add to amountUsed, amountPGUsed and
		// amountVGUsed. A filler computed earlier would see only a partial total.
		for(RecipeDetail detail : recipe.recipeDetails) {
			if(detail.ingredient.ingredientType == Ingredient.IngredientType.FILLER) {
				fillers.add(detail);
				continue;
			} else {
				String[] value = getCalculationValues(detail);
				
				// Nicotine rows are left out of the email body. Other non-filler rows are listed
				// with their percentage.
				if(detail.ingredient.ingredientType != Ingredient.IngredientType.NICOTINE) {
					emailBody.add(value[2] + " - " + detail.ingredient.name + " - " + detail.ingredient.brand.name + "<br>");
				}
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout myRoot = new LinearLayout(this);

				// With a parent and no attach flag, inflate attaches the row to myRoot and returns
				// myRoot, so each row sits in its own wrapper.
				LinearLayout recipeViewItem = (LinearLayout) inflater.inflate(R.layout.showrecipeitem, myRoot);

				// Show the Ingredient name
				TextView ingredientNameTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeIngredientName);
				ingredientNameTextView.setText(detail.ingredient.name);

				// Show the ML Value needed
				TextView MlValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeMLValue);
				MlValueTextView.setText(value[0]);

				// Show the Drops Value needed
				TextView DropsValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeDropsValue);
				DropsValueTextView.setText(value[1]);

				// Show the percentage for the ingredient
				TextView PercentageValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipePercentageValue);
				PercentageValueTextView.setText(value[2]);

				// Add the row to the main layout
				mainLayout.addView(recipeViewItem);
			}
		}
		
		
		// With no filler, PG and VG rows make up the remainder. currentRatio is the VG percent and
		// PG gets 100 minus it.
		if(fillers.size() == 0) {
			
			// Check the ratio to see if either is out of bounds based on input ingredients
			double ratioMinimumValue = (int) amountVGUsed;
			double ratioMaximumValue = 100 - (int) amountPGUsed;
			double currentRatio = recipe.recipeRatio;
			
			if(currentRatio < ratioMinimumValue) {
				currentRatio = ratioMinimumValue;
			} else if(currentRatio > ratioMaximumValue){
				currentRatio = ratioMaximumValue;
			}
			
			// Now check the PG amount to make sure it can make up the remainder of the recipe
			double PGAmountLeft = round(((100 - currentRatio - amountPGUsed) * targetVolume  / 100), 4);
			// If the base already used exceeds its share, the remainder is shown as 0 ml rather
			// than a negative amount.
			if(PGAmountLeft < 0) { PGAmountLeft = 0; }
			double PGCost = round(PGAmountLeft * defaultPGCost, 2);
			totalCost = totalCost + PGCost;

			// Now figure out the drops from that
			String PGDropsNeeded = NumberFormat.getNumberInstance().format(round(PGAmountLeft * defaultPGDropsPerML, 0));
			
			// build up the PG Percentage
			String PGPercentageString = String.format("%s%%", round(100 * (PGAmountLeft / targetVolume), 4));
			
			// Now check the VG amount
			double VGAmountLeft = round(((currentRatio - amountVGUsed) * targetVolume / 100), 4);
			if(VGAmountLeft < 0) { VGAmountLeft = 0; }
			double VGCost = round(VGAmountLeft * defaultVGCost, 2);
			totalCost = totalCost + VGCost;
			
			// Now figure out the drops
			String VGDropsNeeded = NumberFormat.getNumberInstance().format(round(VGAmountLeft * defaultVGDropsPerML, 0));
			
			// Percentages are recomputed from the rounded millilitres, so 6 ml of 30 ml shows as
			// 20.0%.
			String VGPercentageString = String.format("%s%%", round(100 * (VGAmountLeft / targetVolume), 4));
			
			// Add the PG and VG ingredients to the recipe list
			for (int i=0; i<2; i++) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout myRoot = new LinearLayout(this);

				LinearLayout recipeViewItem = (LinearLayout) inflater.inflate(R.layout.showrecipeitem, myRoot);

				// Show the Ingredient name
				TextView nameValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeIngredientName);
				// Pass 0 builds the PG row and pass 1 the VG row.
				nameValueTextView.setText(i == 0 ? "PG" : "VG");

				// Show the ML Value needed
				TextView mlValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeMLValue);
				mlValueTextView.setText(i == 0 ? String.valueOf(PGAmountLeft) : String.valueOf(VGAmountLeft));

				// Show the Drops Value needed
				TextView DropsValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeDropsValue);
				DropsValueTextView.setText(i == 0 ? PGDropsNeeded : VGDropsNeeded);

				// Show the percentage for the ingredient
				TextView PercentageValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipePercentageValue);
				PercentageValueTextView.setText(i == 0 ? PGPercentageString : VGPercentageString);

				// Add the row to the main layout
				mainLayout.addView(recipeViewItem);

			}
		} else {
			// all fillers have to be done now if the fillers number more than 0
			for(RecipeDetail detail : fillers) {
				
				// Every filler is given the same whole remainder, 100 minus amountUsed.
				String[] value = getCalculationValues(detail);
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout myRoot = new LinearLayout(this);

				LinearLayout recipeViewItem = (LinearLayout) inflater.inflate(R.layout.showrecipeitem, myRoot);

				// Show the Ingredient name
				TextView ingredientNameTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeIngredientName);
				ingredientNameTextView.setText(detail.ingredient.name);

				// Show the ML Value needed
				TextView MlValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeMLValue);
				MlValueTextView.setText(value[0]);

				// Show the Drops Value needed
				TextView DropsValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipeDropsValue);
				DropsValueTextView.setText(value[1]);

				// Show the percentage for the ingredient
				TextView PercentageValueTextView = (TextView) recipeViewItem.findViewById(R.id.ShowRecipePercentageValue);
				PercentageValueTextView.setText(value[2]);

				// Add the row to the main layout
				mainLayout.addView(recipeViewItem);		
			}
		}

		// Display the Amount to make and Nic Strength
		TextView TotalAmountValue = (TextView) findViewById(R.id.TotalAmountCreatedValue);
		TotalAmountValue.setText(String.valueOf(targetVolume) + "ML");

		TextView TotalNicStrengthValue = (TextView) findViewById(R.id.TotalNicStrengthValue);
		TotalNicStrengthValue.setText(String.valueOf(targetNicPercentage) + "MG/ML");
		
		// Keeps the screen awake while the recipe is shown. The preference defaults to on.
		if(preferences.getBoolean("leavecalculatedrecipescreenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		
		emailBody.add("</p><p>Recipe built using eLiquid Recipe Manager Pro for Android</p>");
		
	}

	// Calculate and figure out the nic amount, put in ML, time, and %
	private String[] getCalculationValues(RecipeDetail detail) {
		// Returns ml, drops, percent text and cost text. Types not handled below leave "0" in the
		// first three slots and null in the fourth.
		String[] value = new String[4];
		value[0] = "0";
		value[1] = "0";
		value[2] = "0";
		
		double currentAmount = 0;
		
	switch(detail.ingredient.ingredientType) {
		case FILLER:
			// Example: if flavors and nicotine used 15%, a 30 ml target gives 30*85/100 = 25.5 ml.
			double percentageLeftToUse = 100 - amountUsed;
			currentAmount = round(targetVolume * (percentageLeftToUse / 100), 2);
			
			// Output the ML Amount to use
			value[0] = String.valueOf(currentAmount);
			
			// Output the drops needed for this amount
			if(detail.ingredient.dropsPerMl > 0) {
				// The ingredient's own drops per ml is used when it is positive. Otherwise the
				// general preference applies.
				value[1] = NumberFormat.getNumberInstance().format(round(detail.ingredient.dropsPerMl * currentAmount, 0));
			} else {
				value[1] = NumberFormat.getNumberInstance().format(round(defaultDropsPerML * currentAmount, 0));
			}

			// Output the percentage
			value[2] = String.format("%s%%", round(100 * (currentAmount / targetVolume), 2));
			
			// Get the estimated cost if available
			if(detail.ingredient.amountPurchased != 0) {
				double costPerMl = round(detail.ingredient.purchasedCost / detail.ingredient.amountPurchased, 2);
				double currentCost = round(costPerMl * currentAmount, 2);
				value[3] = NumberFormat.getCurrencyInstance().format(currentCost);
				totalCost = totalCost + currentCost;
			} else {
				value[3] = NumberFormat.getCurrencyInstance().format(0);
			}

			break;
		case FLAVOR:
			// detail.amount is read as a percent of the target volume. For example, 5% of 30 ml is
			// 1.5 ml.
			double percentageToUse = detail.amount;
			currentAmount = round(percentageToUse * targetVolume / 100, 2);
			
			// Display the ML amount to use
			value[0] = String.valueOf(currentAmount);
			
			// Display the Drops amount
			if(detail.ingredient.dropsPerMl > 0) {
				value[1] = NumberFormat.getNumberInstance().format(round(detail.ingredient.dropsPerMl * currentAmount, 0));
			} else {
				value[1] = NumberFormat.getNumberInstance().format(round(defaultDropsPerML * currentAmount, 0));
			}
			
			// Calculate the percentage of the ingredient in the recipe
			value[2] = String.format("%s%%", round(100 * (currentAmount / targetVolume), 2));
			
			// A flavor's base adds to the PG or VG total, and a blend splits it as nicotine's does.
			if(detail.ingredient.baseType == Ingredient.BaseType.PG) {
				amountPGUsed = amountPGUsed + (round(currentAmount / targetVolume, 4) * 100);
			} else if(detail.ingredient.baseType == Ingredient.BaseType.VG) {
				amountVGUsed = amountVGUsed + (round(currentAmount / targetVolume, 4) * 100);
			} else if(detail.ingredient.baseType == Ingredient.BaseType.BLEND) {
				double blendPercentageusing = round(currentAmount / targetVolume, 4) * 100;
				amountPGUsed = amountPGUsed + (blendPercentageusing * detail.ingredient.blend1percentage / 100);
				amountVGUsed = amountVGUsed + (blendPercentageusing * detail.ingredient.blend2percentage / 100);
			}

			// Calculate the total percentage used by the current flavor in the recipe
			amountUsed = amountUsed + (round(currentAmount / targetVolume, 4) * 100);
			
			// If a purchase cost is available then display cost
			if(detail.ingredient.amountPurchased != 0) {
				double costPerMl = round(detail.ingredient.purchasedCost / detail.ingredient.amountPurchased, 2);
				double currentCost = round(costPerMl * currentAmount, 2);
				value[3] = NumberFormat.getCurrencyInstance().format(currentCost);
				totalCost = totalCost + currentCost;
			} else {
				value[3] = NumberFormat.getCurrencyInstance().format(0);
			}

			break;
		case NICOTINE:
			
			// Nicotine ml = target strength * volume / stock strength, so 3 mg/ml in 30 ml from
			// 100 mg/ml stock is 0.9 ml. A zero stock value gives Infinity.
			currentAmount = round(targetNicPercentage * targetVolume / detail.ingredient.nicotineBaseValue, 2);
			
			// Display the ML amount to use
			value[0] = String.valueOf(currentAmount);
			
			// Display Drops amount
			if(detail.ingredient.dropsPerMl > 0) {
				value[1] = NumberFormat.getNumberInstance().format(round(detail.ingredient.dropsPerMl * currentAmount, 0));
			} else {
				value[1] = NumberFormat.getNumberInstance().format(round(defaultDropsPerML * currentAmount, 0));	
			}
			
			// Display the percentage of the ingredient in the recipe
			value[2] = String.format("%s%%", round(100 * (currentAmount / targetVolume), 2));

			if(detail.ingredient.baseType == Ingredient.BaseType.PG) {
				amountPGUsed = amountPGUsed + (round(currentAmount / targetVolume, 4) * 100);
			} else if(detail.ingredient.baseType == Ingredient.BaseType.VG) {
				amountVGUsed = amountVGUsed + (round(currentAmount / targetVolume, 4) * 100);
			} else if(detail.ingredient.baseType == Ingredient.BaseType.BLEND) {
				// A blend splits its percent into PG and VG by blend1percentage and
				// blend2percentage. For example, 3% at 50/50 adds 1.5 to each.
				double blendPercentageusing = round(currentAmount / targetVolume, 4) * 100;
				amountPGUsed = amountPGUsed + (blendPercentageusing * detail.ingredient.blend1percentage / 100);
				amountVGUsed = amountVGUsed + (blendPercentageusing * detail.ingredient.blend2percentage / 100);
			}
			
			if(detail.ingredient.amountPurchased != 0) {
				double costPerMl = round(detail.ingredient.purchasedCost / detail.ingredient.amountPurchased, 2);
				double currentCost = round(costPerMl * currentAmount, 2);
				value[3] = NumberFormat.getCurrencyInstance().format(currentCost);
				totalCost = totalCost + currentCost;
			} else {
				value[3] = NumberFormat.getCurrencyInstance().format(0);
			} 
			
			// Calculate the total percentage used by the nicotine in the recipe
			amountUsed = amountUsed + (round(currentAmount / targetVolume, 4) * 100);
			
			break;
		}
		return value;
		
	}
	
	/**
	 * Rounds half up to the given number of decimal places, working from the exact binary value of
	 * the double. Zero is returned unchanged.
	 */
	public static double round(double unrounded, int precision)
	{
		if(unrounded != 0) {
			BigDecimal bd = new BigDecimal(unrounded);
			BigDecimal rounded = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
			unrounded = rounded.doubleValue();
		}
		
		return unrounded;
	}
	
}
