/*
 * Shows the suppliers of one type, named by the "SupplierType" string extra of the launching
 * Intent, in a ListView. SupplierData is built for that type, its database creation is attempted,
 * and then its supplier list is handed to a SuppliersAdapter that fills the rows. Tapping a row
 * opens SupplierListDetailActivity with the tapped Supplier passed as the "supplier" extra.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.List;

public class SupplierListActivity extends Activity implements AdapterView.OnItemClickListener
  {
  //GUI References
  private ListView listView = null;
  private Context mContext = null;

  //Database
  private SupplierData supplierData;
  private List<Supplier> supplierList;
  private SuppliersAdapter suppliersAdapter;
  
  @Override
  public void onCreate(Bundle savedInstanceState) 
    {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.supplierlist);
    
    //Check for an intent to give us the supplier type.
    String supplierType = this.getIntent().getStringExtra("SupplierType");
    
    //Initialise the database
    supplierData = new SupplierData(this, supplierType);
    
    //Try to create the database.
    try { supplierData.createDataBase(); } catch (IOException e1) { e1.printStackTrace(); }
    
    supplierList = supplierData.getSuppliers();
    
    //Setup the listview
    listView = (ListView)findViewById(R.id.SupplierListView);
    // Row taps arrive in onItemClick below, because this activity is the listener.
    listView.setOnItemClickListener(this);

    mContext = this;
    
    //Populate the list.
    supplierList = supplierData.getSuppliers();
    // The adapter's rows come from supplierList, so list positions match indices in that list.
    suppliersAdapter = new SuppliersAdapter(this, R.layout.supplierlist_item, supplierList);
    listView.setAdapter(suppliersAdapter);    
    }
  
  @Override
  public void onPause()
    {
    super.onPause();
    }
  
  @Override
  public void onResume()
    {
    super.onResume();
    }

  public void onClick(View v)
    {
    }
      
  public void onClick(DialogInterface dialog, int which)
    {
    }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
    //Get clicked list item.
    Supplier supplier = (Supplier)listView.getItemAtPosition(position);
    
    //Show quick list detail
    Intent i = new Intent(this, SupplierListDetailActivity.class);
    // The Supplier travels inside the Intent, so its type must be accepted by an Intent putExtra
    // overload.
    i.putExtra("supplier", supplier);
    startActivity(i);
    }  
  }
