/*
 * Country id, name, codeiso string and a province list that stays null until assigned.
 */
package com.dorsania.objects;

import java.util.List;

public class Pais {
    public int id;
    public String name;
    public String codeiso;
    public List<Provincias> lstprovinces;
}
