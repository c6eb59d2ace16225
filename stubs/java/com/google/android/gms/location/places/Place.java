// Stand-in for Google Play Services' com.google.android.gms.location.places.Place (the Places API
// is not served): one place read from stubs/data/places.json by ReactiveLocationProvider.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public class Place implements Freezable<Place> {

    private final String id;
    private final String name;
    private final String address;
    private final String phoneNumber;
    private final Uri websiteUri;
    private final LatLng latLng;
    private final List<Integer> placeTypes;

    public Place(String id, String name, String address, String phoneNumber, Uri websiteUri,
                 LatLng latLng, List<Integer> placeTypes) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.websiteUri = websiteUri;
        this.latLng = latLng;
        this.placeTypes = Collections.unmodifiableList(placeTypes);
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getWebsiteUri() {
        return websiteUri;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** Places TYPE_* codes, the most specific first. */
    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }

    /** A Place never changes, so its frozen copy is itself. */
    @Override
    public Place freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
