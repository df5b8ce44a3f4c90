package com.solbetor.finder.screens;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.BillsSuperette.finder.R;

/**
 * Binds the base screen's toolbar; screens with their own bound views extend this binder.
 */
public class StandardActivity$$ViewBinder<T extends StandardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = (Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
    }
}
