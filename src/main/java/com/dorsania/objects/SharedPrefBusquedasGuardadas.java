/*
 * Keeps the saved-search list, lets callers toggle and count isbadgeicon flags by id, and hands
 * itself to the session object from Constantes.getSession() when saved.
 */
package com.dorsania.objects;

import com.dorsania.constants.Constantes;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefBusquedasGuardadas {
    public List<FiltrosBusquedas> filtros = new ArrayList<>();

    /**
     * Sets the flag on every entry whose id matches, so duplicates are all updated and an unknown
     * id changes nothing.
     */
    public void actualizaBusquedas(int id, boolean badgeIcon){
        for(int iIndexBusq = 0; iIndexBusq < filtros.size(); iIndexBusq ++){
            if(filtros.get(iIndexBusq).id == id){
                filtros.get(iIndexBusq).isbadgeicon = badgeIcon;
            }
        }
    }

    /**
     * Delegates to delteAndInsertBusquedasGuardadasSession with this object.
     */
    public void Save(){
        Constantes.getSession().delteAndInsertBusquedasGuardadasSession(this);
    }

    /**
     * Counts entries whose isbadgeicon is true; an empty list gives 0.
     */
    public int getNumBadgeIcon(){
        int iNum = 0;
        for(int iIndexBusq = 0; iIndexBusq < filtros.size(); iIndexBusq ++){
            if(filtros.get(iIndexBusq).isbadgeicon){
                iNum++;
            }
        }
        return iNum;
    }
}
