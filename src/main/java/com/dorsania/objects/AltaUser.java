/*
 * Plain public-field holder for whether a user exists, whether the password matched, a result text
 * and a user id.
 */
package com.dorsania.objects;

public class AltaUser {
    public boolean exists;
    public boolean iscorrectpassword;
    public String result;
    public int user_id;
}
