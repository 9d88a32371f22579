/*
 * Saves a search on the server. On success it records the search in the session with the
 * server-assigned id and switches the button image. doInBackground calls
 * Json.setBusquedasGuardadas with true and reports whether the response succeeded. onPostExecute
 * copies web.message.id into filtros before addBusquedasGuardadasSession and re-enables the button
 * in either case.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageButton;

import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.WBusquedasGuardadas;
import com.dorsania.webservice.Json;

public class AsyncBusquedasGuardadasInsert extends AsyncTask<Void, Integer, Boolean> {
	private Activity act;
	private WBusquedasGuardadas web;
	private FiltrosBusquedas filtros;
	private ImageButton img;
	
	public AsyncBusquedasGuardadasInsert(Activity act, FiltrosBusquedas filtros, ImageButton img) {
		this.act = act;
		this.filtros = filtros;
		this.img =  img;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			web = Json.setBusquedasGuardadas(act.getContentResolver(), act,filtros, true);			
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
			// Safe to read here because a true result means web was non-null and successful; the
			// session entry then carries the server's id.
			filtros.id =  web.message.id;
			Constantes.getSession().addBusquedasGuardadasSession(filtros);
			img.setBackgroundResource(R.drawable.guardarbusquedasn);
		}
		img.setEnabled(true);
		
	}

	@Override
	protected void onCancelled() {
		

	}

}
