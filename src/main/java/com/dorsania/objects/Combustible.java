package com.dorsania.objects;

/**
 * Plain id and name pair; id defaults to zero, name to null.
 */
public class Combustible {
    public int id;
    public String name;
}
