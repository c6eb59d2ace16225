// Stand-in for Google Play Services' com.google.android.gms.location.places.PlaceBuffer (the
// Places API is not served): the places ReactiveLocationProvider found.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBuffer extends ListDataBuffer<Place> {

    public PlaceBuffer(List<Place> places) {
        super(places);
    }
}
