/*
 * Connects the list UI to the position-keyed state inherited from DinamicControls. Views register
 * their widgets here by position (wheels, text views, toggles), and user input is written back
 * into the shared maps. The same maps are then read in three ways: validationFields checks the
 * mandatory entries, getKeys builds a map from node id to values, and getEquipaments and
 * getparamsMivehicle build the upload and vehicle lists. List items are loaded lazily by
 * cargaLista and stay cached in items_list until clearPositionsItems empties them.
 */
package com.dorsania.dinamiccontrols;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.activity.R;
import com.dorsania.adapter.ItemWheelAdapter;
import com.dorsania.objects.ChildSelected;
import com.dorsania.objects.DinamicFieldsUpload;
import com.dorsania.objects.DinamicValuesUpload;
import com.dorsania.objects.SelectedControls;
import com.dorsania.slideexpandible.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DinamicRunControls extends DinamicRunControlsMotor {

		public DinamicRunControls(int category,
				List<DinamicFieldsUpload> equipments,
				List<SelectedControls> mivehicle) {
			super(category,equipments,mivehicle);			
		}
		
		
		public int[] getPositionGrups(){
			return getPosicionGrupos();
		}
		public void setListView(ListView listview){
			this.listview=listview;
		}
		public ListView getListView(){
			return this.listview;
		}
		/**
		 * The list view given to setListView must be an ActionSlideExpandableListView, or this
		 * cast throws ClassCastException.
		 */
		public void listCollapse(int position) {
			View vChild = getViewByPosition(position);			
			((ActionSlideExpandableListView) listview).collapse(vChild);
		}
		@Override
		public void reloadImage(int position) {			
			// Only mandatory controls update the marker; controls_required must already hold the
			// position, because unboxing a missing value throws NullPointerException.
			if(dinamic_mandatory.get(position)){
				(((ImageView) getViewByPosition(position).findViewById(R.id.requiredfield)))
				.setVisibility(controls_required.get(position));
			}
			
		}
		/**
		 * Year controls build their items with cargaFiltroAnos. Other controls find the upload
		 * entry whose id equals the position's node id and map its list, but only if the position
		 * has no entry in dinamic_parents. Either load runs only when items_list lacks the
		 * position, so items stay cached until clearPositionsItems. mappingmiVehiculo then sets
		 * the marker and maps the values.
		 */
		public void cargaLista(final int position) {
			if (values.get(position).equals(STR_YEAR)){
				if (!items_list.containsKey(position)) {
					cargaFiltroAnos(position);
				}
			}
			else{
				
				if (!items_list.containsKey(position)) {
					for (int i = 0; i < uploadControls.size(); i++) {
						if (!dinamic_parents.containsKey(position)) {
							if (uploadControls.get(i).id.equals(nodosTotales.get(position))) {
								cargaMappingLista(uploadControls.get(i), position);
								break;
							}
						}
					}
				}
				default_values_list(position);
			}
			mappingmiVehiculo(position);
		}	
		@Override
		public  String[] getValuesCheck(int position){
			return super.getValuesCheck(position);		
		}
		@Override
		public Integer[] getIdsCheck(int position){
			return super.getIdsCheck(position);
		}		
		@Override
		public Boolean[] getSelectedsChecks(int position) {
			return super.getSelectedsChecks(position);
		}
		
		/**
		 * Replaces the whole flag array for the control; the check dialog calls this from its
		 * accept button.
		 */
		public void setSelectedsChecks(int position,Boolean[] selecteds) {
			if(items_list_selected_check.containsKey(position)){
				items_list_selected_check.remove(position);
			}
			items_list_selected_check.put(position, selecteds);
		}	
		
		@Override
		public void reloadListChildren(final int index,final int idParentFilter) {
			super.reloadListChildren(index, idParentFilter);			
		}
		
		/**
		 * Unboxes the stored id, so a position without a type throws NullPointerException.
		 */
		public int getTypeControl(int position){
			return values_mapping_positions.get(position);
		}


		@SuppressLint("UseSparseArrays")
		public void clearPositionsItems() {
			controls_text_wheel.clear();
			controls_wheels.clear();
			items_list.clear();
			items_list_id.clear();
			items_selecteds.clear();
			list_adapter.clear();
			inicializaPosicionesWheel();
		}


		public void mappingmiVehiculo(int position) {			
			setVisibilityImageRequired(position);			
			super.mappingValues(position);
		}

		/**
		 * Maps the position's values first, so the text returned reflects the current state.
		 */
		public String getTextSelected(int position) {
			mappingmiVehiculo(position);
			return controls_text_values.get(position);
		}

		public String getNameControl(int position) {
			return nameControls.get(position);
		}

		public int getCountType() {		
			return this.counttype;
		}

		public void setActivityTolist(Activity act) {
			this.act=act;			
		}

		public TextView getControlTextSelected(int position) {			
			return controls_text_wheel.get(position);
		}

		public WheelViewSimpleWhite getControlWheel(int position) {
			return controls_wheels.get(position);
		}
		
		/**
		 * Shows five rows and fills the wheel from items_list, so cargaLista must have run for pos
		 * first. The wheel and its text view are stored by position and replace any earlier ones,
		 * so later lookups by position reach the views bound now.
		 */
		public void setWheelitem(WheelViewSimpleWhite w, int pos,TextView text) {
			w.setVisibleItems(5);
			w.setWheelBackground(R.drawable.wheel_bg_holo);
			w.setWheelForeground(R.drawable.wheel_val_holo);
			w.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
			ItemWheelAdapter adapterWheel = new ItemWheelAdapter(act,items_list.get(pos));
			w.setViewAdapter(adapterWheel);
			if(this.controls_wheels.containsKey(pos))
				this.controls_wheels.remove(pos);
			this.controls_wheels.put(pos,w);
			if(this.controls_text_wheel.containsKey(pos))
				this.controls_text_wheel.remove(pos);
			this.controls_text_wheel.put(pos,text);
		}

		public boolean isRequired(int position) {
			return dinamic_mandatory.get(position);
		}

		public void setTextValues(int position, EditText edt) {				
			asingControlsText(edt, position);
			
		}
		
		

		public void setTextValues(int position, EditText edt,ScrollView scroll) {			
			scroll.setOnTouchListener(new OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						// Stops the parent from taking over the gesture so the inner scroll view
						// can scroll; returning false leaves the event's normal handling in place.
						v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});				
		}	
		
		/**
		 * Sets the marker's first state once per position: VISIBLE for mandatory controls, GONE
		 * for the rest. Later changes go through setOnChangeVisibilityImageRequired or
		 * setAddingText.
		 */
		public void setVisibilityImageRequired(int position) {
			if (!controls_required.containsKey(position)) {
				if (dinamic_mandatory.get(position)) {
					controls_required.put(position, View.VISIBLE);	
				}
				else{
					controls_required.put(position, View.GONE);
				}				
			}		
			
		}
		/**
		 * Has no effect on optional controls.
		 */
		public void setOnChangeVisibilityImageRequired(int position,int visibility ) {			
				if (dinamic_mandatory.get(position)) {					
					if(controls_required.containsKey(position))
						controls_required.remove(position);
					controls_required.put(position, visibility);	
				}			
		}
		
		public int getVisibilityImageRequired(int position) {
				// Optional controls report GONE whatever is stored for them.
				return (dinamic_mandatory.get(position))?controls_required.get(position):View.GONE;									
		}

		public void setToggleButtons(int position, ToggleButton tg) {
			if(controls_radio.containsKey(position))
				controls_radio.remove(position);
			controls_radio.put(position, tg);
			super.mappingValues(position);
		}

		@Override
		public void setTextWheelSelected(int position) {
			super.setTextWheelSelected(position);		
		}

		public int getSizeValues() {
			return values.size();
		}

		@Override
		public int getChildren(int position) {
			return super.getChildren(position);
		}

		public void setPositionWheel(int position, int currentItem) {			
			positionWheel[position]=currentItem;		
		}

		public String getTextFromWheel(int positionView, int positionWheel) {
			// Index -1 (no selection) falls back to the first item; for items ["A","B"], -1 gives
			// "A" and 1 gives "B".
			return (positionWheel==-1)?
					items_list.get(positionView)[0]
							:items_list.get(positionView)[positionWheel];
		}

		@Override
		public int getIdFromWheel(int positionView, int positionWheel) {
			return super.getIdFromWheel(positionView,positionWheel);
		}		


		/**
		 * Walks positions 0 to nameControls.size()-1 and fails if any mandatory control is empty:
		 * a list whose wheel index is -1, or a text, number or text-area field with no stored text
		 * or zero-length text. Check and radio controls never cause a failure. The loop does not
		 * stop at the first failure; it checks every position.
		 */
		public boolean validationFields() {			
			boolean result=true;
			for(int z=0;z<nameControls.size();z++){
				if(dinamic_mandatory.get(z)){
					//validar campos
					int type=getTypeControl(z);					
					if (type==LIST){		
						if(positionWheel[z]==-1)
							result=false;							
					}	
					else if(type==TEXT){
						if(controls_text_values.containsKey(z)){
							if(controls_text_values.get(z).length()==0)
								result=false;							
						}
						else
							result=false;						
					}
					else if(type==NUMBER){
						if(controls_text_values.containsKey(z)){
							if(controls_text_values.get(z).length()==0)
								result=false;								
						}
						else
							result=false;						
					}
					else if(type==CHECK){
						
					}
					else if(type==RADIO){
						
					}
					else if (type==TEXTAREA){
						if(controls_text_values.containsKey(z)){
							if(controls_text_values.get(z).length()==0)
								result=false;							
						}
						else
							result=false;						
					}
				}
			}
			return result;
		}

		public HashMap<String, String[]> getKeys() {		
			HashMap<String, String[]> values_selecteds = new HashMap<String, String[]>();
			// Node ids are the keys, so when two positions share a node id only the later one's
			// value is kept.
			for(int z=0;z<nodosTotales.size();z++){										
				int type=getTypeControl(z);					
				if (type==LIST){											
					// Stores the id of the selected wheel item as a string.
					values_selecteds.put(nodosTotales.get(z), new String[] {String.valueOf(getIdFromWheel(z, positionWheel[z]))});
				}	
				else if(type==TEXT){					
					values_selecteds.put(nodosTotales.get(z), new String[] {controls_text_values.get(z)});
				}
				else if(type==NUMBER){
					values_selecteds.put(nodosTotales.get(z), new String[] {controls_text_values.get(z)});
				}
				else if(type==CHECK){
					values_selecteds.put(nodosTotales.get(z), getCheckValuesIdsSelecteds(z));
				}
				else if(type==RADIO){					
					// A radio with no registered toggle is reported as false.
					Boolean check=false;				
					if(controls_radio.containsKey(z)){
						check=controls_radio.get(z).isChecked();
					}					
					values_selecteds.put(nodosTotales.get(z), new String[] {String.valueOf(check)});					
				}
				else if (type==TEXTAREA){					
					values_selecteds.put(nodosTotales.get(z), new String[] {controls_text_values.get(z)});	
				}
			}
			return values_selecteds;
		}


		/**
		 * Stores the text and updates the marker to match. A mandatory field shows the marker
		 * while its text is empty and hides it once text is typed, and an optional field always
		 * hides it.
		 */
		public void setAddingText(int position, Editable edt) {
				if(controls_text_values.containsKey(position))
					controls_text_values.remove(position);
				controls_text_values.put(position, edt.toString());			
				if(dinamic_mandatory.get(position)){					
					if(edt.toString().length()>0){
						if(controls_required.containsKey(position))
							controls_required.remove(position);
						controls_required.put(position, View.GONE);						
					}
					else{
						if(controls_required.containsKey(position))
							controls_required.remove(position);
						controls_required.put(position, View.VISIBLE);						
					}
				}
				else
				{
					if(controls_required.containsKey(position))
						controls_required.remove(position);
						controls_required.put(position, View.GONE);											
				}								
		}

		/**
		 * Builds one upload record per position, in position order, holding the node id, a type
		 * name and a value. Check controls also add each selected option as a key/value pair.
		 */
		public List<DinamicFieldsUpload> getEquipaments() {
			List<DinamicFieldsUpload> lstvehicleequipmentsvalues = new ArrayList<DinamicFieldsUpload>();
			for(int z=0;z<nodosTotales.size();z++){
				DinamicFieldsUpload equipament = new DinamicFieldsUpload();
				int type=getTypeControl(z);					
				if (type==LIST){
					equipament.id=nodosTotales.get(z);
					equipament.type=STR_LIST;
					equipament.value=String.valueOf(getIdFromWheel(z, positionWheel[z]));
				}	
				else if(type==TEXT){
					equipament.id=nodosTotales.get(z);
					equipament.type=STR_LIST;
					equipament.value=String.valueOf(controls_text_values.get(z));
				}
				else if(type==NUMBER){
					equipament.id=nodosTotales.get(z);
					equipament.type=STR_LIST;
					equipament.value=String.valueOf(controls_text_values.get(z));
				}
				else if(type==CHECK){
					equipament.id=nodosTotales.get(z);
					equipament.type=STR_CHECK;
					equipament.value=String.valueOf(controls_text_values.get(z));
					
					String[] keys=getCheckValuesIdsSelecteds(z);
					String[] val=getCheckValueskeySelecteds(z);
					// val is read with the same index as keys, so it must be at least as long as
					// keys.
					for(int x=0;x<keys.length;x++){
						DinamicValuesUpload dinvalues = new DinamicValuesUpload();
						dinvalues.key=keys[x];
						dinvalues.value=val[x];
						equipament.lstvalue.add(dinvalues);
					}
					
				}
				else if(type==RADIO){					
					Boolean check=false;				
					if(controls_radio.containsKey(z)){
						check=controls_radio.get(z).isChecked();
					}
					equipament.id=nodosTotales.get(z);
					equipament.type=STR_RADIO;
					equipament.value=String.valueOf(check);
				}
				else if (type==TEXTAREA){
					equipament.id=nodosTotales.get(z);
					equipament.type=STR_TEXTAREA;
					equipament.value=controls_text_values.get(z);	
				}
				lstvehicleequipmentsvalues.add(equipament);
			}						
			return lstvehicleequipmentsvalues;
		}	
		
		/**
		 * Builds the vehicle summary. A list control that has a child (getChildren not equal to
		 * DEFAULT_VALUE) carries the child's selection inside child_selected, and the child's
		 * position is put in loaded so it is not emitted again. For example, if getChildren(0)
		 * returns 1, position 0 is added with position 1 nested in it, and z=1 is skipped.
		 */
		public List<SelectedControls> getparamsMivehicle(){
			List<SelectedControls> mivehicle = new ArrayList<SelectedControls>();
			
			HashMap<Integer, Boolean> loaded = new HashMap<Integer, Boolean>();
			for(int z=0;z<nodosTotales.size();z++){
				if(!loaded.containsKey(z)){
					SelectedControls parent = new SelectedControls();				
					int type=getTypeControl(z);					
					if (type==LIST){			
						parent.name=nodosTotales.get(z);
						parent.value_selected=getIdFromWheel(z, positionWheel[z]);
						parent.text_selected=getTextFromWheel(z, positionWheel[z]);
						int indexChildren=getChildren(z);
							if(indexChildren!=DinamicControls.DEFAULT_VALUE){
								parent.child_selected=getparamschildMivehicle(indexChildren);
								loaded.put(indexChildren, true);
							}
						loaded.put(z, true);
						mivehicle.add(parent);						
					}	
					else if(type==TEXT){					
						parent.name=nodosTotales.get(z);	
						parent.text_selected=String.valueOf(controls_text_values.get(z));
						loaded.put(z, true);			
						mivehicle.add(parent);
					}
					else if(type==NUMBER){						
						parent.name=nodosTotales.get(z);
						parent.text_selected=String.valueOf(controls_text_values.get(z));
						loaded.put(z, true);
						mivehicle.add(parent);
					}
					else if(type==CHECK){
						parent.name=nodosTotales.get(z);
						parent.text_selected=controls_text_values.get(z);
						parent.value_selected=0;
						String[] keys=getCheckValuesIdsSelecteds(z);
						String[] val=getCheckValueskeySelecteds(z);
						
						parent.child_selected=new ArrayList<ChildSelected>();
						for(int x=0;x<keys.length;x++){
							ChildSelected child = new ChildSelected();
							// Option keys must be decimal integers, or parseInt throws
							// NumberFormatException.
							child.value_selected=Integer.parseInt(keys[x]);
							child.text_selected=val[x];							
							parent.child_selected.add(child);
						}
						mivehicle.add(parent);
						loaded.put(z, true);
					}
					else if(type==RADIO){					
						Boolean check=false;				
						if(controls_radio.containsKey(z)){
							check=controls_radio.get(z).isChecked();
						}
						parent.name=nodosTotales.get(z);	
						parent.text_selected=String.valueOf(check);
						// Radio state is stored as 1 when checked and 0 otherwise.
						parent.value_selected=(check)?1:0;
						mivehicle.add(parent);
						loaded.put(z, true);
					}
					else if (type==TEXTAREA){				
						parent.name=nodosTotales.get(z);
						parent.text_selected=String.valueOf(controls_text_values.get(z));
						mivehicle.add(parent);
						loaded.put(z, true);	
					}					
				}															
			}						
			return mivehicle;
		}
		
		
		/**
		 * Returns a one-element list with the child's node id, selected id and text, read from the
		 * child's own wheel index.
		 */
		public List<ChildSelected> getparamschildMivehicle(int indexchildren) {
			List<ChildSelected> list_child = new ArrayList<ChildSelected>();				
			ChildSelected child = new ChildSelected();			
			child.name=nodosTotales.get(indexchildren);		
			child.value_selected=getIdFromWheel(indexchildren, positionWheel[indexchildren]);
			child.text_selected=getTextFromWheel(indexchildren, positionWheel[indexchildren]);
			list_child.add(child);
			return list_child;
		}
		
		
}
