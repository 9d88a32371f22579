/*
 * Keeps a success flag and a list of TipoVenedor entries and loads, inserts or clears them in the
 * local database, each call with a fresh DatabaseHandler.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO DE TIPOS DE VENDEDORES 
public class WTiposVenedores {

	public boolean success;
	public List<TipoVenedor> message = new ArrayList<TipoVenedor>();

	public void Carga(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_TiposVenedor(this);

	}

	public void Insert(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_TipusVenedor(this);

	}

	/**
	 * Wipes TABLE_TIPUSVENEDOR entirely; the in-memory list is not cleared.
	 */
	public void Delete(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_TIPUSVENEDOR);

	}


}
