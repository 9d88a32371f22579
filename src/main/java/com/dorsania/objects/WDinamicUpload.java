/*
 * Success flag plus a ResponseUpload, with helpers that each build a new DatabaseHandler from the
 * given Context: Insert passes this object to Insert_dinamic_controls, and Delete clears the table
 * named by TablesSQL.TABLE_DINAMIC.
 */
package com.dorsania.objects;

import android.content.Context;

import com.dorsania.sqllite.DatabaseHandler;
import com.dorsania.sqllite.TablesSQL;

public class WDinamicUpload {
    public boolean success;
    public ResponseUpload message;

    public void Carga(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        // Replaces message with whatever get_dinamic_controls returns, so any earlier message is
        // dropped.
        message = db.get_dinamic_controls(this);
    }

    public void Insert(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Insert_dinamic_controls(this);
    }

    public void Delete(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.Delete_table(TablesSQL.TABLE_DINAMIC);
    }
}
