/*
 * Shows the latest cars in a grid with a country filter. onCreate has to run in order:
 * inicializaVariables sets act and the session user, which validatePush needs; inicializaPantalla
 * fills the parallel filter arrays before building the wheel from them; cargaGrid creates the
 * adapter; then the intent extras are read. Each onResume, and each filter choice, empties the
 * grid and starts AsyncReloadUltimosCoches with the chosen country id, and that task receives the
 * progress bar and the not-found image. Back first closes whichever panel is open before it
 * finishes the screen.
 */
package com.dorsania.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.adapter.GridviewAdapter;
import com.dorsania.adapter.ItemWheelAdapterFiltros;
import com.dorsania.async.AsyncModificaPushId;
import com.dorsania.async.AsyncReloadUltimosCoches;
import com.dorsania.constants.Constantes;
import com.dorsania.controller.DetectorConexion;
import com.dorsania.controller.WakeLocker;
import com.dorsania.menu.BaseSlideMenuActivity_MenuBottom;
import com.dorsania.objects.User;
import com.dorsania.objects.WCoches;
import com.dorsania.objects.WPais;
import com.dorsania.objects.WPublicidad;
import com.google.android.gcm.GCMRegistrar;

public class UltimosCoches extends BaseSlideMenuActivity_MenuBottom {

	private View vi;
	private Activity act;
	private GridviewAdapter mAdapter1;
	private User user;
	private GridView gridView1; 
	/**
	 * Advert data handed to the grid adapter together with the cars.
	 */
	private WPublicidad publicidad;		

	//filtros
	private RelativeLayout relFiltro;
	private LinearLayout linearFiltro;

	//filtro
	private WPais pais;
	private WheelViewSimpleWhite controlwheel1;
	private LinearLayout alpha_layout;  	
	
	/**
	 * Lets onResume skip clearing the grid on the first resume, when cargaGrid has only just
	 * created it empty.
	 */
	private boolean isFirtsLaunch = true;
	 
	 
	private TextView textfilter;
	private ImageView image_notfound;  
	
	private Animation animDownfiltro;
	private Animation animUpfiltro; 
	
	private ProgressBar progressbar_ultimoscoches;
	
