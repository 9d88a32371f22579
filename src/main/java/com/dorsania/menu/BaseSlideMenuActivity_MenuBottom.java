/*
 * Base activity for screens that have a slide-out side menu, a bottom navigation bar and a search
 * panel that slides up from the bottom. onCreate builds the layout and hands the panel pieces to
 * the slide menu. The click handlers then either toggle the drawer and the panel or navigate
 * through RedireccionActivities or the session's checkLogin. Favourites and saved-search badges
 * live in static maps in Constantes, keyed by each activity's TAG_BADGE and shared by every open
 * activity. They are refreshed on resume and on a "BADGES_ICONS_SYNC" broadcast, and onDestroy
 * removes this activity's entries and clears the image caches.
 */
package com.dorsania.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsatra.slidemenu.SlideMenu;
import com.dorsania.activity.R;
import com.dorsania.badges.BadgeView;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.SharedPrefCoche;
import com.androidquery.util.AQUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BaseSlideMenuActivity_MenuBottom extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Assigned in onContentChanged, so it stays null until setContentView runs.
	 */
	protected SlideMenu mSlideMenu;
	private LinearLayout rootLayout;
	/**
	 * Search panel; whether it is VISIBLE or GONE is the state that the click and back-key
	 * handlers branch on.
	 */
	protected RelativeLayout ll;

	/**
	 * animUp plays when the panel opens and animDown when it closes; animDown is also handed to
	 * the slide menu.
	 */
	private Animation animUp, animDown;

	private ImageView buttonBuscar;
	/**
	 * buttonPress is shown on the search button while the panel is open, buttonNotPress while it
	 * is closed.
	 */
	private Drawable buttonPress, buttonNotPress;
	
	/**
	 * Key for this activity's entries in the shared badge maps; it stays empty until
	 * setTagBadgeActivity sets it, and onDestroy removes the entries stored under it.
	 */
	private String TAG_BADGE = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();//imageLoader per les imatges del slide menu

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The loader is given its default configuration on every onCreate, before any code can
		// load images through it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

		// setContentView triggers onContentChanged, which assigns mSlideMenu, so the two
		// setSlideRole calls below find it non-null and inflate the menu layout and then the
		// content layout into it.
		setContentView(R.layout.activity_slidemenu);

		setSlideRole(R.layout.menuslide);

		setSlideRole(R.layout.contenido);

		// These lookups run after both inflations so that views added by them can be found.
		rootLayout = (LinearLayout) findViewById(R.id.menu_content_root);
		ll = (RelativeLayout) findViewById(R.id.slider);

		animUp = AnimationUtils.loadAnimation(this, R.anim.anim_up);
		animDown = AnimationUtils.loadAnimation(this, R.anim.anim_down);

		buttonBuscar = (ImageView) findViewById(R.id.menu_busqueda_image);
		buttonPress = getResources().getDrawable(R.drawable.buscarn);
		buttonNotPress = getResources().getDrawable(R.drawable.buscar);

		if (mSlideMenu != null)	mSlideMenu.setmenuAux(ll, animDown, buttonBuscar,
				buttonNotPress, rootLayout);
		
		// Registered here and unregistered in onDestroy; each broadcast refreshes both badge
		// counts.
		registerReceiver(uiUpdated, new IntentFilter("BADGES_ICONS_SYNC"));
	}

	@Override
	public void onContentChanged() {
		// Runs after every setContentView; it expects the content to hold a view with id
		// slideMenu, which it configures to slide from the left and move the content with it.
		super.onContentChanged();

		mSlideMenu = ((SlideMenu) findViewById(R.id.slideMenu));

		mSlideMenu.setSlideDirection(SlideMenu.FLAG_DIRECTION_LEFT);

		mSlideMenu.setInterpolator(mSlideMenu.DEFAULT_INTERPOLATOR);

		mSlideMenu.setSlideMode(SlideMenu.MODE_SLIDE_CONTENT);
	}

	public View setrootLayout(int res) {
		// Inflating with a non-null root attaches the new views to rootLayout and returns
		// rootLayout itself, not the inflated child.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(res, rootLayout);
	}

	public void setrootLayout(View res) {
		rootLayout.addView(res);
	}

	public void setrootLayout(RelativeLayout res) {
		rootLayout.addView(res);
	}

	public void setSlideRole(int res) {
		// Does nothing while mSlideMenu is still null, so calls made before setContentView are
		// ignored.
		if (mSlideMenu != null) {
			getLayoutInflater().inflate(res, mSlideMenu, true);
		}
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}

	@Override
	public void onClick(View v) {
		// Only main_tmp_button is handled. It toggles the drawer and closes the search panel
		// before opening the drawer, so the two are never open together.
		switch (v.getId()) {
		case R.id.main_tmp_button:
			if (mSlideMenu.isOpen()) {
				mSlideMenu.close(true);
			} else {
				if (ll.getVisibility()==View.VISIBLE) {
					CloseMenuButtonAux();
				}
				mSlideMenu.open(true, true);
			}
			break;
		}
	}

	////////////////////////////////////// BOTONS MENU DE NAVEGACIO BOTTOM //////////////////////
	public void onClickHome(View v) {
		// Each navigation handler is skipped when the current class's simple name contains the
		// target's name, so tapping the current screen's button does nothing; for example, from a
		// class named UltimosCochesActivity the home tap is ignored.
		if (!getClass().getSimpleName().contains("UltimosCoches"))
			RedireccionActivities.goUltimosCoches(BaseSlideMenuActivity_MenuBottom.this,false,false);
	}

	public void onClickBusqueda(View v) {
		// Toggles the panel and closes an open drawer first.
		if (ll.getVisibility() == View.GONE) {
			if (mSlideMenu.isOpen()) {
				mSlideMenu.close(true);
			}
			OpenMenuButtonAux();
		} else {
			CloseMenuButtonAux();
		}
	}

	public void onClicksubir(View v) {
		// The integer given to checkLogin selects the destination; in this class 1 goes with the
		// DinamicVehicles guard, 0 with Favoritos, 3 with BusquedasGuardadas, and 2 and 5 with
		// Micuenta.
		if (!getClass().getSimpleName().contains("DinamicVehicles"))
			Constantes.getSession().checkLogin(1, getClass().getSimpleName(),
					BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickRevista(View v) {
		if (!getClass().getSimpleName().contains("Revista"))
			RedireccionActivities
					.goRevista(BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickFavoritos(View v) {
		if (!getClass().getSimpleName().contains("Favoritos"))
			Constantes.getSession().checkLogin(0, getClass().getSimpleName(),
					BaseSlideMenuActivity_MenuBottom.this);
	}

	public void OpenMenuButtonAux() {
		// Dims and disables the content before showing the panel, so only the panel takes taps.
		enabledDisabledBlur(true);
		buttonBuscar.setImageDrawable(buttonPress);
		ll.setVisibility(View.VISIBLE);
		ll.startAnimation(animUp);
	}

	public void CloseMenuButtonAux() {
		enabledDisabledBlur(false);
		buttonBuscar.setImageDrawable(buttonNotPress);
		// Visibility is set to GONE before animDown starts, so the other handlers see the panel as
		// closed at once.
		ll.setVisibility(View.GONE);
		ll.startAnimation(animDown);
	}

	public void enableDisableView(View view, boolean enabled) {
		// Depth-first walk: the view and every descendant get the same enabled state.
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;

			for (int idx = 0; idx < group.getChildCount(); idx++) {
				enableDisableView(group.getChildAt(idx), enabled);
			}
		}
	}

	// FIN DE LOS BOTONES DEL SLIDEMENU BOTTOM
	// //////////////////////////////////////

	///////////////////////////////////// BOTONES DEL SLIDE
	///////////////////////////////////////

	public void onClickCompteSlide(View v) {
		// Each side-menu handler closes an open drawer before it acts.
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!getClass().getSimpleName().contains("Micuenta"))
			Constantes.getSession().checkLogin(5, getClass().getSimpleName(),
					BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickVendreSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!getClass().getSimpleName().contains("DinamicVehicles"))
			Constantes.getSession().checkLogin(1, getClass().getSimpleName(),
					BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickmeusVehicleSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!getClass().getSimpleName().contains("Micuenta"))
			Constantes.getSession().checkLogin(2, getClass().getSimpleName(),
					BaseSlideMenuActivity_MenuBottom.this);
	}

	/**
	 * With the drawer open, this closes it and opens the search panel. With the drawer closed and
	 * the panel visible, it closes the panel and opens the car filters. With both closed it does
	 * nothing.
	 */
	public void onClickCercarSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
			OpenMenuButtonAux();
		} else {
			if (ll.getVisibility() == View.VISIBLE) {
				CloseMenuButtonAux();
				RedireccionActivities
						.goFiltrosBusquedaCoches(BaseSlideMenuActivity_MenuBottom.this);
			}
		}
	}

	/**
	 * Same three cases as onClickCercarSlide, but it opens the motorcycle filters.
	 */
	public void onClickcercarMotosSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
			OpenMenuButtonAux();
		} else {
			if (ll.getVisibility() == View.VISIBLE) {
				CloseMenuButtonAux();
				RedireccionActivities
						.goFiltrosBusquedaMotos(BaseSlideMenuActivity_MenuBottom.this);
			}
		}
	}

	public void onClickguardadesSlide(View v) {
		// Closes whichever of drawer or panel is open, then continues to the saved-searches check.
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		} else {
			if (ll.getVisibility() == View.VISIBLE) {
				CloseMenuButtonAux();
			}
		}
		if (!getClass().getSimpleName().contains("BusquedasGuardadas"))
			Constantes.getSession().checkLogin(3, getClass().getSimpleName(),
					BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickFavoritsSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!getClass().getSimpleName().contains("Favoritos"))
			Constantes.getSession().checkLogin(0, getClass().getSimpleName(),
					BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickRevistaSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		// The guard here checks for MuPDFActivity rather than Revista.
		if (!getClass().getSimpleName().contains("MuPDFActivity"))
			RedireccionActivities
					.goRevista(BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickConfiguracioSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		// No name guard here, so checkLogin with code 4 runs on every tap.
		Constantes.getSession().checkLogin(4, getClass().getSimpleName(),
				BaseSlideMenuActivity_MenuBottom.this);
	}

	public void onClickInformacioSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!getClass().getSimpleName().contains("Informacion"))
			RedireccionActivities
					.goInformacion(BaseSlideMenuActivity_MenuBottom.this);
	}

	// FIN DE LOS BOTONES DEL SLIDEMENU

	public void enabledDisabledBlur(boolean enabled) {
		// A zero-length animation with fillAfter applies the alpha at once and keeps it after it
		// ends: 0.3 while the panel is open, 1 when it closes. The content tree is disabled while
		// dimmed and enabled again when restored.
		if (enabled) {
			AlphaAnimation alpha = new AlphaAnimation(0.3F, 0.3F);

			alpha.setDuration(0);
			alpha.setFillAfter(true);

			rootLayout.startAnimation(alpha);

			enableDisableView(rootLayout, !enabled);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(1F, 1F);

			alpha.setDuration(0);
			alpha.setFillAfter(true);

			rootLayout.startAnimation(alpha);

			enableDisableView(rootLayout, !enabled);
		}
	}
	
	///////////////////////////////////BADGES/////////////////////////////////////////////////////////////////////////
	/**
     * Guarda TAG_BADGE y lo asocia a los badges
     */
	public void setTagBadgeActivity(String TAG_BADGE){
		// The field is stored first because addTagBadge reads it.
		this.TAG_BADGE = TAG_BADGE;
		addTagBadge();
	}
	
	/**
     * Associa el TAG_BADGE a el badge de Favoritos y Búsquedas y de la activity actual
     */
	public void addTagBadge(){
		addBadgeIcon_favorits(TAG_BADGE);
		addBadgeIcon_Busquedas(TAG_BADGE);
	}
	
	/**
     * Mostra el badge de  Búsquedas y añade el número de busquedas pendientes.
     * @param pending número de búsquedas pendientes.
     */
	private void BadgesShow_Busquedas(String pending) {

		// Walks every list in the shared map, so the count is written to the badge of every
		// registered activity, not only this one.
		for (List<BadgeView> badge : Constantes.mapBadge_Busquedas.values()) {
			for (int i = 0; i < badge.size(); i++) {
				badge.get(i).setText(pending);
				badge.get(i).show();
			}
		}
	}
    
	/**
     * Oculta el badge de Búsquedas.
     */
	private void BadgesHide_Busquedas() {
		for (List<BadgeView> badge : Constantes.mapBadge_Busquedas.values()) {
			for (int i = 0; i < badge.size(); i++) {
				// Only badges currently shown are hidden.
				if (badge.get(i).isShown())
					badge.get(i).hide();
			}
		}
	}
	
	/**
     * Asocia el badge de Búsquedas a el TAG que llega por param
     * @param idBadge TAG para añadir al map de badge de búsquedas.
     */
	public void addBadgeIcon_Busquedas(String idBadge){
		// A badge is created only when the tag has no entry yet, so a second call with the same
		// tag keeps the first BadgeView. The badge is attached to menu_bottom_busqueda_image in
		// this activity's current layout.
		if(Constantes.mapBadge_Busquedas.get(idBadge) == null){
			View target = findViewById(R.id.menu_bottom_busqueda_image);
			BadgeView badge_menu_fix = new BadgeView(this, target);

			List<BadgeView> badges = new ArrayList<BadgeView>();
			badges.add(badge_menu_fix);
			Constantes.mapBadge_Busquedas.put(idBadge, badges);
		}
	}
	
	/**
     * Elimina la asociación del map con el TAG que llega por param
     * @param idBadge TAG para eliminar del map de badge de búsquedas.
     */
	public void removeBadgeIcon_Busquedas(String idBadge){
		// Removing the entry drops only the map's reference; the view itself is left in place.
		if(Constantes.mapBadge_Busquedas.get(idBadge) != null){
			Constantes.mapBadge_Busquedas.remove(idBadge);
		}
	}
	
	/**
     * Mostra el badge de Favoritos y añade el número de Favoritos pendientes.
     * @param pending número de Favoritos pendientes.
     */
	private void BadgesShow_favoritos(String pending) {

		// Same walk as the searches version, over the favourites map.
		for (List<BadgeView> badge : Constantes.mapBadge_Favorits.values()) {
			for (int i = 0; i < badge.size(); i++) {
				badge.get(i).setText(pending);
				badge.get(i).show();
			}
		}
	}

	/**
     * Oculta el badge de Favoritos.
     */
	private void BadgesHide_favoritos() {
		for (List<BadgeView> badge : Constantes.mapBadge_Favorits.values()) {
			for (int i = 0; i < badge.size(); i++) {
				if (badge.get(i).isShown())
					badge.get(i).hide();
			}
		}
	}
	
	/**
     * Asocia el badge de Favoritos a el TAG que llega por param
     * @param idBadge TAG para añadir al map de badge de Favoritos.
     */
	public void addBadgeIcon_favorits(String idBadge){
		// Same rule as addBadgeIcon_Busquedas, targeting menu_favoritos_image instead.
		if(Constantes.mapBadge_Favorits.get(idBadge) == null){
			View target = findViewById(R.id.menu_favoritos_image);
			BadgeView badge_menu_fix = new BadgeView(this, target);

			List<BadgeView> badges = new ArrayList<BadgeView>();
			badges.add(badge_menu_fix);
			Constantes.mapBadge_Favorits.put(idBadge, badges);
		}
	}
	
	/**
     * Elimina la asociación del map con el TAG que llega por param
     * @param idBadge TAG para eliminar del map de badge de Favoritos.
     */
	public void removeBadgeIcon_favorits(String idBadge){
		if(Constantes.mapBadge_Favorits.get(idBadge) != null){
			Constantes.mapBadge_Favorits.remove(idBadge);
		}
	}
	///////////////////////////////////////FIN BADGES/////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////ONKEYDOWN/////////////////////////////////////////////////////////////////////
	
	/**
     * Con la tecla atrás:
     * Si actividad Slide extended --> ocultar
     * Si expert search extended --> ocultar
     * Si none of above --> finish
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the drawer first, then the search panel, and only finishes the activity when
		// neither is open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSlideMenu.isOpen()) {
				mSlideMenu.close(true);
			} else {
				if (ll.getVisibility() == View.VISIBLE) {
					CloseMenuButtonAux();
				} else {
					finish();
				}
			}
		}
		// Only back is handled here; every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	///////////////////////////////////////FIN ONKEYDOWN/////////////////////////////////////////////////////////////////////
	
	private BroadcastReceiver uiUpdated = new BroadcastReceiver() {
		  @Override
		   public void onReceive(Context context, Intent intent) {
		    // Type 1 refreshes favourites and type 2 refreshes saved searches.
		    RefreshbadgeIconMenu(1);
		    RefreshbadgeIconMenu(2);
		   }
	};
		
	private void RefreshbadgeIconMenu(int tipo){
		// Any value other than 1 takes the saved-searches branch. A stored count of 3 shows "3" on
		// every badge; zero or a negative count hides them.
		if(tipo == 1){
			SharedPrefCoche favData = Constantes.getSession().getFavData();
			int numeroActualizado = favData.getNumBadgeIcon();
			if (numeroActualizado > 0) {
				BadgesShow_favoritos(String.valueOf(numeroActualizado));
			}else{
				BadgesHide_favoritos();
			}
		}else{
			SharedPrefBusquedasGuardadas busquedasData = Constantes.getSession().getBusquedasGuardadasData();
			int numeroActualizado = busquedasData.getNumBadgeIcon();
			if (numeroActualizado > 0){
				BadgesShow_Busquedas(String.valueOf(numeroActualizado));
			}else{
				BadgesHide_Busquedas();
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		// Set to false here and back to true in onResume.
		Constantes.APP_ISOPEN = false;
		removeBadgeIcon_favorits(TAG_BADGE);
		removeBadgeIcon_Busquedas(TAG_BADGE);
		unregisterReceiver(uiUpdated);
		// Starts an AQuery cache trim, passing 5000000 and 1000000 as the size limits.
		AQUtility.cleanCacheAsync(BaseSlideMenuActivity_MenuBottom.this, 5000000, 1000000);
		// Both Universal Image Loader caches are emptied each time one of these activities is
		// destroyed.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    Constantes.APP_ISOPEN = true;
	    // Refreshing on resume picks up counts that changed while the activity was in the
	    // background.
	    RefreshbadgeIconMenu(1);
	    RefreshbadgeIconMenu(2);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the image caches when the system reports low memory.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
	}
}
