/*
 * Runs the same synchronization request as AsyncMaestrosSync, but from a Context plus a message
 * text instead of an Activity. On success it stores favourites, saved searches and their push
 * settings in the session, shows the message, and starts
 * AsynLoadDinamicControlsAndConfirmPingPush. It does not store the user's vehicles, and when the
 * fetch fails it stores, shows and starts nothing. The message is always passed to
 * MensajesGenerales.displayMessage. It is broadcast as a badge refresh when Constantes.APP_ISOPEN
 * is set, and otherwise posted as a system notification if push is enabled in the session.
 */
package com.dorsania.async;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorsania.activity.Index;
import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.WSincronice;
import com.dorsania.webservice.Json;

public class AsyncMaestrosSyncPush extends AsyncTask<Void,Integer,Boolean>
{
    private Context context;
    private WSincronice sync;
    /**
     * Text handed to displayMessage and used as both the ticker and the body of the notification.
     */
    private String message;

    public AsyncMaestrosSyncPush(Context context, String message)
    {
        this.context = context;
        this.message = message;
    }

    @Override
    protected Boolean doInBackground(Void... arg0)
    {
        try
        {
            sync = Json.getSincronitzation(context.getContentResolver(), context);

            if (sync == null) return false;
            if (!sync.success) return false;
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
        // There is no else branch, so a failed fetch ends the task silently.
        if (result)
        {
            //Insertar favoritos
            SharedPrefCoche cochesFaboritos = new SharedPrefCoche();
            cochesFaboritos.favorits = sync.message.lstfavorites;
            Constantes.getSession().createFavUserSession(cochesFaboritos);

            //Insertar push de favoritos
            sync.message.pushfav.mergeObject(Constantes.getSession().getpushFav());
            Constantes.getSession().delteAndInsert_pushFav(sync.message.pushfav);

            //Insertar busquedas guardadas
            SharedPrefBusquedasGuardadas busquedasguardadas = new SharedPrefBusquedasGuardadas();
            busquedasguardadas.filtros = sync.message.lstsavedsearches;
            Constantes.getSession().createBusquedasGuardadasSession(busquedasguardadas);

            //Insertar push de busquedas
            sync.message.pushbusq.mergeObject(Constantes.getSession().getpushBusquedas());
            Constantes.getSession().delteAndInsert_pushBusquedas(sync.message.pushbusq);

            //Notificar el push recibido por pantalla.
            sendPushtoDisplay(context);

            AsynLoadDinamicControlsAndConfirmPingPush dinamic = new AsynLoadDinamicControlsAndConfirmPingPush(context);
            dinamic.execute();
        }
    }

    @Override
    protected void onCancelled()
    { }

    /**
     * Both branches follow the displayMessage call. The BADGES_ICONS_SYNC broadcast carries an
     * empty extras bundle and goes to any registered receiver. The notification is posted only
     * when the app is not open and getPushActive is true.
     */
    private void sendPushtoDisplay(Context context) {
        MensajesGenerales.displayMessage(context, message);
        if (Constantes.APP_ISOPEN)
        {
            Intent i = new Intent("BADGES_ICONS_SYNC");
            Bundle bundle = new Bundle();
            i.putExtras(bundle);
            context.sendBroadcast(i);
        }
        else
        {
            if(Constantes.getSession().getPushActive())	generateNotification(context, message, 0);
        }
    }

    /**
     * Builds a notification with the launcher icon and app name that opens Index. CLEAR_TOP
     * together with SINGLE_TOP reuses an Index already in the task rather than stacking a new one.
     * Numero becomes the notification's count, and the only caller passes 0.
     */
    private static void generateNotification(Context context,
                                             String message, int Numero)
    {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);

        String title = context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context, Index.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT cancels any existing pending intent with request code 0 before this
        // one is created.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.number = Numero;
        // Because the id is always 0, each new notification replaces the previous one instead of
        // adding another.
        notificationManager.notify(0, notification);
    }
}
