/*
 * Holds one autocomplete suggestion: a location key plus the city and country names, shown to the
 * user as "city,country".
 */
package com.sybevik.live.weather.radar.objects;

/** One city suggestion from the autocomplete search. */
public class SearchData {

    /**
     * When a suggestion is picked this key is what gets saved, e.g. "1001" for London in the
     * tests.
     */
    String key;
    String city;
    String country;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
