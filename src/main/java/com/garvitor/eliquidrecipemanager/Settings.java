/*
 * Shows the preference screen built from res/xml/settings.xml; values chosen there are kept in the
 * default shared preferences.
 */
package com.garvitor.eliquidrecipemanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The application's preferences, from res/xml/settings.xml.
 */
public class Settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
