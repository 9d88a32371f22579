/*
 * Base activity that wraps screen content in a sliding menu and routes menu taps to other screens.
 * onCreate sets the layout, which leads onContentChanged to find and configure the SlideMenu. It
 * then inflates the menu and content layouts into that menu, sets up the shared image loader and
 * finds the root that subclasses add their views to. Each menu handler closes the menu if it is
 * open. Unless the running class's simple name contains the target's name, it then asks the
 * session to check login with a numeric code or opens the screen directly. Back closes an open
 * menu before it finishes the activity.
 */
package com.dorsania.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsatra.slidemenu.SlideMenu;
import com.dorsania.activity.R;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.RedireccionActivities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseSlideMenuActivity extends FragmentActivity implements
		View.OnClickListener {
	private SlideMenu mSlideMenu;
	private LinearLayout rootLayout;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting the content fires onContentChanged, which assigns mSlideMenu; the setSlideRole
		// calls below depend on it and would silently do nothing without this order.
		setContentView(R.layout.activity_slidemenu_simple);
		setSlideRole(R.layout.menuslide);
		setSlideRole(R.layout.contenido);
		// Initialises the process-wide loader singleton with default settings.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
		// Found in the content inflated above, so setrootLayout must not run before onCreate.
		rootLayout = (LinearLayout) findViewById(R.id.menu_content_root);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
		mSlideMenu.setSlideDirection(SlideMenu.FLAG_DIRECTION_LEFT);
		mSlideMenu.setInterpolator(SlideMenu.DEFAULT_INTERPOLATOR);
		mSlideMenu.setSlideMode(SlideMenu.MODE_SLIDE_CONTENT);

	}

	public void setrootLayout(RelativeLayout addView) {
		rootLayout.addView(addView);
	}

	/**
	 * Because a root is given, the layout is attached to rootLayout and the root is returned, not
	 * the inflated view.
	 */
	public View setrootLayout(int res) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(res, rootLayout);
	}

	public void setSlideRole(int res) {
		// Before onContentChanged has run, the inflate is skipped.
		if (mSlideMenu != null) {
			getLayoutInflater().inflate(res, mSlideMenu, true);
		}
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}

	@Override
	public void onClick(View v) {
		// Only the menu button toggles the menu; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.main_tmp_button:
			if (mSlideMenu.isOpen()) {
				mSlideMenu.close(true);
			} else {
				mSlideMenu.open(true, true);
			}
			break;
		}
	}

	public void onClickCompteSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		// The name check keeps the current screen from reopening itself.
		if (!this.getClass().getSimpleName().contains("Micuenta"))
			Constantes.getSession().checkLogin(5,
					this.getClass().getSimpleName(), this);
	}

	public void onClickVendreSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!this.getClass().getSimpleName().contains("DinamicVehicles"))
			Constantes.getSession().checkLogin(1,
					this.getClass().getSimpleName(), this);
	}

	public void onClickmeusVehicleSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		// Uses the same Micuenta name check as onClickCompteSlide but passes a different code.
		if (!this.getClass().getSimpleName().contains("Micuenta"))
			Constantes.getSession().checkLogin(2,
					this.getClass().getSimpleName(), this);
	}

	public void onClickCercarSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!this.getClass().getSimpleName().contains("UltimosCoches"))
			RedireccionActivities.goUltimosCoches(this, true, false);
	}

	public void onClickguardadesSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!this.getClass().getSimpleName().contains("BusquedasGuardadas"))
			Constantes.getSession().checkLogin(3,
					this.getClass().getSimpleName(), this);
	}

	public void onClickFavoritsSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!this.getClass().getSimpleName().contains("Favoritos"))
			Constantes.getSession().checkLogin(0,
					this.getClass().getSimpleName(), this);
	}

	public void onClickRevistaSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!this.getClass().getSimpleName().contains("MuPDFActivity"))
			RedireccionActivities.goRevista(this);
	}

	public void onClickConfiguracioSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		// No name check here, so the login check runs from every screen.
		Constantes.getSession().checkLogin(4,
				this.getClass().getSimpleName(), this);
	}

	public void onClickInformacioSlide(View v) {
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		}
		if (!this.getClass().getSimpleName().contains("Informacion"))
			RedireccionActivities.goInformacion(this);
	}

	/**
	 * Funcio que habilita o deshabilita la vista i totes les seves filles
	 * 
	 * @param view
	 *            vista d'entrada
	 * @param enabled
	 *            boolea indicant si s'habilita o es deshabilita
	 */
	public void enableDisableView(View view, boolean enabled) {
		// Recurses depth-first: a group with two child groups of three views each gets nine
		// setEnabled calls.
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int idx = 0; idx < group.getChildCount(); idx++) {
				enableDisableView(group.getChildAt(idx), enabled);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSlideMenu.isOpen()) {
				mSlideMenu.close(true);
			} else {
				// Back with the menu closed ends the activity.
				finish();
			}
		}
		// Only Back is handled here; every other key goes on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Both the disk cache and the memory cache are cleared, so images are fetched again
		// afterwards.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
