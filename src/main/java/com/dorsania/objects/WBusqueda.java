/*
 * Success flag wrapping one Busqueda page as its message.
 */
package com.dorsania.objects;

public class WBusqueda {
    public boolean success;
    public Busqueda message;
}
