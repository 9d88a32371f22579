/*
 * Shows the detail of one vehicle that arrives as JSON in the launching intent, with flags saying
 * which screen opened it. After the root view is set up and the extras are decoded, CargaControles
 * fills the image, price and brand/model views. It starts AsyncDetalleVehiculo to fill the list
 * and contact button, and wires the share and favourite buttons. The session's favourites list is
 * read at creation and again on back; isFavorite matches the vehicle against it by id. The back
 * key returns to the grid, favourites or search screen depending on the flags.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsatra.blockingImageView.BlockingImageView;
import com.dorsania.async.AsyncDetalleVehiculo;
import com.dorsania.async.AsyncFavoritsInsertDetall;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.Datos;
import com.dorsania.controller.Imagenes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.Coche;
import com.dorsania.objects.ItemGallery;
import com.dorsania.objects.SharedPrefCoche;
import com.androidquery.AQuery;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DetalleVehiculos extends BaseSlideMenuActivity  {

	private Activity act;
	private View v;
	/**
	 * Read at creation for isFavorite and read again in onKeyDown, so it may be stale between
	 * those points.
	 */
	private SharedPrefCoche lista_fabs_coches;
	private BlockingImageView not_found;
	private boolean isGrid;
	private boolean isFav;
    private Coche vehicle;
    private ImageLoadingListener animateFirstListener = new Imagenes.AnimateFirstDisplayListener();
    private boolean isCoche;
    private int position;
    private ItemGallery imagenes;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // CargaControles must run last because it needs both the root view and the vehicle decoded
        // by getVariables.
        inicializaPantalla();
      	getVariables();
      	CargaControles();
    }

    private void inicializaPantalla() {
    	lista_fabs_coches = Constantes.getSession().getFavData();   	
    	act = this;
    	v = setrootLayout(R.layout.vehicle_detall);
        not_found =  (BlockingImageView) v.findViewById(R.id.image_not_found);
    }
    
    private void CargaControles(){

    	AQuery aq = new AQuery(this);
    	BlockingImageView img = (BlockingImageView) v.findViewById(R.id.imagen_vehiculo);
    	
    	// Needs at least one entry in lstvehicleimages, because get(0) throws on an empty list;
    	// the first image is the one shown.
    	imageLoader.displayImage(vehicle.lstvehicleimages.get(0).url, img, Constantes.options_item, animateFirstListener); 
    	aq.image(vehicle.lstvehicleimages.get(0).url);
    	
    	TextView text = (TextView) v.findViewById(R.id.precio_vehiculo);
    	text.setText(vehicle.price);  	
    	
    	TextView text2 = (TextView) v.findViewById(R.id.marcamodelo_vehiculo);
    	// Brand and model names are joined with one space, e.g. "A" and "B" give "A B".
    	text2.setText(vehicle.brand.name + " " + vehicle.brand_model.name);
    	
    	ListView list = (ListView) v.findViewById(R.id.list_detalle_vehicle);
    	Button btnContact = (Button) v.findViewById(R.id.buttonContatct);
    	ProgressBar relload = (ProgressBar) v.findViewById(R.id.progressbar_detall);
    	
    	//DOWNLOAD DETALLE DEL VEHICULO DE LA API DORSANIA
    	AsyncDetalleVehiculo async = new AsyncDetalleVehiculo(act, vehicle, imagenes, btnContact, list, relload, img, isCoche, imageLoader, not_found);
    	// The detail download runs off the UI thread, and the views passed in are filled by that
    	// task when it finishes.
    	async.execute();
    	
    	//COMPARTIR
        ImageView compartir = (ImageView)v.findViewById(R.id.swipe_button2_detall);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Shares the vehicle together with the disc cache entry for its first image URL,
            	// the same URL displayed above.
            	Datos.Shareditem(vehicle, imageLoader. getDiscCache().get(vehicle.lstvehicleimages.get(0).url), act);
            } 
        });
    	
        //FAV
        final ImageView shared = (ImageView)v.findViewById(R.id.swipe_button1_detall);
        // The highlight is set only once, from the favourites read at creation; each click hands
        // the same button view to AsyncFavoritsInsertDetall.
        if(isFavorite()) { 
        	shared.setBackgroundColor(act.getResources().getColor(R.color.item_button_fav_insert));
        }
     
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AsyncFavoritsInsertDetall fav = new AsyncFavoritsInsertDetall(act, vehicle, shared);
            	fav.execute();
            } 
        });
        
    }
    
    private void getVariables() {
    	Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    	Bundle bundle = this.getIntent().getExtras(); 
    	isGrid = bundle.getBoolean("isgrid"); 
    	isFav = bundle.getBoolean("isfav"); 
    	// The naming policy maps Java fields to lowercase underscore keys, so fields already
    	// written like brand_model match their JSON keys unchanged. A missing boolean extra reads
    	// as false and a missing position as 0.
    	vehicle = gson.fromJson(bundle.getString("data"), Coche.class);
    	isCoche = bundle.getBoolean("isCoche");
    	position = bundle.getInt("position");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
 	   
 	    if (keyCode == KeyEvent.KEYCODE_BACK)
 	    {
 	    	
 	    	// isGrid is tested first, so when both isgrid and isfav are true the grid screen wins.
 	    	if(isGrid) {
 	    	
 	    		RedireccionActivities.goUltimosCoches(act, false, false);
 	    	
 	    	} else if(isFav) {
 	    		
 	    		// Favourites are reread here so that changes made on this screen decide where back
 	    		// goes.
 	    		lista_fabs_coches = Constantes.getSession().getFavData();
 	    		
 	        	// An empty favourites list shows a toast and goes to the latest cars, instead of
 	        	// opening an empty favourites screen.
 	        	if(lista_fabs_coches.favorits.size() > 0) {
 	        		RedireccionActivities.goFavoritos(act); 			
 	    		} else {
 	    			
 	    			MensajesGenerales.toast(act.getResources().getString(R.string.BV_existens_fav), act);
 	    	    	RedireccionActivities.goUltimosCoches(act, false, false);		
 	    		}

 	    	} else {
 	    		// The search screen gets back isCoche and the list position this screen was opened
 	    		// with.
 	    		RedireccionActivities.goBusqueda(act, null, false, isCoche, position);
 	    	}

 	    }
 	    
 	    // Every key other than back goes on to the default handling.
 	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
 }
 	@Override 
	 protected void onNewIntent(Intent intent) {
		
	   super.onNewIntent(intent);
	   
	   // Requires extras on the new intent. An intent with isgallery true leaves this instance as
	   // it is; any other intent restarts the activity with it.
	   if(!intent.getExtras().getBoolean("isgallery")) {
	    	finish();
	    	startActivity(intent);
	   }
	}   

	/**
	 * Linear scan that returns true on the first favourite whose id equals the vehicle's id, and
	 * false for an empty list.
	 */
	private boolean isFavorite(){
		
		for(int i=0; i<lista_fabs_coches.favorits.size(); i++) { 		
			
			if(lista_fabs_coches.favorits.get(i).id == vehicle.id) {	
				return true;
			}			
		}
		return false;
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
