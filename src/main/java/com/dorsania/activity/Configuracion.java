/*
 * Shows a settings screen whose toggle starts from the session's push flag. Pressing the contact
 * button writes the toggle's state back to the session and calls
 * RedireccionActivities.goUltimosCoches. The back key goes to the same place without saving.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;

public class Configuracion extends BaseSlideMenuActivity {

	private Activity act;
	private View v;
	private ToggleButton config_push;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
        inicializaPantalla();
        inicializaConfig();
        Confirmacion();
    }
	
	private void inicializaPantalla() {
    	// v is the inflated root that inicializaConfig and Confirmacion search with findViewById,
    	// so this call must come first in onCreate.
    	v = setrootLayout(R.layout.configuracio);   	
	}
	
	private void inicializaConfig() {
		
		config_push = (ToggleButton) v.findViewById(R.id.config_push);
		// The toggle starts from the stored session value, so the screen reflects the current
		// setting on each creation.
		config_push.setChecked(Constantes.getSession().getPushActive());
	}
	
    private void Confirmacion(){
    	
    	Button config_buttonContatct = (Button) v.findViewById(R.id.config_buttonContatct);
    	config_buttonContatct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// The toggle is read at click time, so the state saved is the one the user left it
            	// in.
            	Constantes.getSession().deleteandcreatePushActive(config_push.isChecked());  
            	RedireccionActivities.goUltimosCoches(act, false, false);
            }
        });

    }
    
    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	   
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	// Leaving by back saves nothing, so any toggle change is dropped.
	    	RedireccionActivities.goUltimosCoches(act, false, false);
	    }
	    
	    // Every key other than back goes on to the default handling.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
}

	@Override 
	protected void onNewIntent(Intent intent) {
		
	   super.onNewIntent(intent);
	    // To finish this activity.
	   finish();
	   // A new intent ends this instance and starts a fresh one with that intent, so onCreate runs
	   // again and rereads the session.
	   startActivity(intent);
	   
	}     
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
