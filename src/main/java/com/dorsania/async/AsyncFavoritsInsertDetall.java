/*
 * Sends the favourites request for a car in the background and, on success, toggles that car in
 * the session's favourites list, recolours the image and saves the list. Unlike the search-list
 * variant, it decides between adding and removing by looking for the car's id in the list after
 * the server has answered. It does not refresh any adapter. On failure only an error toast is
 * shown.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.Coche;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.WFavoritos;
import com.dorsania.webservice.Json;

public class AsyncFavoritsInsertDetall extends AsyncTask<Void, Integer, Boolean> {


    private Activity act;
    private WFavoritos web;
    private Coche coche;
    private SharedPrefCoche lista_coches_favoritos;
    private ImageView img;

    public AsyncFavoritsInsertDetall(Activity activity, Coche coche, ImageView img) {
        act = activity;
        this.coche = coche;
        // The list object is taken from the session once, at construction, and that same object is
        // later edited and saved.
        this.lista_coches_favoritos = Constantes.getSession().getFavData();
        this.img = img;
    }


    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            this.web = Json.setFavoritos(act.getContentResolver(),act, coche.id);
            if (web == null) return false;
            if (!web.success) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(final Boolean result) {

        if (!result) {
            MensajesGenerales.toast(act.getResources().getString(R.string.error_sincronitzation), act);
        } else {
            // Checked on the UI thread after the response, so the toggle follows the local state
            // at that moment: a car found by id is removed, and any other car is added.
            if (isFavorite()) {

                // Removes every entry with this id; the i-- step re-checks the slot that a later
                // element shifts into.
                for (int i = 0; i < lista_coches_favoritos.favorits.size(); i++) {
                    if (lista_coches_favoritos.favorits.get(i).id == coche.id) {
                        lista_coches_favoritos.favorits.remove(i--);
                    }
                }
                img.setBackgroundColor(act.getResources().getColor(R.color.favs_disalbe_not_selected));
            } else {
                lista_coches_favoritos.favorits.add(coche);
                img.setBackgroundColor(act.getResources().getColor(R.color.item_button_fav_insert));
            }

            lista_coches_favoritos.Save();
        }
    }

    /**
     * Linear scan by id. It returns true at the first match and false for an empty list.
     */
    private boolean isFavorite(){
        for(int i=0; i < lista_coches_favoritos.favorits.size(); i++){
            if(lista_coches_favoritos.favorits.get(i).id == coche.id){
                return true;
            }
        }
        return false;
    }
}
