package com.dorsania.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Imagen centrada y ajustada a la vista, con zoom de dos dedos (x1 a x4) y arrastre. Sin zoom el
 * ViewPager puede pasar de pagina (pagerCanScroll); con zoom, onLeftSide/onRightSide dicen si el
 * borde izquierdo/derecho de la imagen ya toca el de la vista.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ESCALA = 4f;

	public boolean onLeftSide = true;
	public boolean onRightSide = true;

	private Matrix matriz = new Matrix();
	private float escala = 1f;
	private PointF ultimo;
	private ScaleGestureDetector detector;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float nueva = Math.max(1f, Math.min(escala * d.getScaleFactor(), MAX_ESCALA));
				matriz.postScale(nueva / escala, nueva / escala, d.getFocusX(), d.getFocusY());
				escala = nueva;
				ajusta();
				return true;
			}
		});
	}

	public boolean pagerCanScroll() {
		return escala == 1f;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		encaja();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		encaja();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		PointF actual = new PointF(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (ultimo != null && !detector.isInProgress()) {
				matriz.postTranslate(actual.x - ultimo.x, actual.y - ultimo.y);
				ajusta();
			}
			ultimo = actual;
			break;
		case MotionEvent.ACTION_DOWN:
			ultimo = actual;
			break;
		default:
			// al soltar un dedo el indice 0 puede pasar a otro dedo: no arrastrar hasta el siguiente MOVE
			ultimo = null;
		}
		return true;
	}

	/* Imagen entera, centrada, sin zoom */
	private void encaja() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0)
			return;
		float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matriz.setScale(s, s);
		escala = 1f;
		ajusta();
	}

	/* Centra el eje que cabe, no deja huecos en el que no cabe y actualiza los bordes */
	private void ajusta() {
		Drawable d = getDrawable();
		if (d == null)
			return;
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matriz.mapRect(r);
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: (r.left > 0 ? -r.left : Math.max(0, getWidth() - r.right));
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: (r.top > 0 ? -r.top : Math.max(0, getHeight() - r.bottom));
		matriz.postTranslate(dx, dy);
		onLeftSide = r.left + dx >= -1;
		onRightSide = r.right + dx <= getWidth() + 1;
		setImageMatrix(matriz);
	}
}
