package com.ixnonex.messenger._api.tags;

import android.support.annotation.Nullable;

import com.ixnonex.messenger._database.model.AccountEnvironment;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._database.model.UserMetadata;
import com.ixnonex.messenger._model.ParseTag;
import com.parse.ParseQuery;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.parse.ParseObservable;

/**
 * Tags belong to the current user and are put on other users through their user metadata.
 * Deletes are soft: a deleted tag keeps its row with isDeleted set.
 */
public class AiryTagApi {

    /**
     * Emits one list with every tag of the environment, deleted ones included; an empty list
     * when there is no environment.
     */
    public Observable<List<ParseTag>> getAllTags(@Nullable AccountEnvironment accountEnvironment) {
        if (accountEnvironment == null) {
            return Observable.just(new ArrayList<>());
        }
        ParseQuery<ParseTag> query = ParseQuery.getQuery(ParseTag.class)
                .whereContainedIn("objectId", accountEnvironment.getTags());
        return ParseObservable.find(query).toList();
    }

    public Observable<ParseTag> getParseTag(String tagId) {
        return ParseObservable.get(ParseQuery.getQuery(ParseTag.class), tagId);
    }

    /**
     * params holds masterUserId and tagText. The server creates the tag and adds it to the
     * master user's account environment.
     */
    public Observable<ParseTag> createTag(HashMap<String, Object> params) {
        // This name must match the cloud function defined on the Parse server.
        return ParseObservable.callFunction("createTag", params);
    }

    // Local database

    public Tag getLocalTagById(String tagId) {
        return new Select().from(Tag.class).byIds(tagId).querySingle();
    }

    public Tag getLocalTagByText(String tagText) {
        return new Select().from(Tag.class)
                .where(Condition.column("tagText").eq(tagText))
                .querySingle();
    }

    public List<Tag> getAllLocalTags() {
        return new ArrayList<>(new Select().from(Tag.class).queryList());
    }

    public List<Tag> getAllValidLocalTags() {
        ArrayList<Tag> validTags = new ArrayList<>();
        for (Tag tag : getAllLocalTags()) {
            if (!tag.getIsDeleted()) {
                validTags.add(tag);
            }
        }
        return validTags;
    }

    public ArrayList<Tag> sortTagsAlphabetically(ArrayList<Tag> tags) {
        Collections.sort(tags, (tag1, tag2) -> tag1.getTagText().compareToIgnoreCase(tag2.getTagText()));
        return tags;
    }

    /**
     * The local tags whose ids the metadata lists, deleted ones included; ids with no local tag
     * are skipped.
     */
    public List<Tag> getUserMetadataTags(UserMetadata userMetadata) {
        ArrayList<Tag> tags = new ArrayList<>();
        for (String tagId : userMetadata.getTags()) {
            Tag tag = getLocalTagById(tagId);
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

}
