// Stand-in for ReactiveLocationProvider of the ReactiveLocation library (pl.charmas; not served),
// for RxJava 1: place lookups answered from the Google Places stand-in's data file. Each call emits
// one buffer (empty when nothing matches) on the main thread, as Play Services' callbacks arrive:
// the client connects on the main thread, the lookup runs on a worker, the answer comes back later.
package pl.charmas.android.reactivelocation;

import android.content.Context;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.PlaceData;
import com.google.android.gms.maps.model.LatLngBounds;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReactiveLocationProvider {

    /** The data file needs no context. */
    public ReactiveLocationProvider(Context context) {
    }

    public Observable<PlaceBuffer> getPlaceById(String placeId) {
        return answer(Observable.fromCallable(() -> PlaceData.getPlaceById(placeId)));
    }

    public Observable<AutocompletePredictionBuffer> getPlaceAutocompletePredictions(
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return answer(Observable.fromCallable(() -> PlaceData.getAutocompletePredictions(query, bounds, filter)));
    }

    private static <T> Observable<T> answer(Observable<T> lookup) {
        return lookup.subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
