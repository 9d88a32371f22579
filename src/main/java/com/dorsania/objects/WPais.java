/*
 * Success flag, an order string and a Pais list, with helpers that each build a new
 * DatabaseHandler from the given Context. Insert passes this object to Insert_Pais, and Delete
 * clears the table named by TablesSQL.TABLE_PROVINCIAS.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

public class WPais {
    public boolean success;
    public String order;
    public List<Pais> message = new ArrayList<>();

    public void Carga(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        // Appends the returned countries with addAll, so the result adds to whatever message
        // already holds.
        message.addAll(db.get_Paises(this));
    }

    public void Insert(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Insert_Pais(this);
    }

    public void Delete(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Delete_table(TablesSQL.TABLE_PROVINCIAS);
    }
}
