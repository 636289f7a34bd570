/*
 * Robolectric test that presses each launch button and checks the Intent that follows, including
 * the extras for a new recipe and for both supplier lists. It then checks that the release notes
 * button shows the change log dialog with the raw change log text.
 */
package com.garvitor.eliquidrecipemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	private Intent click(LaunchActivity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// getNextStartedActivity takes the Intent off the queue, so each click is read once and in
		// order.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachButtonStartsItsScreen() {
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Buttons whose Intent carries no extra, so only the target class name is compared.
		Object[][] expected = {
				{ R.id.CreateQuickRecipeButton, CreateQuickRecipeActivity.class },
				{ R.id.OpenRecipeButton, RecipeListActivity.class },
				{ R.id.EditIngredientsButton, EditIngredientsActivity.class },
				{ R.id.VoltCalculatorButton, VoltageTabActivity.class },
				{ R.id.ApplicationSettingsButton, Settings.class },
				{ R.id.BackupDataButton, ExportDataActivity.class },
				{ R.id.HelpButton, HelpActivity.class },
				{ R.id.AboutButton, AboutActivity.class } };
		for (Object[] pair : expected) {
			Intent intent = click(activity, (Integer) pair[0]);
			assertEquals(((Class<?>) pair[1]).getName(), intent.getComponent().getClassName());
		}

		Intent newRecipe = click(activity, R.id.CreateRecipeButton);
		assertEquals(CreateRecipeActivity.class.getName(), newRecipe.getComponent().getClassName());
		// A default of -1 makes a missing extra fail instead of passing as 0.
		assertEquals(0, newRecipe.getIntExtra("ActivityMode", -1));

		Intent suppliers = click(activity, R.id.SuppliersButton);
		assertEquals(SupplierListActivity.class.getName(), suppliers.getComponent().getClassName());
		assertEquals("supplier", suppliers.getStringExtra("SupplierType"));
		assertEquals("info", click(activity, R.id.VapingInformationButton).getStringExtra("SupplierType"));

		activity.findViewById(R.id.ReleaseNotesButton).performClick();
		// The main looper is idled so the dialog has been shown before it is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notes.isShowing());
		assertEquals(activity.getString(R.string.changelog_title), shadowOf(notes).getTitle().toString());
		// Only checks that the change log text contains one known phrase, not its whole content.
		assertTrue(((TextView) notes.findViewById(android.R.id.message)).getText().toString().contains("Quick mix"));
	}
}
