/*
 * Deletes a saved search on the server from a list row. On success it drops the search from the
 * local preferences and resets the row's button image. doInBackground sends filtros through
 * Json.setBusquedasGuardadas with false. onPostExecute removes removeid from
 * prefBusquedas.filtros, saves, and re-enables the button in either outcome.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageButton;

import com.dorsania.activity.R;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.WBusquedasGuardadas;
import com.dorsania.webservice.Json;

public class AsyncBusquedasGuardadasDeleteinList extends AsyncTask<Void, Integer, Boolean> {
	private Activity act;
	private WBusquedasGuardadas web;
	private FiltrosBusquedas filtros;
	private ImageButton img;
	private SharedPrefBusquedasGuardadas prefBusquedas;
	private int removeid;
	public AsyncBusquedasGuardadasDeleteinList(Activity act, FiltrosBusquedas filtros, ImageButton img, SharedPrefBusquedasGuardadas prefBusquedas, int removeid) {
		this.act = act;
		this.filtros = filtros;
		this.img =  img;
		this.prefBusquedas = prefBusquedas;
		this.removeid = removeid;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			web = Json.setBusquedasGuardadas(act.getContentResolver(), act,filtros, false);			
			if (web != null) {
				if (!web.success) return false;				
			} else
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(Boolean result) {		
		if (!result) 
			MensajesGenerales.toast(act.getResources().getString(R.string.error_sincronitzation), act);
		else{
			// The local entry is removed only after the server confirmed the delete, so a failure
			// leaves the preferences unchanged.
			prefBusquedas.filtros.remove(removeid);
			prefBusquedas.Save();
			img.setBackgroundResource(R.drawable.guardarbusquedas);
		}
		// Runs on success and failure alike, so the button becomes usable again either way.
		img.setEnabled(true);	
	}

	@Override
	protected void onCancelled() {
		

	}

}
