/*
 * Favourites list. It loads the session's favourites push list, the user and the ads, then sets up
 * a swipe list that fetches pages as it scrolls to the bottom through Scroll_list_favoritos. That
 * loader fills the AdapterlistFavorits the tap handler reads. Tapping a row's front view clears
 * its badge if it has one, then opens the car's detail; tapping the back view closes the swiped
 * row. A new intent only asks the list adapter to refresh.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalsatra.swipeListView.endlees.BaseSwipeListViewListener;
import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.adapter.AdapterlistFavorits;
import com.dorsania.async.AsyncDeletepush;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.Coche;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.User;
import com.dorsania.objects.WPublicidad;
import com.dorsania.objects.WPushList;
import com.dorsania.scrollList.Scroll_list_favoritos;
import com.androidquery.AQuery;

public class Favoritos extends BaseSlideMenuActivity {
	private View v;
	private SwipeListView swipelistview;
	private BusquedaScrollAdapter demoListAdapter;
	/**
	 * Created with the field so the same instance goes to the page loader and to onClickFrontView;
	 * a tapped position therefore indexes the rows the loader added.
	 */
	private AdapterlistFavorits adapterBusqueda=new AdapterlistFavorits();
	private WPushList pushfav;
	private Activity act;
	private AQuery aq;
	private WPublicidad publicidad;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inizializarPantalla();
		inicializaLista();
		
	}

	private void inizializarPantalla() {
		act = this;
		// Read before the list exists because the tap handler passes it to AsyncDeletepush.
		pushfav=Constantes.getSession().getpushFav();
		v = setrootLayout(R.layout.favoritos);
		aq=new AQuery(this);
		publicidad=new WPublicidad();
		// publicidad is created and loaded here, before inicializaLista hands it to the page
		// loader.
		publicidad.Carga(act,false);
		user=Constantes.getSession().getUserData();
	}

	
	
	/**
	 * Inicializa la lista y le asigna los objetos a pintar.
	 */
	public void inicializaLista() {
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		swipelistview = (com.jalsatra.swipeListView.endlees.SwipeListView) v.findViewById(R.id.example_swipe_lv_list);		
		swipelistview.setLoadingMode(SwipeListView.LoadingMode.SCROLL_TO_BOTTOM);
		swipelistview.setLoadingView(layoutInflater.inflate(R.layout.busqueda_list_loading, null));
		// The screen width minus the item swipe offset dimension; with a 720px screen and a 120px
		// dimension this gives 600px.
		float offsetLeft= Constantes.WidhtScreen-act.getResources().getDimension(R.dimen.busqueda_item_swipeoffset);
		
		swipelistview.setOffsetLeft(offsetLeft);
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			 @Override
             public void onOpened(int position, boolean toRight) {
             }
             @Override
             public void onClosed(int position, boolean fromRight) {
            	 
             }

             @Override
             public void onListChanged() {
                 
             }

             @Override
             public void onMove(int position, float x) {
            	
             }
             @Override
             public void onStartOpen(int position, int action, boolean right) {
                
             }

             @Override
             public void onStartClose(int position, boolean right) {
                
             }

             @Override
             public void onClickFrontView(int position) {
            	SharedPrefCoche favoritos=Constantes.getSession().getFavData();
 				Coche coche=adapterBusqueda.getItem(position);
 				// Only a badged car changes state: its favourite entry is updated with false and
 				// saved before AsyncDeletepush starts. The detail screen opens either way.
 				if(coche.isbadgeicon){
 					favoritos.actualizaFavoritos(coche.id,false);
 					favoritos.Save();
 					AsyncDeletepush dpush=new AsyncDeletepush(act, pushfav,coche.id,1);
 					dpush.execute();
 				}
				RedireccionActivities.goDetalleVehiculo(act,position,coche, false, true, false,false);
             }

             @Override
             public void onClickBackView(int position) {
            	 swipelistview.closeAnimate(position);
             }

             @Override
             public void onDismiss(int[] reverseSortedPositions) {
                
             }	             
			
			});
		
		// Swipes go left only and reveal the back view, with no animation and no opening on long
		// press.
		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setAnimationTime(0);
		swipelistview.setSwipeOpenOnLongPress(false);
		
		demoListAdapter = new BusquedaScrollAdapter();
		// imageLoader is not declared in this class, so it is inherited through
		// BaseSlideMenuActivity.
		demoListAdapter.setNewPageListener(new Scroll_list_favoritos(demoListAdapter,act,swipelistview,aq,publicidad,adapterBusqueda,imageLoader));
		swipelistview.setAdapter(demoListAdapter);
		// Asks the page listener for the first page as soon as the adapter is attached.
		demoListAdapter.onScrollNext();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Si se pulsa el boton BACK del dispositivo
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always leads to goUltimosCoches. Every other key goes on to the default handling.
			RedireccionActivities.goUltimosCoches(act, false,false);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Guards against an intent arriving before inicializaLista has created the adapter.
		if (demoListAdapter!=null){
			demoListAdapter.notifyChange();
		}
			
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
