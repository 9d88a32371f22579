/*
 * Loads the dynamic control definitions and, when asked, confirms an update ping and a
 * synchronisation with the web service, then opens the latest-cars screen. Each step runs in order
 * in the background. The first null or unsuccessful reply ends the task with false and skips the
 * remaining steps.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.WPingUpdate;
import com.dorsania.webservice.Json;

public class AsynLoadDinamicControlsAndConfirmPing extends AsyncTask<Void, Integer, Boolean> {

    private Activity act;
    private WPingUpdate web, web_sync;

    private boolean actualizado, actualizadoSync;

    public AsynLoadDinamicControlsAndConfirmPing(Activity act, Boolean actualizado, boolean actualizadoSync) {
        this.act = act;
        this.actualizado = actualizado;
        this.actualizadoSync = actualizadoSync;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Constantes.json_controls.Carga(act);

            if (actualizado) {
                web = Json.setPingUpdate(act.getContentResolver(), act);
                if (web == null)
                    return false;
                if (!web.success)
                    return false;
            }
            // Sync runs only after the ping, if one was requested, has succeeded; a failed ping
            // returns before reaching it.
            if (actualizadoSync) {
                web_sync = Json.SetSincronitzation(act.getContentResolver(), act);
                if (web_sync == null)
                    return false;
                if (!web_sync.success)
                    return false;
            }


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

        // Navigation happens on the main thread whatever the background outcome, so the screen
        // opens even when the ping or sync failed.
        RedireccionActivities.goUltimosCoches(act, false, true);
    }


    @Override
    protected void onCancelled() {
    }


}
