/*
 * Carries a success flag and a list of Publicidad items, and hands itself to a fresh
 * DatabaseHandler on every load or insert, forwarding isHome unchanged.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO DE PUBLICIDAD.
public class WPublicidad {

	public boolean success;
	public List<Publicidad> message = new ArrayList<Publicidad>();

	public void Carga(Context context, boolean isHome) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_publicidad(this, isHome);

	}

	public void Insert(Context context, boolean isHome) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_news_publicidad(this, isHome);

	}

	/**
	 * Takes no isHome flag, so it clears the whole publicity table; message keeps its items.
	 */
	public void Delete(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_PUBLICIDAD);
	}
}
