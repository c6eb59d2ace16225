/*
 * Drives a tag-management screen by building the rows the view shows and by flipping a tag's
 * deleted flag. getAdapterItems reads the local tags, sorts them by name, and splits them into an
 * active section and a deleted section under divider rows. deleteTag and restoreTag set the flag
 * on the local object and hand it to updateTag. updateTag fetches the matching ParseTag from the
 * server, copies the flag onto it and saves it, and saves the local tag only after the server save
 * succeeds. Once the fetch or save ends in success or an error, the list is refreshed and the
 * loading indicator is hidden.
 */
package com.ixnonex.messenger.tags;

import android.util.Log;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.accountenvironment.AiryAccountEnvironmentApi;
import com.ixnonex.messenger._api.tags.AiryTagApi;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._model.ParseTag;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger.tags.adapter.DividerItemViewHolder;
import com.ixnonex.messenger.tags.adapter.TagsAdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TagManagerPresenter implements TagManagerContract.UserActionsListener {

    final String TAG = getClass().getSimpleName();
    TagManagerContract.View mView;

    private AiryUserApi airyUserApi;
    private AiryTagApi airyTagApi;
    private AiryAccountEnvironmentApi airyAccountEnvironmentApi;

    TagManagerPresenter(TagManagerContract.View view) {
        mView = view;

        airyUserApi = new AiryUserApi(view.getContext());
        airyTagApi = new AiryTagApi();
        airyAccountEnvironmentApi = new AiryAccountEnvironmentApi();
    }

    @Override
    public void deleteTag(Tag tag) {
        mView.showLoading();
        tag.setIsDeleted(true);
        updateTag(tag);
    }

    @Override
    public void restoreTag(Tag tag) {
        mView.showLoading();
        tag.setIsDeleted(false);
        updateTag(tag);
    }

    /**
     * The fetch runs on an IO thread and its results arrive on the main thread, so the toasts and
     * view calls in these callbacks run on the UI thread.
     */
    private void updateTag(final Tag localTag) {
        airyTagApi.getParseTag(localTag.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Subscriber<ParseTag>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "updateTag onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "updateTag onError() called with: e = [" + e + "]");
                    Toaster.toast(mView.getContext(), "error updating tag: " + e.getMessage(), Toaster.LENGTH_LONG);
                    mView.refreshAdapter();
                    mView.hideLoading();
                }

                @Override
                public void onNext(final ParseTag parseTag) {
                    Log.d(TAG, "updateTag onNext() called with: parseTag = [" + parseTag + "]");
                    // The local tag already holds the new flag set by deleteTag or restoreTag, so
                    // it is the source for the server copy.
                    parseTag.setIsDeleted(localTag.getIsDeleted());
                    parseTag.saveInBackground(e -> {
                        // The local tag is saved only when the server save reports no error. On
                        // failure the local object keeps the changed flag in memory but is not
                        // saved.
                        if (e == null) {
                            localTag.save();
                        } else {
                            Toaster.toast(mView.getContext(), "error updating tag: " + e.getMessage(), Toaster.LENGTH_LONG);
                        }
                        mView.refreshAdapter();
                        mView.hideLoading();
                    });
                }
            }
        );
    }

    @Override
    public ArrayList<TagsAdapterItem> getAdapterItems() {
        ArrayList<TagsAdapterItem> adapterItems = new ArrayList<>();

        ArrayList<Tag> allTags = (ArrayList<Tag>) airyTagApi.getAllLocalTags();
        allTags = airyTagApi.sortTagsAlphabetically(allTags);

        // With no tags at all, only one divider holding the empty-state text is returned, and
        // neither section header appears.
        if (allTags.isEmpty()) {
            adapterItems.add(getDivider(mView.getContext().getString(R.string.zero_tag_mananger)));
        } else {
            adapterItems.add(getDivider(mView.getContext().getString(R.string.active_tags)));

            int i;
            // Two passes over the same sorted list keep alphabetical order inside each section.
            // For example, A (active), B (deleted) and C (active) yield [active divider, A, C,
            // deleted divider, B].
            for (i = 0; i < allTags.size(); i++) {
                if (!allTags.get(i).getIsDeleted()) {
                    TagsAdapterItem nItem = new TagsAdapterItem(allTags.get(i), 0);
                    adapterItems.add(nItem);
                }
            }

            adapterItems.add(getDivider(mView.getContext().getString(R.string.deleted_tags)));

            for (i = 0; i < allTags.size(); i++) {
                if (allTags.get(i).getIsDeleted()) {
                    TagsAdapterItem nItem = new TagsAdapterItem(allTags.get(i), 0);
                    adapterItems.add(nItem);
                }
            }
        }

        return adapterItems;
    }

    /**
     * A divider carries its title in a map under the holder's title key and uses type 1, while tag
     * rows use type 0.
     */
    private TagsAdapterItem getDivider(String dividerTitle) {
        HashMap<String, String> dividerParams = new HashMap<>();
        dividerParams.put(DividerItemViewHolder.KEY_TITLE, dividerTitle);
        return new TagsAdapterItem<>(dividerParams, 1);
    }
}
