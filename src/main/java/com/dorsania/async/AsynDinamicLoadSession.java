/*
 * Runs at startup to prepare the shared session and then choose how the service URLs are loaded.
 * The background step fills static fields in Constantes. Then onPostExecute, on the main thread,
 * either starts AsyncURLs when the device is online, or loads stored URLs through WURLs and checks
 * them in ValidationURLs. When URLs are present, control passes to
 * AsynLoadDinamicControlsAndConfirmPing with both ping and sync turned off.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.DetectorConexion;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.WURLs;
import com.dorsania.sesion.SessionManager;

public class AsynDinamicLoadSession extends AsyncTask<Void, Integer, Boolean> {

    private Activity act;


    public AsynDinamicLoadSession(Activity act) {
        this.act = act;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Creates the session only when none is shared yet, so an existing SessionManager is
            // reused rather than replaced.
            if (Constantes.getSession() == null)
                Constantes.setSession(new SessionManager(act));

            // Copies the banner intervals into static fields that the list tasks divide by when
            // sizing their rows; any exception here makes the task return false.
            Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS = Constantes.getSession().getnumPageBanner_listas();
            Constantes.BANNER_LOCATION_SIZE_ROWS_ULTIMOS_COCHES = Constantes.getSession().getnumPageBanner_Ultimos();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    // Stuff that needs to be done before background task is run in background.
    // Execute on main thread

    @Override
    protected void onPreExecute() {

    }

    // onPostExecute stuff to be done after tasks is completed.
    // Executes on main thread

    @Override
    protected void onPostExecute(Boolean result) {
        DetectorConexion cd = new DetectorConexion(act);
        if (cd.isConnectingToInternet()) {
            // hay coneccion a internet
            AsyncURLs ObUrl = new AsyncURLs(act, act);
            ObUrl.execute();
        } else {
            WURLs web = new WURLs();
            web.CargaUrls(act);
            ValidationURLs();
        }


    }

    @Override
    protected void onCancelled() {
    }


    public void ValidationURLs() {

        // An empty map means no URLs were loaded offline, so the user gets the update alert and no
        // further loading starts.
        if (Constantes.mapURLs.size() == 0) {
            MensajesGenerales.showAlertDialog(act,
                    act.getResources().getString(R.string.W_actualizar),
                    act.getResources().getString(R.string.msg_actualizar), false, true);
        } else {
            AsynLoadDinamicControlsAndConfirmPing loadDinamic = new AsynLoadDinamicControlsAndConfirmPing(act, false, false);
            loadDinamic.execute();
        }

    }


}
