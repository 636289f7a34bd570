/*
 * Start screen that sends each button to its screen. onCreate registers the activity itself as the
 * click listener for every id in BUTTONS. onClick maps the pressed id to an Intent, adds an extra
 * where the target needs a mode, and starts it. The release notes button opens the change log
 * dialog instead of a screen.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: one button for each part of the application.
 */
public class LaunchActivity extends Activity implements View.OnClickListener {

	/**
	 * Every id here needs a case in onClick, because an id with no case falls to the default
	 * branch and shows the release notes.
	 */
	private static final int[] BUTTONS = { R.id.CreateQuickRecipeButton, R.id.CreateRecipeButton,
			R.id.OpenRecipeButton, R.id.EditIngredientsButton, R.id.VoltCalculatorButton,
			R.id.ApplicationSettingsButton, R.id.BackupDataButton, R.id.SuppliersButton,
			R.id.VapingInformationButton, R.id.HelpButton, R.id.AboutButton, R.id.ReleaseNotesButton };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.CreateQuickRecipeButton:
			i = new Intent(this, CreateQuickRecipeActivity.class);
			break;
		case R.id.CreateRecipeButton:
			// ActivityMode 0 starts a new recipe.
			i = new Intent(this, CreateRecipeActivity.class).putExtra("ActivityMode", 0);
			break;
		case R.id.OpenRecipeButton:
			i = new Intent(this, RecipeListActivity.class);
			break;
		case R.id.EditIngredientsButton:
			i = new Intent(this, EditIngredientsActivity.class);
			break;
		case R.id.VoltCalculatorButton:
			i = new Intent(this, VoltageTabActivity.class);
			break;
		case R.id.ApplicationSettingsButton:
			i = new Intent(this, Settings.class);
			break;
		case R.id.BackupDataButton:
			i = new Intent(this, ExportDataActivity.class);
			break;
		case R.id.SuppliersButton:
			// The supplier and information buttons open the same list activity and differ only by
			// the SupplierType extra.
			i = new Intent(this, SupplierListActivity.class).putExtra("SupplierType", "supplier");
			break;
		case R.id.VapingInformationButton:
			i = new Intent(this, SupplierListActivity.class).putExtra("SupplierType", "info");
			break;
		case R.id.HelpButton:
			i = new Intent(this, HelpActivity.class);
			break;
		case R.id.AboutButton:
			i = new Intent(this, AboutActivity.class);
			break;
		// ReleaseNotesButton is the one listed id without a case, so it lands here; the return
		// skips startActivity because i was never set.
		default:
			new ChangeLog(this).getLogDialog().show();
			return;
		}
		startActivity(i);
	}
}
