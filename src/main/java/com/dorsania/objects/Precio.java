/*
 * Integer id with maximum and minimum price bounds.
 */
package com.dorsania.objects;

public class Precio {
    public int id;
    public int prices_max;
    public int prices_min;
}
