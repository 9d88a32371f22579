/*
 * Same five fields as ImagenCoche, but this class is not Serializable.
 */
package com.dorsania.objects;

public class ImagesSelecteds {
    public int id;
    public String url;
    public int order;
    public int image_type_id;
    public boolean addOrUpdate;
}
