/*
 * Success flag wrapping a BusquedasGuardadas id as its message.
 */
package com.dorsania.objects;

public class WBusquedasGuardadas{
    public boolean success;
    public BusquedasGuardadas message;
}
