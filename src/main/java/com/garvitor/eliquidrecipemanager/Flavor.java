/*
 * Plain mutable holder for a flavor's id, text, brand, base type and blend percentages.
 */
package com.garvitor.eliquidrecipemanager;

public class Flavor {
    public int id;
    public String name;
    public String description;
    public Brand brand;
    public Ingredient.BaseType baseType;
    public double blend1percentage;
    public double blend2percentage;
}
