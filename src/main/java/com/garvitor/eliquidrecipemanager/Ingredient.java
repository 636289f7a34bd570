/*
 * Serializable record of one ingredient as IngredientData reads and writes it. Both enums are
 * stored by ordinal, so reordering or inserting constants changes what existing rows mean. The
 * constructor's id of -1 is never assigned to an AUTOINCREMENT row.
 */
package com.garvitor.eliquidrecipemanager;

import java.io.Serializable;

public class Ingredient implements Serializable {
    public enum BaseType {
        PG,
        VG,
        BLEND,
        DW,
        PGA
    }

    public enum IngredientType {
        NICOTINE,
        FLAVOR,
        FILLER
    }

    public int id;
    public String name;
    public String description;
    public Brand brand;
    public BaseType baseType;
    public IngredientType ingredientType;
    public double nicotineBaseValue;
    public int dropsPerMl;
    public int blend1percentage;
    public int blend2percentage;
    public double purchasedCost;
    public int amountPurchased;

    public Ingredient() { this.id = -1; }
}
