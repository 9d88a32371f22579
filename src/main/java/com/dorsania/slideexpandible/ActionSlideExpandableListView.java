package com.dorsania.slideexpandible;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.dorsania.activity.R;

/**
 * ListView cuyas filas con R.id.expandable se abren y cierran al pulsar R.id.item (o la fila
 * entera si no lo tiene); solo una fila abierta a la vez y nunca las de POSICION_GRUPOS. Los
 * botones pasados a setItemActionListener avisan con (fila, boton, posicion).
 */
public class ActionSlideExpandableListView extends ListView {

	public interface OnActionClickListener {
		void onClick(View itemView, View clickedView, int position);
	}

	private OnActionClickListener listener;
	private int[] buttonIds = {};
	private int[] POSICION_GRUPOS = {};
	private int abierta = -1;

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPOSICION_GRUPOS(int[] POSICION_GRUPOS) {
		this.POSICION_GRUPOS = POSICION_GRUPOS;
	}

	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		this.listener = listener;
		this.buttonIds = buttonIds;
		requestLayout();
	}

	/**
	 * Cierra la fila abierta; item (puede ser null) se cierra aunque no este en pantalla.
	 */
	public void collapse(View item) {
		abierta = -1;
		if (item != null && item.findViewById(R.id.expandable) != null)
			item.findViewById(R.id.expandable).setVisibility(View.GONE);
		aplicaEstado();
	}

	/*
	 * Tras cada layout las filas visibles (recicladas o nuevas) reciben listeners y estado. Un
	 * cambio aqui ya no se mide en este pase (la ListView ignora requestLayout durante el layout),
	 * asi que se pide otro.
	 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++)
			enlaza(getChildAt(i));
		if (aplicaEstado())
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
	}

	private void enlaza(final View fila) {
		if (fila.findViewById(R.id.expandable) != null) {
			View toggle = fila.findViewById(R.id.item);
			(toggle != null ? toggle : fila).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getPositionForView(fila);
					for (int g : POSICION_GRUPOS)
						if (g == position)
							return;
					abierta = (abierta == position) ? -1 : position;
					aplicaEstado();
				}
			});
		}
		for (int id : buttonIds) {
			View boton = fila.findViewById(id);
			if (boton != null)
				boton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onClick(fila, v, getPositionForView(fila));
					}
				});
		}
	}

	/**
	 * Devuelve si alguna fila visible ha cambiado.
	 */
	private boolean aplicaEstado() {
		boolean cambio = false;
		for (int i = 0; i < getChildCount(); i++) {
			View expandable = getChildAt(i).findViewById(R.id.expandable);
			int visibilidad = getFirstVisiblePosition() + i == abierta ? View.VISIBLE : View.GONE;
			if (expandable != null && expandable.getVisibility() != visibilidad) {
				expandable.setVisibility(visibilidad);
				cambio = true;
			}
		}
		return cambio;
	}
}
