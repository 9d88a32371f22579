package com.dorsania.objects;

import com.dorsania.constants.Constantes;

import java.util.ArrayList;
import java.util.List;

/**
 * Push message list. type decides whether mergeObject marks favourites or saved searches as read.
 */
public class WPushList {


    public List<PushList> lstresult = new ArrayList<PushList>();

    public int type = 0;//Obtenemos si los push vienen por el push de coches favoritos o busquedas.

    public String message = "";

    //Metodos que dejan coches que se han  ido a ver, o se han marcado como leido.
    public void mergeObject(WPushList pushmessages_old) {

        // Adds old entries whose id is not already present, so current entries win on duplicates.
        // Then every entry is marked read.
        for (int i = 0; i < pushmessages_old.lstresult.size(); i++) {

            boolean encontrado = false;
            for (int x = 0; x < lstresult.size(); x++) {

                if (lstresult.get(x).id == pushmessages_old.lstresult.get(i).id) {
                    encontrado = true;
                }

            }

            if (!encontrado) {
                lstresult.add(pushmessages_old.lstresult.get(i));
            }

        }

        //1 = push de favoritos
        if (type == 1) {
            mergerObjectFavorite();
        } else {
            // Every type other than 1, including the default 0, is treated as saved searches.
            mergerObjectBusquedas();
        }

    }

    //Metodo que deja coche como leid por el push de favoritos.
    public void mergerObjectFavorite() {

        SharedPrefCoche favoritos = Constantes.getSession().getFavData();

        for (int i = 0; i < lstresult.size(); i++) {
            favoritos.actualizaFavoritos(lstresult.get(i).id, true);
        }

        // Saved once after the loop, not once per entry.
        favoritos.Save();

    }

    //Metodo que deja coche como leido, por el push de busquedas guardadas.
    public void mergerObjectBusquedas() {

        SharedPrefBusquedasGuardadas busquedas = Constantes.getSession().getBusquedasGuardadasData();

        for (int i = 0; i < lstresult.size(); i++) {
            busquedas.actualizaBusquedas(lstresult.get(i).id, true);
        }

        busquedas.Save();

    }

    //Metodo que borra push de la lista.
    public boolean deletepushView(int id) {

        boolean isDeleted = false;

        for(int i=0; i < lstresult.size();i++){
            // Removes only the first entry with this id. Returns false if no entry matches.
            if(lstresult.get(i).id == id){
                lstresult.remove(i);
                isDeleted = true;
                break;
            }
        }

        return isDeleted;

    }
}
