/*
 * Connects a ContactsFragment's seven view fields to views in its inflated layout by id through
 * Butter Knife. bind finds each required view in the source and assigns it to the matching field,
 * casting it where the field's type is narrower than View. unbind clears every field so the
 * fragment keeps no view references once its views are released.
 */
package com.ixnonex.messenger.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails, naming the quoted field, if the layout lacks that id, so the layout
        // must contain all seven views.
        view = finder.findRequiredView(source, R.id.rvContacts, "field 'rvContacts'");
        target.rvContacts = finder.castView(view, R.id.rvContacts, "field 'rvContacts'");
        view = finder.findRequiredView(source, R.id.cpv_contacts, "field 'cpvContacts'");
        target.cpvContacts = finder.castView(view, R.id.cpv_contacts, "field 'cpvContacts'");
        view = finder.findRequiredView(source, R.id.ll_zero_state, "field 'llZeroState'");
        target.llZeroState = finder.castView(view, R.id.ll_zero_state, "field 'llZeroState'");
        view = finder.findRequiredView(source, R.id.tv_zero_title, "field 'tvZeroTitle'");
        target.tvZeroTitle = finder.castView(view, R.id.tv_zero_title, "field 'tvZeroTitle'");
        view = finder.findRequiredView(source, R.id.spinner_filter, "field 'spinnerFilter'");
        target.spinnerFilter = finder.castView(view, R.id.spinner_filter, "field 'spinnerFilter'");
        view = finder.findRequiredView(source, R.id.shadow_filter_bar, "field 'shadowFilterBar'");
        // The filter bar and its shadow are declared as plain View, so they are assigned without a
        // cast.
        target.shadowFilterBar = view;
        view = finder.findRequiredView(source, R.id.filter_bar, "field 'filterBar'");
        target.filterBar = view;
    }

    @Override
    public void unbind(T target) {
        target.rvContacts = null;
        target.cpvContacts = null;
        target.llZeroState = null;
        target.tvZeroTitle = null;
        target.spinnerFilter = null;
        target.shadowFilterBar = null;
        target.filterBar = null;
    }
}
