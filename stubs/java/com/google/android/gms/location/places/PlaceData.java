// Part of the Google Places stand-in (the Places API is not served): the places, read once from
// places.json (the file named by the system property "places.file", else the class path's
// /places.json, shipped from stubs/data), and the lookups ReactiveLocationProvider makes on them.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlaceData {

    private static List<Place> places;

    private PlaceData() {
    }

    /** The place with the id, or an empty buffer when there is none. */
    public static PlaceBuffer getPlaceById(String placeId) throws IOException {
        List<Place> found = new ArrayList<>();
        for (Place place : getPlaces()) {
            if (place.getId().equals(placeId)) {
                found.add(place);
            }
        }
        return new PlaceBuffer(found);
    }

    /**
     * The places passing the filter whose name or address holds the query (case-insensitive),
     * nearest to the bounds' centre first when bounds are given.
     */
    public static AutocompletePredictionBuffer getAutocompletePredictions(
            String query, LatLngBounds bounds, AutocompleteFilter filter) throws IOException {
        // Predictions come only from the places read from places.json, by plain case-insensitive
        // substring match on name or address; an empty or blank query matches nothing here.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<>();
        for (Place place : getPlaces()) {
            boolean matches = place.getName().toString().toLowerCase(Locale.ROOT).contains(needle)
                    || place.getAddress().toString().toLowerCase(Locale.ROOT).contains(needle);
            if (!needle.isEmpty() && matches && (filter == null || filter.accepts(place))) {
                found.add(place);
            }
        }
        // Bounds only reorder the matches, nearest first, by squared distance from their centre
        // with longitude scaled by the cosine of the centre's latitude; places outside the bounds
        // are kept.
        if (bounds != null) {
            LatLng centre = bounds.getCenter();
            Collections.sort(found, (a, b) -> Double.compare(distance(a, centre), distance(b, centre)));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : found) {
            predictions.add(new AutocompletePrediction(place, query.trim()));
        }
        return new AutocompletePredictionBuffer(predictions);
    }

    private static double distance(Place place, LatLng to) {
        double dLat = place.getLatLng().latitude - to.latitude;
        double dLng = (place.getLatLng().longitude - to.longitude) * Math.cos(Math.toRadians(to.latitude));
        return dLat * dLat + dLng * dLng;
    }

    private static synchronized List<Place> getPlaces() throws IOException {
        if (places == null) {
            places = read();
        }
        return places;
    }

    private static List<Place> read() throws IOException {
        String path = System.getProperty("places.file");
        InputStream in = path != null
                ? new FileInputStream(path)
                : PlaceData.class.getResourceAsStream("/places.json");
        if (in == null) {
            throw new IOException("places.json is not on the class path");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        try {
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                JSONArray typeArray = o.getJSONArray("types");
                List<Integer> types = new ArrayList<>();
                for (int t = 0; t < typeArray.length(); t++) {
                    types.add(typeArray.getInt(t));
                }
                String website = o.isNull("website") ? null : o.getString("website");
                list.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                        o.getString("phone"), website == null ? null : Uri.parse(website),
                        new LatLng(o.getDouble("lat"), o.getDouble("lng")), types));
            }
            return list;
        } catch (JSONException e) {
            throw new IOException("places.json: " + e.getMessage(), e);
        }
    }
}
