/*
 * Shows the signed-in user's account in two tabs: a read-only personal data tab with edit and
 * logout links, and a paged, swipeable list of the user's vehicles. onCreate sets up the root
 * layout, advert and session user first, then reads the "isdades" flag from the launching intent,
 * then builds both tabs and opens the one that flag selects. The vehicle list pages through
 * BusquedaScrollAdapter with a Scroll_list_misVehiculos listener. That listener shares one
 * AdapterlistMisVehiculos with the front-view click handler, which uses it to open the edit screen
 * for the tapped vehicle. Back always leads to goUltimosCoches, and a new intent restarts the
 * activity.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalsatra.swipeListView.endlees.BaseSwipeListViewListener;
import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.adapter.AdapterlistMisVehiculos;
import com.dorsania.async.AsyncLogout;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.CountriesList;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.User;
import com.dorsania.objects.WPublicidad;
import com.dorsania.scrollList.Scroll_list_misVehiculos;
import com.androidquery.AQuery;

/**
 * Clase que define los datos personales del usuario
 */
public class Micuenta extends BaseSlideMenuActivity {

	/**
	 * Root view returned by setrootLayout; setupTabHost and separatabs look up the tab host and
	 * the tab strip inside it, so it must be set before inizializaTabs runs.
	 */
	private View v;
	private User user;
	private Activity act;
	private TabHost mTabHost;

	private WPublicidad publicidad;
	private AQuery aq;
	// Variables del scrolling listener
	private BusquedaScrollAdapter demoListAdapter;
	private SwipeListView swipelistview;
	
	/**
	 * One instance is passed to Scroll_list_misVehiculos and also read by getPrefItem on a
	 * front-view click, so a tapped position maps to an entry of this same adapter.
	 */
	private AdapterlistMisVehiculos adapterMisVehiculos=new AdapterlistMisVehiculos();
	
