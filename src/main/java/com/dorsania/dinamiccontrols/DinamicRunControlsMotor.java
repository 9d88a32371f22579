/*
 * Turns a category-filtered tree of DinamicFieldsUpload definitions into numbered form positions,
 * and keeps the per-position state behind a dynamic form of wheels, checks, radios and text
 * fields. The constructor walks each matching root along one chain of descendants and records
 * type, parent, child and root links in maps keyed by position. It then derives a type index for
 * each position. Choosing a value in a list wheel flows through reloadListChildren, reloadList and
 * the notify methods, which reload the child's options from the chosen option and reset every
 * deeper list. mappingValues fills a position once from the saved SelectedControls list, and for
 * lists setValuesInControl passes that choice on to the child.
 */
package com.dorsania.dinamiccontrols;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorsania.activity.R;
import com.dorsania.adapter.ItemWheelAdapter;
import com.dorsania.objects.ChildSelected;
import com.dorsania.objects.DinamicFieldsUpload;
import com.dorsania.objects.SelectedControls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DinamicRunControlsMotor extends DinamicControls {
    /**
     * Order matters here: the node walk must fill values before positionWheel is sized from it.
     * inicializaKeys must also set the type indexes before inicializaTiposLista maps each position
     * to them.
     */
    @SuppressLint("UseSparseArrays")
    protected DinamicRunControlsMotor(int category, List<DinamicFieldsUpload> uploadControls, List<SelectedControls> vehicle){
        // The maps used below are keyed by flattened field position, except items_selecteds, which
        // is keyed by the root's index in uploadControls.
        controls_text_values = new HashMap<>();
        controls_required = new HashMap<>();
        dinamic_mandatory = new HashMap<>();
        controls_radio = new HashMap<>();
        controls_wheels = new HashMap<>();
        controls_text_wheel = new HashMap<>();
        list_adapter = new HashMap<>();
        dinamic_parents = new HashMap<>();
        items_list = new HashMap<>();
        items_list_id = new HashMap<>();
        dinamic_childrends = new HashMap<>();
        dinamic_superparents = new HashMap<>();
        items_selecteds = new HashMap<>();
        values_mapping_positions = new HashMap<>();
        nodosTotales = new HashMap<>();
        nameControls = new HashMap<>();

        values = new HashMap<>();

        items_list_check = new HashMap<>();
        items_list_id_check = new HashMap<>();
        items_list_selected_check = new HashMap<>();
        item_load = new HashMap<>();

        mivehicle = vehicle;
        this.category = category;
        this.uploadControls = uploadControls;
        cuentaNodosTotales(category);
        // The extra slot past the last field is the trailing "final" entry added by
        // inicializaKeys.
        positionWheel = new int[values.size() + 1];
        inicializaPosicionesWheel();
        inicializaKeys();
        inicializaTiposLista();
    }

    /**
     * Positions whose type is neither List nor Year, ending with the trailing "final" slot;
     * countType fills it.
     */
    private int POSICION_GRUPOS[];
    protected int[] getPosicionGrupos(){
        return POSICION_GRUPOS;
    }

    /**
     * Gives itemParent the next free position_ and records its id, name, type and mandatory flag,
     * plus its parent and root when it is not a root. parentPosition is a one-element array shared
     * down the recursion, so each child sees the position just given to its parent. Only one
     * branch is followed: the first matching child in the first option that has one. The rest are
     * never numbered, so each root becomes a straight chain, for example root 0, child 1,
     * grandchild 2. Matching is a substring test on the category string, so category 1 also
     * matches "12".
     */
    protected void CuentaNodos(DinamicFieldsUpload itemParent, int category, int[] parentPosition, boolean isParent, int superParent){
        final int esqueleto = CATEGORY_GLOBAL;
        nodosTotales.put(position_, itemParent.id);
        nameControls.put(position_, itemParent.name);
        values.put(position_, itemParent.type);

        if(itemParent.type.equals("Check")){
            relleanitemsChecks(itemParent, position_);
        }

        dinamic_mandatory.put(position_, itemParent.ismandatory);

        if(!isParent){
            dinamic_superparents.put(position_, superParent);
            dinamic_parents.put(position_, parentPosition[0]);
        }

        // This must come after the parent link above is stored and before the recursion, so that
        // the child picks this node as its parent.
        parentPosition[0] = position_;
        position_++;

        if(itemParent.lstvalue.size() > 0) {
            boolean encontrado = false;
            for (int x = 0; x < itemParent.lstvalue.size(); x++) {
                if (itemParent.lstvalue.get(x).lstchildrens.size() > 0) {
                    for (int i = 0; i < itemParent.lstvalue.get(x).lstchildrens.size(); i++) {
                        if (itemParent.lstvalue.get(x).lstchildrens.get(i).category.contains(String.valueOf(category)) || itemParent.lstvalue.get(x).lstchildrens.get(i).category.contains(String.valueOf(esqueleto))) {
                            CuentaNodos(itemParent.lstvalue.get(x).lstchildrens.get(i), category, parentPosition, false, superParent);
                            encontrado = true;
                            break;
                        }
                    }
                }
                if (encontrado) {
                    break;
                }
            }
        }
    }

    /**
     * Numbers each root in uploadControls whose category matches, in list order, together with its
     * chain. Passing i as superParent ties every node of the chain to its root's index, which
     * reloadListChildren and removeIndex use later to fetch the root definition. The int[]{i} seed
     * is overwritten before any child reads it, since roots store no parent.
     */
    protected void cuentaNodosTotales(int category){
        final int esqueleto = CATEGORY_GLOBAL;
        for(int i = 0; i < uploadControls.size(); i++){
            if(uploadControls.get(i).category.contains(String.valueOf(category)) || uploadControls.get(i).category.contains(String.valueOf(esqueleto))) {
                CuentaNodos(uploadControls.get(i), category, new int[]{i}, true, i);
            }
        }

        // This needs the complete parent map, so it runs only after every root has been walked.
        calculateChildrentoParent();
    }

    /**
     * Lays the types out in an array indexed by position, which assumes positions run from 0
     * without gaps. It appends a "final" sentinel in the extra slot, so countType gives the end of
     * the form its own type index and group position.
     */
    protected void inicializaKeys(){
        int espacio = 1;
        String values_float[] = new String[this.values.values().toArray().length + espacio];
        for (Map.Entry<Integer, String> entry : this.values.entrySet()) {
            values_float[entry.getKey()] = entry.getValue();
        }

        values_float[this.values.values().toArray().length + espacio - 1] = "final";
        counttype = countType(values_float);
    }

    /**
     * Collects distinct types in first-seen order and the positions of entries that are not List
     * or Year. Example: types List, Text, List, Check plus the sentinel give List, Text, Check,
     * final. That sets LIST=0, TEXT=1, CHECK=2 and ESPACIO_FINAL=3, returns 4, and sets
     * POSICION_GRUPOS to 1, 3, 4. Year is dropped from the distinct list, so it does not count as
     * a type of its own.
     */
    protected int countType(String values_float[]){
        List<String> items_type = new ArrayList<>();
        List<Integer>  positions = new ArrayList<>();
        int i = 0;
        while(i < values_float.length){
            if(!values_float[i].equals("List") && !values_float[i].equals("Year")) {
                positions.add(i);
            }
            if(!items_type.contains(values_float[i])){
                items_type.add(values_float[i]);
            }
            i++;
        }
        POSICION_GRUPOS = new int[positions.size()];
        for(i = 0; i < positions.size(); i++){
            POSICION_GRUPOS[i] = positions.get(i);
        }
        if(items_type.contains("Year")){
            items_type.remove("Year");
        }

        inicializaVartiposdeLista(items_type);

        return items_type.size();
    }

    /**
     * Each type constant becomes that type's index in items_type, and LIST is set only while it
     * still holds -1. Constants for types that do not occur keep whatever value they already had.
     */
    protected void inicializaVartiposdeLista(List<String> items_type){
        int i = 0;
        while(i < items_type.size()){
            if(items_type.get(i).equals("List") || items_type.get(i).equals("Year")){
                if(LIST == -1) {
                    LIST = i;
                }
            }
            else if(items_type.get(i).equals("Text")){
                TEXT = i;
            }
            else if(items_type.get(i).equals("Number")){
                NUMBER = i;
            }
            else if(items_type.get(i).equals("Check")){
                CHECK = i;
            }
            else if(items_type.get(i).equals("Radio")){
                RADIO = i;
            }
            else if(items_type.get(i).equals("TextArea")){
                TEXTAREA = i;
            }
            else if(items_type.get(i).equals("final")){
                ESPACIO_FINAL = i;
            }
            i++;
        }
    }

    /**
     * Inverts dinamic_parents into dinamic_childrends, mapping parent position to child position;
     * since CuentaNodos gives each node at most one child, no entry is lost. The i-th entries of
     * the keySet and values views are paired, and both iterate the same unmodified HashMap in the
     * same order.
     */
    protected void calculateChildrentoParent(){
        int i = 0;
        while(i < dinamic_parents.size()){
            dinamic_childrends.put(Integer.parseInt(dinamic_parents.values().toArray()[i].toString()), Integer.parseInt(dinamic_parents.keySet().toArray()[i].toString()));
            i++;
        }
    }

    /**
     * Builds three index-aligned arrays for the Check field at position: option labels, option
     * keys parsed as int, and selected flags starting at false. Only options whose category
     * matches are kept. A key that is not an integer makes parseInt throw NumberFormatException.
     */
    protected void relleanitemsChecks(DinamicFieldsUpload dinamic, int position){
        final int esqueleto = CATEGORY_GLOBAL;
        if(items_list_check.containsKey(position)){
            items_list_check.remove(position);
            items_list_id_check.remove(position);
            items_list_selected_check.remove(position);
        }
        List<String> nombres = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<Boolean> selecteds = new ArrayList<>();

        int x = 0;
        while(x < dinamic.lstvalue.size()){
            if(dinamic.lstvalue.get(x).category.contains(String.valueOf(category)) || dinamic.lstvalue.get(x).category.contains(String.valueOf(esqueleto))) {
                nombres.add(dinamic.lstvalue.get(x).value);
                ids.add(Integer.parseInt(dinamic.lstvalue.get(x).key));
                selecteds.add(false);
            }
            x++;
        }

        items_list_check.put(position, nombres.toArray(new String[nombres.size()]));
        items_list_id_check.put(position, ids.toArray(new Integer[ids.size()]));
        items_list_selected_check.put(position, selecteds.toArray(new Boolean[selecteds.size()]));

    }

    /**
     * Fills the wheel list for position from the options of dinamic, with DEFAULT_STRING and id -1
     * at index 0, so wheel index 0 means nothing is chosen. Example: matching options with keys 5
     * and 9 yield ids -1, 5, 9.
     */
    protected void cargaMappingLista(DinamicFieldsUpload dinamic, int position){
        final int esqueleto = CATEGORY_GLOBAL;
        if(items_list.containsKey(position)){
            items_list.remove(position);
            items_list_id.remove(position);
        }
        List<String> nombres = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();

        nombres.add(DEFAULT_STRING);
        ids.add(-1);

        int x = 0;
        while(x < dinamic.lstvalue.size()){
            if(dinamic.lstvalue.get(x).category.contains(String.valueOf(category)) || dinamic.lstvalue.get(x).category.contains(String.valueOf(esqueleto))) {
                nombres.add(dinamic.lstvalue.get(x).value);
                ids.add(Integer.parseInt(dinamic.lstvalue.get(x).key));
            }
            x++;
        }

        items_list.put(position, nombres.toArray(new String[nombres.size()]));
        items_list_id.put(position, ids.toArray(new Integer[ids.size()]));

    }

    /**
     * Called with a child position and the id chosen in its parent. It clears the recorded choices
     * from index downward, finds the parent's definition by replaying choices from the root, and
     * reloads the child from the option whose key equals idParentFilter. index must not be a root:
     * roots have no dinamic_superparents entry, and unboxing the missing value throws.
     */
    protected void reloadListChildren(int index, int idParentFilter){
        final int indexSuperParent = dinamic_superparents.get(index);
        String busca_key = nodosTotales.get(dinamic_parents.get(index));
        removeIndex(index);

        DinamicFieldsUpload dinamic = findDinamicListSelected(uploadControls.get(indexSuperParent), index, 0);

        reloadList(dinamic, index, busca_key, idParentFilter, indexSuperParent);

    }

    /**
     * Walks down from the root definition using the option indexes recorded for that root in
     * items_selecteds, in that map's iteration order. At level indexlvl it compares the
     * indexlvl-th recorded key with the parent position of index. On a match it steps into the
     * first child of the option recorded for the parent. When the root has no record, or no key
     * matches, dinamic comes back unchanged and reloadList searches down from it by id.
     */
    protected DinamicFieldsUpload findDinamicListSelected(DinamicFieldsUpload dinamic, int index, int indexlvl){
        final int indexSuperParent = dinamic_superparents.get(index);
        if(items_selecteds.containsKey(indexSuperParent)){
            if(items_selecteds.get(indexSuperParent).keySet().toArray()[indexlvl] == dinamic_parents.get(index)){
                dinamic = dinamic.lstvalue.get(items_selecteds.get(indexSuperParent).get(dinamic_parents.get(index))).lstchildrens.get(0);
            }
            else if( (indexlvl + 1) <= items_selecteds.get(indexSuperParent).keySet().toArray().length - 1){
                    dinamic = findDinamicListSelected(dinamic.lstvalue.get((int) items_selecteds.get(indexSuperParent).values().toArray()[indexlvl + 1]).lstchildrens.get(0), index, indexlvl + 1);
            }
        }
        return dinamic;
    }

    /**
     * A filter of -1 means the parent shows its placeholder, so the child and its descendants go
     * back to the placeholder list. Otherwise the method descends through each first option's
     * first child until it reaches the node whose id is busca_key. There it takes the first option
     * whose key equals the filter and that has children, and loads the child list from that
     * option's first child. If no option matches, nothing is reloaded.
     */
    @SuppressLint("UseSparseArrays")
    protected void reloadList(DinamicFieldsUpload itemParent, int index, String busca_key, int idParentFilter, int indexSuperParent){
        int i = 0;
        if(idParentFilter != -1) {
            if (itemParent.id.equals(busca_key)) {
                while (i < itemParent.lstvalue.size()) {
                    if (itemParent.lstvalue.get(i).key.equals(String.valueOf(idParentFilter)) && itemParent.lstvalue.get(i).lstchildrens.size() > 0) {
                        if(items_selecteds.containsKey(indexSuperParent)){
                            if(items_selecteds.get(indexSuperParent).containsKey(index)){
                                items_selecteds.get(indexSuperParent).remove(index);
                            }
                            // Recording the option index here lets findDinamicListSelected replay
                            // this path later to reach deeper nodes.
                            items_selecteds.get(indexSuperParent).put(index, i);
                        }
                        else{
                            HashMap<Integer, Integer> new_items = new HashMap<>();
                            new_items.put(index, i);
                            items_selecteds.put(indexSuperParent, new_items);
                        }
                        cargaMappingLista(itemParent.lstvalue.get(i).lstchildrens.get(0), index);
                        notifiChangesList(index);
                        break;
                    }
                    i++;
                }
            } else {
                if (itemParent.lstvalue.size() > 0) {
                    if (itemParent.lstvalue.get(0).lstchildrens.size() > 0) {
                        reloadList(itemParent.lstvalue.get(0).lstchildrens.get(0), index, busca_key, idParentFilter, indexSuperParent);
                    }
                }
            }
        }
        else{
            notifiChangesListChildrens(index);
        }
    }

    /**
     * Sets every wheel slot, the sentinel included, to -1, meaning no item is chosen.
     */
    protected void inicializaPosicionesWheel(){
        int i = 0;
        while(i < positionWheel.length){
            positionWheel[i] = -1;
            i++;
        }
    }

    /**
     * Translates each position's type name into the index set by inicializaVartiposdeLista. Year
     * maps to LIST, so year fields are handled as lists. After the loop i equals values.size(),
     * and that sentinel slot receives ESPACIO_FINAL.
     */
    protected void inicializaTiposLista(){
        int i = 0;
        while(i < values.size()){
            if(values.get(i).equals("List")){
                values_mapping_positions.put(i,LIST);
            }
            else if(values.get(i).equals("Text")){
                values_mapping_positions.put(i, TEXT);
            }
            else if(values.get(i).equals("Number")){
                values_mapping_positions.put(i, NUMBER);
            }
            else if(values.get(i).equals("Check")){
                values_mapping_positions.put(i, CHECK);
            }
            else if(values.get(i).equals("Radio")){
                values_mapping_positions.put(i, RADIO);
            }
            else if(values.get(i).equals("TextArea")){
                values_mapping_positions.put(i, TEXTAREA);
            }
            else if(values.get(i).equals("Year")){
                values_mapping_positions.put(i, LIST);
            }
            i++;
        }
        values_mapping_positions.put(i, ESPACIO_FINAL);
    }

    /**
     * Refreshes a list whose items were just replaced. The selection returns to -1, and when a
     * wheel exists it gets a new adapter and shows the placeholder with the required marker set to
     * visible. The required image is then redrawn, and the child is reset because its options
     * depended on the old choice.
     */
    protected void notifiChangesList(int position){
        positionWheel[position] = -1;
        if( controls_wheels.containsKey(position)) {
            ItemWheelAdapter adapterWheel = new ItemWheelAdapter(act, items_list.get(position));
            controls_wheels.get(position).setViewAdapter(adapterWheel);

            setTextWheelSelected(position);
        }
        reloadImage(position);

        if(dinamic_childrends.containsKey(position)) {
            notifiChangesListChildrens(dinamic_childrends.get(position));
        }
    }

    /**
     * Does the same refresh as notifiChangesList, but first discards the list at position and
     * restores the placeholder-only list. It then recurses down dinamic_childrends until it
     * reaches a position with no child; in a chain 0, 1, 2, resetting 1 also resets 2.
     */
    protected void notifiChangesListChildrens(int position){
        if(items_list.containsKey(position)){
            items_list.remove(position);
            items_list_id.remove(position);
        }
        default_values_list(position);
        positionWheel[position] = -1;
        if( controls_wheels.containsKey(position)) {
            ItemWheelAdapter adapterWheel = new ItemWheelAdapter(act, items_list.get(position));
            controls_wheels.get(position).setViewAdapter(adapterWheel);

            setTextWheelSelected(position);
        }
        reloadImage(position);

        if(dinamic_childrends.containsKey(position)) {
            notifiChangesListChildrens(dinamic_childrends.get(position));
        }
    }

    /**
     * Gives position a one-item list of DEFAULT_STRING with id -1, but only when it has no list;
     * an existing list is kept.
     */
    protected void default_values_list(int position){
        if(!items_list.containsKey(position)){
            items_list.put(position, new String[]{DEFAULT_STRING});
            items_list_id.put(position, new Integer[]{-1});
        }
    }

    /**
     * Clears the recorded choice for index and, recursively, for its descendants. When the parent
     * of index is the root itself (its node id is the root's id in uploadControls), the whole
     * record for that root is dropped instead.
     */
    protected void removeIndex(int index) {
        // index must not be a root; roots have no entry here, and unboxing null throws.
        final int indexSuperParent = dinamic_superparents.get(index);
        if (nodosTotales.get(dinamic_parents.get(index)).equals(uploadControls.get(indexSuperParent).id)) {
            if (items_selecteds.containsKey(indexSuperParent)) {
                items_selecteds.remove(indexSuperParent);
            }
        } else {
            if(items_selecteds.containsKey(indexSuperParent)) {
                if(items_selecteds.get(indexSuperParent).containsKey(index)) {
                    items_selecteds.get(indexSuperParent).remove(index);
                    if (dinamic_childrends.containsKey(index)) {
                        removeIndex(dinamic_childrends.get(index));
                    }
                }
            }
        }
    }

    /**
     * Builds the year list: the placeholder at index 0, nine decade entries from 1900 to 1980,
     * then one entry per year from 1981 to the current calendar year. For a current year Y the
     * arrays hold 1 + 9 + (Y - 1980) entries. Ids equal the year, so setIntValue can parse a saved
     * Year text directly into the id it looks up.
     */
    protected void cargaFiltroAnos(int position){
        if(items_list.containsKey(position)){
            items_list.remove(position);
            items_list_id.remove(position);
        }

        final int ano_actual = Calendar.getInstance().get(Calendar.YEAR);
        final int ano_inicial_itinerario = 1890;
        int ano = ano_inicial_itinerario;
        final int interval_ano = 10;
        final int max_interval = 9;

        // This starts at 1980, so the first increment gives 1981, just after the last decade
        // entry.
        int ano_new_interval = ano_inicial_itinerario + 90;
        final int new_inteval = 1;
        final int max_new_interval = ano_actual - 1980;
        int i = 1;
        String nombres[] = new String[max_interval + max_new_interval + 1];
        Integer ids[] = new Integer[max_interval + max_new_interval + 1];

        nombres[0] = DEFAULT_STRING;
        ids[0] = -1;

        while(i <= max_interval){
            ano = ano + interval_ano;
            nombres[i] = String.valueOf(ano);
            ids[i] = ano;
            i++;
        }
        int x = 0;
        while(x < max_new_interval){
            ano_new_interval = ano_new_interval + new_inteval;
            // x + i places the yearly entries after the decades; i is 10 here, because the loop
            // above exits at max_interval + 1.
            nombres[x + i] = String.valueOf(ano_new_interval);
            ids[x + i] = ano_new_interval;
            x++;
        }

        items_list.put(position, nombres);
        items_list_id.put(position, ids);
    }

    /**
     * Hooks the EditText for position so that losing focus redraws the required marker from
     * controls_required; gaining focus does nothing.
     */
    protected void asingControlsText(EditText text, final int position){

        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    reloadImage(position);
                }
            }
        });

    }

    /**
     * Maps an adapter position to a view. Visible rows are ListView children offset by the first
     * visible position: with rows 4 to 8 on screen, position 6 is child 2. For a row off screen
     * the adapter builds a view without a recycled one, so the result is not a child of the list.
     */
    protected View getViewByPosition(int pos) {
        final int firstListItemPosition = listview.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listview.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listview.getAdapter().getView(pos, null, listview);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listview.getChildAt(childIndex);
        }
    }

    /**
     * Shows or hides the requiredfield image using the View visibility stored in
     * controls_required. position must have an entry there, because unboxing a missing value
     * throws.
     */
    protected void reloadImage(int position){
        View convertView = getViewByPosition(position);
        ImageView image = (ImageView)convertView.findViewById(R.id.requiredfield);
        image.setVisibility(controls_required.get(position));
    }

    /**
     * A slot of -1 means nothing is chosen: the wheel and its label show item 0, the placeholder,
     * and the required marker is set to VISIBLE. Otherwise the stored index is shown, and it must
     * lie within items_list for position.
     */
    protected void setTextWheelSelected(int position){
        if(positionWheel[position] == -1){
            controls_wheels.get(position).setCurrentItem(0);
            controls_text_wheel.get(position).setText(items_list.get(position)[0]);
            if(controls_required.containsKey(position)) {
                controls_required.remove(position);
            }
            controls_required.put(position, View.VISIBLE);
        }
        else{
            controls_wheels.get(position).setCurrentItem(positionWheel[position]);
            controls_text_wheel.get(position).setText(items_list.get(position)[positionWheel[position]]);
        }
    }

    /**
     * Returns, as strings, the ids of the checked options, relying on the id and flag arrays
     * sharing indexes. Example: ids 3, 7, 8 with flags false, true, true give "7" and "8".
     */
    protected String[] getCheckValuesIdsSelecteds(int position){
        List<String> list_keys_checked = new ArrayList<>();
        for(int i = 0; i < items_list_selected_check.get(position).length; i++){
            if(items_list_selected_check.get(position)[i]){
                list_keys_checked.add(String.valueOf(items_list_id_check.get(position)[i].toString()));
            }
        }
        return list_keys_checked.toArray(new String[list_keys_checked.size()]);
    }

    /**
     * Uses the same walk as getCheckValuesIdsSelecteds but returns the labels from
     * items_list_check instead of the ids.
     */
    protected String[] getCheckValueskeySelecteds(int position){
        List<String> list_keys_checked = new ArrayList<>();
        for(int i = 0; i < items_list_selected_check.get(position).length; i++){
            if(items_list_selected_check.get(position)[i]){
                list_keys_checked.add(String.valueOf(items_list_check.get(position)[i].toString()));
            }
        }
        return list_keys_checked.toArray(new String[list_keys_checked.size()]);
    }

    /**
     * Loads the saved value for position at most once: item_load is set even when mivehicle is
     * null, so later calls do nothing. The type index picks the loader: lists and years read an
     * int, checks read child ids, and text, number, text area and radio read text.
     */
    protected void mappingValues(int position){
        if(!item_load.containsKey(position)) {
            if (mivehicle != null) {
                int type = values_mapping_positions.get(position);
                if (type == TEXT) {
                    setStringValue(position);
                } else if (type == NUMBER) {
                    setStringValue(position);
                } else if (type == TEXTAREA) {
                    setStringValue(position);
                } else if (type == LIST) {
                    setIntValue(position);
                } else if (type == RADIO) {
                    setStringValue(position);
                } else if (type == CHECK) {
                    setCheckValue(position);
                }
            }
            item_load.put(position, true);
        }
    }

    /**
     * Looks only at top-level entries. The first one named with this node's id that has children
     * supplies every child's value_selected as a checked id. With no such entry ids_checks stays
     * null, and setmappingCheckValues leaves the flags unchanged.
     */
    protected void setCheckValue(int position){
        String key = nodosTotales.get(position);
        Integer[] ids_checks = null;
        int i = 0;
        while(i < mivehicle.size()){
            if(mivehicle.get(i).name.equals(key) && mivehicle.get(i).child_selected.size() > 0){
                ids_checks = getCheckValueChildren(mivehicle.get(i).child_selected);
                break;
            }
            i++;
        }
        setValuesInControl(position, -1, "", ids_checks);
    }

    /**
     * An entry named with the node's id gives the value directly: a Year field parses
     * text_selected, and any other field takes value_selected. Failing that, each entry's children
     * are searched, and the first result other than -1 wins. A Year text that is not an integer
     * makes parseInt throw. When nothing matches, -1 is passed on and matches the placeholder id
     * at index 0.
     */
    protected void setIntValue(int position){
        String key = nodosTotales.get(position);
        int value = -1;
        int i = 0;
        while(i < mivehicle.size()){
            if(mivehicle.get(i).name.equals(key)){
                if(values.get(position).equals("Year"))
                    value = Integer.parseInt(mivehicle.get(i).text_selected);
                else
                    value = mivehicle.get(i).value_selected;
                break;
            }
            else{
                if(mivehicle.get(i).child_selected.size() > 0) {
                    value = getintValueChildren(mivehicle.get(i).child_selected, key);
                    if(value != -1) {
                        break;
                    }
                }
            }
            i++;
        }

        setValuesInControl(position, value, DEFAULT_STRING, null);
    }

    /**
     * Scans every child without stopping, so when several names match, the last one's
     * value_selected is returned. Children with a null name are skipped, and -1 means no match.
     */
    protected int getintValueChildren(List<ChildSelected> children, String key){
        int value = -1;
        int i = 0;
        while(i < children.size()){
            if(children.get(i).name != null) {
                if (children.get(i).name.equals(key)) {
                    value = children.get(i).value_selected;
                }
            }
            i++;
        }
        return value;
    }

    /**
     * Follows the same search order as setIntValue, but for text_selected. A top-level name match
     * stops the search even when its text is empty, while an empty match among children counts as
     * not found and the search goes on.
     */
    protected void setStringValue(int position){
        String key = nodosTotales.get(position);
        String value = "";
        int i = 0;
        while(i < mivehicle.size()){
            if(mivehicle.get(i).name.equals(key)){
                value = mivehicle.get(i).text_selected;
                break;
            } else{
                if(mivehicle.get(i).child_selected.size() > 0) {
                    value = getStringValueChildren(mivehicle.get(i).child_selected, key);
                    if(value.length() > 0) {
                        break;
                    }
                }
            }
            i++;
        }

        setValuesInControl(position, -1, value, null);
    }

    /**
     * Collects the value_selected of every child in order, without filtering by name.
     */
    protected Integer[] getCheckValueChildren(List<ChildSelected> children){
        Integer[] ids_checkeds = new Integer[children.size()];
        int i = 0;
        while(i < children.size()){
            ids_checkeds[i] = children.get(i).value_selected;
            i++;
        }
        return  ids_checkeds;
    }

    /**
     * Like getintValueChildren: the last child with a matching non-null name wins, and an empty
     * string means no match.
     */
    protected String getStringValueChildren(List<ChildSelected> children, String key){
        String value = "";
        int i = 0;
        while(i < children.size()){
            if(children.get(i).name != null) {
                if (children.get(i).name.equals(key)) {
                    value = children.get(i).text_selected;
                }
            }
            i++;
        }
        return value;
    }

    /**
     * Returns -1 when position has no child in its chain.
     */
    protected int getChildren(int position){
        return dinamic_childrends.containsKey(position) ? dinamic_childrends.get(position) : -1;
    }

    /**
     * A wheel slot of -1 reads index 0, so for the lists built here the result is the placeholder
     * id -1, which reloadList treats as no parent choice.
     */
    protected int getIdFromWheel(int position, int positionWheel){
        return positionWheel == -1 ? items_list_id.get(position)[0] : items_list_id.get(position)[positionWheel];
    }

    /**
     * Pushes a loaded value into the state for position according to its type index. For a list,
     * the first index whose id equals intvalue becomes the wheel position, the required marker is
     * cleared through setValidationValue, and the child list is reloaded using that id. If no id
     * matches, nothing changes. items_list_id must already hold the list for position.
     */
    protected void setValuesInControl(int position, int intvalue, String value, Integer[] ids_checks){
        int type = values_mapping_positions.get(position);
        if(type == LIST) {
            int i = 0;
            while(i < items_list_id.get(position).length){
                if(items_list_id.get(position)[i].equals(intvalue)){
                    positionWheel[position] = i;
                    setValidationValue(i, "", position);
                    int indexChildren =  getChildren(position);
                    if(indexChildren != -1){
                        reloadListChildren(indexChildren, getIdFromWheel(position, positionWheel[position]));
                    }
                    break;
                }
                i++;
            }
        } else if(type == TEXT){
            setValidationValue(-1, value, position);
        } else if(type == NUMBER){
            setValidationValue(-1, value, position);
        } else if(type == CHECK) {
            setmappingCheckValues(ids_checks, position);
        } else if(type == RADIO){
            // parseBoolean gives true only for "true" in any letter case; any other text, or an
            // empty value, leaves the radio unchecked.
            controls_radio.get(position).setChecked(Boolean.parseBoolean(value.isEmpty() ? "false" : value));
        } else if(type == TEXTAREA){
            setValidationValue(-1, value, position);
        }
    }

    protected String[] getValuesCheck(int position){ return items_list_check.get(position); }

    protected Integer[] getIdsCheck(int position){ return items_list_id_check.get(position); }

    protected Boolean[] getSelectedsChecks(int position){ return items_list_selected_check.get(position);}

    /**
     * Sets to true each flag whose id appears in ids, comparing every key with every id. Flags
     * that are already true stay true and none is cleared. The array is changed in place and then
     * stored back under position.
     */
    protected void setmappingCheckValues(Integer[] ids, int position){
        Integer[] keys = getIdsCheck(position);
        Boolean[] selecteds = getSelectedsChecks(position);

        if(ids != null) {
            int i = 0;
            while (i < keys.length) {
                int x = 0;
                while (x < ids.length) {
                    if (keys[i].equals(ids[x])) {
                        selecteds[i] = true;
                    }
                    x++;
                }
                i++;
            }
        }
        if(items_list_selected_check.containsKey(position)){
            items_list_selected_check.remove(position);
        }
        items_list_selected_check.put(position, selecteds);
    }

    /**
     * valueint is a wheel index and value is text; -1 with empty text means no value. Non-empty
     * text with valueint -1 is stored in controls_text_values. When either carries a value and the
     * field is mandatory, the required marker becomes GONE, but only if controls_required already
     * has an entry for position.
     */
    protected void setValidationValue(int valueint, String value, int position){
        if(valueint == -1 && value.length() > 0) {
            if (controls_text_values.containsKey(position)){
                controls_text_values.remove(position);
            }
            controls_text_values.put(position, value);
        }
        if(valueint != -1 || value.length() > 0){
            if(dinamic_mandatory.get(position)) {
                if(controls_required.containsKey(position)){
                    controls_required.remove(position);
                    controls_required.put(position, View.GONE);
                }
            }
        }
    }
}
