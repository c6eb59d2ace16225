/*
 * Fills the recent-chats fragment's view fields from an inflated layout and clears them again.
 * bind looks up each layout id in the source view, casts it to the field's widget type and assigns
 * it to the target fragment. unbind sets the same fields back to null. The fragment calls bind
 * right after inflation, before any of its code reads these fields.
 */
package com.ixnonex.messenger.recentchats;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger.recentchats.adapter.RecentChatsRecyclerView;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

/**
 * The type parameter also admits subclasses of the fragment, so one binder serves any of them.
 */
public class RecentChatsFragment$$ViewBinder<T extends RecentChatsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found and then cast. findRequiredView treats an absent id as an error, and the
   * quoted field description identifies the field in that error. A view whose id is present but
   * has another type fails at castView instead.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recentchats, "field 'rvRecentChats'");
    target.rvRecentChats = finder.<RecentChatsRecyclerView>castView(view, R.id.rv_recentchats, "field 'rvRecentChats'");
    view = finder.findRequiredView(source, R.id.fastscroll_recentchats, "field 'fastScroller'");
    target.fastScroller = finder.<RecyclerFastScroller>castView(view, R.id.fastscroll_recentchats, "field 'fastScroller'");
    view = finder.findRequiredView(source, R.id.cpv_recentchats, "field 'cpvRecentChats'");
    target.cpvRecentChats = finder.<CircleProgressView>castView(view, R.id.cpv_recentchats, "field 'cpvRecentChats'");
    view = finder.findRequiredView(source, R.id.rl_zero_state, "field 'rlZeroState'");
    target.rlZeroState = finder.<RelativeLayout>castView(view, R.id.rl_zero_state, "field 'rlZeroState'");
    view = finder.findRequiredView(source, R.id.tv_zero_title, "field 'tvZeroTitle'");
    target.tvZeroTitle = finder.<TextView>castView(view, R.id.tv_zero_title, "field 'tvZeroTitle'");
    view = finder.findRequiredView(source, R.id.tv_zero_body, "field 'tvZeroBody'");
    target.tvZeroBody = finder.<TextView>castView(view, R.id.tv_zero_body, "field 'tvZeroBody'");
    view = finder.findRequiredView(source, R.id.tv_zero_pro_title, "field 'tvZeroProTitle'");
    target.tvZeroProTitle = finder.<TextView>castView(view, R.id.tv_zero_pro_title, "field 'tvZeroProTitle'");
    view = finder.findRequiredView(source, R.id.rl_zero_state_pro, "field 'rlZeroStatePro'");
    target.rlZeroStatePro = finder.<RelativeLayout>castView(view, R.id.rl_zero_state_pro, "field 'rlZeroStatePro'");
    view = finder.findRequiredView(source, R.id.btn_fb_connect, "field 'btnFacebookConnect'");
    target.btnFacebookConnect = finder.<Button>castView(view, R.id.btn_fb_connect, "field 'btnFacebookConnect'");
  }

  /**
   * Nulling every bound field drops the target's references to the old view tree. Any later access
   * to these fields must wait for the next bind.
   */
  @Override public void unbind(T target) {
    target.rvRecentChats = null;
    target.fastScroller = null;
    target.cpvRecentChats = null;
    target.rlZeroState = null;
    target.tvZeroTitle = null;
    target.tvZeroBody = null;
    target.tvZeroProTitle = null;
    target.rlZeroStatePro = null;
    target.btnFacebookConnect = null;
  }
}
