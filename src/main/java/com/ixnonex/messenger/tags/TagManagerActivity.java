/*
 * Screen for managing tags: it binds its views, creates a TagManagerPresenter as its presenter,
 * and shows the presenter's adapter items in a vertical list. Tapping a tag asks the presenter to
 * restore it if it is marked deleted, or to delete it otherwise. The View methods let the
 * presenter refresh the list and show or hide the toolbar progress circle.
 */
package com.ixnonex.messenger.tags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger.tags.adapter.TagsAdapter;

public class TagManagerActivity extends BaseActivity implements TagManagerContract.View {

    /* Indeterminate Progress circle */
    @Bind(R.id.cpv_toolbar)    CircleProgressView cpvToolbar;

    /* Toolbar */
    @Bind(R.id.toolbar)           Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)  TextView tvToolbarTitle;

    /* RecyclerView */
    @Bind(R.id.rv_tag_manager) RecyclerView rvTagManager;

    /* Variables */
    private TagManagerContract.UserActionsListener mActionsListener;
    private TagsAdapter mAdapter;

    /**
     * Creates an Intent that starts this activity.
     * @param context possible context.
     */
    public static @NonNull Intent activityIntent(@NonNull Context context) {
        return new Intent(context, TagManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // ButterKnife.bind must come after setContentView because it looks views up in the
        // inflated layout, and beautifyViews and setupToolbar must come after bind because they
        // use the bound fields.
        setContentView(R.layout.act_tag_manager);

        // ButterKnife
        ButterKnife.bind(this);

        // Beautification
        beautifyViews();

        // Setup Toolbar
        setupToolbar();

        // Create MVP Components
        mActionsListener = new TagManagerPresenter(this);

        // Setup Adapter to notify the Presenter of any actions the user takes.
        mAdapter = new TagsAdapter(tag -> {
            // One callback serves both actions, chosen by the tag's deleted flag: a deleted tag is
            // restored and any other tag is deleted.
            if (tag.getIsDeleted()) {
                mActionsListener.restoreTag(tag);
            } else {
                mActionsListener.deleteTag(tag);
            }
        });

        // Setup RecyclerView
        rvTagManager.setLayoutManager(new LinearLayoutManager(this));
        rvTagManager.setAdapter(mAdapter);

        // Finally, populate adapter.
        mAdapter.setItems(mActionsListener.getAdapterItems());
        // notifyDataSetChanged makes the RecyclerView rebind every row from the list just set.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshAdapter() {
        // The whole item list is read again from the presenter instead of single rows being
        // updated, so one call shows any change.
        mAdapter.setItems(mActionsListener.getAdapterItems());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context the presenter gets through the View contract.
        return this;
    }

    @Override
    public void showLoading() {
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);
    }

    @Override
    public void hideLoading() {
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);
    }

    /**
     * Initializes basic view components
     */
    private void setupToolbar() {
        // Toolbar stuff
        tvToolbarTitle.setText(getString(R.string.manage_tags));
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close icon acts as back navigation, so it leaves the screen the same way the system
        // back button does.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * A handy place to add any fonts will be good.
     */
    private void beautifyViews() {
        // Toolbar
        tvToolbarTitle.setTypeface(FontFactory.getMedium(this));
    }

}
