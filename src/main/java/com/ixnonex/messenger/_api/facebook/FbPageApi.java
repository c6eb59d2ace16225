package com.ixnonex.messenger._api.facebook;

import android.content.Context;

import com.ixnonex.messenger.auth.fbpage_connect.fb_model.Page;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import rx.Observable;

/**
 * Reads a connected Facebook page from the Graph API with the page's own token. The request
 * blocks, so subscribe on a background scheduler.
 */
public class FbPageApi {

    private final Context context;

    public FbPageApi(Context context) {
        this.context = context;
    }

    /**
     * Emits the page's raw Graph JSON (id, name, access_token), the shape of {@link Page}, then
     * completes. A reply other than HTTP 200, or a failed connection, ends in onError.
     */
    public Observable<String> getUserFacebookPage(Page page) {
        return Observable.create(subscriber -> {
            try {
                URL url = new URL("https://graph.facebook.com/v2.7/" + page.getId()
                        + "?fields=id,name,access_token&access_token=" + page.getAccessToken());
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                if (responseCode != HttpsURLConnection.HTTP_OK) {
                    conn.disconnect();
                    throw new IOException("Facebook page request failed: HTTP " + responseCode);
                }

                StringBuilder response = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
                conn.disconnect();

                subscriber.onNext(response.toString());
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        });
    }
}
