/*
 * Image and vehicle ids, an order position, an add-or-update flag and a guid string.
 */
package com.dorsania.objects;

public class ImageParams {
    public int image_id;
    public int vehicle_id;
    public int image_order;
    public boolean addOrUpdate;
    public String guid;
}
