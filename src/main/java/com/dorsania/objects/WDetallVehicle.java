/*
 * Success defaults to false and message to an empty DetallVehicle, so neither starts null.
 */
package com.dorsania.objects;

public class WDetallVehicle {
    public boolean success = false;
    public DetallVehicle message = new DetallVehicle();
    public String order;
}
