/*
 * Copies six view references from an inflated layout into a WelcomePageFragment's bound fields,
 * and clears them again; bind looks up each id through the ButterKnife Finder, and unbind nulls
 * every field that bind set.
 */
package com.ixnonex.messenger.welcome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;

public class WelcomePageFragment$$ViewBinder<T extends WelcomePageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field's name as text along with the id so a missing view can be
   * reported by field, and each cast takes its target type from the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_page, "field 'ivPage'");
    target.ivPage = finder.castView(view, R.id.iv_page, "field 'ivPage'");
    view = finder.findRequiredView(source, R.id.tv_page_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_page_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_page_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_page_caption, "field 'tvCaption'");
    view = finder.findRequiredView(source, R.id.item_airy_logo, "field 'itemAiryLogo'");
    // No cast is needed here because itemAiryLogo is declared as a plain View.
    target.itemAiryLogo = view;
    view = finder.findRequiredView(source, R.id.tv_logo_title, "field 'tvTitleLogo'");
    target.tvTitleLogo = finder.castView(view, R.id.tv_logo_title, "field 'tvTitleLogo'");
    view = finder.findRequiredView(source, R.id.tv_logo_caption, "field 'tvCaptionLogo'");
    target.tvCaptionLogo = finder.castView(view, R.id.tv_logo_caption, "field 'tvCaptionLogo'");
  }

  @Override public void unbind(T target) {
    target.ivPage = null;
    target.tvTitle = null;
    target.tvCaption = null;
    target.itemAiryLogo = null;
    target.tvTitleLogo = null;
    target.tvCaptionLogo = null;
  }
}
