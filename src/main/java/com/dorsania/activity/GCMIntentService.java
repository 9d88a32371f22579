package com.dorsania.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorsania.async.AsyncMaestrosSyncPush;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.WURLs;
import com.dorsania.sesion.SessionManager;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Servicio que arranca el GCMBroadcastReceiver. Un push sincroniza favoritos y busquedas con
 * AsyncMaestrosSyncPush; el id de registro lo envia UltimosCoches en la siguiente apertura.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	/**
	 * Corre en el hilo del servicio; el push puede haber arrancado el proceso, sin sesion ni URLs.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		final Context app = context.getApplicationContext();
		final String message = intent.getStringExtra("message");
		if (Constantes.getSession() == null)
			Constantes.setSession(new SessionManager(app));
		if (Constantes.mapURLs.isEmpty())
			new WURLs().CargaUrls(app);
		// Las AsyncTask se lanzan desde el hilo principal
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AsyncMaestrosSyncPush(app, message).execute();
			}
		});
	}

	@Override
	protected void onError(Context context, String errorId) {
	}
}
