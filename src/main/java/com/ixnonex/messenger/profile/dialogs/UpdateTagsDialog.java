/*
 * Shows a dialog for viewing and editing the tags attached to another user's metadata record. The
 * constructor reads the locally stored metadata and tags, builds the dialog and wires three input
 * paths: picking a suggestion, pressing Done on the keyboard, and the add button. It also draws
 * one removable row per non-deleted tag. Changes go through createTagForUser and
 * updateUserMetadata, which send the whole tag id list to the server on an io thread and apply the
 * result on the main thread. Each showLoading is paired with a hideLoading in the callbacks, and
 * the fields mUserTags, mUserMetadata and allTagTexts are shared by these callbacks.
 */
package com.ixnonex.messenger.profile.dialogs;

import android.animation.Animator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.tags.AiryTagApi;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._api.usermetadata.AiryUserMetadataApi;
import com.ixnonex.messenger._database.mapper.TagMapper;
import com.ixnonex.messenger._database.mapper.UserMetadataMapper;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._model.ParseTag;
import com.ixnonex.messenger._model.usermetadata.ParseUserMetadata;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateTagsDialog {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Duration handed to both fade animations so the loading overlay fades in and out at the same
     * pace.
     */
    private final int loadingFadeDur = 300;

    private TagsDialogListener tagsDialogListener;
    private Context context;
    private String userId;
    /**
     * Null when no local metadata exists for userId; replaced and saved after each successful
     * server update.
     */
    private UserMetadata mUserMetadata;
    /**
     * Tags currently attached to the user, deleted ones included; the ids sent to the server are
     * built from this list, and it only changes after the server accepts an update.
     */
    private List<Tag> mUserTags = new ArrayList<>();
    private MaterialDialog mDialog;

    private AutoCompleteTextView  etTags;
    private LinearLayout llTags;
    private Button btnAddTag;
    private LinearLayout llLoading;
    private CircleProgressView cpvTagDialog;
    private AiryUserApi airyUserApi;
    private AiryTagApi airyTagApi;
    private AiryUserMetadataApi airyUserMetadataApi;

    /**
     * Texts offered as suggestions; it grows as tags are created and the adapter is rebuilt after
     * each addition.
     */
    ArrayList<String> allTagTexts = new ArrayList<>();

    public UpdateTagsDialog(Context context, String userId, TagsDialogListener tagsDialogListener) {
        this.context = context;
        this.userId = userId;
        this.tagsDialogListener = tagsDialogListener;
        airyUserApi = new AiryUserApi(context);
        airyTagApi = new AiryTagApi();
        airyUserMetadataApi = new AiryUserMetadataApi();

        // With no local metadata, mUserTags stays the empty list it was initialised with.
        mUserMetadata = airyUserMetadataApi.getLocalUserMetadata(userId);
        if (mUserMetadata != null) {
            mUserTags = airyTagApi.getUserMetadataTags(mUserMetadata);
        }
        List<Tag> mAllValidTags = airyTagApi.getAllValidLocalTags();

        // Deleted tags are left out of the suggestions.
        for (int i = 0; i < mAllValidTags.size(); i++) {
            if(!mAllValidTags.get(i).getIsDeleted()) {
                allTagTexts.add(mAllValidTags.get(i).getTagText());
            }
        }

        // autoDismiss is off, so the positive button closes the dialog only through its explicit
        // hide() call.
        mDialog = new MaterialDialog.Builder(context)
                .autoDismiss(false)
                .title(R.string.edit_tags)
                .customView(R.layout.dialog_tags, true)
                .positiveText(R.string.done)
                .onPositive((dialog, which) -> hide())
                .build();

        View dialogView = mDialog.getCustomView();

        etTags = ButterKnife.findById(dialogView, R.id.et_tags);
        llTags = ButterKnife.findById(dialogView, R.id.ll_tags);
        btnAddTag = ButterKnife.findById(dialogView, R.id.btn_add_tag);
        llLoading = ButterKnife.findById(dialogView, R.id.ll_loading);
        cpvTagDialog = ButterKnife.findById(dialogView, R.id.cpv_tag_dialog);

        setupSuggestAdapter(allTagTexts);
        // Suggestions appear after the first typed character.
        etTags.setThreshold(1);

        etTags.setOnItemClickListener((parent, view, position, id) -> {
            String newTagText = (String) parent.getItemAtPosition(position);

            // Membership is checked by tag id against the cached metadata; a tag the user already
            // has only produces a toast and no server call, and a deleted one gets the longer
            // toast.
            if(mUserMetadata != null && mUserMetadata.getTags().contains(airyTagApi.getLocalTagByText(newTagText).getId())){
                if(airyTagApi.getLocalTagByText(newTagText).getIsDeleted()) {
                    Toaster.toast(context, context.getString(R.string.user_already_has_tag_deleted, newTagText), Toaster.LENGTH_LONG);
                }else {
                    Toaster.toast(context, context.getString(R.string.user_already_has_tag, newTagText), Toaster.LENGTH_SHORT);
                }
            }else {
                // The overlay is shown before the async update, and the update's callbacks hide it
                // again.
                showLoading();
                //get tag from list
                updateUserMetadata(airyTagApi.getLocalTagByText(newTagText), true);
            }
        });


        etTags.setOnEditorActionListener((v, actionId, event) -> {
            String tagText = v.getText().toString();
            // Returning true consumes every editor action, even when the text is empty or the
            // action is not Done.
            if (!tagText.isEmpty() && actionId == EditorInfo.IME_ACTION_DONE) {
                showLoading();
                createTagForUser(tagText);
            }
            return true;
        });

        btnAddTag.setOnClickListener((v) -> {
            String tagText = etTags.getText().toString();
            if (!tagText.isEmpty()) {
                showLoading();
                createTagForUser(tagText);
            }
        });

        // Deleted tags stay in mUserTags, so their ids are still sent on updates, but they get no
        // visible row.
        ArrayList<String> userTagTexts = new ArrayList<>();

        for (int i = 0; i < mUserTags.size(); i++) {
            if(!mUserTags.get(i).getIsDeleted()) {
                userTagTexts.add(mUserTags.get(i).getTagText());
            }
        }

        for (String selectedTag : userTagTexts) {
            addTagView(selectedTag);
        }
    }

    /**
     * A new adapter is built on each call so it reflects the current contents of the list.
     */
    private void setupSuggestAdapter(ArrayList<String> allTagTexts) {
        ArrayAdapter<String> dropDownSuggestAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, allTagTexts);
        etTags.setAdapter(dropDownSuggestAdapter);

    }

    /**
     * Picks one of three branches. If the user already has the tag, it shows a toast and ends
     * loading. If a non-deleted local tag exists, it attaches that tag. Otherwise it creates the
     * tag on the server and then attaches it, and a local tag that exists but is deleted also
     * takes this path.
     */
    private void createTagForUser(String tagText) {
        Tag nLocalTag = airyTagApi.getLocalTagByText(tagText);

        // The null check lets text with no local tag skip straight to the later branches without
        // dereferencing it.
        if (mUserMetadata != null && !mUserMetadata.getTags().isEmpty() && mUserMetadata.getTags().contains((nLocalTag == null) ? "" : nLocalTag.getId())) {
            if(airyTagApi.getLocalTagByText(tagText).getIsDeleted()) {
                Toaster.toast(context, context.getString(R.string.user_already_has_tag_deleted, tagText), Toaster.LENGTH_LONG);
            }else{
                Toaster.toast(context, context.getString(R.string.user_already_has_tag, tagText), Toaster.LENGTH_LONG);
            }
            hideLoading();
        }
        else if (nLocalTag != null && !nLocalTag.getIsDeleted()) {
            // The duplicate check keeps a tag text from appearing twice in the suggestions.
            if (!allTagTexts.contains(nLocalTag.getTagText())) allTagTexts.add(nLocalTag.getTagText());
            setupSuggestAdapter(allTagTexts);
            updateUserMetadata(nLocalTag, true);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("masterUserId", airyUserApi.getCurrentUserId());
            params.put("tagText",tagText);
            // The created tag arrives on the main thread, so onNext may update the adapter and
            // start the metadata update directly.
            airyTagApi.createTag(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ParseTag>() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "createTag onCompleted() called");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A creation failure shows the error text and removes the overlay;
                            // nothing is attached.
                            Toaster.toast(context, e.getMessage(), Toaster.LENGTH_LONG);
                            Log.d(TAG, "createTag onError() called with: e = [" + e + "]");
                            hideLoading();
                        }

                        @Override
                        public void onNext(ParseTag parseTag) {
                            Log.d(TAG, "createTag onNext() called with: parseTag = [" + parseTag + "]");
                            if (parseTag != null) {
                                // The tag is saved locally so later lookups by text, such as the
                                // row's delete action, can find it.
                                Tag tag = TagMapper.transform(parseTag);
                                tag.save();
                                allTagTexts.add(tag.getTagText());
                                setupSuggestAdapter(allTagTexts);
                                updateUserMetadata(tag, true);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the complete replacement tag list rather than a delta. For example, with ids [a, b],
     * adding c sends [a, b, c] and removing b sends [a].
     */
    private void updateUserMetadata(Tag tag, boolean addTag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("masterUserId", airyUserApi.getCurrentUserId());
        params.put("slaveUserId", userId);

        ArrayList<String> tagStrings = new ArrayList<>();
        for (int i = 0; i < mUserTags.size(); i++) {
            // When adding, every existing id is kept. When removing, each entry whose id matches
            // the tag is dropped.
            if (addTag || !mUserTags.get(i).getId().equals(tag.getId())) {
                tagStrings.add(mUserTags.get(i).getId());
            }
        }


        if (addTag) {
            tagStrings.add(tag.getId());
        }
        params.put("tags",tagStrings);

        // The work runs on an io thread and the callbacks run on the main thread, because they
        // touch views.
        airyUserMetadataApi.updateUserMetadata(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseUserMetadata>() {
                    @Override
                    public void onCompleted() {

                        // The local list changes only after the server succeeds. Removal drops the
                        // first matching entry and then ends the loop by setting i to the size.
                        if (addTag) {
                            mUserTags.add(tag);
                        } else {
                            for (int i = 0; i < mUserTags.size(); i++) {
                                if (tag.getId().equals(mUserTags.get(i).getId())) {
                                    mUserTags.remove(i);
                                    i = mUserTags.size();
                                }
                            }
                        }

                        // On removal the row was already taken out by the delete click, so only an
                        // addition needs a new row.
                        if (addTag) {
                            addTagView(tag.getTagText());
                        }

                        // The listener hears only of successful updates, never of errors.
                        tagsDialogListener.tagsUpdated();
                        hideLoading();
                        Log.d(TAG, "updateUserMetadata onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "updateUserMetadata onError() called with: e = [" + e + "]");
                        Toaster.toast(context, "Error: " + e.getMessage(), Toaster.LENGTH_LONG);
                        // A failed removal puts the row back at the end of the list, so its
                        // position can change; a failed addition adds no row.
                        if (!addTag) addTagView(tag.getTagText());
                        hideLoading();
                    }

                    @Override
                    public void onNext(ParseUserMetadata parseUserMetadata) {
                        Log.d(TAG, "updateUserMetadata onNext() called with: parseUserMetadata = [" + parseUserMetadata + "]");
                        // The cached metadata is replaced with the server's copy, so later
                        // membership checks use the saved tag ids.
                        mUserMetadata = UserMetadataMapper.transform(parseUserMetadata);
                        mUserMetadata.save();
                    }
                });
    }

    private void showLoading() {
        // Starts the spinner and fades the overlay in at the same time.
        IndeterminateAnimator.show(cpvTagDialog, Techniques.FadeIn);
        llLoading.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(loadingFadeDur)
                .playOn(llLoading);
        llLoading.setOnClickListener((v) -> {}); // Kill touch events by consuming them. Seeing loading layout means tag is being updated, touch events must be consumed by the view.
    }

    private void hideLoading() {
        // The overlay turns GONE only when the fade-out ends, so it keeps absorbing touches until
        // then.
        IndeterminateAnimator.hide(cpvTagDialog, Techniques.FadeOut);
        YoYo.with(Techniques.FadeOut)
                .duration(loadingFadeDur)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        llLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(llLoading);

    }

    /**
     * Clears the input so the next tag starts from an empty field, then appends a row whose delete
     * icon removes the tag.
     */
    private void addTagView(String tagText) {
        etTags.setText(null);

        View tagRow = LayoutInflater.from(context).inflate(R.layout.item_dialog_tag, llTags, false);
        TextView tv_tag = (TextView) tagRow.findViewById(R.id.tv_tag);
        ImageView iv_delete_tag = (ImageView) tagRow.findViewById(R.id.iv_delete_tag);

        tv_tag.setTypeface(FontFactory.getRegular(context));
        tv_tag.setText(tagText);
        iv_delete_tag.setOnClickListener((v) -> {
            // The row disappears before the server answers; a failed removal re-adds it through
            // the onError path.
            llTags.removeView(tagRow);
            showLoading();
            // The tag is looked up by its text at click time, not captured when the row was built.
            updateUserMetadata(airyTagApi.getLocalTagByText(tagText), false);
        });

        llTags.addView(tagRow);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * hide() only hides the dialog rather than dismissing it, so show() can display the same
     * instance again.
     */
    public void hide() {
        mDialog.hide();
    }


    /**
     * Called on the main thread after each successful tag update, for example so the caller can
     * refresh its view of the user.
     */
    public interface TagsDialogListener {
        void tagsUpdated();
    }

}
