/*
 * Keeps the favorite Coche list, lets callers toggle and count isbadgeicon flags by id, and hands
 * itself to the session object from Constantes.getSession() when saved.
 */
package com.dorsania.objects;

import com.dorsania.constants.Constantes;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefCoche {
    public List<Coche> favorits = new ArrayList<>();

    /**
     * Sets the flag on every favorite whose id matches; duplicates all change and an unknown id
     * changes nothing.
     */
    public void actualizaFavoritos(int id, boolean badgeIcon){
        for(int iIndexFav = 0; iIndexFav < favorits.size(); iIndexFav ++){
            if(favorits.get(iIndexFav).id == id){
                favorits.get(iIndexFav).isbadgeicon = badgeIcon;
            }
        }
    }

    /**
     * Delegates to delteAndInsertFavUserSession with this object.
     */
    public void Save(){
        Constantes.getSession().delteAndInsertFavUserSession(this);
    }

    /**
     * Counts favorites with isbadgeicon true; an empty list gives 0.
     */
    public int getNumBadgeIcon(){
        int iNum = 0;
        for(int iIndexFav = 0; iIndexFav < favorits.size(); iIndexFav ++){
            if(favorits.get(iIndexFav).isbadgeicon){
                iNum++;
            }
        }
        return iNum;
    }
}
