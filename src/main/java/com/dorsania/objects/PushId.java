/*
 * Wraps a single pushid string.
 */
package com.dorsania.objects;

public class PushId {
    public String pushid;
}
