/*
 * Holds the deletion reasons, a success flag and a list of ReasonDelete entries, and syncs them
 * with the local database through a DatabaseHandler created per call.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

//RETORNO DE LOS MOTIVOS DE BORRADO
public class WReasonDelete {

	public boolean success;
	public List<ReasonDelete> message = new ArrayList<ReasonDelete>();

	public void Carga(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.get_ReasonDelete(this);

	}

	public void Insert(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Insert_ReasonDelete(this);

	}

	/**
	 * Wipes the whole reasons table by its constant name; message is not cleared here.
	 */
	public void Delete(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		db.Delete_table(TablesSQL.TABLE_REASONDELETE);

	}

}
