/*
 * Feeds a ListView with one row per dynamic form field held by a DinamicRunControls object, plus
 * one spacer row at the end. The controls object is the only data source. It decides each row's
 * view type, supplies labels, values and the visibility of the required marker, and receives edits
 * back. getView inflates a layout and fills a ViewHolder only when no recycled view is passed in.
 * Every call then stores the current position in holder.ref, so listeners attached once at
 * inflation act on whichever position the row shows now. Text-entry rows push each edit to the
 * controls and call reloadImage when they lose focus.
 */
package com.dorsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.activity.R;
import com.dorsania.dinamiccontrols.DinamicControlsDialog;
import com.dorsania.dinamiccontrols.DinamicRunControls;

/**
 * Adapter that keeps no list of its own; all row data is read from the controls object by
 * position.
 */
@SuppressLint("UseSparseArrays")
public class AdapterlistDinamicFields extends BaseAdapter {
	
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it with one taken
	 * from its own activity.
	 */
	private static LayoutInflater inflater=null;
    private DinamicRunControls controls;
    private Activity act;

	
 
    /**
     * Caches a row's child views. Which fields are set depends on the row's type, and the unused
     * ones stay null. ref holds the position last bound and is read by listeners created at
     * inflation.
     */
    class ViewHolder {
    	
    	public TextView Name = null;
    	public TextView ValueWheel = null;
    	public EditText Value = null;
    	public WheelViewSimpleWhite wheelList = null;	
    	public ToggleButton toggle = null; //radio
    	public LinearLayout expandable = null;	
    	public ImageView imageRequired = null;
    	public int ref = 0;


    }
    /**
     * The activity is passed to the controls through setActivityTolist as soon as the adapter is
     * built, before any getView call.
     */
    public AdapterlistDinamicFields(Activity a, DinamicRunControls controls) {
	       act = a;
	    inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.controls = controls;
	    this.controls.setActivityTolist(this.act);
	    
    }
    /**
     * One row per stored value plus one extra spacer row, so 4 values give 5 rows and no values
     * still give the spacer alone.
     */
    public int getCount() {
        return controls.getSizeValues()+1; //el ultimo espacio
    }

    /**
     * Returns the position itself, boxed as an Integer; the real data is reached through the
     * controls by position.
     */
    public Object getItem(int position) {
        return position;
    }


    public long getItemId(int position) {
        return position;
    }
    
    /**
     * ListView requires every value from getItemViewType to lie between 0 and this count minus 1,
     * so the controls must number its types that way.
     */
    public int getViewTypeCount() {
        return controls.getCountType();
    }
    
    /**
     * The controls must also return a type for the extra last position that getCount adds beyond
     * the stored values.
     */
    public int getItemViewType(int position) {
    	return controls.getTypeControl(position);
    }

