/*
 * Carries only a success flag.
 */
package com.dorsania.objects;

public class WFavoritos {
    public boolean success;
}
