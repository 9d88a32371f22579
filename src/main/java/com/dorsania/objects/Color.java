/*
 * Id and name pair; WColores carries a list of these.
 */
package com.dorsania.objects;

public class Color {
    public int id;
    public String name;
}
