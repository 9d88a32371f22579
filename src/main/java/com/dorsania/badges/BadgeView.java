/*
 * The constructor needs target already attached to a ViewGroup, and it moves target into a new
 * FrameLayout in the same slot, so it should run once per target; show and hide only change
 * visibility, and the count is set through the inherited TextView setters.
 */
package com.dorsania.badges;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Contador rojo en la esquina superior derecha de target. El target se mete en un FrameLayout
 * que ocupa su sitio (y sus LayoutParams) en el padre; el badge empieza oculto.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		// All eight corner radii are r, so the shape is a pill; with a minimum width of 2r, a
		// one-digit count becomes a circle 18dp across.
		float r = dip(9);
		ShapeDrawable fondo = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
		fondo.getPaint().setColor(Color.RED);
		setBackgroundDrawable(fondo);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (2 * r));
		setPadding(dip(5), 0, dip(5), 0);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		// Index and LayoutParams are read before removeView, because afterwards indexOfChild would
		// give -1 and the frame could not take the same slot.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout contenedor = new FrameLayout(context);
		parent.addView(contenedor, index, lp);
		contenedor.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		contenedor.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Converts dp to pixels and truncates the result, so 5dp at density 1.5 gives 7.5, which
	 * becomes 7.
	 */
	private int dip(int valor) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, getResources().getDisplayMetrics());
	}
}
