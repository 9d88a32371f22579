package com.dorsania.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * lstbrandsmodels starts as an empty list, not null.
 */
public class Marca {
    public int id;
    public String name;
    public int category;
    public List<Modelo> lstbrandsmodels = new ArrayList<>();
}
