/*
 * Turns numbers passed in the launching Intent's extras into a mix sheet: for a nicotine base,
 * water, five flavorings and either PG plus VG or a single filler, it shows millilitres, drops and
 * percent of the whole batch. onCreate does all the work once: it reads the extras, derives each
 * amount from the batch size and writes three TextViews per ingredient, using the static round
 * helper for rounding. An ad view is loaded on create and destroyed in onDestroy. The class keeps
 * no fields, so the whole sheet is rebuilt from the extras every time the activity is created.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class ShowQuickRecipeActivity extends Activity
{

	@Override
	protected void onDestroy()
	{
		// needed to destroy amazon ad view properly
		super.onDestroy();
		// The view is looked up again because onCreate keeps no reference to it; the null check
		// lets a layout without the ad view pass.
		AdLayout adview = ( AdLayout ) findViewById( R.id.adView );
		if ( adview != null )
		{
			adview.destroy();
		}

	}

	/**
	 * setContentView has to run before any findViewById call here, or every lookup below would
	 * return null.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.showquickrecipe );
		// The app key is registered before the AdLayout below asks for an ad.
		AdRegistration.setAppKey( "YOUR_AMAZON_APP_KEY" );

		AdLayout adview = ( AdLayout ) findViewById( R.id.adView );


		AdTargetingOptions adOptions = new AdTargetingOptions();
		adview.loadAd( adOptions );
		// getExtras returns null when the Intent carried no extras, so this screen must be started
		// with them; any key that is absent reads as 0.0 or false.
		Bundle b = this.getIntent().getExtras();
		double NicotineBase = b.getDouble( "NicotineBase" );
		double TargetNicotineValue = b.getDouble( "TargetNicotineValue" );
		double AmountToCreateValue = b.getDouble( "AmountToCreateValue" );
		double WaterAddedValue = b.getDouble( "WaterAddedValue" );
		double PGAddedValue = b.getDouble( "PGAddedValue" );
		double VGAddedValue = b.getDouble( "VGAddedValue" );
		double Flavor1PercentValue = b.getDouble( "Flavor1PercentValue" );
		double Flavor2PercentValue = b.getDouble( "Flavor2PercentValue" );
		double Flavor3PercentValue = b.getDouble( "Flavor3PercentValue" );
		double Flavor4PercentValue = b.getDouble( "Flavor4PercentValue" );
		double Flavor5PercentValue = b.getDouble( "Flavor5PercentValue" );
		double DropsPerML = b.getDouble( "DropsPerML" );
		double PGDropsPerML = b.getDouble( "PGDropsPerML" );
		double VGDropsPerML = b.getDouble( "VGDropsPerML" );
		boolean LeaveScreenOn = b.getBoolean( "LeaveScreenOn" );
		boolean UseRatioMode = b.getBoolean( "UseRatioMode" );
		double NicotineBaseAmountML;

		// Base millilitres come from target strength times batch size divided by base strength,
		// e.g. target 6, batch 30, base 100 gives 1.8 ml; a base of 0 or less skips the division
		// and uses the base value itself, so 0 gives 0 ml.
		if (NicotineBase > 0)
			{
				NicotineBaseAmountML = TargetNicotineValue * AmountToCreateValue / NicotineBase;
			}
		else
			{
				NicotineBaseAmountML = NicotineBase;
			}

		TextView NicotineBaseAmountMLTextBox = ( TextView ) findViewById( R.id.NicotineBaseAmountML );
		// This millilitre value is shown as the raw double, not rounded to two places like the
		// other ingredients, so a base of 48 with target 6 and batch 30 shows 3.75.
		NicotineBaseAmountMLTextBox.setText( String.valueOf( NicotineBaseAmountML ) );

		TextView NicotineBaseAmountDropsTextBox = ( TextView ) findViewById( R.id.NicotineBaseAmountDrops );
		// Drops are millilitres times DropsPerML rounded to a whole number, e.g. 1.8 ml at 20
		// drops per ml gives 36, formatted with the locale's grouping.
		NicotineBaseAmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ( ShowQuickRecipeActivity.round( NicotineBaseAmountML * DropsPerML, 0 ) ) ) );

		TextView NicotineBaseAmountPercentTotalTextBox = ( TextView ) findViewById( R.id.NicotineBaseAmountPercentTotal );
		// A batch size of 0 makes this ratio NaN or infinite, which the BigDecimal inside round
		// rejects with a NumberFormatException.
		NicotineBaseAmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( NicotineBaseAmountML / AmountToCreateValue ), 2 ) ) );

		// Water millilitres are its percent of the batch rounded to two places, e.g. 10% of 30
		// gives 3.0; the percent shown below is recomputed from this rounded figure, so it can
		// differ slightly from the input.
		double WaterAmount = ShowQuickRecipeActivity.round( WaterAddedValue * AmountToCreateValue / 100, 2 );

		TextView WaterAmountMLTextBox = ( TextView ) findViewById( R.id.WaterAmountML );
		WaterAmountMLTextBox.setText( String.valueOf( WaterAmount ) );

		TextView WaterAmountDropsTextBox = ( TextView ) findViewById( R.id.WaterAmountDrops );
		WaterAmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ( ShowQuickRecipeActivity.round( WaterAmount * DropsPerML, 0 ) ) ) );

		TextView WaterAmountPercentTotalTextBox = ( TextView ) findViewById( R.id.WaterAmountPercentTotal );
		WaterAmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( WaterAmount / AmountToCreateValue ), 2 ) ) );

		// Each flavoring follows the water pattern with the shared DropsPerML rate, e.g. 15% of 30
		// is 4.5 ml and 90 drops at 20 per ml.
		double Flavoring1Amount = ShowQuickRecipeActivity.round( Flavor1PercentValue * AmountToCreateValue / 100, 2 );

		TextView Flavoring1AmountMLTextBox = ( TextView ) findViewById( R.id.Flavoring1AmountML );
		Flavoring1AmountMLTextBox.setText( String.valueOf( Flavoring1Amount ) );

		TextView Flavoring1AmountDropsTextBox = ( TextView ) findViewById( R.id.Flavoring1AmountDrops );
		Flavoring1AmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( Flavoring1Amount * DropsPerML, 0 ) ) );

		TextView Flavoring1AmountPercentTotalTextBox = ( TextView ) findViewById( R.id.Flavoring1AmountPercentTotal );
		Flavoring1AmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( Flavoring1Amount / AmountToCreateValue ), 2 ) ) );

		double Flavoring2Amount = ShowQuickRecipeActivity.round( Flavor2PercentValue * AmountToCreateValue / 100, 2 );

		TextView Flavoring2AmountMLTextBox = ( TextView ) findViewById( R.id.Flavoring2AmountML );
		Flavoring2AmountMLTextBox.setText( String.valueOf( Flavoring2Amount ) );

		TextView Flavoring2AmountDropsTextBox = ( TextView ) findViewById( R.id.Flavoring2AmountDrops );
		Flavoring2AmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( Flavoring2Amount * DropsPerML, 0 ) ) );

		TextView Flavoring2AmountPercentTotalTextBox = ( TextView ) findViewById( R.id.Flavoring2AmountPercentTotal );
		Flavoring2AmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( Flavoring2Amount / AmountToCreateValue ), 2 ) ) );

		double Flavoring3Amount = ShowQuickRecipeActivity.round( Flavor3PercentValue * AmountToCreateValue / 100, 2 );

		TextView Flavoring3AmountMLTextBox = ( TextView ) findViewById( R.id.Flavoring3AmountML );
		Flavoring3AmountMLTextBox.setText( String.valueOf( Flavoring3Amount ) );

		TextView Flavoring3AmountDropsTextBox = ( TextView ) findViewById( R.id.Flavoring3AmountDrops );
		Flavoring3AmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( Flavoring3Amount * DropsPerML, 0 ) ) );

		TextView Flavoring3AmountPercentTotalTextBox = ( TextView ) findViewById( R.id.Flavoring3AmountPercentTotal );
		Flavoring3AmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( Flavoring3Amount / AmountToCreateValue ), 2 ) ) );

		double Flavoring4Amount = ShowQuickRecipeActivity.round( Flavor4PercentValue * AmountToCreateValue / 100, 2 );

		TextView Flavoring4AmountMLTextBox = ( TextView ) findViewById( R.id.Flavoring4AmountML );
		Flavoring4AmountMLTextBox.setText( String.valueOf( Flavoring4Amount ) );

		TextView Flavoring4AmountDropsTextBox = ( TextView ) findViewById( R.id.Flavoring4AmountDrops );
		Flavoring4AmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( Flavoring4Amount * DropsPerML, 0 ) ) );

		TextView Flavoring4AmountPercentTotalTextBox = ( TextView ) findViewById( R.id.Flavoring4AmountPercentTotal );
		Flavoring4AmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( Flavoring4Amount / AmountToCreateValue ), 2 ) ) );

		// The fifth flavoring is the last one added before the PG/VG or filler rows are filled in.
		double Flavoring5Amount = ShowQuickRecipeActivity.round( Flavor5PercentValue * AmountToCreateValue / 100, 2 );

		TextView Flavoring5AmountMLTextBox = ( TextView ) findViewById( R.id.Flavoring5AmountML );
		Flavoring5AmountMLTextBox.setText( String.valueOf( Flavoring5Amount ) );

		TextView Flavoring5AmountDropsTextBox = ( TextView ) findViewById( R.id.Flavoring5AmountDrops );
		Flavoring5AmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( Flavoring5Amount * DropsPerML, 0 ) ) );

		TextView Flavoring5AmountPercentTotalTextBox = ( TextView ) findViewById( R.id.Flavoring5AmountPercentTotal );
		Flavoring5AmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( Flavoring5Amount / AmountToCreateValue ), 2 ) ) );

		double PGAmount;
		double VGAmount;
		// In ratio mode PG and VG each take their own percent of the batch; nothing here checks
		// that all parts add up to 100.
		if (UseRatioMode)
			{
				PGAmount = ShowQuickRecipeActivity.round( PGAddedValue * AmountToCreateValue / 100, 2 );
				TextView PGAmountMLTextBox = ( TextView ) findViewById( R.id.PGAmountML );
				PGAmountMLTextBox.setText( String.valueOf( PGAmount ) );

				TextView PGAmountDropsTextBox = ( TextView ) findViewById( R.id.PGAmountDrops );
				// PG drops use PGDropsPerML rather than the general rate, and VG below uses
				// VGDropsPerML, since each liquid gets its own drop rate.
				PGAmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( PGAmount * PGDropsPerML, 0 ) ) );

				TextView PGAmountPercentTotalTextBox = ( TextView ) findViewById( R.id.PGAmountPercentTotal );
				PGAmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( PGAmount / AmountToCreateValue ), 2 ) ) );

				VGAmount = ShowQuickRecipeActivity.round( VGAddedValue * AmountToCreateValue / 100, 2 );

				TextView VGAmountMLTextBox = ( TextView ) findViewById( R.id.VGAmountML );
				VGAmountMLTextBox.setText( String.valueOf( VGAmount ) );

				TextView VGAmountDropsTextBox = ( TextView ) findViewById( R.id.VGAmountDrops );
				VGAmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( VGAmount * VGDropsPerML, 0 ) ) );

				TextView VGAmountPercentTotalTextBox = ( TextView ) findViewById( R.id.VGAmountPercentTotal );
				VGAmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( VGAmount / AmountToCreateValue ), 2 ) ) );
			}
		else
			{
				// Change PG Label to Filler
				TextView PGLabelTextBox = ( TextView ) findViewById( R.id.PGLabel );
				// Without ratio mode the PG row is reused as a single filler that makes up
				// whatever the other ingredients leave.
				PGLabelTextBox.setText( "Filler:" );

				// grab PG Values
				TextView PGAmountMLTextBox = ( TextView ) findViewById( R.id.PGAmountML );
				TextView PGAmountDropsTextBox = ( TextView ) findViewById( R.id.PGAmountDrops );
				TextView PGAmountPercentTotalTextBox = ( TextView ) findViewById( R.id.PGAmountPercentTotal );

				// The nicotine share comes from its unrounded millilitres, while water and
				// flavorings use their input percents directly.
				double CurrentTotalPercent = ( 100 * ( NicotineBaseAmountML / AmountToCreateValue ) + WaterAddedValue + Flavor1PercentValue + Flavor2PercentValue + Flavor3PercentValue + Flavor4PercentValue + Flavor5PercentValue );

				// Example: nicotine 6% (1.8 of 30 ml), water 10 and one flavoring 15 total 31, so
				// filler is 69%, or 20.7 ml; parts above 100% make it negative.
				double FillerAmount = 100 - CurrentTotalPercent;

				PGAmount = ShowQuickRecipeActivity.round( FillerAmount * AmountToCreateValue / 100, 2 );
				PGAmountMLTextBox.setText( String.valueOf( PGAmount ) );
				// Filler drops are counted at the PG drop rate.
				PGAmountDropsTextBox.setText( NumberFormat.getNumberInstance().format( ShowQuickRecipeActivity.round( PGAmount * PGDropsPerML, 0 ) ) );
				PGAmountPercentTotalTextBox.setText( String.format( "%s%%", ShowQuickRecipeActivity.round( 100 * ( PGAmount / AmountToCreateValue ), 2 ) ) );

				// hide VG fields
				TextView VGLabelTextBox = ( TextView ) findViewById( R.id.VGLabel );
				TextView VGAmountMLTextBox = ( TextView ) findViewById( R.id.VGAmountML );
				TextView VGAmountDropsTextBox = ( TextView ) findViewById( R.id.VGAmountDrops );
				TextView VGAmountPercentTotalTextBox = ( TextView ) findViewById( R.id.VGAmountPercentTotal );
				// GONE, unlike INVISIBLE, also removes the hidden VG rows from the layout so they
				// leave no gap.
				VGLabelTextBox.setVisibility( View.GONE );
				VGAmountMLTextBox.setVisibility( View.GONE );
				VGAmountDropsTextBox.setVisibility( View.GONE );
				VGAmountPercentTotalTextBox.setVisibility( View.GONE );
			}

		if (LeaveScreenOn)
			{
				// The flag only holds while this window is shown and is never cleared here.
				getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
			}

		TextView TotalAmountCreatedTextBox = ( TextView ) findViewById( R.id.TotalAmountCreatedValue );
		// Totals echo the inputs through String.valueOf, so a batch of 30 shows as 30.0ML.
		TotalAmountCreatedTextBox.setText( String.valueOf( AmountToCreateValue ) + "ML" );

		TextView TotalNicStrengthTextBox = ( TextView ) findViewById( R.id.TotalNicStrengthValue );
		TotalNicStrengthTextBox.setText( String.valueOf( TargetNicotineValue ) + "MG/ML" );
	}

	/**
	 * Round to certain number of decimals
	 *
	 * @param d decimal to round
	 * @param decimalPlace decimal places to round to
	 * @return rounded decimal
	 */
	public static double round( double d, int decimalPlace )
	{
		// new BigDecimal(double) takes the exact binary value, so 2.675, stored slightly below
		// that, rounds to 2.67 rather than 2.68; NaN or an infinite value throws
		// NumberFormatException.
		BigDecimal bd = new BigDecimal( d );
		bd = bd.setScale( decimalPlace, BigDecimal.ROUND_HALF_UP );
		// The result goes back to a double, so it may again not be exactly representable; with
		// zero places it is a whole number, which NumberFormat prints without decimals.
		return bd.doubleValue();
	}

}
