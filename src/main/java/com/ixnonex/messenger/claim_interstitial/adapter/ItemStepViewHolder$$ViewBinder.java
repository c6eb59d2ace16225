/*
 * Fills an ItemStepViewHolder's title, description and icon fields through Butter Knife: bind
 * looks up each id in the source view, casts the view to the field's type and assigns it, and
 * unbind sets the same three fields back to null.
 */
package com.ixnonex.messenger.claim_interstitial.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class ItemStepViewHolder$$ViewBinder<T extends ItemStepViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with the quoted field name when the id is absent from the inflated
      // layout.
      view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
      target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
      view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
      target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
      view = finder.findRequiredView(source, R.id.iv_step_icon, "field 'ivStepIcon'");
      target.ivStepIcon = finder.castView(view, R.id.iv_step_icon, "field 'ivStepIcon'");
    }

    @Override public void unbind(T target) {
      target.tvTitle = null;
      target.tvDescription = null;
      target.ivStepIcon = null;
    }
}
