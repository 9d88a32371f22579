/*
 * An ordering number with a web URL string and an image URL string.
 */
package com.dorsania.objects;

public class Publicidad {
    public int order_publicity;
    public String url_web;
    public String url_image;
}
