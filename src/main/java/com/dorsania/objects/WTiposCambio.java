/*
 * Keeps a success flag and a list of TipoCambio entries, and hands itself to a DatabaseHandler
 * made for each call to load them from or store them in the local database.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO DE LOS TIPOS DE CAMBIO.
public class WTiposCambio {

	public boolean success;
	public List<TipoCambio> message = new ArrayList<TipoCambio>();

	public void Carga(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_Cambios(this);
		
	}

	public void Insert(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_Cambio(this);

	}

	/**
	 * Clears TABLE_CAMBIOS; message is left as it is.
	 */
	public void Delete(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_CAMBIOS);

	}

}
