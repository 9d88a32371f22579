/*
 * Carries only a success flag.
 */
package com.dorsania.objects;

public class WPingUpdate {
    public boolean success;
}
