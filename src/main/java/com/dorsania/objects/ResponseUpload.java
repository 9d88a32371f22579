/*
 * Two lists of DinamicFieldsUpload, one for basic fields and one for equipment; both start null.
 */
package com.dorsania.objects;

import java.util.List;

public class ResponseUpload {
    public List<DinamicFieldsUpload> lstbasic;
    public List<DinamicFieldsUpload> lstequipments;
}
