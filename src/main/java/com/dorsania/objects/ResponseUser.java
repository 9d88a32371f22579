/*
 * Bundles a User with two WPushList values and lists of saved searches, favorite Coche entries and
 * MisVehiculos.
 */
package com.dorsania.objects;

import java.util.List;

public class ResponseUser {
    public User user;
    public WPushList pushbusq;
    public WPushList pushfav;
    public List<FiltrosBusquedas> lstsearchsaves;
    public List<Coche> lstfavoritesuser;
    public List<MisVehiculos> lstvehiclesuser;
}
