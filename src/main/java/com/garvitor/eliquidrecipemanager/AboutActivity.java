/*
 * Shows the about page: after the about layout is set, its WebView, whose id webviewHelp also
 * appears in the help screen, loads about.html from the assets.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the bundled about page.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((WebView) findViewById(R.id.webviewHelp)).loadUrl("file:///android_asset/about.html");
	}
}
