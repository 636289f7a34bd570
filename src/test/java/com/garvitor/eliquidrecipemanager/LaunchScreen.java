package com.garvitor.eliquidrecipemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs LaunchActivity inside Robolectric, the app's host here, and
 * prints what the launch screen shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

	@Test
	public void start() {
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		System.out.println("== " + activity.getTitle() + " ==");
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof Button) {
			System.out.println("[ " + ((Button) view).getText() + " ]");
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
