/*
 * Shows the magazine page in a full-screen web view. onCreate inflates the layout, tags the badge
 * as REVISTA, then creates an HTML5WebView inside the frame and loads the URL stored under
 * URL_NEWS_PDF. Back goes to UltimosCoches, and a new intent restarts the screen unless it carries
 * isgallery set to true.
 */
package com.dorsania.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsatra.webview.HTML5WebView;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity_MenuBottom;

@SuppressLint("SetJavaScriptEnabled")
public class Revista extends BaseSlideMenuActivity_MenuBottom {

	private View vi;
	private HTML5WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inicializaPantalla();
		inicializaWebView();
	}
	
	private void inicializaPantalla(){
		vi = setrootLayout(R.layout.revista);
		// Tags this screen for the bottom menu's badge handling.
		setTagBadgeActivity("REVISTA");
	}
	
	public void inicializaWebView(){		
		FrameLayout frame =(FrameLayout)vi.findViewById(R.id.webView_revista);
		// The web view builds itself inside the layout's frame, and onDestroy frees it.
		mWebView = new HTML5WebView(this, frame);
		mWebView.loadUrl(Constantes.mapURLs.get("URL_NEWS_PDF"));
	}
	
	
	
	

	@Override
	protected void onDestroy() {
		// The page stops (media too) and its memory is freed with the screen.
		mWebView.destroy();
		super.onDestroy();
	}
	
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if ((keyCode == KeyEvent.KEYCODE_BACK)) {
		   RedireccionActivities.goUltimosCoches(this,false,false);
	   }
	   // Back always goes to UltimosCoches; every other key goes on to the default handling.
	   return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	 }
	 
	 

	 
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Bundle bundle = intent.getExtras();
		// getBoolean returns false when the extra is absent, so an intent without isgallery
		// restarts the screen.
		Boolean isgallery = bundle.getBoolean("isgallery");
		
		if(!isgallery){
			// The screen closes and restarts with the new intent, which reloads the page.
			finish();
			startActivity(intent);
		}	
	}	
	 
}
