/*
 * Works out the wattage that a chosen voltage gives on a chosen coil resistance, using P = V²/R.
 * Two seek bars set resistance and voltage in 0.1 steps. Each user move stores the value, saves it
 * and refreshes the labels, the same flow as VoltageActivity. It shares the "voltage.settings"
 * preferences file with VoltageActivity but uses its own keys, Resistance2 and Voltage2, so the
 * two screens keep separate settings.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;

public class WattageActivity extends Activity implements SeekBar.OnSeekBarChangeListener
  {
  SeekBar resistanceSeekBar;
  SeekBar voltageSeekBar;
  
  TextView resistanceCurrentValue;
  TextView voltageCurrentValue;
  TextView wattageCurrentValue;
  
  double resistanceSetting = 0.0;
  double voltageSetting = 0.0;
  
  @Override
  public void onCreate(Bundle savedInstanceState) 
    {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wattagelayout);
    
    loadPreferences();
    
    //Resistance setup
    resistanceSeekBar = (SeekBar)findViewById(R.id.wattagelayoutresistanceseekbar);
    resistanceSeekBar.setOnSeekBarChangeListener(this);
    
    //Voltage setup
    voltageSeekBar = (SeekBar)findViewById(R.id.wattagelayoutvoltsseekbar);
    voltageSeekBar.setOnSeekBarChangeListener(this);
    
    //Current resistance value setup
    resistanceCurrentValue = (TextView)findViewById(R.id.wattagelayoutresistancevalue);
    
    //Current voltage value setup
    voltageCurrentValue = (TextView)findViewById(R.id.wattagelayoutvoltsvalue);
    
    //Current wattage value setup
    wattageCurrentValue = (TextView)findViewById(R.id.wattagelayoutwattagevalue);

    // With a saved resistance of 0, which is the case on first launch, neither bar is restored and
    // the labels keep their layout text until the user moves a bar.
    if (resistanceSetting > 0.0)
      {
      //Round so that values such as 0.3 map back to their own step
      resistanceSeekBar.setProgress((int)Math.round(resistanceSetting / .1));
      // Progress set here arrives with fromUser false, so onProgressChanged neither saves nor
      // recalculates; updateWattageSetting is called explicitly instead.
      voltageSeekBar.setProgress((int)Math.round(voltageSetting / .1));
      
      updateWattageSetting();
      }
    }
  
  public static double round(double unrounded, int precision) 
    {
    BigDecimal bd = new BigDecimal(unrounded);
    BigDecimal rounded = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
    
    return rounded.doubleValue();
    }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    if (fromUser)
      {
      switch (seekBar.getId())
        {
        case R.id.wattagelayoutresistanceseekbar:
          resistanceSetting = getValue(progress);
          break;
        case R.id.wattagelayoutvoltsseekbar:
          voltageSetting = getValue(progress);
          break;
        }
      
      // Both values are committed on every step of a drag.
      savePreferences(); //Save our settings.

      updateWattageSetting();
      }
    }
  
  public void updateWattageSetting()
    {
    //Update value labels
    resistanceCurrentValue.setText(String.format("%s Ohms", resistanceSetting)); //Update resistance value.
    voltageCurrentValue.setText(String.format("%s Volts", voltageSetting)); //Upate voltage value.
    
    // This guard keeps a resistance of 0 from being used as a divisor, which in double arithmetic
    // would give Infinity or NaN instead of a number.
    if (resistanceSetting > 0.0)
      {
      //Calculate wattage
      double wattage = ((voltageSetting*voltageSetting)/resistanceSetting);

      wattage = round(wattage, 2);
    
      wattageCurrentValue.setText(String.format("%s Watts", wattage)); //Update wattage value.
      }
    else
      {
      wattageCurrentValue.setText("0.0 Watts"); //Update wattage value.
      }
    }
  
  /**
   * Turns bar progress into tenths, for example 42 into 4.2, and rounds to one decimal to drop
   * floating-point error.
   */
  public Double getValue(int value)
    {
    return round(value * .1,1);
    }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
  
  public void loadPreferences()
    {
    // Restore preferences
    SharedPreferences settings = getSharedPreferences("voltage.settings", MODE_PRIVATE);
    
    // Missing keys default to "0", so resistance starts at 0.0 and the restore step in onCreate is
    // skipped.
    resistanceSetting = Double.parseDouble(settings.getString("Resistance2", "0"));
    voltageSetting = Double.parseDouble(settings.getString("Voltage2", "0"));
    }
  
  public void savePreferences()
    {
    // We need an Editor object to make preference changes.
    SharedPreferences settings = getSharedPreferences("voltage.settings", MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("Resistance2", String.valueOf(resistanceSetting));
    editor.putString("Voltage2", String.valueOf(voltageSetting));
    
    // Commit the edits!
    editor.commit();    
    }  
  }
