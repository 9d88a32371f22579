/*
 * Vehicle detail payload: three contact strings plus lists of characteristic rows, images and
 * extras.
 */
package com.dorsania.objects;

import java.util.ArrayList;
import java.util.List;

public class DetallVehicle {
    public String contact_phone;
    public String contact_whatsapp;
    public String contact_email;
    /**
     * All three lists start empty, so a freshly built instance holds no null lists.
     */
    public List<DetallVehicleCaracteristicas> lstdetailvalues = new ArrayList<>();
    public List<ImagenCoche> lstimages = new ArrayList<>();
    public List<Extras> lstextras = new ArrayList<>();
}
