/*
 * Builds rows for an endless search list of favourite cars, with advertising banners mixed in at
 * fixed intervals. inicizializa must run first: it stores the collaborators and computes which
 * positions hold ads. setbusquedaCoches must supply the car list before any car row is drawn.
 * getInfiniteScrollListView picks the ad or car layout per position, rotates through the banner
 * messages and remembers which banner each ad position got. Car rows carry swipe buttons that
 * either delete the favourite, locally and through an async task, or share it.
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
import com.dorsania.async.AsyncFavoritsDelete;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.Datos;
import com.dorsania.controller.Imagenes;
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
public class AdapterlistFavorits {  //Clase para componer coches y publicidad
	
	private LayoutInflater inflater=null;
    private List<Coche> lista_coches_busqueda;
    private Activity act;
    private AQuery listAq;
	private SharedPrefCoche lista_coches_favoritos;
	private ImageLoader imageLoader;
	 private WPublicidad publicidad;
	 private List<Integer> PositionPublicidad;
	 /**
	  * Index of the banner handed out last; it starts at -1 so the first ad gets banner 0.
	  */
	 private int IndexPublicidad=-1;
	 /**
	  * Maps an ad position to its banner index, so scrolling back shows the same banner.
	  */
	 private HashMap<Integer, Integer> PubliCargado= new HashMap<Integer, Integer>();
	 private BusquedaScrollAdapter demoListAdapter;
	 private ImageLoadingListener     animateFirstListener = new Imagenes.AnimateFirstDisplayListener();

	 
	public void inicizializa(int numTotal,Activity a,WPublicidad publicidad,AQuery listAq,SharedPrefCoche lista_coches_favoritos, BusquedaScrollAdapter adaptador,ImageLoader imageLoader) {
		act=a;
		 inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 this.publicidad=publicidad;
		 setPositionPublicity(numTotal);
		 this.listAq = listAq;
		 this.lista_coches_favoritos=lista_coches_favoritos;
		 demoListAdapter=adaptador;
		 this.imageLoader=imageLoader;
		 
	}
	
	/**
	 * Two types: 0 for ads and 1 for cars, matching getItemViewType_parent.
	 */
	public int getViewTypeCount_parent() {
	    return 2; 
	}

	public int getItemViewType_parent(int position) {
		int viewtipo=1;
		 if(isPublicidad(position)) {
			 viewtipo=0;
		 }
	    	return viewtipo;
	}
	
    public View getInfiniteScrollListView(final int position,View vi,ViewGroup parent,boolean MBusy) {
        View view=vi;
    	int viewtipo= getItemViewType_parent(position);
       
    	
        if(viewtipo == 0) { //Anuncio Publicidad
        	
        	// Banners are assigned on first display and cycle. With 3 messages, successive new ad
        	// positions get 0, 1, 2, 0 and so on.
        	if(!PubliCargado.containsKey(position)) {       		
        		if(IndexPublicidad==publicidad.message.size()-1) {
        			IndexPublicidad=0;
        		} else {
        			IndexPublicidad++;
        		}
        		PubliCargado.put(position, IndexPublicidad);
        	}
        	
        	
        	
        	// A non-null vi is reused as it is, relying on it having the ad layout because it
        	// shares view type 0.
        	if(vi==null) {
            	 view = inflater.inflate(R.layout.item_publicidad_busqueda, parent, false);
            }
            final AQuery aq = listAq.recycle(view);
            imageLoader.displayImage(publicidad.message.get(PubliCargado.get(position)).url_image,aq.id(R.id.banner).getImageView(), Constantes.options_publi, animateFirstListener);
            aq.id(R.id.banner).clicked(new View.OnClickListener() {
            	public void onClick (View v) {
            		Datos.openUrlBrowser(publicidad.message.get(PubliCargado.get(position)).url_web,act);
            	}
            });
            
           
            // Disables the ad row itself; the banner keeps its own click listener.
            view.setEnabled(false);
        	
        
        
        } else { //Coche List
            if(vi==null) {
	            	 view = inflater.inflate(R.layout.busqueda_item, parent, false);
            }
            final AQuery aq = listAq.recycle(view);

            // Uses the first vehicle image, so each car needs at least one; get(0) throws on an
            // empty list.
            imageLoader.displayImage(lista_coches_busqueda.get(position).lstvehicleimages.get(0).url, aq.id(R.id.busqueda_imagen).getImageView(), Constantes.options_item, animateFirstListener);

            aq.id(R.id.busqueda_marcamodelo).text(lista_coches_busqueda.get(position).brand.name + " " + lista_coches_busqueda.get(position).brand_model.name);
            aq.id(R.id.busqueda_combustible).text(lista_coches_busqueda.get(position).fuel.name);
            aq.id(R.id.busqueda_kilometros).text(lista_coches_busqueda.get(position).kilometers);
            aq.id(R.id.busqueda_any).text(lista_coches_busqueda.get(position).year);
            aq.id(R.id.busqueda_precio).text(lista_coches_busqueda.get(position).price);

            if(lista_coches_busqueda.get(position).isbadgeicon==true) {
            	aq.id(R.id.busqueda_imagen_badge_icon).visibility(View.VISIBLE);
            } else {
            	aq.id(R.id.busqueda_imagen_badge_icon).visibility(View.GONE);	
            }

        // Swipe Item
        //Button1 Borrar
            aq.id(R.id.swipe_button1).backgroundColor(act.getResources().getColor(R.color.item_button_fav_borrar)).image(R.drawable.papelera).clicked(new View.OnClickListener() {
            
				public void onClick(View v) {	
					//Borrar De la lista
	                for(int i=0; i < lista_coches_favoritos.favorits.size(); i++ ) {
	                	if(lista_coches_favoritos.favorits.get(i).id == lista_coches_busqueda.get(position).id) {
	                		lista_coches_favoritos.favorits.remove(i--);
	                	} 	       		   
	            	}
	                
	                // After the local removal, the async task receives the car id, the updated
	                // favourites and the list adapter.
	                AsyncFavoritsDelete fav= new AsyncFavoritsDelete(act, lista_coches_busqueda.get(position).id, lista_coches_favoritos,demoListAdapter);
	                    fav.execute();

				}
        	});
        
        //Button2 Compartir
            aq.id(R.id.swipe_button2).backgroundColor(act.getResources().getColor(R.color.item_button_compartir)).image(R.drawable.compartir).clicked(new View.OnClickListener() {
                    
                @Override
                public void onClick(View v) {
                	// Shares the car together with the cached file for its first image, looked up
                	// in the image loader's disc cache.
                	Datos.Shareditem(lista_coches_busqueda.get(position), imageLoader.getDiscCache().get(lista_coches_busqueda.get(position).lstvehicleimages.get(0).url), act);
                    
                }
            });
           
            
            // Marks car rows; ad rows get no tag here.
            view.setTag("item");
        }
        

       return view;
    }

	/**
	 * Scans every ad position with no early exit, so the cost grows with the number of ads.
	 */
	public boolean isPublicidad(int position) {
		 boolean encontrado=false;
		 for(int i=0;i<PositionPublicidad.size();i++) {
				if(PositionPublicidad.get(i)==position) {
					encontrado=true;	
				}
			}
		
		return encontrado;
	}
	
	/**
	 * Counts ad positions strictly before dato. With ads at 3 and 7, dato 7 gives 1 and dato 8
	 * gives 2.
	 */
	public int getIntervalPublicidad(int dato) {
		int IntervalPubli=0;
		
		for(int i=0;i<PositionPublicidad.size();i++) {
			if(PositionPublicidad.get(i)<dato) {
				IntervalPubli++;
			}
		}
		return IntervalPubli;
	}
	public List<Integer> getListPositionPublicidad() {
	    return PositionPublicidad;
	}
	public void setbusquedaCoches(List<Coche> lista_coches) {
		    this.lista_coches_busqueda=lista_coches;
	}

	public Coche getItem(int position) {
		return lista_coches_busqueda.get(position);
	}
	/**
	 * Walks numrows positions with a counter that resets when it reaches
	 * BANNER_LOCATION_SIZE_ROWS_LISTAS, marking that index as an ad. If the constant were 3, ads
	 * would land at 3, 7, 11 and so on: three car rows, then one ad. A constant of 0 marks every
	 * index.
	 */
	private List<Integer> setPositionPublicity(int numrows) { //Nos dice posicion Listar donde spawnea la Publicidad
		
		PositionPublicidad= new ArrayList<Integer>();
		
	    int segon = 0;
		for(int index=0; index< numrows;index++) {
		
			if(Constantes.BANNER_LOCATION_SIZE_ROWS_LISTAS==segon) {
				segon=0;
				PositionPublicidad.add(index);
			} else {
				segon++;
			}

		
		}

	    return PositionPublicidad;
	}

    
}
