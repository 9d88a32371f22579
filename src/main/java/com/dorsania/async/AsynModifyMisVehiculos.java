/*
 * Uploads a vehicle in the background, as an add or an update depending on addOrUpdate. On success
 * it saves the caller's vehicle list and refreshes the list adapter on the main thread. Otherwise
 * it shows an alert and saves nothing.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.dorsania.activity.R;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.WSubirCoche;
import com.dorsania.webservice.Json;

import java.util.HashMap;

public class AsynModifyMisVehiculos extends AsyncTask<Void, Integer, Boolean> {

    private Activity act;
    private WSubirCoche web;
    private HashMap<String, String[]> values;
    private String equipaments;
    private int category;
    private boolean addOrUpdate;
    private String id_vehicle;
    private SharedPrefMisVehiculos lista_misVehiculos;
    private BusquedaScrollAdapter demoListAdapter;


    public AsynModifyMisVehiculos(Activity activity, HashMap<String, String[]> values, int category, String equipaments, boolean addOrUpdate, String id_vehicle, BusquedaScrollAdapter demoListAdapter, SharedPrefMisVehiculos lista_misVehiculos) {
        this.act = activity;
        this.values = values;
        this.category = category;
        this.equipaments = equipaments;
        this.addOrUpdate = addOrUpdate;
        this.id_vehicle = id_vehicle;
        this.lista_misVehiculos = lista_misVehiculos;
        this.demoListAdapter = demoListAdapter;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            // Double quotes in the equipment text become single quotes before sending, so ABS
            // "pro" is sent as ABS 'pro'. A null equipaments throws here, and the catch turns that
            // into false.
            web = Json.setUploadVehicle(act.getContentResolver(), act, values, category, equipaments.replace("\"", "'"), addOrUpdate, id_vehicle);
            // A missing reply and a reply with success false both count as failure, which leads to
            // the alert in onPostExecute.
            if (web == null)
                return false;
            if (!web.success)
                return false;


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
        if (result) {
            // The list is saved before the adapter is notified, so the redraw follows the stored
            // data.
            lista_misVehiculos.Save();
            demoListAdapter.notifyChange();

        } else
            MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.DC_titulo_popup_vehicle),
                    act.getResources().getString(R.string.DC_contenido_popup_vehicle), false, false);
    }


    @Override
    protected void onCancelled() {
    }


}
