/*
 * Holds a list of Text entries with a success flag and moves it through the local database, either
 * whole or narrowed by a filter string; every method builds its own DatabaseHandler.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO DE LOS TEXTOS
public class WText {

	public boolean success;
	public List<Text> message = new ArrayList<Text>();

	public void Insert(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_text_policity(this);

	}

	public void Delete(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_TEXT);

	}

	public void Carga(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_text_policity(this);

	}

	/**
	 * Passes sfilter to the handler as given, with no null or empty check here.
	 */
	public void CargaTextFilter(Context context, String sfilter) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_text_policityfilter(this, sfilter);

	}

}
