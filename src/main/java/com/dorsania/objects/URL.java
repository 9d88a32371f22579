/*
 * Name and value string pair; it is not java.net.URL.
 */
package com.dorsania.objects;

public class URL {
    public String name;
    public String value;
}
