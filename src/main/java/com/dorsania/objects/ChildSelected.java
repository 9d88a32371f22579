/*
 * A name with a selected value and text; SelectedControls keeps a list of these as its children.
 */
package com.dorsania.objects;

public class ChildSelected {
    public String name;
    public int value_selected;
    public String text_selected;
}
