/*
 * RecyclerView that wraps every adapter given to setAdapter in a HeaderFooterAdapter. It answers
 * position questions by layout order: headers first, then the wrapped items, then footers.
 * headerFooterAdapter is null until setAdapter runs, so addHeaderView does nothing before then,
 * while the position, count and notify methods need it to be set.
 */
package com.obdavex.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdavex.list.HeaderFooterAdapter;

/**
 * 包含header和footer的recyclerView
 *
 */


public class WrapRecyclerView extends RecyclerView {


    public HeaderFooterAdapter headerFooterAdapter;


    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void addHeaderView(View view){
        if(headerFooterAdapter!=null) {
            headerFooterAdapter.addHeader(view);
        }
    }

    public boolean isHeader(int position){
        // With 2 headers, positions 0 and 1 are headers.
        return position<headerFooterAdapter.getHeaderCount();

    }

    public boolean isFooter(int position){
        // With 2 headers and 5 items, position 7 and every later position count as footers.
        return position >= headerFooterAdapter.getHeaderCount() +headerFooterAdapter.wrapped.getItemCount();
    }

    public void notifyDataChanged(){
        // Both the wrapper and the wrapped adapter are notified, so observers of either one
        // refresh.
        headerFooterAdapter.notifyDataSetChanged();
        headerFooterAdapter.wrapped.notifyDataSetChanged();
    }


    public void addFooterView(View view){
        if(headerFooterAdapter!=null) {
            headerFooterAdapter.removeHeader(view);
        }
    }

    public int getFooterCount(){
        return headerFooterAdapter.getFooterCount();
    }

    public int getHeaderCount(){
        return headerFooterAdapter.getHeaderCount();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call creates a new wrapper holding only the adapter, so headers have to be added
        // after setAdapter.
        headerFooterAdapter=new HeaderFooterAdapter(adapter);
        super.setAdapter(headerFooterAdapter);
    }


}