    /**
     * Builds or reuses a row in two stages: inflation and view lookup by type, only for a new
     * view, then binding by type on every call. A recycled view arrives with the same view type,
     * so its holder has the fields that the type's binding reads.
     */
    public View getView(int position, View vi, ViewGroup parent) {
    	final ViewHolder holder;
    	int type = getItemViewType(position);
        if(vi == null)
        {
            holder = new ViewHolder();

        	
            if(type == controls.LIST ) {
            	
            	
            	
	            // List rows hold a wheel, the text showing its selection and a collapsible
	            // section.
	            vi = inflater.inflate(R.layout.expandable_list_item_dinamic, parent, false);
	
	            holder.Name = (TextView)vi.findViewById(R.id.textController);
	            holder.ValueWheel = (TextView)vi.findViewById(R.id.textselected);
	            holder.wheelList =  (WheelViewSimpleWhite)vi.findViewById(R.id.wheel);
	            holder.imageRequired = (ImageView) vi.findViewById(R.id.requiredfield);
	            holder.expandable = (LinearLayout) vi.findViewById(R.id.expandable);
	            

	        	
	        	
            } else  if(type == controls.TEXT) {
            	

            	
            	
	            vi = inflater.inflate(R.layout.expandable_text_item, parent, false);
	        
	            holder.Name = (TextView)vi.findViewById(R.id.textController);
	            holder.Value = (EditText)vi.findViewById(R.id.textselected);
	            holder.imageRequired = (ImageView) vi.findViewById(R.id.requiredfield);

            	 // The listeners below capture the holder rather than the position, so they follow
            	 // holder.ref as the row is reused. For example, a row built at position 2 and
            	 // later rebound at 7 reports edits for 7.
            	 final ViewHolder holderRef = holder;

            	
	            holder.Value.addTextChangedListener(new TextWatcher() {
					 @Override
					public void afterTextChanged(Editable edt) {
						// Every edit is passed to the controls keyed by the row's current
						// position. This includes the text written by setText during binding.
						controls.setAddingText(holderRef.ref,edt);
					}
	
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						
					}
					
					
				});
	            holder.Value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            	
	               
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
	                    // Only losing focus triggers reloadImage, so the marker is refreshed once
	                    // editing of the field ends rather than on each keystroke.
	                    if (!hasFocus) {
	                    	controls.reloadImage(holderRef.ref);
	                    }
	                
						
					}
	            	
	            });
            } else  if(type == controls.NUMBER) {
            

            
            	
	            // Same wiring as the text row, but with the number layout.
	            vi = inflater.inflate(R.layout.expandable_number_item, parent, false);
	        
	            holder.Name = (TextView)vi.findViewById(R.id.textController);
	            holder.Value = (EditText)vi.findViewById(R.id.textselected);
	            
	            holder.imageRequired = (ImageView) vi.findViewById(R.id.requiredfield);
	            
            	 final ViewHolder holderRef = holder;
                 
 	            holder.Value.addTextChangedListener(new TextWatcher() {
					 @Override
					public void afterTextChanged(Editable edt) {
						controls.setAddingText(holderRef.ref,edt);
					}
	
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						
					}
					
					
				});
	            holder.Value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            	
	               
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
	                    if (!hasFocus) {
	                    	controls.reloadImage(holderRef.ref);
	                    }
	                
						
					}
	            	
	            });
	            
	            
	            
	           
            } else if(type == controls.CHECK) {
                vi = inflater.inflate(R.layout.expandable_check_item, parent, false);

    	            holder.Name = (TextView)vi.findViewById(R.id.textController);
    	            holder.imageRequired = (ImageView) vi.findViewById(R.id.requiredfield);

            	            	
	          
    	                
            } else  if(type == controls.RADIO) {
                vi = inflater.inflate(R.layout.expandable_radio_item, parent, false);
    	            holder.toggle = (ToggleButton)vi.findViewById(R.id.textselected);
    	            holder.Name = (TextView)vi.findViewById(R.id.textController);
    	            holder.imageRequired = (ImageView) vi.findViewById(R.id.requiredfield);

            	            	
	          
    	                
            } else  if(type == controls.TEXTAREA) {
                // Same watcher and focus wiring as the text row, on the multi-line layout.
                vi = inflater.inflate(R.layout.expandable_textarea_item, parent, false);
    
    				holder.Name = (TextView)vi.findViewById(R.id.textController);
    				holder.imageRequired = (ImageView) vi.findViewById(R.id.requiredfield);
    				holder.Value=(EditText) vi.findViewById(R.id.textselected);
    				

           	 final ViewHolder holderRef = holder;
           	 
           	 holder.Value.addTextChangedListener(new TextWatcher() {
    					 @Override
 						public void afterTextChanged(Editable edt) {
    						controls.setAddingText(holderRef.ref,edt);
 						}
 		
 						@Override
 						public void beforeTextChanged(CharSequence s, int start, int count,
 								int after) {
    							
 						}
 						@Override
 						public void onTextChanged(CharSequence s, int start, int before,
 								int count) {
    							
 						}
    						
    						
    				});
    	            holder.Value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    	            	
       	               
 						@Override
 						public void onFocusChange(View v, boolean hasFocus) {
    	                    if (!hasFocus) {
    	                    	controls.reloadImage(holderRef.ref);
    	                    }
       	                
    							
    					}
    	            	
    	            });
				
           	 
       		
	            
    	                
    	            
            } else  if(type == controls.ESPACIO_FINAL) {
                // Spacer row: its holder keeps every field null, and no binding branch below
                // handles this type.
                vi = inflater.inflate(R.layout.spacio_menu, parent, false);
            }
            
          
            // Storing the holder in the tag is what lets later calls skip findViewById on recycled
            // views.
            vi.setTag(holder);
            
        }
        else
            holder=(ViewHolder)vi.getTag();
        // Set before any binding step, so watchers fired by setText and later clicks use this
        // position.
        holder.ref = position;
        
        if(type == controls.LIST ) {
            // Collapses any section that a recycled row left open while it showed another
            // position.
            if(holder.expandable.getVisibility() == View.VISIBLE) {
            	holder.expandable.setVisibility(View.GONE);
            }
            holder.Name.setText(controls.getNameControl(holder.ref));
            controls.cargaLista(holder.ref);
            controls.setWheelitem(holder.wheelList, holder.ref, holder.ValueWheel);	
            controls.setTextWheelSelected(holder.ref);
            holder.imageRequired.setVisibility(controls.getVisibilityImageRequired(holder.ref));
            
        	
    	} else  if(type == controls.TEXT) {
            holder.Name.setText(controls.getNameControl(holder.ref));
            holder.Value.setText(controls.getTextSelected(holder.ref));
            holder.imageRequired.setVisibility(controls.getVisibilityImageRequired(holder.ref));
            
            
    	} else  if(type == controls.NUMBER) {
            holder.Name.setText(controls.getNameControl(holder.ref));
            holder.Value.setText(controls.getTextSelected(holder.ref));
            holder.imageRequired.setVisibility(controls.getVisibilityImageRequired(holder.ref));
            
            
    	} else if(type == controls.CHECK) {
            holder.Name.setText(controls.getNameControl(holder.ref));
            controls.mappingmiVehiculo(holder.ref);
            // setVisibilityImageRequired runs before getVisibilityImageRequired, so the marker
            // reflects the value computed for this position.
            controls.setVisibilityImageRequired(holder.ref);
            holder.imageRequired.setVisibility(controls.getVisibilityImageRequired(holder.ref));
            
                  	 final ViewHolder holderRef = holder;
            
            // The click listener is replaced on every bind. It opens the check-list dialog for the
            // holder's current position.
            vi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
				       
					DinamicControlsDialog.showCheckList(act, holderRef.ref, controls);
		
					
				}
        	});
                
    	} else  if(type == controls.RADIO) {
            holder.Name.setText(controls.getNameControl(holder.ref));
            // The controls configures the recycled toggle for this position on each bind.
            controls.setToggleButtons(holder.ref, holder.toggle);
            controls.setVisibilityImageRequired(holder.ref);
            holder.imageRequired.setVisibility(controls.getVisibilityImageRequired(holder.ref));
	          
    	                
    	} else  if(type == controls.TEXTAREA) {	
            holder.Name.setText(controls.getNameControl(holder.ref));
            // The EditText is handed to the controls before its text is set from getTextSelected.
            controls.setTextValues(holder.ref, holder.Value);
            holder.Value.setText(controls.getTextSelected(holder.ref));
            controls.setVisibilityImageRequired(holder.ref);
            holder.imageRequired.setVisibility(controls.getVisibilityImageRequired(holder.ref));
    	}
        
        
        return vi;
    }


}
