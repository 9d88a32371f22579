/*
 * Success defaults to false and message to a new Ping whose flags are all false.
 */
package com.dorsania.objects;

public class WPing {
    public boolean success = false;
    public Ping message = new Ping();
}
