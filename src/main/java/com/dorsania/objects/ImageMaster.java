/*
 * Image name with an integer ordering position, listed by WImageMaster.
 */
package com.dorsania.objects;

public class ImageMaster {
    public String image_name;
    public int order_image;
}
