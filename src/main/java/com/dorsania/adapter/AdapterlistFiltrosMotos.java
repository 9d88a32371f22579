/*
 * Backs a list of motorcycle search filters made of group header rows, filter rows with one or two
 * wheel pickers, and one spacer row at the end. The constructor loads every option source. Each
 * bind of a filter row calls CargaFiltros, which builds parallel label and id arrays for that list
 * position and caches them in two static maps. The wheel adapters, the selected-text label and
 * getTextFromWheel/getIdFromWheel all read from those maps. Chosen wheel indexes are kept in
 * positionWheel, which the constructor receives, and in positionSecondWheel, and both are read
 * back on rebind to restore the wheels. The "Model" and "Província" lists hold only "Qualsevol"
 * until ReloadFiltroModelo or ReloadFiltroProvincia rebuilds them for a chosen brand or country
 * id.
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
import com.dorsania.objects.WTiposVenedores;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adaptador para la lista de filtros 
 */
@SuppressLint("UseSparseArrays")
public class AdapterlistFiltrosMotos extends BaseAdapter{

	/**
	 * Labels per list position, filled once by CargaFiltros. Because the map is static, the cache
	 * is shared by every adapter instance and outlives any one of them. Index i here always pairs
	 * with index i in items_list_id.
	 */
	private static Map<Integer,String[]> items_list=new HashMap<Integer,String[]>();
	/**
	 * Ids parallel to items_list, per list position. For "Any" and "Potència" rows each id equals
	 * the number shown in the label.
	 */
	private static Map<Integer,Integer[]> items_list_id=new HashMap<Integer,Integer[]>();
	private LayoutInflater inflater = null;
	/**
	 * Main-wheel index chosen per list position, where -1 means nothing chosen yet and the wheel
	 * is shown at item 0. The array comes from the caller, so it must have at least getCount()
	 * entries.
	 */
	private int[]  positionWheel= null;	

	/**
	 * Holds the second (upper) wheel last bound at each double-wheel row. Single-wheel rows store
	 * null.
	 */
	private Map<Integer,WheelViewSimpleWhite> control_wheel=new HashMap<Integer,WheelViewSimpleWhite>();
	private Activity activity;		
	
	/**
	 * Single flag selecting the step-4 power list (true) or the step-5 list (false). It is
	 * restored into the toggle on every bind of the "Potència" row.
	 */
	private boolean positionToggle=false;

	/**
	 * Last view bound at each position, sized by getCount(), which only reads constants and so can
	 * be called from this field initializer.
	 */
	private View[] listaVistas=new View[getCount()];
	/**
	 * Second-wheel index for the two kinds of double-wheel row: slot 0 for the "Any" row, slot 1
	 * for the "Potència" row. A value of -1 means none chosen.
	 */
	private int[]  positionSecondWheel= {-1,-1};	
	
    /**
     * Option sources whose message lists CargaFiltros and the Reload methods read. They are filled
     * in the constructor.
     */
    private WMarcasModelos MarcasModelos=new WMarcasModelos();
    private WRangoPrecios Precios=new WRangoPrecios();
    private WKilometros kilometros=new WKilometros();
    private WCombustible Combustible=new WCombustible();
    private WColores Colores=new WColores();
    private WPais pais=new WPais();
    private WTiposVenedores venedor=new WTiposVenedores();
    	

	/**
	 * Loads every option source before any row is bound, because CargaFiltros and the Reload
	 * methods read their message lists directly.
	 */
	public AdapterlistFiltrosMotos(Activity act,int[] posWheel) {
		activity=act;		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		positionWheel=posWheel;
		
		MarcasModelos.Carga(activity, false);
		Precios.Carga(activity);
		kilometros.Carga(activity);
		Combustible.Carga(activity);
		Colores.Carga(activity);
		pais.Carga(activity);
		venedor.Carga(activity);
	}
	
