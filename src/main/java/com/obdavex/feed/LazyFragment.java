/*
 * Holds back a subclass's loadData until its view exists and the fragment has been reported
 * visible, then runs it once per instance. onCreateView and setUserVisibleHint each record one of
 * the two conditions and then call tryLoadData, so the load happens whichever of them arrives
 * last.
 */
package com.obdavex.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected View rootView;
    private boolean isViewCreated = false;
    private boolean isVisibleToUser = false;
    private boolean isDataLoaded = false;
    protected abstract int getLayoutId();
    protected abstract void initView(View view);
    protected abstract void loadData();
    /**
     * Both flags must be set and the load not yet done; isDataLoaded is never reset, so later
     * visibility changes do not reload.
     */
    private void tryLoadData() {
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            loadData();
            isDataLoaded = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the first inflated view without running initView or the load check
        // again.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);

        isViewCreated = true;
        tryLoadData();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
        }
    }
}
