/*
 * Modal loading dialog with the Dialog_loading theme that shows a spinning ProgressBar beside a
 * bold message, built entirely in code rather than from a layout. The show overloads fill in
 * defaults (not cancelable, no cancel listener) and end in the six-argument version, which builds,
 * shows and returns the dialog. No reference to the text view is kept, so the message cannot
 * change after showing; callers dismiss the returned dialog when done.
 */
package com.dorsania.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsania.activity.R;

public class ProcessDialog_custom extends Dialog {

	
	public static ProcessDialog_custom show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, false);
	}

	public static ProcessDialog_custom show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static ProcessDialog_custom show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	public static ProcessDialog_custom show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProcessDialog_custom dialog = new ProcessDialog_custom(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		LinearLayout l = new LinearLayout(context);
		l.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar p = new ProgressBar(context);
		l.addView(p);
		TextView t = new TextView(context);
		t.setTypeface(null, Typeface.BOLD);
		// The label fills the row height and centres its text, so it lines up vertically with the
		// spinner; the 5 px left padding separates the two.
		t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		t.setGravity(Gravity.CENTER);
		t.setPadding(5, 0, 0, 0);
		t.setText(message);
		l.addView(t);
		l.setPadding(20, 20, 20, 20);
		dialog.setContentView(l);
		dialog.show();
		return dialog;
	}

	public ProcessDialog_custom(Context context) {
		super(context, R.style.Dialog_loading);
	}
}
