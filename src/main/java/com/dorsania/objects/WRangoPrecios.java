/*
 * Holds price ranges as a success flag plus a list of Precio entries and moves them through the
 * local database, with each method opening its own DatabaseHandler.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO CON LOS RANGOS DE PRECIOS
public class WRangoPrecios {

	public boolean success;
	public List<Precio> message = new ArrayList<Precio>();

	public void Carga(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_Precios(this);

	}

	public void Insert(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_Precios(this);

	}

	/**
	 * Drops the whole prices table without touching message.
	 */
	public void Delete(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_PRECIOS);

	}

}
