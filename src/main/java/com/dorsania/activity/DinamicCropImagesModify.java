/*
 * Lets the user edit the photos of an existing vehicle and then resend the vehicle with them. On
 * create it reads the category, field values, equipment JSON and vehicle from the intent, builds
 * the screen, empties and recreates the UpImages folder, and downloads the vehicle's current
 * images in the background; the grid is built only after that. Grid taps either add an image
 * through a dialog or delete an existing file, and onActivityResult copies and crops picked images
 * into the file held in mFileTemp. The confirm button uploads the vehicle data first and, only on
 * success, hands the grid's images and the same progress dialog to a second upload task.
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
import com.dorsania.controller.Imagenes;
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

public class DinamicCropImagesModify extends BaseSlideMenuActivity {
	
	private Activity act;
	private View v;
	private GridviewAdapterCropImages mGridAdapter;
	/**
	 * Target file of the latest grid tap: the click listener sets it and onActivityResult writes
	 * the picked image into it, so the two must refer to the same tap.
	 */
	private File mFileTemp;
	private int Category;
	private String equipaments;
	/**
	 * Field values received from the previous screen; the confirm button adds the UPIMAGES entry
	 * to this same map before uploading.
	 */
	private HashMap<String, String[]> values;
	private MisVehiculos miVehiculo;
	private GridView mGridView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	 
        // Order matters: getVariables fills miVehiculo and the intent values, inizializarPantalla
        // sets act and v, and SaveImagesVehicle needs both.
        getVariables();
        inizializarPantalla();
        SaveImagesVehicle();
    }
	/**************
	 * Incializa la pantalla de la grid
	 */
	private void inicializaGrid(){
		mGridView = (GridView) v.findViewById(R.id.gridUploadPhoto);
		// The adapter starts from the vehicle's current image list and is created only once the
		// download task has finished.
		mGridAdapter = new GridviewAdapterCropImages(act,miVehiculo.lstvehicleimages);
	    mGridView.setAdapter(mGridAdapter);  
	    
	    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
	           String path = mGridAdapter.getItem(position);
	           // A null item is a free slot, so tapping it starts adding a new image, while
	           // tapping a filled slot deletes that slot's file.
	           if(path == null){
	        	   // A random UUID names the new file, so each added image gets its own name, e.g.
	        	   // UpImages/<uuid>.jpeg.
	        	   String NomImagen = UUID.randomUUID().toString();
	        	   String state = Environment.getExternalStorageState();
	               if (!Environment.MEDIA_MOUNTED.equals(state)) {
	                   MensajesGenerales.toast(act.getResources().getString(R.string.error_sdcard), act);
	               } else {
	                   mFileTemp = new File(Constantes.PATH_ON_DONWLOAD+"UpImages/"+NomImagen+".jpeg");
	                   DinamicControlsDialog.showContentUploadImage(act, mFileTemp,mGridAdapter);          
	               }	        	   
	           }else{
	        	   String state = Environment.getExternalStorageState();
	               if (!Environment.MEDIA_MOUNTED.equals(state)) {
	                   MensajesGenerales.toast(act.getResources().getString(R.string.error_sdcard), act);
	               } else {
	                   mFileTemp = new File(Constantes.PATH_ON_DONWLOAD+"UpImages"+ "/" + path);
	        	  
	                   // The grid is reloaded only when a file was there to delete; if the file is
	                   // missing, nothing changes.
	                   if (mFileTemp.exists()) {
	                	   mFileTemp.delete();
	                       mGridAdapter.reloadGrid();
	                   }
	               }
	           }
	        }
	    });
	}
	
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns before super.onActivityResult is reached.
        if(resultCode != RESULT_OK) return;

        switch (requestCode) {

            // imagen elegida: se copia al fichero temporal y se recorta
            case 1:
                try {
                    // mFileTemp is the file chosen by the last grid tap. The picked content is
                    // copied into it before cropping; both streams are closed however it ends.
                    try (InputStream in = act.getContentResolver().openInputStream(data.getData());
                            FileOutputStream out = new FileOutputStream(mFileTemp)) {
                        DinamicCropUploadImage.copyStream(in, out);
                    }
                    DinamicCropUploadImage.startCropImage();
                } catch (Exception e) {
                    Log.e("CropImages", "Error while creating temp file", e);
                }
                break;

            case 2:
                // Request 2 goes straight to cropping, with no copy into mFileTemp first.
                DinamicCropUploadImage.startCropImage();
                break;

            // resultado del recorte
            case 3:
                try {
                    String crop = data.getStringExtra("image-path");
                    // A missing image-path extra returns early, so neither the grid nor
                    // super.onActivityResult is touched.
                    if (crop != null) {
                    	mGridAdapter.reloadGrid();
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    Log.e("CropImages", "Error while creating temp file", e);
                }
                break;
        }
	    super.onActivityResult(requestCode, resultCode, data);
    }	
	
	/***********************
	 * incializa la pantalla principal
	 */
	private void inizializarPantalla(){
		act = this;
		v = setrootLayout(R.layout.take_photo);
		Button btnConfirm = (Button) v.findViewById(R.id.btnSubircoche_cropimage);
		btnConfirm.setText("AFEGIR");
		//listener del boton para guardar la imagen (upload image)	
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload runs only when the adapter lists at least one file name; with none,
				// an alert is shown and nothing is sent.
				if (mGridAdapter.getNameFiles().length > 0) {					
					values.put("UPIMAGES", mGridAdapter.getNameFiles());
					// Passes true as addOrUpdate and the vehicle id as text, together with the
					// shared values map that now holds UPIMAGES.
					AsyncAltaVehicle asynVehicle = new   AsyncAltaVehicle(act,values, Category,equipaments, true, String.valueOf(miVehiculo.vehicle_id));
					asynVehicle.execute();
				} else {
					MensajesGenerales.showAlertDialog(
									act,
									act.getResources()
											.getString(
													R.string.DC_titulo_popup),
									act.getResources()
											.getString(
													R.string.DC_contenido_popup),
									false, false);
				}
			}
		});
	}
	
	public void SaveImagesVehicle() {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			MensajesGenerales.toast(act.getResources().getString(R.string.error_sdcard),act);
		} else {
			// eliminamos las imagenes grandes que ya no sirven
			File folder = new File(Constantes.PATH_ON_DONWLOAD + "UpImages"+ "/");
			// An existing folder is deleted with all its contents and made again, so files from an
			// earlier visit are gone before the downloads start.
			if (!folder.exists()) {
				folder.mkdir();
			} else {
				recursiveDelete(folder);
				folder.mkdir();
			}
			// The grid is built in this task's onPostExecute rather than here, so the adapter
			// exists only after the downloads end.
			AsyncImatges asynimages = new AsyncImatges(act);
			asynimages.execute();
		}
	}
	
	/**
	 * Downloads the vehicle's current images behind a progress dialog, then builds the grid on
	 * success or shows an alert on failure.
	 */
	public class AsyncImatges extends AsyncTask<Void, Integer, Boolean> {
		private Activity act;
		private ProcessDialog_custom progressDialog;
		
		public AsyncImatges(Activity act) {
			this.act = act;
			// The dialog appears as soon as the task is constructed, before execute, and the user
			// cannot cancel it.
			progressDialog = ProcessDialog_custom.show(act,"",
					act.getResources().getString(R.string.T_imagenes_crop));
			progressDialog.setCancelable(false);
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Image i is saved as image_i.jpeg, e.g. the third one as image_2.jpeg; the first
				// exception ends the loop and makes the task return false.
				for (int i = 0; i < miVehiculo.lstvehicleimages.size(); i++) {
					// guardem les imatges
					Imagenes.DownloadFromUrl(
							miVehiculo.lstvehicleimages.get(i).url, "image_"
									+ i + ".jpeg");
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	
		@Override
		protected void onProgressUpdate(Integer... progress) {
	
		}
	
		@Override
		protected void onPreExecute() {
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				inicializaGrid();
			} else
				MensajesGenerales
						.showAlertDialog(
								act,
								act.getResources()
										.getString(
												R.string.DC_contenido_popup_image),
								act.getResources()
										.getString(
												R.string.DC_titulo_popup_mod_image),
								false, true);
		}
	
		@Override
		protected void onCancelled() {
			// On cancel the user is sent back to the equipment edit screen with the current values
			// and vehicle.
			RedireccionActivities.goDinamicModifyEquipamentsVehicles(act,Category, values,miVehiculo, true);
		}
	
	}

	/****************************
	 * Eliminamos los directorios que ya no usamos
	 * @param fileOrDirectory
	 */
	private void recursiveDelete(File fileOrDirectory) {
		// Children are deleted first because File.delete removes a directory only when it is
		// empty.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				recursiveDelete(child);
		fileOrDirectory.delete();
	}
	/**
	 * Uploads the vehicle data in the background, then on success starts the image upload task.
	 */
	public class AsyncAltaVehicle extends AsyncTask<Void, Integer,Boolean>{
		private int category;
		private HashMap<String,String[]> values;
		private String equipaments;
		private Activity act;
		private WSubirCoche web;
		private ProcessDialog_custom progressDialog;
		private boolean addOrUpdate;
		private String id_vehicle;
		
		
		
		public AsyncAltaVehicle(Activity act,HashMap<String,String[]> values,int category,String equipaments,boolean addOrUpdate,String id_vehicle) {
			this.act = act;
			this.values=values;
			this.category=category;
			this.equipaments=equipaments;
			this.addOrUpdate = addOrUpdate;
			this.id_vehicle = id_vehicle;
			progressDialog = ProcessDialog_custom.show(act,"",act.getResources().getString(R.string.PujantVehicle));
		}
		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				web = Json.setUploadVehicle(act.getContentResolver(),act, values, category,
						equipaments.replace("\"", "'"), addOrUpdate, id_vehicle);
				// A null reply, a reply whose success is false, or any exception all make the task
				// report failure.
				if (web == null) {
					return false;
				}
				if (!web.success) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}
				@Override
		protected void onProgressUpdate(Integer... progress) {
	
		}
	
		@Override
		protected void onPreExecute() {
	
		}
	
		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// The progress dialog is not dismissed here; it is passed on to the image task
				// together with the grid's master image, its id, the image ids and the vehicle's
				// image list.
				AsyncAltaImagesVehicle asyncImages = new AsyncAltaImagesVehicle(act,values,String.valueOf(miVehiculo.vehicle_id),
						 progressDialog,mGridAdapter.getImageMaster(),
						 mGridAdapter.getImageMasterId(),
						 mGridAdapter.getidsImages(),miVehiculo.lstvehicleimages,false,miVehiculo);
				asyncImages.execute();
			}else{  
			   // On failure the dialog is closed here, since no further task takes it over.
			   progressDialog.dismiss();
			   MensajesGenerales.showAlertDialog(act,act.getResources().getString(R.string.DC_titulo_popup_mod_vehicle),act.getResources().getString(R.string.DC_contenido_popup_vehicle),false,false);			
			}
		}
	
		@Override
		protected void onCancelled() {
			
		}
	}
	@Override
	public boolean onKeyDown(int pKeycode, KeyEvent pEvent) {
		// Key Back
		if (pKeycode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the equipment screen with null values. Every other key goes on to
			// the default handling.
			RedireccionActivities.goDinamicModifyEquipamentsVehicles(act, Category, null,miVehiculo,true);
		}
		// Returning true marks the back key as handled, so the base class never gets it.
		return pKeycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(pKeycode, pEvent);
	}

	private void getVariables() {
		Bundle bundle = getIntent().getExtras();
		Category = bundle.getInt("CATEGORY");
		// The values extra is cast unchecked to a map of string arrays.
		values = (HashMap<String, String[]>) getIntent().getSerializableExtra("values");
		equipaments = bundle.getString("equipaments");
		// JSON keys are matched to MisVehiculos fields through the lower-case-with-underscores
		// naming policy.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		miVehiculo = gson.fromJson(bundle.getString("data"), MisVehiculos.class);
	}  
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the VM to collect garbage after teardown; the VM may ignore the request.
        System.gc();
    }
}
