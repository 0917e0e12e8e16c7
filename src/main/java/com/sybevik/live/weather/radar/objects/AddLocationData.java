/*
 * Holds one saved location; Gson reads and writes the fields by name, so renaming key, name or
 * daynight changes the stored JSON.
 */
package com.sybevik.live.weather.radar.objects;

/** A saved location, stored with Gson as {key, name, daynight}. */
public class AddLocationData {

    String key;
    String name;
    int daynight;

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDaynight(int daynight) {
        this.daynight = daynight;
    }
}
