/*
 * Builds rows for an endless-scroll search list that mixes ad banners with car results. The class
 * has no adapter supertype; callers drive it through getInfiniteScrollListView and the _parent
 * type methods. inicizializa must run first: it fixes the ad positions for the expected row total,
 * snapshots the user's favourite ids and empties the car list, which setbusquedaCoches then
 * replaces. Ad rows rotate through publicidad.message, and car rows show fields, first image, a
 * favourite star and a share button.
 */
package com.dorsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorsania.activity.R;
import com.dorsania.async.AsyncFavoritsInsert;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.Datos;
import com.dorsania.controller.Imagenes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.objects.Coche;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.WPublicidad;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class AdapterlistBusqueda {

	private Activity act;
	private SharedPrefCoche lista_coches_favoritos;
	private List<Coche> lista_coches_busqueda;
	/**
	 * Ids of favourite cars, filled by LoadFavorits. They colour the star and choose the flag
	 * passed to AsyncFavoritsInsert.
	 */
	private List<Integer> lista_fabs_ids;
	/**
	 * Static, so every instance uses the inflater from the latest inicizializa call.
	 */
	private static LayoutInflater inflater = null;
	private ImageLoadingListener animateFirstListener = new Imagenes.AnimateFirstDisplayListener();
	private AQuery listAq;
	private List<Integer> PositionPublicidad;
	private WPublicidad publicidad;
	/**
	 * Index of the last banner handed out. Starting at -1 gives the first ad position banner 0.
	 */
	private int IndexPublicidad=-1;
	/**
	 * Maps an ad row position to its banner index, so a position keeps the same banner when
	 * scrolled away and back.
	 */
	private HashMap<Integer,Integer> PubliCargado=new HashMap<Integer,Integer>();
	private ImageLoader imageLoader;
	
	public void inicizializa(int numTotal, Activity a,WPublicidad publicidad,AQuery list_aq,ImageLoader imageLoader) {
		act = a;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		this.publicidad=publicidad;
		setPositionPublicity(numTotal);
		LoadFavorits();
		this.listAq = list_aq;	
		lista_coches_busqueda=new ArrayList<Coche>();	
		this.imageLoader=imageLoader;
	}

	public int getViewTypeCount_parent() {
		return 2;
	}

	/**
	 * 0 marks an ad row and 1 a car row, matching the two types in getViewTypeCount_parent.
	 */
	public int getItemViewType_parent(int position) {
		return isPublicidad(position) ? 0 : 1;
	}

	
	public View getInfiniteScrollListView(final int position, View convertView, ViewGroup parent,boolean MBusy) {
		
		View row = convertView;
		if(getItemViewType_parent(position) == 0){
			// Only a position seen for the first time advances the rotation. With 3 banners, new
			// ad positions get 0, 1, 2, 0 and so on.
			if(!PubliCargado.containsKey(position)){
				if(IndexPublicidad==publicidad.message.size()-1) IndexPublicidad=0; else IndexPublicidad++;			
				PubliCargado.put(position,IndexPublicidad);
			}
			
			if (convertView == null)
				row = inflater.inflate(R.layout.item_publicidad_busqueda, parent,false);
			
			AQuery aq = listAq.recycle(row);
			imageLoader.displayImage(publicidad.message.get(PubliCargado.get(position)).url_image,
					aq.id(R.id.banner).getImageView(), Constantes.options_publi,animateFirstListener);
			
   		 // Looks up the banner for this position on click and opens its web address.
   		 aq.id(R.id.banner).clicked(new View.OnClickListener() {
 		        public void onClick(View v) {  	 		        		
 		            Datos.openUrlBrowser(publicidad.message.get(PubliCargado.get(position)).url_web,act);
 		        }
 		    });
   		row.setEnabled(false);
			
		}else{		
			
		if (convertView == null)
			row = inflater.inflate(R.layout.busqueda_item, parent,false);
		AQuery aq = listAq.recycle(row);
				
		
		// Car rows index lista_coches_busqueda by the list position itself, so that list needs an
		// entry at every non-ad position. Brand and model are joined with a space, or become "-"
		// when both are blank.
		String Marca_Modelo=lista_coches_busqueda.get(position).brand.name + " " + lista_coches_busqueda.get(position).brand_model.name;
		if(Marca_Modelo.trim().length()==0){
			Marca_Modelo="-";
		}else{
			Marca_Modelo=lista_coches_busqueda.get(position).brand.name + " " + lista_coches_busqueda.get(position).brand_model.name;
		}
		// Empty fuel, kilometres and price, and an empty or null year, each show "-".
		String Fuel;
		if(lista_coches_busqueda.get(position).fuel.name.length()==0){
			Fuel="-";
		}else{
			Fuel=lista_coches_busqueda.get(position).fuel.name;
		}
		String Kilometers;
		if(lista_coches_busqueda.get(position).kilometers.length()==0){
			Kilometers="-";
		}else{
			Kilometers=lista_coches_busqueda.get(position).kilometers;
		}
		String Year;
		if(lista_coches_busqueda.get(position).year==null || lista_coches_busqueda.get(position).year.length()==0){
			Year="-";
		}else{
			Year=lista_coches_busqueda.get(position).year;
		}
		String Precio;
		if(lista_coches_busqueda.get(position).price.length()==0){
			Precio="-";
		}else{
			Precio=lista_coches_busqueda.get(position).price;
		}
		
		 aq.id(R.id.busqueda_marcamodelo).text(Marca_Modelo);
		aq.id(R.id.busqueda_combustible).text(Fuel);
		aq.id(R.id.busqueda_kilometros).text(Kilometers);
		aq.id(R.id.busqueda_any).text(Year);			
		aq.id(R.id.busqueda_precio).text(Precio);
		
		 aq.id(R.id.busqueda_imagen_badge_icon).visibility(View.GONE);
		
		// Only the first image is shown, so lstvehicleimages must be non-empty.
		imageLoader.displayImage(lista_coches_busqueda.get(position).lstvehicleimages.get(0).url,
				aq.id(R.id.busqueda_imagen).getImageView(), Constantes.options_item,animateFirstListener);	
		
		// Logged in, the star is coloured by favourite status. A click passes false to
		// AsyncFavoritsInsert when the car's id is already in lista_fabs_ids and true otherwise,
		// along with the button and this object.
		if(Constantes.getSession().isLoggedIn()){
			 int backgroundimage=getBackgroundFavorite(position);			 
			aq.id(R.id.swipe_button1).backgroundColor(backgroundimage).image(R.drawable.estrella).clicked(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {			
					ImageButton img=(ImageButton) v.findViewById(R.id.swipe_button1);
					if (lista_fabs_ids.contains(lista_coches_busqueda.get(position).id)) {
						 AsyncFavoritsInsert fav = new AsyncFavoritsInsert(act,lista_coches_busqueda.get(position),lista_coches_favoritos,false,img,getAdapter());
						 fav.execute();
					} else {
						 AsyncFavoritsInsert fav = new AsyncFavoritsInsert(act,lista_coches_busqueda.get(position),lista_coches_favoritos,true,img,getAdapter());
						 fav.execute();
					}
				}
			});
		
		}else{
			// Logged out, the star uses the not-selected colour and a click only shows a
			// not-logged-in toast.
			aq.id(R.id.swipe_button1).backgroundColor(act.getResources().getColor(R.color.favs_disalbe_not_selected)).image(R.drawable.estrella).clicked(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					MensajesGenerales.toast(act.getResources().getString(R.string.Error_not_login), act);
				}
			 });	
		}
		
		aq.id(R.id.swipe_button2).backgroundColor(act.getResources().getColor(R.color.item_button_compartir)).image(R.drawable.compartir).clicked(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Shares the car along with the disc cache entry for its first image URL.
				Datos.Shareditem(lista_coches_busqueda.get(position),imageLoader.getDiscCache().get(lista_coches_busqueda.get(position).lstvehicleimages.get(0).url),act);
			}
		});
				
		row.setTag("item");
		}
		return row;
	}
	
	public boolean isPublicidad(int position){	
		boolean encontrado=false;
		for(int i=0;i<PositionPublicidad.size();i++){					
			if(this.PositionPublicidad.get(i).intValue()==position) encontrado=true;			
		}
		return encontrado;
	}
	
	/**
	 * Counts ad positions strictly below position. With ads at 3 and 7, position 8 gives 2 and
	 * position 7 gives 1.
	 */
	public int getIntervalPublicidad(int position){
		int count = 0;
		for(int i=0;i<PositionPublicidad.size();i++){					
			if(this.PositionPublicidad.get(i).intValue()<position) count++;			
		}
		return count;
	}
	
	public List<Integer> getListPositionPublicidad(){		
		return PositionPublicidad;
	}

	public void setbusquedaCoches(List<Coche> lista_coches) {
		this.lista_coches_busqueda = lista_coches;
	}

	public Coche getItem(int position) {
		return lista_coches_busqueda.get(position);
	}
	
	/**
	 * The counter climbs on each ordinary row and resets when an ad is placed. An ad therefore
	 * follows every run of BANNER_LOCATION_SIZE_ROWS_LISTAS rows. With the constant at 3 and 10
	 * rows, ads sit at 3 and 7. At 0, every row is an ad.
	 */
	private List<Integer> setPositionPublicity(int numrows){
		PositionPublicidad=new ArrayList<Integer>();
		int count = 0;
		for(int i=0;i<numrows;i++){					
			if(count==Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS) {count=0;PositionPublicidad.add(i);}else{count++;}
		}
		return PositionPublicidad;
	}


	public AdapterlistBusqueda getAdapter() {
		return this;
	}
	
	/**
	 * Always resets both lists first, so logged-out users have no favourite ids. When logged in,
	 * it copies each favourite's id from the session data. lista_fabs_ids stays a snapshot until
	 * this runs again.
	 */
	public void LoadFavorits() {
		lista_coches_favoritos=new SharedPrefCoche(); 
		lista_fabs_ids=new ArrayList<Integer>();
		if (Constantes.getSession().isLoggedIn()) {
				 lista_coches_favoritos = Constantes.getSession().getFavData();
				for (int i = 0; i < lista_coches_favoritos.favorits.size(); i++) {				
					this.lista_fabs_ids.add(lista_coches_favoritos.favorits.get(i).id);
				}
		}	
	}
	
	
	/**
	 * Returns a resolved colour value, not a resource id.
	 */
	public int getBackgroundFavorite(int position){		
		return this.lista_fabs_ids.contains(lista_coches_busqueda.get(position).id) ? act.getResources().getColor(R.color.item_button_fav_insert) : act.getResources().getColor(R.color.favs_disalbe_not_selected);
	}

}
