/*
 * Pings the web service and then starts AsyncMaestrosFiltros with a WPing that says which master
 * tables to load. After a successful ping the server's WPing is passed on, except on first launch,
 * when it is replaced by one that requests every table. A failed ping on first launch stops the
 * chain with an error dialog. On later launches a failed ping still continues, using the same
 * request-everything object.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.WPing;
import com.dorsania.webservice.Json;

public class AsyncPing extends AsyncTask<Void,Integer,Boolean>
{
    private Activity act;
    private WPing web;

    public AsyncPing(Activity act){
        this.act = act;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        try
        {
            web = Json.setPing(act.getContentResolver(), act);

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
            if(Constantes.getSession().getFirtsLaunch())
                mappingObjectFirtslaunch(true,false);

            AsyncMaestrosFiltros maestros = new AsyncMaestrosFiltros(act, web);
            maestros.execute();
        }
        else
        {
            // When getFirtsLaunch is true the chain ends at the dialog, and AsyncMaestrosFiltros
            // is not started.
            if(Constantes.getSession().getFirtsLaunch())
            {
                MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.W_Error), act.getResources().getString(R.string.msg_error), false, true);
            }
            else
            {
                mappingObjectFirtslaunch(true,false);
                AsyncMaestrosFiltros maestros = new AsyncMaestrosFiltros(act, web);
                maestros.execute();
            }
        }
    }

    @Override
    protected void onCancelled()
    { }

    /**
     * Replaces web with a new WPing in which all fifteen master flags take the maestros value and
     * synchronize takes its own argument; every call here passes true and false. It dereferences
     * web.message directly, so it relies on a fresh WPing having a non-null message.
     */
    public void mappingObjectFirtslaunch(boolean maestros, boolean synchronize)
    {
        web = new WPing();
        web.message.bra = maestros;
        web.message.col = maestros;
        web.message.con = maestros;
        web.message.cou = maestros;
        web.message.doo = maestros;
        web.message.fue = maestros;
        web.message.ima = maestros;
        web.message.kil = maestros;
        web.message.ord = maestros;
        web.message.pri = maestros;
        web.message.rea = maestros;
        web.message.sal = maestros;
        web.message.shi = maestros;
        web.message.use = maestros;
        web.message.tex = maestros;
        web.message.synchronize = synchronize;
    }
}
