/*
 * Detail screen for one supplier: it reads the Supplier from the serializable extra "supplier" and
 * fills in the name, description, URL and a large logo decoded from the supplier's bytes.
 */
package com.garvitor.eliquidrecipemanager;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the supplier passed as the Serializable extra "supplier".
 */
public class SupplierListDetailActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplierdetail);

		// The extra must be present and must hold a Supplier; if decodeByteArray cannot read the
		// logo bytes it returns null and the image is left empty.
		Supplier supplier = (Supplier) getIntent().getSerializableExtra("supplier");

		((TextView) findViewById(R.id.SupplierName)).setText(supplier.supplierName);
		((ImageView) findViewById(R.id.SupplierLogoLarge)).setImageBitmap(
				BitmapFactory.decodeByteArray(supplier.supplierLogoLarge, 0, supplier.supplierLogoLarge.length));
		((TextView) findViewById(R.id.SupplierDescription)).setText(supplier.description);
		((TextView) findViewById(R.id.SupplierURL)).setText(supplier.url);
	}
}
