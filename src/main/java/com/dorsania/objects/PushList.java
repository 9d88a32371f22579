/*
 * Holds a single integer id.
 */
package com.dorsania.objects;

public class PushList {
    public int id;
}
