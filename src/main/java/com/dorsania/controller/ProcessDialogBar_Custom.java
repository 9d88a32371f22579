/*
 * Modal progress dialog with a determinate bar running from 0 to 100 below a message, styled with
 * the Dialog_loading theme. Callers use one of the show overloads, which fill in defaults and all
 * end in the six-argument version that inflates the view, shows the dialog and returns it. The
 * caller then reports progress through setProgress on that returned instance.
 */
package com.dorsania.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsania.activity.R;

public class ProcessDialogBar_Custom extends Dialog {

	/**
	 * The bar of this dialog, which setProgress updates.
	 */
	private ProgressBar progress;
	public static ProcessDialogBar_Custom show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, false);
	}

	/**
	 * The shorter overloads default to not cancelable and no cancel listener.
	 */
	public static ProcessDialogBar_Custom show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static ProcessDialogBar_Custom show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	public static ProcessDialogBar_Custom show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProcessDialogBar_Custom dialog = new ProcessDialogBar_Custom(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.dialogprogressbar, null);

		TextView code = (TextView) vi.findViewById(R.id.progresstext);
		code.setText(message);
		
		// The bar is stored on the instance so setProgress can reach it later; a dialog built with
		// the constructor alone leaves it null.
		dialog.progress = (ProgressBar) vi.findViewById(R.id.progressBar1);
		dialog.progress.setMax(100);
		dialog.progress.setProgress(0);
		// Full width with wrapped height, so the message and bar stretch across the dialog; 20 px
		// padding surrounds them.
		vi.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		vi.setPadding(20, 20, 20, 20);
		dialog.setContentView(vi);
		dialog.show();

		return dialog;
	}
	
	/**
	 * Takes a percentage from 0 to 100 and applies it to this dialog's bar.
	 */
	public void setProgress(int porcentaje){
		progress.setProgress(porcentaje);
	}
	
	public ProcessDialogBar_Custom(Context context) {
		super(context, R.style.Dialog_loading);
	}
}
