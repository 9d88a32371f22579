/*
 * Lets the current zoomable image decide whether a horizontal drag turns the page. The adapter
 * sets mCurrentView each time a page becomes primary. Both touch callbacks measure the drag from
 * the last touch-down point. They pass an event on to the standard pager only when the image
 * allows scrolling, or when it sits at the edge that matches the drag direction. mCurrentView must
 * be set before any touch arrives.
 */
package com.dorsania.gallery;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager
{
	
    /**
     * Read on every touch event, so it must never be null once touches start.
     */
    public TouchImageView mCurrentView;
    /**
     * Move and up deltas subtract from this point, so a down event must come first.
     */
    PointF last;

    public GalleryViewPager(Context c)
    {
	super(c);

    }

    public GalleryViewPager(Context c, AttributeSet attrs)
    {
	super(c, attrs);
	

    }

    // Returns the delta from the touch-down point for move and up events,
    // null otherwise
    private float[] handleMotionEvent(MotionEvent event)
    {

	// Masking strips the pointer index bits, so multi-touch actions match the base action codes.
	switch (event.getAction() & MotionEvent.ACTION_MASK)
	{
	case MotionEvent.ACTION_DOWN:
	    // remember the touch-down point
	    last = new PointF(event.getX(0), event.getY(0));
	    break;

	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_MOVE:
	    // Get the current delta point based on the last point
	    float[] DeltaPoint = new float[2];
	    PointF curr = new PointF(event.getX(0), event.getY(0));
	    // For example, a down at x=300 and a move to x=250 give a delta of -50, a leftward drag.
	    DeltaPoint[0] = curr.x - last.x;
	    DeltaPoint[1] = curr.y - last.y;
	    return DeltaPoint;
	}
	return null;
    }

    // Override onTouchEvent
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
	boolean Result = false;
	switch (event.getAction() & MotionEvent.ACTION_MASK)
	{
	case MotionEvent.ACTION_UP:
	    // On up the pager always sees the event, so a drag it has started can end even when the
	    // checks below hold it back.
	    super.onTouchEvent(event);
	}
	// Delta is null for down and other actions; for those the pager gets the event only if the
	// image is at one of its edges. A negative x delta at the right edge, or a positive one at the
	// left edge, goes to the pager.
	float[] DeltaPoint = handleMotionEvent(event);

	/* !!! handle here the event of the view pager !!! */

	if (mCurrentView.pagerCanScroll())
	    Result = super.onTouchEvent(event);
	else if (DeltaPoint != null && mCurrentView.onRightSide && DeltaPoint[0] < 0)
	    Result = super.onTouchEvent(event);
	else if (DeltaPoint != null && mCurrentView.onLeftSide && DeltaPoint[0] > 0)
	    Result = super.onTouchEvent(event);
	else if (DeltaPoint == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
	    Result = super.onTouchEvent(event);

	// False when no branch applied, so the event counts as not consumed by the pager.
	return Result;

    }

    // Override onInterceptTouchEvent
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
	boolean Result = false;
	switch (event.getAction() & MotionEvent.ACTION_MASK)
	{
	case MotionEvent.ACTION_UP:
	    super.onInterceptTouchEvent(event);
	}
	// Same rule as in onTouchEvent, so the pager claims a gesture from the image only under the
	// same conditions.
	float[] DeltaPoint = handleMotionEvent(event);

	/* !!! handle here the event of the view pager !!! */
	if (mCurrentView.pagerCanScroll())
	    Result = super.onInterceptTouchEvent(event);
	else if (DeltaPoint != null && mCurrentView.onRightSide && DeltaPoint[0] < 0)
	    Result = super.onInterceptTouchEvent(event);
	else if (DeltaPoint != null && mCurrentView.onLeftSide && DeltaPoint[0] > 0)
	    Result = super.onInterceptTouchEvent(event);
	else if (DeltaPoint == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
	    Result = super.onInterceptTouchEvent(event);

	return Result;
    }
}
