/*
 * Activity listing the user's saved searches in a swipeable, paged list. Setup loads the push
 * list, layout, AQuery and advertising before the list, whose pages come from
 * Scroll_list_busquedasGuardadas and fill adapterBusqueda. The first page is requested as soon as
 * the adapter is attached. Tapping a badged row clears its badge flag in session storage, saves it
 * and starts an async push delete. Every row tap then opens that search in BusquedaVehiculos.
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
import com.dorsania.adapter.AdapterlistBusquedasGuardadas;
import com.dorsania.async.AsyncDeletepush;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.WPublicidad;
import com.dorsania.objects.WPushList;
import com.dorsania.scrollList.Scroll_list_busquedasGuardadas;
import com.androidquery.AQuery;

public class BusquedasGuardadas extends BaseSlideMenuActivity{
	
	private SwipeListView swipelistview;
	private BusquedaScrollAdapter demoListAdapter;
	private AdapterlistBusquedasGuardadas adapterBusqueda = new AdapterlistBusquedasGuardadas();
	private View v;
	private Activity act;
	private AQuery aq;
	private WPublicidad publicidad;
	/**
	 * Read once at creation and handed to every AsyncDeletepush started from a row tap.
	 */
	private WPushList pushbusq;

	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        inizializarPantalla();
        
        // Needs v from setrootLayout, plus aq and publicidad set in inizializarPantalla.
        inicializaLista();
	}

	private void inizializarPantalla() {
		act = this;
		// Cargar los push de las busquedas
 		pushbusq = Constantes.getSession().getpushBusquedas();
		
		 //AsignamosVave a al activity
        v = setrootLayout(R.layout.busquedas_guardadas);
        
        //Inicializamos aq
        aq = new AQuery(this);
        
        // inicializamos publicidad
		publicidad = new WPublicidad();
		publicidad.Carga(act, false);
	}

	public void inicializaLista() {

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		swipelistview = ((SwipeListView) v.findViewById(R.id.example_swipe_lv_list));
		swipelistview.setLoadingMode(SwipeListView.LoadingMode.SCROLL_TO_BOTTOM);
		swipelistview.setLoadingView(layoutInflater.inflate(R.layout.busqueda_list_loading, null));

		float offsetLeft = Constantes.WidhtScreen - getResources().getDimension(R.dimen.busqueda_item_swipeoffset);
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
				
				SharedPrefBusquedasGuardadas busquedas = Constantes.getSession().getBusquedasGuardadasData();
				FiltrosBusquedas filtros = adapterBusqueda.getItem(position);

				// Only badged entries are touched: the flag is cleared and saved to the session
				// before the async delete starts, and the trailing 2 is passed unchanged.
				if (filtros.isbadgeicon){
					busquedas.actualizaBusquedas(filtros.id,false);
					busquedas.Save();
					
					AsyncDeletepush delete = new AsyncDeletepush(act, pushbusq, filtros.id, 2);
					delete.execute();
				}

				// The item is read from the adapter again and passed with true, false and its list
				// position.
				RedireccionActivities.goBusqueda(act,adapterBusqueda.getItem(position),true,false,position);
			}

			@Override
			public void onClickBackView(int position) {
				// Tapping the back view only closes that row.
				swipelistview.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}

		});

		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setAnimationTime(0);
		swipelistview.setSwipeOpenOnLongPress(false);


		//Cargamos las busquedas guardadas
		demoListAdapter = new BusquedaScrollAdapter();
		
		// The page source shares demoListAdapter and adapterBusqueda, so loaded pages land in the
		// rows read by the tap handler.
		demoListAdapter.setNewPageListener(new Scroll_list_busquedasGuardadas(
				demoListAdapter, act, swipelistview, aq, publicidad, adapterBusqueda,imageLoader));

		swipelistview.setAdapter(demoListAdapter);
		
		// Unlike BusquedaVehiculos, the first page is requested here during creation, not in
		// onResume.
		demoListAdapter.onScrollNext();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		// Back always goes to the latest cars; every other key goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			RedireccionActivities.goUltimosCoches(act,false,false);

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The null guard skips the refresh if the list was never set up.
		if(demoListAdapter!=null)
			demoListAdapter.notifyChange();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
