/*
 * Serializable holder for one supplier row: id, name, small and large logo bytes, description, URL
 * and background color.
 */
package com.garvitor.eliquidrecipemanager;

import java.io.Serializable;

public class Supplier implements Serializable {

	public int id;
	public String supplierName;
	public byte[] supplierLogoSmall;
	public byte[] supplierLogoLarge;
	public String description;
	public String url;
	public int backgroundColor;
	
	
	public Supplier() {
		
	}
}
