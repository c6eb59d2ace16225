/*
 * Shows the contact list with a loading indicator, an empty-list message and a tag filter spinner,
 * and passes user actions to a ContactsPresenter. onCreateView binds the views, registers for
 * EventBus events and builds the adapter and presenter before the presenter starts, and every
 * onResume queries the contacts again. The filter bar stays hidden until tags are available: after
 * creation it waits for AllTagsLoadedEvent, while later resumes refresh it directly. The presenter
 * reaches back through the View methods, and the adapter reports contact taps through the Listener
 * methods.
 */
package com.ixnonex.messenger.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model._eventbus.AllTagsLoadedEvent;
import com.ixnonex.messenger._shared.BaseFragment;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.contacts.adapter.ContactsAdapter;
import com.ixnonex.messenger.contacts.adapter.FilterSpinnerAdapter;
import com.ixnonex.messenger.profile.ProfileActivity;
import com.tonicartos.superslim.LayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment implements ContactsContract.View,
        ContactsAdapter.Listener {

    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.rvContacts) RecyclerView rvContacts;
    @Bind(R.id.cpv_contacts) CircleProgressView cpvContacts;
    @Bind(R.id.ll_zero_state) LinearLayout llZeroState;
    @Bind(R.id.tv_zero_title) TextView tvZeroTitle;
    @Bind(R.id.spinner_filter) Spinner spinnerFilter;
    @Bind(R.id.shadow_filter_bar) View shadowFilterBar;
    @Bind(R.id.filter_bar) View filterBar;

    /**
     * Package-private, like spinnerFilter and spinnerSetupClickFlag, so
     * SpinnerItemSelectedListener can reach the presenter and the spinner.
     */
    ContactsContract.UserActionsListener mActionsListener;
    private ContactsAdapter mContactsAdapter;
    private FilterSpinnerAdapter filterSpinnerAdapter;

    /**
     * Stays false until the spinner's first selection callback, which SpinnerItemSelectedListener
     * swallows instead of filtering.
     */
    boolean spinnerSetupClickFlag = false;
    /**
     * True from view creation until the next pause, so the first filter bar refresh after creation
     * comes from onTagsLoaded rather than onResume.
     */
    boolean fromOnCreate = false;


    /**
     * Factory method to be used when creating this fragment in code
     *
     * @return ContactsFragment
     */
    public static ContactsFragment newInstance() {
        ContactsFragment contactsFragment = new ContactsFragment();

        Bundle bundle = new Bundle();

        contactsFragment.setArguments(bundle);

        return contactsFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fromOnCreate = true;
        View v = inflater.inflate(R.layout.frag_contacts, container, false);
        ButterKnife.bind(this, v);
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        beautifyViews();

        // The adapter is created before the presenter so getAdapter returns it as soon as the
        // presenter starts using this view.
        mContactsAdapter = new ContactsAdapter(this);
        rvContacts.setLayoutManager(new LayoutManager(getContext()));
        rvContacts.setAdapter(mContactsAdapter);

        mActionsListener = new ContactsPresenter(this);

        setupFilterBar();

        // Runs last so any view method the presenter calls finds the views, adapter and hidden
        // filter bar ready; it receives the saved state bundle.
        mActionsListener.onCreateView(savedInstanceState);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here means no tag event reaches refreshFilterBar between this view's
        // destruction and the next view creation.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mActionsListener.onPause();
        // Cleared on the first pause so each later resume, such as returning from
        // TagManagerActivity, rebuilds the spinner items from the presenter.
        fromOnCreate = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Contacts are reloaded on every resume, including the first one right after onCreateView.
        mActionsListener.queryContacts();
        if (!fromOnCreate) {
            refreshFilterBar();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into outState before the framework saves it.
        super.onSaveInstanceState(mActionsListener.getSaveState(outState));
    }

    private void setupFilterBar() {
        filterBar.setVisibility(View.GONE);
        shadowFilterBar.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagsLoaded(AllTagsLoadedEvent loadedEvent) {
        Log.d(TAG, "onTagsLoaded() called with: loadedEvent = [" + loadedEvent + "]");
        refreshFilterBar();
    }

    private void refreshFilterBar() {
        // The spinner keeps one adapter and listener; later refreshes only swap its items.
        if (filterSpinnerAdapter == null) {
            filterSpinnerAdapter = new FilterSpinnerAdapter(mActionsListener.getFilterAdapterItems());
            spinnerFilter.setAdapter(filterSpinnerAdapter);
            spinnerFilter.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        } else {
            filterSpinnerAdapter.setItems(mActionsListener.getFilterAdapterItems());
            filterSpinnerAdapter.notifyDataSetChanged();
        }
        filterBar.setVisibility(View.VISIBLE);
        shadowFilterBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        IndeterminateAnimator.show(cpvContacts, Techniques.FadeIn);
        // Hiding the zero state here also makes the list visible again while loading runs.
        hideZeroState();

    }

    @Override
    public void hideLoading() {
        IndeterminateAnimator.hide(cpvContacts, Techniques.FadeOut);
    }

    @Override
    public void showZeroState(@Nullable Tag tag) {
        // Stops the progress view first so it never shows together with the empty message; the
        // list is hidden as well.
        hideLoading();
        llZeroState.setVisibility(View.VISIBLE);
        rvContacts.setVisibility(View.GONE);

        if (tag != null) {
            tvZeroTitle.setText(getString(R.string.zero_no_contacts_tag_filter, tag.getTagText()));
        } else {
            tvZeroTitle.setText(getString(R.string.zero_no_contacts));
        }

        YoYo.with(Techniques.FadeInUp).duration(240L).playOn(llZeroState);
    }

    @Override
    public void hideZeroState() {
        llZeroState.setVisibility(View.GONE);
        rvContacts.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContactItemClicked(User user) {
        // Opening a channel needs an authenticated Layer session; until then the tap only shows a
        // retry toast.
        if (!LayerImpl.isAuthenticated()) {
            Toaster.toast(getContext(), R.string.loading_please_wait_retry, Toaster.LENGTH_MEDIUM);
        } else {
            startActivity(ChannelActivity.activityIntent(getActivity(), null, user.getId(), user.getName(), null, ChannelActivity.PARTICIPANT_TYPE_AIRY_USER));
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    public void onContactItemLongClicked(User user) {
        getActivity().startActivity(ProfileActivity.activityIntent(getActivity(), user.getId()));
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public ContactsAdapter getAdapter() {
        return mContactsAdapter;
    }

    private void beautifyViews() {
        tvZeroTitle.setTypeface(FontFactory.getMedium(getContext()));
        // Sets the generic empty text up front; showZeroState replaces it when a tag filter is
        // active.
        tvZeroTitle.setText(R.string.zero_no_contacts);
    }

}
