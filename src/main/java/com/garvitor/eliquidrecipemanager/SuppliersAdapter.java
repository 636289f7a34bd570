/*
 * Builds supplier list rows. A given row view is reused; otherwise one is inflated from the
 * constructor's layout. Each row then gets the small logo decoded from the supplier's bytes, the
 * name and the supplier's background colour.
 */
package com.garvitor.eliquidrecipemanager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Supplier rows: the small logo, the name and the supplier's own background colour.
 */
public class SuppliersAdapter extends ArrayAdapter<Supplier> {

	private int resource;

	public SuppliersAdapter(Context context, int resource, List<Supplier> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Supplier supplier = getItem(position);
		View supplierView = convertView;
		if (supplierView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it, since the list adds the row itself.
			supplierView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}

		ImageView logo = (ImageView) supplierView.findViewById(R.id.SupplierLogoSmall);
		logo.setImageBitmap(BitmapFactory.decodeByteArray(supplier.supplierLogoSmall, 0, supplier.supplierLogoSmall.length));
		((TextView) supplierView.findViewById(R.id.SupplierName)).setText(supplier.supplierName);
		// Set on every bind, because a recycled row would otherwise keep the previous supplier's
		// colour.
		supplierView.setBackgroundColor(supplier.backgroundColor);

		return supplierView;
	}
}
