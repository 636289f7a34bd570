package com.garvitor.eliquidrecipemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Scanner;

/**
 * Release notes: res/raw/changelog shown in a dialog, once after each install or new versionName.
 */
public class ChangeLog {

	private static final String VERSION_KEY = "changelogversion";
	private final Context context;

	public ChangeLog(Context context) {
		this.context = context;
	}

	/**
	 * True when the versionName differs from the one stored by the last call, which it then stores.
	 */
	public boolean firstRun() {
		String thisVersion;
		try {
			thisVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			thisVersion = "";
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (thisVersion.equals(prefs.getString(VERSION_KEY, null))) {
			return false;
		}
		prefs.edit().putString(VERSION_KEY, thisVersion).commit();
		return true;
	}

	public AlertDialog getLogDialog() {
		Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.changelog), "UTF-8").useDelimiter("\\A");
		String log = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return new AlertDialog.Builder(context)
				.setTitle(R.string.changelog_title)
				.setMessage(log)
				.setPositiveButton(R.string.changelog_ok_button, null)
				.create();
	}
}
