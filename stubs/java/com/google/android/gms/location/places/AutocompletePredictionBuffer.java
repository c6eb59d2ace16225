// Stand-in for Google Play Services' places.AutocompletePredictionBuffer (the Places API is not
// served): the predictions ReactiveLocationProvider found for a query.
package com.google.android.gms.location.places;

import java.util.List;

public class AutocompletePredictionBuffer extends ListDataBuffer<AutocompletePrediction> {

    public AutocompletePredictionBuffer(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
