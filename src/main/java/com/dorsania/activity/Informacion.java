/*
 * Shows the first POLICY text loaded through WText and an app version label, inside the slide-menu
 * layout.
 */
package com.dorsania.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.WText;

public class Informacion extends BaseSlideMenuActivity {
	private View vi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    inicializaPantalla();
	    inicializaTextos();
	}
	
	private void inicializaPantalla(){
		// vi is the inflated content; both text views are looked up in it.
		vi = setrootLayout(R.layout.informacion);	
	}
	
	
	
	private void inicializaTextos(){
		WText text = new WText();
		// Only the first loaded entry is shown.
		text.CargaTextFilter(this,"POLICY");		
		TextView text_policity =(TextView)vi.findViewById(R.id.text_informacion);
		text_policity.setText(text.message.get(0).value);
		
		TextView version_app =(TextView)vi.findViewById(R.id.version_app);
		int compilationNumber;
		try {
			// The label is "V.", then versionName, then versionCode: name "2.1" and code 15 give
			// "V.2.1.15".
			compilationNumber = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			String versionNumber = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			version_app.setText("V."+versionNumber+"."+String.valueOf(compilationNumber));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back always returns to the latest cars screen; all other keys go on to the default
        	// handling.
        	RedireccionActivities.goUltimosCoches(this,false,false);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	}
}
