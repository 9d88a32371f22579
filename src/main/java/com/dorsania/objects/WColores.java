/*
 * Success flag plus a Color list, with helpers that each build a new DatabaseHandler from the
 * given Context. Carga passes this object to get_Color, Insert passes it to Insert_Color, and
 * Delete clears the table named by TablesSQL.TABLE_COLOR.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

import java.util.ArrayList;
import java.util.List;

public class WColores {
    public boolean success;
    public List<Color> message = new ArrayList<>();

    public void Carga(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.get_Color(this);
    }

    public void Insert(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Insert_Color(this);
    }

    public void Delete(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Delete_table(TablesSQL.TABLE_COLOR);
    }
}
