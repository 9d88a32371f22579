/*
 * Serializable brand with id, name, category and its Modelo list, which starts empty.
 */
package com.dorsania.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Marca implements Serializable{
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public int category;
    public List<Modelo> lstbrandsmodels = new ArrayList<>();
}
