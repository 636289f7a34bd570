/*
 * Edits one e-liquid recipe: a name, a description, a PG/VG ratio slider and a list of ingredient
 * details shown through a CreateRecipeAdapter. In edit mode the recipe is loaded from RecipeData
 * and the nicotine and filler flags come from its details; otherwise a blank recipe in percentage
 * mode is used. Ingredients are added by choosing a type in a dialog, launching
 * CreateRecipeIngredientListActivity and turning its result into a RecipeDetail in
 * onActivityResult. The adapter's item list is the working copy that save, remove and calculate
 * copy back into the recipe. The flags and fillerCount decide which types can still be offered and
 * whether the ratio controls are shown.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvitor.eliquidrecipemanager.Ingredient.IngredientType;
import com.garvitor.eliquidrecipemanager.Recipe.RecipeAmountMode;

import java.util.ArrayList;

/**
 * Registers itself as the listener for buttons, the seek bar and dialogs, so onClick is
 * overloaded: the View version handles the four buttons and the DialogInterface version handles
 * the ingredient type choice and cancel buttons.
 */
public class CreateRecipeActivity extends Activity implements View.OnLongClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {

	public static final String PREF_FILE_NAME = "CreateRecipeDefaultValues";
	
	private EditText recipeNameEditText;
	private EditText recipeDescriptionEditText;
	private ListView recipeIngredientsListView;
	private SeekBar recipeRatioSeekBar;
	private TextView recipeRatioValue;
	private TextView recipeRatioDescription;
	private CreateRecipeAdapter recipeAdapter;
	/**
	 * Replaced by the stored recipe in edit mode; in create mode this fresh instance collects the
	 * name, ratio and details until it is saved.
	 */
	private Recipe recipe = new Recipe();
	private Button addIngredientButton;
	private Button saveRecipeButton;
	private Button deleteRecipeButton;
	private Button calculateRecipeButton;
	/**
	 * Holds the id of the seek bar while it is being dragged and is reset to 0 when the drag ends;
	 * nothing in this class reads it otherwise.
	 */
	private int mCurrentFocusId;
	private int activityMode;
	private RecipeData recipeData;
	private RadioGroup recipeAmountModeRadioGroup;
	/**
	 * Passed as the checked item of the single-choice list; -1 means no entry is preselected when
	 * the dialog opens.
	 */
	private int selected = -1;
	/**
	 * These two flags shrink the ingredient type choice list so that at most one nicotine and one
	 * filler entry can be picked through the dialog.
	 */
	private boolean isNicotineAdded = false;
	private boolean isFillerAdded = false;
	/**
	 * Set while a save or delete runs so that onBackPressed ignores the back key during that time.
	 */
	private boolean inDatabaseOperation = false;
	/**
	 * Kept as a field so the anonymous listeners below can build Toasts and Intents with this
	 * activity as the context.
	 */
	private Context _context = this;
    private static final String TAG = "Ingredient Type";
	/**
	 * Number of filler details in the list; any value above 0 hides the ratio controls in
	 * checkVisibilityState.
	 */
	private int fillerCount = 0;
	
