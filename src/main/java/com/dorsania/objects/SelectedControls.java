/*
 * A selected name, value and text with a list of ChildSelected children that starts empty.
 */
package com.dorsania.objects;

import java.util.ArrayList;
import java.util.List;

public class SelectedControls {
    public String name;
    public int value_selected;
    public String text_selected;
    public List<ChildSelected> child_selected =  new ArrayList<>();
}
