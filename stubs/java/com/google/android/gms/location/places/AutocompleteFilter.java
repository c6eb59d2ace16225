// Stand-in for Google Play Services' com.google.android.gms.location.places.AutocompleteFilter
// (the Places API is not served): restricts predictions to places of one type code.
package com.google.android.gms.location.places;

public class AutocompleteFilter {

    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    /** Whether a place passes: 0 lets every place through, else the place must have the type. */
    boolean accepts(Place place) {
        return typeFilter == 0 || place.getPlaceTypes().contains(typeFilter);
    }

    public static class Builder {

        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
