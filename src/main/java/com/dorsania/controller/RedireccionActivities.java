/*
 * Static helpers that move the user from a calling Activity to each screen of the app. Every
 * method builds an explicit Intent for one activity class, packs its arguments as extras, calls
 * startActivity, and then runs fadeAnimation on a new AnimacionActivities through reflection,
 * catching and logging any failure so navigation is never undone by it. Objects travel either as
 * Gson JSON strings using lower-case-with-underscores field names, as a Serializable, or as a
 * serialized HashMap. Two methods may finish the caller afterwards, and two refuse to navigate
 * when a session list is empty, showing a toast instead. Each receiving activity must read the
 * same extra keys, whose case differs between methods, and decode JSON with the same naming
 * policy.
 */
package com.dorsania.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorsania.activity.BusquedaVehiculos;
import com.dorsania.activity.BusquedasGuardadas;
import com.dorsania.activity.Configuracion;
import com.dorsania.activity.DetalleVehiculos;
import com.dorsania.activity.DinamicCropImages;
import com.dorsania.activity.DinamicCropImagesModify;
import com.dorsania.activity.DinamicEquipamentsVehicles;
import com.dorsania.activity.DinamicModifyEquipamentsVehicles;
import com.dorsania.activity.DinamicModifyVehicles;
import com.dorsania.activity.DinamicVehicles;
import com.dorsania.activity.Favoritos;
import com.dorsania.activity.FiltrosBusquedaCoches;
import com.dorsania.activity.FiltrosBusquedaMotos;
import com.dorsania.activity.GalleryVehicle;
import com.dorsania.activity.Informacion;
import com.dorsania.activity.Logueo;
import com.dorsania.activity.Micuenta;
import com.dorsania.activity.ModificarUsuario;
import com.dorsania.activity.RegistroUsuario;
import com.dorsania.activity.Revista;
import com.dorsania.activity.UltimosCoches;
import com.dorsania.anim.AnimacionActivities;
import com.dorsania.constants.Constantes;
import com.dorsania.objects.Coche;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.ItemGallery;
import com.dorsania.objects.MisVehiculos;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds no state, so every method depends only on its arguments and, for two of them, on the
 * session returned by Constantes.getSession().
 */
public class RedireccionActivities {

	/**
	 * Opens the login screen; FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an
	 * existing Logueo instance in the task and bring that instance forward instead of stacking a
	 * new one.
	 */
	public static void goLogin(Activity act) {

		Intent myIntent = new Intent(act.getBaseContext(), Logueo.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// startActivity runs before the animation call, so a failure in the reflective step below
		// still leaves the new screen launched.
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			// getMethod only finds public methods, matched by name and by the exact parameter type
			// Activity.class; renaming fadeAnimation or changing its signature compiles fine but
			// throws NoSuchMethodException here at run time, which the catch logs.
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			// Catching Exception also absorbs InvocationTargetException, so an error thrown inside
			// fadeAnimation is logged rather than reaching the caller.
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goLogin", e);
		}
	}
	
	/**
	 * Same pattern as goLogin, targeting ModificarUsuario; its log line carries the same message
	 * text as goLogin's.
	 */
	public static void goModifiUser(Activity act){
		
		Intent myIntent = new Intent(act.getBaseContext(), ModificarUsuario.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goLogin", e);
		}
	}

	/**
	 * Same pattern as goLogin, targeting RegistroUsuario, with the same log message text.
	 */
	public static void goRegisterUser(Activity act) {

		Intent myIntent = new Intent(act.getBaseContext(), RegistroUsuario.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goLogin", e);
		}
	}

	/**
	 * Opens the latest-vehicles list; slidemenu is the only argument passed on, while isloading
	 * only decides whether the caller is closed afterwards.
	 */
	public static void goUltimosCoches(Activity act, boolean slidemenu, boolean isloading) {

		Intent myIntent = new Intent(act.getBaseContext(), UltimosCoches.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ACTIVITY_TASK_ON_HOME only takes effect together with FLAG_ACTIVITY_NEW_TASK, added
		// next, and places the task above the home screen so Back from its root goes home.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putBoolean("slidemenu", slidemenu);
		myIntent.putExtras(bundle);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goUltimosCoches", e);
		}

		// Runs after the animation call; with isloading true the caller is finished and Back can
		// no longer return to it, with false it stays in the stack below the new screen.
		if (isloading)
			act.finish();
	}

	/**
	 * Opens the car search filters with no extras.
	 */
	public static void goFiltrosBusquedaCoches(Activity act) {

		Intent myIntent = new Intent(act.getBaseContext(), FiltrosBusquedaCoches.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goFiltrosBusquedaCoches", e);
		}
	}

	/**
	 * Opens the motorbike search filters with no extras.
	 */
	public static void goFiltrosBusquedaMotos(Activity act) {

		Intent myIntent = new Intent(act.getBaseContext(), FiltrosBusquedaMotos.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goFiltrosBusquedaMotos", e);
		}
	}

