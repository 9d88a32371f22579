/*
 * Holds one page of search results: a total count, a per-page count and the Coche list for that
 * page.
 */
package com.dorsania.objects;

import java.util.List;

public class Busqueda {
    public int numtotal;
    public int numresultpage;
    public List<Coche> lstvehiclesbase;
}
