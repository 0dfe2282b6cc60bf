/*
 * Checks HeaderFooterAdapter, which wraps another RecyclerView adapter and places header views
 * before its rows; it runs under Robolectric with a bare Application. rows(n) builds a wrapped
 * adapter of n TextViews reading "row i", and layout gives a RecyclerView a fixed 480 by 800 pixel
 * size so that it creates child views. One test lays out a real list, removes one header and lays
 * it out again. The other drives getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder by hand, including one header view added twice.
 */
package com.obdavex.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderFooterAdapterTest {

    /**
     * ViewHolder is abstract, so each holder is an empty anonymous subclass wrapping a new
     * TextView.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /**
     * Without an exact measure and layout pass a RecyclerView attaches no children, and
     * getChildCount stays 0.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** After a header is removed and the list laid out again, the shown rows are the remaining header and the wrapped rows. */
    @Test
    public void removedHeaderIsNotShownAgain() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(rows(3));
        View card = new View(context);
        View hint = new View(context);
        adapter.addHeader(card);
        adapter.addHeader(hint);
        list.setAdapter(adapter);
        // The first layout shows both headers, so the second layout checks that the removal
        // reaches views that were already on screen.
        layout(list);

        adapter.removeHeader(card);
        layout(list);

        // 4 is the one header left plus the 3 wrapped rows, with all of them laid out as children.
        assertEquals(4, list.getChildCount());
        assertSame(hint, list.getChildAt(0));
        for (int row = 0; row < 3; row++) {
            // Child row + 1, because child 0 is the remaining header; for example child 2 must
            // read "row 1".
            assertEquals("row " + row, ((TextView) list.getChildAt(row + 1)).getText().toString());
        }
    }

    /** Rows below the headers are the wrapped adapter's rows, from its first one on. */
    @Test
    public void headersComeFirstThenWrappedRowsInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(rows(3));
        View tabs = new View(context);
        View banner = new View(context);
        adapter.addHeader(tabs);
        adapter.addHeader(banner);
        // The same view added again: the count of 5, which is 2 headers plus 3 rows, shows that
        // the duplicate adds no position.
        adapter.addHeader(tabs);
        // A real parent is needed because the wrapped adapter builds its TextViews from
        // parent.getContext().
        ViewGroup parent = new FrameLayout(context);

        assertEquals(5, adapter.getItemCount());
        // The holder made for a header's view type carries that exact header view, so the view
        // type alone must pick which header it is.
        assertSame(tabs, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);
        assertSame(banner, adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)).itemView);
        // Positions 2 to 4 map to wrapped rows 0 to 2 by subtracting the 2 headers, so position 3
        // binds "row 1".
        for (int position = 2; position < 5; position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            assertEquals("row " + (position - 2), ((TextView) holder.itemView).getText().toString());
        }
    }
}
