/*
 * Holds only an integer id, carried as the message of WBusquedasGuardadas.
 */
package com.dorsania.objects;

public class BusquedasGuardadas {
    public int id;
}
