/*
 * Serializable row model holding an int id and six string fields, read and written only through
 * its getters and setters.
 */
package com.dorsania.objects;

import java.io.Serializable;

public class ItemRow implements Serializable{
    private static final long serialVersionUID = 1L;
    private int id;
    private String marcaModelo;
    private String urlImage;
    private String precio;
    private String kilometros;
    private String Combustible;
    private String any;

    /**
     * Takes all seven values in field order and stores them unchanged; null strings are kept as
     * null.
     */
    public ItemRow(int id, String marcaModelo, String urlImage, String precio, String kilometros, String Combustible, String any){
        this.id = id;
        this.marcaModelo = marcaModelo;
        this.urlImage = urlImage;
        this.precio = precio;
        this.kilometros = kilometros;
        this.Combustible = Combustible;
        this.any = any;
    }

    /**
     * Each getter returns the stored value as last set, with no formatting or null handling.
     */
    public String getmarcaModelo(){
        return marcaModelo;
    }
    public String geturlImage(){
        return urlImage;
    }
    public String getprecio(){
        return precio;
    }
    public String getkilometros(){
        return kilometros;
    }
    public String getCombustible(){
        return Combustible;
    }
    public String getany(){
        return any;
    }
    /**
     * The only accessor for id; no setter exists, so a row's id stays fixed after construction.
     */
    public int getid(){
        return id;
    }

    /**
     * The setters replace only their own field; id is not settable here.
     */
    public void setmarcaModelo(String sValue){
        marcaModelo = sValue;
    }
    public void seturlImage(String sValue){
        urlImage = sValue;
    }
    public void setprecio(String sValue){
        precio = sValue;
    }
    public void setkilometros(String sValue){
        kilometros = sValue;
    }
    public void setCombustible(String sValue){
        Combustible = sValue;
    }
    public void setany(String sValue){
        any = sValue;
    }
}
