/*
 * Id and name pair, the same shape as TipoCambio.
 */
package com.dorsania.objects;

public class TipoVenedor {
    public int id;
    public String name;
}