	/**
	 * Opens the search results; the filters travel as JSON under "filtros_busqueda",
	 * isBusquedasGuardadas is stored under the key "issave", and positionfav under "position".
	 */
	public static void goBusqueda(Activity act, FiltrosBusquedas filtros_busqueda, boolean isBusquedasGuardadas, boolean isCoche, int positionfav) {

		// A fresh Gson is built per call; with this policy a Java field such as precioMax would be
		// written as precio_max, so BusquedaVehiculos must decode with the same policy or such
		// fields come back unset. A null filtros_busqueda becomes the string "null".
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Intent myIntent = new Intent(act.getBaseContext(), BusquedaVehiculos.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("filtros_busqueda", gson.toJson(filtros_busqueda));
		bundle.putBoolean("isCoche", isCoche);
		bundle.putBoolean("issave", isBusquedasGuardadas);
		bundle.putInt("position", positionfav);
		myIntent.putExtras(bundle);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goFiltrosBusqueda", e);
		}
	}

	/**
	 * Opens a vehicle's detail; the Coche travels as JSON under "data", and the keys mix lower
	 * case ("isgrid", "isfav", "isgallery") with "isCoche", so a reader must match each spelling
	 * exactly.
	 */
	public static void goDetalleVehiculo(Activity act, int position, Coche data, boolean isgrid, boolean isFav, boolean isGallery,
			boolean isCoche) {

		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Intent myIntent = new Intent(act.getBaseContext(), DetalleVehiculos.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Bundle bundle = new Bundle();
		bundle.putString("data", gson.toJson(data));
		bundle.putBoolean("isgrid", isgrid);
		bundle.putBoolean("isfav", isFav);
		bundle.putBoolean("isgallery", isGallery);
		bundle.putInt("position", position);
		bundle.putBoolean("isCoche", isCoche);
		myIntent.putExtras(bundle);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goDetalleVehiculo", e);
		}
	}

	/**
	 * Opens the photo gallery; the ItemGallery goes in as a Serializable rather than JSON, so the
	 * receiver reads it with getSerializable("data") and casts, and the description travels under
	 * the upper-case key "DESCRIPTION".
	 */
	public static void goGalleryVehiculo(Activity act, ItemGallery data, boolean isCoche, String description_vehicle) {

		Intent myIntent = new Intent(act.getBaseContext(), GalleryVehicle.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		bundle.putBoolean("isCoche", isCoche);
		bundle.putString("DESCRIPTION", description_vehicle);
		myIntent.putExtras(bundle);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			// The log message names goDetalleVehiculo, the same text as that method's.
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goDetalleVehiculo", e);
		}
	}

	/**
	 * Opens the account screen, passing isDades under the lower-case key "isdades".
	 */
	public static void goMicuenta(Activity act, boolean isDades) {

		Intent myIntent = new Intent(act.getBaseContext(), Micuenta.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdades", isDades);
		myIntent.putExtras(bundle);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goMicuenta", e);
		}
	}

