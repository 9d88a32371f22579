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

	/**
	 * Corre en el hilo del servicio; el push puede haber arrancado el proceso, sin sesion ni URLs.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		final Context app = context.getApplicationContext();
		final String message = intent.getStringExtra("message");
		// La sesion, las URLs y las AsyncTask, desde el hilo principal
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Constantes.getSession() == null)
					Constantes.setSession(new SessionManager(app));
				if (Constantes.mapURLs.isEmpty())
					new WURLs().CargaUrls(app);
				new AsyncMaestrosSyncPush(app, message).execute();
			}
		});
	}
}
