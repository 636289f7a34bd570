/*
 * Exercises the saved-recipe screens against the app's seeded data: two recipes, Pear and Green
 * Apple, with Pear holding a PG nicotine, the Pear flavor and a PG filler. Tests click views and
 * follow each started intent into a new Robolectric activity. Picker results go back to the editor
 * through receiveResult. Context-menu actions are called directly with a fake menu item that
 * carries the row position. Outcomes are checked on screen and by reading the tables through
 * RecipeData and IngredientData.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

	/**
	 * Matches Recipe items by their name field and any other item by toString, so it serves the
	 * recipe list and plain choice dialogs alike; gives -1 when no row matches.
	 */
	private static int indexOf(ListAdapter adapter, String text) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			String name = item instanceof Recipe ? ((Recipe) item).name : item.toString();
			if (name.equals(text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * onContextItemSelected reads the row from the item's menu info, so this fake item returns an
	 * AdapterContextMenuInfo with just the position set, no view and id 0.
	 */
	private static MenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}

	/**
	 * Fills the amount box of the newest AlertDialog, presses its positive button, then calls idle
	 * before the caller checks the outcome.
	 */
	private static void answer(String amount) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.CreateRecipeIngredientAmountEditText)).setText(amount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Add Ingredient, choose the type, pick the ingredient (and the flavor's amount), return. */
	private List<String> addIngredient(CreateRecipeActivity editor, String type, String name, String amount) {
		editor.findViewById(R.id.AddIngredientButton).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The type is chosen by its label in the Add Ingredient dialog, which starts the picker
		// for a result.
		shadowOf(choice).clickOnItem(indexOf(choice.getListView().getAdapter(), type));
		ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
		CreateRecipeIngredientListActivity picker = Robolectric.buildActivity(CreateRecipeIngredientListActivity.class, next.intent).setup().get();
		List<String> offered = new ArrayList<String>();
		for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
			offered.add(((Ingredient) picker.getListView().getAdapter().getItem(i)).name);
		}
		// Clicks the row with the given name; flavors then ask for an amount, which answer
		// supplies, while nicotine and filler pass null.
		picker.getListView().performItemClick(null, offered.indexOf(name), 0);
		if (amount != null) {
			answer(amount);
		}
		// The picker must finish after a pick; its result code and intent then go to the editor as
		// the reply to its original request.
		assertTrue(picker.isFinishing());
		shadowOf(editor).receiveResult(next.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return offered;
	}

	private CreateRecipeActivity follow(Activity from) {
		return Robolectric.buildActivity(CreateRecipeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private CreateRecipeActivity openRecipe(ActivityController<RecipeListActivity> list, String name) {
		ListView recipes = (ListView) list.get().findViewById(R.id.RecipeListView);
		recipes.performItemClick(null, indexOf(recipes.getAdapter(), name), 0);
		return follow(list.get());
	}

	@Test
	public void newRecipeIsSavedAndListed() {
		ActivityController<RecipeListActivity> list = Robolectric.buildActivity(RecipeListActivity.class).setup();
		list.get().findViewById(R.id.AddNewRecipeButton).performClick();
		CreateRecipeActivity editor = follow(list.get());
		type(editor, R.id.RecipeNameEditText, "Orchard");
		type(editor, R.id.RecipeDescriptionEditText, "Pear and apple");
		drag((SeekBar) editor.findViewById(R.id.FillerRatioSeekBar), 40);
		assertEquals("60% PG - 40% VG", text(editor, R.id.RatioValue));

		addIngredient(editor, "Flavor", "Pear", "12");
		// A flavor already in the recipe is not offered again.
		assertEquals(List.of("Green Apple"), addIngredient(editor, "Flavor", "Green Apple", "3"));
		// With a filler added, the ratio bar is hidden.
		addIngredient(editor, "Filler", "Generic Vegetable Glycerine", null);
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.FillerRatioSeekBar).getVisibility());
		// With a filler in, the choices are Flavor and Nicotine, and Nicotine opens the nicotine list.
		assertEquals(List.of("Generic 100mg/ml PG Nicotine"), addIngredient(editor, "Nicotine", "Generic 100mg/ml PG Nicotine", null));
		// Once both a filler and a nicotine are in, the type dialog offers a single choice.
		editor.findViewById(R.id.AddIngredientButton).performClick();
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());

		editor.findViewById(R.id.SaveRecipeButton).performClick();
		assertEquals("Recipe has been saved.", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the list reloads it, and the new recipe shows at position 1 of the
		// three.
		list.pause().resume();
		ListAdapter recipes = ((ListView) list.get().findViewById(R.id.RecipeListView)).getAdapter();
		assertEquals(1, indexOf(recipes, "Orchard"));

		// The two seeded recipes hold ids 1 and 2, so the new one is read back as id 3.
		Recipe saved = new RecipeData(editor).getRecipe(3);
		assertEquals("Pear and apple", saved.description);
		// The stored ratio is the bar's VG value, 40.
		assertEquals(40, saved.recipeRatio);
		List<String> details = new ArrayList<String>();
		for (RecipeDetail detail : saved.recipeDetails) {
			details.add(detail.ingredient.name + " " + detail.amount);
		}
		// Details come back with the nicotine first and the filler last, not in the order added;
		// nicotine and filler store 0.0 because no amount was asked for them.
		assertEquals(List.of("Generic 100mg/ml PG Nicotine 0.0", "Pear 12.0", "Green Apple 3.0", "Generic Vegetable Glycerine 0.0"), details);
	}

	@Test
	public void emptyAndTakenNamesAreRefused() {
		// ActivityMode 0 opens the editor for a new recipe without going through the list.
		CreateRecipeActivity editor = Robolectric.buildActivity(CreateRecipeActivity.class,
				new Intent().putExtra("ActivityMode", 0)).setup().get();
		editor.findViewById(R.id.SaveRecipeButton).performClick();
		assertEquals("You must enter a recipe name before the recipe can be saved", ShadowToast.getTextOfLatestToast());
		// Names match regardless of case, so pEAR clashes with the seeded Pear and no recipe is
		// added.
		type(editor, R.id.RecipeNameEditText, "pEAR");
		editor.findViewById(R.id.SaveRecipeButton).performClick();
		assertEquals("Recipe name exists, please enter another name", ShadowToast.getTextOfLatestToast());
		assertEquals(2, new RecipeData(editor).getAllRecipes().size());

		// A flavor amount that is no number is refused like an empty one.
		editor.findViewById(R.id.AddIngredientButton).performClick();
		// Item 0 of the type dialog leads to a flavor picker, whose first row is picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CreateRecipeIngredientListActivity picker = Robolectric.buildActivity(CreateRecipeIngredientListActivity.class,
				shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
		picker.getListView().performItemClick(null, 0, 0);
		answer(".");
		assertEquals("You must enter an amount value for a flavoring", ShadowToast.getTextOfLatestToast());
		// The picker stays open so the amount can be corrected.
		assertFalse(picker.isFinishing());
	}

	@Test
	public void editAmountsRemoveIngredientAndDeleteRecipes() {
		ActivityController<RecipeListActivity> list = Robolectric.buildActivity(RecipeListActivity.class).setup();
		CreateRecipeActivity editor = openRecipe(list, "Pear");
		assertEquals("Pear", text(editor, R.id.RecipeNameEditText));
		// Pear opens with its filler, so the bar is hidden.
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.FillerRatioSeekBar).getVisibility());

		// Row 0 is the nicotine, whose amount cannot be edited.
		editor.onContextItemSelected(contextItem(R.id.editIngredientItem, 0));
		assertEquals("This selection is only valid for Flavor ingredient types", ShadowToast.getTextOfLatestToast());
		// Row 1 is the Pear flavor; its amount becomes 8.
		editor.onContextItemSelected(contextItem(R.id.editIngredientItem, 1));
		answer("8");
		// Removing row 2, the filler, shows the bar again.
		editor.onContextItemSelected(contextItem(R.id.removeIngredientItem, 2));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.FillerRatioSeekBar).getVisibility());
		editor.findViewById(R.id.SaveRecipeButton).performClick();

		Recipe saved = new RecipeData(editor).getRecipe(1);
		// After saving, only the nicotine and the flavor remain, and the flavor reads 8.0.
		assertEquals(2, saved.recipeDetails.size());
		assertEquals(8.0, saved.recipeDetails.get(1).amount, 0);

		// Delete asks for confirmation; confirming removes the recipe and finishes the editor.
		editor.findViewById(R.id.DeleteRecipeButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(editor.isFinishing());
		list.pause().resume();

		ListView recipes = (ListView) list.get().findViewById(R.id.RecipeListView);
		assertEquals(-1, indexOf(recipes.getAdapter(), "Pear"));
		// The list's context menu deletes the other recipe after its own confirmation, leaving the
		// view and the table both empty.
		list.get().onContextItemSelected(contextItem(R.id.removeRecipeItem, indexOf(recipes.getAdapter(), "Green Apple")));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this recipe?", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, recipes.getAdapter().getCount());
		assertEquals(0, new RecipeData(editor).getAllRecipes().size());
	}

	/** Calculate with a target strength and amount; returns "name ml drops %" per row. */
	private List<String> calculate(CreateRecipeActivity editor, String strength, String amount) {
		// Calculate opens a plain Dialog holding the strength and amount boxes.
		editor.findViewById(R.id.CalculateRecipeButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.NicValueEditText)).setText(strength);
		((EditText) dialog.findViewById(R.id.AmountValueEditText)).setText(amount);
		dialog.findViewById(R.id.ShowRecipeCalculationButton).performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		// No started activity means the dialog refused the input; the caller then checks the
		// toast.
		if (next == null) {
			return null;
		}
		ShowRecipeActivity shown = Robolectric.buildActivity(ShowRecipeActivity.class, next).setup().get();
		LinearLayout rows = (LinearLayout) shown.findViewById(R.id.ShowRecipeMainLayout);
		List<String> result = new ArrayList<String>();
		// Each child of the main layout is one ingredient row.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			result.add(((TextView) row.findViewById(R.id.ShowRecipeIngredientName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.ShowRecipeMLValue)).getText() + " "
					+ ((TextView) row.findViewById(R.id.ShowRecipeDropsValue)).getText() + " "
					+ ((TextView) row.findViewById(R.id.ShowRecipePercentageValue)).getText());
		}
		// The last entry joins total amount and total strength.
		result.add(text(shown, R.id.TotalAmountCreatedValue) + " " + text(shown, R.id.TotalNicStrengthValue));
		return result;
	}

	@Test
	public void calculateGivesFillerOrPgVgTheRest() {
		ActivityController<RecipeListActivity> list = Robolectric.buildActivity(RecipeListActivity.class).setup();
		CreateRecipeActivity editor = openRecipe(list, "Pear");
		// Pear is 15% of 30 ml, 4.5 ml or 90 drops; the PG filler takes 100 - 3 - 15 = 82%, 24.6
		// ml or 492 drops.
		assertEquals(List.of("Generic 100mg/ml PG Nicotine 0.9 18 3.0%", "Pear 4.5 90 15.0%",
				"Generic Propolyene Glycol 24.6 492 82.0%", "30.0ML 3.0MG/ML"), calculate(editor, "3", "30"));

		assertNull(calculate(editor, "3", ""));
		assertEquals("You must enter a value for your target amount before the recipe can be calculated.", ShadowToast.getTextOfLatestToast());

		// Without a filler, PG and VG make up the rest at the recipe's ratio (70% VG here).
		editor.onContextItemSelected(contextItem(R.id.removeIngredientItem, 2));
		// Row 1 is Pear again; its amount becomes 7 and the bar is set to 70.
		editor.onContextItemSelected(contextItem(R.id.editIngredientItem, 1));
		answer("7");
		drag((SeekBar) editor.findViewById(R.id.FillerRatioSeekBar), 70);
		// Nicotine and Pear are both PG here, so PG is 30 - 3 - 7 = 20%, 6.0 ml, and VG keeps the
		// full 70%, 21.0 ml.
		assertEquals(List.of("Generic 100mg/ml PG Nicotine 0.9 18 3.0%", "Pear 2.1 42 7.0%",
				"PG 6.0 120 20.0%", "VG 21.0 420 70.0%", "30.0ML 3.0MG/ML"), calculate(editor, "3", "30"));

		// A flavor on a 50/50 blend takes half its share from each.
		editor.findViewById(R.id.SaveRecipeButton).performClick();
		// Saving first keeps the 7% and the ratio of 70; the Pear ingredient is then changed
		// directly in its table.
		IngredientData ingredients = new IngredientData(editor);
		Ingredient pear = ingredients.getIngredient(2);
		pear.baseType = Ingredient.BaseType.BLEND;
		pear.blend1percentage = 50;
		pear.blend2percentage = 50;
		ingredients.saveEditedIngredient(pear);
		// Pear's 7% now splits 3.5 each way: PG 30 - 3 - 3.5 = 23.5%, 7.05 ml or 141 drops, and VG
		// 70 - 3.5 = 66.5%, 19.95 ml. The recipe is reopened so the changed ingredient is read
		// again.
		assertEquals(List.of("Generic 100mg/ml PG Nicotine 0.9 18 3.0%", "Pear 2.1 42 7.0%",
				"PG 7.05 141 23.5%", "VG 19.95 399 66.5%", "30.0ML 3.0MG/ML"), calculate(openRecipe(list, "Pear"), "3", "30"));
	}

	@Test
	public void upgradeAddsDescriptionAndAmountColumns() {
		// Drops the three newer recipe columns and sets the stored version to 33, so the next open
		// meets the older schema.
		android.database.sqlite.SQLiteDatabase db = new RecipeData(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String column : new String[] { "description", "nicotineTargetAmount", "amountToMake" }) {
			db.execSQL("ALTER TABLE recipe DROP COLUMN " + column);
		}
		db.setVersion(33);
		db.close();

		ActivityController<RecipeListActivity> list = Robolectric.buildActivity(RecipeListActivity.class).setup();
		// Both recipes survive the upgrade, and the re-added amountToMake reads 0.0.
		assertEquals(2, ((ListView) list.get().findViewById(R.id.RecipeListView)).getAdapter().getCount());
		CreateRecipeActivity editor = openRecipe(list, "Pear");
		assertEquals("Pear", text(editor, R.id.RecipeNameEditText));
		assertEquals(0.0, new RecipeData(editor).getRecipe(1).amountToMake, 0);
	}
}
