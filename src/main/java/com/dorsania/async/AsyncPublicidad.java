/*
 * Downloads two advertising sets, the home set (argument true) and the other set (argument false),
 * and stores both locally before starting AsyncPing. If either download fails, both sets are
 * loaded from local storage instead. The chain then continues, after a toast, only when both
 * stored sets are non-empty; otherwise an error dialog ends it.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.WPublicidad;
import com.dorsania.webservice.Json;

public class AsyncPublicidad extends AsyncTask<Void,Integer,Boolean>
{
    private Activity act;
    private WPublicidad web, webhome;

    public AsyncPublicidad(Activity act){
        this.act = act;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        try
        {
            // The home request runs first, and if it fails the second request is never made.
            webhome = Json.ObtenerPublicidad(act.getContentResolver(), act, true);
            if (webhome == null) return false;
            if (webhome.success == false) return false;

            web = Json.ObtenerPublicidad(act.getContentResolver(), act, false);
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
            // Only the home set is deleted before it is inserted; the other set is inserted with
            // no Delete first.
            webhome.Delete(act);
            webhome.Insert(act, true);

            web.Insert(act, false);

            AsyncPing ping = new AsyncPing(act);
            ping.execute();
        }
        else
        {
            webhome = new WPublicidad();
            web = new WPublicidad();
            web.Carga(act, false);
            webhome.Carga(act, true);

            // Both locally loaded sets need at least one entry. If either is empty, the error
            // dialog is shown and AsyncPing is not started.
            if (web.message.size() >0  && webhome.message.size() >0 )
            {
                MensajesGenerales.toast(act.getResources().getString(R.string.sinc_publi), act);

                AsyncPing ping = new AsyncPing(act);
                ping.execute();

            } else MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.W_Error), act.getResources().getString(R.string.msg_error), false, true);
        }
    }

    @Override
    protected void onCancelled()
    { }
}
