/*
 * Login screen. The accept button sends the typed user and password to AsyncValidationLogin, and
 * two links open registration and the password reminder.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorsania.async.AsyncValidationLogin;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity_MenuBottom;

public class Logueo extends BaseSlideMenuActivity_MenuBottom {
	private Activity act;
	private View v;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    inicializaPantalla();
	    inicializaBotones();
	}
	
	private void inicializaPantalla(){
		// act lets the click listeners pass this activity to the task and the redirects.
		act = this;
		v = setrootLayout(R.layout.login);
	}
	
	private void inicializaBotones(){		
		// These fields are looked up on the whole activity, unlike the button and links, which are
		// looked up in the root view.
		final EditText t = (EditText)findViewById(R.id.TxtUsuario);
		final EditText p = (EditText)findViewById(R.id.TxtPassword);
		Button menuButton = (Button)v.findViewById(R.id.TMDF_BtnAceptar);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Text is read at tap time, so each tap validates the current input; this screen
				// always passes "0" as the fourth argument.
				AsyncValidationLogin val = new AsyncValidationLogin(act,t.getText().toString(),p.getText().toString(),"0"); 
				val.execute();				
			}
		});
		
		LinearLayout l = (LinearLayout) v.findViewById(R.id.TC_BtnCrearRegistre);
		l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//GOTO REGISTER ACTIVITY
				RedireccionActivities.goRegisterUser(act);
			}
		});
		
		LinearLayout l2 = (LinearLayout) v.findViewById(R.id.TC_BtnRecordarCon);
		l2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MensajesGenerales.showRecordarContrasenya(act);
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the latest cars screen; every other key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	RedireccionActivities.goUltimosCoches(act,false,false);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
