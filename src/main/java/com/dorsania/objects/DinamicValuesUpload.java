/*
 * One key/value option of an upload field; lstchildrens nests further DinamicFieldsUpload entries
 * and starts empty.
 */
package com.dorsania.objects;

import java.util.ArrayList;
import java.util.List;

public class DinamicValuesUpload {
    public String key;
    public String value;
    public String category;
    public List<DinamicFieldsUpload> lstchildrens = new ArrayList<>();
}
