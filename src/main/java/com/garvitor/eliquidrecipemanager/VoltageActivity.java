/*
 * Works out the voltage needed to reach a chosen wattage on a chosen coil resistance, using V =
 * √(P·R). Two seek bars set resistance and wattage in 0.1 steps. Each user move stores the new
 * value, saves both values to the "voltage.settings" preferences and refreshes the three labels.
 * onCreate loads the saved values before it positions the bars, so a screen reopens where it was
 * left.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;

public class VoltageActivity extends Activity implements SeekBar.OnSeekBarChangeListener
  {
  SeekBar resistanceSeekBar;
  SeekBar wattageSeekBar;
  
  TextView resistanceCurrentValue;
  TextView wattageCurrentValue;
  TextView voltageCurrentValue;
  
  double resistanceSetting = 0.0;
  double wattageSetting = 0.0;
  
  @Override
  public void onCreate(Bundle savedInstanceState) 
    {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.voltagelayout);
    
    loadPreferences();
    
    //Resistance setup
    resistanceSeekBar = (SeekBar)findViewById(R.id.voltagelayoutresistanceseekbar);
    resistanceSeekBar.setOnSeekBarChangeListener(this);
    
    //Wattage setup
    wattageSeekBar = (SeekBar)findViewById(R.id.voltagelayoutwattsseekbar);
    wattageSeekBar.setOnSeekBarChangeListener(this);
    
    //Current resistance value setup
    resistanceCurrentValue = (TextView)findViewById(R.id.voltagelayoutresistancevalue);
    
    //Current wattage value setup
    wattageCurrentValue = (TextView)findViewById(R.id.voltagelayoutwattsvalue);
    
    //Current voltage value setup
    voltageCurrentValue = (TextView)findViewById(R.id.voltagelayoutvoltagevalue);

    //Round so that values such as 0.3 map back to their own step
    resistanceSeekBar.setProgress((int)Math.round(resistanceSetting / .1));
    wattageSeekBar.setProgress((int)Math.round(wattageSetting / .1));
    
    // Progress set from code arrives with fromUser false and is ignored by onProgressChanged, so
    // the labels must be filled here directly.
    updateVoltageSetting();
    }
  
  /**
   * Rounds half-up to the given number of decimals; for example, round(1.23456, 2) gives 1.23. new
   * BigDecimal(double) keeps the exact binary value, so rounding works on that value.
   */
  public static double round(double unrounded, int precision) 
    {
    BigDecimal bd = new BigDecimal(unrounded);
    BigDecimal rounded = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
    
    return rounded.doubleValue();
    }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    // This skips the setProgress calls made in onCreate, so restoring the bars neither overwrites
    // nor re-saves the loaded settings.
    if (fromUser)
      {
      switch (seekBar.getId())
        {
        case R.id.voltagelayoutresistanceseekbar:
          resistanceSetting = getValue(progress);
          break;
        case R.id.voltagelayoutwattsseekbar:
          wattageSetting = getValue(progress);
          break;
        }
      
      // Both values are written on every step of a drag, and commit writes them synchronously.
      savePreferences(); //Save our settings.

      updateVoltageSetting();
      }
    }
  
  public void updateVoltageSetting()
    {
    //Calculate voltage requirements
    double voltage = round(Math.sqrt(wattageSetting*resistanceSetting), 2);
    
    voltageCurrentValue.setText(String.format("%s Volts", voltage)); //Upate voltage value.
    resistanceCurrentValue.setText(String.format("%s Ohms", resistanceSetting)); //Update resistance value.
    wattageCurrentValue.setText(String.format("%s Watts", wattageSetting)); //Update wattage value.
    }
  
  /**
   * Maps bar progress to tenths, for example 37 to 3.7; rounding to one decimal removes the binary
   * error left by multiplying by .1.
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
    
    // The default "0" gives 0.0 on first launch; a stored string that is not a number would make
    // parseDouble throw.
    resistanceSetting = Double.parseDouble(settings.getString("Resistance1", "0"));
    wattageSetting = Double.parseDouble(settings.getString("Wattage1", "0"));
    }
  
  public void savePreferences()
    {
    // We need an Editor object to make preference changes.
    SharedPreferences settings = getSharedPreferences("voltage.settings", MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // Values are saved as strings, which matches the parseDouble reads in loadPreferences.
    editor.putString("Resistance1", String.valueOf(resistanceSetting));
    editor.putString("Wattage1", String.valueOf(wattageSetting));
    
    // Commit the edits!
    editor.commit();    
    }  
  }
