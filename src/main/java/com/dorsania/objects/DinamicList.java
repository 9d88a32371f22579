/*
 * Same four fields as AltaUser: result text, exists and password flags, and a user id.
 */
package com.dorsania.objects;

public class DinamicList {
    public String result;
    public boolean exists;
    public int user_id;
    public boolean iscorrectpassword;
}
