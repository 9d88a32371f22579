/*
 * Success flag plus a Marca list, with helpers that each build a new DatabaseHandler from the
 * given Context. Insert passes this object to Insert_Marca_Modelo, and Delete clears the table
 * named by TablesSQL.TABLE_MARCASMODELOS.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

public class WMarcasModelos{
    public boolean success;
    public List<Marca> message = new ArrayList<>();

    /**
     * Forwards isCoche unchanged to get_MarcasModelos together with this object.
     */
    public void Carga(Context context, boolean isCoche){
        DatabaseHandler db = new DatabaseHandler(context);
        db.get_MarcasModelos(this, isCoche);
    }

    public void Insert(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Insert_Marca_Modelo(this);
    }

    public void Delete(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Delete_table(TablesSQL.TABLE_MARCASMODELOS);
    }
}
