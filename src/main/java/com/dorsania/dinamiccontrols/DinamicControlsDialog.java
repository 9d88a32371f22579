/*
 * Builds two popups for the dynamic form: a full-screen list for choosing several check values of
 * one control, and a chooser that starts a camera or gallery image pick. Both create a
 * translucent, title-less, cancelable Dialog, wire listeners to views in a layout resource and
 * show it. Results leave the dialogs only through those listeners.
 */
package com.dorsania.dinamiccontrols;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorsania.activity.R;
import com.dorsania.adapter.AdapterCheckValues;
import com.dorsania.adapter.GridviewAdapterCropImages;

import java.io.File;

public class DinamicControlsDialog {

	/**
	 * Reads the control's option labels and current flags and shows them through
	 * AdapterCheckValues, and each tap flips a flag in the adapter. Only the accept button copies
	 * the flags back with controls.setSelectedsChecks, so dismissing the dialog any other way
	 * makes no such call.
	 */
	public static void showCheckList(final Activity act,final int position,final  DinamicRunControls controls) {		
		final String[] values = controls.getValuesCheck(position);
		final Boolean[] selecteds = controls.getSelectedsChecks(position);
		final Dialog customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(true);
		customDialog.setContentView(R.layout.popup_trans_button);
		customDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		customDialog.getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
		LinearLayout content_popup = (LinearLayout) customDialog.findViewById( R.id.content_popup );
		final ListView list = (ListView) content_popup.findViewById(R.id.list_check_values);
		final AdapterCheckValues adapter = new AdapterCheckValues(act,values,selecteds);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
				// Here position is the tapped row, shadowing the control position; the tick image
				// is swapped in step with the adapter flag so the row matches its new state.
				if(adapter.getSelectedsChecks(position)){
					((ImageView) v.findViewById(R.id.requiredfield)).setImageResource(R.drawable.tickoff);
					adapter.setSelectedsChecks(position,false);					
				}else{
					((ImageView)v.findViewById(R.id.requiredfield)).setImageResource(R.drawable.tickon);
					adapter.setSelectedsChecks(position,true);					
				}
				
			}
		});
		Button acept = (Button) customDialog.findViewById(R.id.aceptar);
		acept.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				controls.setSelectedsChecks(position,adapter.getSelectedsChecks());				
				customDialog.dismiss();
			}
		});
				
		customDialog.show();
	}
	
	public static void showContentUploadImage(final Activity act,final File mFileTemp, final GridviewAdapterCropImages mGridAdapter) {
		final Dialog customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(true);
		customDialog.setContentView(R.layout.popup_selected);
		// One cropper, built on mFileTemp, serves both the camera and gallery options.
		final DinamicCropUploadImage croped = new DinamicCropUploadImage(mFileTemp,act);
		// camera action
		LinearLayout picked_camera = (LinearLayout) customDialog.findViewById(R.id.picked_camera);
		picked_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The popup is dismissed as soon as the pick is started, so each option is used at
				// most once per dialog.
				croped.takePicture();
				customDialog.dismiss();
			}

		});

		// Gallery action
		LinearLayout picked_gallery = (LinearLayout) customDialog.findViewById(R.id.picked_gallery);
		picked_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				croped.openGallery();							
				customDialog.dismiss();
			}
		});
		customDialog.show();
		
	}
	
}
