/*
 * Builds the rows of a swipeable, endlessly scrolled list of the user's saved vehicles on a
 * background thread. onPreExecute locks the scroll adapter and attaches it to the list.
 * doInBackground reads the saved vehicle data from the session and sizes the row count to leave
 * room for banner rows. It primes AdapterlistMisVehiculos with that count, then turns each
 * non-banner row into a Coche filled by getValue from the vehicle's selected controls.
 * onPostExecute appends the rows to the scroll adapter, gives the Coche list to
 * AdapterlistMisVehiculos and marks the banner positions as not touchable.
 */
package com.dorsania.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.dorsania.adapter.AdapterlistMisVehiculos;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.ChildSelected;
import com.dorsania.objects.Coche;
import com.dorsania.objects.Combustible;
import com.dorsania.objects.Marca;
import com.dorsania.objects.Modelo;
import com.dorsania.objects.SelectedControls;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AsynScrollMisVehiculos extends AsyncTask<Void, Void, List<Object>> {
	private BusquedaScrollAdapter demoListAdapter;
	private Activity act;
	private SwipeListView swipelistview;
	private AQuery aq;
	private WPublicidad publicidad;
	private AdapterlistMisVehiculos adapterMisVehiculos;
	/**
	 * Set to SCROLL_TO_BOTTOM in the constructor and never changed, so onPostExecute takes the
	 * addEntriesToBottom branch.
	 */
	private SwipeListView.LoadingMode loadingMode;
	/**
	 * Holds the same Coche objects as the returned result, typed as Coche so onPostExecute can
	 * pass them to setbusquedaCoches.
	 */
	private List<Coche> lista_result;
	private ImageLoader imageLoader;
	public AsynScrollMisVehiculos(BusquedaScrollAdapter demoListAdapter,
			  					Activity act,SwipeListView swipelistview,
			  					AQuery aq,
			  					WPublicidad publicidad,
			  					AdapterlistMisVehiculos adapterMisVehiculos,
			  					ImageLoader imageLoader ) {
        this.demoListAdapter = demoListAdapter;
        this.act = act;
        this.swipelistview = swipelistview;
        this.aq = aq;
        this.publicidad = publicidad;
        this.adapterMisVehiculos = adapterMisVehiculos;
        this.loadingMode = SwipeListView.LoadingMode.SCROLL_TO_BOTTOM;
        this.lista_result = new ArrayList<Coche>();
        this.imageLoader = imageLoader ;
    }

    @Override
    protected void onPreExecute() {
        // The adapter stays locked while this task loads; onPostExecute and onCancelled both end
        // by calling notifyEndOfList on it.
        demoListAdapter.lock();
        aq.id(swipelistview).scrolled(demoListAdapter);
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        List<Object> result = new ArrayList<Object>(); 
            // Counts the banner rows passed so far, which is what shifts a row index back to an
            // index in mis_vehiculos.
            int ipublicidad = 0;
            
        	SharedPrefMisVehiculos mis_vehiculos = Constantes.getSession().getMisVehiculosData() ;
        	int numrows = 0;
        	
        	// The total makes room for one banner per BANNER_LOCATION_SIZE_ROWS_LISTAS vehicles.
        	// For example, with a constant of 5 and 12 vehicles, numrows is 12/5 + 12 = 14; with 3
        	// vehicles it stays 3.
        	if (mis_vehiculos.mis_vehiculos.size()>=Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS) 
            	numrows =  	(mis_vehiculos.mis_vehiculos.size()/Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS)+mis_vehiculos.mis_vehiculos.size() ;
            else
            	numrows = mis_vehiculos.mis_vehiculos.size();
        	
            // Must run before the loop, which then asks the same adapter through isPublicidad
            // which rows are banners.
            adapterMisVehiculos.inicizializa(numrows,act, publicidad,aq, mis_vehiculos, demoListAdapter,imageLoader); 
        	

        	int i;
        	Coche coche;
        	for (i = 0; i < numrows; i++) {
        		int position = i;
				if (!adapterMisVehiculos.isPublicidad(i)) {
					
					// descontar publicidad sino se usara para contar los items del reclicler
					position = position-ipublicidad;
					
					coche = new Coche();
					coche.lstvehicleimages = mis_vehiculos.mis_vehiculos.get(position).lstvehicleimages;
					coche.id = mis_vehiculos.mis_vehiculos.get(position).vehicle_id;
					Marca marca = new Marca();
					// Each getValue call returns an empty string when the key is not among the
					// vehicle's controls, so missing fields become empty text rather than null.
					marca.name = getValue("brand_id", mis_vehiculos.mis_vehiculos.get(position).vehicle);
					
					Modelo modelo = new Modelo();
					modelo.name = getValue("model_id", mis_vehiculos.mis_vehiculos.get(position).vehicle);
					
					Combustible fuel = new Combustible();
					fuel.name = getValue("fuel_id", mis_vehiculos.mis_vehiculos.get(position).vehicle);
					coche.brand = marca;
					coche.brand_model = modelo;
					coche.fuel = fuel;
					coche.kilometers = getValue("kilometers", mis_vehiculos.mis_vehiculos.get(position).vehicle);
					coche.year = getValue("year", mis_vehiculos.mis_vehiculos.get(position).vehicle);
					coche.price = getValue("price", mis_vehiculos.mis_vehiculos.get(position).vehicle);
				}else{
	            	// Banner rows get an empty Coche so that row indices in the result still match
	            	// the adapter's positions.
	            	coche = new Coche();
	            	ipublicidad++;
				}
				lista_result.add(coche);
				result.add(coche);
			}			

        return result;
    }
 
    @Override
    protected void onPostExecute(List<Object> result) {
        // An empty result, for example when there are no saved vehicles, goes to notifyEndOfList
        // instead of adding rows.
        if (!isCancelled() && (result != null && !result.isEmpty())) {
            if (loadingMode == SwipeListView.LoadingMode.SCROLL_TO_TOP) 
                demoListAdapter.addEntriesToTop(result);
            else 
                demoListAdapter.addEntriesToBottom(result);
        } else 
            demoListAdapter.notifyEndOfList();
        
        adapterMisVehiculos.setbusquedaCoches(lista_result);
        // Banner positions are made non-swipeable, using the positions the adapter computed during
        // inicizializa.
        swipelistview.setnotTouchableItems(adapterMisVehiculos.getListPositionPublicidad());
        swipelistview.closeOpenedItems();
        demoListAdapter.notifyEndOfList();
    }

    @Override
    protected void onCancelled() {
        demoListAdapter.notifyEndOfList();
    }
    /**
     * Scans the top-level controls in order. A control whose name equals key returns its
     * text_selected. Otherwise its child_selected list is searched, and the first non-empty child
     * value found is returned. The result is an empty string if nothing matches.
     */
    public String getValue(String key,List<SelectedControls> controls) {
    	String value = "";
    	for(int i = 0; i < controls.size();i++) {
    		if(controls.get(i).name.equals(key)) {
    			value = controls.get(i).text_selected;
    			break;
    		}
    		else {
    			if (controls.get(i).child_selected.size()>0) {
    				value = getValueChildren(controls.get(i).child_selected, key);
    				if(value.length()>0) return value;
    			}
    		}
    	}
    	
    	return value;
    }
    
    /**
     * Has no break, so when several children share the key, the last one's text_selected wins; it
     * returns an empty string when none match.
     */
    public String getValueChildren(List<ChildSelected> controls,String key) {
    	String value = "";
    	for(int i = 0; i < controls.size();i++) {
    		if(controls.get(i).name.equals(key)) {
    			value = controls.get(i).text_selected;
    		}
    	}
    	return value;
    }
}
