/*
 * Keeps list entries in its own ArrayList and reports their count and items to the list view. Row
 * views, view types and next-page loading are passed on to an optional NewPageListener set through
 * setNewPageListener. Each method that changes entries ends with notifyDataSetChanged so the
 * attached list redraws. When no listener is set, the passed-on methods fall back to returning
 * convertView, a type count of 1 and the position as the type.
 */
package com.jalsatra.swipeListView.endlees;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusquedaScrollAdapter extends InfiniteScrollListAdapter {
    private List<Object> entries = new ArrayList<>();
    private NewPageListener newPageListener;

    public abstract static class NewPageListener {
        public abstract View getInfiniteScrollListView(int position, View convertView, ViewGroup parent, boolean busy);

        public abstract int getItemViewType_parent(int position);

        public abstract int getViewTypeCount_parent();

        public abstract void onScrollNext();

        public NewPageListener() {
        }
    }

    public void setNewPageListener(NewPageListener listener) {
        this.newPageListener = listener;
    }

    public void addEntriesToTop(List<Object> toAdd) {
        if (toAdd != null) {
            // Reverses the caller's list in place before inserting it at index 0, so adding [a, b]
            // puts b, a ahead of the old entries. A null list only triggers a refresh.
            Collections.reverse(toAdd);
            this.entries.addAll(0, toAdd);
        }
        notifyDataSetChanged();
    }

    public void addEntriesToBottom(List<Object> toAdd) {
        // Unlike addEntriesToTop there is no null check, so a null list throws
        // NullPointerException.
        this.entries.addAll(toAdd);
        notifyDataSetChanged();
    }

    public void notifyChange() {
        // Entries are cleared before the listener is asked for the next page, so any data it adds
        // starts from an empty list.
        this.entries.clear();
        if (this.newPageListener != null) {
            this.newPageListener.onScrollNext();
        }
        notifyDataSetChanged();
    }

    public void clearEntries() {
        this.entries.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when entries are added to the
        // top.
        return position;
    }

    @Override
    public void onScrollNext() {
        if (this.newPageListener != null) {
            this.newPageListener.onScrollNext();
        }
    }

    @Override
    public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent, boolean busy) {
        if (this.newPageListener != null) {
            return this.newPageListener.getInfiniteScrollListView(position, convertView, parent, busy);
        }
        // With no listener the recycled view is returned as is, which may be null.
        return convertView;
    }

    @Override
    public int getViewTypeCount_parent() {
        if (this.newPageListener != null) {
            return this.newPageListener.getViewTypeCount_parent();
        }
        return 1;
    }

    @Override
    public int getItemViewType_parent(int position) {
        if (this.newPageListener != null) {
            return this.newPageListener.getItemViewType_parent(position);
        }
        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
