package com.dorsania.objects;

/**
 * Holds category and vehicles_categories_id as separate ints.
 */
public class Modelo {
    public int id;
    public String name;
    public int category;
    public int vehicles_categories_id;
}
