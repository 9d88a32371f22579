/*
 * Holds the name of one extra, listed in DetallVehicle.lstextras.
 */
package com.dorsania.objects;

public class Extras {
    public String name;
}
