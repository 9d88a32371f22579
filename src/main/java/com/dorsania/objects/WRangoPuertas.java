/*
 * Holds door-count ranges, a success flag plus a list of Puertas entries, and passes itself to a
 * new DatabaseHandler to load or insert them.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO DE LOS RANGOS DE NUMERO DE PUERTAS 
public class WRangoPuertas {

	public boolean success;
	public List<Puertas> message = new ArrayList<Puertas>();

	public void Carga(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_Puertas(this);

	}

	public void Insert(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_puertas(this);

	}

	/**
	 * Empties the doors table; the list held here keeps its entries.
	 */
	public void Delete(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_PUERTAS);

	}

}
