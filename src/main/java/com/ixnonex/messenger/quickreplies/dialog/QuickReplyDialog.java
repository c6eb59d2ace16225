/*
 * Builds a material dialog that lists the locally stored valid saved replies and passes the user's
 * choice to a listener. The constructor stores the context and listener, then builds the dialog
 * right away, finds its custom views, loads the replies into an adapter, and shows either the list
 * or a zero-state panel. Tapping a reply, the zero-state panel or the negative "manage replies"
 * button each calls one listener method. show and hide only pass through to the dialog that was
 * built.
 */
package com.ixnonex.messenger.quickreplies.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.savedreply.AirySavedReplyApi;
import com.ixnonex.messenger._database.model.SavedReply;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger.quickreplies.dialog.adapter.QReplyDialogAdapter;

public class QuickReplyDialog {

    private Context context;

    private QReplyDialogListener mListener;
    private QReplyDialogAdapter mReplyAdapter;
    private MaterialDialog mDialog;
    private AirySavedReplyApi airySavedReplyApi = new AirySavedReplyApi();

    public interface QReplyDialogListener {
        void onReplySelected(SavedReply savedReply);

        void onZeroStateClicked();

        void manageRepliesClicked();
    }

    /**
     * The listener is read only when a callback fires, so it must be non-null by then. The reply
     * list is fetched once, during construction, and nothing here reloads it.
     */
    public QuickReplyDialog(Context context, QReplyDialogListener listener) {
        this.context = context;
        this.mListener = listener;
        initialize();
    }

    private void initialize() {
        // autoDismiss closes the dialog after the negative button, and forceStacking lays its
        // buttons out vertically.
        mDialog = new MaterialDialog.Builder(context)
                .autoDismiss(true)
                .title(R.string.use_quick_reply)
                .customView(R.layout.dialog_qreply, false)
                .negativeText(R.string.manage_replies)
                .onNegative((d, w) -> mListener.manageRepliesClicked())
                .forceStacking(true)
                .build();

        View rootView = mDialog.getCustomView();
        RecyclerView rvQreplies = ButterKnife.findById(rootView, R.id.rv_qreply_dialog);
        TextView tvZeroState = ButterKnife.findById(rootView, R.id.tv_zero_title);
        LinearLayout llZeroState = ButterKnife.findById(rootView, R.id.ll_zero_state);

        // The adapter's row-click callback is bridged to onReplySelected, so the adapter never
        // needs to know about the dialog listener.
        mReplyAdapter = new QReplyDialogAdapter(context,
                airySavedReplyApi.getAllValidLocalSavedReplies(), reply -> mListener.onReplySelected(reply));

        rvQreplies.setLayoutManager(new LinearLayoutManager(context));
        rvQreplies.setAdapter(mReplyAdapter);

        // The zero-state panel gets its font and click handler only in the empty case. An empty
        // reply list hides the RecyclerView and shows a panel that routes taps to
        // onZeroStateClicked.
        if (mReplyAdapter.getItemCount() == 0) {
            rvQreplies.setVisibility(View.GONE);
            llZeroState.setVisibility(View.VISIBLE);
            tvZeroState.setTypeface(FontFactory.getMedium(context));
            llZeroState.setOnClickListener(v -> mListener.onZeroStateClicked());
        } else {
            rvQreplies.setVisibility(View.VISIBLE);
            llZeroState.setVisibility(View.GONE);
        }
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Dialog.hide keeps the dialog instance instead of dismissing it, so show can display it again
     * without rebuilding.
     */
    public void hide() {
        mDialog.hide();
    }
}