	public void onCreate(Bundle savedInstanceState) {
    	 
        super.onCreate(savedInstanceState);

		setContentView(R.layout.newrecipelayout);

		Bundle extras = getIntent().getExtras();
		// ActivityMode 1 loads an existing recipe by its "Oid" extra; any other value starts a new
		// recipe.
		activityMode = extras.getInt("ActivityMode");
		recipeData = new RecipeData(this);
		recipeNameEditText = (EditText)findViewById(R.id.RecipeNameEditText);
		recipeDescriptionEditText = (EditText)findViewById(R.id.RecipeDescriptionEditText);
		recipeIngredientsListView = (ListView)findViewById(R.id.RecipeIngredientsListView);
		recipeIngredientsListView.setOnLongClickListener(this);
		this.registerForContextMenu(recipeIngredientsListView);
		
		recipeRatioSeekBar  = (SeekBar)findViewById(R.id.FillerRatioSeekBar);
		recipeRatioSeekBar.setOnSeekBarChangeListener(this);
		
		recipeRatioValue = (TextView)findViewById(R.id.RatioValue);
		recipeRatioDescription = (TextView)findViewById(R.id.RatioValueDescription);

		
		addIngredientButton = (Button)findViewById(R.id.AddIngredientButton);
		addIngredientButton.setOnClickListener(this);

		saveRecipeButton = (Button)findViewById(R.id.SaveRecipeButton);
		saveRecipeButton.setOnClickListener(this);

		deleteRecipeButton = (Button)findViewById(R.id.DeleteRecipeButton);
		deleteRecipeButton.setOnClickListener(this);
		
		calculateRecipeButton = (Button)findViewById(R.id.CalculateRecipeButton);
		calculateRecipeButton.setOnClickListener(this);
			
		// mode 1: edit an existing recipe
		if(activityMode == 1)
		{
			recipe = recipeData.getRecipe(extras.getInt("Oid"));
			recipeNameEditText.setText(recipe.name);
			recipeDescriptionEditText.setText(recipe.description);
			// setProgress from code reports fromUser as false, so onProgressChanged does not
			// update the label and setRatioText is called directly on the next line.
			recipeRatioSeekBar.setProgress(recipe.recipeRatio);
			setRatioText(recipe.recipeRatio);
			// The adapter gets a shallow copy of the list, so adding or removing rows does not
			// change recipe.recipeDetails until it is rebuilt, while edits to a RecipeDetail
			// object show in both.
			recipeAdapter = new CreateRecipeAdapter(this, R.layout.newrecipe_listitem, (ArrayList<RecipeDetail>)recipe.recipeDetails.clone());
			recipeIngredientsListView.setAdapter(recipeAdapter);
			if(recipe.recipeDetails.size() != 0)
			{
				// Rebuilds the flags that getChoiceList and checkVisibilityState rely on, since
				// they are not stored with the recipe.
				for (RecipeDetail recipeDetail : recipe.recipeDetails) {
					if(recipeDetail.ingredient.ingredientType == IngredientType.NICOTINE)
					{
						isNicotineAdded = true;
					}
					
					if(recipeDetail.ingredient.ingredientType == IngredientType.FILLER)
					{
						fillerCount++;
						isFillerAdded = true;
					}
				}
			}
		}
		else
		{
			//set default recipe values
			recipe.recipeAmountMode = RecipeAmountMode.Percentage;
		}
		// Runs in both modes so the ratio controls start hidden when a loaded recipe already has
		// filler.
		checkVisibilityState();
	}
	
	@Override
	public void onBackPressed() {
		// While a database operation is flagged, the back key is swallowed; otherwise normal back
		// handling finishes the activity.
		if(!inDatabaseOperation)
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.recipe_ingredient_item_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// info.position is the row that was long-pressed and is used to find the matching adapter
		// item in both menu actions.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		boolean returnValue = false;			
		switch (item.getItemId()) {
		 case R.id.editIngredientItem:
        	// Only flavor rows carry an amount the user sets; nicotine and filler rows are stored
        	// with amount 0 and get a toast instead.
        	if(recipeAdapter.getItem(info.position).ingredient.ingredientType == IngredientType.FLAVOR)
        	{
            	Log.i("Amount of Ingredient", "show Dialog ButtonClick");

    			// setup dialog
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle("Set Ingredient Amount");

    			LayoutInflater inflater = getLayoutInflater();
    			final View dialogView = inflater.inflate(R.layout.createrecipeingredientamount, null);

    			builder.setCancelable(true).setView(dialogView)
    					.setNegativeButton("Cancel", this)
    					.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
    		        		public void onClick(DialogInterface dialog, int id) {
    		                    if (id != DialogInterface.BUTTON_NEGATIVE) {
                          try
                          {
          		        			EditText amountText = (EditText)dialogView.findViewById(R.id.CreateRecipeIngredientAmountEditText);
          		        			// Writes the parsed amount straight into the adapter's
          		        			// RecipeDetail; text that does not parse, such as an empty
          		        			// field, lands in the catch and leaves the old amount.
          		        			recipeAdapter.getItem(info.position).amount = Double.parseDouble(amountText.getText().toString());
      	                // Setting the same adapter again makes the list redraw with the new
      	                // amount.
      	                recipeIngredientsListView.setAdapter(recipeAdapter);
                          }catch (Exception e) {
                          	Toast.makeText(_context, "The value entered is not valid.", Toast.LENGTH_LONG).show();
  						}
    		                    }
    		                }
                });

    			AlertDialog alert = builder.create();
    			alert.show();
    			returnValue = true;
            }
            else
            {
            	Toast.makeText(this, "This selection is only valid for Flavor ingredient types", Toast.LENGTH_LONG).show();
            	returnValue = false;
            }
            break;
        case R.id.removeIngredientItem:
        		//check to see if we removed the nicotine or filler ingredient.
        		 if(recipeAdapter.getItem(info.position).ingredient.ingredientType == IngredientType.NICOTINE)
        		 {
        			 isNicotineAdded = false;
        		 }
        		 
