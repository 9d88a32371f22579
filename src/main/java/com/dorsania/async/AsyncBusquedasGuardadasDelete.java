/*
 * Deletes a saved search on the server by id, then saves the local saved-search list and either
 * refreshes the list or leaves the screen. The constructor builds a FiltrosBusquedas carrying only
 * the id. doInBackground sends it through Json.setBusquedasGuardadas with false. onPostExecute
 * saves lista_busquedas. If entries remain it notifies the adapter; if not, it shows a toast and
 * redirects to the latest cars screen.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.dorsania.activity.R;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.WBusquedasGuardadas;
import com.dorsania.webservice.Json;

public class AsyncBusquedasGuardadasDelete extends AsyncTask<Void, Integer, Boolean> {
	private Activity act;
	private WBusquedasGuardadas web;
	private int idbusqueda;
	private SharedPrefBusquedasGuardadas lista_busquedas;
	private BusquedaScrollAdapter demoListAdapter;
	private FiltrosBusquedas filtros;
	
	public AsyncBusquedasGuardadasDelete(Activity act, int id, SharedPrefBusquedasGuardadas lista_busquedas, BusquedaScrollAdapter demoListAdapter) {
		this.act = act;
		this.idbusqueda =  id;
		this.demoListAdapter =  demoListAdapter;
		this.lista_busquedas = lista_busquedas;
		this.filtros = new FiltrosBusquedas();
		// Only the id is set, since the delete request needs nothing else.
		this.filtros.id =  idbusqueda;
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
			MensajesGenerales.toast("Error al sincronitzar", act);
		else{
			// This task removes nothing from lista_busquedas; it saves the list in whatever state
			// the caller left it.
			lista_busquedas.Save();

			// An empty list leads away from the screen instead of refreshing the adapter, which
			// may be null.
			if (lista_busquedas.filtros.size() > 0) {

				if (demoListAdapter!=null) {
					demoListAdapter.notifyChange();
				}
			} else {
				
				MensajesGenerales.toast(act.getResources().getString(R.string.BV_existens), act);
				RedireccionActivities.goUltimosCoches(act, false, false);
					
			}			
		}
	}

	@Override
	protected void onCancelled() {
		

	}

}
