/*
 * Collects photos for a vehicle being added, keeping each one as a file in the UpImages folder
 * under Constantes.PATH_ON_DONWLOAD, which is emptied each time the screen is created. A grid of
 * slots backed by GridviewAdapterCropImages shows those files. Tapping an empty slot picks a new
 * target file and opens the upload dialog; tapping a filled slot deletes its file.
 * onActivityResult copies or crops into that target file and reloads the grid. The confirm button
 * sends the form values from the intent plus the file names through AsyncAltaVehicle, which on
 * success starts AsyncAltaImagesVehicle with the new vehicle id.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.dorsania.adapter.GridviewAdapterCropImages;
import com.dorsania.async.AsyncAltaImagesVehicle;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.ProcessDialog_custom;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.dinamiccontrols.DinamicControlsDialog;
import com.dorsania.dinamiccontrols.DinamicCropUploadImage;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.MisVehiculos;
import com.dorsania.objects.WSubirCoche;
import com.dorsania.webservice.Json;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

public class DinamicCropImages extends BaseSlideMenuActivity {

	private GridView mGridView;
    private GridviewAdapterCropImages mGridAdapter;
    /**
     * Target file chosen by the last tap on an empty slot; onActivityResult later writes into it,
     * so it is shared state between the two.
     */
    private File mFileTemp;
    private HashMap<String, String[]> values;
    private Activity act;
    private View v;
    private int Category;
    private String equipaments;
    private MisVehiculos miVehiculo;
    /**
     * Stays "-1" until AsyncAltaVehicle succeeds, then holds the id the server returned.
     */
    private String Gid_vehicle = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The extras are read first; inizializarPantalla must run before the grid lookup because
        // it sets v.
        getVariables();
        inizializarPantalla();
        
        mGridView = (GridView) v.findViewById(R.id.gridUploadPhoto);
        // The same adapter is handed to the upload dialog and the image task, and reloadGrid
        // refreshes it from the folder.
        mGridAdapter = new GridviewAdapterCropImages(act, null);
        mGridView.setAdapter(mGridAdapter);
        
        //Cuando hacemos click en un item del grid
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                
            	//CLICK EN UNA CAPSULA VACIA
            	String path = mGridAdapter.getItem(position);
            	
            	// A null item marks an empty slot.
            	if(path == null) {
            		
            		// A random UUID gives each new photo its own file name, so a new photo never
            		// overwrites an existing one.
            		String uuid = UUID.randomUUID().toString();
            		
            		String state = Environment.getExternalStorageState();
            
                	// Without mounted external storage only a toast is shown and no file is
                	// chosen.
                	if (Environment.MEDIA_MOUNTED.equals(state)) {
                    	mFileTemp = new File(Constantes.PATH_ON_DONWLOAD +"UpImages/"+ uuid + ".jpeg");
	                	DinamicControlsDialog.showContentUploadImage(act, mFileTemp, mGridAdapter);
            		} else {
            			MensajesGenerales.toast( act.getResources().getString(R.string.error_sdcard), act);
            		}
            	
            	//CLICK EN UNA CAPSULA LLENA
            	} else {
            		  
                    	String state = Environment.getExternalStorageState();
                    	
                    	if (Environment.MEDIA_MOUNTED.equals(state)) {
                        	// The adapter item is a bare file name, resolved inside the same
                        	// UpImages folder.
                        	mFileTemp = new File(Constantes.PATH_ON_DONWLOAD +"UpImages/" + path);
                        	
            		    	if (mFileTemp.exists()) {
            		    		
            		    		// After the file is deleted, the grid reloads so the slot shows
            		    		// empty again; if the file is already gone, nothing changes.
            		    		mFileTemp.delete();
            		    		mGridAdapter.reloadGrid();
            		    	
            		    	} 
                		
                	    } else {
                			MensajesGenerales.toast( act.getResources().getString(R.string.error_sdcard), act);
                		} 	
            	}

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK is ignored entirely, including the call to super.
        if (resultCode == RESULT_OK) { 
            switch (requestCode) {
                // Request 1 brings a content URI in data; its bytes are copied into mFileTemp
                // before the crop starts.
                case 1:
                    try {

                        // Both streams are closed however the copy ends.
                        try (InputStream inputStream = act.getContentResolver().openInputStream(data.getData());
                                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            DinamicCropUploadImage.copyStream(inputStream, fileOutputStream);
                        }
                        // Cropping starts only after the copy has completed and both streams are
                        // closed.
                        DinamicCropUploadImage.startCropImage();

                    } catch (Exception e) {
                        Log.e("CropImages", "Error while creating temp file", e);
                    }
                    break;
                case 2:
                    try {
                    								
                    	// Request 2 crops without copying, so the image file must already be in
                    	// place.
                    	DinamicCropUploadImage.startCropImage();
                    	
                    } catch (Exception e) {
                        Log.e("CropImages", "Error while creating temp file", e);
                    }
                    
                    break;
                case 3:
                    try {
    
                    	final String path = data.getStringExtra("image-path");

                        // A crop result without image-path returns early and also skips
                        // super.onActivityResult.
                        if (path == null) {
                            return;
                        }
                        
                        // A successful crop only refreshes the grid, which rereads the files in
                        // the folder.
                        mGridAdapter.reloadGrid();

                    } catch (Exception e) {
                        Log.e("CropImages", "Error while creating temp file", e);
                    }
                    break;
            }

            // Reached only for RESULT_OK results that did not return early.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    
    private void inizializarPantalla() {
    	
        act = this;
		v = setrootLayout(R.layout.take_photo);
		final Button btnConfirm = (Button) v.findViewById(R.id.btnSubircoche_cropimage);
		// The label is set in code, replacing any text from the layout.
		btnConfirm.setText("AFEGIR");
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// At least one image file is required; with none, an alert is shown and nothing is
            	// sent.
            	if(mGridAdapter.getNameFiles().length > 0) {      	
	            
	        	    // Mutates the map taken from the intent; each press replaces the UPIMAGES
	        	    // entry with the current file names.
	        	    values.put("UPIMAGES", mGridAdapter.getNameFiles());	        	    
	            	// After a successful upload Gid_vehicle holds the server id, so a later press
	            	// passes that id instead of "-1".
	            	AsyncAltaVehicle asynVehicle = new AsyncAltaVehicle(act, values, Category, equipaments, true, Gid_vehicle);
	            	asynVehicle.execute();
	            	
            	} else {
            		
            		MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.DC_titulo_popup), act.getResources().getString(R.string.DC_contenido_popup), false, false);
            		
            	}

            }      
        }); 
		
    	String state = Environment.getExternalStorageState();

    	if (Environment.MEDIA_MOUNTED.equals(state)) {
    	        
	    	// The folder is emptied on every creation so images left from an earlier visit never
	    	// appear. mkdir creates only this last level.
	    	File folder = new File(Constantes.PATH_ON_DONWLOAD + "UpImages/");

	    	
	    	if(!folder.exists())
	    		folder.mkdir();
	    	else {    	   
	    		
	    		DinamicCropImages.this.recursiveDelete(folder);
	    		folder.mkdir();
	    	}
	    	   
    	} else {
			MensajesGenerales.toast( act.getResources().getString(R.string.error_sdcard), act);
		}

		
    }
    
    /**
     * Depth-first: children are deleted before their directory, since a non-empty directory cannot
     * be deleted.
     */
    private void recursiveDelete(File fileOrDirectory) {

        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                recursiveDelete(child);

        fileOrDirectory.delete();

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
 	   
 	    if (keyCode == KeyEvent.KEYCODE_BACK)
 	    {
 	    	// Back returns to the equipment screen with the same category and vehicle it was
 	    	// opened with.
 	    	RedireccionActivities.goDinamicEquipamentsVehicles(act, Category, null, miVehiculo);
 	    	
 	    }
 	    
 	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
 }
    
    private void getVariables(){ 
    	Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    	Bundle bundle = this.getIntent().getExtras(); 
    	Category = bundle.getInt("CATEGORY");
    	// The unchecked cast requires the values extra to be a HashMap of String to String arrays.
    	values = (HashMap<String, String[]>) this.getIntent().getSerializableExtra("values");
    	equipaments = bundle.getString("equipaments");
    	miVehiculo = gson.fromJson(bundle.getString("data"), MisVehiculos.class);
    	
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only asks the runtime to collect; it does not force a collection.
		System.gc();
	}
	
	/**
	 * Not static, so it reads mGridAdapter and writes the outer Gid_vehicle and miVehiculo after
	 * success.
	 */
	public class AsyncAltaVehicle extends AsyncTask<Void, Integer, Boolean> {
  	   
		private Activity act;
		private HashMap<String, String[]> values;
		private int category;
		private String equipaments;
		private ProcessDialog_custom progressDialog;
		private WSubirCoche web;
		private boolean addOrUpdate;
		private String id_vehicle;
		
			public AsyncAltaVehicle(Activity act, HashMap<String, String[]> values, int category, String equipaments, boolean addOrUpdate, String id_vehicle) {
			
				this.act = act;
				this.values = values;
				this.category = category;
				this.equipaments = equipaments;
				this.addOrUpdate = addOrUpdate;
				this.id_vehicle = id_vehicle;
				// The progress dialog opens as soon as the task is built, on the UI thread. On
				// failure it is closed here; on success it is handed to the image upload task.
				progressDialog = ProcessDialog_custom.show(act, "", act.getResources().getString(R.string.PujantVehicle));
		  }
		    	    
		  @Override
		  protected void onPreExecute() {}
		    
			  @Override
			  protected Boolean doInBackground(Void... params) {
				
				  try{	  
					 	// Double quotes in equipaments become single quotes before sending, e.g.
					 	// {"a":1} becomes {'a':1}.
					 	web = Json.setUploadVehicle(act.getContentResolver(), act, values, category, equipaments.replace("\"", "'"), addOrUpdate, id_vehicle);
					 	
					 	// A null response, success set to false, or any exception all end as
					 	// false, so onPostExecute never reads web in those cases.
					 	if(web == null) {
		            		return false;
		            	}
					 	
					 	if(!web.success) {
		            		return false;
		            	}	  
				  } catch(Exception E){	        
					  return false;
				  }
			        
			        return true;  
			  }
			    
			  @Override
			  protected void onProgressUpdate(Integer... values) {			
				 
			  }
			    
			  @Override
			  protected void onPostExecute(Boolean result) {
				  
				  if(result) {		
					                         
					// The id arrives as a string and is kept both as text and as an int, e.g. "42"
					// gives 42; a non-numeric id would make parseInt throw.
					Gid_vehicle = web.message.vehicle_id;
					
					miVehiculo.vehicle_id = Integer.parseInt(web.message.vehicle_id);
					
  				    //SUBIR LA IMATGE DE PERFIL DEL VEHICULO DE LA GALERIA
	  				AsyncAltaImagesVehicle asyncImages = new AsyncAltaImagesVehicle(act, values, Gid_vehicle, progressDialog, mGridAdapter.getImageMaster(), mGridAdapter.getImageMasterId(), mGridAdapter.getidsImages(), null, true, miVehiculo);
					// The image upload gets the same progress dialog plus the adapter's master
					// image, its id and the list of image ids.
					asyncImages.execute();

				  } else {

					  // On failure the dialog is closed and an alert is shown; Gid_vehicle keeps
					  // its previous value.
					  progressDialog.dismiss();
					  MensajesGenerales.showAlertDialog(act, act.getResources().getString(R.string.DC_titulo_popup_vehicle), act.getResources().getString(R.string.DC_contenido_popup_vehicle), false, false);
				  }
				   
			  }
			 
			  @Override
			  protected void onCancelled() {} 
			
  	 }
}
