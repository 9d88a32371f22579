/*
 * Sixteen boolean flags carried as WPing.message; all default to false until set.
 */
package com.dorsania.objects;

public class Ping {
    public boolean col;
    public boolean use;
    public boolean bra;
    public boolean con;
    public boolean fue;
    public boolean shi;
    public boolean ima;
    public boolean ord;
    public boolean synchronize;
    public boolean pri;
    public boolean tex;
    public boolean cou;
    public boolean rea;
    public boolean sal;
    public boolean doo;
    public boolean kil;
}
