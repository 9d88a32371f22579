/*
 * Carries favorites, saved searches, user vehicles and two WPushList values; each field stays null
 * until assigned.
 */
package com.dorsania.objects;

import java.util.List;

public class Sincronice {
    public List<Coche> lstfavorites;
    public WPushList pushfav;
    public List<FiltrosBusquedas> lstsavedsearches;
    public WPushList pushbusq;
    public List<MisVehiculos> lstvehiclesuser;
}
