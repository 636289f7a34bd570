/*
 * Form for creating or editing one ingredient. onCreate loads the ingredient, either from the
 * database in edit mode or as a blank one typed from the extra. It then wires up the views, picks
 * the base-type list by ingredient type and fills in the fields. The spinner and seek bar
 * listeners keep the blend controls and the ratio label in step. Save reads every field back into
 * the same Ingredient object, hands it to IngredientData as a new or edited row and finishes.
 * Delete asks for confirmation first.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Adds or edits one ingredient. Extras: IngredientMode (the IngredientType ordinal), ActivityMode
 * (0 new, 1 edit) and, for edits, Oid.
 */
public class NewIngredientActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

	private IngredientData ingredientData;
	private BrandData brandData;
	/**
	 * Blank for a new ingredient and replaced by the stored one in edit mode, so Save writes into
	 * whichever object is held here.
	 */
	private Ingredient ingredient = new Ingredient();
	private int activityMode;
	private List<Brand> brandList;
	private Spinner brandSpinner;
	private Spinner baseTypeSpinner;
	private SeekBar ratioSeekBar;
	private EditText nameValue;
	private EditText nicotineBaseValue;
	private EditText dropsPerMlValue;
	private EditText descriptionValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newingredientlayout);

		ingredientData = new IngredientData(this);
		brandData = new BrandData(this);
		Bundle extras = getIntent().getExtras();
		// Any mode other than 1 is handled as a new ingredient.
		activityMode = extras.getInt("ActivityMode");
		if (activityMode == 1) {
			ingredient = ingredientData.getIngredient(extras.getInt("Oid"));
		} else {
			// IngredientMode must be a valid IngredientType ordinal; anything out of range throws
			// ArrayIndexOutOfBoundsException here.
			ingredient.ingredientType = Ingredient.IngredientType.values()[extras.getInt("IngredientMode")];
		}

		nameValue = (EditText) findViewById(R.id.IngredientNameValue);
		nicotineBaseValue = (EditText) findViewById(R.id.NicotineBaseValue);
		dropsPerMlValue = (EditText) findViewById(R.id.DropsPerMlValue);
		descriptionValue = (EditText) findViewById(R.id.IngredientDescription);
		brandSpinner = (Spinner) findViewById(R.id.BrandNameList);
		baseTypeSpinner = (Spinner) findViewById(R.id.FillerTypesList);
		ratioSeekBar = (SeekBar) findViewById(R.id.IngredientRatioSeekBar);
		findViewById(R.id.AddBrandButton).setOnClickListener(this);
		findViewById(R.id.SaveIngredientButton).setOnClickListener(this);
		View deleteButton = findViewById(R.id.DeleteIngredientButton);
		deleteButton.setOnClickListener(this);

		// The title keeps the first letter of the type name and lowercases the rest, so a type
		// printed as FLAVOR in new mode gives "New Flavor".
		String typeName = ingredient.ingredientType.toString();
		((TextView) findViewById(R.id.IngredientLayoutTitle)).setText(String.format("%s %s%s",
				activityMode == 1 ? "Edit" : "New", typeName.charAt(0), typeName.substring(1).toLowerCase()));
		boolean isNicotine = ingredient.ingredientType == Ingredient.IngredientType.NICOTINE;
		findViewById(R.id.NicotineBaseLayout).setVisibility(isNicotine ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(activityMode == 1 ? View.VISIBLE : View.GONE);

		// Spinner positions are BaseType ordinals; only fillers may be distilled water.
		ArrayAdapter<CharSequence> baseTypes = ArrayAdapter.createFromResource(this,
				ingredient.ingredientType == Ingredient.IngredientType.FILLER ? R.array.FillerTypeListArray : R.array.NicotineFillerTypeListArray,
				android.R.layout.simple_spinner_item);
		baseTypeSpinner.setAdapter(baseTypes);
		baseTypeSpinner.setOnItemSelectedListener(this);
		ratioSeekBar.setOnSeekBarChangeListener(this);
		// A new ingredient has no brand, and -1 matches no id, so the spinner stays on the first
		// brand of the name-sorted list.
		loadBrands(ingredient.brand == null ? -1 : ingredient.brand.id);

		if (activityMode == 1) {
			nameValue.setText(ingredient.name);
			nicotineBaseValue.setText(String.valueOf(ingredient.nicotineBaseValue));
			dropsPerMlValue.setText(String.valueOf(ingredient.dropsPerMl));
			descriptionValue.setText(ingredient.description);
			// Selecting by ordinal relies on the spinner array order matching BaseType; the filler
			// array has one more entry than the other one.
			baseTypeSpinner.setSelection(ingredient.baseType.ordinal());
			ratioSeekBar.setProgress(ingredient.blend2percentage);
		}
		// Called directly so the blend rows and the ratio label match the loaded values at once
		// instead of waiting for a listener callback.
		setBlendVisibility(baseTypeSpinner.getSelectedItemPosition());
		onProgressChanged(ratioSeekBar, ratioSeekBar.getProgress(), false);
	}

	/**
	 * Fills the brand spinner and selects the brand with this id, if there is one.
	 */
	private void loadBrands(int brandId) {
		// The whole list is reloaded each time, so after a brand is added, the id returned by
		// saveNewBrand selects it in the fresh list; with no match, the new adapter's default
		// position stays.
		brandList = brandData.getAllBrands();
		brandSpinner.setAdapter(new ArrayAdapter<Brand>(this, R.layout.brandlist_item, R.id.brandListItemName, brandList));
		for (int i = 0; i < brandList.size(); i++) {
			if (brandList.get(i).id == brandId) {
				brandSpinner.setSelection(i);
			}
		}
	}

	private void setBlendVisibility(int baseTypePosition) {
		// Comparing the position with the BLEND ordinal works because spinner positions are
		// BaseType ordinals in both arrays.
		int visibility = baseTypePosition == Ingredient.BaseType.BLEND.ordinal() ? View.VISIBLE : View.GONE;
		findViewById(R.id.NewIngredientBlendDescriptionLayout).setVisibility(visibility);
		findViewById(R.id.NewIngredientBlendSeekBarLayout).setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.AddBrandButton:
			final View dialogView = getLayoutInflater().inflate(R.layout.branddialog, null);
			new AlertDialog.Builder(this).setTitle("Add Brand").setView(dialogView)
					.setNegativeButton("Cancel", null)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The name is trimmed, and a blank name saves no brand and leaves the
							// spinner unchanged.
							String brandName = ((EditText) dialogView.findViewById(R.id.brandName)).getText().toString().trim();
							if (brandName.length() > 0) {
								loadBrands(brandData.saveNewBrand(brandName));
							}
						}
					}).show();
			break;

		case R.id.SaveIngredientButton:
			// The name is the only required field, and spaces alone do not count as a name.
			if (nameValue.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "You must enter an ingredient name before the ingredient can be saved", Toast.LENGTH_LONG).show();
				break;
			}
			ingredient.name = nameValue.getText().toString().trim();
			// The selected item is the Brand object from brandList, so the brand's id goes with
			// the ingredient.
			ingredient.brand = (Brand) brandSpinner.getSelectedItem();
			// Blank or non-numeric values are stored as 0; a drops value of 0 means the default
			// drops per ml from the settings.
			ingredient.nicotineBaseValue = ingredient.ingredientType == Ingredient.IngredientType.NICOTINE
					? parseNumber(nicotineBaseValue) : 0;
			// The cast drops any fraction, so "25.7" is stored as 25.
			ingredient.dropsPerMl = (int) parseNumber(dropsPerMlValue);
			ingredient.description = descriptionValue.getText().toString();
			// The spinner position maps straight to a BaseType ordinal, matching how the spinner
			// was set in edit mode.
			ingredient.baseType = Ingredient.BaseType.values()[baseTypeSpinner.getSelectedItemPosition()];
			// Both percentages come from the seek bar even when the base is not a blend; progress
			// 30 stores 70 and 30, which always add up to 100.
			ingredient.blend1percentage = 100 - ratioSeekBar.getProgress();
			ingredient.blend2percentage = ratioSeekBar.getProgress();
			if (activityMode == 1) {
				ingredientData.saveEditedIngredient(ingredient);
			} else {
				ingredientData.saveNewIngredient(ingredient);
			}
			finish();
			break;

		case R.id.DeleteIngredientButton:
			new AlertDialog.Builder(this).setTitle("Delete Ingredient")
					.setMessage("Are you sure you want to delete this ingredient? It is removed from every recipe that uses it.")
					.setNegativeButton("Cancel", null)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The dialog text warns that the ingredient is also taken out of
							// recipes; the form finishes right after the delete.
							ingredientData.deleteIngredient(ingredient);
							finish();
						}
					}).show();
			break;
		}
	}

	/**
	 * Blank or non-numeric text returns 0 instead of throwing, while "48" returns 48.0.
	 */
	private static double parseNumber(EditText field) {
		try {
			return Double.parseDouble(field.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Called again on every base-type change, so the blend controls appear only while BLEND is
		// chosen.
		setBlendVisibility(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Progress is the VG percent, so 30 shows "70% PG - 30% VG".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		((TextView) findViewById(R.id.IngredientRatioValue)).setText(String.format("%s%% PG - %s%% VG", 100 - progress, progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
