/*
 * Builds the rows of a swipeable list of the user's own vehicles, with ad banners placed at fixed
 * intervals between them. It is not an Adapter itself: the owning scroll adapter delegates view
 * types, row views and item lookups to it. inicizializa must run first, because it computes the ad
 * positions from the total row count and stores the activity, banners, image loader, saved
 * vehicles and owning adapter that later calls read. Vehicle rows bind from the list given to
 * setbusquedaCoches and ad rows from the banner list. getIntervalPublicidad maps a row back to a
 * saved vehicle by skipping the ads before it.
 */
package com.dorsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.Datos;
import com.dorsania.controller.Imagenes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.Coche;
import com.dorsania.objects.MisVehiculos;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.WPublicidad;
import com.dorsania.objects.WReasonDelete;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class AdapterlistMisVehiculos {
	/**
	 * Index of the banner handed out last; starting at -1 gives the first ad row banner 0, and the
	 * index wraps to 0 after the last banner.
	 */
	private int IndexPublicidad = -1;
	/**
	 * Row position to banner index, so a position shows the same banner every time it is rebound
	 * instead of taking the next one in the rotation.
	 */
	private HashMap<Integer, Integer> PubliCargado = new HashMap<Integer, Integer>();
	private WPublicidad publicidad;
	/**
	 * Static, so every instance shares it and each inicizializa call replaces it.
	 */
	private static LayoutInflater inflater=null;
	private List<Integer> PositionPublicidad;
	private AQuery listAq;
	private Activity act;
	private ImageLoader imageLoader;
	private List<Coche> lista_coches_busqueda;
	private SharedPrefMisVehiculos lista_misVehiculos;
	private WReasonDelete reason = new WReasonDelete();
	private BusquedaScrollAdapter demoListAdapter;
	private ImageLoadingListener animateFirstListener = new Imagenes.AnimateFirstDisplayListener();
	public int getViewTypeCount_parent(){
		return 2;
	}
	/**
	 * 0 marks an ad row and 1 a vehicle row, which gives the two types counted above.
	 */
	public int getItemViewType_parent(int position){
		return isPublicidad(position) ? 0 : 1;
	}
	
	public void inicizializa(int numTotal, Activity activity, WPublicidad publicidadNueva, AQuery aq, SharedPrefMisVehiculos lista_misVehiculos, final BusquedaScrollAdapter demoListAdapter, ImageLoader imageLoader){
		act = activity;
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		publicidad = publicidadNueva;
		setPositionPublicity(numTotal);
		listAq = aq;
		this.lista_misVehiculos = lista_misVehiculos;
		this.demoListAdapter = demoListAdapter;
		this.imageLoader = imageLoader;
		
		// Reasons are loaded only while their list is empty, so calling inicizializa again reuses
		// what the first call loaded.
		if(reason.message.size()==0)
			reason.Carga(act);
		
	}
	
	public View getInfiniteScrollListView (final int position, View convertView, ViewGroup parent, boolean MBusy) {
		View vi = convertView;
		
		if(getItemViewType_parent(position) == 0){
			// The rotation advances only the first time a position is bound. With three banners,
			// ad rows bound in order get 0, 1, 2 and then 0 again.
			if(!PubliCargado.containsKey(position)){
				if(IndexPublicidad==publicidad.message.size()-1)
					IndexPublicidad=0;
				else
					IndexPublicidad++;
				
				PubliCargado.put(position, IndexPublicidad);
			}
			
			if(convertView==null){ vi = inflater.inflate(R.layout.item_publicidad_busqueda, parent, false);}
			
			AQuery aq = listAq.recycle(vi);	
			
			imageLoader.displayImage(publicidad.message.get(PubliCargado.get(position)).url_image,
					aq.id(R.id.banner).getImageView(),
					Constantes.options_publi,
					animateFirstListener);
			aq.id(R.id.banner).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The banner is looked up when the click happens, through the same position
					// map, so it matches the image shown.
					Datos.openUrlBrowser(publicidad.message.get(PubliCargado.get(position)).url_web,
							act);
				}
			});	
			
			// Ad rows are disabled; vehicle rows instead get the "item" tag below.
			vi.setEnabled(false);
			
		}else {
			if(convertView==null){ vi = inflater.inflate(R.layout.busqueda_item, parent, false);}
			
			AQuery aq = listAq.recycle(vi);	
			
			// A vehicle with no images shows the no_photo drawable instead of a loaded picture.
			if(lista_coches_busqueda.get(position).lstvehicleimages.size()>0)
				imageLoader.displayImage(lista_coches_busqueda.get(position).lstvehicleimages.get(0).url,
						aq.id(R.id.busqueda_imagen).getImageView(),
						Constantes.options_item,
						animateFirstListener);
			else
				aq.id(R.id.busqueda_imagen).image(R.drawable.no_photo);
			
			aq.id(R.id.busqueda_marcamodelo).text(lista_coches_busqueda.get(position).brand.name+" "+lista_coches_busqueda.get(position).brand_model.name);
			aq.id(R.id.busqueda_combustible).text(lista_coches_busqueda.get(position).fuel.name);
			aq.id(R.id.busqueda_kilometros).text(lista_coches_busqueda.get(position).kilometers);
			aq.id(R.id.busqueda_any).text(lista_coches_busqueda.get(position).year);
			aq.id(R.id.busqueda_precio).text(lista_coches_busqueda.get(position).price);
			aq.id(R.id.busqueda_imagen_badge_icon).visibility(View.GONE);
			
			// The delete button hands this vehicle's id and the owning adapter to the reason
			// dialog that handles removal.
			aq.id(R.id.swipe_button1).backgroundColor(act.getResources().getColor(R.color.item_button_fav_borrar)).image(R.drawable.papelera).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MensajesGenerales.showWeelReason(act, reason, lista_misVehiculos, lista_coches_busqueda.get(position).id, demoListAdapter);
				}
			});
			
			aq.id(R.id.swipe_button2).backgroundColor(act.getResources().getColor(R.color.item_button_fav_edit)).image(R.drawable.editar).clicked(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Editing goes through getPrefItem, which subtracts the ads above this
							// row to find the saved vehicle.
							RedireccionActivities.goDinamicModifiVehicle(act, getPrefItem(position));
						}
					});

			vi.setTag("item");
		}
		
		return vi;
	}
	
    public boolean isPublicidad(int position) {
    	boolean encontrado = false;
    	// Linear scan over every ad position. PositionPublicidad is null until inicizializa has
    	// run.
    	for(int i=0; i<PositionPublicidad.size(); i++){
			if(PositionPublicidad.get(i)==position)
				encontrado=true;
		}
		
		return encontrado;
    }
    
    /**
     * Counts the ad positions strictly below the given one. With ads at 3 and 7, position 5 gives
     * 1 and position 8 gives 2.
     */
    public int getIntervalPublicidad(int position){
    	int count=0;
    	for(int i=0; i<PositionPublicidad.size(); i++){
    		if(PositionPublicidad.get(i)<position)
				count++;
    	}
    	
    	return count;
    }
    
    public List<Integer> getListPositionPublicidad(){
    	return PositionPublicidad;
    }
    
    public void setbusquedaCoches(List<Coche> lista_coches){
    	lista_coches_busqueda = lista_coches;
    }
    
    public Coche getItem(int position){
    	return lista_coches_busqueda.get(position);
    }
    
    public MisVehiculos getPrefItem(int position){
    	// Row minus the ads above it. With ads at 3 and 7, row 5 maps to saved vehicle 4 and row 8
    	// to saved vehicle 6.
    	return lista_misVehiculos.mis_vehiculos.get(position-getIntervalPublicidad(position));
    }
    
    /**
     * count climbs once for each non-ad row and resets when an ad is placed. For a constant of 3
     * and 12 rows, ads land at 3, 7 and 11, leaving three vehicle rows between ads.
     */
    private List<Integer> setPositionPublicity(int numrows){
    	PositionPublicidad = new ArrayList<Integer>();
    	int count = 0;
      	
      	for(int i=0; i<numrows; i++){
            if(count==Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS){
            	count=0;
            	PositionPublicidad.add(i);
            }else
            	count++;
      	}
      	
      	return PositionPublicidad;
      	
    }
}
