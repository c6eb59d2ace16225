/*
 * Acts as the View half of a presenter pair for creating or editing one saved reply. onCreate
 * inflates the layout, binds and styles the views, creates the presenter and hands it the saved
 * state and intent extras. It then sets up the toolbar, which asks the presenter for the mode, and
 * opens the keyboard. Save and back actions go to the presenter, which calls back showLoading,
 * hideLoading and navigateBack.
 */
package com.ixnonex.messenger.quickreplies.editor;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * This screen is used for both editing and creating quick replies, as the common components can be
 * shared across both flows.
 */
public class QReplyEditorActivity extends BaseActivity implements QReplyEditorContract.View {

    /**
     * Intent extra keys: a boolean for creation mode and a string id for the reply being edited.
     */
    public final static String EXTRA_CREATION_MODE = "is_creation_mode";
    public final static String EXTRA_SAVED_REPLY_ID = "saved_reply_id";

    @Bind(R.id.et_reply_text)
    MaterialEditText etReplyText;
    @Bind(R.id.cpv_toolbar)
    CircleProgressView cpvToolbar;
    @Bind(R.id.btn_toolbar)
    Button btnToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_loading_overlay)
    View loadingOverlay;

    private QReplyEditorContract.UserActionsListener mActionsListener;

    @NonNull
    public static Intent activityIntent(@NonNull Context context, boolean isCreationMode, String savedReplyId) {
        // Both extras are always set, so the presenter can read them from the extras bundle passed
        // in onCreate.
        Intent intent = new Intent(context, QReplyEditorActivity.class);
        intent.putExtra(EXTRA_CREATION_MODE, isCreationMode);
        intent.putExtra(EXTRA_SAVED_REPLY_ID, savedReplyId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.act_qreply_editor);
        // Binding must come before beautifyViews, which dereferences the bound fields.
        ButterKnife.bind(this);

        beautifyViews();

        // The presenter must exist before setupToolbar, which calls isCreationMode on it.
        mActionsListener = new QReplyEditorPresenter(this);
        mActionsListener.onCreate(savedState, getIntent().getExtras());

        setupToolbar();
        focusInputAndShowKeyboard();
    }

    @Override
    public void navigateBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Prompts only when the presenter reports changed input. "No" leaves without saving, and
        // "Yes" hands control to the presenter, which decides when to leave.
        if(mActionsListener.inputHasChanged()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.dialog_save_changes_title)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onNegative((d, w) -> navigateBack())
                    .onPositive((d, w) -> mActionsListener.saveAndGoBack())
                    .negativeColor(ContextCompat.getColor(this, R.color.caption))
                    .show();
        } else {
            navigateBack();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public MaterialEditText getEtReplyText() {
        return this.etReplyText;
    }

    @Override
    public String getCurrentInput() {
        return etReplyText.getText().toString();
    }

    @Override
    public void showLoading() {
        // Disabling the save button and the input keeps a second save from starting while one is
        // in progress.
        btnToolbar.setEnabled(false);
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);

        etReplyText.setEnabled(false);
        // The overlay is made visible before the fade-in so the animation has something to show.
        loadingOverlay.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(loadingOverlay);

        // Swallow clicks on the overlay while loading
        loadingOverlay.setOnClickListener(v -> {});
    }

    @Override
    public void hideLoading() {
        // The controls are re-enabled immediately, while the overlay is removed only when its
        // fade-out ends.
        btnToolbar.setEnabled(true);
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);

        etReplyText.setEnabled(true);

        YoYo.with(Techniques.FadeOut).duration(400).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE after the fade lets the user see it finish, then removes the
                // overlay so it stops catching touches.
                loadingOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(loadingOverlay);
    }

    private void focusInputAndShowKeyboard() {
        // Open up the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window's soft-input mode is also set to visible, which requests the keyboard when
        // the window gains focus, because the view may not be ready during onCreate.
        imm.showSoftInput(etReplyText, InputMethodManager.SHOW_FORCED);
        etReplyText.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Routing through onBackPressed gives the toolbar arrow the same unsaved-changes prompt as
        // the system back key.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        if (mActionsListener.isCreationMode()) {
            tvToolbarTitle.setText(getString(R.string.create_reply));
        } else {
            tvToolbarTitle.setText(getString(R.string.edit_reply));
        }

        btnToolbar.setText(R.string.save);
        // Save is delegated to the presenter, which drives showLoading and hideLoading.
        btnToolbar.setOnClickListener(v -> mActionsListener.onSaveClicked());
    }

    private void beautifyViews() {
        etReplyText.setTypeface(FontFactory.getRegular(this));
        tvToolbarTitle.setTypeface(FontFactory.getMedium(this));
        btnToolbar.setTypeface(FontFactory.getMedium(this));
    }
}
