/*
 * Drives the quick-mix form of CreateQuickRecipeActivity through Robolectric. Tests type values,
 * pick base radio buttons and drag the ratio bar, then press Show Recipe and open
 * ShowQuickRecipeActivity from the started intent to read each row's ml, drops and percent. The
 * expected percents follow from the form: nicotine's share is target over base strength, and
 * flavors and water take their own percent. PG and VG, or one filler, make up the rest. Form
 * values persist between starts, so tests that reopen the activity rely on what earlier steps
 * saved.
 */
package com.garvitor.eliquidrecipemanager;

import static com.garvitor.eliquidrecipemanager.UserActions.drag;
import static com.garvitor.eliquidrecipemanager.UserActions.text;
import static com.garvitor.eliquidrecipemanager.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickMixTest {

	private CreateQuickRecipeActivity start() {
		// setup runs create, start and resume, so any form saved by an earlier activity is already
		// loaded when this returns.
		return Robolectric.buildActivity(CreateQuickRecipeActivity.class).setup().get();
	}

	private void check(CreateQuickRecipeActivity activity, int groupId, int buttonId) {
		((RadioGroup) activity.findViewById(groupId)).check(buttonId);
	}

	/**
	 * A click that validation stops starts nothing; the null intent then fails this helper rather
	 * than opening a screen.
	 */
	private ShowQuickRecipeActivity showRecipe(CreateQuickRecipeActivity activity) {
		activity.findViewById(R.id.ShowRecipeButton).performClick();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowQuickRecipeActivity.class.getName(), shown.getComponent().getClassName());
		// The result screen is built from the very intent the form sent, so it shows exactly the
		// values the form passed on.
		return Robolectric.buildActivity(ShowQuickRecipeActivity.class, shown).setup().get();
	}

	/**
	 * expected holds the ml, drops and percent texts in that order, matched to the three view ids.
	 */
	private void assertRow(ShowQuickRecipeActivity shown, int ml, int drops, int percent, String... expected) {
		assertEquals(expected[0], text(shown, ml));
		assertEquals(expected[1], text(shown, drops));
		assertEquals(expected[2], text(shown, percent));
	}

	/** 3 mg/ml from 100 mg/ml (3% PG), 10% PG flavor, 5% VG flavor, 5% water for VG, 70% VG. */
	private void enterRatioMix(CreateQuickRecipeActivity activity) {
		type(activity, R.id.NicotineBaseValue, "100");
		type(activity, R.id.TargetNicotineValue, "3");
		type(activity, R.id.AmountToCreateValue, "30");
		type(activity, R.id.AmountFlavor1Value, "10");
		type(activity, R.id.AmountFlavor2Value, "5");
		type(activity, R.id.AmountWaterValue, "5");
		// Nicotine and flavor 1 are PG and flavor 2 and water are VG, so 13% of the mix is fixed
		// PG and 10% fixed VG.
		check(activity, R.id.NicBaseRadioGroup, R.id.NicBasePG);
		check(activity, R.id.Flavor1BaseRadioGroup, R.id.Flavor1BasePG);
		check(activity, R.id.Flavor2BaseRadioGroup, R.id.Flavor2BaseVG);
		check(activity, R.id.WaterBaseRadioGroup, R.id.WaterBaseVG);
		// Bar progress is the VG percent: 70 reads as 30% PG - 70% VG.
		drag((SeekBar) activity.findViewById(R.id.FillerRatioSeekBar), 70);
	}

	@Test
	public void ratioModeShowsEachPartAndThePgVgTopUp() {
		CreateQuickRecipeActivity activity = start();
		enterRatioMix(activity);
		assertEquals("30% PG - 70% VG", text(activity, R.id.RatioValue));

		ShowQuickRecipeActivity shown = showRecipe(activity);
		// Nicotine is 3 / 100 = 3% of 30 ml, 0.9 ml; at 20 drops per ml that is 18 drops, the rate
		// every drops column here uses.
		assertRow(shown, R.id.NicotineBaseAmountML, R.id.NicotineBaseAmountDrops, R.id.NicotineBaseAmountPercentTotal, "0.9", "18", "3.0%");
		assertRow(shown, R.id.Flavoring1AmountML, R.id.Flavoring1AmountDrops, R.id.Flavoring1AmountPercentTotal, "3.0", "60", "10.0%");
		assertRow(shown, R.id.Flavoring2AmountML, R.id.Flavoring2AmountDrops, R.id.Flavoring2AmountPercentTotal, "1.5", "30", "5.0%");
		assertRow(shown, R.id.WaterAmountML, R.id.WaterAmountDrops, R.id.WaterAmountPercentTotal, "1.5", "30", "5.0%");
		// PG tops up 30% less nicotine and flavor 1; VG 70% less flavor 2 and water.
		assertRow(shown, R.id.PGAmountML, R.id.PGAmountDrops, R.id.PGAmountPercentTotal, "5.1", "102", "17.0%");
		// VG is 70% - 5% - 5% = 60%, 18.0 ml or 360 drops.
		assertRow(shown, R.id.VGAmountML, R.id.VGAmountDrops, R.id.VGAmountPercentTotal, "18.0", "360", "60.0%");
		assertEquals("30.0ML", text(shown, R.id.TotalAmountCreatedValue));
		assertEquals("3.0MG/ML", text(shown, R.id.TotalNicStrengthValue));
	}

	@Test
	public void predeterminedFillerTakesTheRemainderInOneRow() {
		// The preference is written before start because the activity reads it when created, then
		// hides the ratio bar.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putBoolean("usepredeterminedfiller", true).commit();
		CreateQuickRecipeActivity activity = start();
		assertEquals(View.GONE, activity.findViewById(R.id.FillerRatioSeekBar).getVisibility());
		type(activity, R.id.NicotineBaseValue, "100");
		type(activity, R.id.TargetNicotineValue, "3");
		type(activity, R.id.AmountToCreateValue, "30");
		type(activity, R.id.AmountFlavor1Value, "10");
		// A base weaker than the target cannot make the mix.
		type(activity, R.id.TargetNicotineValue, "150");
		// With a 150 target against a 100 base the click raises the alert and starts nothing; the
		// target is then set back to 3.
		activity.findViewById(R.id.ShowRecipeButton).performClick();
		assertAlert("Nicotine Base value must be greater than Target Nicotine value");
		assertNull(shadowOf(activity).getNextStartedActivity());
		type(activity, R.id.TargetNicotineValue, "3");

		ShowQuickRecipeActivity shown = showRecipe(activity);
		// In filler mode the PG row is relabelled Filler and holds 100% - 3% - 10% = 87%, 26.1 ml
		// or 522 drops, while the VG row is hidden.
		assertEquals("Filler:", text(shown, R.id.PGLabel));
		assertRow(shown, R.id.PGAmountML, R.id.PGAmountDrops, R.id.PGAmountPercentTotal, "26.1", "522", "87.0%");
		assertEquals(View.GONE, shown.findViewById(R.id.VGAmountML).getVisibility());
	}

	@Test
	public void blankOrWrongValuesAlertAndStartNothing() {
		CreateQuickRecipeActivity activity = start();
		type(activity, R.id.NicotineBaseValue, "100");
		type(activity, R.id.TargetNicotineValue, "3");
		check(activity, R.id.NicBaseRadioGroup, R.id.NicBasePG);
		activity.findViewById(R.id.ShowRecipeButton).performClick();
		// Amount To Create is still blank, so the click stops at an alert.
		assertAlert("You must enter a numerical value for Amount To Create to continue");
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Warnings about a field wait until the user has left it.
		type(activity, R.id.TargetNicotineValue, "");
		type(activity, R.id.AmountToCreateValue, "30");
		activity.findViewById(R.id.ShowRecipeButton).performClick();
		// The emptied target field is reported by a toast, not by the alert used for a blank
		// Amount To Create.
		assertEquals("You must enter a valid value for Nicotine Target Amount", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A nicotine-free mix needs no nicotine values; unchecking it brings back what was typed.
		type(activity, R.id.NicotineBaseValue, ".");
		CheckBox nicotineFree = (CheckBox) activity.findViewById(R.id.IsNicotineFree);
		nicotineFree.setChecked(true);
		assertFalse(activity.findViewById(R.id.NicotineBaseValue).isEnabled());
		showRecipe(activity);
		nicotineFree.setChecked(false);
		// Unchecking gives back the dot exactly as typed, not a cleared or reformatted value.
		assertEquals(".", text(activity, R.id.NicotineBaseValue));
	}

	/**
	 * Takes the newest AlertDialog, which must be showing with exactly this message, and dismisses
	 * it so a later assertAlert only passes on a newly shown dialog.
	 */
	private void assertAlert(String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.dismiss();
	}

	@Test
	public void ratioIsKeptWithinWhatTheIngredientsLeave() {
		CreateQuickRecipeActivity activity = start();
		enterRatioMix(activity);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.FillerRatioSeekBar);
		// 13% is already PG, so VG can reach 87% at most; 10% is already VG.
		drag(bar, 95);
		// The drag to 95 is pulled back to 87 with a toast; the drag to 4 stops at the 10% already
		// held as VG by flavor 2 and water.
		assertEquals("Portions of the ratio are reserved for nicotine/flavoring base type", ShadowToast.getTextOfLatestToast());
		assertEquals(87, bar.getProgress());
		assertEquals("13% PG - 87% VG", text(activity, R.id.RatioValue));
		drag(bar, 4);
		assertEquals(10, bar.getProgress());

		type(activity, R.id.AmountFlavor3Value, "5");
		// Flavor 3 gets an amount but no base; moving focus away lets its warning come up on the
		// click.
		activity.findViewById(R.id.AmountToCreateValue).requestFocus();
		activity.findViewById(R.id.ShowRecipeButton).performClick();
		assertEquals("You must choose your Flavoring 3 base type: PG or VG", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		check(activity, R.id.Flavor3BaseRadioGroup, R.id.Flavor3BasePG);
		type(activity, R.id.AmountFlavor3Value, "90");
		activity.findViewById(R.id.ShowRecipeButton).performClick();
		// With a PG base chosen, 90% flavor 3 plus the other 3 + 10 + 5 + 5 = 23% exceeds 100%, so
		// the alert comes up instead of a recipe.
		assertAlert("Flavoring values are too high for the nicotine content specified, please adjust your percentages");
	}

	@Test
	public void formIsSavedOnPauseAndRestoredOnNextStart() {
		ActivityController<CreateQuickRecipeActivity> first = Robolectric.buildActivity(CreateQuickRecipeActivity.class).setup();
		enterRatioMix(first.get());
		// pause, stop and destroy run the rest of the lifecycle, so the form is saved before a
		// fresh activity starts.
		first.pause().stop().destroy();

		CreateQuickRecipeActivity again = start();
		assertEquals("100", text(again, R.id.NicotineBaseValue));
		assertEquals("30", text(again, R.id.AmountToCreateValue));
		assertEquals("5", text(again, R.id.AmountWaterValue));
		assertEquals(R.id.Flavor2BaseVG, ((RadioGroup) again.findViewById(R.id.Flavor2BaseRadioGroup)).getCheckedRadioButtonId());
		assertEquals(70, ((SeekBar) again.findViewById(R.id.FillerRatioSeekBar)).getProgress());
		// Radio choices and the bar's 70 return too, and the restored form still gives 18.0 ml VG.
		assertEquals("18.0", text(showRecipe(again), R.id.VGAmountML));
	}

	/** Saves the form of enterRatioMix, then turns its table back into the given schema version. */
	private void saveFormAsVersion(int version, String change) {
		ActivityController<CreateQuickRecipeActivity> first = Robolectric.buildActivity(CreateQuickRecipeActivity.class).setup();
		enterRatioMix(first.get());
		first.pause().stop().destroy();
		// Opens the same database through DataHelper, applies the schema change and sets the
		// stored version back, so the next start sees an older schema.
		SQLiteDatabase db = new DataHelper(first.get()).getWritableDatabase();
		db.execSQL(change);
		db.setVersion(version);
		db.close();
	}

	@Test
	public void savedFormSurvivesSchemaUpgrades() {
		// Version 33 lacks mCurrentFocusId: the values are kept.
		saveFormAsVersion(33, "ALTER TABLE createrecipeactivityvalues DROP COLUMN mCurrentFocusId");
		assertEquals("100", text(start(), R.id.NicotineBaseValue));

		// Older tables are rebuilt empty.
		saveFormAsVersion(32, "ALTER TABLE createrecipeactivityvalues RENAME TO oldvalues");
		assertEquals("", text(start(), R.id.NicotineBaseValue));
	}

	@Test
	public void menuOpensSettingsHelpAboutAndReleaseNotesShowOnce() {
		CreateQuickRecipeActivity activity = start();
		// The release-notes dialog shows on the first start; a second start adds no dialog.
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notes.isShowing());
		assertEquals(activity.getString(R.string.changelog_title), shadowOf(notes).getTitle().toString());
		int dialogs = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// Each menu item starts an activity that is built from its intent: settings shows a
		// drops-per-ml default of 20, and help and about load their bundled HTML pages.
		shadowOf(activity).clickMenuItem(R.id.createrecipesettings);
		Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("20", ((android.preference.EditTextPreference) settings.findPreference("dropsperml")).getText());

		shadowOf(activity).clickMenuItem(R.id.createrecipehelp);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.webviewHelp)).getLastLoadedUrl());

		shadowOf(activity).clickMenuItem(R.id.createrecipeabout);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.webviewHelp)).getLastLoadedUrl());
	}
}
