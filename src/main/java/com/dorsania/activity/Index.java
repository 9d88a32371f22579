/*
 * Loading screen that sets image and network cache limits, resets the badge maps and creates the
 * upload images folder. Once the layout size is known, it starts the session load a single time.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dorsania.async.AsynDinamicLoadSession;
import com.dorsania.constants.Constantes;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;
import java.util.HashMap;

public class Index extends Activity {
	/**
	 * Set after the first pre-draw so the size capture and session load happen only once.
	 */
	private boolean PostBack = false;
	private Activity act = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.loading);
	    configureCache();
	    inicializaVariables();
	    
	    inicializaRutaImagenes();
	}
	
	public void configureCache(){
		AjaxCallback.setNetworkLimit(1);
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(100);
		BitmapAjaxCallback.setPixelLimit(583310);
		BitmapAjaxCallback.setMaxPixelLimit(5000000);
	}
	@Override
	public void onLowMemory() {
		// Frees the bitmap cache when the system reports low memory.
		BitmapAjaxCallback.clearCache();
	}
	
	public void inicializaVariables(){
		Constantes.mapBadge_Busquedas = new HashMap<>(); 
		Constantes.mapBadge_Favorits = new HashMap<>();  
		
		final RelativeLayout relPrincipal = (RelativeLayout) findViewById(R.id.layout_loading);
		ViewTreeObserver vto = relPrincipal.getViewTreeObserver();
		// Once the layout is measured, store the screen size and start loading the session
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// onPreDraw runs before every frame, so without this flag a new session task would
				// start on each draw.
				if(!PostBack){
					Constantes.WidhtScreen=relPrincipal.getWidth();
					Constantes.HeightScreen=relPrincipal.getHeight();
					
					AsynDinamicLoadSession session = new AsynDinamicLoadSession(act);
					session.execute();	
					PostBack=true;
				}
				// Returning true lets each draw go ahead.
				return true;
			}
		});
	}
	
	public void inicializaRutaImagenes(){
		File dir = new File(Constantes.PATH_ON_DONWLOAD + "UpImages/");
		if(!dir.exists()){
			dir.mkdirs();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, is consumed and ignored while loading.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
