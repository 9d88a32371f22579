/*
 * Province id, name and postal code string, listed in Pais.lstprovinces.
 */
package com.dorsania.objects;

public class Provincias {
    public int id;
    public String name;
    public String postalcode;
}
