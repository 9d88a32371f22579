/*
 * Integer id with maximum and minimum kilometre bounds, listed by WKilometros.
 */
package com.dorsania.objects;

public class Kilometros {
    public int id;
    public int kilometres_max;
    public int kilometres_min;
}
