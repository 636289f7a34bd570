/*
 * Hosts VoltageActivity and WattageActivity as two tabs, labelled Voltage and Wattage, each
 * started through its own Intent.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class VoltageTabActivity extends TabActivity 
  {
  @Override
  public void onCreate(Bundle savedInstanceState) 
    {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.voltagetabactivitylayout);

    TabHost tabHost = getTabHost();
      
    // Create the Voltage tab
    TabHost.TabSpec voltagespec = tabHost.newTabSpec("Voltage");                  
    voltagespec.setIndicator("Voltage", null);
    Intent voltageIntent = new Intent(this, VoltageActivity.class);
    voltagespec.setContent(voltageIntent);
      
    //Create the Wattage tab
    TabHost.TabSpec wattagespec = tabHost.newTabSpec("Wattage");
    wattagespec.setIndicator("Wattage", null);
    Intent wattageIntent = new Intent(this, WattageActivity.class);
    wattagespec.setContent(wattageIntent);
      
    //Add the tabs to the TabHost
    tabHost.addTab(voltagespec);
    tabHost.addTab(wattagespec);
    }
  }
