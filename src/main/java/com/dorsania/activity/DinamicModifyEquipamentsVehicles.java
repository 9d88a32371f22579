/*
 * Edits the equipment fields of an existing vehicle in an expandable list, preloading the
 * equipment already saved on it. The field definitions come from
 * Constantes.json_controls.message.lstequipments, and DinamicRunControls keeps each row's wheel
 * selection as the user makes choices. Once validation passes, the next button writes the
 * selections back into miVehiculo and sends the selected fields as JSON, with the category and
 * values, to the image edit screen. If validation fails, an alert is shown instead, and the back
 * key returns to the vehicle edit screen.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.adapter.AdapterlistDinamicFields;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.dinamiccontrols.DinamicRunControls;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.DinamicFieldsUpload;
import com.dorsania.objects.MisVehiculos;
import com.dorsania.slideexpandible.ActionSlideExpandableListView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

public class DinamicModifyEquipamentsVehicles  extends BaseSlideMenuActivity{
	private Activity act;
	private View v;
	private int Category;
	private HashMap<String, String[]> values;
	private DinamicRunControls controlsEquipaments;
	private MisVehiculos miVehiculo;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	 
        getVariables();
        inizializarPantalla();
        // An empty saved list is treated like a missing one, so only a non-empty
        // miVehiculo.lstequipments is handed to the controls as preset values.
        controlsEquipaments = new DinamicRunControls(Category,Constantes.json_controls.message.lstequipments,(miVehiculo.lstequipments != null && miVehiculo.lstequipments.size() !=0) ? miVehiculo.lstequipments:null);
        // Needs v, so it must run after inizializarPantalla.
        inicializaLista(v,controlsEquipaments);
        ((Button) v.findViewById(R.id.btnSubircoche_equipament)).setText("SEG\u00dcENT");
        ((Button) v.findViewById(R.id.btnSubircoche_equipament)).setOnClickListener(new View.OnClickListener() {			 
			@Override
			public void onClick(View v) {
				if(controlsEquipaments.validationFields()){
					//recuperamos los valores seleccionados
					miVehiculo.lstequipments = controlsEquipaments.getparamsMivehicle();
					List<DinamicFieldsUpload> news_values =controlsEquipaments.getEquipaments();
					// The selected fields are serialized with a default Gson, not the
					// underscore-naming one used to read miVehiculo.
					RedireccionActivities.goCropImagesModify(act,Category,values,new Gson().toJson(news_values),miVehiculo);
				}else{
					MensajesGenerales.showAlertDialog( act,act.getResources().getString(R.string.DC_titulo_popup_mod_validation),
							act.getResources().getString(R.string.DC_contenido_popup_validation),false,false);
				}
			}
		});
	}
	
	/*************
	 * Inicializa Pantalla
	 */
	private void inizializarPantalla(){
		act = this;
		v = setrootLayout(R.layout.equipaments);
		
	}
	/**********
	 * Inicializa Lista
	 */
	private void inicializaLista(View viewContent,final DinamicRunControls controls){
		// Stored positions are cleared before the list is bound to these controls.
		controls.clearPositionsItems();
		ActionSlideExpandableListView list = (ActionSlideExpandableListView) viewContent.findViewById(R.id.list);
		list.setPOSICION_GRUPOS(controls.getPositionGrups());
    	controls.setListView(list);
    	controls.getListView().setAdapter(new AdapterlistDinamicFields(act,controls));
    	 ((ActionSlideExpandableListView)controls.getListView()).setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
	            @Override
	            public void onClick(View listView, View buttonview, int position) {
	              	// Only taps on the select button act; any other button in the row does
	              	// nothing.
	              	if(buttonview.getId() == R.id.button_selected){
	              		WheelViewSimpleWhite w = (WheelViewSimpleWhite)listView.findViewById(R.id.wheel);
	              		TextView text1 = (TextView) listView.findViewById(R.id.textselected);
	              		
	              		// The wheel position is stored first, so the text, the required marker and
	              		// the child reload below all read the new selection.
	              		controls.setPositionWheel(position, w.getCurrentItem());
	              		 text1.setText(controls.getTextFromWheel(position,w.getCurrentItem()));
	              		    // The required marker is hidden for any id other than -1 and shown
	              		    // again for -1.
	              		    if(controls.getIdFromWheel(position, w.getCurrentItem())!= -1){
	              		    	controls.setOnChangeVisibilityImageRequired(position,View.GONE);
	              		    }else{
	              		    	controls.setOnChangeVisibilityImageRequired(position,View.VISIBLE);
	              		    }
	              		    
	              		    int indexChildren = controls.getChildren(position);
	              		    // Only rows that report a dependent list, meaning an index other than
	              		    // -1, reload it with the chosen id.
	              		    if (indexChildren!=-1 ){
	              		    	controls.reloadListChildren(indexChildren,controls.getIdFromWheel(position,w.getCurrentItem()));
	              		    }
	              		    controls.reloadImage(position);
		              		// The row collapses once the choice has been applied.
		              		controls.listCollapse(position);
	              	}
	            }
	        }, R.id.button_selected);
	}  

	private void getVariables() {
		Bundle bundle = getIntent().getExtras();
		Category = bundle.getInt("CATEGORY");
		// The values extra is cast unchecked to a map of string arrays.
		values = (HashMap<String, String[]>) getIntent().getSerializableExtra("values");
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		// JSON keys are matched to MisVehiculos fields through the lower-case-with-underscores
		// naming policy.
		miVehiculo = gson.fromJson(bundle.getString("data"), MisVehiculos.class);
	}
	@Override
	protected void onNewIntent(Intent in) {
		// The new intent is not stored with setIntent, so getIntent still returns the one that
		// created the screen.
		super.onNewIntent(in);		
	}
	
	@Override
	public boolean onKeyDown(int pKeycode, KeyEvent pEvent) {
		// Key Back
		if (pKeycode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the vehicle edit screen with the current miVehiculo. Every other key
			// goes on to the default handling.
			RedireccionActivities.goDinamicModifiVehicle(act,miVehiculo);
		}
		// Returning true marks the back key as handled, so the base class never gets it.
		return pKeycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(pKeycode, pEvent);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();	    
	} 
}