	/**
	 * idsfiltro and namefiltro are filled together in cargafiltrosGrid, so one wheel position
	 * picks both the country name and its id.
	 */
	private Integer[] idsfiltro;
	private String[] namefiltro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inicializaVariables();
		validatePush();
		inicializaPantalla();
		cargaGrid();
		getVariablesFromActivity();
		
	}

	private void inicializaPantalla(){
		vi= setrootLayout(R.layout.ultimos_coches);
		progressbar_ultimoscoches = (ProgressBar) vi.findViewById(R.id.progressbar_ultimoscoches);
		// Tags this screen for the bottom menu's badge handling.
		setTagBadgeActivity("ULTIMOS_COCHES");
		
		image_notfound = (ImageView) vi.findViewById(R.id.image_notfound);
		textfilter = (TextView) vi.findViewById(R.id.textfilter);

		linearFiltro = (LinearLayout) vi.findViewById(R.id.ultimos_coches_filtro);
		// The filter panel is looked up on the activity, not on vi; the back handler checks it for
		// null.
		relFiltro = (RelativeLayout) findViewById(R.id.slider_filtro);
		linearFiltro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(relFiltro.getVisibility()==RelativeLayout.VISIBLE){
					CloseMenufiltro();
				}else{
					OpenMenufiltro();
				}
			}
		}); 		
		
		// Has to run before the wheel adapter below, which is built from namefiltro.
		cargafiltrosGrid();
		
		alpha_layout = (LinearLayout) vi.findViewById(R.id.alpha_layout);  		
		controlwheel1 = (WheelViewSimpleWhite) vi.findViewById(R.id.wheel);
		// The wheel shows five rows at a time and starts on the first country.
		controlwheel1.setVisibleItems(5);
		controlwheel1.setWheelBackground(R.drawable.wheel_bg_trans_holo);			
		controlwheel1.setWheelForeground(R.drawable.wheel_val_holo);
		controlwheel1.setShadowColor(0xDD000000, 0xDD000000, 0);			
		ItemWheelAdapterFiltros adapterWheel1 = new ItemWheelAdapterFiltros(this, namefiltro);
		controlwheel1.setViewAdapter(adapterWheel1);
		controlwheel1.setCurrentItem(0);

		LinearLayout button_selected = (LinearLayout) vi.findViewById(R.id.button_selected);
		button_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel position indexes both namefiltro and idsfiltro, which hold the same
				// country at the same index. With no country loaded, every country's cars (-1).
				textfilter.setText(namefiltro.length == 0 ? "" : namefiltro[controlwheel1.getCurrentItem()]);
				textfilter.startAnimation(animDownfiltro);
				
				// The grid is emptied first so old cars don't stay on screen while the reload
				// runs.
				mAdapter1.reloadgrid(new WCoches(),0);
				CloseMenufiltro();			
				
				// The progress bar shows and the not-found image hides; the task receives both
				// views.
				progressbar_ultimoscoches.setVisibility(ProgressBar.VISIBLE);
				image_notfound.setVisibility(ImageView.GONE);
				AsyncReloadUltimosCoches reload = new AsyncReloadUltimosCoches(act,idsfiltro.length == 0 ? -1 : idsfiltro[controlwheel1.getCurrentItem()],mAdapter1,image_notfound,progressbar_ultimoscoches);
				reload.execute();
			}
		}); 

	//Fin filtros
	}

	private void inicializaVariables(){
		act = this;
		user = new User();
		// The fresh User is replaced straight away by the session's user, whose pushid
		// validatePush compares.
		user = Constantes.getSession().getUserData();

		publicidad = new WPublicidad();
		publicidad.Carga(this,true);

		animUpfiltro = AnimationUtils.loadAnimation(this, R.anim.anim_up_filtro);
		animDownfiltro = AnimationUtils.loadAnimation(this, R.anim.anim_down_filtro);
		
	}

	private void cargaGrid(){

		// The adapter starts with an empty WCoches; imageLoader comes from the base activity.
		mAdapter1 = new GridviewAdapter(getApplicationContext(), this, new WCoches(), publicidad,0,imageLoader);
		gridView1 = (GridView) vi.findViewById(R.id.gridView1);
		gridView1.setAdapter(mAdapter1);

	}


	private void getVariablesFromActivity(){
		Bundle bundle = getIntent().getExtras();
		// When the slidemenu extra is true, the screen opens with the side button menu open;
		// onNewIntent does the same for later intents.
		if(bundle.containsKey("slidemenu")){
			Boolean isslidemenu = bundle.getBoolean("slidemenu");	
			if(isslidemenu){
				OpenMenuButtonAux();
			}
		}

	}


	private void validatePush(){
		DetectorConexion cd = new DetectorConexion(getApplicationContext());
		if(cd.isConnectingToInternet()){
			String pushid = RegistroGCM();
			// The update is sent only for a logged-in user whose stored id differs from a
			// non-empty GCM id; stored A and GCM B sends B, while an empty GCM id sends nothing.
			if(Constantes.getSession().isLoggedIn() && !user.pushid.equals(pushid)  && !pushid.equals("")){			
				AsyncModificaPushId ObAlta = new AsyncModificaPushId(act, pushid, user);
				ObAlta.execute();	
			}
		}
	}

	///google cloud messaging
	private String RegistroGCM() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// Registers the receiver each time it is called, for the same action as in
		// RegistroUsuario.
		registerReceiver(mHandleMessageReceiver,new IntentFilter("com.dorsania.activity.DISPLAY_MESSAGE"));
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (!GCMRegistrar.isRegistered(getApplicationContext())) {
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} 
		}
		// Returns the id read before any register call; on a first registration that is the empty
		// string, so validatePush skips the update.
		return regId;
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WakeLocker.acquire(getApplicationContext());
			WakeLocker.release();
		}
	};
	///FIn google cloud messaging

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if(bundle.containsKey("slidemenu")){
			Boolean isslidemenu = bundle.getBoolean("slidemenu");	
			if(isslidemenu){
				OpenMenuButtonAux();
			}
		}
	} 

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate with an already empty adapter; later resumes clear
		// stale rows first. Either way the reload uses the current wheel selection, or every
		// country (-1) when none was loaded.
		if(!isFirtsLaunch){
			mAdapter1.reloadgrid(new WCoches(),0);
		}
		isFirtsLaunch=false;
		
		image_notfound.setVisibility(ImageView.GONE);
		progressbar_ultimoscoches.setVisibility(ProgressBar.VISIBLE);
		AsyncReloadUltimosCoches reload = new AsyncReloadUltimosCoches(act,idsfiltro.length == 0 ? -1 : idsfiltro[controlwheel1.getCurrentItem()],mAdapter1,image_notfound,progressbar_ultimoscoches);
		reload.execute();
	} 
	 
	 
	
	public void OpenMenufiltro(){
		// Dims and disables the content behind the open filter panel; CloseMenufiltro undoes both.
		setAlphaForView(alpha_layout,0.5f);
		enableDisableView(alpha_layout,false);
		relFiltro.setVisibility(RelativeLayout.VISIBLE);
		relFiltro.startAnimation(animDownfiltro);
		
	}
	
    public void CloseMenufiltro(){
    	setAlphaForView(alpha_layout,1f);
    	enableDisableView(alpha_layout,true);
		relFiltro.setVisibility(RelativeLayout.GONE);
		relFiltro.startAnimation(animUpfiltro);
	}	
	
    private void setAlphaForView( View v, float alpha ) {
        // From and to are the same value, duration is 0 and fill-after is on, so the view simply
        // stays at that alpha.
        AlphaAnimation animation = new AlphaAnimation( alpha, alpha );
        animation.setDuration( 0 );
        animation.setFillAfter( true );
        v.startAnimation( animation );
    } 
	
	
	//filtros
    public void cargafiltrosGrid(){
		pais = new WPais();
		// Loads the country list that fills both filter arrays.
		pais.Carga(act);

		// An empty country list gives zero-length arrays, which the reload calls handle by passing
		// -1.
		namefiltro = new String[pais.message.size()];
		idsfiltro = new Integer[pais.message.size()];
		
		for(int i=0;i<pais.message.size();i++){
			namefiltro[i]= pais.message.get(i).name;
			idsfiltro[i]= pais.message.get(i).id;
		}
   }
   @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back closes one layer at a time: slide menu, then the button menu ll, then the
			// filter panel; only when none is open does it finish.
			if(mSlideMenu.isOpen()){ 
				mSlideMenu.close(true);  
			}else if(ll.getVisibility()==LinearLayout.VISIBLE){
				CloseMenuButtonAux();
			}else if(relFiltro!=null){
				if(relFiltro.getVisibility()==RelativeLayout.VISIBLE){
						CloseMenufiltro();
					}else{
					finish();
				}
			}	
	   }
	   // Every other key goes on to the default handling (volume and the like).
	   return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	 }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole app process, not just this activity, once the base teardown is done.
		System.exit(0);
	} 
	
}