         		 // Removing a filler row lowers the count and clears the flag so Filler is offered
         		 // again in the type choice list.
         		 if(recipeAdapter.getItem(info.position).ingredient.ingredientType == IngredientType.FILLER)
         		 {
         			fillerCount--;
         			isFillerAdded = false;
         		 }
        		 
	           	 recipeAdapter.remove(info.position);
	           	 // The list is reattached to show the removal, and checkVisibilityState brings the
	           	 // ratio controls back once fillerCount reaches 0.
	           	 recipeIngredientsListView.setAdapter(recipeAdapter);
	           	 checkVisibilityState();
	           	 
    	       	 // recipe.recipeDetails is rebuilt from the adapter so the exclusion list built in
    	       	 // the dialog handler no longer holds the removed ingredient.
    	       	 recipe.recipeDetails.clear();
    		     for (RecipeDetail recipeDetail : recipeAdapter.mItems) {
    				recipe.recipeDetails.add(recipeDetail);
    		     }
        	 
        	 returnValue = true;
        	 break;
        default:break;
		}
	
		return returnValue;
	}
	
	/**
	 * Toggles the PG/VG ratio seek bar and its two labels: visible with wrap-content height when
	 * fillerCount is 0, otherwise invisible with height 0, so the hidden views take no space in
	 * the LinearLayout.
	 */
	public void checkVisibilityState()
	{
		if(fillerCount == 0)
		{
			recipeRatioSeekBar.setVisibility(View.VISIBLE);
			recipeRatioSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			recipeRatioValue.setVisibility(View.VISIBLE);
			recipeRatioValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			recipeRatioDescription.setVisibility(View.VISIBLE);
			recipeRatioDescription.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		else
		{
			recipeRatioSeekBar.setVisibility(View.INVISIBLE);
			recipeRatioSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
			
			recipeRatioValue.setVisibility(View.INVISIBLE);
			recipeRatioValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
			
			recipeRatioDescription.setVisibility(View.INVISIBLE);
			recipeRatioDescription.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
		}
	}

	public void onClick(View v) {
		
		switch(v.getId())
		{
			case R.id.SaveRecipeButton:
				
		        if(recipe == null)
		        {
		        	recipe = new Recipe();
		        	recipe.id = 0;
		        }
		        
				// The name check runs before the empty check and passes recipe.id, so a recipe may
				// keep its own name when it is saved again.
				if(!recipeData.recipeNameExists(recipeNameEditText.getText().toString(), recipe.id)){
					if(!recipeNameEditText.getText().toString().isEmpty()){
						recipe.name = recipeNameEditText.getText().toString();
						recipe.description = recipeDescriptionEditText.getText().toString();
						recipe.recipeRatio = recipeRatioSeekBar.getProgress();
						
						if(recipe.recipeDetails != null && recipe.recipeDetails.size() > 0)
						{
							// The details are cleared and refilled from the adapter so the saved
							// list matches what is shown, including its order.
							recipe.recipeDetails.clear();
						}
						
						if(recipeAdapter != null)
						{
							if(recipeAdapter.mItems != null && recipeAdapter.mItems.size() > 0)
							{
								for (int i = 0; i < recipeAdapter.mItems.size(); i++) {
									recipe.recipeDetails.add(recipeAdapter.getItem(i));
								}
							}
							else
							{
								Toast.makeText(this, "No ingredients added, please add at least one ingredient before proceeding.", Toast.LENGTH_LONG).show();
								// This break leaves the whole switch, so nothing is saved when the
								// adapter exists but holds no items.
								break;
							}
						}
	
						// The flag is set and cleared around the synchronous save call on the UI
						// thread.
						inDatabaseOperation = true;
						recipeData.saveRecipe(recipe);
						Toast.makeText(this, "Recipe has been saved.", Toast.LENGTH_LONG).show();
						inDatabaseOperation = false;
					}
					else
					{
						Toast.makeText(this, "You must enter a recipe name before the recipe can be saved", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(this, "Recipe name exists, please enter another name", Toast.LENGTH_LONG).show();
				}
			break;
			
			case R.id.AddIngredientButton:
				
				Log.i(TAG, "show Dialog ButtonClick");

    			// setup dialog
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle("Choose Ingredient Type");

    			// The list depends on the nicotine and filler flags, so the position the user
    			// picks is turned into a fixed ingredient mode by getIngredientMode.
    			final CharSequence[] items = getChoiceList();
    	
    			// With a single-choice list, tapping an item calls onClick(DialogInterface, int)
    			// right away with the item position, without an OK button.
    			builder.setSingleChoiceItems(items, selected,
    					this).setCancelable(true)
    					.setNegativeButton("Cancel", this);

    			AlertDialog alert = builder.create();
    			alert.show();
			break;
			
			case R.id.DeleteRecipeButton:

				AlertDialog.Builder deleteAlert = new AlertDialog.Builder(this);

				deleteAlert.setTitle("Delete Recipe");
				deleteAlert.setMessage("Are you sure you want to delete this recipe from the database?");

				deleteAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				    // The flag stays set because finish() follows the delete and the activity
				    // closes.
				    inDatabaseOperation = true;
					recipeData.deleteRecipe(recipe.id);
					finish();
				  }
				});

				deleteAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				    // Canceled.
					  
				  }
				});

				deleteAlert.show();
			break;
			
			case R.id.CalculateRecipeButton:
								
				if(recipe.recipeDetails == null) {
					Toast.makeText(this,"You need to add at least one ingredient before you can calculate a recipe", Toast.LENGTH_LONG).show();
					break;
				}
				if(recipe == null) {
					recipe = new Recipe();
				}
				// Copies the current name and slider value into the recipe so the calculation
				// screen sees unsaved edits.
				recipe.name = recipeNameEditText.getText().toString();
				recipe.recipeRatio = recipeRatioSeekBar.getProgress();
				
				if(recipe.recipeDetails != null) {
					recipe.recipeDetails.clear();						
				}

				// Reads recipeAdapter.mItems directly, so this step needs an adapter to exist, as
				// it does after the first ingredient is added or in edit mode.
				for (int i = 0; i < recipeAdapter.mItems.size(); i++) {
					recipe.recipeDetails.add(recipeAdapter.getItem(i));
				}
				
				final Dialog calculateDialog = new Dialog(this);
				calculateDialog.setContentView(R.layout.createrecipecalculatevalueslayout);
				calculateDialog.setTitle("Recipe Amount Values");
				calculateDialog.setCancelable(true);
				
				//now set the values...
				final TextView nicValueLabel = (TextView)calculateDialog.findViewById(R.id.NicValueLabel);
				final EditText nicValue = (EditText)calculateDialog.findViewById(R.id.NicValueEditText);

				// The nicotine target field is only shown when the recipe has a nicotine
				// ingredient; otherwise it is gone from the layout.
				if(!recipeData.hasNicotineIngredient(recipe)) {
					nicValueLabel.setVisibility(View.GONE);
					nicValue.setVisibility(View.GONE);
				}
				
				final EditText amountValue = (EditText)calculateDialog.findViewById(R.id.AmountValueEditText);
				
				// A stored value of 0 is treated as unset and shows an empty field instead of
				// "0.0".
				if(recipe.nicotineTargetAmount != 0) {
					nicValue.setText(String.valueOf(recipe.nicotineTargetAmount));
				}
				else {
					nicValue.setText("");
				}
				
				if(recipe.amountToMake != 0)
				{
					amountValue.setText(String.valueOf(recipe.amountToMake));
				}
				else
				{
					amountValue.setText("");
				}
				
				Button showRecipeButton = (Button)calculateDialog.findViewById(R.id.ShowRecipeCalculationButton);
				showRecipeButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean hasError = false;
						
						try
						{
							// The nicotine target is parsed only when the recipe has nicotine, so
							// an empty hidden field does not block the calculation.
							if(recipeData.hasNicotineIngredient(recipe))
							{
								recipe.nicotineTargetAmount = Double.parseDouble(nicValue.getText().toString());
							}
						}
						catch (Exception e) 
						{
							Toast.makeText(CreateRecipeActivity.this, "You must enter a value for your target nicotine strength before the recipe can be calculated.", Toast.LENGTH_LONG).show();
							hasError = true;
						}
						
						// Both fields are checked before stopping, so an empty nicotine field and
						// an empty amount give two toasts in one tap.
						try
						{
							recipe.amountToMake = Double.parseDouble(amountValue.getText().toString());
						}
						catch (Exception e) 
						{
							Toast.makeText(CreateRecipeActivity.this, "You must enter a value for your target amount before the recipe can be calculated.", Toast.LENGTH_LONG).show();
							hasError = true;
						}
						
						if(!hasError)
						{
							Intent i = new Intent(_context, ShowRecipeActivity.class);
							// The whole recipe, with the two targets just parsed, is handed to
							// ShowRecipeActivity under the "recipe" extra.
							i.putExtra("recipe", recipe);
							calculateDialog.dismiss();
							startActivity(i);
						}
					}
				});

				Button cancelShowRecipeButton = (Button)calculateDialog.findViewById(R.id.CancelShowRecipeCalculationButton);
				cancelShowRecipeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						calculateDialog.cancel();
					}
				});
				
				calculateDialog.show();
			break;
			
			default:break;
		}
	}

	/**
	 * Build the Choice List
	 * 
	 * This method will only build the choice list from what is viable at the time.
	 * For instance, if the recipe already contains a Nicotine Ingredient, then it will only
	 * display Flavor and Filler information.  If a Recipe already contains Filler, then it will
	 * only return Flavor and Nicotine.
	 * 
	 * @return CharSequence[] of Ingredient Types viable for the Recipe at the time.
	 */
	public CharSequence[] getChoiceList() {
		
		CharSequence[] returnValue = null;
		
		// Nicotine and filler each drop out once present, so the list has three, two or one
		// entries; Flavor is always first.
		if(isNicotineAdded && isFillerAdded){returnValue = new CharSequence[] {"Flavor"};}
		else if(isNicotineAdded){returnValue = new CharSequence[] {"Flavor", "Filler"};}
		else if(isFillerAdded){returnValue = new CharSequence[] {"Flavor", "Nicotine"};}
		else{returnValue = new CharSequence[] {"Flavor","Filler", "Nicotine"};}

		return returnValue;
	}
	
    /**
     * Get the ingredient mode as an int value based on the user selection in the dialog.
     * 
     * The modes follow the full choice list: 0 = Flavor, 1 = Filler, 2 = Nicotine.
     * When filler has already been added (and nicotine has not), the second entry of the
     * choice list is Nicotine, so a selection of 1 is mapped to 2.
     *  
     * @param selection - int with the position selected in the ingredient type dialog.
     * 
     * @return ingredientMode integer which is passed to the CreateRecipeIngredientListActivity.
     */
    public int getIngredientMode(int selection)
    {
    	// Position 0 is always Flavor. With filler present and nicotine absent, the list is
    	// Flavor, Nicotine, so 1 becomes 2; with nicotine present and filler absent, 1 is already
    	// Filler; with both present only position 0 exists.
    	int ingredientMode = selection;
		
		if((selection == 1) & !isNicotineAdded & isFillerAdded){ingredientMode = 2;}
		
		return ingredientMode;
    }
	
    /*
     * Handles the ingredient type selection; the negative (cancel) button is ignored.
     */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Cancel buttons of both the type dialog and the amount dialog land here and are ignored;
		// any other value is a list position from the type dialog.
		if(which != AlertDialog.BUTTON_NEGATIVE)
		{
			dialog.dismiss();

			Intent i = new Intent(this, CreateRecipeIngredientListActivity.class);
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("IngredientMode", getIngredientMode(which));
	    	
	    	// The ids of ingredients already in the recipe are sent as ExclusionList for the
	    	// ingredient list activity; an empty list is sent when there are none.
	    	ArrayList<Integer> exclusionList = new ArrayList<Integer>();
	    	
	    	if(recipe.recipeDetails != null && recipe.recipeDetails.size() > 0) {
				for(RecipeDetail recipeDetail :recipe.recipeDetails) {
					exclusionList.add(recipeDetail.ingredient.id);
				}
			}
	    	
	    	bundle.putIntegerArrayList("ExclusionList", exclusionList);
	    
			i.putExtras(bundle);
			// Request code 0 is the one onActivityResult checks before reading the chosen
			// ingredient.
			startActivityForResult(i, 0);
		}				
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK  && requestCode == 0)
		{
			IngredientData ingredientData = new IngredientData(this);
			// The chosen ingredient is looked up by the returned "IngredientId" extra, which
			// defaults to 0 if it is absent.
			Ingredient ingredient = ingredientData.getIngredient(data.getIntExtra("IngredientId", 0));
			
			RecipeDetail recipeDetail = new RecipeDetail();
			
			if(ingredient.ingredientType == IngredientType.FLAVOR)
			{
				// Only flavors take the "Amount" extra; nicotine and filler are stored with amount
				// 0.
				recipeDetail.amount = data.getDoubleExtra("Amount", 0);
			}
			else
			{
				recipeDetail.amount = 0;
				if(ingredient.ingredientType == IngredientType.FILLER)
				{
					isFillerAdded = true;
					fillerCount++;
					checkVisibilityState();
				}
			}
			recipeDetail.id = -1;
			recipeDetail.ingredient = ingredient;
			// Each new detail takes the recipe's amount mode, which is Percentage for a new
			// recipe.
			recipeDetail.recipeAmountMode = recipe.recipeAmountMode;
				
			ArrayList<RecipeDetail> recipeDetails = new ArrayList<RecipeDetail>();

			if(recipeAdapter != null && recipeAdapter.mItems.size() > 0)
			{
				// Starts from a shallow copy of the current rows so the new detail is appended to
				// what is already listed.
				recipeDetails = (ArrayList<RecipeDetail>)recipeAdapter.mItems.clone();
			}
			
			recipeDetails.add(recipeDetail);
			
	        // A new adapter is built on the reordered list, so the screen always groups nicotine,
	        // then flavors, then filler.
	        recipeAdapter = new CreateRecipeAdapter(this,
	                R.layout.newrecipe_listitem,
	                reorderIngredients(recipeDetails));
	        recipeIngredientsListView.setAdapter(recipeAdapter);

	        // recipe.recipeDetails gets the list in add order, not the reordered one; save and
	        // calculate later rebuild it from the adapter in displayed order.
	        recipe.recipeDetails = recipeDetails;
	        
	        if(ingredient.ingredientType == IngredientType.NICOTINE)
	        {
	        	isNicotineAdded = true;
	        }
		}
	}

	/**
	 * Returns a new list grouped by type in three passes over the input: nicotine in pass 0,
	 * flavor in pass 1, filler in pass 2. Order within a type is kept, e.g. [Flavor A, Filler,
	 * Nicotine, Flavor B] becomes [Nicotine, Flavor A, Flavor B, Filler]. Details of any other
	 * type are dropped, and null input gives an empty list.
	 */
	private ArrayList<RecipeDetail> reorderIngredients(
			ArrayList<RecipeDetail> ingredients) {
		
		ArrayList<RecipeDetail> tempArray = new ArrayList<RecipeDetail>();
		
		if(ingredients != null) {
			
			int i = 0;
			for(int j = 0; j < 3; j++)
			{
				for(; i < ingredients.size(); i++)
				{
					if(j == 0 && ingredients.get(i).ingredient.ingredientType == IngredientType.NICOTINE)
					{
						tempArray.add(ingredients.get(i));
					}
					
					if(j == 1 && ingredients.get(i).ingredient.ingredientType == IngredientType.FLAVOR)
					{
						tempArray.add(ingredients.get(i));
					}
					
					if(j == 2 && ingredients.get(i).ingredient.ingredientType == IngredientType.FILLER)
					{
						tempArray.add(ingredients.get(i));
					}
				}
				//reset regardless...
				i = 0;
			}
		}
		
		return tempArray;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so the context menu registered in
		// onCreate can still open.
		return false;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mCurrentFocusId = seekBar.getId();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(mCurrentFocusId == seekBar.getId())
		{
			mCurrentFocusId = 0;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user update the label; changes set from code do not.
		if(fromUser)
		{
			setRatioText(progress);
		}
	}
	
	public void setRatioText(int ratio) {
		// The slider progress is the VG share and PG is its complement, e.g. progress 70 gives
		// PGValue 30 and VGValue 70, shown as "30% PG - 70% VG".
		final int PGValue = 100 - ratio;
		final int VGValue = 100 - PGValue;
		
		recipeRatioValue.setText(String.format("%s%% PG - %s%% VG", PGValue, VGValue));
	}
	
}
