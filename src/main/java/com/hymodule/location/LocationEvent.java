/*
 * Immutable event that carries a location fix and its locality name, posted by MainActivity on
 * EventBus. The address can be empty.
 */
package com.hymodule.location;

import android.location.Location;

public class LocationEvent {
    private final Location locationInfo;
    private final String address;

    public LocationEvent(Location locationInfo, String address) {
        this.locationInfo = locationInfo;
        this.address = address;
    }

    public Location getLocationInfo() {
        return locationInfo;
    }

    public String getAddress() {
        return address;
    }
}
