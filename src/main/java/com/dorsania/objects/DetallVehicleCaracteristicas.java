/*
 * One key/value row with an icon URL string, listed in DetallVehicle.lstdetailvalues.
 */
package com.dorsania.objects;

public class DetallVehicleCaracteristicas {
    public String key;
    public String value;
    public String urlicon;
}
