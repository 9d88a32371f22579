/*
 * Integer id with maximum and minimum door bounds.
 */
package com.dorsania.objects;

public class Puertas {
    public int id;
    public int door_max;
    public int door_min;
}
