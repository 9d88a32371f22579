/*
 * Edit screen for a stored vehicle. It reads a MisVehiculos from the "data" string extra as JSON,
 * then builds two tabs, each an expandable list of dynamic fields run by its own
 * DinamicRunControls and seeded with the vehicle's current values. The tab matching the vehicle's
 * category_id is selected and the other tab's indicator is disabled. The bottom button validates
 * only the current tab's fields, copies their values into miVehiculo.vehicle and moves on to the
 * equipment edit screen, or shows an alert if validation fails. Both the controls and the tab
 * choice read miVehiculo, so it must be loaded before the tabs are built.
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
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DinamicModifyVehicles extends BaseSlideMenuActivity {
	private TabHost mTabHost;
	private View v;
	private DinamicRunControls controlsCoches,controlsMotos;
	private Activity act;
	private MisVehiculos miVehiculo;
	/**
	 * Tab indexes that follow the order in which inizializaTabs calls setupTab (cars first, then
	 * motorbikes); changing that order means changing these values too.
	 */
	private int TAB_COCHES=0,TAB_MOTOS=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: inizializaTabs reads miVehiculo.vehicle and miVehiculo.category_id, so a
		// null miVehiculo would throw there.
		getVariables();
		// Sets act and the root view v, which setupTabHost, separatabs and the inflater calls in
		// inizializaTabs all use, so it has to come before inizializaTabs.
		inizializarPantalla();
		inizializaTabs();
	}

	private void inizializarPantalla() {
		
		act = this;
		v = setrootLayout(R.layout.layout_tabs_button_bottom);
		Button btnAccept = (Button) v.findViewById(R.id.buttonConfirmParamas);
		btnAccept.setText("SEGÜENT");
		btnAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The selected tab decides which controls are validated and which category is
				// passed on; because the other tab's indicator is disabled, this is the vehicle's
				// own category unless the tab is changed some other way.
				if(mTabHost.getCurrentTab()==TAB_COCHES){
					if(controlsCoches.validationFields()){
						// Only vehicle is overwritten with the edited values; category_id keeps
						// the value read from the intent.
						miVehiculo.vehicle=controlsCoches.getparamsMivehicle();
						RedireccionActivities.goDinamicModifyEquipamentsVehicles(act, DinamicControls.CATEGORY_COCHE, controlsCoches.getKeys(),miVehiculo,false);
					}
					else{
						MensajesGenerales.showAlertDialog(act,act.getResources().getString(R.string.DC_titulo_popup_mod_validation),
								act.getResources().getString(R.string.DC_contenido_popup_validation),false,false);
					}
				}
				else{
					if(controlsMotos.validationFields()){
						miVehiculo.vehicle=controlsMotos.getparamsMivehicle();
						RedireccionActivities.goDinamicModifyEquipamentsVehicles(act, DinamicControls.CATEGORY_MOTO, controlsMotos.getKeys(),miVehiculo,false);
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
		// Both controls get the same basic field list from Constantes.json_controls plus the
		// vehicle's stored values, so both lists are built even though only one tab stays usable.
		controlsCoches=new DinamicRunControls(DinamicControls.CATEGORY_COCHE,Constantes.json_controls.message.lstbasic,miVehiculo.vehicle);
        
		tabcontent = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewmotos= tabcontent.inflate(R.layout.single_expandable_list, null );
		controlsMotos=new DinamicRunControls(DinamicControls.CATEGORY_MOTO,Constantes.json_controls.message.lstbasic,miVehiculo.vehicle);
		
		// for each tabs add View
		setupTab(viewcoches, getString( R.string.tab_1_v));
		setupTab(viewmotos, getString( R.string.tab_2_v));
		//Custom view tabs
		separatabs();
		//Fill the list of each tab
		addViewTab(TAB_COCHES,viewcoches);
        addViewTab(TAB_MOTOS,viewmotos);
		
        // Example: a category_id equal to CATEGORY_COCHE selects tab 0; any other value, including
        // an unknown category, selects tab 1.
        mTabHost.setCurrentTab(miVehiculo.category_id==DinamicControls.CATEGORY_COCHE?TAB_COCHES:TAB_MOTOS);
        
		// Disables the indicator of the tab not chosen above, so the user cannot switch the
		// vehicle to the other category while editing it.
		mTabHost.getTabWidget().getChildTabViewAt(miVehiculo.category_id==DinamicControls.CATEGORY_COCHE?TAB_MOTOS:TAB_COCHES).setEnabled(false);
	}
	
	
	/**
	 * Gives the first tab a 15dp left margin and every later tab a 15dp right margin, converted to
	 * pixels with the screen density (at density 2.0, 15dp gives 30px). It loops over the widget's
	 * current children, so it must run after both setupTab calls.
	 */
	private void separatabs() {
		//recorro elemento a elemento para definir margenes
		TabWidget tabWidget = (TabWidget) v.findViewById(android.R.id.tabs);
		final int tabChildrenCount = tabWidget.getChildCount();
		for (int i = 0; i < tabChildrenCount; i++) {
			View currentView = tabWidget.getChildAt(i);
			// The cast holds because TabWidget is a LinearLayout, so its children carry
			// LinearLayout.LayoutParams.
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
		// setup() is required before addTab when the TabHost is found by id and not hosted in a
		// TabActivity.
		mTabHost.setup();
	}

	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		// The label text doubles as the tab tag, and the factory returns the view inflated
		// earlier, so the tab shows the same list that inicializaLista fills.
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
	    // A tab whose label contains the tab_2_v text gets the inverted background layout; every
	    // other tab gets the normal one.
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
		controls.clearPositionsItems();

		com.dorsania.slideexpandible.ActionSlideExpandableListView 	list = (com.dorsania.slideexpandible.ActionSlideExpandableListView) viewContent.findViewById(R.id.list);
		// Group positions are handed to the list before the adapter is attached, so the list has
		// them when the first rows are built.
		list.setPOSICION_GRUPOS(controls.getPositionGrups());
		
		//Pass List to controls
		controls.setListView(list);

		// Set list adapter

		controls.getListView().setAdapter(new AdapterlistDinamicFields(act,controls));
		// A row loads its saved value when first built, so rows below the screen are built here too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			list.getAdapter().getView(i, null, list);
		((ActionSlideExpandableListView) controls.getListView()).setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {

			// Runs when a row's select button is pressed: the wheel's current index becomes the
			// row's stored choice and its text is shown. A chosen id of -1 keeps the required
			// marker visible, and any other id hides it. A dependent child list is reloaded with
			// that id, then the icon is refreshed and the row collapsed.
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
					// getChildren returns -1 when the field has no dependent list; otherwise its
					// index is used to reload that list, filtered by the newly chosen id.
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
		// The new intent is not read, so miVehiculo keeps the data from the first launch.
		super.onNewIntent(intent);
	}
	
	public void getVariables(){
		// LOWER_CASE_WITH_UNDERSCORES matches camelCase field names to underscore keys;
		// category_id matches its key as written.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		// Throws if the intent has no extras. If the "data" string is missing, Gson returns null,
		// and inizializaTabs then fails on miVehiculo.
		miVehiculo=gson.fromJson(this.getIntent().getExtras().getString("data"),MisVehiculos.class);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Si se pulsa el boton BACK del dispositivo
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leads to goMicuenta, and the return below reports the key as handled, so the
			// default back behaviour does not also run.
			RedireccionActivities.goMicuenta(act, false);
		}
		// Every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
