/*
 * Sends a new push identifier to the web service in the background. Only when the reply is
 * non-null and successful does it store that identifier on the given User and rewrite the user in
 * the session.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.constants.Constantes;
import com.dorsania.objects.User;
import com.dorsania.objects.WPushId;
import com.dorsania.webservice.Json;

public class AsyncModificaPushId extends AsyncTask<Void,Integer,Boolean>
{
    private Activity act;
    private WPushId web;
    private String pushId;
    private User user;

    public AsyncModificaPushId(Activity act, String pushId, User user){
        this.act = act;
        this.pushId = pushId;
        this.user = user;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        web = Json.ChangePushId(act.getContentResolver(), act, pushId);
        if (web == null) return false;
        if (!web.success) return false;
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
        // The User object is changed only after success, so a rejected or missing reply leaves the
        // session user as it was.
        if(result){
            user.pushid = pushId;
            Constantes.getSession().delteAndInsertDataUserSession(user);
        }
    }

    @Override
    protected void onCancelled()
    { }
}
