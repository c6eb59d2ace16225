package com.ixnonex.messenger.contacts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixnonex.messenger._api.tags.AiryTagApi;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._api.usermetadata.AiryUserMetadataApi;
import com.ixnonex.messenger._database.mapper.UserMapper;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._shared.BasePresenter;
import com.ixnonex.messenger.contacts.adapter.FilterAdapterItem;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.parse.ParseObservable;

/**
 * Presenter for the contacts screen. It keeps the full contact list and the subset that passes the
 * current filter, and pushes that subset, sorted, into the view's adapter.
 */
class ContactsPresenter extends BasePresenter implements ContactsContract.UserActionsListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Bundle keys shared by getSaveState and onCreateView. Both methods must use the same keys for
     * the filter to survive a restore.
     */
    private final String KEY_FILTER_TYPE = "filter_type";
    private final String KEY_FILTER_TAG_ID = "filter_tag_id";

    private final ContactsContract.View contactsView;
    private final AiryUserApi airyUserApi;
    private final AiryUserMetadataApi airyUserMetadataApi = new AiryUserMetadataApi();
    private final AiryTagApi airyTagApi = new AiryTagApi();

    // View types: 0 = all contacts, 1 = tag, 2 = manage tags.
    private FilterAdapterItem currentFilter = new FilterAdapterItem(null, 0);

    /**
     * Holds all the contacts regardless of the filters.
     */
    private ArrayList<User> allContacts = new ArrayList<>();

    /**
     * Filtered contacts from allContacts.
     */
    private ArrayList<User> filteredContacts = new ArrayList<>();

    private Subscription contactsSubscription;

    /**
     * The user API is built from the view's context, so the view must already supply a context
     * when the presenter is constructed.
     */
    ContactsPresenter(@NonNull ContactsContract.View contactsView) {
        this.contactsView = contactsView;
        this.airyUserApi = new AiryUserApi(this.contactsView.getContext());
    }

    /**
     * Things to do onCreate of the view.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // A fresh start shows loading until queryContacts delivers. On restore, a saved type of 0
        // means "All contacts". Any other type is rebuilt as a tag filter by looking up the saved
        // tag id in local storage.
        if (savedInstanceState == null) {
            contactsView.showLoading();
        } else {
            if (savedInstanceState.getInt(KEY_FILTER_TYPE) == 0) {
                currentFilter = new FilterAdapterItem(null, 0);
            } else {
                Tag filterTag = airyTagApi.getLocalTagById(savedInstanceState.getString(KEY_FILTER_TAG_ID));
                currentFilter = new FilterAdapterItem(filterTag, 1);
            }
        }
    }

    /**
     * The state to save.
     */
    @Override
    public Bundle getSaveState(Bundle outState) {
        // The filter type is always saved. The tag id is written only for type 1, because the
        // other filter types carry no Tag object.
        outState.putInt(KEY_FILTER_TYPE, currentFilter.getViewType());
        if (currentFilter.getViewType() == 1) {
            outState.putString(KEY_FILTER_TAG_ID, ((Tag) currentFilter.getObject()).getId());
        }
        return outState;
    }

    /**
     * Adds filter options(tags) to the filterAdapterItems list.
     *
     * @return ArrayList of filterAdapterItems.
     */
    @Override
    public ArrayList<FilterAdapterItem> getFilterAdapterItems() {
        // Add filter items to the group
        ArrayList<FilterAdapterItem> filterItems = new ArrayList<>();
        // The order is fixed: "All contacts" at index 0, "Manage tags" at index 1, then tags
        // alphabetically from index 2. With no tags only the two fixed items are returned.
        FilterAdapterItem filterAllItem = new FilterAdapterItem(null, 0);
        filterItems.add(filterAllItem);
        FilterAdapterItem filterManageTagsItem = new FilterAdapterItem(null, 2);
        filterItems.add(filterManageTagsItem);

        // Get all custom tags from local datastore and add them the list of filterOptions
        ArrayList<Tag> allTags = (ArrayList<Tag>) airyTagApi.getAllValidLocalTags();
        // Sort the tags alphabetically.
        allTags = airyTagApi.sortTagsAlphabetically(allTags);

        if (!allTags.isEmpty()) {
            for (int i = 0; i < allTags.size(); i++) {
                FilterAdapterItem filterItem = new FilterAdapterItem(allTags.get(i), 1);
                filterItems.add(filterItem);
            }
        }

        return filterItems;
    }

    /**
     * Populates only the contacts that pass the filter presented via <code>FilterAdapterItem data</code>.
     *
     * @param filterAdapterItem filter the contacts by the chosen tag.
     */
    @Override
    public void filterPopulateContacts(@NonNull FilterAdapterItem filterAdapterItem) {
        // The chosen filter is kept so populateContacts can reapply it after a reload, and
        // getSaveState can persist it.
        currentFilter = filterAdapterItem;
        // Show All - regardless of tag.
        if (currentFilter.getViewType() == 0) {

            // clear filteredContacts and put all the contacts in it.
            filteredContacts = new ArrayList<>();
            // A new list is built on each pass, so the previous filtered list is never mutated.
            filteredContacts.addAll(allContacts);
            if (filteredContacts.isEmpty())
                contactsView.showZeroState((Tag) currentFilter.getObject());
            else
                contactsView.hideZeroState();
            // addItems clears the adapter and rebuilds every section, so a full
            // notifyDataSetChanged must follow it.
            contactsView.getAdapter().addItems(sortContactsAlphabetically(filteredContacts));
            contactsView.getAdapter().notifyDataSetChanged();

        } else {

            // clear filteredContacts
            filteredContacts = new ArrayList<>();

            // Filter
            Tag filterTag = (Tag) currentFilter.getObject();
            // Look up the local metadata of every contact and keep
            // only the contacts whose tags contain the filter tag id.
            for (int i = 0; i < allContacts.size(); i++) {
                // Contacts with no local metadata or no tags never pass a tag filter. Matching is
                // by tag id.
                UserMetadata userMetadata = airyUserMetadataApi.getLocalUserMetadata(allContacts.get(i).getId());
                if (userMetadata != null) {
                    if (!(userMetadata.getTags().isEmpty()) && (userMetadata.getTags().contains(filterTag.getId())))
                        filteredContacts.add(allContacts.get(i));
                }
            }
            // For a tag filter with no matches, the zero state receives that tag. Under "All
            // contacts" it receives null.
            if (filteredContacts.isEmpty())
                contactsView.showZeroState((Tag) currentFilter.getObject());
            else
                contactsView.hideZeroState();
            contactsView.getAdapter().addItems(sortContactsAlphabetically(filteredContacts));
            contactsView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Queries the contacts from Parse and populates them.
     */
    @Override
    public void queryContacts() {
        // toList gathers the whole query result into a single onNext. That onNext is delivered on
        // the main thread so it can touch the view.
        contactsSubscription = ParseObservable.find(airyUserApi.getCurrentParseUser().getContacts().getQuery())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ParseAiryUser>>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "queryContacts onCompleted");
                        contactsView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the loading indicator and leaves the current contact
                        // lists as they are.
                        Log.d(TAG, "onError: e=" + e.getMessage());
                        contactsView.hideLoading();
                    }

                    @Override
                    public void onNext(List<ParseAiryUser> parseAiryUsers) {
                        Log.d(TAG, "onNext: parseAiryUsers=" + parseAiryUsers);
                        // Each result replaces the full list. populateContacts then reapplies the
                        // active filter to it.
                        allContacts = new ArrayList<>();
                        for (ParseAiryUser parseAiryUser : parseAiryUsers) {
                            allContacts.add(UserMapper.transform(parseAiryUser));
                        }
                        populateContacts(allContacts);
                    }
                });
    }

    @Override
    public void onPause() {
        if (contactsSubscription != null) contactsSubscription.unsubscribe();
    }

    /**
     * Populates the contacts with the current filter applied.
     *
     * @param contacts ArrayList of all the contacts
     */
    private void populateContacts(ArrayList<User> contacts) {
        Log.d(TAG, "populateContacts");

        //If there are no contacts show the ZeroState
        if (contacts.isEmpty()) {
            // An empty result goes straight to the zero state without running the filter.
            contactsView.showZeroState((Tag) currentFilter.getObject());
        } else {
            contactsView.hideZeroState();
            filterPopulateContacts(currentFilter);
        }
    }

    /**
     * Sorts the contacts Alphabetically by converting their case into lower case and compare.
     * Null values are kept at the end of the list.
     *
     * @param contacts The ArrayList that needs to be sorted.
     */
    private ArrayList<User> sortContactsAlphabetically(ArrayList<User> contacts) {
        // The sort works on a copy, so the caller's list keeps its order. Names are compared
        // lower-cased, so "bob", "Alice" sorts as Alice, bob.
        ArrayList<User> sortedContacts = new ArrayList<>(contacts);
        Collections.sort(sortedContacts, (u1, u2) -> ComparisonChain.start()
                .compare(u1.getName().toLowerCase(), u2.getName().toLowerCase(), Ordering.natural().nullsLast())
                .result());
        return sortedContacts;
    }
}
