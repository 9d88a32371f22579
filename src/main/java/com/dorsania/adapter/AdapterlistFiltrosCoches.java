/*
 * Fills a ListView of car search filters in which header rows, a final bottom row and filter rows
 * are placed by position. Each filter row has one scroll wheel, and the Any and Potència rows have
 * two wheels that mark a range. For each filter row, getView first has CargaFiltros build the
 * row's label and id arrays into two maps keyed by position, then binds wheel adapters to those
 * arrays. The arrays come from the data objects loaded in the constructor or from fixed and
 * computed lists. Chosen indices live in positionWheel and positionSecondWheel, where -1 means
 * none, and callers turn an index back into text or an id with getTextFromWheel and
 * getIdFromWheel. ReloadFiltroModelo and ReloadFiltroProvincia rebuild a dependent row once a
 * brand or country id is known, and the power toggle swaps that row between two unit lists.
 */
package com.dorsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.dinamiccontrols.WheelValidator;
import com.dorsania.objects.WColores;
import com.dorsania.objects.WCombustible;
import com.dorsania.objects.WKilometros;
import com.dorsania.objects.WMarcasModelos;
import com.dorsania.objects.WPais;
import com.dorsania.objects.WRangoPrecios;
import com.dorsania.objects.WRangoPuertas;
import com.dorsania.objects.WTiposCambio;
import com.dorsania.objects.WTiposVenedores;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check silenced here is the one that suggests SparseArray for the Integer-keyed HashMap
 * fields below.
 */
@SuppressLint("UseSparseArrays")
public class AdapterlistFiltrosCoches extends BaseAdapter {
	 
	    private LayoutInflater inflater = null;
	    private Activity activity;	    
	    /**
	     * The two list maps are static and keyed by list position, so lists built by one adapter
	     * instance are reused by any later one; CargaFiltros rebuilds an entry only when its
	     * position is missing.
	     */
	    private static Map<Integer, String[]> items_list = new HashMap<Integer, String[]>();
	    private static Map<Integer, Integer[]> items_list_id = new HashMap<Integer, Integer[]>();
	    private Map<Integer, WheelViewSimpleWhite> control_wheel = new HashMap<Integer, WheelViewSimpleWhite>();
	    /**
	     * Selected index of the main wheel for each list position, or -1 for none. This is the
	     * caller's own array, so setPositionWheel and the two Reload methods write through to it,
	     * and it must be long enough to index every filter row position.
	     */
	    private int[] positionWheel;
	    /**
	     * True while the power row's toggle is checked; it selects cargaFiltrosPotenciakw over
	     * cargaFiltroPotencia on every bind of that row and is returned by isPotenciainKw.
	     */
	    private boolean positionToggle = false;
	    /**
	     * Sized through getCount() in the initializer, which only reads a static constant array,
	     * so it works before the constructor body runs.
	     */
	    private View[] listaVistas = new View[getCount()];
	    /**
	     * Selected index of a second wheel: slot 0 belongs to the Any row and slot 1 to the
	     * Potència row. A value of -1 means none is chosen, so getView starts that wheel at index
	     * 0.
	     */
	    private int[] positionSecondWheel = {-1,-1};
	    /**
	     * CargaFiltros and the Reload methods read the message lists of these data objects.
	     */
	    private WMarcasModelos MarcasModelos = new WMarcasModelos();
	    private WRangoPrecios Precios = new WRangoPrecios();
	    private WKilometros kilometros = new WKilometros();
	    private WCombustible Combustible = new WCombustible();
	    private WTiposCambio Cambios = new WTiposCambio();
	    private WRangoPuertas Puertas = new WRangoPuertas();
	    private WColores Colores = new WColores();
	    private WPais pais = new WPais();
	    private WTiposVenedores venedor = new WTiposVenedores();
	    
	    
	    /**
	     * Carga runs on every data object here, before any row is bound, because CargaFiltros
	     * reads their message lists the first time each row is shown.
	     */
	    public AdapterlistFiltrosCoches(Activity act, int[] posWheel){
	    	 activity = act;
	         // Each adapter inflates with its own activity.
	         inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         positionWheel = posWheel;
	         MarcasModelos.Carga(activity, true);
	         Precios.Carga(activity);
	         kilometros.Carga(activity);
	         Combustible.Carga(activity);
	         Cambios.Carga(activity);
	         Puertas.Carga(activity);
	         Colores.Carga(activity);
	         pais.Carga(activity);
	         venedor.Carga(activity);
	    }
	 
