/*
 * Wraps another RecyclerView adapter, showing header views before its rows and footer views after
 * them. Positions run headers, then wrapped rows, then footers. Each position gets its own view
 * type, which onCreateViewHolder turns back into a position to pick the header, wrapped row or
 * footer.
 */
package com.obdavex.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView.Adapter wrapped;
    ArrayList<View> headers;
    ArrayList<View> footers;

    public HeaderFooterAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    private RecyclerView.ViewHolder wrapView(View view) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // a header's or footer's holder is never reused: the next layout wraps the view that is at that position then
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
      * Add a custom header
      */
    public void addHeader(View header) {
        // A view already present is ignored; any change refreshes the whole list.
        if(!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    /**
     * Return the new total item count in the list.
     */
    @Override
    public int getItemCount() {
        return headers.size() + footers.size() + wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int adjPosition = position - getHeaderCount();
        if (adjPosition >= 0 && adjPosition < wrapped.getItemCount()) {
            // Wrapped rows use their position as the view type so the row index can be recovered.
            // With two headers, three rows and one footer, position 3 returns 3 and position 5,
            // the footer, returns -6.
            return position;
        }
        // headers and footers: a negative type, so no row's holder is reused for them
        return -1 - position;
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * remove header
     */
    public void removeHeader(View header) {
        if(headers.contains(header)) {
            headers.remove(header);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeaderCount();
        if(position < numHeaders) {
            // Header and footer views are shown as given, so nothing is bound for them.
            return;
        }
        int adjPosition = position - numHeaders;
        int adapterCount = 0;
        if(wrapped!=null){
            adapterCount = wrapped.getItemCount();
            if (adjPosition<adapterCount) {
                wrapped.onBindViewHolder(holder, adjPosition);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Undoes the negative encoding: -6 becomes 5, which with two headers and three rows
        // selects footers.get(0).
        if (viewType < 0) viewType = -1 - viewType;
        int numHeaders = getHeaderCount();
        if (viewType < numHeaders) {
            return wrapView(headers.get(viewType));
        }

        int adjViewType = viewType - numHeaders;

        int adapterCount = 0;
        if(wrapped!=null){
            adapterCount = wrapped.getItemCount();
            if (adjViewType < adapterCount) {
                // Passes the wrapped adapter's own view type for that row, so its rules still pick
                // the layout.
                return wrapped.onCreateViewHolder(parent, wrapped.getItemViewType(adjViewType));
            }
        }
        return wrapView(footers.get(adjViewType-adapterCount));
    }
}