	@Override
	public int getCount() {
		// Filtros + cabeceras de grupo + espacio final
		return Constantes.LISTA_FILTROS_MOTOS.length + 3 + 1;
	}
	
	/**
	 * Returns the view stored at pos by the last bind, or null if that position has never been
	 * bound.
	 */
	public View getView(int pos){
		return listaVistas[pos];
	}
	
	/**
	 * Maps a list position to its filter name by removing the headers that come before it.
	 */
	public String getTextControl(int index){
		return Constantes.LISTA_FILTROS_MOTOS[index -getIntervalSection(index)];
	}
	
	/**
	 * position here is a slot of positionSecondWheel (0 for "Any", 1 for "Potència"), not a list
	 * position, so any other value is out of range.
	 */
	public void setPositionSecondWheel(int position,int currentItem){
		positionSecondWheel[position]=currentItem;
	}
		
	/**
	 * Records the main-wheel index so a rebind at that position restores it.
	 */
	public void setPositionWheel(int position,int currentItem){
		positionWheel[position]=currentItem;
	}
	
	/**
	 * Reads the cached label. The position must already have been bound or reloaded so that the
	 * cache holds its list.
	 */
	public String getTextFromWheel(int positionView,int positionWheel){
		return items_list.get(positionView)[positionWheel];
	}
	
	/**
	 * Reads the cached id at the wheel index. On lists built by cargaMappingLista, index 0 gives
	 * -1 for "Qualsevol".
	 */
	public int getIdFromWheel(int positionView,int positionWheel){
		return items_list_id.get(positionView)[positionWheel];
	}
	
	 
	/**
	 * True for the row whose list comes from cargaFiltroAnos. That row uses slot 0 of
	 * positionSecondWheel.
	 */
	public boolean isAny(int index){
		boolean any=false;
		if(Constantes.LISTA_FILTROS_MOTOS[index -getIntervalSection(index)].equals("Any")){
			any=true;
		}		
		return any;
	}
	
	 
	/**
	 * Double-wheel rows are the "Any" and "Potència" rows. Both use a lower wheel and an upper
	 * wheel.
	 */
	public boolean isDobleWheel(int index){
		boolean doblewheel=false;
		if(Constantes.LISTA_FILTROS_MOTOS[index -getIntervalSection(index)].equals("Any") || Constantes.LISTA_FILTROS_MOTOS[index -getIntervalSection(index)].equals("Potència")){
			doblewheel=true;
		}		
		return doblewheel;
	}
	
	 
	public boolean isMarca(int index){
		boolean marca=false;
		if(Constantes.LISTA_FILTROS_MOTOS[index -getIntervalSection(index)].equals("Marca") ){
			marca=true;
		}		
		return marca;
	}
	
	 
	public boolean isPais(int index){
		boolean pais=false;
		if(Constantes.LISTA_FILTROS_MOTOS[index -getIntervalSection(index)].equals("País") ){
			pais=true;
		}		
		return pais;
	}
	
	/**
	 * Items have no backing object, so the position itself is returned as the item and as its id.
	 */
	public Object getItem(int position) {
		return position;
	}

	
	public long getItemId(int position) {
		return position;
	}
	
	 
	/**
	 * The four types match getItemViewType: header, spacer, double wheel and single wheel. This
	 * lets the list recycle only views of the same layout.
	 */
	public int getViewTypeCount() {
		return 4;
	}
	
	 
	/**
	 * The checks run in order. The spacer has no filter entry, so it is tested before
	 * isDobleWheel, which indexes the filter list.
	 */
	public int getItemViewType(int position) {	
		return isGrupo(position) ? 0 : position==(getCount()-1) ? 1 : isDobleWheel(position) ? 2 :3;
	}

	 
	/**
	 * Binds a row by type. Headers and the spacer are only inflated and stored. Filter rows first
	 * get their list cached, then have their wheels set from the cache and the saved indexes, and
	 * double rows also get a toggle listener and an ordering validator.
	 */
	@SuppressWarnings("unused")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
					
