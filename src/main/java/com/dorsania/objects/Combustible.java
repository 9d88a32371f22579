/*
 * Serializable id and name pair, referenced by Coche.fuel and listed in WCombustible.
 */
package com.dorsania.objects;

import java.io.Serializable;

public class Combustible implements Serializable{
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
}
