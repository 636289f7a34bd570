package com.garvitor.eliquidrecipemanager;

import java.io.Serializable;

/**
 * Maker of an ingredient. Serializable because a Recipe extra carries ingredients that hold one.
 */
public class Brand implements Serializable {
	public int id;
	public String name;

	/**
	 * The brand spinner shows this text for each row.
	 */
	@Override
	public String toString() {
		return name;
	}
}
