/*
 * Success flag with an AltaUser as its message.
 */
package com.dorsania.objects;

public class WAltaUsuario {
    public boolean success;
    public AltaUser message;
}
