/*
 * Integer id with four strings: marca_modelo, precio, kilometros and imagen.
 */
package com.dorsania.objects;

public class UltimosCoches {
    public int id;
    public String marca_modelo;
    public String precio;
    public String kilometros;
    public String imagen;
}
