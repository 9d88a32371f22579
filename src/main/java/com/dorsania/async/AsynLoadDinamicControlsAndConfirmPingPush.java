package com.dorsania.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dorsania.constants.Constantes;
import com.dorsania.objects.WPingUpdate;
import com.dorsania.webservice.Json;

/**
 * Version de AsynLoadDinamicControlsAndConfirmPing para un push: sin Activity, recarga los
 * controles dinamicos y confirma la sincronizacion al servidor, sin navegar a ninguna pantalla.
 */
public class AsynLoadDinamicControlsAndConfirmPingPush extends AsyncTask<Void, Integer, Boolean> {

	private Context context;

	public AsynLoadDinamicControlsAndConfirmPingPush(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Constantes.json_controls.Carga(context);
			WPingUpdate web_sync = Json.SetSincronitzation(context.getContentResolver(), context);
			return web_sync != null && web_sync.success;
		} catch (Exception e) {
			return false;
		}
	}
}
