/*
 * Downloads the name/value URL table, replaces the stored copy with it and fills
 * Constantes.mapURLs, then starts AsyncPublicidad. If the map is still empty afterwards, the
 * stored URLs are loaded through WURLs.CargaUrls. If the map is empty even then, the chain stops
 * with an error dialog.
 */
package com.dorsania.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.WURLs;
import com.dorsania.webservice.Json;

public class AsyncURLs extends AsyncTask<Void,Integer,Boolean>
{
    /**
     * act is used for the request, the fallback load and the dialog; cont is used only for Delete
     * and Save of the downloaded table.
     */
    private Activity act;
    private WURLs web;
    private Context cont;

    public AsyncURLs(Activity act, Context cont){
        this.act = act;
        this.cont = cont;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        try
        {
            web = Json.ObtenerUrls(act.getContentResolver(), act);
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
        if (result)
        {
            web.Delete(cont);
            web.Save(cont);

            // put overwrites an existing name, so a name that appears twice keeps its last value.
            // Names not in this download stay in the map.
            for (int i = 0; i <web.message.size(); i++)
                Constantes.mapURLs.put(web.message.get(i).name, web.message.get(i).value);
        }

        // The fallback load runs only when the map is empty, whether the download failed or
        // returned no entries. A map already filled by an earlier run skips it even after a failed
        // download.
        if (Constantes.mapURLs.size() == 0)
        {
            WURLs web2 = new WURLs();
            web2.CargaUrls(act);
        }

        if (Constantes.mapURLs.size() == 0)
        {
            MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.W_Error), act.getResources().getString(R.string.msg_error), false, true);
        }
        else
        {
            AsyncPublicidad publicidad = new AsyncPublicidad(act);
            publicidad.execute();
        }
    }

    @Override
    protected void onCancelled()
    { }
}
