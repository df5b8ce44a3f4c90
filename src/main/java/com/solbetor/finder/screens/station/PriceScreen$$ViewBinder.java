/*
 * ButterKnife binder for PriceScreen: bind runs the base StandardActivity binding, then finds the
 * required appBarLayout view in the source and casts it into the target's field, and unbind clears
 * that field after the base unbind.
 */
package com.solbetor.finder.screens.station;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.screens.StandardActivity$$ViewBinder;

public class PriceScreen$$ViewBinder<T extends PriceScreen> extends StandardActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.appBarLayout = (AppBarLayout)finder.castView((View)finder.findRequiredView(source, R.id.appBarLayout, "field \'appBarLayout\'"), R.id.appBarLayout, "field \'appBarLayout\'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.appBarLayout = null;
    }
}
