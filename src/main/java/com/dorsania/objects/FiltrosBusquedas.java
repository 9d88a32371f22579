/*
 * Search-filter state where each int field defaults to -1 and each string to empty, so -1 marks a
 * criterion not chosen. validacionFiltros reports whether any of a fixed subset of fields is set,
 * and compareObject tests two filters for the same criteria. SharedPrefBusquedasGuardadas keeps a
 * list of these and toggles isbadgeicon by id.
 */
package com.dorsania.objects;

public class FiltrosBusquedas {
    public int id = -1;
    public int numpage = -1;
    public int category = -1;
    public int brand = -1;
    public int model = -1;
    public int fuel = -1;
    public int prices = -1;
    public int yearstart = -1;
    public int yearend = -1;
    public int kilom = -1;
    public int door = -1;
    public int change = -1;
    public int color = -1;
    public int formatpower = -1;
    public int powerstart = -1;
    public int powerend = -1;
    public int country = -1;
    public int province = -1;
    public int user_id = -1;
    public int usertype = -1;
    public int property = -1;
    public String description = "";
    public int type = -1;
    public int space = -1;
    public String marca = "";
    public String modelo = "";
    public String precio = "";
    public String kilometros = "";
    public String combustible = "";
    public String anystrart = "";
    public String anyend = "";
    public boolean isbadgeicon = false;
    public boolean isSelectedFilter;

    /**
     * Returns true when at least one of eighteen int fields differs from -1; category,
     * formatpower, usertype, type, user_id, the strings and the flags are not checked. Example:
     * only category = 3 set gives false, while brand = 3 gives true.
     */
    public boolean validacionFiltros() {
        return !(brand == -1 && change == -1 && color == -1 && country == -1 && door == -1 && fuel == -1 && id == -1 && kilom == -1 && model == -1 && numpage == -1 && powerend == -1 && powerstart == -1 && prices == -1 && property == -1 && province == -1 && space == -1 && yearend == -1 && yearstart == -1);
    }

    /**
     * Compares twenty int criteria with ==, ignoring id, numpage, user_id, the strings and both
     * flags, so two saved searches differing only in id count as equal. A null argument throws
     * NullPointerException.
     */
    public boolean compareObject(FiltrosBusquedas compareFlitros) {
        return (brand == compareFlitros.brand &&
                category == compareFlitros.category &&
                change == compareFlitros.change &&
                color == compareFlitros.color &&
                country == compareFlitros.country &&
                door == compareFlitros.door &&
                formatpower == compareFlitros.formatpower &&
                fuel == compareFlitros.fuel &&
                kilom == compareFlitros.kilom &&
                model == compareFlitros.model &&
                powerend == compareFlitros.powerend &&
                powerstart == compareFlitros.powerstart &&
                prices == compareFlitros.prices &&
                property == compareFlitros.property &&
                usertype == compareFlitros.usertype &&
                province == compareFlitros.province &&
                space == compareFlitros.space &&
                type == compareFlitros.type &&
                yearend == compareFlitros.yearend &&
                yearstart == compareFlitros.yearstart);
    }
}
