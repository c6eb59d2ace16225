package com.ixnonex.messenger.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnonex.messenger.AppTest;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.layer.LayerImpl;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.ConversationOptions;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.exceptions.LayerException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /** Another user's device: its own client on the in-memory messaging service, signed in as userId. */
    static LayerClient clientOf(String userId) throws Exception {
        LayerClient client = LayerClient.newInstance(RuntimeEnvironment.getApplication());
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override public void onAuthenticationChallenge(LayerClient c, String nonce) { c.answerAuthenticationChallenge(userId); }
            @Override public void onAuthenticated(LayerClient c, String id) {}
            @Override public void onDeauthenticated(LayerClient c) {}
            @Override public void onAuthenticationError(LayerClient c, LayerException e) {}
        });
        client.connect();
        await(() -> client.isConnected());
        client.authenticate();
        await(client::isAuthenticated);
        return client;
    }

    static HomeActivity startHome() throws Exception {
        // No Google Play services here: Facebook's activateApp must find its ad-id service unbindable.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(LayerImpl::isAuthenticated);
        return home;
    }

    @Test public void recentChatsListAndOpenAConversation() throws Exception {
        ParseAiryUser other = signUp("Olga");
        ParseAiryUser me = signUp("Mia");
        LayerClient otherClient = clientOf(other.getObjectId());
        Conversation sent = otherClient.newConversation(new ConversationOptions().distinct(true), Collections.singletonList(me.getObjectId()));
        sent.send(otherClient.newMessage(new MessageOptions(), otherClient.newMessagePart("hello Mia")));

        HomeActivity home = startHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_recentchats);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        android.widget.TextView title = (android.widget.TextView) row.findViewById(R.id.tv_title);
        await(() -> "Olga".contentEquals(title.getText()));
        assertEquals("hello Mia", ((android.widget.TextView) row.findViewById(R.id.tv_last_message)).getText().toString());

        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sent.getId().toString(), next.getStringExtra(ChannelActivity.EXTRA_CONVERSATION_ID));
    }
}
