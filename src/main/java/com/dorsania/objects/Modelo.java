/*
 * Serializable model with id, name and two integer category fields, listed inside
 * Marca.lstbrandsmodels.
 */
package com.dorsania.objects;

import java.io.Serializable;

public class Modelo implements Serializable{
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public int category;
    public int vehicles_categories_id;
}
