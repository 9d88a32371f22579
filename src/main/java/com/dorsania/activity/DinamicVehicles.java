/*
 * Create screen for a new vehicle. It starts with an empty MisVehiculos and builds two tabs, each
 * an expandable list from the same basic field list with no stored values, and opens on the car
 * tab with both tabs usable. The bottom button validates only the current tab. On success it sets
 * category_id and vehicle from that tab and moves on to the equipment screen; otherwise it shows
 * an alert. Back leads to goUltimosCoches.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.adapter.AdapterlistDinamicFields;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.dinamiccontrols.DinamicControls;
import com.dorsania.dinamiccontrols.DinamicRunControls;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.MisVehiculos;
import com.dorsania.slideexpandible.ActionSlideExpandableListView;

public class DinamicVehicles extends BaseSlideMenuActivity {
	private TabHost mTabHost;
	private View v;
	private DinamicRunControls controlsCoches,controlsMotos;
	private Activity act;
	private MisVehiculos miVehiculo;
	private int TAB_COCHES=0,TAB_MOTOS=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inizializarPantalla();
		inizializaTabs();
	}

	private void inizializarPantalla() {
		// A fresh object; category_id and vehicle are filled only when the button passes
		// validation.
		miVehiculo=new MisVehiculos();
		act = this;
		v = setrootLayout(R.layout.layout_tabs_button_bottom);
		Button btnAccept = (Button) v.findViewById(R.id.buttonConfirmParamas);
		btnAccept.setText("SEGÜENT");
		btnAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mTabHost.getCurrentTab()==TAB_COCHES){
					if(controlsCoches.validationFields()){
						// The category is taken from the tab selected at the moment of the press,
						// so switching tabs before pressing changes the saved category.
						miVehiculo.category_id=DinamicControls.CATEGORY_COCHE;
						miVehiculo.vehicle=controlsCoches.getparamsMivehicle();
						RedireccionActivities.goDinamicEquipamentsVehicles(act, DinamicControls.CATEGORY_COCHE, controlsCoches.getKeys(),miVehiculo);
					}
					else{
						MensajesGenerales.showAlertDialog(act,act.getResources().getString(R.string.DC_titulo_popup_mod_validation),
								act.getResources().getString(R.string.DC_contenido_popup_validation),false,false);
					}
				}
				else{
					if(controlsMotos.validationFields()){
						miVehiculo.category_id=DinamicControls.CATEGORY_MOTO;
						miVehiculo.vehicle=controlsMotos.getparamsMivehicle();
						RedireccionActivities.goDinamicEquipamentsVehicles(act, DinamicControls.CATEGORY_MOTO, controlsMotos.getKeys(),miVehiculo);
					}
					else{
						MensajesGenerales.showAlertDialog(act,act.getResources().getString(R.string.DC_titulo_popup_mod_validation),
								act.getResources().getString(R.string.DC_contenido_popup_validation),false,false);
					}
				}
				
			}
		});

	}

	private void inizializaTabs() {
		LayoutInflater tabcontent;
		View viewcoches,viewmotos;
		// setup TabHost
		setupTabHost();
		//custom Divider
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider_blue);
        
		//inflate the list view of each tab
        tabcontent =  (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewcoches= tabcontent.inflate(R.layout.single_expandable_list, null );
		// null takes the place of the stored vehicle values that the edit screen passes here.
		controlsCoches=new DinamicRunControls(DinamicControls.CATEGORY_COCHE,Constantes.json_controls.message.lstbasic,null);
        
		tabcontent = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewmotos= tabcontent.inflate(R.layout.single_expandable_list, null );
		controlsMotos=new DinamicRunControls(DinamicControls.CATEGORY_MOTO,Constantes.json_controls.message.lstbasic,null);
		
		// for each tabs add View
		setupTab(viewcoches, getString( R.string.tab_1_v));
		setupTab(viewmotos, getString( R.string.tab_2_v));
		//Custom view tabs
		separatabs();
		//Fill the list of each tab
		addViewTab(TAB_COCHES,viewcoches);
        addViewTab(TAB_MOTOS,viewmotos);
		
        // Unlike the edit screen, no tab is disabled, so the user may fill in either category.
        mTabHost.setCurrentTab(TAB_COCHES);
		
	}
	
	
	/**
	 * Puts a 15dp left margin on the first tab and a 15dp right margin on every later one,
	 * converted with the display density (15dp is 45px at density 3.0). It needs both tabs already
	 * added, since it walks the widget's current children.
	 */
	private void separatabs() {
		//recorro elemento a elemento para definir margenes
		TabWidget tabWidget = (TabWidget) v.findViewById(android.R.id.tabs);
		final int tabChildrenCount = tabWidget.getChildCount();
		for (int i = 0; i < tabChildrenCount; i++) {
			View currentView = tabWidget.getChildAt(i);
			LinearLayout.LayoutParams currentLayout = (LinearLayout.LayoutParams) currentView.getLayoutParams();
			if(i==0){
				currentLayout.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0, 0, 0);
			}
			else{
				currentLayout.setMargins(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0);
			}
		}
		tabWidget.requestLayout();
	}

	private void setupTabHost() {
		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		// setup() must come before addTab because this TabHost is found by id, not supplied by a
		// TabActivity.
		mTabHost.setup();
	}

	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		// The label is also the tag; the factory hands back the view inflated in inizializaTabs,
		// the one whose list inicializaLista fills.
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag)
				.setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						return view;
					}
				});
		mTabHost.addTab(setContent);
	}

	
	private static View createTabView(final Context context, final String text) {
	    View view;
	    // Choice of background: labels containing the tab_2_v text get the inverted layout, all
	    // others the normal one.
	    if(text.contains(context.getResources().getString( R.string.tab_2_v))){
			view =  LayoutInflater.from(context).inflate(R.layout.tabs_bg_invert, null);
	    }
	    else{
	    	view =  LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	    }
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
	
	private void addViewTab(int idtab, View v){
		//if idtab==TAB_COCHES, creo listview de coches, si no de motos
		if(idtab==TAB_COCHES){
			inicializaLista(v,controlsCoches);
			
		}
		else{
			inicializaLista(v,controlsMotos);
		}
			
		
	}

	private void inicializaLista(View viewContent, final DinamicRunControls controls) {
		// Called before the list gets its adapter, so the controls start this list without item
		// positions kept from before.
		controls.clearPositionsItems();

		com.dorsania.slideexpandible.ActionSlideExpandableListView 	list = (com.dorsania.slideexpandible.ActionSlideExpandableListView) viewContent.findViewById(R.id.list);
		list.setPOSICION_GRUPOS(controls.getPositionGrups());
		
		//Pass List to controls
		controls.setListView(list);

		// Set list adapter

		controls.getListView().setAdapter(new AdapterlistDinamicFields(act,controls));
		((ActionSlideExpandableListView) controls.getListView()).setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {

			// On the select button: the wheel index is stored for the row and its text shown. The
			// required marker is hidden unless the chosen id is -1. A dependent list, if
			// getChildren gives one, is reloaded with the chosen id, then the icon is refreshed
			// and the row collapsed.
			public void onClick(View listView, View buttonview, int position) {
				if(buttonview.getId()==R.id.button_selected){
					WheelViewSimpleWhite w = (WheelViewSimpleWhite) listView.findViewById(R.id.wheel);
					TextView text1 = (TextView) listView.findViewById(R.id.textselected);
					controls.setPositionWheel(position,w.getCurrentItem());
					text1.setText(controls.getTextFromWheel(position,w.getCurrentItem()));
					
					if(controls.getIdFromWheel(position,w.getCurrentItem())!=-1){
						controls.setOnChangeVisibilityImageRequired(position,View.GONE);
					}
					else{
						controls.setOnChangeVisibilityImageRequired(position,View.VISIBLE);
					}
					
					int indexChildren = controls.getChildren(position);
					// -1 from getChildren means no dependent field, so nothing is reloaded.
					if(indexChildren!=-1){
						controls.reloadListChildren(indexChildren,
								controls.getIdFromWheel(position,w.getCurrentItem()));
						
					}
					//recargar icono si es necesario
					controls.reloadImage(position);
					//Collapse view
					controls.listCollapse(position);
				}
			}
		},R.id.button_selected);
		
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Si se pulsa el boton BACK del dispositivo
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leads to goUltimosCoches and is reported as handled; whatever was entered is
			// not kept in this screen.
			RedireccionActivities.goUltimosCoches(act, false,false);
		}
		// Every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
