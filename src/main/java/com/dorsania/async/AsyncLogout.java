/*
 * Logs a user out through the web service while a non-cancellable progress dialog is shown. On
 * success, the session is logged out locally and the user is sent to the latest cars screen. On
 * failure, meaning a null reply, success false or an exception, the dialog is only dismissed, with
 * no message.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.WPingUpdate;
import com.dorsania.webservice.Json;

public class AsyncLogout extends AsyncTask<Void, Integer, Boolean> {


    private Activity act;
    private ProcessDialog_custom progressDialog;
    private WPingUpdate web;
    private int user_id;


    public AsyncLogout(Activity activity, int user_id) {   act = activity;
        // The dialog is shown in the constructor rather than in onPreExecute, so it appears as
        // soon as the task is built, and the task has to be built on the UI thread.
        this.progressDialog = ProcessDialog_custom.show(act, "", act.getResources().getString(R.string.T_login));
        // Not cancellable, so the user cannot dismiss it while the request is running.
        this.progressDialog.setCancelable(false);
        this.user_id = user_id;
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
            this.web = Json.Setlogaut(act.getContentResolver(),act, user_id);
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
        if (result){
            // The local session is cleared before redirecting, so the next screen starts logged
            // out.
            Constantes.getSession().logoutUser();
            progressDialog.dismiss();
            RedireccionActivities.goUltimosCoches(act, false, false);
        }else{
            progressDialog.dismiss();
        }
    }
}
