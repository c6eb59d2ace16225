/*
 * Wraps a one-shot fused-location lookup in an RxJava Observable. Each subscription builds its own
 * GoogleApiClient, registers connection callbacks and then connects. On connection, the last known
 * location, if there is one, is emitted as a ParseGeoPoint; the client is then disconnected and
 * the stream completes. With no last location the stream completes without emitting.
 */
package com.ixnonex.messenger._shared.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.parse.ParseGeoPoint;

import fj.data.Option;

import rx.Observable;
import rx.Subscriber;

public class LocationHelper {

    @NonNull
    public static Observable<ParseGeoPoint> getMyLocation(Context context) {
        // Nothing runs until subscription, and every subscriber triggers a fresh client and
        // lookup.
        return Observable.create((Subscriber<? super ParseGeoPoint> subscriber) -> {
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .build();
            // Callbacks are registered before connect() so the connection event has a listener.
            googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                @Override
                public void onConnected(@Nullable Bundle connectionHint) {
                    // Emits only when a last known location is available
                    Option.fromNull(
                            LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    ).foreachDoEffect(location -> {
                        subscriber.onNext(
                                new ParseGeoPoint(location.getLatitude(), location.getLongitude())
                        );
                    });
                    // Disconnecting before completion releases the client once its single read is
                    // done.
                    googleApiClient.disconnect();
                    subscriber.onCompleted();
                }

                @Override
                public void onConnectionSuspended(int i) {
                }
            });
            googleApiClient.connect();
        });
    }

}
