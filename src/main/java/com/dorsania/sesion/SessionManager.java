/*
 * Keeps app settings and the signed-in user's state in one private SharedPreferences file. Flags
 * and numbers are stored as primitives or strings, while the user, favourites, saved searches, own
 * vehicles and the two push lists are stored as Gson JSON strings. Every write goes through one
 * shared editor and is committed synchronously before the method returns. Readers decode JSON with
 * a lower-case-with-underscores naming policy, and most of them return a new empty object when the
 * key is absent. checkLogin records a screen code first, and both the login-prompt branch and the
 * redirect branch read that same code.
 */
package com.dorsania.sesion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.dorsania.activity.Logueo;
import com.dorsania.activity.R;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.SharedPrefCoche;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.URL;
import com.dorsania.objects.User;
import com.dorsania.objects.WPushList;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

public class SessionManager {
	private SharedPreferences pref;
	/**
	 * Created once in the constructor and reused by every write method, so removes and puts queued
	 * by one method stay pending until that method's commit.
	 */
	private SharedPreferences.Editor editor;
	private Context _context;

    /**
     * Screen code from 0 to 5, set by checkLogin and read by ShowMessage and RedirectActivity; it
     * lives only in this instance and is never written to the preferences.
     */
    private int ActivityExecuteToSucces;

	private static final String PDF_OLD_FILE = "REVISTA";

	private static final String KEY_NUM_BANNER = "NUM_BANNER_RESULT";
	private static final String KEY_NUM_BANNER_ULTIMOSCOCHES = "NUM_BANNER_LASTVEHICLES";
	private static final String KEY_PUSH_ACTIVE = "ACTIVE_PUSH";
	private static final String KEY_FIRST_LAUNCH_APP = "PRIMERAEJECUCION";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_DATAUSER = "dataUser";
	private static final String KEY_FAVUSER = "favUser";
	private static final String KEY_PUSH_FAV = "PushfavUser";
	private static final String KEY_PUSH_BUSQ = "PushBusquedasGuardadas";
	private static final String KEY_BUSQUEDASGUARDADAS = "busquedasGuardadas";
	private static final String KEY_MIS_VEHICULOS = "MISVEHICULOS";
	private static final String IS_LOGIN = "IsLoggedIn";

	private static final String PREF_NAME = "DorsaNia";
	private int PRIVATE_MODE = Context.MODE_PRIVATE;

    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {
        this._context = context;
        // Every SessionManager opens the same named file, so separate instances read and write the
        // same keys.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);			//leemos el sharedpreferences donde queremos leer
        editor = pref.edit();
    }

	public void createPDF(String nombre_pdf){

			// The remove and the put sit in one editor batch and the put wins, so after the commit
			// the key simply holds nombre_pdf.
			if (pref.contains(PDF_OLD_FILE)) {
				editor.remove(PDF_OLD_FILE);
			}
		editor.putString(PDF_OLD_FILE, nombre_pdf);
		editor.commit();

    }

	public String getOldPdf(){
		return pref.getString(PDF_OLD_FILE, "");
	}


	/**
	 * Each entry is stored as a string under its own name. The banner keys are removed first, so
	 * if the list omits them the banner getters fall back to their defaults; if the list includes
	 * them, the later put overrides the remove.
	 */
	public void createConfigApp(List<URL> config){

		if(pref.contains(KEY_NUM_BANNER)){ editor.remove(KEY_NUM_BANNER); }
		if(pref.contains(KEY_NUM_BANNER_ULTIMOSCOCHES)){ editor.remove(KEY_NUM_BANNER_ULTIMOSCOCHES); }
		for(int i = 0;i<config.size();i++){
			editor.putString(config.get(i).name, config.get(i).value);
		}

		editor.commit();
		
	}

    public void deleteandcreateConfigFirtsLaunch(boolean isfirts){
    	if(pref.contains(KEY_FIRST_LAUNCH_APP)){ editor.remove(KEY_FIRST_LAUNCH_APP); }
    	editor.putBoolean(KEY_FIRST_LAUNCH_APP,isfirts);
	    editor.commit();
    }

    public void deleteandcreatePushActive(boolean isActive){
    	if(pref.contains(KEY_PUSH_ACTIVE)){ editor.remove(KEY_PUSH_ACTIVE); }
    	editor.putBoolean(KEY_PUSH_ACTIVE,isActive);
	    editor.commit();
    }
    
    public boolean getPushActive(){		
	    // Defaults to true when the flag has never been written or after logoutUser clears the
	    // file.
	    return pref.getBoolean(KEY_PUSH_ACTIVE, true);
    }

    public boolean getFirtsLaunch(){		
	    return pref.getBoolean(KEY_FIRST_LAUNCH_APP, true);
    }

    public int getnumPageBanner_Ultimos(){		
	    // Integer.parseInt throws NumberFormatException if the stored string is not an integer.
	    // For example, a config entry named NUM_BANNER_LASTVEHICLES with value "4" gives 4, while
	    // an absent key gives 2.
	    return Integer.parseInt(pref.getString(KEY_NUM_BANNER_ULTIMOSCOCHES, "2"));
    }
    
