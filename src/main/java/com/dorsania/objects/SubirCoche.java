/*
 * Holds one vehicle_id, kept as a string rather than an int.
 */
package com.dorsania.objects;

public class SubirCoche {
    public String vehicle_id;
}
