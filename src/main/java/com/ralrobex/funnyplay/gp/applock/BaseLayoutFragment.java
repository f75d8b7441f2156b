/*
 * Base fragment that inflates the layout a subclass names in getLayoutId, passes the root to
 * initViews and keeps it so findChildView can search it later. If a subclass overrides
 * getMenuResId with anything other than -1, onCreateView turns on the options menu and
 * onCreateOptionsMenu inflates that resource. onPreInflate runs just before inflation and does
 * nothing by default.
 */
package com.ralrobex.funnyplay.gp.applock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLayoutFragment extends Fragment{
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getMenuResId() != -1) {
            setHasOptionsMenu(true);//如果有Menu
        }
        onPreInflate(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    protected abstract int getLayoutId();

    /**
     * 布局inflate前的准备方法
     */
    protected void onPreInflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    protected abstract void initViews(View rootView);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getMenuResId() != -1) {
            inflater.inflate(getMenuResId(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected int getMenuResId() {
        return -1;
    }

    /**
     * Works only after onCreateView has run; before that rootView is still null.
     */
    public View findChildView(int resId) {
        return rootView.findViewById(resId);
    }
}
