/*
 * Screen that shows the claim steps before the user continues. onCreate inflates the layout, binds
 * views and builds a presenter with this activity as its view. It then fills the RecyclerView with
 * the presenter's step items. Both actions write false to the "should_show_claim_interstitial"
 * preference before leaving. Continue opens search, passing true to its intent factory, and later
 * opens home. The activity supplies the Context the presenter needs for string lookups.
 */
package com.ixnonex.messenger.claim_interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger.claim_interstitial.adapter.ClaimIntAdapter;
import com.ixnonex.messenger.claim_interstitial.adapter.ClaimIntAdapterItem;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.search.SearchActivity;
import com.github.pwittchen.prefser.library.Prefser;

public class ClaimIntActivity extends BaseActivity implements ClaimIntContract.View, ClaimIntAdapter.ClickListener {

    @NonNull
    public static Intent activityIntent(@NonNull Context context) {
        return new Intent(context, ClaimIntActivity.class);
    }

    @Bind(R.id.btn_continue)
    Button btnContinue;

    @Bind(R.id.tv_get_started)
    TextView tvGetStarted;

    @Bind(R.id.tv_later)
    TextView tvLater;

    @Bind(R.id.rv_claim_int)
    RecyclerView rvClaimInt;

    private ClaimIntAdapter mAdapter;
    private Prefser prefser;

    private ClaimIntContract.UserActionsListener mActionsListener;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.act_claimint);
        // Fields are null until bind runs, so beautifyViews must come after it.
        ButterKnife.bind(this);
        beautifyViews();

        prefser = new Prefser(this);

        // The presenter calls getContext on this activity while building items, so it is created
        // only after the layout is set.
        mActionsListener = new ClaimIntPresenter(this);
        mAdapter = new ClaimIntAdapter(mActionsListener.getAdapterItems(), this);
        // A vertical linear layout stacks the step rows and their separator rows in list order.
        rvClaimInt.setLayoutManager(new LinearLayoutManager(this));
        rvClaimInt.setAdapter(mAdapter);
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClicked() {
        // The preference is written before navigation, so the flag is stored even if starting the
        // next screen fails.
        prefser.put("should_show_claim_interstitial", false);
        startActivity(SearchActivity.activityIntent(this, true));
    }

    @OnClick(R.id.tv_later)
    public void skipInterstitial() {
        // Skipping clears the same flag as continuing; either choice marks the interstitial as
        // handled.
        prefser.put("should_show_claim_interstitial", false);
        startActivity(HomeActivity.activityIntent(this));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onOptionClick(ClaimIntAdapterItem item) {

    }

    /**
     * Only the heading and the later link get the medium font; other views keep the layout's
     * typeface.
     */
    private void beautifyViews() {
        tvGetStarted.setTypeface(FontFactory.getMedium(this));
        tvLater.setTypeface(FontFactory.getMedium(this));
    }
}