    public int getnumPageBanner_listas(){		
	    return Integer.parseInt(pref.getString(KEY_NUM_BANNER, "3"));
    }
    
    /**
     * Only the login flag and the credentials are removed; stored user data, favourites, searches
     * and config survive, unlike logoutUser, which clears every key.
     */
    public void deleteLoginSession(){
    	editor.remove(IS_LOGIN);
    	editor.remove(KEY_PASSWORD);
        editor.remove(KEY_EMAIL);
        editor.commit();
    }    

    public void create_pushFav(WPushList pushFav){
		Gson gson = new Gson();
		String jsonfavuser = gson.toJson(pushFav);
		editor.putString(KEY_PUSH_FAV, jsonfavuser);

		editor.commit();
	}    

	public void delteAndInsert_pushFav(WPushList pushFav){

		// The remove is committed on its own, so this replacement costs two synchronous disk
		// writes, and the key is briefly absent between them.
		editor.remove(KEY_PUSH_FAV).commit();

		create_pushFav(pushFav);
	}

	public WPushList getpushFav(){
		Gson gs = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		// An absent key yields a null string, which Gson's fromJson turns into null, so the caller
		// gets a new empty WPushList instead.
		String json = pref.getString(KEY_PUSH_FAV, null);
		WPushList pushallfav = gs.fromJson(json, WPushList.class);

		return pushallfav == null ? new WPushList() : pushallfav;

	}

    public void create_pushBusquedas(WPushList pushBusquedas){
		Gson gson = new Gson();
		String jsonBusquedas = gson.toJson(pushBusquedas);
		editor.putString(KEY_PUSH_BUSQ, jsonBusquedas);

		editor.commit();
	}

	public void delteAndInsert_pushBusquedas(WPushList pushBusquedas){
		editor.remove(KEY_PUSH_BUSQ).commit();
		create_pushBusquedas(pushBusquedas);
	}

	public WPushList getpushBusquedas(){
		Gson gs = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		String json = pref.getString(KEY_PUSH_BUSQ, null);
		WPushList pushallbusquedas = gs.fromJson(json, WPushList.class);

		return pushallbusquedas == null ? new WPushList() : pushallbusquedas;
	}

	/**
	 * The password argument is not stored and any earlier stored password is removed, so after
	 * login getUserDetails reports a null password next to the email.
	 */
	public void createLoginSession(String password, String email){

		editor.putBoolean(IS_LOGIN, true);
		editor.remove(KEY_PASSWORD);
		editor.putString(KEY_EMAIL, email);

		editor.commit();
	}
	
	public void delteAndInsertFavUserSession(SharedPrefCoche favuser){
		
		editor.remove(KEY_FAVUSER).commit();
		
		createFavUserSession(favuser);
	}

	public void delteAndInsertBusquedasGuardadasSession(SharedPrefBusquedasGuardadas busquedasfav){
			
		editor.remove(KEY_BUSQUEDASGUARDADAS).commit();
			
		createBusquedasGuardadasSession(busquedasfav);
	}

    public void delteAndInsertMisVehiculosSession(SharedPrefMisVehiculos misvehiculos){
    	
    	editor.remove(KEY_MIS_VEHICULOS).commit();
    	
    	createSharedMisVehiculosSession(misvehiculos);
    }

	public void delteAndInsertDataUserSession(User datauser){
		
		editor.remove(KEY_DATAUSER).commit();
		
		createDataUserSession(datauser);
	}

	
	public void createDataUserSession(User datauser){
		
		Gson gson = new Gson();
		String jsondatauser = gson.toJson(datauser);
		editor.putString(KEY_DATAUSER, jsondatauser);
		
		editor.commit();
	}

	public void createFavUserSession(SharedPrefCoche coche){
		 
		Gson gson = new Gson();
		String jsonsharedfav = gson.toJson(coche);
		editor.putString(KEY_FAVUSER, jsonsharedfav);
	    
	    editor.commit();
	}

	public void createBusquedasGuardadasSession(SharedPrefBusquedasGuardadas busquedasguardadas){
				 
		Gson gson = new Gson();
		String jsonbusquedas = gson.toJson(busquedasguardadas);
		editor.putString(KEY_BUSQUEDASGUARDADAS, jsonbusquedas);
		    
		editor.commit();
	}

	public void createSharedMisVehiculosSession(SharedPrefMisVehiculos misvehiculos){
		 
		Gson gson = new Gson();
		String jsonmisvehiculos = gson.toJson(misvehiculos);
		editor.putString(KEY_MIS_VEHICULOS, jsonmisvehiculos);
	    
	    editor.commit();
	}
	
	public SharedPrefMisVehiculos getMisVehiculosData(){
		Gson gs = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		String json = pref.getString(KEY_MIS_VEHICULOS, null);
		SharedPrefMisVehiculos misvehiculos = gs.fromJson(json, SharedPrefMisVehiculos.class);
		return misvehiculos == null ? new SharedPrefMisVehiculos() : misvehiculos;
	}
	 
