/*
 * Runs the quick-recipe input screen. The user enters nicotine base strength and target, an amount
 * to make, five flavor percentages and water, gives each an optional PG or VG base, and sets the
 * PG/VG filler ratio on a seek bar. Values live in member fields that text-watcher, focus, radio
 * and seek bar callbacks keep current, and mCurrentFocusId decides which field a text change
 * writes and which warnings stay quiet. In ratio mode setAvailableRatio sums the PG and VG each
 * component already supplies, bounds the seek bar and splits the rest; the show button re-reads
 * every field, validates, and hands values, fillers and drops-per-ml settings to
 * ShowQuickRecipeActivity in a Bundle. State goes to DataHelper in onPause and comes back in
 * onCreate and onResume, and mInitialLoad mutes toasts and radio callbacks while onCreate restores
 * it.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The activity is the listener for every widget it wires up, so each callback tells its sources
 * apart by view id. One TextWatcher serves all nine text fields, and afterTextChanged cannot see
 * which field fired, which is why it routes by mCurrentFocusId instead.
 */
public class CreateQuickRecipeActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, View.OnFocusChangeListener, TextWatcher {

	/**
	 * Strength of the nicotine base as typed. 0 means unset: setAvailableRatio and onClick treat 0
	 * as a missing value unless the nicotine-free box is checked.
	 */
	private double mNicotineBaseAmount = 0;
	/**
	 * Target nicotine strength. It is divided by the base strength to give the nicotine share of
	 * the mix.
	 */
	private double mNicotineTargetValue = 0;
	/**
	 * Amount to create. onClick refuses to continue unless it is above 0.
	 */
	private double mTargetAmount = 0;
	/**
	 * Nicotine share in percent, target / base * 100, so a target of 6 with a base of 100 gives 6.
	 * setAvailableRatio sets it, setNicEnabled zeroes it, and returnFillerValue subtracts it from
	 * the matching filler.
	 */
	private double mNicotinePercentage = 0;
	/**
	 * Filler shares written only by setFillerPercentages, so this one and mPGPercentage always sum
	 * to 100. They are totals before returnFillerValue removes what other components already
	 * supply.
	 */
	private double mVGPercentage = 0;
	private double mPGPercentage = 0;
	/**
	 * Water percentage. It counts against PG or VG according to mWaterBaseType, and it is summed
	 * with the flavors in the too-much-flavor checks.
	 */
	private double mWaterPercentage = 0;
	private double mFlavor1Percentage = 0;
	private double mFlavor2Percentage = 0;
	private double mFlavor3Percentage = 0;
	private double mFlavor4Percentage = 0;
	private double mFlavor5Percentage = 0;
	/**
	 * Base types for nicotine, each flavor and water. They stay NONE until a radio is picked, and
	 * NONE with a positive percentage makes setAvailableRatio stop with a toast.
	 */
	private BaseType mNicotineBaseType = BaseType.NONE;
	private BaseType mFlavoring1BaseType = BaseType.NONE;
	private BaseType mFlavoring2BaseType = BaseType.NONE;
	private BaseType mFlavoring3BaseType = BaseType.NONE;
	private BaseType mFlavoring4BaseType = BaseType.NONE;
	private BaseType mFlavoring5BaseType = BaseType.NONE;
	private BaseType mWaterBaseType = BaseType.NONE;
	/**
	 * Seek bar position, read as the VG percent: 30 means 70% PG and 30% VG.
	 */
	private int mCurrentRatioValue = 0;
	/**
	 * PG and VG already supplied by nicotine, flavors and water. They are rebuilt from zero on
	 * each setAvailableRatio call.
	 */
	private double mUsedPGPercentage = 0;
	private double mUsedVGPercentage = 0;
	/**
	 * Seek bar bounds. They hold 0 and 20 until setAvailableRatio first computes them from the
	 * used totals.
	 */
	private int mRatioMinimumValue = 0;
	private int mRatioMaximumValue = 20;
	/**
	 * True until onCreate has restored saved values. While it is true, displayToastMessage shows
	 * nothing and the radio callback ignores checks.
	 */
	private boolean mInitialLoad = true;
	private boolean mIsNicotineFree;
	private SeekBar seekBar;
	/**
	 * Id of the view the user is working in, or 0. It routes afterTextChanged, hides toasts about
	 * the field being typed, and lets onStopTrackingTouch confirm a drag.
	 */
	private int mCurrentFocusId;
	/**
	 * Nicotine texts saved when the nicotine-free box disables the fields, so that unchecking the
	 * box can put them back.
	 */
	private String mPreviousNicotineBaseValue;
	private String mPreviousNicotineTargetValue;
	/**
	 * True unless the "usepredeterminedfiller" preference is set. In ratio mode the base-type
	 * radios, the seek bar and the PG/VG fillers are in use.
	 */
	private boolean useRatioMode = false;
	/**
	 * Ratio mode as it was at the last onPause or restore, compared against the current mode in
	 * onResume.
	 */
	private boolean lastRatioMode = false;
	private DataHelper dataHelper;

	@Override 
	public void onPause()
	{
		super.onPause();
		
		// Only inputs, base types, ratio and focus are saved. Derived values such as the used
		// totals, bounds and fillers are rebuilt by setAvailableRatio after a restore, so the keys
		// here must match those read in onCreate and setRatioEnabled.
		Bundle b = new Bundle();
		
		b.putDouble("mNicotineBaseAmount", mNicotineBaseAmount);
		b.putDouble("mNicotineTargetValue", mNicotineTargetValue);
		b.putDouble("mTargetAmount", mTargetAmount);
		b.putDouble("mWaterPercentage", mWaterPercentage);
		b.putDouble("mFlavor1Percentage", mFlavor1Percentage);
		b.putDouble("mFlavor2Percentage", mFlavor2Percentage);
		b.putDouble("mFlavor3Percentage", mFlavor3Percentage);
		b.putDouble("mFlavor4Percentage", mFlavor4Percentage);
		b.putDouble("mFlavor5Percentage", mFlavor5Percentage);				
		b.putBoolean("mIsNicotineFree", mIsNicotineFree);
		// Base types are stored as their toString text ("PG", "VG" or "None"), which
		// setRatioEnabled compares against.
		b.putString("mNicotineBaseType", mNicotineBaseType.toString());
		b.putString("mFlavoring1BaseType", mFlavoring1BaseType.toString());
		b.putString("mFlavoring2BaseType", mFlavoring2BaseType.toString());
		b.putString("mFlavoring3BaseType", mFlavoring3BaseType.toString());
		b.putString("mFlavoring4BaseType", mFlavoring4BaseType.toString());
		b.putString("mFlavoring5BaseType", mFlavoring5BaseType.toString());
		b.putString("mWaterBaseType", mWaterBaseType.toString());
		b.putInt("mCurrentRatioValue", mCurrentRatioValue);
		b.putInt("mCurrentFocusId", mCurrentFocusId);
		
		// Recorded so that onResume can tell whether the ratio mode preference changed while the
		// activity was paused, for example in Settings opened from the menu.
		this.lastRatioMode = this.useRatioMode;
		
		// A new DataHelper replaces the one made in onCreate, and onResume reads saved values
		// through this instance.
		dataHelper = new DataHelper(this);
		dataHelper.update(b);
		
	}
	
