package com.dorsania.objects;

import java.io.Serializable;

/**
 * Serializable with a fixed UID; the password is transient, so it is neither serialized nor
 * stored with the other fields.
 */
public class User implements Serializable{
    private static final long serialVersionUID = 1L;
    public int userid;
    public String name;
    public String surname;
    public String email;
    public String phone;
    public String address;
    public String postalcode;
    public String city;
    public String country_iso;
    public String pushid;
    public String terminalid;
    public String birthday;
    public boolean contactbyemail;
    public boolean contactbyphone;
    public boolean contactbywhatsapp;
    public String country;
    /**
     * Reachable only through setPassword and getPassword, unlike the public fields.
     */
    private transient String password;

    public void setPassword(String sValue) { password = sValue; }
    public String getPassword(){return password;}
}