	/**
	 * Only navigates when the session's favourites list has at least one entry; size() is called
	 * directly, so the session, its favourite data and the list must all be non-null here.
	 */
	public static void goFavoritos(Activity act) {

		if (Constantes.getSession().getFavData().favorits.size() > 0) {

			Intent myIntent = new Intent(act.getBaseContext(), Favoritos.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(myIntent);
			try {

				AnimacionActivities anim = new AnimacionActivities();
				Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
				m.invoke(anim, act);

			} catch (Exception e) {
				Log.e("com.dorsania.controller.RedirectActivity", "Error en goFavoritos", e);
			}
		} else {

			// With zero favourites the user gets a toast and the current screen stays as it is.
			MensajesGenerales.toast("No existeixen favorits.", act);
		}
	}

	/**
	 * Same guard as goFavoritos, applied to the saved-search filter list; an empty list shows a
	 * toast instead of opening BusquedasGuardadas.
	 */
	public static void goBusquedasGuardadas(Activity act) {

		if (Constantes.getSession().getBusquedasGuardadasData().filtros.size() > 0) {

			Intent myIntent = new Intent(act.getBaseContext(), BusquedasGuardadas.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(myIntent);
			try {

				AnimacionActivities anim = new AnimacionActivities();
				Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
				m.invoke(anim, act);

			} catch (Exception e) {
				Log.e("com.dorsania.controller.RedirectActivity", "Error en goBusquedasGuardadas", e);
			}
		} else {

			MensajesGenerales.toast("No existeixen cerques desades.", act);
		}
	}

	/**
	 * Opens the magazine screen with no extras.
	 */
	public static void goRevista(Activity act) {

		Intent myIntent = new Intent(act.getBaseContext(), Revista.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goBusquedasRevista", e);
		}
	}

	/**
	 * Opens the vehicle-creation flow with no extras.
	 */
	public static void goDinamicVehicles(Activity act) {

		Intent myIntent = new Intent(act.getBaseContext(), DinamicVehicles.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goDinamicVehicles", e);
		}
	}

	/**
	 * Passes the category under "CATEGORY", the vehicle as JSON under "data", and the values map
	 * under "values"; HashMap and String[] are both Serializable, so putExtra stores the map as
	 * one serialized extra.
	 */
	public static void goDinamicEquipamentsVehicles(Activity act, int category, HashMap<String, String[]> values,
			MisVehiculos miVehiculo) {

		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Bundle bundle = new Bundle();
		Intent myIntent = new Intent(act.getBaseContext(), DinamicEquipamentsVehicles.class);
		bundle.putInt("CATEGORY", category);
		bundle.putString("data", gson.toJson(miVehiculo));
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtras(bundle);
		// putExtra after putExtras adds to the same extras, so "values" must not reuse a key
		// already in the bundle or it would overwrite it.
		myIntent.putExtra("values", values);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goDinamicEquipamentsVehicles", e);
		}
	}

	/**
	 * Same extras as goDinamicEquipamentsVehicles but adds no FLAG_ACTIVITY_CLEAR_TOP, so a new
	 * instance is stacked even when one exists; isGridImages is not passed on and only controls
	 * whether the caller is finished.
	 */
	public static void goDinamicModifyEquipamentsVehicles(Activity act, int category, HashMap<String, String[]> values,
			MisVehiculos miVehiculo, boolean isGridImages) {

		Bundle bundle = new Bundle();
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Intent myIntent = new Intent(act.getBaseContext(), DinamicModifyEquipamentsVehicles.class);
		bundle.putInt("CATEGORY", category);
		bundle.putString("data", gson.toJson(miVehiculo));
		myIntent.putExtras(bundle);
		myIntent.putExtra("values", values);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goDinamicModifyEquipamentsVehicles", e);
		}

		// Finishing after startActivity and the animation removes the caller, so Back from the new
		// screen skips it.
		if (isGridImages)
			act.finish();
	}

	/**
	 * Carries the category, vehicle JSON, values map and the equipaments string into the
	 * image-cropping step; every bundle entry is put before putExtras copies the bundle, since
	 * entries added to the bundle afterwards would not reach the Intent.
	 */
	public static void goCropImages(Activity act, int category, HashMap<String, String[]> values, String equipaments, MisVehiculos miVehiculo) {

		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Bundle bundle = new Bundle();
		bundle.putString("data", gson.toJson(miVehiculo));
		Intent myIntent = new Intent(act.getBaseContext(), DinamicCropImages.class);
		bundle.putInt("CATEGORY", category);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtras(bundle);
		myIntent.putExtra("values", values);
		myIntent.putExtra("equipaments", equipaments);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goCropImages", e);
		}
	}

	/**
	 * Mirrors goCropImages with the same keys but targets DinamicCropImagesModify; its log message
	 * also reads goCropImages.
	 */
	public static void goCropImagesModify(Activity act, int category, HashMap<String, String[]> values, String equipaments, MisVehiculos miVehiculo) {

		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Bundle bundle = new Bundle();
		Intent myIntent = new Intent(act.getBaseContext(), DinamicCropImagesModify.class);
		bundle.putString("data", gson.toJson(miVehiculo));
		bundle.putInt("CATEGORY", category);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtras(bundle);
		myIntent.putExtra("values", values);
		myIntent.putExtra("equipaments", equipaments);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goCropImages", e);
		}
	}

	/**
	 * Opens the vehicle-editing screen with the vehicle as JSON under "data", the key used by
	 * every other method that sends a MisVehiculos.
	 */
	public static void goDinamicModifiVehicle(Activity act, MisVehiculos miVehiculo) {

		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Bundle bundle = new Bundle();
		Intent myIntent = new Intent(act.getBaseContext(), DinamicModifyVehicles.class);
		bundle.putString("data", gson.toJson(miVehiculo));
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtras(bundle);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goDinamicModifiVehicle", e);
		}
	}
	
	/**
	 * Opens the settings screen with no extras.
	 */
	public static void goConfiguracion(Activity act){
		
		Intent myIntent = new Intent(act.getBaseContext(), Configuracion.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goConfiguracion", e);
		}
	}

	/**
	 * Opens the information screen with no extras.
	 */
	public static void goInformacion(Activity act) {
		Intent myIntent = new Intent(act.getBaseContext(), Informacion.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(myIntent);
		try {

			AnimacionActivities anim = new AnimacionActivities();
			Method m = anim.getClass().getMethod("fadeAnimation", Activity.class);
			m.invoke(anim, act);

		} catch (Exception e) {
			Log.e("com.dorsania.controller.RedirectActivity", "Error en goInformacion", e);
		}
	}
}
