/*
 * Builds each subclass page's view by inflating the layout resource that layoutResID returns.
 */
package com.syvetor.basis.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page that shows the layout it names. */
public abstract class LayoutBaseFragment extends Fragment {

    protected abstract int layoutResID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view out of the container, because the fragment manager
        // attaches it itself.
        return inflater.inflate(layoutResID(), container, false);
    }
}
