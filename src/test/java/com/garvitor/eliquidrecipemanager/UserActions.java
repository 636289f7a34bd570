package com.garvitor.eliquidrecipemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What a user does on a screen: focus a field and type, drag a seek bar, read a label.
 */
final class UserActions {

	static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/**
	 * A drag as the framework reports it: start of touch, progress changes from the user, end.
	 */
	static void drag(SeekBar bar, int progress) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
				ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
				ClassParameter.from(boolean.class, false));
		listener.onStopTrackingTouch(bar);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
