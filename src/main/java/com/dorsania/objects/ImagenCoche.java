/*
 * Serializable image entry with id, url, order, type id and an add-or-update flag, used in Coche,
 * DetallVehicle and MisVehiculos lists.
 */
package com.dorsania.objects;

import java.io.Serializable;

public class ImagenCoche implements Serializable{
    private static final long serialVersionUID = 1L;
    public int id;
    public String url;
    public int order;
    public int image_type_id;
    public boolean addOrUpdate;
}
