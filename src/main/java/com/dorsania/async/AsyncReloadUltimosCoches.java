/*
 * Fetches the latest cars for a country in the background and passes them to the grid adapter
 * together with a row count that includes banner rows. The caller supplies the views this task
 * changes. The not-found image is hidden only when a successful fetch returns cars. The progress
 * bar is hidden whatever the outcome.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorsania.adapter.GridviewAdapter;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.WCoches;
import com.dorsania.webservice.Json;

public class AsyncReloadUltimosCoches extends AsyncTask<Void, Integer, Boolean> {

    private Activity act;
    private WCoches web;
    private ImageView image_notfound;
    private GridviewAdapter mAdapter;
    private int idCountry;
    private ProgressBar progressbar_ultimoscoches;

    public AsyncReloadUltimosCoches(Activity act, int idCountry, GridviewAdapter mAdapter, ImageView image_notfound, ProgressBar progressbar_ultimoscoches)
    {
        this.act = act;
        this.idCountry = idCountry;
        this.mAdapter = mAdapter;
        this.image_notfound = image_notfound;
        this.progressbar_ultimoscoches = progressbar_ultimoscoches;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        try
        {
            web = Json.ObtenerUltimosCoches(act.getContentResolver(), act, idCountry);
            if (web == null) return false;
            if (web.success == false) return false;
        }
        catch (Exception e)
        {
            return false;

        }
        return true;
    }

    protected void onProgressUpdate(Integer... progress)
    {}

    @Override
    protected void onPreExecute()
    { }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // On failure reloadgrid is not called, so the grid keeps whatever it already showed.
        if (result)
        {
            int numrows=0;
            // An empty successful list leaves numrows at 0 but still reloads the adapter, so the
            // grid is cleared to the empty result.
            if (web.message.size()>0)
            {
                // Two cars per row, an odd last car in a row of its own. Then one extra row is
                // added per BANNER_LOCATION_SIZE_ROWS_ULTIMOS_COCHES rows, so that constant must
                // be non-zero. Example: 9 cars → 5 rows; with the constant at 4 → 5 + 1 = 6.
                int itemCoches = (web.message.size()+1)/2;
                numrows =itemCoches + (itemCoches/Constantes.BANNER_LOCATION_SIZE_ROWS_ULTIMOS_COCHES);
                image_notfound.setVisibility(View.GONE);
            }else image_notfound.setVisibility(View.VISIBLE);

            mAdapter.reloadgrid(web, numrows);
        }else image_notfound.setVisibility(View.VISIBLE);

        // Runs after success, an empty list and failure alike.
        progressbar_ultimoscoches.setVisibility(View.GONE);
    }

    @Override
    protected void onCancelled()
    { }
}
