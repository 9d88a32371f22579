/*
 * Holds the web-service URL list with a success flag; Save and Delete write or clear the stored
 * URLs through a DatabaseHandler made per call.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO DE URL'S DEL WEBSERVICE
public class WURLs  {

	public boolean success;
	public List<URL> message = new ArrayList<URL>();

	public void Save(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_news_urls_ws(this);

	}

	public void Delete(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_URLS);

	}

	/**
	 * Calls get_urls_WS without passing this object, unlike Save, which hands itself over.
	 */
	public void CargaUrls(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_urls_WS();

	}

}
