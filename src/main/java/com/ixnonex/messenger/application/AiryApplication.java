/*
 * Runs once per process before any activity: onCreate configures Parse from string resources, then
 * its Facebook and Twitter helpers, Fresco and DBFlow, and a static ParticipantProvider answers
 * participant lookups by querying the User table that DBFlow opens.
 */
package com.ixnonex.messenger.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._model.ParseAccountEnvironment;
import com.ixnonex.messenger._model.ParseAiryUser;
import com.ixnonex.messenger._model.ParseSavedReply;
import com.ixnonex.messenger._model.ParseTag;
import com.ixnonex.messenger._model.usermetadata.ParseUserMetadata;
import com.layer.atlas.provider.Participant;
import com.layer.atlas.provider.ParticipantProvider;
import com.parse.Parse;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseTwitterUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the libraries the whole process uses: Parse (with its subclasses and the Facebook and
 * Twitter logins), Fresco and the local database. Participants of conversations are the users of
 * the local database.
 */
public class AiryApplication extends Application {

    /**
     * Built once and shared; it holds no cache, so every lookup reads the local database again.
     */
    private static final ParticipantProvider participantProvider = new ParticipantProvider() {
        @Override
        public Map<String, Participant> getMatchingParticipants(String filter, Map<String, Participant> result) {
            // A null map is replaced by a new one; a map passed in is filled in place and
            // returned.
            if (result == null) result = new HashMap<>();
            // Loads every user and filters in memory; a null filter keeps all, otherwise the match
            // is a case-insensitive substring of the name, so filter "an" matches a user named
            // "Anna".
            for (User user : new Select().from(User.class).queryList()) {
                if (filter == null || user.getName().toLowerCase().contains(filter.toLowerCase()))
                    result.put(user.getId(), user);
            }
            return result;
        }

        @Override
        public Participant getParticipant(String userId) {
            // Looks the user up by primary key; querySingle gives null when no row has that id.
            return new Select().from(User.class).byIds(userId).querySingle();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclasses are registered before initialize, which loads the cached current user.
        ParseObject.registerSubclass(ParseAiryUser.class);
        ParseObject.registerSubclass(ParseTag.class);
        ParseObject.registerSubclass(ParseSavedReply.class);
        ParseObject.registerSubclass(ParseAccountEnvironment.class);
        ParseObject.registerSubclass(ParseUserMetadata.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        // These helpers come after Parse.initialize, and FlowManager.init must run before the
        // provider first queries.
        ParseFacebookUtils.initialize(this);
        ParseTwitterUtils.initialize(getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret));
        Fresco.initialize(this);
        FlowManager.init(this);
    }

    public static ParticipantProvider getParticipantProvider() {
        return participantProvider;
    }
}