		if(getItemViewType(position) == 0)
        {
			if (convertView == null)
            {
	            vi = inflater.inflate(R.layout.expandable_list_section, parent, false);
            }   
			 // Header views are stored too, so getView(pos) returns a view for every row type that
			 // has been bound.
			 listaVistas[position]=vi; 
        }else if(getItemViewType(position)==1){
        	if (convertView == null)
            {
	            vi = inflater.inflate(R.layout.spacio_menu, null);
            } 	    
        	
    		LinearLayout l=(LinearLayout)vi.findViewById(R.id.relativeLayout1);
    		// The spacer's layout is made transparent each time it is bound.
    		l.setBackgroundColor(activity.getResources().getColor(R.color.transparent)); 	    		    	
	    	
	    	listaVistas[position]=vi; 
        }
        else
        {	      
            WheelViewSimpleWhite controlwheel1=null;
            
            // Must run before any wheel adapter is built, since every adapter below reads
            // items_list.get(position).
            CargaFiltros(position);
            ItemWheelAdapter adapterWheel1=null;
            
            if(getItemViewType(position)==2){
            	
            	if (convertView == null)
                {
    	            vi = inflater.inflate(R.layout.expandable_list_item_multiple_wheel, parent, false);
                }    
            	
            	ToggleButton cvkw=(ToggleButton)vi.findViewById(R.id.registro_toggle_button);
            	// The toggle is hidden by default and shown again only for the "Potència" row, so
            	// a recycled view from that row does not show it on the "Any" row.
            	cvkw.setVisibility(View.GONE);
            	// A recycled view may still show the range chosen on the row it was bound to.
            	((TextView)vi.findViewById(R.id.textselected)).setText("");
            
        	controlwheel1 = (WheelViewSimpleWhite) vi.findViewById(R.id.wheel1);
    		controlwheel1.setVisibleItems(5);
    		controlwheel1.setWheelBackground(R.drawable.wheel_bg_holo);
    		controlwheel1.setWheelForeground(R.drawable.wheel_val_holo);
    		controlwheel1.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    		// wheel1 is the upper bound of the range. The main wheel below is the lower bound.
    		adapterWheel1 = new ItemWheelAdapter(activity,items_list.get(position));
    		controlwheel1.setViewAdapter(adapterWheel1);
    			
        	// The "Any" row restores its upper wheel from slot 0 and shows that label.
        	if(isAny(position)){
        	
            	if(positionSecondWheel[0]==-1){
            		controlwheel1.setCurrentItem(0);
            	} else {
            		controlwheel1.setCurrentItem(positionSecondWheel[0]);
            		//Mostramos el texto seleccionado
            		TextView textselected=(TextView)vi.findViewById(R.id.textselected);
        			textselected.setText(items_list.get(position)[positionSecondWheel[0]]);      
            	}
        	} else {
        		// The "Potència" row shows the unit toggle and sets its checked state from
        		// positionToggle before any listener of this bind is attached.
        		cvkw.setVisibility(View.VISIBLE);
    			
        		cvkw.setChecked(positionToggle);
        		
        		if(positionToggle){
        			// The list is rebuilt on every bind, because the cache may hold the list of
        			// the other unit.
        			cargaFiltrosPotenciakw(position);
        		} else {
        			cargaFiltroPotencia(position);
        		}
        		// The second wheel was given the cached list, maybe in the other unit.
        		adapterWheel1.setChangeText(items_list.get(position));
        		
            	// The "Potència" row uses slot 1 for its upper wheel.
            	if(positionSecondWheel[1]==-1){
            		controlwheel1.setCurrentItem(0);
            	} else {
            		controlwheel1.setCurrentItem(positionSecondWheel[1]);
            		//Mostramos el texto de estado
            		TextView textselected=(TextView)vi.findViewById(R.id.textselected);
        			textselected.setText(items_list.get(position)[positionSecondWheel[1]]);      
            	}           		
            	
        	}
        } else {       	

            if (convertView == null)
            {
	            vi = inflater.inflate(R.layout.expandable_list_item, parent, false);
            }           
        }
            
            
		 // Keeps only the second wheel from the latest bind.
		 if (control_wheel.containsKey(position)){
			 control_wheel.remove(position);
	         }
		 control_wheel.put(position,  controlwheel1); 
			
		// The main wheel exists in both layouts, so this setup is shared by the single-wheel and
		// double-wheel rows.
		WheelViewSimpleWhite controlwheel = (WheelViewSimpleWhite) vi.findViewById(R.id.wheel);
		controlwheel.setVisibleItems(5);
		controlwheel.setWheelBackground(R.drawable.wheel_bg_holo);
		controlwheel.setWheelForeground(R.drawable.wheel_val_holo);
		controlwheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		final ItemWheelAdapter adapterWheel = new ItemWheelAdapter(activity,items_list.get(position));
		controlwheel.setViewAdapter(adapterWheel);
			
    	// With no saved choice the wheel shows item 0. On single rows that is usually "Qualsevol"
    	// from cargaMappingLista.
    	if(positionWheel[position]==-1){
    		controlwheel.setCurrentItem(0);
    		if(!isDobleWheel(position)){
    			//Mostramos el texto de estado
        		TextView textselected=(TextView)vi.findViewById(R.id.textselected);
    			textselected.setText(items_list.get(position)[0]);	
    		}
    	} else {
    		controlwheel.setCurrentItem(positionWheel[position]);
    		if(!isDobleWheel(position)){
    			TextView textselected=(TextView)vi.findViewById(R.id.textselected);
    			textselected.setText(items_list.get(position)[positionWheel[position]]);    				
    		} else {
    			TextView textselected=(TextView)vi.findViewById(R.id.textselected);
    			// Shows the lower label and the upper id. For example, on the "Any" row, a lower
    			// index of 0 and an upper index of 2 give "1900 - 1920", because each year id
    			// equals its label.
    			textselected.setText(getTextFromWheel(position,controlwheel.getCurrentItem()) + " - " + getIdFromWheel(position,controlwheel1.getCurrentItem()));    			
    		}  		
       	}		
		
			
			TextView text=(TextView)vi.findViewById(R.id.textController);
			// The row's title is its filter name, found by the same header offset as
			// getTextControl.
			text.setText(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)]);
			
			if(getItemViewType(position)==2){
				
				if(!isAny(position)){				
					final ItemWheelAdapter adapterWheelCambio=adapterWheel1;
					ToggleButton cvkw=(ToggleButton)vi.findViewById(R.id.registro_toggle_button);
					// Setting the listener replaces the one left by any previous bind of this
					// view, so only the latest bind's position and adapters are updated.
					cvkw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {						
						
						 
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Saving the state here lets later binds of the row restore the toggle
							// and rebuild the same unit's list.
							positionToggle=isChecked;
							if(positionToggle){
			        			cargaFiltrosPotenciakw(position);
			        		} else {
			        			cargaFiltroPotencia(position);
			        		}
							
							// Both wheels switch to the new labels. Both power lists have 49
							// entries, so saved indexes stay in range after a unit change.
							adapterWheelCambio.setChangeText(items_list.get(position));
							adapterWheel.setChangeText(items_list.get(position));
						}
					});
				}
			
				final WheelViewSimpleWhite controlwheelCambio=controlwheel1;
				// Keeps the range ordered. When the first wheel moves past the second, the second
				// is raised to match, so upper >= lower by index. Added once per inflated view, on
				// its own second wheel: a recycled view keeps it when bound to the other row.
				if (convertView == null)
				controlwheel.addChangingListener(new WheelValidator(controlwheel) {									
					public void validate(int currentItem) {
						
						if(controlwheelCambio.getCurrentItem()<currentItem){
							controlwheelCambio.setCurrentItem(currentItem);
						}
					}
				});
			}	
			
			// Filter rows are stored only after binding is complete.
			listaVistas[position]=vi;
						
		} 
		return vi;
	}
	

	
    /**
     * Counts the headers that come strictly before position, which is the offset to its filter
     * index. For example, if headers sat at 0, 5 and 9, position 7 would have two before it and
     * map to filter 5.
     */
    private int getIntervalSection(int position){
    	int count=0;
    	for(int i=0; i < Constantes.POSICION_GRUPOS.length; i++){
    		if(Constantes.POSICION_GRUPOS[i]<position){
    			count=count+1;
    		}
    	}    	
    	return count;
    }
    
    /**
     * True when position matches any header position.
     */
    private boolean isGrupo(int position){
    	boolean encontrado=false;
    	for(int i=0; i < Constantes.POSICION_GRUPOS.length; i++){
    		if(Constantes.POSICION_GRUPOS[i]==position){
    			encontrado=true;
    		}
    	} 
    	return encontrado;
    }
    
 	/**
 	 * Builds the label and id arrays for one position, only when the cache holds none for it. Most
 	 * lists go through cargaMappingLista, which puts "Qualsevol"/-1 first. The "Any" and
 	 * "Potència" lists have no such entry. A filter name not listed here leaves no cache entry.
 	 */
 	private void CargaFiltros(final int position) {    	
    	
    	if (items_list.containsKey(position)== false) {
    		  
    		  // Brand names and ids keep the order of MarcasModelos.message.
    		  if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Marca")){     			  
     			 
     			  int sizeArray=MarcasModelos.message.size();        			  
        		  String[] nombres=new String[sizeArray];
        		  Integer[] ids= new Integer[sizeArray];

        		  for(int i=0; i <sizeArray; i++){
        			  nombres[i]=MarcasModelos.message.get(i).name;
        			  ids[i]= MarcasModelos.message.get(i).id;
        		  }
        		  cargaMappingLista(nombres,ids,position);
        		  return;       		  
     		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Model")){
     			 
     			 // The "Model" list starts as only "Qualsevol" until ReloadFiltroModelo fills it
     			 // for a chosen brand.
     			 cargaMappingLista(null,null,position);
     			 return;     			 
     		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("País")){         			 
     			 
     			 int sizeArray=pais.message.size();        			  
        		  String[] nombres=new String[sizeArray];
        		  Integer[] ids= new Integer[sizeArray];

        		  for(int i=0; i <sizeArray; i++){
        			  nombres[i]=String.valueOf(pais.message.get(i).name);
        			  ids[i]= pais.message.get(i).id;
        		  }
        		  cargaMappingLista(nombres,ids,position);
        		  return;       		  
     		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Província")){         			 
     			 
     			 // The "Província" list starts as only "Qualsevol" until ReloadFiltroProvincia
     			 // fills it for a chosen country.
     			 cargaMappingLista(null,null,position);
     			return;     			  
     		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Preu")){         			 
     			
     			  int sizeArray=Precios.message.size();        			  
        		  String[] nombres=new String[sizeArray];
        		  Integer[] ids= new Integer[sizeArray];

        		  for(int i=0; i <sizeArray; i++){
        			  // Price labels read "min - max" for each range, and the id is the range's
        			  // id.
        			  nombres[i]= Precios.message.get(i).prices_min + " - " +  Precios.message.get(i).prices_max;
        			  ids[i]= Precios.message.get(i).id;
        		  }
        		  cargaMappingLista(nombres,ids,position);
        		  return;  
     		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Any")){     			 
      			  
      			  cargaFiltroAnos(position);
      			  return; 
      		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Quilòmetres")){         			 
     			  
     			  int sizeArray=kilometros.message.size();        			  
        		  String[] nombres=new String[sizeArray];
        		  Integer[] ids= new Integer[sizeArray];

        		  for(int i=0; i <sizeArray; i++){
        			  // Kilometre labels join the minimum and maximum with " - ", like the price
        			  // labels.
        			  nombres[i]=kilometros.message.get(i).kilometres_min + " - " +  kilometros.message.get(i).kilometres_max;
        			  ids[i]= kilometros.message.get(i).id;
        		  }
        		  cargaMappingLista(nombres,ids,position);
        		  return; 
     		  }else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Combustible")){         			 
      			  
      			  int sizeArray=Combustible.message.size();        			  
        		  String[] nombres=new String[sizeArray];
        		  Integer[] ids= new Integer[sizeArray];

        		  for(int i=0; i <sizeArray; i++){
        			  nombres[i]=Combustible.message.get(i).name;
        			  ids[i]= Combustible.message.get(i).id;
        		  }
        		  cargaMappingLista(nombres,ids,position);
        		  return; 
      		  }else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Potència")){         			 
      			 
      			 // The step-5 list is used first. Binding the row later switches lists when
      			 // positionToggle is set.
      			 cargaFiltroPotencia(position);
      			 return; 
      		  }else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Color")){         			 
      			  
      			  int sizeArray=Colores.message.size();        			  
         		  String[] nombres=new String[sizeArray];
         		  Integer[] ids= new Integer[sizeArray];

         		  for(int i=0; i <sizeArray; i++){
         			  nombres[i]=Colores.message.get(i).name;
         			  ids[i]= Colores.message.get(i).id;
         		  }
         		  cargaMappingLista(nombres,ids,position);
         		  return; 
       		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Places")){         			 
        			 
        			  // Fixed lists are stored directly, with "Qualsevol" paired with -1 and each
        			  // other label paired with its own number. "4 o més" gets id 4.
        			  items_list.put(position,new String[]{ "Qualsevol","1","2","3"});
        			  items_list_id.put(position,new Integer[]{-1,1,2,3});
        		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Propietaris anteriors")){         			 
          			 
       			  	items_list.put(position,new String[]{ "Qualsevol","1","2","3","4 o més"});
       			  	items_list_id.put(position,new Integer[]{-1,1,2,3,4});
     		  } else if(Constantes.LISTA_FILTROS_MOTOS[position -getIntervalSection(position)].equals("Tipus de venedor")){         			 
     			  
	 			  int sizeArray=venedor.message.size();        			  
	     		  String[] nombres=new String[sizeArray];
	     		  Integer[] ids= new Integer[sizeArray];
	     		
	     		  for(int i=0; i <sizeArray; i++){
	     			  nombres[i]=venedor.message.get(i).name;
	     			  ids[i]= venedor.message.get(i).id;
	     		  }
	     		  cargaMappingLista(nombres,ids,position);
	     		  return; 
 		    }           		  
        } 

    }
    
    /**
     * v must be the row view holding the wheel and text. This method replaces the "Model" list at
     * position with "Qualsevol"/-1 followed by the models of the brand whose id matches, then
     * resets the wheel to item 0 and clears the saved choice.
     */
    public void ReloadFiltroModelo(View v,int id, int position){
		WheelViewSimpleWhite w=(WheelViewSimpleWhite)v.findViewById(R.id.wheel);		
		TextView textselected=(TextView)v.findViewById(R.id.textselected);
		
		// The put below overwrites both maps anyway. Only the label entry is removed here.
		if (items_list.containsKey(position)){
			items_list.remove(position);
        }
		
		  // An id of -1 ("Qualsevol" in the brand list) leaves the model list with only
		  // "Qualsevol".
		  if(id!=-1){   				 
	
	    		String[] nombres = null;
	    		Integer[] ids=null;
	    		// Every brand is scanned, so if two brands share an id the last match builds the
	    		// list.
	    		for(int i=0; i< MarcasModelos.message.size(); i++){
	    			if(MarcasModelos.message.get(i).id==id){
	    				nombres=new String[(MarcasModelos.message.get(i).lstbrandsmodels.size())+1];
	    				ids= new Integer[(MarcasModelos.message.get(i).lstbrandsmodels.size())+1];
	    				nombres[0]="Qualsevol";
	    				ids[0]=-1;
	    				// Models fill indexes 1 to size, and index 0 is kept for "Qualsevol".
	    				for(int x=1; x <= MarcasModelos.message.get(i).lstbrandsmodels.size();x++){
	    					nombres[x] = MarcasModelos.message.get(i).lstbrandsmodels.get(x-1).name;
				    		ids[x] = MarcasModelos.message.get(i).lstbrandsmodels.get(x-1).id;				    		 
					     }
	    			}
	    		}
	    		    
	    		items_list.put(position,nombres);
	    		items_list_id.put(position,ids);
    		  		  
	    	} else {
	    		cargaMappingLista(null,null,position);
	    	}

		  	final ItemWheelAdapter adapterWheel = new ItemWheelAdapter(activity,items_list.get(position));
    		w.setCurrentItem(0);
    		// Setting -1 makes a later rebind show item 0 instead of an index from the old list.
    		positionWheel[position]=-1;
			textselected.setText(items_list.get(position)[0]);  
			w.setViewAdapter(adapterWheel);
    		
	}
    
    /**
     * Same as ReloadFiltroModelo, but it builds the "Província" list from the provinces of the
     * country whose id matches, with "Qualsevol"/-1 first.
     */
    public void ReloadFiltroProvincia(View v,int id, int position){
		WheelViewSimpleWhite w=(WheelViewSimpleWhite)v.findViewById(R.id.wheel);		
		TextView textselected=(TextView)v.findViewById(R.id.textselected);
		
		if (items_list.containsKey(position)){
			items_list.remove(position);
        }
		
		  if(id!=-1){   				 
	
	    		String[] nombres = null;
	    		Integer[] ids=null;
	    		for(int i=0; i< pais.message.size(); i++){
	    			if(pais.message.get(i).id==id){
	    				nombres=new String[(pais.message.get(i).lstprovinces.size())+1];
	    				ids= new Integer[(pais.message.get(i).lstprovinces.size())+1];
	    				nombres[0]="Qualsevol";
	    				ids[0]=-1;
	    				for(int x=1; x <= pais.message.get(i).lstprovinces.size();x++){
	    					nombres[x] = pais.message.get(i).lstprovinces.get(x-1).name;
				    		ids[x] = pais.message.get(i).lstprovinces.get(x-1).id;				    		 
					     }
	    			}
	    		}
	    		    
	    		items_list.put(position,nombres);
	    		items_list_id.put(position,ids);
    		  		  
	    	} else {
	    		cargaMappingLista(null,null,position);
	    	}

		  	final ItemWheelAdapter adapterWheel = new ItemWheelAdapter(activity,items_list.get(position));
    		w.setCurrentItem(0);
    		positionWheel[position]=-1;
			textselected.setText(items_list.get(position)[0]);  
			w.setViewAdapter(adapterWheel);
    		
	}

    /**
     * Builds the step-5 power list. 240/5 = 48 steps give 49 entries, 10, 15, … 250, each id equal
     * to its value. There is no "Qualsevol" entry.
     */
    private void cargaFiltroPotencia(int position){

		if (items_list.containsKey(position)){
			items_list.remove(position);
		}
		if (items_list_id.containsKey(position)){
			items_list_id.remove(position);
		}
		
		int valorInicial=10;
		int interval=5;
		int maximo=240;
		int lenght= maximo/interval;
		
		String[] nombres=new String[lenght+1];
		Integer[] ids= new Integer[lenght+1];
		
		int x=0;		
		nombres[x]=String.valueOf(valorInicial);
		ids[x]=valorInicial;
		
 		for(int i=1; i <= lenght; i++){
 			x++;
			valorInicial=valorInicial + interval;
			nombres[x]=String.valueOf(valorInicial);
			ids[x]=valorInicial;
		}
		
		items_list.put(position,nombres);
		items_list_id.put(position,ids);
	}
    
    /**
     * Builds the step-4 power list. 192/4 = 48 steps give 49 entries, 4, 8, … 196. It has the same
     * length as the step-5 list, so indexes map one to one across a toggle.
     */
    private void cargaFiltrosPotenciakw(int position){

		if (items_list.containsKey(position)){
			items_list.remove(position);
		}
		if (items_list_id.containsKey(position)){
			items_list_id.remove(position);
		}

		int valorInicial=4;
		int interval=4;
		int maximo=192;
		int lenght= maximo/interval;

		String[] nombres=new String[lenght+1];
		Integer[] ids= new Integer[lenght+1];

		int x=0;		
		nombres[x]=String.valueOf(valorInicial);
		ids[x]=valorInicial;
		
 		for(int i=1; i <= lenght; i++){
 			x++;
			valorInicial=valorInicial + interval;
			nombres[x]=String.valueOf(valorInicial);
			ids[x]=valorInicial;
		}
		
		items_list.put(position,nombres);
		items_list_id.put(position,ids);
	}
    
    /**
     * Reports the toggle state, which tells which power list the cached ids at the "Potència"
     * position come from.
     */
    public boolean isPotenciainKw(){
		return positionToggle; 
    }
     
    /**
     * Builds the year list: decades 1900 to 1990 at indexes 0 to 9, then each year from 1991 to
     * the current year. For a current year Y the list has Y - 1980 entries, and each id equals its
     * year.
     */
    private void cargaFiltroAnos(int position){

		int year=Calendar.getInstance().get(Calendar.YEAR);
		int ano=1900;
		int interval_ano=10;
		int max_interval=9;
		int ano_new_interval=ano+90;
		int new_inteval=1;
		// The number of single years after 1990, up to and including the current year.
		int max_new_interval=year - 1990;
		
		// 9 decades after 1900, plus the single years, plus one slot for 1900 itself.
		String[] nombres=new String[max_interval+max_new_interval+1];
		Integer[] ids= new Integer[max_interval+max_new_interval+1];
		
		int x=0;	
		nombres[x]=String.valueOf(ano);
		ids[x]=ano;
		
 		// After this loop x is 9, the index of 1990, so the single years start at index 10.
 		for(int i=1; i <= max_interval; i++){ 			
			ano=ano + interval_ano;
			nombres[i]=String.valueOf(ano);
			ids[i]=ano;
			x++;
		}
 		
 		// Los años a partir de 1991 van tras la última década rellenada
 		for(int i=0; i < max_new_interval; i++){ 			
			ano_new_interval=ano_new_interval + new_inteval;
			nombres[i+x+1]=String.valueOf(ano_new_interval);
			ids[i+x+1]=ano_new_interval;
		}
		
		items_list.put(position,nombres);
		items_list_id.put(position,ids);
	}
	
	 /**
	  * Puts "Qualsevol"/-1 in front of the given arrays and caches them for position. ids must be
	  * at least as long as nombres. Null nombres caches only the "Qualsevol" entry. For example,
	  * {"A","B"} with {7,9} becomes {"Qualsevol","A","B"} with {-1,7,9}.
	  */
	 protected void cargaMappingLista(String[] nombres,Integer[] ids,int position){
         // The id entry is removed only when a label entry exists, but both are overwritten below
         // in any case.
         if (items_list.containsKey(position)){
                 items_list.remove(position);
                 items_list_id.remove(position);
         }
         List<String> nombres_tmp=new ArrayList<String>();
         List<Integer> ids_tmp=new ArrayList<Integer>();
         
         nombres_tmp.add("Qualsevol");
         ids_tmp.add(-1);
        
         if(nombres!=null){
	         for(int x=0; x <nombres.length; x++){
	        	 nombres_tmp.add(nombres[x]);
	     		 ids_tmp.add(ids[x]);
	     	 }
         }
     	
     	items_list.put(position,nombres_tmp.toArray(new String[nombres_tmp.size()]));
		items_list_id.put(position,ids_tmp.toArray(new Integer[ids_tmp.size()]));
	}
	 
}
