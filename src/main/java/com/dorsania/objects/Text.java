/*
 * One string key and value pair.
 */
package com.dorsania.objects;

public class Text {
    public String key;
    public String value;
}
