/*
 * Three string fields: Tabla, Campos and Campos_ids.
 */
package com.dorsania.objects;

public class SQLliteTables {
    public String Tabla;
    public String Campos;
    public String Campos_ids;
}
