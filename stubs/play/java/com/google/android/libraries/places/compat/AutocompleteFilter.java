// Stand-in for the Places SDK compat library (not here): AutocompleteFilter, the type and country
// restriction of an autocomplete request (AppMainActivity's address field).
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_GEOCODE = 1007;
    public final int typeFilter;
    public final String country;

    AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public static final class Builder {
        private int typeFilter;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
