/*
 * Sends the favourites request for a car in the background and, when it succeeds, mirrors the
 * change in the local favourites list, recolours the button, saves the list and makes the search
 * adapter reload its favourites. Whether the car is added or removed is chosen by the caller
 * through isnewFavorito. The server's reply is only checked for success. On failure only an error
 * toast is shown and local state is left unchanged.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageButton;

import com.dorsania.activity.R;
import com.dorsania.adapter.AdapterlistBusqueda;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.Coche;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.WFavoritos;
import com.dorsania.webservice.Json;

public class AsyncFavoritsInsert extends AsyncTask<Void, Integer, Boolean> {


    private Activity act;
    private WFavoritos web;
    private Coche coche;
    private SharedPrefCoche lista_coches_favoritos;
    /**
     * True adds coche to the favourites; false removes every entry with the same id.
     */
    private boolean isnewFavorito;
    private AdapterlistBusqueda adapterlistBusqueda;
    private ImageButton img;

    public AsyncFavoritsInsert(Activity activity, Coche coche, SharedPrefCoche lista_coches_favoritos, boolean isnewFavorito, ImageButton img, AdapterlistBusqueda adapterlistBusqueda) {
        act = activity;
        this.coche = coche;
        this.lista_coches_favoritos = lista_coches_favoritos;
        this.isnewFavorito = isnewFavorito;
        this.img = img;
        this.adapterlistBusqueda = adapterlistBusqueda;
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
            if (!isnewFavorito) {

                // Stepping i back after a removal makes the element that shifted into slot i get
                // checked too. For example, with ids [5,5,7] and 5 removed: at i=0 the list
                // becomes [5,7], i goes back to 0, the list becomes [7], and 7 is kept.
                for (int i = 0; i < lista_coches_favoritos.favorits.size(); i++) {
                    if (lista_coches_favoritos.favorits.get(i).id == coche.id) {
                        lista_coches_favoritos.favorits.remove(i--);
                    }
                }
                img.setBackgroundColor(act.getResources().getColor(R.color.favs_disalbe_not_selected));
            } else {
                // Adds without checking whether the id is already present. The removal loop above
                // clears every copy at once.
                lista_coches_favoritos.favorits.add(coche);
                img.setBackgroundColor(act.getResources().getColor(R.color.item_button_fav_insert));
            }

            // Persisted before the adapter reloads, so LoadFavorits sees the updated list.
            lista_coches_favoritos.Save();

            adapterlistBusqueda.LoadFavorits();
        }
    }
}
