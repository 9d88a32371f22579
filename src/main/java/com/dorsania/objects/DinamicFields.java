/*
 * Selected name, value and text, nesting another DinamicFields as its selected child, so
 * selections can chain.
 */
package com.dorsania.objects;

public class DinamicFields {
    public String name;
    public int value_selected;
    public String text_selected;
    public DinamicFields child_selected;
}