	    /**
	     * Counts the filter labels, plus three more positions and one last position.
	     * getItemViewType treats that last position as the bottom row and any position listed in
	     * POSICION_GRUPOS as a header.
	     */
	    public int getCount() {   	        
	        return Constantes.LISTA_FILTROS_COCHES.length + 3 + 1;
	    }
	 
	    /**
	     * Items carry no data of their own; both the item and its id are the position itself.
	     */
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    /**
	     * Returns the view most recently bound at position, or null if getView has not run for it
	     * yet. Because getView reuses convertView, one view object can end up stored at more than
	     * one position.
	     */
	    public View getView(int position){
	    	return this.listaVistas[position];
	    }
	    
	    /**
	     * Subtracts the number of headers before position to index the label array; see
	     * getIntervalSection for a worked example.
	     */
	    public String getTextControl(int position){
	    	return Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)];
	    }
	    
	    /**
	     * Here position is the slot of positionSecondWheel (0 for Any, 1 for Potència), not a list
	     * position.
	     */
	    public void setPositionSecondWheel(int position, int value){
	    	this.positionSecondWheel[position] = value;
	    }
	    /**
	     * Writes straight into the array the caller passed to the constructor.
	     */
	    public void setPositionWheel(int position, int value){
	    	this.positionWheel[position] = value;
	    }
	    
	    /**
	     * The row's list must already exist, built when getView first bound the row or by a Reload
	     * method. Otherwise items_list.get returns null and indexing it throws.
	     */
	    public String getTextFromWheel(int positionView, int positionWheel){
	    	return items_list.get(positionView)[positionWheel];
	    }
	    
	    /**
	     * Same lookup as getTextFromWheel, on the parallel id array. Index 0 holds -1 in lists
	     * from cargaMappingLista and in the fixed lists, while year and power ids equal their
	     * shown numbers.
	     */
	    public int getIdFromWheel(int positionView, int positionWheel){
	    	return items_list_id.get(positionView)[positionWheel];
	    }
	    
	    public boolean isAny(int position){
	    	return Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Any");	    
	    }
	    
	    /**
	     * Any and Potència are the only labels given two wheels; every other filter row gets one.
	     */
	    public boolean isDobleWheel(int position){
	    	return Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Any")
	    			|| Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Potència");	    
	    }
	    
	    public boolean isMarca(int position){
	    	return Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Marca");
	    }
	    
	    public boolean isPais(int position){
	    	return Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("País");
	    }
	    
	    /**
	     * Matches the four values getItemViewType returns, 0 to 3, so the ListView only hands
	     * getView a convertView that was inflated for the same type.
	     */
	    @Override
	    public int getViewTypeCount() {
	        return 4;
	    }

	    /**
	     * The header test comes first, so a position in POSICION_GRUPOS is a header even if it is
	     * the last. Otherwise the last position is type 1, double-wheel rows are 2 and
	     * single-wheel rows are 3.
	     */
	    @Override
	    public int getItemViewType(int position) {
	        return isGrupo(position) ? 0 : ((position == getCount()-1) ? 1 : (isDobleWheel(position) ? 2 : 3));
	    }
	    
	    /**
	     * Binds one row. It inflates a layout only when no convertView is given, fills the wheels
	     * from the cached lists, restores the stored indices and shown text, and records the view
	     * in listaVistas.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	
	        View vi = convertView;
	        if(getItemViewType(position) == 0) {
	          // section header
	          if(convertView == null) {
	            vi = inflater.inflate(R.layout.expandable_list_section, parent, false);
	          }
	          listaVistas[position] = vi;
	          
	        } else if(getItemViewType(position) == 1) {
	          // bottom section
	          if(convertView == null) {
	            vi = inflater.inflate(R.layout.spacio_menu, null);
	          }
	          
	          // The bottom row's background is reset to the transparent color each time it is
	          // bound.
	          LinearLayout l = (LinearLayout)vi.findViewById(R.id.relativeLayout1);
	          l.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
	          listaVistas[position] = vi;
	          
	        }else {
	          // regular item
	            WheelViewSimpleWhite controlwheel1 = null;
		        
	            // Builds this row's lists before any adapter reads items_list; it does nothing if
	            // the position already has a list.
	            CargaFiltros(position);
		        ItemWheelAdapter adapterWheel1 = null;
		        
	          if(getItemViewType(position) == 2) {
	            if(convertView == null) {
	              vi = inflater.inflate(R.layout.expandable_list_item_multiple_wheel, parent, false);
	            } 
	            // The toggle starts hidden and is made visible again only in the Potència branch
	            // below.
	            ToggleButton cvkw = (ToggleButton)vi.findViewById(R.id.registro_toggle_button);
	            cvkw.setVisibility(View.GONE);
	            // A recycled view may still show the range chosen on the row it was bound to.
	            ((TextView)vi.findViewById(R.id.textselected)).setText("");
	            
	            controlwheel1 = (WheelViewSimpleWhite) vi.findViewById(R.id.wheel1);
	            controlwheel1.setVisibleItems(5);          
	            controlwheel1.setWheelBackground(R.drawable.wheel_bg_holo);
	            controlwheel1.setWheelForeground(R.drawable.wheel_val_holo);
	            controlwheel1.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
	            
	            adapterWheel1 = new ItemWheelAdapter(activity, items_list.get(position));
	            
	            controlwheel1.setViewAdapter(adapterWheel1);
	            
	            // Any row: the second wheel starts at the stored end index and shows its label, or
	            // starts at 0 with empty text when nothing is stored.
	            if(isAny(position)){

	            	if(positionSecondWheel[0] == -1){
	            		controlwheel1.setCurrentItem(0);
	            	}	            
	            	else{
	            		controlwheel1.setCurrentItem(positionSecondWheel[0]);
	            		
	            		TextView textselected = (TextView)vi.findViewById(R.id.textselected);
	            		textselected.setText(items_list.get(position)[positionSecondWheel[0]]);
	            	}

	            }else{
	            	// Potència row: the toggle mirrors positionToggle, and the power list is
	            	// rebuilt in the matching unit on every bind, replacing the cached entry.
	            	cvkw.setVisibility(View.VISIBLE);
	            	
	            	cvkw.setChecked(positionToggle);
	            	
		            if(positionToggle){
		            	cargaFiltrosPotenciakw(position);
		            }else
		            	cargaFiltroPotencia(position);
		            // The second wheel was given the cached list, maybe in the other unit.
		            adapterWheel1.setChangeText(items_list.get(position));
		            
		            // Both power lists have 99 entries, so an index saved while one unit was shown
		            // stays in range after the toggle flips.
		            if(positionSecondWheel[1] == -1){
	            		controlwheel1.setCurrentItem(0);
	            	}	            
	            	else{
	            		controlwheel1.setCurrentItem(positionSecondWheel[1]);
	            		
	            		TextView textselected = (TextView)vi.findViewById(R.id.textselected);
	            		textselected.setText(items_list.get(position)[positionSecondWheel[1]]);
	            	}

	            }


	            
	          }
	          else{	
	            // Single-wheel rows have no second wheel, so controlwheel1 stays null on this
	            // path.
	            if(convertView == null) {
	              vi = inflater.inflate(R.layout.expandable_list_item, parent, false);
	            }
	          }            
	          
	          if(control_wheel.containsKey(position)){
	        	  control_wheel.remove(position);
	          }
	          // The second wheel last bound at each position; for single-wheel rows this stores
	          // null.
	          control_wheel.put(position, controlwheel1);
	          
	          WheelViewSimpleWhite controlwheel = (WheelViewSimpleWhite) vi.findViewById(R.id.wheel);
	          controlwheel.setVisibleItems(5);          
	          controlwheel.setWheelBackground(R.drawable.wheel_bg_holo);
	          controlwheel.setWheelForeground(R.drawable.wheel_val_holo);
	          controlwheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
	          
	          // The main wheel reads the same cached list as the second wheel; for Potència that
	          // is the list just rebuilt in the current unit.
	          ItemWheelAdapter adapterWheel2 = new ItemWheelAdapter(activity, items_list.get(position));
	          
	          
	          controlwheel.setViewAdapter(adapterWheel2);
	          

	          // With -1 the wheel shows index 0, and single-wheel rows show that first label,
	          // which is Qualsevol for lists from cargaMappingLista. Double-wheel rows keep the
	          // text set by their second-wheel branch, or empty text.
	          if(positionWheel[position] == -1){
	        	  controlwheel.setCurrentItem(0);
	              if(!isDobleWheel(position)){
	        		  	TextView textselected = (TextView)vi.findViewById(R.id.textselected);
	        		  	textselected.setText(items_list.get(position)[0]);
	              }
	          }
	          else{
	        	  controlwheel.setCurrentItem(positionWheel[position]);
	        	  if(!isDobleWheel(position)){
	        		  TextView textselected = (TextView)vi.findViewById(R.id.textselected);
	        		  textselected.setText(items_list.get(position)[positionWheel[position]]);
	        	  }
	        	  else{
	        		  // The range text is the main wheel's label, a dash, then the second wheel's
	        		  // id. Year and power ids equal their labels, so main index 9 and second
	        		  // index 10 of the year list give "1990 - 1991".
	        		  TextView textselected = (TextView)vi.findViewById(R.id.textselected);
	        		  textselected.setText(getTextFromWheel(position, controlwheel.getCurrentItem())+ " - " + getIdFromWheel(position, controlwheel1.getCurrentItem()));
	        	  }
	        	  
	          }
	         
	          
	          // Uses the same position-minus-headers index as getTextControl.
	          TextView text = (TextView) vi.findViewById(R.id.textController);
	  	      text.setText(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)]);
	  	
	          if(getItemViewType(position) == 2){
	        	  final ItemWheelAdapter adapterWheel_change = adapterWheel1;
	        	  final ItemWheelAdapter adapterWheel_change2 = adapterWheel2;
	        	  if(!isAny(position)){
		        	  ToggleButton cvkw = (ToggleButton)vi.findViewById(R.id.registro_toggle_button);
		        	  // The listener is replaced on every bind, so it captures the current
		        	  // position and this bind's two adapters. Flipping the toggle rebuilds the
		        	  // power list in the new unit and points both adapters at it without moving
		        	  // either wheel's index.
		        	  cvkw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							positionToggle = isChecked;
							if(positionToggle){
				            	cargaFiltrosPotenciakw(position);
				            }else
				            	cargaFiltroPotencia(position);
				            
				            adapterWheel_change.setChangeText(items_list.get(position));
				            adapterWheel_change2.setChangeText(items_list.get(position));
						}
		              	  
		        	  });
		        		    
				  }		
	        	  // For the Any row this is the year end wheel; for Potència it is the second
	        	  // power wheel.
	        	  final WheelViewSimpleWhite controlwheel_change = controlwheel1;
	        	  // Keeps the second wheel's index at or above the first: moving the first wheel
	        	  // to newValue past the second drags the second along, so the shown range is
	        	  // never inverted by index. Added once per inflated view, on that view's own
	        	  // second wheel, since a recycled view keeps it when bound to the other row.
	        	  if(convertView == null)
	        	  controlwheel.addChangingListener(new WheelValidator(controlwheel) {
	                  // newValue is the main wheel's new index; only a second wheel sitting below
	                  // it is moved, never one above.
	                  public void validate(int newValue) {
	                      if(controlwheel_change.getCurrentItem() < newValue){
	                    	  controlwheel_change.setCurrentItem(newValue);
	                      }
	                  }
	              });
	      		 
	          }      		  
	          
	          listaVistas[position] = vi;
	        }
	    
	        return vi;
	    }
	    

	    
	    
	    /**
	     * Counts header positions strictly before position; a header at position itself is not
	     * counted, and isGrupo covers that case. For example, if POSICION_GRUPOS held 0 and 5,
	     * position 7 would count 2 and read label index 5.
	     */
	    private int getIntervalSection(int position){
	    	int count = 0;
	    	for(int i = 0; i < Constantes.POSICION_GRUPOS.length; i ++){
	    		if(Constantes.POSICION_GRUPOS[i] <  position) count += 1;   		 
	    	}
	    	return count;
	    }
	    
	    /**
	     * Scans every entry without stopping at the first match, so repeated header positions
	     * change nothing.
	     */
	    private boolean isGrupo(int position){
	    	boolean encontrado = false;
	    	for(int i = 0; i < Constantes.POSICION_GRUPOS.length; i ++){
	    		if(Constantes.POSICION_GRUPOS[i] ==  position) encontrado = true;
	        	 
	    	}
	    	
	    	return encontrado;
	    }

		/**
		 * Builds a row's label and id arrays only when items_list has no entry for position,
		 * choosing the source by the row's label; a label matching no branch leaves both maps
		 * untouched. Most sources go through cargaMappingLista, which puts Qualsevol and -1 first,
		 * and the fixed lists for Places and Propietaris anteriors already start that way.
		 */
		private void CargaFiltros(int position) {
		
			if(!items_list.containsKey(position)){
				if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Marca")){

					int sizeArray = MarcasModelos.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = MarcasModelos.message.get(i).name;
						ids[i] = MarcasModelos.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Model")){
					// Model starts with only the Qualsevol entry until ReloadFiltroModelo is given
					// a brand id.
					cargaMappingLista(null, null,  position);
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("País")){
					int sizeArray = pais.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = String.valueOf(pais.message.get(i).name);
						ids[i] = pais.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Província")){
					// Província likewise holds only Qualsevol until ReloadFiltroProvincia is given
					// a country id.
					cargaMappingLista(null, null,  position);
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Preu")){
					int sizeArray = Precios.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						// Range rows join min and max with a dash, so a min of 1000 and a max of
						// 2000 show as "1000 - 2000"; the id is the range's own id.
						nombres[i] = String.valueOf(Precios.message.get(i).prices_min) + " - " + String.valueOf(Precios.message.get(i).prices_max);
						ids[i] = Precios.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
					
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Any")){
					// The year list has no Qualsevol entry; index 0 is 1900.
					cargaFiltroAnos(position);
					
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Quilòmetres")){
					int sizeArray = kilometros.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = String.valueOf(kilometros.message.get(i).kilometres_min) + " - " + String.valueOf(kilometros.message.get(i).kilometres_max);
						ids[i] = kilometros.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
					
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Combustible")){
					int sizeArray = Combustible.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = Combustible.message.get(i).name;
						ids[i] = Combustible.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
				
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Potència")){
					
					// Built here from the list that starts at 60; getView rebuilds it on every
					// bind to match positionToggle.
					cargaFiltroPotencia(position);
					
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Canvi")){
					int sizeArray = Cambios.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = Cambios.message.get(i).name;
						ids[i] = Cambios.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
				
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Color")){
					int sizeArray = Colores.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = Colores.message.get(i).name;
						ids[i] = Colores.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
				
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Places")){
					// Index 0 is Qualsevol with id -1, followed by ids equal to the shown numbers
					// 1 to 9.
					items_list.put(position, new String[]{"Qualsevol", "1","2","3","4","5","6","7","8","9"});
					items_list_id.put(position, new Integer[]{-1, 1,2,3,4,5,6,7,8,9} );
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Portes")){
					int sizeArray = Puertas.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = String.valueOf(Puertas.message.get(i).door_min) + " - " + String.valueOf(Puertas.message.get(i).door_max);
						ids[i] = Puertas.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
				
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Propietaris anteriors")){
					// "4 o més" maps to id 4.
					items_list.put(position, new String[]{"Qualsevol", "1","2","3","4 o més"});
					items_list_id.put(position, new Integer[]{-1, 1,2,3,4});
				}else if(Constantes.LISTA_FILTROS_COCHES[position-getIntervalSection(position)].equals("Tipus de venedor")){
					int sizeArray = venedor.message.size();
					
					String[] nombres = new String[sizeArray];
					Integer[] ids = new Integer[sizeArray];
					
					for(int i = 0; i < sizeArray; i ++){
						nombres[i] = venedor.message.get(i).name;
						ids[i] = venedor.message.get(i).id;
					}
					
					cargaMappingLista(nombres, ids, position);
				
				}
					
			}
			
		}
		
        
        /**
         * Takes the row's view v and a brand id from the brand row. Id -1 leaves only Qualsevol;
         * any other id lists Qualsevol followed by that brand's models and their ids. The wheel is
         * then reset to index 0, positionWheel gets -1 and the first label is shown, so a model
         * picked under the previous brand is dropped.
         */
        public void ReloadFiltroModelo(View v, int id, int position){
        	WheelViewSimpleWhite w = (WheelViewSimpleWhite)v.findViewById(R.id.wheel);
        	TextView textselected = (TextView)v.findViewById(R.id.textselected);
        	
        	if(items_list.containsKey(position)){
				items_list.remove(position);
			}

			if(id != -1){
				String[] nombres = null;
				Integer[] ids = null;
				
				// The loop does not stop at a match, so if brand ids repeat, the last matching
				// brand's models are used.
				for(int i = 0; i < MarcasModelos.message.size(); i ++){
					if(MarcasModelos.message.get(i).id == id){
						nombres = new String[MarcasModelos.message.get(i).lstbrandsmodels.size() + 1];
						ids = new Integer[MarcasModelos.message.get(i).lstbrandsmodels.size() + 1];
					
						nombres[0] = "Qualsevol";
						ids[0] = -1;
						
						// x runs from 1 to the model count, so model x-1 lands at index x behind
						// Qualsevol; three models fill indices 1 to 3 of a four-slot array.
						for(int x = 1; x <= MarcasModelos.message.get(i).lstbrandsmodels.size(); x ++){
							nombres[x] = MarcasModelos.message.get(i).lstbrandsmodels.get(x-1).name;
							ids[x] = MarcasModelos.message.get(i).lstbrandsmodels.get(x-1).id;
						}	
					}
				}
				
				items_list.put(position, nombres);
				items_list_id.put(position, ids);
				
			}else{
				cargaMappingLista(null,null, position);
			}      

	  		ItemWheelAdapter adapterWheel = new ItemWheelAdapter(activity, items_list.get(position));
	  		w.setCurrentItem(0);
	  		positionWheel[position] = -1;
	  		textselected.setText(items_list.get(position)[0]);
	  		w.setViewAdapter(adapterWheel);
        }
        
        /**
         * Same flow as ReloadFiltroModelo, taking a country id and listing that country's
         * provinces.
         */
        public void ReloadFiltroProvincia(View v, int id, int position){
        	WheelViewSimpleWhite w = (WheelViewSimpleWhite)v.findViewById(R.id.wheel);
        	TextView textselected = (TextView)v.findViewById(R.id.textselected);
        	
        	if(items_list.containsKey(position)){
				items_list.remove(position);
			}

			if(id != -1){
				String[] nombres = null;
				Integer[] ids = null;
				
				for(int i = 0; i < pais.message.size(); i ++){
					if(pais.message.get(i).id == id){
						nombres = new String[pais.message.get(i).lstprovinces.size() + 1];
						ids = new Integer[pais.message.get(i).lstprovinces.size() + 1];
					
						nombres[0] = "Qualsevol";
						ids[0] = -1;
						
						for(int x = 1; x <= pais.message.get(i).lstprovinces.size(); x ++){
							nombres[x] = pais.message.get(i).lstprovinces.get(x-1).name;
							ids[x] = pais.message.get(i).lstprovinces.get(x-1).id;
						}	
					}
				}
				
				items_list.put(position, nombres);
				items_list_id.put(position, ids);
				
			}else{
				cargaMappingLista(null, null, position);
			} 
	  		ItemWheelAdapter adapterWheel = new ItemWheelAdapter(activity, items_list.get(position));
	  		w.setCurrentItem(0);
	  		positionWheel[position] = -1;
	  		textselected.setText(items_list.get(position)[0]);
	  		w.setViewAdapter(adapterWheel);
        }
        
        
        /**
         * lenght is 490/5 = 98, so indices 0 to 98 hold 60, 65 and so on up to 60 + 98*5 = 550,
         * filling all 99 slots. Ids equal the values, so wheel index i stands for 60 + 5i.
         */
        private void cargaFiltroPotencia(int position){
        	if(items_list.containsKey(position)){
				items_list.remove(position);
			}
			if(items_list_id.containsKey(position)){
				items_list_id.remove(position);
			}
			
			int valorInicial = 60;
			int interval = 5;
			int lenght = 490/interval;
			
			String[] nombres = new String[99];
			Integer[] ids = new Integer[99];
					
			nombres[0] = String.valueOf(valorInicial);
			ids[0] = valorInicial;
			
			for(int i = 1; i <= lenght; i ++){
				valorInicial +=interval;
				nombres[i] = String.valueOf(valorInicial);
				ids[i] = valorInicial;
			}
      	  
			items_list.put(position, nombres);
			items_list_id.put(position, ids);
        	
        }

        /**
         * 392/4 = 98 steps from 44 give 44, 48 and so on up to 436, again 99 entries with ids
         * equal to values. Index i stands for 44 + 4i, which keeps a saved index valid across the
         * toggle.
         */
        private void cargaFiltrosPotenciakw(int position){
           	if(items_list.containsKey(position)){
				items_list.remove(position);
			}
			if(items_list_id.containsKey(position)){
				items_list_id.remove(position);
			}
           	
			int valorInicial = 44;
			int interval = 4;
			int lenght = 392/interval;
			
			String[] nombres = new String[99];
			Integer[] ids = new Integer[99];
					
			nombres[0] = String.valueOf(valorInicial);
			ids[0] = valorInicial;
			
			for(int i = 1; i <= lenght; i ++){
				valorInicial +=interval;
				nombres[i] = String.valueOf(valorInicial);
				ids[i] = valorInicial;
			}
         	  
			items_list.put(position, nombres);
			items_list_id.put(position, ids);
        }
        
        /**
         * Lets callers know which of the two power lists the stored ids came from.
         */
        public boolean isPotenciainKw(){
        	return positionToggle;
        }

		/**
		 * Builds 1900, then nine ten-year steps up to 1990 at index 9, then one entry per year
		 * from 1991 to the current year Y. The arrays hold 9 + (Y - 1990) + 1 = Y - 1980 entries,
		 * and each id equals its year.
		 */
		private void cargaFiltroAnos(int position) {
			  Calendar now = Calendar.getInstance();
			  int ano = 1900;
			  int interval_ano = 10;
			  int interval_length = 9;
			  
			  
			  int ano_new = ano + 90;
			  int new_inteval = 1;
			  int new_length = now.get(Calendar.YEAR) - 1990;
			  
			  			  
			  String[] nombres = new String[interval_length + new_length + 1];
			  Integer[] ids = new Integer[interval_length + new_length + 1];
			  nombres[0] = String.valueOf(ano);
		  	  ids[0] = ano;
			  int i = 1;
			  // After this loop i is 10, so the yearly entries start at index 10.
			  for(i = 1; i <= interval_length; i ++){
				  ano = ano + interval_ano;
				  nombres[i] = String.valueOf(ano);
				  ids[i] = ano;
			  }
			  
			  for(int x = 0; x < new_length; x ++){
				  ano_new = ano_new + new_inteval;
				  nombres[i+x] = String.valueOf(ano_new);
				  ids[i+x] = ano_new;
			  }
			  items_list.put(position, nombres);
			  items_list_id.put(position, ids);

            }
		
        /**
         * Stores Qualsevol and -1 followed by nombres and ids paired by index, replacing any entry
         * at position; ids must be at least as long as nombres. For example, nombres {A, B} with
         * ids {3, 7} give {Qualsevol, A, B} and {-1, 3, 7}, and null nombres gives only the
         * Qualsevol entry.
         */
        protected void cargaMappingLista(
				String[] nombres, Integer[] ids, int position) {
			  // Both maps are cleared only when the label map has the entry; the puts below
			  // overwrite either way.
			  if(items_list.containsKey(position)){
				  items_list.remove(position);
				  items_list_id.remove(position);
			  }

			  List<String> nombres_tmp = new ArrayList<String>();
			  List<Integer> ids_tmp = new ArrayList<Integer>();

			  nombres_tmp.add("Qualsevol");
			  ids_tmp.add(-1);
				
			  
			  if(nombres != null){
				  for(int x = 0; x < nombres.length; x ++){
					  nombres_tmp.add(nombres[x]);
					  ids_tmp.add(ids[x]);
				  }	
			  }
			  
			
			  items_list.put(position, nombres_tmp.toArray(new String[nombres_tmp.size()]));
			  items_list_id.put(position, ids_tmp.toArray(new Integer[ids_tmp.size()]));
		  }

	}
