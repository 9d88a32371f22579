/*
 * Id and name pair; WFilterorder loads and stores lists of these.
 */
package com.dorsania.objects;

public class Filterorder {
    public int id;
    public String name;
}
