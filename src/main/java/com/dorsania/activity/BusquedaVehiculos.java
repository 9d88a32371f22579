/*
 * Activity that shows vehicle search results in a swipeable, paged list for filters passed as JSON
 * in the launching intent. onCreate reads the extras first, then builds the screen, then the list.
 * Building the screen sets up a sort panel: a wheel of order options and an ascending/descending
 * toggle. The panel's confirm button empties the results and restarts paging through
 * Scroll_list_busqueda. A save button adds the current filters to the session's saved searches, or
 * removes them if already present, using async tasks. The first page is requested in onResume,
 * which also asks for the next page on every later resume.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsatra.swipeListView.endlees.BaseSwipeListViewListener;
import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.swipeListView.endlees.SwipeListView;
import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.adapter.AdapterlistBusqueda;
import com.dorsania.adapter.ItemWheelAdapterFiltros;
import com.dorsania.async.AsyncBusquedasGuardadasDeleteinList;
import com.dorsania.async.AsyncBusquedasGuardadasInsert;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.MensajesGenerales;
import com.dorsania.controller.RedireccionActivities;
import com.dorsania.menu.BaseSlideMenuActivity;
import com.dorsania.objects.FiltrosBusquedas;
import com.dorsania.objects.SharedPrefBusquedasGuardadas;
import com.dorsania.objects.WFilterorder;
import com.dorsania.objects.WPublicidad;
import com.dorsania.scrollList.Scroll_list_busqueda;
import com.androidquery.AQuery;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BusquedaVehiculos extends BaseSlideMenuActivity {

	private SwipeListView swipelistview;
	private BusquedaScrollAdapter demoListAdapter;

	/**
	 * Row source shared with Scroll_list_busqueda; row taps, favourites reloads and favourite
	 * colours all read from it by list position.
	 */
	private AdapterlistBusqueda adapterBusqueda = new AdapterlistBusqueda();

	private View v;
	private Activity act;
	private AQuery aq;
	private WPublicidad publicidad;
	private Scroll_list_busqueda scroll_endlist;

	private SharedPrefBusquedasGuardadas lista_busquedas;
	/**
	 * Static, so every instance of this activity shares one filter object;
	 * getVariablesFromActivity replaces it on each onCreate, and the save flow edits it in place.
	 */
	private static FiltrosBusquedas Filtros_busqueda = new FiltrosBusquedas();

	private LinearLayout order_list;
	private TextView text_filter;
	private ImageView image_filter;

	/**
	 * Sort direction; only the labels and this flag change on toggle, and it is sent as
	 * "true"/"false" when the confirm button restarts paging.
	 */
	private boolean isAscending = true;
	private WFilterorder filters;
	/**
	 * Filled by cargafiltrosBusqueda together with idsfiltro: index i of the wheel shows
	 * namefiltro[i] and sorts by idsfiltro[i].
	 */
	private String[] namefiltro;
	private Integer[] idsfiltro;
	private RelativeLayout relFiltro;
	private ImageView imagefilter;
	private Animation animUpfiltro;
	private Animation animDownfiltro;
	/**
	 * Both flags come from intent extras and decide where the back key leads.
	 */
	private boolean isCoche;
	private boolean isBusquedasGuardadas;
	private LinearLayout alpha_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: it replaces Filtros_busqueda, which inicializaPantalla then stamps with
		// the user id and checks before showing the save button.
		getVariablesFromActivity();

        inicializaPantalla();
        
        // Needs v, aq and publicidad, which inicializaPantalla sets.
        inicializaLista();
	}

	private void inicializaPantalla() {
		act = this;
		
        //Inicializamos aq
        aq = new AQuery(this);
        
        // inicializamos publicidad
 		publicidad = new WPublicidad();
		// The loaded advertising object is later handed to Scroll_list_busqueda.
		publicidad.Carga(act, false);

		// Snapshot used by isBusquedaGuardada to choose the save icon; the click handler and the
		// back key re-read it from the session.
		lista_busquedas = Constantes.getSession().getBusquedasGuardadasData();

		// Done after deserialisation, since setting it before getVariablesFromActivity would be
		// lost when the object is replaced.
		if (Constantes.getSession().isLoggedIn())
			Filtros_busqueda.user_id = Constantes.getSession().getUserData().userid;

		// ASignamos vista al activity
		v = setrootLayout(R.layout.busqueda);

		// POner bien el layout para establecer la alpha
		relFiltro = (RelativeLayout) v.findViewById(R.id.slider_filtro);
		// This layout is dimmed and disabled while the sort panel is open.
		alpha_layout = (LinearLayout) v.findViewById(R.id.alpha_layout);

		animUpfiltro = AnimationUtils.loadAnimation(this, R.anim.anim_up_filtro);
		animDownfiltro = AnimationUtils.loadAnimation(this, R.anim.anim_down_filtro);

		ImageView imagefilter_relative = (ImageView) v.findViewById(R.id.imagefilter_relative);
		// This icon and imagefilter below both toggle the panel, using its visibility as the
		// open/closed state.
		imagefilter_relative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (relFiltro.getVisibility() == View.VISIBLE)
					CloseMenufiltro();
				else
					OpenMenufiltro();
			}
		});
		imagefilter = (ImageView) v.findViewById(R.id.imagefilter);
		imagefilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (relFiltro.getVisibility() == View.VISIBLE)
					CloseMenufiltro();
				else
					OpenMenufiltro();
			}
		});

		// seleccionar el orden
		order_list = (LinearLayout) v.findViewById(R.id.filter_asc_desc);
		text_filter = (TextView) v.findViewById(R.id.text_filter_asc_desc);
		image_filter = (ImageView) v.findViewById(R.id.image_filter_asc_desc);

		// Only flips the direction and its label; the list is not re-sorted until the confirm
		// button is pressed.
		order_list.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isAscending)
					Descending();
				else
					Ascending();
			}
		});

		
		// Relies on act and lista_busquedas, both set above in this method.
		activateButtonSaveSearch();
		

		// Cargamos los filtros de busqueda
		cargafiltrosBusqueda();

		// Control de wheel invertido
		final WheelViewSimpleWhite controlwheel1 = (WheelViewSimpleWhite) v
				.findViewById(R.id.wheel);
		controlwheel1.setVisibleItems(5);
		controlwheel1.setWheelBackground(R.drawable.wheel_bg_trans_holo);
		controlwheel1.setWheelForeground(R.drawable.wheel_val_holo);
		controlwheel1.setShadowColor(0xDD000000, 0xDD000000, 0);

		// Built from namefiltro, so cargafiltrosBusqueda must have run; with no options the wheel
		// is empty and confirming sends -1.
		ItemWheelAdapterFiltros adapterWheel1 = new ItemWheelAdapterFiltros(
				this, namefiltro);
		controlwheel1.setViewAdapter(adapterWheel1);
		controlwheel1.setCurrentItem(0);

		LinearLayout button_selected = (LinearLayout) v
				.findViewById(R.id.button_selected);
		button_selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the results and restarts paging from 0, using the selected sort id (-1,
				// as the list starts, when none was loaded) and the direction as "true" or "false".
				scroll_endlist.setEmptylistVehicles();
				scroll_endlist.setValuesToScrollNext(0, 0, true,
						idsfiltro.length == 0 ? -1 : idsfiltro[controlwheel1.getCurrentItem()], String
								.valueOf(isAscending));
				CloseMenufiltro();
				// Tells the adapter its data changed after the results were emptied.
				demoListAdapter.notifyChange();
			}
		});
		
		
	}

	public void inicializaLista() {

		// Listener on swipe action
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		swipelistview = ((SwipeListView) v.findViewById(R.id.example_swipe_lv_list));
		swipelistview.setLoadingMode(SwipeListView.LoadingMode.SCROLL_TO_BOTTOM);

		swipelistview.setLoadingView(layoutInflater.inflate(
				R.layout.busqueda_list_loading, null));

		// The swipe offset is the screen width minus a dimension, e.g. 1080 − 200 = 880 px.
		float offsetLeft = Constantes.WidhtScreen
				- getResources().getDimension(R.dimen.busqueda_item_swipeoffset);
		swipelistview.setOffsetLeft(offsetLeft);

		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}

			@Override
			public void onClickFrontView(int position) {
				// opem detail Product
				RedireccionActivities.goDetalleVehiculo(act, position, adapterBusqueda.getItem(position), false, false, false, isCoche);
			}

			@Override
			public void onClickBackView(int position) {

				// Tapping the revealed back view only closes that row.
				swipelistview.closeAnimate(position);

			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}

		});

		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setAnimationTime(0);
		swipelistview.setSwipeOpenOnLongPress(false);

		//Cargamos los resultados de la busqueda
		demoListAdapter = new BusquedaScrollAdapter();

		//Create object list next pages
		scroll_endlist = new Scroll_list_busqueda(demoListAdapter, act, swipelistview, aq, publicidad,
				Filtros_busqueda, adapterBusqueda, -1, "Qualsevol", imageLoader);
		
		// scroll_endlist is built above with the starting sort id -1 and becomes the adapter's
		// page source.
		demoListAdapter.setNewPageListener(scroll_endlist);

		swipelistview.setAdapter(demoListAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Android always calls onResume after onCreate, so the first page is fetched here; each
		// later resume requests another page.
		demoListAdapter.onScrollNext();
		
		
	}

	
	private void getVariablesFromActivity() {
		// With this policy a Java field userId reads the JSON key user_id, while all-lowercase
		// field names read keys of the same name.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		//Recoger los filtros de busqueda
		Bundle bundle = this.getIntent().getExtras();

		// Requires the intent to carry extras; a missing boolean reads as false.
		isBusquedasGuardadas = bundle.getBoolean("issave");
		isCoche = bundle.getBoolean("isCoche");

		Filtros_busqueda = gson.fromJson(bundle.getString("filtros_busqueda"), FiltrosBusquedas.class);
	}

	private void activateButtonSaveSearch() {
		// The save button is only made visible when the filters pass validacionFiltros and a user
		// is logged in.
		if (Filtros_busqueda.validacionFiltros()
				&& Constantes.getSession().isLoggedIn()) {

			final ImageButton img = (ImageButton) act
					.findViewById(R.id.button_guardar_busqueda);
			img.setVisibility(View.VISIBLE);

			// A different icon marks filters that already match a saved search.
			if (isBusquedaGuardada() != -1)
				img.setBackgroundResource(R.drawable.guardarbusquedasn);

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Re-reads the session list at click time so the match below sees its current
					// contents, not the snapshot from screen setup.
					lista_busquedas = Constantes.getSession().getBusquedasGuardadasData();
					// The button is disabled before either task starts and is passed to that task.
					img.setEnabled(false);

					int positionList = isBusquedaGuardada();
					if (positionList != -1) {

						// Deletes the saved entry at the matched index, handing over the list and
						// position.
						AsyncBusquedasGuardadasDeleteinList busq = new AsyncBusquedasGuardadasDeleteinList(
								act,
								lista_busquedas.filtros.get(positionList),
								img, lista_busquedas, positionList);
						busq.execute();

					} else {
						// The description is marca and modelo plus only the first non-empty of
						// precio, kilometros or year range, e.g. "Seat Ibiza - Entre 8000 €".
						Filtros_busqueda.description = Filtros_busqueda.marca
								+ " " + Filtros_busqueda.modelo;

						// Guardamos precio
						if (Filtros_busqueda.precio.length() > 0)
							Filtros_busqueda.description += " - Entre "
									+ Filtros_busqueda.precio + " €";
						// Guardamos kilometros
						else if (Filtros_busqueda.kilometros.length() > 0)
							Filtros_busqueda.description += " - Entre "
									+ Filtros_busqueda.kilometros + " km";
						else if (Filtros_busqueda.anyend.length() > 0)
							Filtros_busqueda.description += " - Entre "
									+ Filtros_busqueda.anystrart + "-"
									+ Filtros_busqueda.anyend;

						// If every part was empty, " " trims to "" and the default label is used
						// instead.
						Filtros_busqueda.description = Filtros_busqueda.description
								.trim().length() == 0 ? "Cerca salvada"
								: Filtros_busqueda.description.trim();

						// The id is reset to -1 on the shared static filters before the insert
						// task receives them.
						Filtros_busqueda.id = -1;

						AsyncBusquedasGuardadasInsert busq = new AsyncBusquedasGuardadasInsert(
								act, Filtros_busqueda, img);
						busq.execute();
					}
				}
			});
		}
	}

	/**
	 * Linear search with compareObject; returns the first matching index, or -1 for no match or an
	 * empty list.
	 */
	private int isBusquedaGuardada() {

		for (int i = 0; i < lista_busquedas.filtros.size(); i++)
			if (Filtros_busqueda.compareObject(lista_busquedas.filtros.get(i)))
				return i;

		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		// In saved-search mode, back goes to the saved list if it still has entries, otherwise it
		// shows a toast and goes to the latest cars. In the other modes it goes to the car or
		// motorbike filter screen, chosen by isCoche.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBusquedasGuardadas) {

				// Re-read because the save button may have just removed the last saved search.
				lista_busquedas = Constantes.getSession().getBusquedasGuardadasData();

				if (lista_busquedas.filtros.size() > 0)
					RedireccionActivities.goBusquedasGuardadas(act);
				else {
					MensajesGenerales.toast(act.getResources().getString(
							R.string.BV_existens), act);
					RedireccionActivities.goUltimosCoches(act, false, false);
				}
			} else if (isCoche)
				RedireccionActivities.goFiltrosBusquedaCoches(act);
			else
				RedireccionActivities.goFiltrosBusquedaMotos(act);
		}
		// Every other key goes on to the default handling (volume and the like).
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle bundle = intent.getExtras();
		// A saved-search intent restarts the activity with the new intent, so every field and
		// filter is rebuilt from scratch.
		boolean issave = bundle.getBoolean("issave");

		if (issave) {
			finish();
			startActivity(intent);
		} else {
			// A missing "position" extra reads as 0; only -1 skips the favourite refresh.
			int position = bundle.getInt("position");
			if (position != -1) {
				adapterBusqueda.LoadFavorits();

				try {

					// The row's view is the child at its distance from the first visible row; a
					// row scrolled out of sight has none, and that failure is logged and ignored.
					// LoadFavorits above has already run.
					ImageButton botonfavorito = (ImageButton) swipelistview.getChildAt(position
							- swipelistview.getFirstVisiblePosition()).findViewById(R.id.swipe_button1);

					if (botonfavorito != null)
						botonfavorito.setBackgroundColor(adapterBusqueda
								.getBackgroundFavorite(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adding image ascending to filter
	 */

	public void Ascending() {
		// Sets the flag and the ascending label and icon; the list keeps its order until the
		// confirm button is pressed.
		isAscending = true;

		text_filter.setText(act.getResources().getString(R.string.filter_asc));
		image_filter.setImageResource(R.drawable.asc);
		text_filter.startAnimation(animDownfiltro);
		image_filter.startAnimation(animDownfiltro);
	}

	/**
	 * Adding image descending to filter
	 */

	public void Descending() {
		// Mirror of Ascending for the descending direction.
		isAscending = false;

		// Descendente
		text_filter.setText(act.getResources().getString(R.string.filter_desc));
		image_filter.setImageResource(R.drawable.desc);
		text_filter.startAnimation(animDownfiltro);
		image_filter.startAnimation(animDownfiltro);
	}

	/**
	 * Hides the panel and brings back the icon that opens it.
	 */
	public void CloseMenufiltro() {
		// Undims and re-enables the results that OpenMenufiltro dimmed.
		setAlphaForView(alpha_layout, 1f);
		enableDisableView(alpha_layout, true);

		relFiltro.setVisibility(View.GONE);
		imagefilter.setVisibility(View.VISIBLE);

		relFiltro.startAnimation(animUpfiltro);

	}

	/**
	 * Dims the results to half opacity and disables them, then shows the panel in place of its
	 * icon.
	 */
	public void OpenMenufiltro() {
		setAlphaForView(alpha_layout, 0.5f);
		enableDisableView(alpha_layout, false);

		imagefilter.setVisibility(View.GONE);
		relFiltro.setVisibility(View.VISIBLE);
		relFiltro.startAnimation(animDownfiltro);
	}

	/**
	 * Sets a fixed drawn opacity by running a zero-length animation from and to the same alpha and
	 * keeping its end state. A later call replaces the animation, so 1f brings back full opacity.
	 */
	private void setAlphaForView(View v, float alpha) {
		AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
		animation.setDuration(0);
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}

	/**
	 * Load the sort order filters.
	 */
	public void cargafiltrosBusqueda() {

		filters = new WFilterorder();
		filters.Carga(act);

		// Both arrays take the option count, so an empty list gives zero-length arrays.
		namefiltro = new String[filters.message.size()];
		idsfiltro = new Integer[filters.message.size()];

		for (int i = 0; i < filters.message.size(); i++) {
			namefiltro[i] = filters.message.get(i).name;
			idsfiltro[i] = filters.message.get(i).id;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