	@Override 
	public void onResume()
	{
		super.onResume();
		
		// The preference is read again on every resume because Settings, reachable from the
		// options menu, can change it while this screen is paused.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		this.useRatioMode = !prefs.getBoolean("usepredeterminedfiller", false);
		
		RadioGroup NicBaseRadioGroup = (RadioGroup) findViewById(R.id.NicBaseRadioGroup);
		RadioGroup Flavor1BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor1BaseRadioGroup);
		RadioGroup Flavor2BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor2BaseRadioGroup);
		RadioGroup Flavor3BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor3BaseRadioGroup);
		RadioGroup Flavor4BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor4BaseRadioGroup);
		RadioGroup Flavor5BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor5BaseRadioGroup);
		RadioGroup WaterBaseRadioGroup = (RadioGroup) findViewById(R.id.WaterBaseRadioGroup);
		
		TextView FillHeader = (TextView) findViewById(R.id.FillHeader);
		TextView NicBaseTypeLabel = (TextView) findViewById(R.id.NicBaseTypeLabel);
		TextView Flavor1Label = (TextView) findViewById(R.id.Flavor1Label);
		TextView Flavor2Label = (TextView) findViewById(R.id.Flavor2Label);
		TextView Flavor3Label = (TextView) findViewById(R.id.Flavor3Label);
		TextView Flavor4Label = (TextView) findViewById(R.id.Flavor4Label);
		TextView Flavor5Label = (TextView) findViewById(R.id.Flavor5Label);
		TextView WaterBaseLabel = (TextView) findViewById(R.id.WaterBaseLabel);
		TextView RatioValue = (TextView) findViewById(R.id.RatioValue);
		SeekBar FillerRatioSeekBar = (SeekBar) findViewById(R.id.FillerRatioSeekBar);
		
		// Outside ratio mode every base-type control, the fill header, the seek bar and its label
		// are GONE, so they take no space in the layout.
		NicBaseRadioGroup.setVisibility(this.Visibility(this.useRatioMode));
		Flavor1BaseRadioGroup.setVisibility(this.Visibility(this.useRatioMode));
		Flavor2BaseRadioGroup.setVisibility(this.Visibility(this.useRatioMode));
		Flavor3BaseRadioGroup.setVisibility(this.Visibility(this.useRatioMode));
		Flavor4BaseRadioGroup.setVisibility(this.Visibility(this.useRatioMode));
		Flavor5BaseRadioGroup.setVisibility(this.Visibility(this.useRatioMode));
		WaterBaseRadioGroup.setVisibility(this.Visibility(this.useRatioMode));
		FillHeader.setVisibility(this.Visibility(this.useRatioMode));
		NicBaseTypeLabel.setVisibility(this.Visibility(this.useRatioMode));
		Flavor1Label.setVisibility(this.Visibility(this.useRatioMode));
		Flavor2Label.setVisibility(this.Visibility(this.useRatioMode));
		Flavor3Label.setVisibility(this.Visibility(this.useRatioMode));
		Flavor4Label.setVisibility(this.Visibility(this.useRatioMode));
		Flavor5Label.setVisibility(this.Visibility(this.useRatioMode));
		WaterBaseLabel.setVisibility(this.Visibility(this.useRatioMode));
		FillerRatioSeekBar.setVisibility(this.Visibility(this.useRatioMode));
		RatioValue.setVisibility(this.Visibility(this.useRatioMode));
		
		// A null bundle skips the restore, and the fields keep their current values.
		Bundle b = this.dataHelper.getSavedValues();
		
		if (b != null)
		{
			mCurrentFocusId = b.getInt("mCurrentFocusId");
			// The radios and ratio are reapplied only when the mode differs from the one recorded
			// at pause. setRatioEnabled does nothing unless ratio mode is now on.
			if (this.useRatioMode != this.lastRatioMode)
			{
				setRatioEnabled(this.useRatioMode, b);
			}
			
			// 0 means no field had focus when the state was saved, so there is nothing to refocus.
			if (mCurrentFocusId != 0)
			{
				this.findViewById(mCurrentFocusId).requestFocus();
			}
			
		}
		
	}
	
	/**
	 * Maps a flag to a view visibility: true gives VISIBLE and false gives GONE.
	 */
	private int Visibility(boolean value)
	{
		return value?View.VISIBLE:View.GONE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createquickrecipe);

		// Check if donation version present
		try {
			getPackageManager().getApplicationInfo(
					"com.garvitor.eliquidrecipemanagerdonate", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Populate Shared Preferences with Default Settings if not
		// previously set
		PreferenceManager.setDefaultValues(this, R.xml.settings, false);
		// Read after setDefaultValues so that a fresh install sees the defaults from the settings
		// file instead of the false fallback.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		
		this.useRatioMode = !prefs.getBoolean("usepredeterminedfiller", false);
				
		dataHelper = new DataHelper(this);
		
		for (String value: dataHelper.selectAll())
		{
			Toast.makeText(this, value, 5);
		}
		
		// May be null. In that case the restore block below is skipped and every field keeps its
		// default.
		Bundle b = dataHelper.getSavedValues();
		
		
		
		// Declare local variables
		final Button ShowRecipeButton = (Button) findViewById(R.id.ShowRecipeButton);
		// The button, checkbox, seek bar and radio listeners are attached before the restore, so
		// setChecked below can run onCheckedChanged and setNicEnabled.
		ShowRecipeButton.setOnClickListener(this);
		final CheckBox IsNicotineFree = (CheckBox) findViewById(R.id.IsNicotineFree);
		IsNicotineFree.setOnCheckedChangeListener(this);
		final EditText NicotineBaseValue = (EditText) findViewById(R.id.NicotineBaseValue);
		final EditText TargetNicotineValue = (EditText) findViewById(R.id.TargetNicotineValue);
		final EditText AmountToCreateValue = (EditText) findViewById(R.id.AmountToCreateValue);
		final EditText AmountWaterValue = (EditText) findViewById(R.id.AmountWaterValue);
		final EditText AmountFlavor1Value = (EditText) findViewById(R.id.AmountFlavor1Value);
		final EditText AmountFlavor2Value = (EditText) findViewById(R.id.AmountFlavor2Value);
		final EditText AmountFlavor3Value = (EditText) findViewById(R.id.AmountFlavor3Value);
		final EditText AmountFlavor4Value = (EditText) findViewById(R.id.AmountFlavor4Value);
		final EditText AmountFlavor5Value = (EditText) findViewById(R.id.AmountFlavor5Value);
		seekBar = (SeekBar) findViewById(R.id.FillerRatioSeekBar);
		seekBar.setOnSeekBarChangeListener(this);
		final RadioGroup NicBaseRadioGroup = (RadioGroup) findViewById(R.id.NicBaseRadioGroup);
		NicBaseRadioGroup.setOnCheckedChangeListener(this);
		final RadioGroup Flavor1BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor1BaseRadioGroup);
		Flavor1BaseRadioGroup.setOnCheckedChangeListener(this);
		final RadioGroup Flavor2BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor2BaseRadioGroup);
		Flavor2BaseRadioGroup.setOnCheckedChangeListener(this);
		final RadioGroup Flavor3BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor3BaseRadioGroup);
		Flavor3BaseRadioGroup.setOnCheckedChangeListener(this);
		final RadioGroup Flavor4BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor4BaseRadioGroup);
		Flavor4BaseRadioGroup.setOnCheckedChangeListener(this);
		final RadioGroup Flavor5BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor5BaseRadioGroup);
		Flavor5BaseRadioGroup.setOnCheckedChangeListener(this);
		final RadioGroup WaterBaseRadioGroup = (RadioGroup) findViewById(R.id.WaterBaseRadioGroup);
		WaterBaseRadioGroup.setOnCheckedChangeListener(this);

		
		// Each field shows its saved value cut to a whole number: a saved 2.5 flavor shows as "2",
		// while the member keeps 2.5. A saved 0 leaves the member at its default 0.
		if (b != null)
		{
			// When this changes the box, the nicotine-free handler runs at once and disables or
			// enables the two nicotine fields.
			IsNicotineFree.setChecked(b.getBoolean("mIsNicotineFree", false));
			NicotineBaseValue.setText(Integer.toString((int) b.getDouble("mNicotineBaseAmount")));
			if (b.getDouble("mNicotineBaseAmount") > 0)
				mNicotineBaseAmount = b.getDouble("mNicotineBaseAmount");
			TargetNicotineValue.setText(Integer.toString((int) b.getDouble("mNicotineTargetValue")));
			if (b.getDouble("mNicotineTargetValue") > 0)
				mNicotineTargetValue = b.getDouble("mNicotineTargetValue");
			AmountToCreateValue.setText(Integer.toString((int) b.getDouble("mTargetAmount")));
			if (b.getDouble("mTargetAmount") > 0)
				mTargetAmount = b.getDouble("mTargetAmount");
			AmountWaterValue.setText(Integer.toString((int) b.getDouble("mWaterPercentage")));
			if (b.getDouble("mWaterPercentage") > 0)
				mWaterPercentage = b.getDouble("mWaterPercentage");
			AmountFlavor1Value.setText(Integer.toString((int) b.getDouble("mFlavor1Percentage")));
			if (b.getDouble("mFlavor1Percentage") > 0)
				mFlavor1Percentage = b.getDouble("mFlavor1Percentage");
			AmountFlavor2Value.setText(Integer.toString((int) b.getDouble("mFlavor2Percentage")));
			if (b.getDouble("mFlavor2Percentage") > 0)
				mFlavor2Percentage = b.getDouble("mFlavor2Percentage");
			AmountFlavor3Value.setText(Integer.toString((int) b.getDouble("mFlavor3Percentage")));
			if (b.getDouble("mFlavor3Percentage") > 0)
				mFlavor3Percentage = b.getDouble("mFlavor3Percentage");
			AmountFlavor4Value.setText(Integer.toString((int) b.getDouble("mFlavor4Percentage")));
			if (b.getDouble("mFlavor4Percentage") > 0)
				mFlavor4Percentage = b.getDouble("mFlavor4Percentage");
			AmountFlavor5Value.setText(Integer.toString((int) b.getDouble("mFlavor5Percentage")));
			if (b.getDouble("mFlavor5Percentage") > 0)
				mFlavor5Percentage = b.getDouble("mFlavor5Percentage");	
			
			// mInitialLoad is still true here, so the radio checks made inside are ignored by
			// onCheckedChanged and setRatioEnabled assigns the base types itself. Toasts from the
			// setAvailableRatio it calls are also muted.
			setRatioEnabled(this.useRatioMode, b);
		}
		
		
		
		// From here on, toasts show and radio checks update the base types.
		mInitialLoad = false;

		// Text watchers and focus listeners are added only after the restore, so the setText calls
		// above do not pass through afterTextChanged or trigger a recompute.
		NicotineBaseValue.setOnFocusChangeListener(this);
		NicotineBaseValue.addTextChangedListener(this);
		TargetNicotineValue.setOnFocusChangeListener(this);
		TargetNicotineValue.addTextChangedListener(this);
		AmountToCreateValue.setOnFocusChangeListener(this);
		AmountToCreateValue.addTextChangedListener(this);
		AmountWaterValue.setOnFocusChangeListener(this);
		AmountWaterValue.addTextChangedListener(this);
		AmountFlavor1Value.setOnFocusChangeListener(this);
		AmountFlavor1Value.addTextChangedListener(this);
		AmountFlavor2Value.setOnFocusChangeListener(this);
		AmountFlavor2Value.addTextChangedListener(this);
		AmountFlavor3Value.setOnFocusChangeListener(this);
		AmountFlavor3Value.addTextChangedListener(this);
		AmountFlavor4Value.setOnFocusChangeListener(this);
		AmountFlavor4Value.addTextChangedListener(this);
		AmountFlavor5Value.setOnFocusChangeListener(this);
		AmountFlavor5Value.addTextChangedListener(this);

		// The change log dialog is shown only when firstRun returns true.
		ChangeLog cl = new ChangeLog(this);
		if (cl.firstRun())
			cl.getLogDialog().show();
	}
	
	/**
	 * Restores the base-type radios and the ratio from a saved bundle. It acts only in ratio mode
	 * with a non-null bundle; otherwise it changes nothing, and lastRatioMode stays as it was.
	 */
	private void setRatioEnabled(boolean useRatioMode, Bundle b)
	{
		
		RadioGroup NicBaseRadioGroup = (RadioGroup) findViewById(R.id.NicBaseRadioGroup);
		RadioGroup Flavor1BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor1BaseRadioGroup);
		RadioGroup Flavor2BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor2BaseRadioGroup);
		RadioGroup Flavor3BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor3BaseRadioGroup);
		RadioGroup Flavor4BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor4BaseRadioGroup);
		RadioGroup Flavor5BaseRadioGroup = (RadioGroup) findViewById(R.id.Flavor5BaseRadioGroup);
		RadioGroup WaterBaseRadioGroup = (RadioGroup) findViewById(R.id.WaterBaseRadioGroup);
		
		if (useRatioMode == true && b != null)
		{
			
			// A saved "None" matches neither branch, so that group keeps its current check and its
			// field keeps its value. The same holds for each group below.
			if (b.getString("mNicotineBaseType").equals(BaseType.PG.toString()))
			{
				NicBaseRadioGroup.clearCheck();
				NicBaseRadioGroup.check(R.id.NicBasePG);
				mNicotineBaseType = BaseType.PG;
			}
			else if (b.getString("mNicotineBaseType").equals(BaseType.VG.toString()))
			{
				NicBaseRadioGroup.clearCheck();
				NicBaseRadioGroup.check(R.id.NicBaseVG);
				mNicotineBaseType = BaseType.VG;
			}
			if (b.getString("mFlavoring1BaseType").equals(BaseType.PG.toString()))
			{
				Flavor1BaseRadioGroup.clearCheck();
				Flavor1BaseRadioGroup.check(R.id.Flavor1BasePG);
				mFlavoring1BaseType = BaseType.PG;
			}
			else if (b.getString("mFlavoring1BaseType").equals(BaseType.VG.toString()))
			{
				Flavor1BaseRadioGroup.clearCheck();
				Flavor1BaseRadioGroup.check(R.id.Flavor1BaseVG);
				mFlavoring1BaseType = BaseType.VG;
			}
			if (b.getString("mFlavoring2BaseType").equals(BaseType.PG.toString()))
			{
				Flavor2BaseRadioGroup.clearCheck();
				Flavor2BaseRadioGroup.check(R.id.Flavor2BasePG);
				mFlavoring2BaseType = BaseType.PG;
			}
			else if (b.getString("mFlavoring2BaseType").equals(BaseType.VG.toString()))
			{
				Flavor2BaseRadioGroup.clearCheck();
				Flavor2BaseRadioGroup.check(R.id.Flavor2BaseVG);
				mFlavoring2BaseType = BaseType.VG;
			}
			if (b.getString("mFlavoring3BaseType").equals(BaseType.PG.toString()))
			{
				Flavor3BaseRadioGroup.clearCheck();
				Flavor3BaseRadioGroup.check(R.id.Flavor3BasePG);
				mFlavoring3BaseType = BaseType.PG;
			}
			else if (b.getString("mFlavoring3BaseType").equals(BaseType.VG.toString()))
			{
				Flavor3BaseRadioGroup.clearCheck();
				Flavor3BaseRadioGroup.check(R.id.Flavor3BaseVG);
				mFlavoring3BaseType = BaseType.VG;
			}
			if (b.getString("mFlavoring4BaseType").equals(BaseType.PG.toString()))
			{
				Flavor4BaseRadioGroup.clearCheck();
				Flavor4BaseRadioGroup.check(R.id.Flavor4BasePG);
				mFlavoring4BaseType = BaseType.PG;
			}
			else if (b.getString("mFlavoring4BaseType").equals(BaseType.VG.toString()))
			{
				Flavor4BaseRadioGroup.clearCheck();
				Flavor4BaseRadioGroup.check(R.id.Flavor4BaseVG);
				mFlavoring4BaseType = BaseType.VG;
			}
			if (b.getString("mFlavoring5BaseType").equals(BaseType.PG.toString()))
			{
				Flavor5BaseRadioGroup.clearCheck();
				Flavor5BaseRadioGroup.check(R.id.Flavor5BasePG);
				mFlavoring5BaseType = BaseType.PG;
			}
			else if (b.getString("mFlavoring5BaseType").equals(BaseType.VG.toString()))
			{
				Flavor5BaseRadioGroup.clearCheck();
				Flavor5BaseRadioGroup.check(R.id.Flavor5BaseVG);
				mFlavoring5BaseType = BaseType.VG;
			}
			if (b.getString("mWaterBaseType").equals(BaseType.PG.toString()))
			{
				WaterBaseRadioGroup.clearCheck();
				WaterBaseRadioGroup.check(R.id.WaterBasePG);
				mWaterBaseType = BaseType.PG;
			}
			else if (b.getString("mWaterBaseType").equals(BaseType.VG.toString()))
			{
				WaterBaseRadioGroup.clearCheck();
				WaterBaseRadioGroup.check(R.id.WaterBaseVG);
				mWaterBaseType = BaseType.VG;
			}
			
			// The restored ratio goes through setAvailableRatio, which clamps it to the bounds the
			// restored inputs allow, moves the seek bar and sets the fillers.
			mCurrentRatioValue = b.getInt("mCurrentRatioValue");
			this.setAvailableRatio();
			
			// Recorded so that a later onResume in the same mode does not restore again.
			lastRatioMode = useRatioMode;
			
		}

	}

	/**
	 * The toString values are the text saved in the bundle and compared in setRatioEnabled. NONE
	 * prints "None", which matches neither PG nor VG.
	 */
	public enum BaseType {
		PG {
			public String toString() {
				return "PG";
			}
		},
		VG {
			public String toString() {
				return "VG";
			}
		},
		NONE {
			public String toString() {
				return "None";
			}
		}
	}

	/**
	 * The value is the VG percent. For 30 PG is 70 and VG is 100 - 70 = 30, giving "70% PG - 30%
	 * VG".
	 */
	public String RatioStringbuilder(int value) {
		int PGValue = 100 - value;
		int VGValue = 100 - PGValue;
		return String.format("%s%% PG - %s%% VG", PGValue, VGValue);
	}

	/**
	 * Checks the inputs, sums the PG and VG that nicotine, flavors and water take up, bounds the
	 * seek bar to what remains, clamps the ratio and sets the fillers. It returns false, usually
	 * after a toast, when nicotine values are missing, a base type is unchosen, flavors leave no
	 * room or the base is weaker than the target. Only a full pass updates the seek bar, label and
	 * fillers.
	 */
	public boolean setAvailableRatio() {

		boolean returnValue = true;

		// Both totals are rebuilt from zero on each call. The early returns below leave them
		// partly summed until the next call.
		mUsedPGPercentage = 0;
		mUsedVGPercentage = 0;

		// Nicotine is required unless the nicotine-free box is checked, and either value being 0
		// counts as missing.
		if ((mIsNicotineFree == false)
				&& (mNicotineBaseAmount == 0 || mNicotineTargetValue == 0)) {
			String errorMessage = "";

			if (mNicotineBaseAmount == 0)
				errorMessage = "You must enter a valid value for Nicotine Base";
			else if (mNicotineTargetValue == 0)
				errorMessage = "You must enter a valid value for Nicotine Target Amount";

			// The toast is held back while the user is in one of the two nicotine fields, so it
			// does not nag mid-typing. The call still returns false.
			if (mCurrentFocusId != R.id.NicotineBaseValue
					&& mCurrentFocusId != R.id.TargetNicotineValue)
				displayToastMessage(getApplicationContext(), errorMessage,
						Toast.LENGTH_SHORT);

			returnValue = false;
		} else {

			// Each component with a positive percentage adds to the PG or VG total. With NONE the
			// call stops with a toast, unless that field has focus; then the switch ends without
			// adding anything and the checks carry on.
			if (mFlavor1Percentage > 0) {
				switch (mFlavoring1BaseType) {
				case PG:
					mUsedPGPercentage += mFlavor1Percentage;
					break;
				case VG:
					mUsedVGPercentage += mFlavor1Percentage;
					break;
				case NONE:
					if (mCurrentFocusId != R.id.AmountFlavor1Value) {
						displayToastMessage(
								getApplicationContext(),
								"You must choose your Flavoring 1 base type: PG or VG",
								Toast.LENGTH_SHORT);
						return false;
					}
				}
			}

			if (mFlavor2Percentage > 0) {
				switch (mFlavoring2BaseType) {
				case PG:
					mUsedPGPercentage += mFlavor2Percentage;
					break;
				case VG:
					mUsedVGPercentage += mFlavor2Percentage;
					break;
				case NONE:
					if (mCurrentFocusId != R.id.AmountFlavor2Value) {
						displayToastMessage(
								getApplicationContext(),
								"You must choose your Flavoring 2 base type: PG or VG",
								Toast.LENGTH_SHORT);
						return false;
					}
				}
			}

			if (mFlavor3Percentage > 0) {
				switch (mFlavoring3BaseType) {
				case PG:
					mUsedPGPercentage += mFlavor3Percentage;
					break;
				case VG:
					mUsedVGPercentage += mFlavor3Percentage;
					break;
				case NONE:
					if (mCurrentFocusId != R.id.AmountFlavor3Value) {
						displayToastMessage(
								getApplicationContext(),
								"You must choose your Flavoring 3 base type: PG or VG",
								Toast.LENGTH_SHORT);
						return false;
					}
				}
			}

			if (mFlavor4Percentage > 0) {
				switch (mFlavoring4BaseType) {
				case PG:
					mUsedPGPercentage += mFlavor4Percentage;
					break;
				case VG:
					mUsedVGPercentage += mFlavor4Percentage;
					break;
				case NONE:
					if (mCurrentFocusId != R.id.AmountFlavor4Value) {
						displayToastMessage(
								getApplicationContext(),
								"You must choose your Flavoring 4 base type: PG or VG",
								Toast.LENGTH_SHORT);
						return false;
					}
				}
			}

			if (mFlavor5Percentage > 0) {
				switch (mFlavoring5BaseType) {
				case PG:
					mUsedPGPercentage += mFlavor5Percentage;
					break;
				case VG:
					mUsedVGPercentage += mFlavor5Percentage;
					break;
				case NONE:
					if (mCurrentFocusId != R.id.AmountFlavor5Value) {
						displayToastMessage(
								getApplicationContext(),
								"You must choose your Flavoring 5 base type: PG or VG",
								Toast.LENGTH_SHORT);
						return false;
					}
				}
			}

			// Water follows the same rule, with its base type saying whether it counts as PG or
			// VG.
			if (mWaterPercentage > 0) {
				switch (mWaterBaseType) {
				case PG:
					mUsedPGPercentage += mWaterPercentage;
					break;
				case VG:
					mUsedVGPercentage += mWaterPercentage;
					break;
				case NONE:
					if (mCurrentFocusId != R.id.AmountWaterValue) {
						displayToastMessage(
								getApplicationContext(),
								"You must choose which base type the added Water/Alcohol is replacing: PG or VG",
								Toast.LENGTH_SHORT);
						return false;
					}
				}
			}

			// The nicotine share is target / base * 100, so a base of 100 and a target of 6 gives
			// 6.
			if (mIsNicotineFree == false) {
				mNicotinePercentage = (mNicotineTargetValue
						/ mNicotineBaseAmount * 100);
				switch (mNicotineBaseType) {
				case PG:
					mUsedPGPercentage += mNicotinePercentage;
					break;
				case VG:
					mUsedVGPercentage += mNicotinePercentage;
					break;
				// With the nicotine type still NONE while a nicotine field has focus, the share
				// counts toward neither total and the checks go on.
				case NONE:
					if (mCurrentFocusId != R.id.NicotineBaseValue
							&& mCurrentFocusId != R.id.TargetNicotineValue) {
						displayToastMessage(getApplicationContext(),
								"You must choose your Nicotine base type: PG or VG",
								Toast.LENGTH_SHORT);
						return false;
					}
					break;

				}

				// Water counts with the flavors here, because all of them must fit in what the
				// nicotine leaves.
				double flavorTotalValue = mFlavor1Percentage
						+ mFlavor2Percentage + mFlavor3Percentage
						+ mFlavor4Percentage + mFlavor5Percentage
						+ mWaterPercentage;
				// The amount cancels out, so this equals the nicotine share. A base of 48 and a
				// target of 12 gives 25, and flavors plus water above 75 raise the alert.
				double currentPercentage = ((mNicotineTargetValue * mTargetAmount)
						/ mNicotineBaseAmount / mTargetAmount) * 100;

				if (100 - currentPercentage < flavorTotalValue) {
					alertEditTextValue("Target Value", "toomuchflavor");
					return false;
				}
			}

			// The minimum is the VG in use rounded up, so the seek bar cannot go below the VG
			// already supplied by nicotine, flavors and water. With 12.7% VG in use the minimum is
			// 13, so the VG filler is never negative. Rounding to four places first keeps float
			// noise such as 7.000000000000001 at 7.
			mRatioMinimumValue = (int) Math.ceil(ShowQuickRecipeActivity.round(mUsedVGPercentage, 4));
			// The cap leaves room for the PG already in use. With 18.4% PG in use the cap is 100 -
			// 19 = 81.
			mRatioMaximumValue = 100 - ((int) Math.ceil(ShowQuickRecipeActivity.round(mUsedPGPercentage, 4)));

			SeekBar seekBar = (SeekBar) findViewById(R.id.FillerRatioSeekBar);

			TextView seekBarText = (TextView) findViewById(R.id.RatioValue);

			// A base weaker than the target, such as 3 against 6, stops here after the bounds are
			// computed. The seek bar, label and fillers stay as they were.
			if (mNicotineBaseAmount < mNicotineTargetValue) {
				displayToastMessage(
						getApplicationContext(),
						"The Nicotine Base Amount value must be greater than the Nicotine Target Amount value",
						Toast.LENGTH_SHORT);
				returnValue = false;
			} else {
				// A ratio outside the bounds is snapped to the nearest bound. With a minimum of 13
				// and a current value of 10, the bar and the ratio both become 13.
				if (mCurrentRatioValue < mRatioMinimumValue) {
					displayToastMessage(getApplicationContext(),
							"Portions of the ratio are reserved for nicotine/flavoring base type",
							Toast.LENGTH_SHORT);
					seekBar.setProgress(mRatioMinimumValue);
					mCurrentRatioValue = mRatioMinimumValue;
				} else if (mCurrentRatioValue > mRatioMaximumValue) {
					displayToastMessage(getApplicationContext(),
							"Portions of the ratio are reserved for nicotine/flavoring base type",
							Toast.LENGTH_SHORT);
					seekBar.setProgress(mRatioMaximumValue);
					mCurrentRatioValue = mRatioMaximumValue;
				} else {
					mCurrentFocusId = seekBar.getId();
					seekBar.setProgress(mCurrentRatioValue);
					mCurrentFocusId = 0;
				}

				// setProgress reports fromUser as false, so onProgressChanged leaves the label
				// alone. This line updates it in all three branches.
				seekBarText.setText(RatioStringbuilder(mCurrentRatioValue));
				setFillerPercentages();
			}
		}

		return returnValue;

	}

	/**
	 * The ratio splits straight into the two fillers: 30 gives 30 VG and 70 PG. returnFillerValue
	 * later removes the parts already supplied.
	 */
	public void setFillerPercentages() {
		mVGPercentage = mCurrentRatioValue;
		mPGPercentage = 100 - mCurrentRatioValue;
	}

	/**
	 * Only the nicotine-free checkbox is registered for this callback.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mIsNicotineFree = isChecked;
		// The nicotine text set below is no typing, so no focused field may take it.
		int focusId = mCurrentFocusId;
		mCurrentFocusId = 0;
		setNicEnabled(mIsNicotineFree);
		// If something took focus while the fields were being set, that focus is kept; otherwise
		// the id saved above is put back.
		if (mCurrentFocusId == 0)
			mCurrentFocusId = focusId;
	}

	/**
	 * All seven base-type groups report here, and the checked button id alone says which field to
	 * set.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (mInitialLoad == false) {

			// A cleared group reports -1, which matches no id, so no field changes, though
			// setAvailableRatio still runs.
			if (checkedId == R.id.NicBasePG) {
				mNicotineBaseType = BaseType.PG;
			} else if (checkedId == R.id.NicBaseVG) {
				mNicotineBaseType = BaseType.VG;
			} else if (checkedId == R.id.Flavor1BasePG) {
				mFlavoring1BaseType = BaseType.PG;
			} else if (checkedId == R.id.Flavor1BaseVG) {
				mFlavoring1BaseType = BaseType.VG;
			} else if (checkedId == R.id.Flavor2BasePG) {
				mFlavoring2BaseType = BaseType.PG;
			} else if (checkedId == R.id.Flavor2BaseVG) {
				mFlavoring2BaseType = BaseType.VG;
			} else if (checkedId == R.id.Flavor3BasePG) {
				mFlavoring3BaseType = BaseType.PG;
			} else if (checkedId == R.id.Flavor3BaseVG) {
				mFlavoring3BaseType = BaseType.VG;
			} else if (checkedId == R.id.Flavor4BasePG) {
				mFlavoring4BaseType = BaseType.PG;
			} else if (checkedId == R.id.Flavor4BaseVG) {
				mFlavoring4BaseType = BaseType.VG;
			} else if (checkedId == R.id.Flavor5BasePG) {
				mFlavoring5BaseType = BaseType.PG;
			} else if (checkedId == R.id.Flavor5BaseVG) {
				mFlavoring5BaseType = BaseType.VG;
			} else if (checkedId == R.id.WaterBasePG) {
				mWaterBaseType = BaseType.PG;
			} else if (checkedId == R.id.WaterBaseVG) {
				mWaterBaseType = BaseType.VG;
			}

			// This runs on every check after the initial load, even outside ratio mode, where the
			// radios are hidden.
			setAvailableRatio();

		}
	}

	/**
	 * Nothing is shown while mInitialLoad is true, so restoring state in onCreate stays silent.
	 */
	public void displayToastMessage(Context context, CharSequence message,
			int toastLength) {

		if (mInitialLoad == false) {
			Toast toast = Toast.makeText(context, message, toastLength);

			toast.show();
		}
	}

	/**
	 * Re-reads eight text fields into their members. Empty or non-numeric text becomes 0. The
	 * checkbox and base types are left as they are.
	 */
	public void refreshValues() {
		// Get String values from soft keyboard
		EditText NicotineBaseValue = (EditText) findViewById(R.id.NicotineBaseValue);
		try {
			mNicotineBaseAmount = Double.parseDouble(NicotineBaseValue
					.getText().toString());
		} catch (NumberFormatException nfe) {
			mNicotineBaseAmount = 0;
		}

		EditText TargetNicotineValue = (EditText) findViewById(R.id.TargetNicotineValue);
		try {
			mNicotineTargetValue = Double.parseDouble(TargetNicotineValue
					.getText().toString());
		} catch (NumberFormatException nfe) {
			mNicotineTargetValue = 0;
		}

		EditText AmountToCreateValue = (EditText) findViewById(R.id.AmountToCreateValue);
		try {
			mTargetAmount = Double.parseDouble(AmountToCreateValue.getText()
					.toString());
		} catch (NumberFormatException nfe) {
			mTargetAmount = 0;
		}

		EditText AmountWaterValue = (EditText) findViewById(R.id.AmountWaterValue);
		try {
			mWaterPercentage = Double.parseDouble(AmountWaterValue.getText()
					.toString());
		} catch (NumberFormatException nfe) {
			mWaterPercentage = 0;
		}

		EditText AmountFlavor1Value = (EditText) findViewById(R.id.AmountFlavor1Value);
		try {
			mFlavor1Percentage = Double.parseDouble(AmountFlavor1Value
					.getText().toString());

		} catch (NumberFormatException nfe) {
			mFlavor1Percentage = 0;
		}

		EditText AmountFlavor2Value = (EditText) findViewById(R.id.AmountFlavor2Value);
		try {
			mFlavor2Percentage = Double.parseDouble(AmountFlavor2Value
					.getText().toString());
		} catch (NumberFormatException nfe) {
			mFlavor2Percentage = 0;
		}
		EditText AmountFlavor3Value = (EditText) findViewById(R.id.AmountFlavor3Value);
		try {
			mFlavor3Percentage = Double.parseDouble(AmountFlavor3Value
					.getText().toString());
		} catch (NumberFormatException nfe) {
			mFlavor3Percentage = 0;
		}

		EditText AmountFlavor4Value = (EditText) findViewById(R.id.AmountFlavor4Value);
		try {
			mFlavor4Percentage = Double.parseDouble(AmountFlavor4Value
					.getText().toString());
		} catch (NumberFormatException nfe) {
			mFlavor4Percentage = 0;
		}

		EditText AmountFlavor5Value = (EditText) findViewById(R.id.AmountFlavor5Value);
		try {
			mFlavor5Percentage = Double.parseDouble(AmountFlavor5Value
					.getText().toString());
		} catch (NumberFormatException nfe) {
			mFlavor5Percentage = 0;
		}

	}

	/**
	 * Only the show-recipe button is registered, and refreshValues runs first, so the members
	 * match the text even where afterTextChanged wrote nothing.
	 */
	@Override
	public void onClick(View v) {
		// Get Values and assign to variables
		refreshValues();

		// On Show Recipe
		if (v.getId() == R.id.ShowRecipeButton) {
			// Outside ratio mode setAvailableRatio is skipped. In ratio mode a false result ends
			// the click with only the toasts it showed.
			if (this.useRatioMode == false || setAvailableRatio() == true) {
				Intent i = new Intent(this, ShowQuickRecipeActivity.class);
				Bundle b = new Bundle();

				// Both nicotine values being present takes precedence over the nicotine-free flag.
				// A base weaker than the target falls through to the alert below.
				if (mNicotineBaseAmount >= mNicotineTargetValue && mNicotineTargetValue > 0) {
					b.putDouble("NicotineBase", mNicotineBaseAmount);
					b.putDouble("TargetNicotineValue", mNicotineTargetValue);
				} else if (mIsNicotineFree == true) {

					double flavorTotalValue = mFlavor1Percentage
							+ mFlavor2Percentage + mFlavor3Percentage
							+ mFlavor4Percentage + mFlavor5Percentage
							+ mWaterPercentage;

					// Without a nicotine base the nicotine share is 0, not 0 / 0.
					double currentPercentage = mNicotineBaseAmount > 0 ? ((mNicotineTargetValue * mTargetAmount)
							/ mNicotineBaseAmount / mTargetAmount) * 100 : 0;

					// With nicotine-free checked and no base, the share is 0, so flavors and water
					// totalling 105 exceed 100 and raise the alert.
					if (100 - currentPercentage < flavorTotalValue) {
						alertEditTextValue("Target Value", "toomuchflavor");
						return;
					}

					b.putDouble("NicotineBase", 0);
					b.putDouble("TargetNicotineValue", 0);
				}

				else if (mNicotineBaseAmount == 0
						&& mNicotineTargetValue == 0) {
					alertEditTextValue("Nicotine Base", "blankvalue");
					return;
				} else if (mNicotineBaseAmount == 0) {
					alertEditTextValue("Nicotine Base", "blankvalue");
					return;
				} else if (mNicotineTargetValue == 0) {
					alertEditTextValue("Target Value", "blankvalue");
					return;
				} else if (mNicotineBaseAmount < mNicotineTargetValue) {
					alertEditTextValue("Target Value", "incorrectvalue");
					return;
				}

				// A positive amount is required before anything is launched.
				if (mTargetAmount > 0)
					b.putDouble("AmountToCreateValue", mTargetAmount);
				else {
					alertEditTextValue("Amount To Create", "blankvalue");
					return;
				}
				// Water and each flavor are put in only when positive, so a missing key means the
				// component is not used.
				if (mWaterPercentage > 0)
					b.putDouble("WaterAddedValue", mWaterPercentage);
				// A ratio of 30 gives a PG filler of 70. If 6% nicotine and a 10% flavor are
				// PG-based, PGAddedValue is 70 - 6 - 10 = 54; with nothing VG-based, VGAddedValue
				// is 30. A ratio of 100 leaves out the PG key, and a ratio of 0 leaves out the VG
				// key.
				if (this.useRatioMode == true) {
					if (mCurrentRatioValue < 100)
						b.putDouble("PGAddedValue",
								returnFillerValue(mPGPercentage, BaseType.PG));
					if (mCurrentRatioValue > 0)
						b.putDouble("VGAddedValue",
								returnFillerValue(mVGPercentage, BaseType.VG));
				} else {
					b.putDouble("PGAddedValue", 0);
					b.putDouble("VGAddedValue", 0);
				}
				if (mFlavor1Percentage > 0)
					b.putDouble("Flavor1PercentValue", mFlavor1Percentage);
				if (mFlavor2Percentage > 0)
					b.putDouble("Flavor2PercentValue", mFlavor2Percentage);
				if (mFlavor3Percentage > 0)
					b.putDouble("Flavor3PercentValue", mFlavor3Percentage);
				if (mFlavor4Percentage > 0)
					b.putDouble("Flavor4PercentValue", mFlavor4Percentage);
				if (mFlavor5Percentage > 0)
					b.putDouble("Flavor5PercentValue", mFlavor5Percentage);

				SharedPreferences prefs;

				// Populate Shared Preferences with Default Settings if not
				// previously set
				PreferenceManager.setDefaultValues(this, R.xml.settings, false);
				prefs = PreferenceManager.getDefaultSharedPreferences(this);

				// Each rate defaults to 20. One try covers all three, so a failed parse keeps that
				// rate and the ones after it at 20: if "pgdropsperml" is not a number, drops is
				// parsed but PG and VG stay 20.
				double drops, pgdrops, vgdrops;

				drops = 20;
				pgdrops = 20;
				vgdrops = 20;

				try {
					drops = Double
							.parseDouble(prefs.getString("dropsperml", "20"));
					pgdrops = Double.parseDouble(prefs.getString("pgdropsperml",
							"20"));
					vgdrops = Double.parseDouble(prefs.getString("vgdropsperml",
							"20"));
				} catch (Exception e) {
				}

				b.putDouble("DropsPerML", drops);
				b.putDouble("PGDropsPerML", pgdrops);
				b.putDouble("VGDropsPerML", vgdrops);
				// Defaults to true when the preference is unset.
				b.putBoolean("LeaveScreenOn", prefs.getBoolean(
						"leavecalculatedrecipescreenon", true));
				// Tells ShowQuickRecipeActivity whether the filler values came from the ratio or
				// were zeroed.
				b.putBoolean("UseRatioMode", useRatioMode);

				i.putExtras(b);
				startActivity(i);

			}
		}
	}

	/**
	 * Takes a filler total from setFillerPercentages and subtracts every component of the same
	 * base type, using mNicotinePercentage from the last setAvailableRatio call. With 30 VG, a 4%
	 * VG flavor and 5% VG water, the result is 21. A NONE type returns the value unchanged.
	 */
	public double returnFillerValue(double baseFillerValue,
			BaseType baseFillerType) {
		double revisedFillerValue = baseFillerValue;

		switch (baseFillerType) {
		case PG:
			if (mIsNicotineFree == false && mNicotineBaseType == BaseType.PG)
				revisedFillerValue -= mNicotinePercentage;
			if (mFlavor1Percentage > 0
					&& mFlavoring1BaseType == BaseType.PG)
				revisedFillerValue -= mFlavor1Percentage;
			if (mFlavor2Percentage > 0
					&& mFlavoring2BaseType == BaseType.PG)
				revisedFillerValue -= mFlavor2Percentage;
			if (mFlavor3Percentage > 0
					&& mFlavoring3BaseType == BaseType.PG)
				revisedFillerValue -= mFlavor3Percentage;
			if (mFlavor4Percentage > 0
					&& mFlavoring4BaseType == BaseType.PG)
				revisedFillerValue -= mFlavor4Percentage;
			if (mFlavor5Percentage > 0
					&& mFlavoring5BaseType == BaseType.PG)
				revisedFillerValue -= mFlavor5Percentage;
			if (mWaterPercentage > 0
					&& mWaterBaseType == BaseType.PG)
				revisedFillerValue -= mWaterPercentage;
			break;

		case VG:
			if (mIsNicotineFree == false && mNicotineBaseType == BaseType.VG)
				revisedFillerValue -= mNicotinePercentage;
			if (mFlavor1Percentage > 0
					&& mFlavoring1BaseType == BaseType.VG)
				revisedFillerValue -= mFlavor1Percentage;
			if (mFlavor2Percentage > 0
					&& mFlavoring2BaseType == BaseType.VG)
				revisedFillerValue -= mFlavor2Percentage;
			if (mFlavor3Percentage > 0
					&& mFlavoring3BaseType == BaseType.VG)
				revisedFillerValue -= mFlavor3Percentage;
			if (mFlavor4Percentage > 0
					&& mFlavoring4BaseType == BaseType.VG)
				revisedFillerValue -= mFlavor4Percentage;
			if (mFlavor5Percentage > 0
					&& mFlavoring5BaseType == BaseType.VG)
				revisedFillerValue -= mFlavor5Percentage;
			if (mWaterPercentage > 0
					&& mWaterBaseType == BaseType.VG)
				revisedFillerValue -= mWaterPercentage;
			break;
		}

		return revisedFillerValue;
	}

	/**
	 * enabled is the nicotine-free state. True disables both nicotine fields, shows "0" and
	 * remembers the typed text. False puts the remembered text back, using "0" when it was empty;
	 * text that is no number reads as 0.
	 */
	public void setNicEnabled(boolean enabled) {
		EditText NicotineBaseValue = (EditText) findViewById(R.id.NicotineBaseValue);
		EditText TargetNicotineValue = (EditText) findViewById(R.id.TargetNicotineValue);

		NicotineBaseValue.setEnabled(!enabled);
		TargetNicotineValue.setEnabled(!enabled);
		// setEnabled has just run, so isEnabled reflects the flag, and disabled means
		// nicotine-free.
		if (!NicotineBaseValue.isEnabled()) {
			mPreviousNicotineBaseValue = NicotineBaseValue.getText()
					.toString();
			NicotineBaseValue.setText("0");
			// mNicotinePercentage is not put back when the box is unchecked; the next
			// setAvailableRatio computes it again.
			mNicotinePercentage = 0.0;
			mNicotineBaseAmount = 0.0;
		} else {
			if (mPreviousNicotineBaseValue.length() == 0)
				mPreviousNicotineBaseValue = "0";
			// Called from the checkbox handler with mCurrentFocusId at 0, this setText passes
			// through afterTextChanged without writing any member, so the members are set here
			// directly.
			NicotineBaseValue.setText(mPreviousNicotineBaseValue);
			try {
				mNicotineBaseAmount = Double
						.parseDouble(mPreviousNicotineBaseValue);
			} catch (NumberFormatException nfe) {
				mNicotineBaseAmount = 0;
			}
		}
		if (!TargetNicotineValue.isEnabled()) {
			mPreviousNicotineTargetValue = TargetNicotineValue.getText()
					.toString();
			TargetNicotineValue.setText("0");
			mNicotineTargetValue = 0.0;
		} else {
			if (mPreviousNicotineTargetValue.length() == 0)
				mPreviousNicotineTargetValue = "0";
			TargetNicotineValue.setText(mPreviousNicotineTargetValue);
			try {
				mNicotineTargetValue = Double
						.parseDouble(mPreviousNicotineTargetValue);
			} catch (NumberFormatException nfe) {
				mNicotineTargetValue = 0;
			}

		}

	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps; the Ok button only closes
	 * it. Only the "blankvalue" message includes the field name, as in "You must enter a numerical
	 * value for Amount To Create to continue".
	 */
	public void alertEditTextValue(String textViewValue, String alertType) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (alertType == "blankvalue") {
			builder.setMessage(
					String.format(
							"You must enter a numerical value for %s to continue",
							textViewValue));
		}
		if (alertType == "incorrectvalue") {
			builder.setMessage(
					String.format(
							"Nicotine Base value must be greater than Target Nicotine value",
							textViewValue));
		}
		if (alertType == "toomuchflavor") {
			builder.setMessage(
					String.format(
							"Flavoring values are too high for the nicotine content specified, please adjust your percentages",
							textViewValue));
		}
		builder.setCancelable(false);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same dialog pattern as alertEditTextValue, with a fixed message about the remaining
	 * percentage.
	 */
	public void alertInvalidFillerValues() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(
				"Remaining percentage needs to equal 0% before proceeding.")
				.setCancelable(false);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.createrecipemenu, menu);
		return true;
	}

	/**
	 * Each of the three items opens its activity, and true is returned for every item, matched or
	 * not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.createrecipesettings) {
			Intent i = new Intent(this, Settings.class);
			startActivity(i);
		} else if (item.getItemId() == R.id.createrecipehelp) {
			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);
		} else if (item.getItemId() == R.id.createrecipeabout) {
			Intent i = new Intent(this, AboutActivity.class);
			startActivity(i);
		}

		return true;
	}

	/**
	 * Claims mCurrentFocusId for the seek bar, so the drag can be confirmed when it ends.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.mCurrentFocusId = seekBar.getId();
	}

	/**
	 * The ratio is committed only if the seek bar still holds mCurrentFocusId. If a field took
	 * focus during the drag, the new position is not read. The recompute can snap the bar back to
	 * a bound.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.mCurrentFocusId == seekBar.getId()) {
			mCurrentRatioValue = seekBar.getProgress();
			this.mCurrentFocusId = 0;
			this.setAvailableRatio();
		}

	}

	/**
	 * Only drags update the label live; positions set from code are labelled in setAvailableRatio.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if (fromUser == true) {
			TextView seekBarText = (TextView) findViewById(R.id.RatioValue);
			seekBarText.setText(RatioStringbuilder(progress));
		}
	}

	/**
	 * Losing focus recomputes only in ratio mode. Gaining focus records the view id, and the id is
	 * not cleared on loss, so it stays until another view takes focus or the seek bar claims it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (!hasFocus)
		{
			if (this.useRatioMode == true)
				this.setAvailableRatio();
		}
		else
		{
			this.mCurrentFocusId = v.getId();

		}
	}

	@Override
	public void afterTextChanged(Editable text) {
		String textvalue = text.toString();
		// A leading point gets a zero in front, so ".5" becomes "0.5".
		if (!TextUtils.isEmpty(textvalue) && textvalue.startsWith(".")) {
			textvalue = "0" + textvalue;
		}

		// The field written is chosen by mCurrentFocusId, not by which EditText fired. A change
		// with no recorded focus is ignored, as is the text the nicotine-free box sets.
		if (mCurrentFocusId == R.id.NicotineBaseValue) {
			if (TextUtils.isEmpty(textvalue)) {
				mNicotineBaseAmount = 0;
			} else {
				mNicotineBaseAmount = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.TargetNicotineValue) {
			if (TextUtils.isEmpty(textvalue)) {
				mNicotineTargetValue = 0;
			} else {
				mNicotineTargetValue = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.AmountToCreateValue) {
			if (TextUtils.isEmpty(textvalue)) {
				mTargetAmount = 0;
			} else {
				mTargetAmount = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.AmountFlavor1Value) {
			if (TextUtils.isEmpty(textvalue)) {
				mFlavor1Percentage = 0;
			} else {
				mFlavor1Percentage = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.AmountFlavor2Value) {
			if (TextUtils.isEmpty(textvalue)) {
				mFlavor2Percentage = 0;
			} else {
				mFlavor2Percentage = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.AmountFlavor3Value) {
			if (TextUtils.isEmpty(textvalue)) {
				mFlavor3Percentage = 0;
			} else {
				mFlavor3Percentage = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.AmountFlavor4Value) {
			if (TextUtils.isEmpty(textvalue)) {
				mFlavor4Percentage = 0;
			} else {
				mFlavor4Percentage = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.AmountFlavor5Value) {
			if (TextUtils.isEmpty(textvalue)) {
				mFlavor5Percentage = 0;
			} else {
				mFlavor5Percentage = Double.parseDouble(textvalue);
			}
		} else if (mCurrentFocusId == R.id.AmountWaterValue) {
			if (TextUtils.isEmpty(textvalue)) {
				mWaterPercentage = 0;
			} else {
				mWaterPercentage = Double.parseDouble(textvalue);
			}
		}
	}

	/**
	 * Required by TextWatcher and does no work; all handling happens in afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Also required by TextWatcher and empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
