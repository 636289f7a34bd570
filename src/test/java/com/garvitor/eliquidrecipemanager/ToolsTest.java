/*
 * Covers the tools screens: the voltage and wattage calculators in the tabs of VoltageTabActivity,
 * backup and restore in ExportDataActivity, and the supplier and information lists. Seek bar
 * progress counts tenths, so 15 is 1.5 Ohms and 37 is 3.7 V. Each calculator's values are expected
 * back when a new tab activity opens. Backup and restore report by toast, one per table, so the
 * tests wait for four. The backup folders are emptied first so files from earlier runs cannot
 * affect the result.
 */
package com.garvitor.eliquidrecipemanager;

import static com.garvitor.eliquidrecipemanager.UserActions.drag;
import static com.garvitor.eliquidrecipemanager.UserActions.idle;
import static com.garvitor.eliquidrecipemanager.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Voltage and wattage calculators, backup and restore, suppliers and vaping information. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Builds a new tab host each time, finds the tab by tag, and checks that its label is that
	 * same text and that its intent starts cls; the activity is then built from that intent.
	 */
	private <T extends android.app.Activity> T openTab(Class<T> cls, String tag) {
		TabHost tabHost = Robolectric.buildActivity(VoltageTabActivity.class).setup().get().getTabHost();
		TabHost.TabSpec tab = shadowOf(tabHost).getSpecByTag(tag);
		assertEquals(tag, shadowOf(tab).getIndicatorLabel());
		Intent content = shadowOf(tab).getContentAsIntent();
		assertEquals(cls.getName(), content.getComponent().getClassName());
		return Robolectric.buildActivity(cls, content).setup().get();
	}

	@Test
	public void calculatorsWorkOutVoltsAndWattsAndKeepTheirValues() {
		VoltageActivity voltage = openTab(VoltageActivity.class, "Voltage");
		drag((SeekBar) voltage.findViewById(R.id.voltagelayoutresistanceseekbar), 15);
		drag((SeekBar) voltage.findViewById(R.id.voltagelayoutwattsseekbar), 100);
		// sqrt(10 W * 1.5 Ohms) = 3.8729...
		assertEquals("3.87 Volts", text(voltage, R.id.voltagelayoutvoltagevalue));
		// A new activity from a new tab host shows the same ohms, watts and volts.
		VoltageActivity voltageAgain = openTab(VoltageActivity.class, "Voltage");
		assertEquals("1.5 Ohms", text(voltageAgain, R.id.voltagelayoutresistancevalue));
		assertEquals("10.0 Watts", text(voltageAgain, R.id.voltagelayoutwattsvalue));
		assertEquals("3.87 Volts", text(voltageAgain, R.id.voltagelayoutvoltagevalue));

		WattageActivity wattage = openTab(WattageActivity.class, "Wattage");
		drag((SeekBar) wattage.findViewById(R.id.wattagelayoutvoltsseekbar), 37);
		// With the resistance bar still at 0, the wattage shows 0.0 Watts.
		assertEquals("0.0 Watts", text(wattage, R.id.wattagelayoutwattagevalue));
		drag((SeekBar) wattage.findViewById(R.id.wattagelayoutresistanceseekbar), 5);
		// 3.7 V * 3.7 V / 0.5 Ohms
		assertEquals("27.38 Watts", text(wattage, R.id.wattagelayoutwattagevalue));
		WattageActivity wattageAgain = openTab(WattageActivity.class, "Wattage");
		// The volts bar keeps its progress of 37 in the new activity.
		assertEquals(37, ((SeekBar) wattageAgain.findViewById(R.id.wattagelayoutvoltsseekbar)).getProgress());
		assertEquals("27.38 Watts", text(wattageAgain, R.id.wattagelayoutwattagevalue));
	}

	/**
	 * Empties both backup folders; listFiles gives null for a missing folder, which the loop
	 * condition allows.
	 */
	private static void deleteBackups() {
		for (String maker : new String[] { "Example Studio", "Composed Chaos" }) {
			File folder = new File("/sdcard/" + maker + "/eLiquid Recipe Manager/backup");
			File[] files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/** Clicks the button and waits for the backup thread's four toasts. */
	private static void runBackup(ExportDataActivity activity, int buttonId) throws InterruptedException {
		// Counts toasts from before the click, then polls every 10 ms up to 500 times, about five
		// seconds, calling idle so toasts posted from the backup thread are shown; exactly four
		// new ones are required.
		int before = ShadowToast.shownToastCount();
		activity.findViewById(buttonId).performClick();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < before + 4; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(before + 4, ShadowToast.shownToastCount());
	}

	@Test
	public void restoreBringsBackWhatWasBackedUp() throws InterruptedException {
		deleteBackups();
		ExportDataActivity activity = Robolectric.buildActivity(ExportDataActivity.class).setup().get();
		runBackup(activity, R.id.BeginExportButton);
		for (String part : new String[] { "Brand", "Ingredient", "Recipe", "Recipe Detail" }) {
			assertTrue(ShadowToast.showedToast(part + " Backup Successful"));
		}

		// A third recipe and a new brand are added after the backup.
		Recipe later = new Recipe();
		later.name = "Added Later";
		later.recipeAmountMode = Recipe.RecipeAmountMode.Percentage;
		new RecipeData(activity).saveRecipe(later);
		new BrandData(activity).saveNewBrand("Later Brand");
		assertEquals(3, new RecipeData(activity).getAllRecipes().size());

		// Restore replaces the tables with the backup, so the later recipe and brand are gone and
		// Pear's three details are back.
		runBackup(activity, R.id.BeginImportButton);
		for (String part : new String[] { "Brand", "Ingredient", "Recipe", "Recipe Detail" }) {
			assertTrue(ShadowToast.showedToast(part + " Restore Successful"));
		}
		assertEquals(2, new RecipeData(activity).getAllRecipes().size());
		assertEquals(2, new BrandData(activity).getAllBrands().size());
		assertEquals(3, new RecipeData(activity).getRecipe(1).recipeDetails.size());
	}

	@Test
	public void restoreWithoutBackupFails() throws InterruptedException {
		deleteBackups();
		ExportDataActivity activity = Robolectric.buildActivity(ExportDataActivity.class).setup().get();
		// With no backup files each table reports Restore Failed and the data stays as it was.
		runBackup(activity, R.id.BeginImportButton);
		for (String part : new String[] { "Brand", "Ingredient", "Recipe", "Recipe Detail" }) {
			assertTrue(ShadowToast.showedToast(part + " Restore Failed"));
		}
		assertEquals(2, new RecipeData(activity).getAllRecipes().size());
	}

	/** Names listed for the type; opens the first row's detail and checks it. */
	private List<String> openSupplierList(String supplierType) {
		SupplierListActivity list = Robolectric.buildActivity(SupplierListActivity.class,
				new Intent().putExtra("SupplierType", supplierType)).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.SupplierListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each row as the list would; each row must show
			// a logo and use its supplier's backgroundColor.
			View row = listView.getAdapter().getView(i, null, listView);
			names.add(((android.widget.TextView) row.findViewById(R.id.SupplierName)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.SupplierLogoSmall)).getDrawable());
			assertEquals(((Supplier) listView.getAdapter().getItem(i)).backgroundColor, ((ColorDrawable) row.getBackground()).getColor());
		}

		// Row 1 is tapped; its detail screen must show the same name, description and non-empty
		// url, plus a large logo.
		listView.performItemClick(null, 1, 0);
		Supplier tapped = (Supplier) listView.getAdapter().getItem(1);
		SupplierListDetailActivity detail = Robolectric.buildActivity(SupplierListDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(tapped.supplierName, text(detail, R.id.SupplierName));
		assertEquals(tapped.description, text(detail, R.id.SupplierDescription));
		assertEquals(tapped.url, text(detail, R.id.SupplierURL));
		assertFalse(tapped.url.isEmpty());
		assertNotNull(((ImageView) detail.findViewById(R.id.SupplierLogoLarge)).getDrawable());
		return names;
	}

	@Test
	public void suppliersAndVapingInformationListTheirTables() {
		// The SupplierType extra chooses the rows: supplier lists shops and sources, info lists
		// the vaping information pages.
		assertEquals(List.of("Bases and Nicotine", "Flavor Concentrates", "Local Vape Shop"), openSupplierList("supplier"));
		assertEquals(List.of("Nicotine Safety", "PG and VG", "Steeping"), openSupplierList("info"));
	}
}
