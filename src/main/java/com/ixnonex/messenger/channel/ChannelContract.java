/*
 * Defines the two sides of the chat screen. UserActionsListener takes lifecycle and contact
 * actions and keeps the conversation partner and a contact-check flag. View exposes the context,
 * the toolbar, the loading indicator, the current Layer conversation, and the composer, history
 * loader and message list that the listener configures.
 */
package com.ixnonex.messenger.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger.channel.adapter.ChannelRecyclerView;
import com.ixnonex.messenger.message_composer.MessageComposer;
import com.layer.atlas.AtlasHistoricMessagesFetchLayout;
import com.layer.sdk.messaging.Conversation;

interface ChannelContract {

    public interface UserActionsListener {

        public void onCreate(Bundle savedInstanceState, Bundle extras);

        public void onConversationChanged(Conversation conversation);

        /**
         * The flag marks that a contact check has already started for this screen. Passing a
         * restored value back in keeps a recreated screen from repeating the check.
         */
        public void setCheckAddedToContacts(boolean checkAddedToContacts);

        public boolean getCheckAddedToContacts();

        public User getParticipant();

        public void addToContacts(String participantId);

        public void constructReactiveLocationProvider();

        public void addParticipantString(String participantString);

        public void removeFromContacts(String id);

        public boolean isFromClaimInterstitial();

        public void addToContactsIfNotAdded(@NonNull String participantId);
    }

    /**
     * The presenter reads these widgets to initialise them, then writes the chosen conversation
     * and toolbar details back.
     */
    public interface View {
        public Context getContext();

        public void showLoading();

        public void setToolbarTitle(String title);

        public void hideLoading();

        public Activity getActivity();

        public void setConversation(Conversation convo);

        public Conversation getConversation();

        public void populateToolbarFromUser(User user);

        public MessageComposer getMessageComposer();

        public AtlasHistoricMessagesFetchLayout getHistoricFetchLayout();

        public ChannelRecyclerView getMessagesRecyclerView();
    }
}
