/*
 * Static helpers build and show the app's custom pop-ups: information and payment alerts, a
 * vehicle contact sheet, a policy text, a deletion-reason wheel, a password-reminder form, an HTML
 * alert, toasts and a broadcast message. Most dialogs follow one pattern: create a Dialog with the
 * translucent theme and no title, set a layout, fill or add views, wire buttons that dismiss and
 * optionally navigate or start an async task, then show it. The date picker is the exception. It
 * runs on an instance and keeps its wheels, month names and year list in fields. It also stores
 * the context and resources in static fields that updateDays and both wheel adapters read, so
 * showWeelDate must set them before any wheel is drawn.
 */
package com.dorsania.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsatra.swipeListView.endlees.BusquedaScrollAdapter;
import com.jalsatra.wheel.ArrayWheelAdapter;
import com.jalsatra.wheel.NumericWheelAdapter;
import com.jalsatra.wheel.OnWheelChangedListener;
import com.jalsatra.wheel.WheelView;
import com.jalsatra.wheel.WheelViewSimpleWhite;
import com.dorsania.activity.R;
import com.dorsania.adapter.ItemWheelAdapter;
import com.dorsania.async.AsynModifyMisVehiculos;
import com.dorsania.async.AsyncRecordarLogin;
import com.dorsania.objects.DetallVehicle;
import com.dorsania.objects.SharedPrefMisVehiculos;
import com.dorsania.objects.WReasonDelete;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MensajesGenerales extends Activity {

	/**
	 * Written by showWeelDate and read by updateDays when it builds the day adapter; being static,
	 * it is shared by all instances.
	 */
	private static Context contextapp;
	/**
	 * Read by both adapters' configureTextView to colour wheel labels; it is only assigned in
	 * showWeelDate, so the adapters rely on that call running first.
	 */
	private static Resources resoruce;
	/**
	 * Wheels of the date picker, assigned in showWeelDate and read by its change listener and OK
	 * button; updateDays receives them as parameters.
	 */
	WheelView month;
	WheelView year;
	WheelView day;

	/**
	 * Year labels behind the year wheel: index i on that wheel means ano.get(i), which updateDays
	 * and the OK button both rely on.
	 */
	private List<String> ano = new ArrayList<String>();

	/**
	 * Month names for the month wheel; a wheel index is used directly as Calendar.MONTH, so the
	 * array is expected in January-first order.
	 */
	String[] months;

	/**
	 * Shows a modal information pop-up: the message view is inflated on its own and added inside
	 * the generic popup layout with 10 px side margins. When status is false the fail icon is
	 * shown; when true the image is cleared. The dialog cannot be cancelled, so only OK closes it,
	 * and with isDestroyActivity set the calling activity is finished as well.
	 */
	public static void showAlertDialog(Activity act, String title, String message, Boolean status, boolean isDestroyActivity) {
		LayoutInflater factory = LayoutInflater.from(act);
		final View textEntryView = factory.inflate(R.layout.dialog_content_information, null);

		ImageView img = (ImageView) textEntryView.findViewById(R.id.dialog_image_information);
		img.setImageDrawable(status ? null : act.getResources().getDrawable(R.drawable.fail));

		TextView text = (TextView) textEntryView.findViewById(R.id.dialog_content_information);
		text.setText(message);

		final Dialog customDialog;
		customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.popup);
		TextView titulo = (TextView) customDialog.findViewById(R.id.myTitle);
		titulo.setText(title);

		LinearLayout contenido = (LinearLayout) customDialog.findViewById(R.id.content_popup);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		contenido.addView(textEntryView, layoutParams);

		Button ok = (Button) customDialog.findViewById(R.id.aceptar);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialog.dismiss();
				if (isDestroyActivity)
					act.finish();

			}
		});

		customDialog.show();
	}

	/**
	 * Same pop-up as showAlertDialog, but OK always opens the account screen through
	 * RedireccionActivities.goMicuenta with false. status is unboxed, so a null value throws
	 * before the dialog is built.
	 */
	public static void showAlertPayment(Activity act, String title, String message, Boolean status) {
		LayoutInflater factory = LayoutInflater.from(act);
		final View textEntryView = factory.inflate(R.layout.dialog_content_information, null);

		ImageView img = (ImageView) textEntryView.findViewById(R.id.dialog_image_information);
		img.setImageDrawable(status.booleanValue() ? null : act.getResources().getDrawable(R.drawable.fail));

		TextView text = (TextView) textEntryView.findViewById(R.id.dialog_content_information);
		text.setText(message);

		final Dialog customDialog;
		customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.popup);
		TextView titulo = (TextView) customDialog.findViewById(R.id.myTitle);
		titulo.setText(title);

		LinearLayout contenido = (LinearLayout) customDialog.findViewById(R.id.content_popup);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		contenido.addView(textEntryView, layoutParams);

		Button ok = (Button) customDialog.findViewById(R.id.aceptar);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialog.dismiss();
				RedireccionActivities.goMicuenta(act, false);
			}
		});

		customDialog.show();
	}

	/**
	 * Shows a full-screen, cancelable contact sheet for a vehicle. Each channel row is only ever
	 * made visible here, never hidden, so its hidden state comes from the layout. The phone and
	 * email rows appear when their string is non-empty and become tappable, while the WhatsApp row
	 * only appears. Tapping the content area outside those tappable rows dismisses the dialog.
	 */
	public static void showContact(final Activity act, final DetallVehicle detall, final int id) {
		// custom dialog
		final Dialog customDialog;
		customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(true);
		customDialog.setContentView(R.layout.popup_trans);
		// Both dimensions are set to MATCH_PARENT so the sheet fills the screen.
		customDialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
		customDialog.getWindow().getAttributes().height = LinearLayout.LayoutParams.MATCH_PARENT;

		LinearLayout contenido = (LinearLayout) customDialog.findViewById(R.id.content_popup);
		// telefono
		LinearLayout telefono = (LinearLayout) contenido.findViewById(R.id.popup_trans_content_telefono);
		// length() is called directly, so contact_phone and contact_email must not be null.
		if (detall.contact_phone.length() > 0) {
			telefono.setVisibility(LinearLayout.VISIBLE);
			TextView txt_telefono = (TextView) contenido.findViewById(R.id.popup_trans_text_telefono);
			txt_telefono.setText(detall.contact_phone);

			telefono.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Datos.callToPhone(detall.contact_phone, act);
				}
			});
		}
		// email
		LinearLayout email = (LinearLayout) contenido.findViewById(R.id.popup_trans_content_email);
		if (detall.contact_email.length() > 0) {
			email.setVisibility(LinearLayout.VISIBLE);
			TextView txt_email = (TextView) contenido.findViewById(R.id.popup_trans_text_email);
			txt_email.setText(detall.contact_email);

			email.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The email subject embeds the vehicle reference id; the body is left empty.
					Datos.sendEmail(new String[] { detall.contact_email }, "Vull rebre informació sobre el vehicle amb referència " + id + " de la web cars-portal.example", "", act);
				}
			});
		}
		// whatsapp
		LinearLayout whatsapp = (LinearLayout) contenido.findViewById(R.id.popup_trans_content_whatsapp);
		// Matches only the exact string True; any other value or casing leaves the row as the
		// layout defines it, and no click handler is attached either way.
		if (detall.contact_whatsapp.equals("True")) {
			whatsapp.setVisibility(LinearLayout.VISIBLE);
		}

		contenido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/**
	 * Shows text in a full-screen dialog that cannot be cancelled, so OK is the only way out. When
	 * redirectCuenta is true, OK also opens the account screen, passing isdades on to goMicuenta.
	 */
	public static void showTextPolicity(final Activity act, String text, final boolean redirectCuenta, final boolean isdades) {
		final Dialog customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.popup_trans_button_text);
		customDialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
		customDialog.getWindow().getAttributes().height = LinearLayout.LayoutParams.MATCH_PARENT;

		TextView text_content = (TextView) customDialog.findViewById(R.id.text_popup);
		text_content.setText(text);

		Button ok = (Button) customDialog.findViewById(R.id.aceptar);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialog.dismiss();
				if (redirectCuenta)
					RedireccionActivities.goMicuenta(act, isdades);
			}
		});

		customDialog.show();
	}

	/**
	 * Shows a day/month/year wheel picker and writes the chosen date into txtFecha as dd/MM/yyyy.
	 * Setup order matters: ano must be filled before updateDays first reads it, and each change
	 * listener is added after its wheel's initial setCurrentItem, so those initial moves cannot
	 * reach updateDays early.
	 */
	public void showWeelDate(Activity act, Resources res, ContentResolver resolver, final TextView txtFecha, String titulo, String[] meses, String guardar, String cancelar) {
		months = meses;
		contextapp = act;
		resoruce = res;
		final Dialog customDialog;
		LayoutInflater factory = LayoutInflater.from(act);
		final View textEntryView = factory.inflate(R.layout.weeldate, null);

		Calendar calendar = Calendar.getInstance();

		month = (WheelView) textEntryView.findViewById(R.id.MD_month);
		year = (WheelView) textEntryView.findViewById(R.id.MD_year);
		day = (WheelView) textEntryView.findViewById(R.id.MD_day);

		// Month and year changes both rebuild the day wheel, so its length follows the selected
		// month.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};

		// month
		int curMonth = calendar.get(Calendar.MONTH);
		month.setViewAdapter(new DateArrayAdapter(contextapp, months, curMonth));
		month.setCurrentItem(curMonth);
		month.addChangingListener(listener);

		// year: the last 100 years up to the current one
		ano = new ArrayList<String>();
		// The list holds 101 labels, from 100 years before the current year up to the current year
		// inclusive: index 0 is the oldest and index 100 is the current year.
		int curYear = calendar.get(Calendar.YEAR) - 100;
		for (int i = 0; i <= 100; i++) {
			ano.add(String.valueOf(curYear + i));
		}

		// The numeric adapter spans the same range as ano, so wheel index i and ano.get(i) name
		// the same year.
		year.setViewAdapter(new DateNumericAdapter(contextapp, Integer.parseInt(ano.get(0)), Integer.parseInt(ano.get(100)), 0));
		// Item 50 preselects the year 50 years before the current one, the middle of the range.
		year.setCurrentItem(50);
		year.addChangingListener(listener);

		// day
		updateDays(year, month, day);
		// Calendar days start at 1 while wheel indexes start at 0, so day 15 becomes index 14.
		int curday = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		day.setCurrentItem(curday);

		// custom dialog
		customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(true);
		customDialog.setContentView(R.layout.popup_date);
		TextView title = (TextView) customDialog.findViewById(R.id.myTitle);
		title.setText(titulo);

		LinearLayout contenido = (LinearLayout) customDialog.findViewById(R.id.content_popup);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		contenido.addView(textEntryView, layoutParams);

		Button ok = (Button) customDialog.findViewById(R.id.aceptar);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Wheel indexes are zero-based, so one is added and single digits get a leading
				// zero: month index 2 gives 03, index 11 gives 12.
				String mes = "";
				if (String.valueOf(month.getCurrentItem() + 1).length() == 1) {
					mes = "0" + String.valueOf(month.getCurrentItem() + 1);
				} else {
					mes = String.valueOf(month.getCurrentItem() + 1);
				}

				String dia = "";
				if (String.valueOf(day.getCurrentItem() + 1).length() == 1) {
					dia = "0" + String.valueOf(day.getCurrentItem() + 1);
				} else {
					dia = String.valueOf(day.getCurrentItem() + 1);
				}

				// Produces day/month/year: day index 4 and month index 0 give 05/01 followed by
				// the year label at the year wheel's index.
				txtFecha.setText(dia + "/" + mes + "/" + ano.get(year.getCurrentItem()));
				customDialog.dismiss();
			}
		});

		Button cancel = (Button) customDialog.findViewById(R.id.cancelar);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/**
	 * Rebuilds the day wheel for the selected year and month and keeps the selected day inside the
	 * new range. The year is read from ano by wheel index, not from the wheel's own labels.
	 */
	public void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set first so that a current day such as 31 cannot roll the lenient calendar
		// into the next month once a shorter month is set, which would make getActualMaximum
		// measure the wrong month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, Integer.parseInt(ano.get(year.getCurrentItem())));
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// Leap years come from the calendar: February gives 29 in a leap year and 28 otherwise.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The current argument is always 0 because the calendar's day was set to 1.
		day.setViewAdapter(new DateNumericAdapter(contextapp, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1));
		// Clamps the previous selection: with day index 30 (the 31st) and a switch to a 30-day
		// month, curDay is min(30, 31) = 30 and the wheel moves to index 29 with animation.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
	}

	/**
	 * Numeric wheel adapter that styles each label with the TextColor resource and a sans-serif
	 * face; as an inner class it needs an enclosing MensajesGenerales instance.
	 */
	public class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTextColor(resoruce.getColor(R.color.TextColor));
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index of the most recently built item, then lets the base adapter build
			// the view.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for string based wheel.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index passed as the current value
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
		}

		/**
		 * Reads the static resoruce, so showWeelDate must have run before the month wheel draws
		 * its labels.
		 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTextColor(resoruce.getColor(R.color.TextColor));
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Sends a broadcast with action com.dorsania.activity.DISPLAY_MESSAGE; a receiver registered
	 * for that action reads the text from the message extra.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent("com.dorsania.activity.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}

	/**
	 * Short-duration toast; toastLong below differs only in duration.
	 */
	public static void toast(String txt, Context context) {
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(String txt, Context context) {
		Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
	}

	/**
	 * Renders the html string as styled text in a plain AlertDialog; no buttons are added, so no
	 * button closes it.
	 */
	public static void PoliticasPrivacidad(Context context, String html) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(Html.fromHtml(html));
		alertDialog.show();
	}

	/**
	 * Lets the user pick a deletion reason on a wheel and then deletes a vehicle. values and ids
	 * are filled in the same order, so the wheel's current index selects the matching id. On OK
	 * the vehicle is dropped from the local list first, then AsynModifyMisVehiculos starts with
	 * the reason id, vehicle id, list and list adapter; Cancel only dismisses.
	 */
	public static void showWeelReason(final Activity act, WReasonDelete reason, final SharedPrefMisVehiculos lista_misVehiculos, final int vehicle_id, final BusquedaScrollAdapter demoListAdapter) {
		String[] values = new String[reason.message.size()];
		final Integer[] ids = new Integer[reason.message.size()];
		for (int i = 0; i < reason.message.size(); i++) {
			values[i] = reason.message.get(i).name;
			ids[i] = reason.message.get(i).id;
		}
		// custom dialog

		final Dialog customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(true);
		customDialog.setContentView(R.layout.popup_trans_button_cancel);
		customDialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
		customDialog.getWindow().getAttributes().height = LinearLayout.LayoutParams.MATCH_PARENT;

		LinearLayout contenido = (LinearLayout) customDialog.findViewById(R.id.content_popup);

		final WheelViewSimpleWhite reasonDelete = (WheelViewSimpleWhite) contenido.findViewById(R.id.wheelreason);

		// Five rows of the wheel are visible at once.
		reasonDelete.setVisibleItems(5);
		reasonDelete.setWheelBackground(R.drawable.wheel_bg_holo);
		reasonDelete.setWheelForeground(R.drawable.wheel_val_holo);
		reasonDelete.setShadowColor(0xffffffff, 0x88FFFFFF, 0x00FFFFFF);
		ItemWheelAdapter adapterWheel1 = new ItemWheelAdapter(act, values);

		reasonDelete.setViewAdapter(adapterWheel1);

		Button ok = (Button) customDialog.findViewById(R.id.aceptar);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only the first entry with this vehicle_id is removed; the break also ends the
				// loop before the shifted indexes matter.
				for (int i = 0; i < lista_misVehiculos.mis_vehiculos.size(); i++) {
					if (lista_misVehiculos.mis_vehiculos.get(i).vehicle_id == vehicle_id) {
						lista_misVehiculos.mis_vehiculos.remove(i);
						break;
					}
				}

				HashMap<String, String[]> values = new HashMap<String, String[]>();
				// Each request parameter maps to an array of values; here it holds one, the id of
				// the reason under the wheel's current index.
				values.put("reasondeleteid", new String[] { String.valueOf(ids[reasonDelete.getCurrentItem()]) });
				AsynModifyMisVehiculos delete = new AsynModifyMisVehiculos(act, values, 0, "", false, String.valueOf(vehicle_id), demoListAdapter, lista_misVehiculos);
				delete.execute();
				customDialog.dismiss();
			}
		});

		Button cancel = (Button) customDialog.findViewById(R.id.cancelar);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});

		customDialog.show();

	}

	/**
	 * Asks for an email and starts a password-reminder request. The dialog stays open while the
	 * field is empty or fails Datos.isValidEmail, showing the matching error on the field; only a
	 * valid address starts AsyncRecordarLogin and dismisses the dialog.
	 */
	public static void showRecordarContrasenya(final Activity act) {
		final Dialog customDialog;
		customDialog = new Dialog(act, R.style.Theme_Dialog_Translucent);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setCancelable(true);
		customDialog.setContentView(R.layout.popup_contrasenya);
		TextView title = (TextView) customDialog.findViewById(R.id.myTitle);
		title.setText(act.getResources().getString(R.string.W_actualizar_contrasena));

		Button ok = (Button) customDialog.findViewById(R.id.aceptar);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				EditText email = (EditText) customDialog.findViewById(R.id.regitro_useremail);
				if (email.getText().length() == 0) {
					email.setError(act.getResources().getString(R.string.email_error_empty));
				} else if (!Datos.isValidEmail(email.getText().toString())) {
					email.setError(act.getResources().getString(R.string.email_error));
				} else {
					AsyncRecordarLogin asinc = new AsyncRecordarLogin(act, email.getText().toString(), "", "1");
					asinc.execute();
					customDialog.dismiss();
				}
			}
		});

		Button cancelar = (Button) customDialog.findViewById(R.id.cancelar);
		cancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

}
