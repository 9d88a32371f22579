/*
 * Holds the shared state for a form whose controls are built at run time, keyed by integer
 * position: for each position it keeps the control's type, name, node id, mandatory flag, parent
 * and child links, widgets, list items, selections and typed text. The abstract class has no
 * methods of its own. Subclasses fill these maps when controls are built and read them back when
 * validating or exporting the form, so every map uses the same position as its key.
 */
package com.dorsania.dinamiccontrols;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.adapter.ItemWheelAdapter;
import com.dorsania.objects.DinamicFieldsUpload;
import com.dorsania.objects.SelectedControls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DinamicControls {
	
	public static final int CATEGORY_COCHE = 1;	
	public static final int CATEGORY_MOTO = 2;	
	public static final int CATEGORY_GLOBAL = 3;
	public static final String KEY_UPLOAD_IMAGES="UPIMAGES";
	/* INIT - Generacion dinamica de controles */
	protected int category;
	/**
	 * Numeric type ids start at -1, so until they are assigned they all compare equal, and a type
	 * check against them matches whichever branch is tested first. Each id is paired with the
	 * string name below it.
	 */
	public int ESPACIO_FINAL=-1;		
	protected static final String STR_ESPACIO_FINAL = "final";
	public int LIST=-1;
	protected static final String STR_LIST =         "List";
	public int CHECK=-1;
	protected static final String STR_CHECK =        "Check";
	public int RADIO=-1;
	protected static final String STR_RADIO =         "Radio";
	public int TEXT=-1;
	protected static final String STR_TEXT =         "Text";		  
	public int NUMBER=-1;
	protected static final String STR_NUMBER =      "Number";
	public int TEXTAREA=-1;
	protected static final String STR_TEXTAREA =      "TextArea";
	public int YEAR=-1;
	protected static final String STR_YEAR =        "Year";		
	protected HashMap<Integer, String> nameControls;
	
	protected HashMap<Integer, WheelViewSimpleWhite> controls_wheels;
	protected HashMap<Integer, TextView> controls_text_wheel;	
	protected HashMap<Integer, ItemWheelAdapter> list_adapter;
	/**
	 * Current wheel index per position; -1 means nothing is chosen, which makes a mandatory list
	 * fail validation.
	 */
	protected int[] positionWheel;		
	/**
	 * Type id per position, returned by getTypeControl and compared with the ids above.
	 */
	protected Map<Integer,Integer> values_mapping_positions;
	protected HashMap<Integer, Boolean> dinamic_mandatory;
	protected HashMap<Integer, String> values;	
	protected HashMap<Integer, Integer> dinamic_parents;
	protected HashMap<Integer, Integer> dinamic_childrends;
	protected HashMap<Integer, Integer> dinamic_superparents;
	protected HashMap<Integer, String> controls_text_values;	
	protected HashMap<Integer, Boolean> item_load;
	protected ListView listview;
	protected Map<Integer,String[]> items_list;
	protected Map<Integer,Integer[]> items_list_id;
	protected Map<Integer,Map<Integer,Integer>> items_selecteds;
	protected Map<Integer,String[]> items_list_check;
	protected Map<Integer,Integer[]> items_list_id_check;
	protected Map<Integer,Boolean[]> items_list_selected_check;
	public final static boolean CHECKOFF=false;
	public final static boolean CHECKON=true;
	protected HashMap<Integer, ToggleButton> controls_radio;
	/**
	 * Node id per position; its size bounds the export loops, which read every position from 0 to
	 * size-1.
	 */
	protected HashMap<Integer, String> nodosTotales;
	protected List<SelectedControls> mivehicle;
	protected List<DinamicFieldsUpload> uploadControls;
	/**
	 * Holds View.VISIBLE or View.GONE for each position's required-field marker.
	 */
	protected HashMap<Integer, Integer> controls_required;
	
	
	protected Activity act;
	public static String DEFAULT_STRING="No seleccionat";
	/**
	 * Also marks "no child" in the value returned by getChildren.
	 */
	public final static int DEFAULT_VALUE=-1;
	
	/* END - Generacion dinamica de controles */
	
	protected int counttype=0;		
	protected int position_=0;
}
