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
import com.dorsania.adapter.AdapterlistFiltrosCoches;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.slideexpandible.ActionSlideExpandableListView;

public class FiltrosBusquedaCoches extends BaseSlideMenuActivity 
{

	/* TabHost es el contenedor padre de los tabs */
	private TabHost mTabHost;
	
	private Activity act;
	
	private View actual;
	
	private View v;
	
	private FiltrosBusquedas filtro;
	
	/* Adapter de la lista,cabecera,tab, etc... */
	private AdapterlistFiltrosCoches adapter;
	
	/* Tipos de vehiculos */
	private static int VEHICULOS_NUEVOS = 1;
	private static int VEHICULOS_OCASION = 2;
	
	/**
	 * One slot per wheel position, filled with -1 by inicializaPosicionesWheel before the adapter
	 * receives this array.
	 */
	private int[] positionWheel =  new int[Constantes.LISTA_FILTROS_COCHES.length + 3 + 1];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must run before inizializaTabs, because addViewTab hands positionWheel to the adapter.
		inicializaPosicionesWheel();
		
		inizializarPantalla();
		
		/*Inicializamos los tabs*/
		inizializaTabs();
	
	}
	
	private void inizializarPantalla()
	{
		filtro = new FiltrosBusquedas();
		
		filtro.category = 1;
		
		// Set before addViewTab, which passes Constantes.POSICION_GRUPOS to the list.
		Constantes.POSICION_GRUPOS = new int[]{2,8,12};
		
		act = this;

		v = setrootLayout(R.layout.layout_tabs_button_bottom);
		
		Button btnAceptar = (Button) v.findViewById(R.id.buttonConfirmParamas);
		
		btnAceptar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				/* Filtro */
				RedireccionActivities.goBusqueda(act, filtro, false, true,-1);
			}
		});

	}

	/**
     * Metodo encargado de inicializar un TabHost
    */
    private void inizializaTabs() 
    {
    	int mode = 0;
    	/* Inicializamos 2 tabs */
    	setupTabHost();
    	mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider_blue);
        setupTab(new TextView(this), getString(R.string.tab_1_coches));
        setupTab(new TextView(this),getString(R.string.tab_2_coches));
        separatabs();
        
        actual = mTabHost.getChildAt(mTabHost.getCurrentTab());
        
        /* Controlamos el cambio entre tab */
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
        {
			@Override
			public void onTabChanged(String tabId) 
			{
				actual = mTabHost.getChildAt(mTabHost.getCurrentTab());
				// Tab 0 maps to used vehicles and any other tab to new ones. This must stay in
				// step with the mode chosen below.
				if(mTabHost.getCurrentTab() == 0)
				{
					filtro.type = VEHICULOS_OCASION;
				}
				else
				{
					filtro.type = VEHICULOS_NUEVOS;
				}
			}
		});
		 
        /* Si viene con un tab seleccionado - activar ese */
        if(filtro.type != -1)
        {
        	// This is the reverse of the tab listener: VEHICULOS_OCASION selects tab 0 and any
        	// other set type selects tab 1.
        	mode = filtro.type == VEHICULOS_OCASION ? 0 : 1;
        }
        else
        {
			mode = 0;
			// With no type given, the type defaults to the first tab so the filter never leaves
			// here as -1.
			filtro.type = VEHICULOS_OCASION; 
        }
        addViewTab(mode);
	}
    
    private void setupTabHost() 
    {
        mTabHost = (TabHost)v. findViewById(android.R.id.tabhost);
        mTabHost.setup();
    }
 
    /**
     * Metodo a petición del cual se creará un nuevo TAB 
     * por lo que se le indicara el contenido y el nombre 
     * Parámetros -Vista-nombre
    */
    private void setupTab(final View view, final String tag) 
    {
    	/* Creamos el tabview indicando el nombre del contenido */
        View tabview = createTabView(mTabHost.getContext(), tag);
 
        /* Creamos dicho tab asginando el tabview y el contenido */
        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            // The same view instance is returned each time the tab content is requested.
            public View createTabContent(String tag) {return view;  }});
        
        /* Se añade el nuevo tab */
        mTabHost.addTab(setContent);
    }
 
 
   /**
     * Se devuelve una vista con el texto dado como parametro
     * Parámetros- context: Contexto
     * text: texto a mostrar dentro del tab
     */
    private static View createTabView(final Context context, final String text)
    {
    	/* Cogemos el layout para tabs segun la posición preferida -Margin */
    	View view = null;
    	// The inverted background is chosen only when the title contains the second tab's string.
    	if(text.contains(context.getResources().getString(R.string.tab_2_coches))) 
    	{
    		view =  LayoutInflater.from(context).inflate(R.layout.tabs_bg_invert, null);
    	}
    	else
    	{
    		view =  LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
    	}
    	
    	/* Cogemos su TextView y le damos un texto */
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
    
    private void separatabs()
    {
    	int tabChildrenCount;
    	TabWidget tabWidget = (TabWidget)v.findViewById(android.R.id.tabs);
        tabChildrenCount = tabWidget.getChildCount();
        for (int i = 0; i < tabChildrenCount;i++)
        {
        	 View currentView =  tabWidget.getChildAt(i);
        	 LinearLayout.LayoutParams currentLayout = (LinearLayout.LayoutParams) currentView.getLayoutParams();

        	 if(i == 0)
        	 {
        		 // The dp value is converted to pixels for the screen density, e.g. 15 dp at
        		 // density 2.0 gives 30 px. The first tab gets a left margin and every other tab
        		 // gets a right margin.
        		 currentLayout.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0, 0, 0);
        	 }
        	 else
        	 {
        		 currentLayout.setMargins(0, 0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0);
        	 }
        }
        // Needed so the margin changes take effect on the tab strip.
        tabWidget.requestLayout();
    }
    
    /**
     *  Añade al contenedor de los tabs la vista con su lista de filtros
     *  Parámetros - idtab - Tab seleccionado (no se usa)
    */
    private void addViewTab(int idtab)
    {
    	/* Cogemos el padre */
        ViewGroup container = (ViewGroup)actual.findViewById(android.R.id.tabcontent);
        
        /* - Inflamos en nuestra actividad el xml donde tenemos la listview - */ 
        LayoutInflater layoutInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View list = layoutInflater.inflate(R.layout.single_expandable_list, container);
        
        /* Cogemos la lista */
        ActionSlideExpandableListView hListViewHeader = (ActionSlideExpandableListView)list.findViewById(R.id.list);

        hListViewHeader.setPOSICION_GRUPOS(Constantes.POSICION_GRUPOS);
        
        /* Ponemos el Adapter */
        adapter  = new AdapterlistFiltrosCoches(this,positionWheel);
        
        hListViewHeader.setAdapter(adapter);
        
        hListViewHeader.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() 
        {
            @Override
            public void onClick(View listView, View buttonview, int position) 
            {
            	if (buttonview.getId() == R.id.button_selected) 
                {
            		View v = adapter.getView(position);
					WheelViewSimpleWhite w = (WheelViewSimpleWhite) v.findViewById(R.id.wheel);
					TextView text = (TextView) v.findViewById(R.id.textselected);
					text.setText(adapter.getTextFromWheel(position,w.getCurrentItem()));
					adapter.setPositionWheel(position,w.getCurrentItem());
					
					if(adapter.isMarca(position))
					{
						// The dependent wheel (model for a brand, province for a country) is the
						// row right after this one. It is reloaded with the id just chosen.
						int valor = position + 1;
						adapter.ReloadFiltroModelo(adapter.getView(valor),adapter.getIdFromWheel(position,w.getCurrentItem()),valor);
					}
					
					if(adapter.isPais(position))
					{
						int valor = position + 1;
						adapter.ReloadFiltroProvincia(adapter.getView(valor),adapter.getIdFromWheel(position,w.getCurrentItem()),valor);
					}
					
					if(adapter.isDobleWheel(position))
					{
						WheelViewSimpleWhite w2 = (WheelViewSimpleWhite) v.findViewById(R.id.wheel1);
						
						// Keeps a range valid. If the start is above the end, the end is raised to
						// match, so start is never greater than end.
						if(w.getCurrentItem() > w2.getCurrentItem())
						{
							w2.setCurrentItem(w.getCurrentItem());
						}
						text.setText(adapter.getTextFromWheel(position,w.getCurrentItem()) + " - "  + adapter.getIdFromWheel(position,w2.getCurrentItem()));
						if(adapter.isAny(position))
						{
							adapter.setPositionSecondWheel(0,w2.getCurrentItem());
						}
						else
						{
							adapter.setPositionSecondWheel(1,w2.getCurrentItem());	
						}
						
						
						// Range rows store two keys built from the control text plus "Start" and
						// "End", e.g. "Any" becomes "AnyStart" and "AnyEnd".
						MappingFiltertoObject(adapter.getTextControl(position) + "Start",adapter.getIdFromWheel(position,w.getCurrentItem()),adapter.getTextFromWheel(position,w.getCurrentItem()),adapter.isPotenciainKw());
						MappingFiltertoObject(adapter.getTextControl(position)  + "End",adapter.getIdFromWheel(position,w2.getCurrentItem()),adapter.getTextFromWheel(position,w2.getCurrentItem()),adapter.isPotenciainKw());
					}
					else
					{
						MappingFiltertoObject(adapter.getTextControl(position),adapter.getIdFromWheel(position,w.getCurrentItem()),adapter.getTextFromWheel(position,w.getCurrentItem()),adapter.isPotenciainKw());
					}
					
					// Closes the expanded row once the choice has been saved.
					hListViewHeader.collapse(null);
                }

            }
        }, R.id.button_selected);
    }
    
    private void inicializaPosicionesWheel()
	{
		int i;
		for(i = 0; i < positionWheel.length; i++)
		{
			positionWheel[i] = -1;
		}
	}
    
    /**Mapeo del filtro al objeto
     * @param param
     * @param id
     * @param value
     * @param isPotenciainKW
     */
    private void MappingFiltertoObject(String param,int id,String value,boolean isPotenciainKW)
    {
    	// An id of -1 means nothing is selected. In that case the matching text field is set to
    	// "".
    	
		// The keys are matched exactly, accents included, against the text returned by
		// getTextControl.
		if(param.equals("Marca")) 
		{
			filtro.brand = id;
			filtro.marca = (id != -1) ? value : "";
			// Any brand choice reloads the model wheel at "Qualsevol", so it also clears the model.
			filtro.model = -1;
			filtro.modelo = "";
		}
		
		if(param.equals("Model")) 
		{
			filtro.model = id;
			filtro.modelo = (id != -1) ? value : "";
		}
		
		if(param.equals("Quilòmetres")) 
		{
			filtro.kilom = id;
			filtro.kilometros = (id != -1) ? value : "";
		}
		
		if(param.equals("Preu")) 
		{
			filtro.prices = id;
			filtro.precio = (id != -1) ? value : "" ;
		}
		
		if(param.equals("AnyStart")) 
		{
			filtro.yearstart = id;
			filtro.anystrart = (id != -1) ? value : "";
		}
		
		if(param.equals("AnyEnd")) 
		{
			filtro.yearend = id;
			filtro.anyend = (id != -1) ? value : "";
		}
		
		if(param.equals("Combustible")) 
		{
			filtro.fuel = id;
			filtro.combustible = (id != -1) ? value : "";
		}
		
		if(param.equals("País")) 
		{
			filtro.country = id;
			// Likewise any country choice resets the province.
			filtro.province = -1;
		}
		
		if(param.equals("Província")) 
		{
			filtro.province = id;		
		}
		
		// A field is overwritten only when its key matches. Otherwise it keeps its previous value.
		filtro.powerstart = param.equals("PotènciaStart") ? id : filtro.powerstart;
		filtro.powerend = param.equals("PotènciaEnd") ? id : filtro.powerend;
	    filtro.change = param.equals("Canvi") ? id : filtro.change; 
	    filtro.color = param.equals("Color") ? id : filtro.color; 
	    filtro.space = param.equals("Places") ? id : filtro.space; 
	    filtro.property = param.equals("Propietaris anteriors") ? id : filtro.property; 
	    filtro.door = param.equals("Portes") ? id : filtro.door; 
	    // This is set on every call, whatever the key: 2 when power is in kW, otherwise 1.
	    filtro.formatpower = (isPotenciainKW) ? 2 : 1;
	    filtro.usertype = param.equals("Tipus de venedor") ? id : filtro.usertype;
    }
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		/* Si es el boton atras vuelve a los últimos coches */
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			RedireccionActivities.goUltimosCoches(act, false,false);
		}
		// Back goes to the latest cars screen instead of closing this activity. Every other key
		// goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
