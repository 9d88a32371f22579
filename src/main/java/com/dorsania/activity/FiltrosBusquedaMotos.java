/*
 * Builds a motorcycle search filter screen with two tabs, an expandable list of wheel pickers and
 * a confirm button that passes the collected FiltrosBusquedas to the search screen. onCreate first
 * resets the wheel positions, then loads the layout and creates the filter, and only then builds
 * the tabs, because the tabs read both the root view and filtro.type. Each confirmed wheel choice
 * goes from the list's action listener into MappingFiltertoObject, which copies ids and labels
 * into the shared filter. Switching tabs only changes filtro.type.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.adapter.AdapterlistFiltrosMotos;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.slideexpandible.ActionSlideExpandableListView;

public class FiltrosBusquedaMotos extends BaseSlideMenuActivity {
	/**
	 * Type codes written to filtro.type: the first tab sets the used-vehicle code and any other
	 * tab sets the new-vehicle code.
	 */
	private static int VEHICULOS_NUEVOS=1;
	private static int VEHICULOS_OCASION=2;
	private FiltrosBusquedas filtro;
	private View v;
	private AdapterlistFiltrosMotos adapter;
	private Activity act;
	/**
	 * Holds one saved wheel index per filter row, sized to the motorcycle filter list plus four
	 * extra slots. Every slot starts at -1, and the array is handed to the adapter when the list
	 * is built.
	 */
	private int[] positionWheel = new int[(Constantes.LISTA_FILTROS_MOTOS.length+3)+1];
	private TabHost	mTabHost;
	/**
	 * The TabHost child at the current tab index, looked up again on each tab change; addViewTab
	 * searches it for the tab content container.
	 */
	private View actual;

	@Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        inicializaPosicionesWheel();
	        inizializarPantalla();
	        inizializaTabs();
	        
		}

		private void inizializarPantalla(){
			filtro =  new FiltrosBusquedas();
			filtro.category=2;
			// Group row positions are written to shared static state here, before addViewTab hands
			// them to the list, so this must run before the tabs are built.
			Constantes.POSICION_GRUPOS = new int[]{2,8,12};
			act = this;
			v = setrootLayout(R.layout.layout_tabs_button_bottom);
			Button btnAceptar = (Button)v.findViewById(R.id.buttonConfirmParamas);
			btnAceptar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The filter is sent as it stands at tap time, with whatever fields the wheels
					// have filled so far.
					RedireccionActivities.goBusqueda(act, filtro,false,false,-1);
				}
			});
		}

		private void inizializaTabs() {
			setupTabHost();
			mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider_blue);

			setupTab(new TextView(this), getString(R.string.tab_1_motos));
			setupTab(new TextView(this), getString(R.string.tab_2_motos));
        	// Read before the listener is attached, so addViewTab below has a container even if no
        	// tab change ever fires.
        	actual=mTabHost.getChildAt(mTabHost.getCurrentTab());
        	separatabs();
        	mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {					
					actual=mTabHost.getChildAt(mTabHost.getCurrentTab());
					// Only the type code changes on a switch; the list built at start is not
					// rebuilt.
					if(mTabHost.getCurrentTab()==0){
						//ocasion
						filtro.type=VEHICULOS_OCASION;
					}else{
						//nuevos
						filtro.type=VEHICULOS_NUEVOS;
					}
				}
        		
        	});
        	// A type of -1 means none was chosen yet. In that case the list is added and type
        	// falls back to the used-vehicle code, the same value the first tab's listener sets.
        	if(filtro.type!=-1){
	        	if(filtro.type!=VEHICULOS_OCASION){
	        		addViewTab(1);
	        	}else{
	        		addViewTab(0);
	        	}
        	}else{
        		addViewTab(0);
        		filtro.type=VEHICULOS_OCASION;
        	}
		}
		
		/**
	     * Finds the TabHost in the root layout and prepares it for adding tabs.
	     */
	    private void setupTabHost() {
	    	mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
	    	mTabHost.setup();
	    }

	    /**
	     * Adds an outer margin to the first and the remaining tabs.
	     */
	    private void separatabs() {
	    	TabWidget tabWidget = (TabWidget) v.findViewById(android.R.id.tabs);
			// Set new margins of the two visible tabs
			int tabChildrenCount = tabWidget.getChildCount();
	
			// With two tabs, the first gets a 15dp left margin and the second a 15dp right margin;
			// at density 2.0 that is 30 pixels, truncated by the int cast.
			for (int i = 0; i < tabChildrenCount; i++) {
				View currentView = tabWidget.getChildAt(i);
				LinearLayout.LayoutParams currentLayout = (LinearLayout.LayoutParams) currentView.getLayoutParams();
				if (i == 0) {
					currentLayout.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				                getResources().getDisplayMetrics()), 0, 0, 0);
				} else {
					currentLayout.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
			                getResources().getDisplayMetrics()), 0);
				}
			}
			// Margins changed on existing LayoutParams take effect only after a new layout pass.
			tabWidget.requestLayout();
	    		
	    }
		/**
		 * The label text doubles as the tab tag, and the given view is returned as the tab content
		 * each time it is asked for.
		 */
		private void setupTab(final View view, final String tag) {
	        View tabview = createTabView(mTabHost.getContext(), tag);
	        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
	          .setContent(new TabHost.TabContentFactory() {
	            public View createTabContent(String tag) {
	                return view;
	            }
	        	});
	        mTabHost.addTab(setContent);
	    }
		private static View createTabView(final Context context, final String text) {
	    	View view=null;
			// Any label containing the second-tab text gets the inverted background; all others
			// get the plain one.
			if(text.contains(context.getResources().getString(R.string.tab_2_motos))){
				view = LayoutInflater.from(context).inflate(R.layout.tabs_bg_invert, null);
			}else{
				view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
			}
	        TextView tv = (TextView) view.findViewById(R.id.tabsText);
	        tv.setText(text);
	        return view;
	    }
	    
	    private void addViewTab(int idtab){
			ViewGroup tabcontent = (ViewGroup) actual.findViewById(android.R.id.tabcontent);
			LayoutInflater vi2 = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with tabcontent as parent attaches the list layout to it and returns
			// tabcontent itself, so the list is found under it.
			View actual1 = vi2.inflate(R.layout.single_expandable_list, tabcontent);
			
			final ActionSlideExpandableListView list = (ActionSlideExpandableListView) actual1.findViewById(R.id.list);
			
			list.setPOSICION_GRUPOS(Constantes.POSICION_GRUPOS);
			
			
			//INICIALIZAMOS NUESTROS ELEMENTOS EN NUESTRO LISTVIEW
			adapter = new AdapterlistFiltrosMotos(this, positionWheel);			
			list.setAdapter(adapter);
			list.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
				@Override
				public void onClick(final View listView, final View buttonview,final int position) {
					// Only the confirm button of a row is handled. The wheel's current index is
					// shown as the row text and saved as that row's position.
					if(buttonview.getId() == R.id.button_selected){
						View v = adapter.getView(position);
						WheelViewSimpleWhite w = (WheelViewSimpleWhite) v.findViewById(R.id.wheel);
						final TextView text1 = (TextView) v.findViewById(R.id.textselected);
						text1.setText(adapter.getTextFromWheel(position, w.getCurrentItem()));
						adapter.setPositionWheel(position, w.getCurrentItem());
						
						/* SELECCIONADO EL DE MARCA*/
						if(adapter.isMarca(position)){
							// The row after the brand row is reloaded as the model row, using the
							// chosen brand id.
							int positionModelo = position+1;
							adapter.ReloadFiltroModelo(adapter.getView(positionModelo),adapter.getIdFromWheel(position, w.getCurrentItem()),positionModelo);
						}
						
						/*
						 * SELECCIONADO EL DE PAIS
						 */
						if(adapter.isPais(position)){
							// Same pattern for country: the next row is reloaded with provinces
							// for the chosen country id.
							int positionProvincia = position+1;
							adapter.ReloadFiltroProvincia(adapter.getView(positionProvincia), adapter.getIdFromWheel(position, w.getCurrentItem()),positionProvincia);
						}
						
						/*
						 * SI EL WHEEL ES DOBLEE ANY & PRICE
						 */
						if(adapter.isDobleWheel(position)){
							WheelViewSimpleWhite w2 = (WheelViewSimpleWhite) v.findViewById(R.id.wheel1);								
							// The second wheel is never left below the first: with the first at
							// index 5 and the second at 3, the second is moved to 5.
							if(w.getCurrentItem()>w2.getCurrentItem()){
								w2.setCurrentItem(w.getCurrentItem());
							}
							
							text1.setText(adapter.getTextFromWheel(position, w.getCurrentItem())+" - "+adapter.getIdFromWheel(position, w2.getCurrentItem()));
							// The second wheel's index is saved under slot 0 for rows where isAny
							// is true and slot 1 otherwise.
							if(adapter.isAny(position))
								adapter.setPositionSecondWheel(0, w2.getCurrentItem());
							else
								adapter.setPositionSecondWheel(1, w2.getCurrentItem());
							
							// Range rows write two fields by adding a suffix to the control label.
							// A label of "Any" yields "AnyStart" and "AnyEnd", which fill
							// yearstart and yearend.
							MappingFiltertoObject(adapter.getTextControl(position)+"Start", adapter.getIdFromWheel(position, w.getCurrentItem()),adapter.getTextFromWheel(position, w.getCurrentItem()),adapter.isPotenciainKw());
							MappingFiltertoObject(adapter.getTextControl(position)+"End", adapter.getIdFromWheel(position, w2.getCurrentItem()),adapter.getTextFromWheel(position, w2.getCurrentItem()),adapter.isPotenciainKw());
						}else{						
								MappingFiltertoObject(adapter.getTextControl(position), adapter.getIdFromWheel(position, w.getCurrentItem()),adapter.getTextFromWheel(position, w.getCurrentItem()),adapter.isPotenciainKw());
						}
						// Closes the expanded row once its value is stored.
						list.collapse(null);
					}
				}
			}, R.id.button_selected);
	        
	    }
	    

		
		private  void inicializaPosicionesWheel(){
			// Every slot starts at -1 before the adapter receives the array.
			for (int i = 0; i < positionWheel.length; i++) {
				positionWheel[i]=-1;
			}
		}
		/**
		 * Each field changes only when param equals its label exactly, accents included; otherwise
		 * it keeps its value. An id of -1 clears the matching text to "". Choosing a brand
		 * resets model to -1 and modelo to "", and choosing a country resets province to -1.
		 * formatpower is rewritten on every call.
		 */
		private void MappingFiltertoObject(String param, int id,String value,boolean isPotenciainKW){
			// A param matches at most one label, and the brand reset is written before the model
			// lines. So choosing a brand clears the model, while choosing a model leaves the brand
			// alone. Example: "Marca" with id 7 and value "X" gives brand 7, marca "X", model -1
			// and modelo "".
			filtro.brand = param.equals("Marca")?id:filtro.brand;
			filtro.marca = param.equals("Marca")?id!=-1?value:"":filtro.marca;
			filtro.model = param.equals("Marca")?-1:filtro.model;
			filtro.modelo = param.equals("Marca")?"":filtro.modelo;
			filtro.model = param.equals("Model")?id:filtro.model;
			filtro.modelo = param.equals("Model")?id!=-1?value:"":filtro.modelo;
			filtro.kilom = param.equals("Quil\u00f2metres")?id:filtro.kilom;
			filtro.kilometros = param.equals("Quil\u00f2metres")?id!=-1?value:"":filtro.kilometros;
			filtro.prices = param.equals("Preu")?id:filtro.prices;
			filtro.precio = param.equals("Preu")?id!=-1?value:"":filtro.precio;
			filtro.yearstart = param.equals("AnyStart")?id:filtro.yearstart;
			filtro.anystrart = param.equals("AnyStart")?id!=-1?value:"":filtro.anystrart;
			filtro.yearend = param.equals("AnyEnd")?id:filtro.yearend;
			filtro.anyend = param.equals("AnyEnd")?id!=-1?value:"":filtro.anyend;
			filtro.fuel = param.equals("Combustible")?id:filtro.fuel;
			filtro.combustible = param.equals("Combustible")?id!=-1?value:"":filtro.combustible;
			// From country on, only ids are stored; no label text is kept for these fields.
			filtro.country = param.equals("Pa\u00eds")?id:filtro.country;
			filtro.province = param.equals("Pa\u00eds")?-1:filtro.province;
			filtro.province = param.equals("Prov\u00edncia")?id:filtro.province;
			filtro.powerstart = param.equals("Pot\u00e8nciaStart")?id:filtro.powerstart;
			filtro.powerend = param.equals("Pot\u00e8nciaEnd")?id:filtro.powerend;
			filtro.change = param.equals("Canvi")?id:filtro.change;
			filtro.color = param.equals("Color")?id:filtro.color;
			filtro.space = param.equals("Places")?id:filtro.space;
			filtro.property = param.equals("Propietaris anteriors")?id:filtro.property;
			filtro.door = param.equals("Portes")?id:filtro.door;
			filtro.formatpower = isPotenciainKW?2:1;
			filtro.usertype = param.equals("Tipus de venedor")?id:filtro.usertype;			
		}
		
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back opens the latest cars screen and is consumed without calling super.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	RedireccionActivities.goUltimosCoches(act,false,false);
	        }
	        // Every other key goes on to the default handling.
	        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	    }

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		
}
