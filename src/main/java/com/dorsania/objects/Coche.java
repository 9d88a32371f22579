/*
 * Serializable vehicle summary that links brand, model and fuel objects to string year, price and
 * kilometers fields, plus a list of its images.
 */
package com.dorsania.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coche implements Serializable{
    private static final long serialVersionUID = 1L;
    public int id;
    public String version;
    public Marca brand;
    public Modelo brand_model;
    public String year;
    public String price;
    public String kilometers;
    public Combustible fuel;
    /**
     * Starts as an empty list, not null, so an unfilled Coche can be iterated without a null
     * check.
     */
    public List<ImagenCoche> lstvehicleimages = new ArrayList<>();
    /**
     * Set by SharedPrefCoche.actualizaFavoritos for matching ids and counted by its
     * getNumBadgeIcon.
     */
    public boolean isbadgeicon = false;
}
