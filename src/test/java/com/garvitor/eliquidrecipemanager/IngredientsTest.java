/*
 * Robolectric tests that drive the ingredient screens as a user would and then read the database
 * to check what was stored. The helpers open NewIngredientActivity from the Intent that the list
 * or dialog started, and read list rows back as "name / brand" strings. The tests assume the
 * seeded data: five ingredients, the Generic and The Perfumer's Apprentice brands, and a recipe 2
 * that uses ingredient 3. Rows added inside a test are expected at ids 6 and 7, so the order of
 * steps within a method matters.
 */
package com.garvitor.eliquidrecipemanager;

import static com.garvitor.eliquidrecipemanager.UserActions.drag;
import static com.garvitor.eliquidrecipemanager.UserActions.idle;
import static com.garvitor.eliquidrecipemanager.UserActions.text;
import static com.garvitor.eliquidrecipemanager.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IngredientsTest {

	/** Name and brand of each row, as the list shows them. */
	private List<String> rows(EditIngredientsActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.IngredientListView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView builds each row fresh from the adapter, with the same
			// texts the user would see.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((android.widget.TextView) row.findViewById(R.id.ingredientListItemName)).getText() + " / "
					+ ((android.widget.TextView) row.findViewById(R.id.ingredientListItemBrand)).getText());
		}
		return rows;
	}

	private NewIngredientActivity follow(android.app.Activity from) {
		// Takes the Intent the activity just started and builds its target with setup(), so the
		// form's onCreate runs with the real extras.
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(NewIngredientActivity.class, next).setup().get();
	}

	private NewIngredientActivity newIngredient(EditIngredientsActivity activity, int typeChoice) {
		// The add button opens a type chooser, and clicking item typeChoice starts the form; the
		// tests use 0 for nicotine, 1 for flavor and 2 for filler, as the titles and types they
		// check show.
		activity.findViewById(R.id.AddNewIngredientButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(typeChoice);
		return follow(activity);
	}

	private void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// idle() runs before anything is read, so the new selection has taken effect by then.
		idle();
	}

	@Test
	public void seededIngredientsAreListedWithBrandsAndFilteredByType() {
		EditIngredientsActivity activity = Robolectric.buildActivity(EditIngredientsActivity.class).setup().get();
		// With no filter applied, all five seeded ingredients are listed.
		assertEquals(5, rows(activity).size());
		assertTrue(rows(activity).contains("Pear / The Perfumer's Apprentice"));
		assertTrue(rows(activity).contains("Generic 100mg/ml PG Nicotine / Generic"));

		Spinner filter = (Spinner) activity.findViewById(R.id.IngredientFilterList);
		// Filter position 2 leaves the two flavors, 3 the two fillers and 1 the single nicotine
		// base.
		select(filter, 2);
		assertEquals(List.of("Green Apple / The Perfumer's Apprentice", "Pear / The Perfumer's Apprentice"), rows(activity));
		select(filter, 3);
		assertEquals(List.of("Generic Propolyene Glycol / Generic", "Generic Vegetable Glycerine / Generic"), rows(activity));
		select(filter, 1);
		assertEquals(1, rows(activity).size());
	}

	@Test
	public void addFlavorWithNewBrandAndBlend() {
		ActivityController<EditIngredientsActivity> list = Robolectric.buildActivity(EditIngredientsActivity.class).setup();
		NewIngredientActivity screen = newIngredient(list.get(), 1);
		assertEquals("New Flavor", text(screen, R.id.IngredientLayoutTitle));
		assertEquals(View.GONE, screen.findViewById(R.id.NicotineBaseLayout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.DeleteIngredientButton).getVisibility());

		// Saving with an empty name must show the toast and leave the form open.
		screen.findViewById(R.id.SaveIngredientButton).performClick();
		assertEquals("You must enter an ingredient name before the ingredient can be saved", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		type(screen, R.id.IngredientNameValue, "Strawberry");
		screen.findViewById(R.id.AddBrandButton).performClick();
		AlertDialog brandDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) brandDialog.findViewById(R.id.brandName)).setText("Berry Works");
		// OK saves the brand and reloads the spinner with the new brand selected, which the next
		// assertion checks.
		brandDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Berry Works", ((Spinner) screen.findViewById(R.id.BrandNameList)).getSelectedItem().toString());

		assertEquals(View.GONE, screen.findViewById(R.id.NewIngredientBlendSeekBarLayout).getVisibility());
		// Choosing the BLEND position is what makes the seek bar row visible.
		select((Spinner) screen.findViewById(R.id.FillerTypesList), Ingredient.BaseType.BLEND.ordinal());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.NewIngredientBlendSeekBarLayout).getVisibility());
		// Progress is the VG share, so dragging to 30 gives the label 70% PG - 30% VG and stores
		// 70 and 30.
		drag((SeekBar) screen.findViewById(R.id.IngredientRatioSeekBar), 30);
		assertEquals("70% PG - 30% VG", text(screen, R.id.IngredientRatioValue));
		type(screen, R.id.DropsPerMlValue, "25");
		screen.findViewById(R.id.SaveIngredientButton).performClick();
		assertTrue(screen.isFinishing());

		// The list is paused and resumed before it is read again, and the new row is expected to
		// appear afterwards.
		list.pause().resume();
		assertTrue(rows(list.get()).contains("Strawberry / Berry Works"));
		// Id 6 is the first id after the five seeded ingredients.
		Ingredient saved = new IngredientData(RuntimeEnvironment.getApplication()).getIngredient(6);
		assertEquals("Strawberry", saved.name);
		assertEquals(Ingredient.IngredientType.FLAVOR, saved.ingredientType);
		assertEquals("Berry Works", saved.brand.name);
		assertEquals(Ingredient.BaseType.BLEND, saved.baseType);
		assertEquals(70, saved.blend1percentage);
		assertEquals(30, saved.blend2percentage);
		assertEquals(25, saved.dropsPerMl);
	}

	@Test
	public void typeDecidesStrengthFieldAndBaseTypes() {
		EditIngredientsActivity list = Robolectric.buildActivity(EditIngredientsActivity.class).setup().get();
		NewIngredientActivity nicotine = newIngredient(list, 0);
		assertEquals("New Nicotine", text(nicotine, R.id.IngredientLayoutTitle));
		assertEquals(View.VISIBLE, nicotine.findViewById(R.id.NicotineBaseLayout).getVisibility());
		// A nicotine form offers three base types, while a filler form offers four.
		assertEquals(3, ((Spinner) nicotine.findViewById(R.id.FillerTypesList)).getCount());
		type(nicotine, R.id.IngredientNameValue, "Strong Base");
		type(nicotine, R.id.NicotineBaseValue, "48");
		nicotine.findViewById(R.id.SaveIngredientButton).performClick();
		// Delta 0 works because "48" parses to exactly 48.0.
		assertEquals(48.0, new IngredientData(nicotine).getIngredient(6).nicotineBaseValue, 0);

		// The same list activity is reused, and the filler gets id 7 because the nicotine base
		// already took 6.
		NewIngredientActivity filler = newIngredient(list, 2);
		Spinner baseTypes = (Spinner) filler.findViewById(R.id.FillerTypesList);
		assertEquals(4, baseTypes.getCount());
		// Position 3 is the extra filler-only entry, which the saved row shows is DW.
		select(baseTypes, 3);
		type(filler, R.id.IngredientNameValue, "Water");
		filler.findViewById(R.id.SaveIngredientButton).performClick();
		Ingredient water = new IngredientData(filler).getIngredient(7);
		assertEquals(Ingredient.IngredientType.FILLER, water.ingredientType);
		assertEquals(Ingredient.BaseType.DW, water.baseType);
	}

	@Test
	public void editAndDeleteIngredient() {
		ActivityController<EditIngredientsActivity> list = Robolectric.buildActivity(EditIngredientsActivity.class).setup();
		ListView listView = (ListView) list.get().findViewById(R.id.IngredientListView);
		// The row is found by its text rather than by a fixed position.
		int pear = rows(list.get()).indexOf("Pear / The Perfumer's Apprentice");
		listView.performItemClick(null, pear, 0);
		NewIngredientActivity edit = follow(list.get());
		assertEquals("Edit Flavor", text(edit, R.id.IngredientLayoutTitle));
		assertEquals("Pear", text(edit, R.id.IngredientNameValue));
		// Edit mode fills the fields from the stored row; the seeded Pear has 20 drops per ml.
		assertEquals("20", text(edit, R.id.DropsPerMlValue));
		type(edit, R.id.IngredientNameValue, "Ripe Pear");
		type(edit, R.id.DropsPerMlValue, "30");
		edit.findViewById(R.id.SaveIngredientButton).performClick();
		list.pause().resume();
		Ingredient pearSaved = new IngredientData(edit).getIngredient(2);
		assertEquals("Ripe Pear", pearSaved.name);
		assertEquals(30, pearSaved.dropsPerMl);
		// The brand stays the same because the form preselects the stored brand id before saving.
		assertEquals("The Perfumer's Apprentice", pearSaved.brand.name);

		listView.performItemClick(null, rows(list.get()).indexOf("Green Apple / The Perfumer's Apprentice"), 0);
		NewIngredientActivity delete = follow(list.get());
		delete.findViewById(R.id.DeleteIngredientButton).performClick();
		// Only the positive button of the confirmation deletes, and the form is expected to finish
		// afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(delete.isFinishing());
		list.pause().resume();
		assertFalse(rows(list.get()).contains("Green Apple / The Perfumer's Apprentice"));
		assertNull(new IngredientData(delete).getIngredient(3));
		// After the delete, recipe 2 keeps two details, and none of them points at ingredient 3 or
		// is left with a null ingredient.
		for (RecipeDetail detail : new RecipeData(delete).getRecipe(2).recipeDetails) {
			assertFalse(detail.ingredient == null || detail.ingredient.id == 3);
		}
		assertEquals(2, new RecipeData(delete).getRecipe(2).recipeDetails.size());
	}

	@Test
	public void upgradeTurnsOldBaseTypeIntoBlendAndAddsCostColumns() {
		// Sets up an older schema: drops the two cost columns, sets Pear's baseType to 4 and marks
		// the file as version 33, so the next open runs the upgrade.
		IngredientData helper = new IngredientData(RuntimeEnvironment.getApplication());
		android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("ALTER TABLE ingredient DROP COLUMN amountPurchased");
		db.execSQL("ALTER TABLE ingredient DROP COLUMN purchasedCost");
		db.execSQL("UPDATE ingredient SET baseType = 4 WHERE _id = 2");
		db.setVersion(33);
		db.close();

		// Opening the list opens the helper again, which upgrades from 33 to the current version
		// before the rows are read.
		EditIngredientsActivity activity = Robolectric.buildActivity(EditIngredientsActivity.class).setup().get();
		assertEquals(5, rows(activity).size());
		Ingredient pear = new IngredientData(activity).getIngredient(2);
		assertEquals(Ingredient.BaseType.BLEND, pear.baseType);
		// The re-added amountPurchased column reads back as 0 for an existing row.
		assertEquals(0, pear.amountPurchased);
	}
}