	public SharedPrefBusquedasGuardadas getBusquedasGuardadasData(){

		Gson gs = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		String json = pref.getString(KEY_BUSQUEDASGUARDADAS, null);
		SharedPrefBusquedasGuardadas busquedasguardadas = gs.fromJson(json, SharedPrefBusquedasGuardadas.class);

		return busquedasguardadas == null ? new SharedPrefBusquedasGuardadas() : busquedasguardadas;
	}

	/**
	 * Reads the current list, or an empty one when nothing is stored, appends the filter without
	 * checking for duplicates, and writes the whole list back. Adding the same filter twice
	 * therefore stores it twice.
	 */
	public void addBusquedasGuardadasSession(FiltrosBusquedas addfiltro){
        SharedPrefBusquedasGuardadas busquedasAll = getBusquedasGuardadasData();
        busquedasAll.filtros.add(addfiltro);

		editor.remove(KEY_BUSQUEDASGUARDADAS).commit();

        Gson gson = new Gson();
        String jsonbusquedas = gson.toJson(busquedasAll);
        editor.putString(KEY_BUSQUEDASGUARDADAS, jsonbusquedas);
        editor.commit();

    }

	/**
	 * The screen code must be stored before either branch runs, because ShowMessage and
	 * RedirectActivity both read it from the field rather than from a parameter.
	 */
	public void checkLogin(int actExecute, String className, Activity act){
			
    		setActivityExecuteToSucces(actExecute);
		
	        if (!this.isLoggedIn()){
	        	
	        	ShowMessage(act, className);

	            // The intent is started from the stored context rather than the activity, so
	            // NEW_TASK is added. CLEAR_TOP removes any activities above an existing login
	            // screen.
	            Intent i = new Intent(_context, Logueo.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            _context.startActivity(i);
	            
	        } else {
	        	
	        	RedirectActivity(act, className);
	        	
	        }	 	
	 }

	private void ShowMessage(Activity act, String className){

    	// Each code from 0 to 5 picks the toast for the screen that needs login; any other code
    	// shows nothing but still opens the login screen.
    	switch(getActivityExecuteToSucces()){

			case 0:
                MensajesGenerales.toastLong(act.getResources().getString(R.string.login_favoritos), act);
                break;

            case 1:
                MensajesGenerales.toastLong(act.getResources().getString(R.string.login_vendervehiculos), act);
                break;

            case 2:
                MensajesGenerales.toastLong(act.getResources().getString(R.string.login_misvehiculos), act);
                break;

            case 3:
                MensajesGenerales.toastLong(act.getResources().getString(R.string.login_busquedas), act);
                break;

            case 4:
                MensajesGenerales.toastLong(act.getResources().getString(R.string.login_configuracion), act);
                break;

            case 5:
                MensajesGenerales.toastLong(act.getResources().getString(R.string.login_micuenta), act);
                break;

        }

    }

    private void RedirectActivity(Activity act, String className){

        switch(getActivityExecuteToSucces()){

            case 0:
                RedireccionActivities.goFavoritos(act);
                break;

            case 1:
                RedireccionActivities.goDinamicVehicles(act);
                break;

            case 2:
                // Code 2 opens the account screen with false, while code 5 opens the same screen
                // with true.
                RedireccionActivities.goMicuenta(act, false);
                break;

            case 3:
                RedireccionActivities.goBusquedasGuardadas(act);
                break;

            case 4:
                RedireccionActivities.goConfiguracion(act);
                break;

            case 5:
                // When the caller's class name contains "Micuenta", the account screen is not
                // opened again from itself. For example, a className of "Micuenta" with code 5
                // does nothing.
                if(!className.contains("Micuenta")){
                    RedireccionActivities.goMicuenta(act, true);
                }
                break;

            default:
                break;

        }

    }

	/**
	 * Unlike the other getters, this returns null when no user data has been stored.
	 */
	public User getUserData(){
		Gson gs = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		String json = pref.getString(KEY_DATAUSER, null);
		return gs.fromJson(json, User.class);
	}

	public SharedPrefCoche getFavData(){
		Gson gs = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		String json = pref.getString(KEY_FAVUSER, null);
		SharedPrefCoche favuser = gs.fromJson(json, SharedPrefCoche.class);
		return favuser == null ? new SharedPrefCoche() : favuser;
	}
    
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Either value can be null when the key is absent; because createLoginSession removes the
        // password, the password entry is normally null.
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        
        return user;
    }

    public void logoutUser(){
        // clear empties the whole file, including config, first-launch, push flags and the PDF
        // name, so every getter returns its default afterwards.
        editor.clear();
        editor.commit();
    }
     
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }
    
    private void setActivityExecuteToSucces(int activity){
    	ActivityExecuteToSucces = activity;
    }
    
    public int getActivityExecuteToSucces(){
		return ActivityExecuteToSucces;
	}

    public String getImei(){
    	// Reads the identifier from the telephony service on each call; nothing is saved to the
    	// preferences.
    	TelephonyManager tManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
    	return tManager.getDeviceId();
    }
}
