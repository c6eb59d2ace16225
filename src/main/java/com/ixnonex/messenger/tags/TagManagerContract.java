/*
 * Splits the tag manager into a View, which the activity implements, and a UserActionsListener,
 * which the presenter implements, so each side reaches the other only through these methods.
 */
package com.ixnonex.messenger.tags;

import android.content.Context;

import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger.tags.adapter.TagsAdapterItem;

import java.util.ArrayList;

interface TagManagerContract {

    interface View {

        void refreshAdapter();

        Context getContext();

        void showLoading();

        void hideLoading();
    }

    interface UserActionsListener {

        ArrayList<TagsAdapterItem> getAdapterItems();

        void deleteTag(Tag tag);

        void restoreTag(Tag tag);

    }

}
