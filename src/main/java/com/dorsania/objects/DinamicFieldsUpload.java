/*
 * One upload field with string id, name, type, category, current value and mandatory flag; its
 * option list starts empty, and each option can hold child fields, forming a tree.
 */
package com.dorsania.objects;

import java.util.ArrayList;
import java.util.List;

public class DinamicFieldsUpload {
    public String id;
    public String name;
    public String type;
    public String category;
    public String value;
    public boolean ismandatory;
    public List<DinamicValuesUpload> lstvalue = new ArrayList<>();
}
