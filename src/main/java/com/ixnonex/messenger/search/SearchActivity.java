/*
 * Search screen that shows results in a RecyclerView and a zero-state card when there is nothing
 * to list. onCreate binds the views, builds a SearchPresenter and gives it the intent extras and
 * the search EditText, then builds the adapter from the presenter's item list. From then on the
 * presenter drives the screen through the SearchContract.View methods: adding items, loading
 * indicator, clear icon and zero state. Result taps come back through SearchAdapter.ClickListener
 * and go to the presenter, which calls openChannelIntent or openProfileIntent. The
 * zeroStateShowing and zeroStateAnimCancelled flags link showZeroState and hideZeroState so that a
 * delayed fade-out cannot hide a zero state shown after it started.
 */
package com.ixnonex.messenger.search;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.profile.ProfileActivity;
import com.ixnonex.messenger.search.adapter.SearchAdapter;
import com.ixnonex.messenger.search.adapter.SearchAdapterItem;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements SearchContract.View, SearchAdapter.ClickListener {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public static final String EXTRA_CLAIM_BUSINESS_MODE = "is_claim_business_mode";

    /**
     * Values for the zeroType argument of showZeroState, which picks the card text for each of
     * them.
     */
    public static final int ZERO_TYPE_INITIAL = 0;
    public static final int ZERO_TYPE_EMPTY_RESULTS = 1;
    public static final int ZERO_TYPE_ERROR = 2;

    private SearchContract.UserActionsListener mActionsListener;
    private SearchAdapter mAdapter;

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.et_search_field) EditText etSearchField;
    @Bind(R.id.iv_clear) ImageView ivClear;
    @Bind(R.id.rv_search) RecyclerView rvSearch;
    @Bind(R.id.cpv_search_toolbar) CircleProgressView cpvToolbar;
    @Bind(R.id.card_zero) CardView cardZero;
    @Bind(R.id.iv_zero_icon_center) ImageView ivZeroIconCenter;
    @Bind(R.id.iv_zero_icon) ImageView ivZeroIcon;
    @Bind(R.id.sv_zero_state) ScrollView svZeroState;
    @Bind(R.id.iv_zero_bg) ImageView ivZeroBg;
    @Bind(R.id.tv_zero_title) TextView tvZeroTitle;
    @Bind(R.id.tv_zero_body) TextView tvZeroBody;

    /**
     * True between showZeroState and a later hideZeroState; hideZeroState does nothing while it is
     * false.
     */
    boolean zeroStateShowing = false;
    /**
     * Set false when an animated hide starts and true by showZeroState; the fade-out end callback
     * hides the view only if it is still false.
     */
    boolean zeroStateAnimCancelled = false;
    @NonNull
    public static Intent activityIntent(@NonNull Context context, boolean isClaimBusinessMode) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_CLAIM_BUSINESS_MODE, isClaimBusinessMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.act_search);

        // Must come after setContentView and before any view is used, since the bound fields stay
        // null until then.
        ButterKnife.bind(this);

        beautifyViews();

        setupToolbar();

        // construct the presenter
        mActionsListener = new SearchPresenter(this, mixpanel);
        // The presenter receives the extras, which can carry EXTRA_CLAIM_BUSINESS_MODE from
        // activityIntent.
        mActionsListener.onCreate(savedState, getIntent().getExtras());
        mActionsListener.constructReactiveLocationProvider();
        // Needs etSearchField, so this must follow ButterKnife.bind.
        mActionsListener.setSearchInputListener(etSearchField);
        focusInputAndShowKeyboard();

        // init RecyclerView
        mAdapter = new SearchAdapter(mActionsListener.getAdapterItems(), this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(mAdapter);
        // Starts in the initial zero state with no animation: the card is hidden and only the
        // centred icon shows.
        showZeroState(false, ZERO_TYPE_INITIAL, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the superclass handles onStop.
        mActionsListener.onStop();
        super.onStop();
    }

    // Input
    private void focusInputAndShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        etSearchField.requestFocus();
        // SHOW_FORCED asks for the keyboard even though focus was only set from code.
        imm.showSoftInput(etSearchField, InputMethodManager.SHOW_FORCED);
    }

    private void closeKeyboard() {
        // When nothing has focus there is no window token to pass, so the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow( view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * Used by both the back key and the toolbar arrow. The input and clear icon are hidden and the
     * keyboard closed before leaving; calling super.onBackPressed skips this class's override, so
     * it cannot loop back here.
     */
    public void navigateBack() {
        etSearchField.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);
        closeKeyboard();
        super.onBackPressed();
    }

    @OnClick(R.id.iv_clear)
    public void clearText() {
        // Empties the field and refocuses it with the keyboard shown so the user can type a new
        // query at once.
        etSearchField.setText("");
        focusInputAndShowKeyboard();
    }

    // SearchContract.View
    @Override
    public void showClearTextIcon() {
        // The fade-in plays only when the icon was hidden, so repeated calls while text is present
        // do not replay it.
        if (ivClear.getVisibility() != View.VISIBLE) {
            ivClear.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .duration(150)
                    .playOn(ivClear);
        }
    }

    @Override
    public void hideClearTextIcon() {
        ivClear.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
    }

    @Override
    public void setClaimBusinessModeUI(boolean isClaimBusinessMode) {
        // Only the hint text depends on the mode; the mode itself is read by the presenter, which
        // reports it through isClaimMode.
        if (isClaimBusinessMode) {
            etSearchField.setHint(R.string.hint_search_claim);
        } else {
            etSearchField.setHint(R.string.hint_search);
        }
    }

    @Override
    public void addItemsToAdapter(ArrayList<SearchAdapterItem> items) {
        // An empty list leaves any zero state in place; a non-empty list hides it without
        // animation before the adapter is told to redraw.
        if (!items.isEmpty()) {
            hideZeroState(false);
        }
        mAdapter.addItems(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addGooglePlaceToAdapter(Place place) {
        mAdapter.replaceAutocompleteWithPlace(place);
    }

    @Override
    public void showLoading() {
        IndeterminateAnimator.show(cpvToolbar, Techniques.FadeIn);
    }

    @Override
    public void hideLoading() {
        IndeterminateAnimator.hide(cpvToolbar, Techniques.FadeOut);
    }

    @Override
    public void showZeroState(boolean withAnimation, int zeroType, @Nullable String messageExtra) {
        // Both icons are reset first so each case starts from the same state. A zeroType other
        // than the three constants only makes the side icon visible and leaves the card and its
        // text as they were.
        ivZeroIconCenter.setVisibility(View.GONE);
        ivZeroIcon.setVisibility(View.VISIBLE);
        switch (zeroType) {
            case ZERO_TYPE_INITIAL:
                cardZero.setVisibility(View.GONE);
                ivZeroIcon.setVisibility(View.GONE);
                ivZeroIconCenter.setVisibility(View.VISIBLE);
                break;
            case ZERO_TYPE_EMPTY_RESULTS:
                cardZero.setVisibility(View.VISIBLE);
                tvZeroTitle.setText(getString(R.string.zero_no_results_title));
                // messageExtra is passed into the string as a format argument and may be null.
                tvZeroBody.setText(getString(R.string.zero_no_results_body, messageExtra));
                break;
            case ZERO_TYPE_ERROR:
                cardZero.setVisibility(View.VISIBLE);
                tvZeroTitle.setText(getString(R.string.zero_error_title));
                tvZeroBody.setText(getString(R.string.zero_error_body, messageExtra));
                break;
        }

        // On Lollipop and later beautifyViews sets an animated vector background, which is started
        // here; the older image is not Animatable and is left as it is.
        Drawable drawable = ivZeroBg.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable)drawable).start();
        }

        // Setting this true stops a fade-out from an earlier hideZeroState from hiding the view
        // when it ends. Example: hideZeroState(true) sets it false and starts a 240 ms fade,
        // showZeroState runs 100 ms later and sets it true, so onAnimationEnd sees true and keeps
        // the view visible.
        zeroStateAnimCancelled = true;
        svZeroState.clearAnimation();
        svZeroState.setVisibility(View.VISIBLE);
        if (withAnimation) {
            YoYo.with(Techniques.FadeInUp)
                    .duration(240)
                    .playOn(svZeroState);
        }
        zeroStateShowing = true;
    }

    @Override
    public void hideZeroState(boolean withAnimation) {
        // Acts only when the zero state is both visible and marked as shown, so repeated calls do
        // nothing.
        if (svZeroState.getVisibility() != View.GONE && zeroStateShowing) {

            svZeroState.clearAnimation();

            if (withAnimation) {
                zeroStateAnimCancelled = false;
                YoYo.with(Techniques.FadeOutDown)
                        .duration(240)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {}

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // only hide if it wasn't cancelled
                                if (!zeroStateAnimCancelled) svZeroState.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {}

                            @Override
                            public void onAnimationRepeat(Animator animation) {}
                        })
                        .playOn(svZeroState);
            } else {
                svZeroState.setVisibility(View.GONE);
            }
            // Marked hidden at once, even while the fade-out is still running.
            zeroStateShowing = false;
        }
    }

    @Override
    public void onResultClick(SearchAdapterItem item) {
        mActionsListener.onResultClicked(item);
    }

    @Override
    public void openChannelIntent(String participantId, String participantName, Bundle participantPlacesExtras, Integer participantType) {
        Log.d(TAG, "openChannelIntent");
        startActivity(ChannelActivity.activityIntent(this, null, participantId, participantName, participantPlacesExtras, participantType));
        // The transition is applied after startActivity so it affects that launch.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void openProfileIntent(String participantId, String participantName, Bundle participantPlacesExtras, Integer participantType) {
        Log.d(TAG, "openProfileIntent");
        // The presenter's claim mode is passed on so the profile screen opens in the same mode.
        startActivity(ProfileActivity.activityIntent(this, participantId, participantName, participantPlacesExtras, participantType, mActionsListener.isClaimMode()));
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onResultMapIconClick(LatLng latLng, String name) {
        mixpanel.track("item_searchresult_map_clicked");
        // The coordinates go both into the geo path and, encoded, into the query. Example:
        // latitude 1.5, longitude 2.5 gives geo:1.5,2.5?q=1.5%2C2.5, since Uri.encode escapes the
        // comma.
        Uri geoLocation = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude + "?q=" + Uri.encode(latLng.latitude + "," + latLng.longitude));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(geoLocation);
        // Starts the map only when some app can handle the intent; otherwise the click does
        // nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void beautifyViews() {
        ivClear.setImageResource(R.drawable.ic_close_24dp);
        // Lollipop and later get the drawable that showZeroState can animate; older versions get a
        // plain image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivZeroBg.setImageResource(R.drawable.avd_empty_state_bg);
        } else {
            ivZeroBg.setImageResource(R.drawable.il_empty_state_bg);
        }
        tvZeroTitle.setTypeface(FontFactory.getMedium(this));
        tvZeroBody.setTypeface(FontFactory.getRegular(this));
        etSearchField.setTypeface(FontFactory.getRegular(this));
    }
}
