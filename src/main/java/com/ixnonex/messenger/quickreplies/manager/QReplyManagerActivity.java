/*
 * Lists the saved replies in a RecyclerView and routes user actions. The presenter builds the item
 * list from the local store; adapter callbacks send edit taps to the editor activity and delete
 * taps to the presenter. The list is reloaded on every resume except the first one after onCreate,
 * tracked by fromOnCreate, so changes made in the editor appear on return. showLoading and
 * hideLoading provide the overlay and toolbar spinner the presenter toggles around a delete.
 */
package com.ixnonex.messenger.quickreplies.manager;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.ixnonex.messenger.quickreplies.editor.QReplyEditorActivity;
import com.ixnonex.messenger.quickreplies.manager.adapter.QReplyManagerAdapter;

public class QReplyManagerActivity extends BaseActivity implements QReplyManagerContract.View {

    /*---------------------------- View Bindings ----------------------------*/
    @Bind(R.id.toolbar)             Toolbar         mToolbar;
    @Bind(R.id.tv_toolbar_title)    TextView        tvToolbarTitle;
    @Bind(R.id.cpv_toolbar)         CircleProgressView  cpvToolbar;
    @Bind(R.id.rv_reply_manager)    RecyclerView    rvReplyManager;
    @Bind(R.id.view_loading_overlay) View           loadingOverlay;

    /*---------------------------- Params ----------------------------*/
    private QReplyManagerContract.UserActionsListener mActionsListener;

    /*---------------------------- Data ----------------------------*/
    private QReplyManagerAdapter mAdapter;

    @NonNull
    public static Intent activityIntent(@NonNull Context context) {
        // Plain explicit intent; the screen needs no extras.
        return new Intent(context, QReplyManagerActivity.class);
    }

    /**
     * True from onCreate until the first onPause, so the onResume that directly follows onCreate
     * skips a second reload.
     */
    private boolean fromOnCreate = false;

    @Override
    protected void onCreate(Bundle savedState) {
        fromOnCreate = true;
        super.onCreate(savedState);
        setContentView(R.layout.act_qreply_manager);
        // Must run before setupToolbar and the RecyclerView setup, which use the bound fields.
        ButterKnife.bind(this);

        /** Setup the toolbar */
        setupToolbar();

        /** Setup user actions listener */
        mActionsListener = new QReplyManagerPresenter(this);

        /** Setup the recyclerview and adapter */
        mAdapter = new QReplyManagerAdapter(new QReplyManagerAdapter.Listener() {
            @Override
            public void onEditClicked(SavedReply savedReply) {
                // false selects edit mode and the id tells the editor which local reply to load.
                startActivity(QReplyEditorActivity.activityIntent(QReplyManagerActivity.this,false,savedReply.getId()));
            }

            @Override
            public void onDeleteClicked(SavedReply savedReply) {
                mActionsListener.deleteSavedReply(savedReply);
            }
        });
        rvReplyManager.setLayoutManager(new LinearLayoutManager(this));
        rvReplyManager.setAdapter(mAdapter);
        /** Get the adapter items */
        mAdapter.setItems(mActionsListener.getAdapterItems());
        // A full refresh, since the whole item list was just replaced.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // From now on any resume, such as returning from the editor, reloads the list.
        fromOnCreate = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!fromOnCreate) {
            // Refresh the adapter from the locally stored replies
            mAdapter.setItems(mActionsListener.getAdapterItems());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public QReplyManagerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void showLoading() {
        // Spinner in the toolbar and full-screen overlay are shown together; hideLoading reverses
        // both.
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);
        loadingOverlay.setVisibility(View.VISIBLE);
        // 400 ms fade in; the overlay is made visible first so the animation can be seen.
        YoYo.with(Techniques.FadeIn).duration(400).playOn(loadingOverlay);
        // Swallow clicks while the overlay is shown
        loadingOverlay.setOnClickListener(v -> {
        });
    }

    @Override
    public void hideLoading() {
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);
        // The overlay is set to GONE only when the fade ends, so it keeps absorbing clicks while
        // it fades.
        YoYo.with(Techniques.FadeOut).duration(400).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        }).playOn(loadingOverlay);
    }

    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.manage_replies));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        mToolbar.inflateMenu(R.menu.menu_qreply_manager);
        mToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_add_qreply:
                    // true selects creation mode, so no reply id is passed.
                    startActivity(QReplyEditorActivity.activityIntent(this,true,null));
                    break;
                default:
                    break;
            }
            // Every menu click is reported as handled, including ids with no case.
            return true;
        });
    }
}
