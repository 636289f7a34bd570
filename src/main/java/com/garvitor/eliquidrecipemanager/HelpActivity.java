/*
 * Shows the help page: once the help layout is set, its WebView loads help.html from the
 * application's assets.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the bundled help page.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		((WebView) findViewById(R.id.webviewHelp)).loadUrl("file:///android_asset/help.html");
	}
}
