/*
 * Marks a push notification as viewed on the server and, on success, removes it from a push list
 * and saves that list in the session. type chooses which SetbadgeView argument carries id, with -1
 * in the other. It also chooses which session store receives the updated list.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorsania.constants.Constantes;
import com.dorsania.objects.WPingUpdate;
import com.dorsania.objects.WPushList;
import com.dorsania.webservice.Json;

public class AsyncDeletepush extends AsyncTask<Void, Integer, Boolean> {
	private WPushList pushlist;
	private WPingUpdate web;
	private int id;
	private int type;
	private Activity act;
	public AsyncDeletepush(Activity act, WPushList push,int id, int type) {
		this.pushlist = push;
		this.id = id;
		this.type = type;
		this.act =  act;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			switch (type) {
			case 1:
				// Type 1 passes id as the first argument and -1 as the second; type 2 swaps them.
				web = Json.SetbadgeView(act.getContentResolver(), act, id, -1);
				if (web != null) {
					if (!web.success) return false;				
				} else return false;
				break;
			case 2:
				web = Json.SetbadgeView(act.getContentResolver(), act, -1, id);
				if (web != null) {
					if (!web.success) return false;				
				} else return false;
				break;
			// Any other type makes no server call and still returns true, so onPostExecute removes
			// the push locally without storing the list.
			default:
				break;
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {}

	@Override
	protected void onPostExecute(Boolean result) {		
		if (result) {
			// Removal happens only after server success, so a failed call keeps the push in the
			// list.
			pushlist.deletepushView(id);
			switch (type) {
			case 1:
				Constantes.getSession().delteAndInsert_pushFav(pushlist);
				break;
			case 2:
				Constantes.getSession().delteAndInsert_pushBusquedas(pushlist);
				break;
			default:
				break;
			}
			
		}			
	}

	@Override
	protected void onCancelled() {}
}
