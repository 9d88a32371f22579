/*
 * Sends the favourites request for one vehicle id in the background, and on success saves the
 * local favourites list and reacts to how many entries it still holds. The task removes nothing
 * from favorits itself; it only saves whatever the list holds when the request finishes. A failed
 * request, meaning null, success false or an exception, shows a synchronisation error toast and
 * saves nothing.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.dorsania.activity.R;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.WFavoritos;
import com.dorsania.webservice.Json;

public class AsyncFavoritsDelete extends AsyncTask<Void, Integer, Boolean> {


    private Activity act;
    private WFavoritos web;
    private int idVehicle;
    private SharedPrefCoche lista_coches_favoritos;
    private BusquedaScrollAdapter demoListAdapter;

    public AsyncFavoritsDelete(Activity activity, int idVehicle, SharedPrefCoche lista_coches_favoritos, BusquedaScrollAdapter demoListAdapter) {   act = activity;
        this.idVehicle = idVehicle;
        this.lista_coches_favoritos = lista_coches_favoritos;
        this.demoListAdapter = demoListAdapter;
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
            // Uses the same service call as the insert tasks; only the vehicle id distinguishes
            // the request.
            this.web = Json.setFavoritos(act.getContentResolver(),act, idVehicle);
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

            // Saved before the size check, so the stored list matches what the user sees,
            // whichever branch follows.
            lista_coches_favoritos.Save();
            // With entries left, the list is refreshed in place. With none left, a toast is shown
            // and the user is sent to the latest cars screen, because there is nothing more to
            // display.
            if (lista_coches_favoritos.favorits.size() > 0) {
                // The adapter may be null, in which case the data is saved but no view is
                // refreshed.
                if(demoListAdapter!=null)
                    demoListAdapter.notifyChange();

            } else {
                MensajesGenerales.toast(act.getResources().getString(R.string.BV_existens_fav), act);
                RedireccionActivities.goUltimosCoches(act, false, false);
            }
        }
    }
}
