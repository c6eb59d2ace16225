/*
 * Main screen after sign-in: a toolbar with a search card and menu, a tab bar over a pager holding
 * recent chats and contacts, and a navigation drawer kept locked closed. onCreate binds views and
 * builds the toolbar, pager and tabs in that order, and onResume reloads the user cache and fades
 * the search card content in. When the cache finishes loading or the user authenticates, the chats
 * fragment is looked up by its tab title and told to refresh. Tapping the search card or the
 * floating button opens search, and tapping the logo fast enough triggers a hidden easter egg.
 */
package com.ixnonex.messenger.home;

import android.animation.Animator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.BaseActivity;
import com.ixnonex.messenger._shared.adapters.ViewPagerAdapter;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.contacts.ContactsFragment;
import com.ixnonex.messenger.home_navdrawer.NavDrawerFragment;
import com.ixnonex.messenger.recentchats.RecentChatsFragment;
import com.ixnonex.messenger.search.SearchActivity;
import com.ixnonex.messenger.settings.SettingsActivity;
import com.facebook.appevents.AppEventsLogger;
import com.layer.sdk.exceptions.LayerException;

import java.util.Calendar;
import java.util.List;

public class HomeActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.appbar) AppBarLayout appbar;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.tablayout) TabLayout mTabLayout;
    @Bind(R.id.fab_home) FloatingActionButton mFab;

    @Bind(R.id.card_toolbar_main) CardView cardToolbarSearch;
    @Bind(R.id.tv_search_title_card) TextView tvSearchTitleCard;
    @Bind(R.id.iv_search_card) ImageView ivSearchCard;

    @Bind(R.id.drawer_layout) DrawerLayout mDrawerLayout;

    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    NavDrawerFragment navDrawerFragment;

    /**
     * Quick logo taps needed to trigger jazz mode. clickAttempts counts taps that come within 1000
     * ms of the previous one, and prevClickTime holds the last accepted tap in epoch milliseconds.
     */
    private final int jazzModeClickAmt = 6;
    private int clickAttempts = 0;
    private Long prevClickTime = 0L;

    @NonNull public static Intent activityIntent(@NonNull Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        ButterKnife.bind(this);
        beautifyViews();
        setupToolbar();
        setupViewPager();
        cardToolbarSearch.setOnClickListener(v -> openSearchActivity());

        // mViewPager is assigned in setupViewPager above, so that call must come first.
        mTabLayout.setupWithViewPager(mViewPager);
        // The drawer fragment comes from the layout and is given the DrawerLayout it controls.
        navDrawerFragment = (NavDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        navDrawerFragment.setUp(mDrawerLayout);
        // Locked closed, the drawer cannot be opened by swiping from the edge.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        loadUserCache();
        // Re-shows the search title and icon, which openSearchActivity hides before launching
        // search.
        animateInToolbarSearchView();
    }

    @Override protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume for the app-events logger.
        AppEventsLogger.deactivateApp(this);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override protected void onUserCacheLoaded(List<ParseAiryUser> users) {
        super.onUserCacheLoaded(users);
        // Null when the chats page has no fragment yet, in which case the refresh is skipped.
        RecentChatsFragment conv = (RecentChatsFragment) getViewPagerFrag(R.string.tab_title_chats);
        Log.d(TAG, "onUserCacheLoaded: Updating conversation list for fragment");
        if (conv != null) {
            conv.updateConversationsList();
        }
    }

    @Override protected void onUserCacheLoadedError(Throwable error) {
        super.onUserCacheLoadedError(error);
        Log.d(TAG, "onUserCacheLoadedError: ");
        error.printStackTrace();
    }

    private void setupViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mAdapter.addFrag(RecentChatsFragment.newInstance(), getString(R.string.tab_title_chats));
        mAdapter.addFrag(ContactsFragment.newInstance(), getString(R.string.tab_title_contacts));
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Maps a tab title string resource to the pager position of the page added with that title,
     * then to that page's fragment.
     */
    private Fragment getViewPagerFrag(@StringRes int tag) {
        return getFragAtViewPagerPosition(mAdapter.getFragPosition(getString(tag)));
    }

    private Fragment getFragAtViewPagerPosition(int pos) {
        // Finds the page fragment by the tag "android:switcher:<viewpager id>:<position>" and
        // returns null if no fragment has that tag.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos);
    }

    @Override public void onUserAuthenticated(String id) {
        Log.d(TAG, "User authenticated: " + id);
        // Same refresh as onUserCacheLoaded, so the chats list updates whichever of the two events
        // arrives.
        RecentChatsFragment conv = (RecentChatsFragment) getViewPagerFrag(R.string.tab_title_chats);
        Log.e(this.getClass().getSimpleName(), "onUserAuthenticated: Updating conversation list for fragment");
        if (conv != null) {
            conv.updateConversationsList();
        }
    }

    @Override public void onUserAuthenticatedError(LayerException e) {
        super.onUserAuthenticatedError(e);
    }

    /**
     * Losing authentication closes the home screen.
     */
    @Override public void onUserDeauthenticated() {
        finish();
    }

    private void setupToolbar() {
        mToolbar.inflateMenu(R.menu.menu_main);

        // Returns true for every item, which marks the click as handled even for ids that neither
        // case matches.
        mToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_settings:
                    startActivity(SettingsActivity.activityIntent(this));
                    break;
                case R.id.action_feedback:
                    startActivity(ChannelActivity.activityIntent(this,
                            null, "Ef03JRFePb",
                            getResources().getString(R.string.airy_support_name),
                            null, ChannelActivity.PARTICIPANT_TYPE_AIRY_USER));
                    // Slide animation for the transition into the feedback channel.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
            }
            return true;
        });
    }

    private void animateInToolbarSearchView() {
        tvSearchTitleCard.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(420).playOn(tvSearchTitleCard);
        ivSearchCard.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(420).playOn(ivSearchCard);
    }

    @OnClick(R.id.fab_home) public void openSearchActivity() {
        // Make sure user's cache is loaded before they start searching
        if (!LayerImpl.isAuthenticated()) {
            Toaster.toast(this, R.string.loading_please_wait_retry, Toaster.LENGTH_MEDIUM);
        } else {
            // Hidden before launching; onResume fades them back in when the user returns.
            tvSearchTitleCard.setVisibility(View.INVISIBLE);
            ivSearchCard.setVisibility(View.INVISIBLE);

            // Second check: even when authenticated, the current user from the inherited
            // airyUserApi may not be loaded yet. That shows the same retry toast and restores the
            // card content hidden above at once.
            if (airyUserApi.getCurrentUser() == null) {
                Toaster.toast(this, R.string.loading_please_wait_retry, Toaster.LENGTH_MEDIUM);
                animateInToolbarSearchView();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 the search card is passed as a shared element under the transition
                // name from resources, so it animates into the search screen.
                startActivity(SearchActivity.activityIntent(this, false),
                        ActivityOptions.makeSceneTransitionAnimation(this,
                                cardToolbarSearch,
                                getString(R.string.transition_search_card)).toBundle());
            } else {
                startActivity(SearchActivity.activityIntent(this, false));
            }
        }
    }

    @OnClick(R.id.iv_toolbar_logo) public void attemptJazzMode() {
        Long thisTime = Calendar.getInstance().getTimeInMillis();
        Log.d(TAG, "attemptJazzMode prevTime: " + prevClickTime + " thisTime: " + thisTime);

        // A tap in the same millisecond as the last accepted one is ignored. Because prevClickTime
        // starts at 0, the first tap always takes the reset branch. For example, taps at t, t+400,
        // t+800 … t+2400 give clickAttempts 0 and then 1 to 6, so the seventh tap fires. A gap
        // over 1000 ms restarts the count from that tap. Quick taps after firing push the count
        // past 6, so it fires again only after such a gap.
        if (prevClickTime < thisTime) {
            if (thisTime - prevClickTime <= 1000) {
                prevClickTime = thisTime;
                clickAttempts++;
                if (clickAttempts == jazzModeClickAmt) {
                    Toaster.toast(this, R.string.jazz_mode_toast, Toaster.LENGTH_LONG);

                    // Both shakes last 1000 ms, but only the pager's shake has a listener. When it
                    // ends, an analytics event is recorded through the inherited tracker and a
                    // browser opens the URL held in R.string.url_jazz_mode.
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .playOn(cardToolbarSearch);

                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .withListener(new Animator.AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {}
                                @Override public void onAnimationEnd(Animator animation) {
                                    mixpanel.track("easter_egg_triggered");
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_jazz_mode)));
                                    startActivity(browserIntent);
                                }
                                @Override public void onAnimationCancel(Animator animation) {}
                                @Override public void onAnimationRepeat(Animator animation) {}
                            })
                            .playOn(mViewPager);
                }
            } else {
                prevClickTime = thisTime;
                clickAttempts = 0;
            }
        }
    }

    private void beautifyViews() {
        tvSearchTitleCard.setTypeface(FontFactory.getRegular(this));
        tvSearchTitleCard.setText(R.string.hint_search_short);
    }
}