	/**
	 * True opens the personal data tab (index 0); false opens the vehicle list tab (index 1).
	 */
	private boolean isDades;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inizializarPantalla must run first because it sets v, act, aq, publicidad and user,
		// which the tabs and click listeners use; getVariables must come before inizializaTabs
		// because setCurrentTab, at its end, reads isDades.
		inizializarPantalla();
		getVariables();
		inizializaTabs();
	}
	
	private void inizializarPantalla() {
		act = this;
		aq = new AQuery(this);
		v = setrootLayout(R.layout.layout_tabs);
		// Carga la publicidad
		publicidad = new WPublicidad();
		publicidad.Carga(act, false);
		// Recupera los datos del usuario de la sesion
		user = Constantes.getSession().getUserData();

	}

	private void inizializaTabs() {
		setupTabHost();
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider_blue);
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = inflater.inflate(R.layout.micuenta, null);
		TextView buttonModificar = (TextView) v1.findViewById(R.id.link_modificar);
		buttonModificar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	//--Llamada a la pantalla de modificacion de usuario
                    RedireccionActivities.goModifiUser(act);
            }
        });
		TextView buttonLogout = (TextView) v1.findViewById(R.id.link_logout);
		buttonLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	//--Cierre de sesion del usuario
                AsyncLogout logout = new AsyncLogout(act, user.userid);
                logout.execute();
            }
        });

		View v2 = inflater.inflate(R.layout.mis_vehiculos, null);
		
		// Each tag is also the tab's label; the second tab's label is the text createTabView
		// matches to pick the inverted background.
		setupTab(v1, getString(R.string.tab_1_c));
		setupTab(v2, getString(R.string.tab_2_c));
		// Runs after both addTab calls, since it only adjusts the tab children that already exist.
		separatabs();
		
		//----inicializamos el contenido de las tabs
		addViewTab(0,v1);
		addViewTab(1,v2);
		
		
		setCurrentTab();
		
	}
	
	private void separatabs(){
		TabWidget tabWidget = (TabWidget)v.findViewById(android.R.id.tabs);
		final int tabChildrenCount = tabWidget.getChildCount();
		// The first tab gets a 10dp left margin and every later tab a 10dp right margin; on a
		// display with density 2.0, 10dp becomes 20 px after the int cast.
		for (int i = 0; i < tabChildrenCount; i++) {
			View currentView = tabWidget.getChildAt(i);
			LinearLayout.LayoutParams currentLayout = (LinearLayout.LayoutParams)currentView.getLayoutParams();
			if(i==0){
				currentLayout.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics()) , 0, 0,0);
			}else{
				currentLayout.setMargins(0 , 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics()),0);
			}
		}
		// Needed so the changed margins take effect; setting layout params alone does not trigger
		// a new layout pass.
		tabWidget.requestLayout();
	}

	private void setupTabHost() {
		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup();
	}

	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
				.setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						// Returns the view inflated in inizializaTabs, not a new one, so listeners
						// set on it before addTab stay in place.
						return view;
					}
				});
		mTabHost.addTab(setContent);
	}

	private static View createTabView(final Context context, final String text) {
		View view;
		// A label containing the tab_2_c string gets tabs_bg_invert, and any other label gets
		// tabs_bg.
		if(text.contains(context.getResources().getString(R.string.tab_2_c))){
			view = LayoutInflater.from(context).inflate(R.layout.tabs_bg_invert, null);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
	
	/**
	 * Index 0 fills the personal data fields and ignores v; any other index sets up the vehicle
	 * list inside v.
	 */
	private void addViewTab(int idtab, View v) {
			if (idtab == 0) {
				inicializaMicuenta();
			} else {
				inicializaLista(v);
			}
	}

	/**
	 * Inicializa y recupera datos de la lista de vehiculos del usuario
	 * @param viewContent vista que contiene la lista
	 */
	public void inicializaLista(View viewContent) {
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			swipelistview = (SwipeListView) viewContent.findViewById(R.id.example_swipe_lv_list);
			swipelistview.setLoadingMode(com.jalsatra.swipeListView.endlees.SwipeListView.LoadingMode.SCROLL_TO_BOTTOM);
			//--set loading View
			swipelistview.setLoadingView(layoutInflater.inflate(R.layout.busqueda_list_loading, null));
			// Screen width minus the swipe offset dimension; for example, 720 - 160 gives an
			// offsetLeft of 560.
			float offsetLeft = Constantes.WidhtScreen
					- getResources().getDimension(R.dimen.busqueda_item_swipeoffset);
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
                    // Opens the vehicle edit screen with the item at the clicked position in the
                    // shared vehicle adapter.
                    RedireccionActivities.goDinamicModifiVehicle(act, adapterMisVehiculos.getPrefItem(position));
				}

				@Override
				public void onClickBackView(int position) {
					 // Tapping the revealed back view closes that row again.
					 swipelistview.closeAnimate(position);

				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {

				}
			});
			swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
			swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
			// An animation time of 0 makes rows open and close without a visible animation.
			swipelistview.setAnimationTime(0);
			swipelistview.setSwipeOpenOnLongPress(false);
			// Creamos el adapter de la lista con scroll infinito
			demoListAdapter = new BusquedaScrollAdapter();
			// The page listener gets the list, the shared vehicle adapter, aq, the advert and the
			// image loader, so it can fill the list page by page.
			demoListAdapter.setNewPageListener(new Scroll_list_misVehiculos(demoListAdapter,act,swipelistview,aq,publicidad,adapterMisVehiculos,imageLoader));
			// Le asignamos el adapter a la lista
			swipelistview.setAdapter(demoListAdapter);
			// Calls the next-page step once by hand, so the first page is requested without
			// waiting for a scroll.
			demoListAdapter.onScrollNext();
	}

	/**
	 * Funcion que carga el layout con los datos de usuario y pais
	 */
	private void inicializaMicuenta() {
		// A local AQuery bound to the root view, separate from the field aq built on the activity.
		AQuery aq = new AQuery(v);
		CountriesList cnt = new CountriesList();
		aq.id(R.id.user_name).getTextView()
				.setText(user.name + " " + user.surname);
		aq.id(R.id.user_email).getTextView().setText(user.email);

		aq.id(R.id.user_codigo_postal).getTextView().setText(user.postalcode);
		aq.id(R.id.user_direccion).getTextView().setText(user.address);
		aq.id(R.id.user_pais).getTextView()
				.setText(cnt.getCountrynamebyIso(user.country_iso));
		aq.id(R.id.user_poblacion).getTextView().setText(user.city);
		aq.id(R.id.user_telefon).getTextView().setText(user.phone);
		aq.id(R.id.user_contact_telf)
				.getTextView()
				.setText(user.contactbyphone ? "Si" : "No");
		aq.id(R.id.user_contact_email)
				.getTextView()
				.setText(user.contactbyemail ? "Si" : "No");
		aq.id(R.id.user_contact_whatsapp)
				.getTextView()
				.setText(user.contactbywhatsapp ? "Si" : "No");
		aq.id(R.id.user_data).getTextView().setText(user.birthday);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Ends this instance and starts a new one with the incoming intent, so onCreate runs again
		// and reads its "isdades" extra.
		finish();
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RedireccionActivities.goUltimosCoches(act, false, false);
		}
		// Back goes to goUltimosCoches instead of the default finish; every other key goes on to
		// the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**Recibe las variables necesarias*/
	private void getVariables() {
		// getBoolean returns false when the key is absent, which opens the vehicle tab.
		Bundle extras = getIntent().getExtras();
		isDades=extras.getBoolean("isdades");
	}
	
	private void setCurrentTab(){
		 if(isDades){
			 mTabHost.setCurrentTab(0);
		 }else{
			 mTabHost.setCurrentTab(1);
		 }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
