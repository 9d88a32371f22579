/*
 * Sends the user, the password, the GCM registration id and the recordar value through
 * Json.ValidacionLoginRecordar in the background. The server's reply is then shown in a dialog
 * titled with the password-update string. A non-cancellable progress dialog opens when the task is
 * constructed and is dismissed only in onPostExecute.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.objects.WRecordar;
import com.dorsania.webservice.Json;
import com.google.android.gcm.GCMRegistrar;

public class AsyncRecordarLogin extends AsyncTask<Void,Integer,Boolean>
{
    private Activity act;
    private WRecordar web;
    private ProcessDialog_custom progressDialog;
    private String user, password,recordar;

    public AsyncRecordarLogin(Activity act, String user, String password, String recordar){
        this.act = act;
        // Shown here in the constructor rather than in onPreExecute, so it appears as soon as the
        // task is created. If the task is never executed, the dialog is never dismissed.
        progressDialog = ProcessDialog_custom.show(act, "", act.getResources().getString(R.string.T_login));
        progressDialog.setCancelable(false);
        this.user=user;
        this.password = password;
        this.recordar = recordar;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        try
        {
            web = Json.ValidacionLoginRecordar(act.getContentResolver(), act, user, password, GCMRegistrar.getRegistrationId(act), recordar);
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
        // Both outcomes use the same title and differ in the boolean argument. On failure web may
        // be null, or non-null with success false; the server's message is shown when web exists
        // and the generic error text otherwise.
        if(result) MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.W_actualizar_contrasena), web.message, true, false);
        else MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.W_actualizar_contrasena), web != null ? web.message : act.getResources().getString(R.string.msg_error), false, false);
        progressDialog.dismiss();
    }

    @Override
    protected void onCancelled()
    { }
}
