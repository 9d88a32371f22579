package com.dorsania.objects;

//RESPUESTA AL SUBIR IMAGENES
public class WSubirCocheImage {

    /**
     * Image upload response with a success flag, the image id and its url.
     */
    public boolean success;
    public int idimage;
    public String url;

}
