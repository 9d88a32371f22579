/*
 * Id and name pair.
 */
package com.dorsania.objects;

public class ReasonDelete {
    public int id;
    public String name;
}
