/*
 * Hosts the calendar screen and supplies one coarse location fix to the rest of the app. On first
 * creation it adds the calendar fragment to the content view; on recreation the fragment manager
 * restores that fragment. Once location permission is held or granted, it asks the network
 * provider for updates and stops after the first fix. It then turns the fix into a locality name
 * with a China-locale geocoder and posts the fix and the name as a LocationEvent on the default
 * EventBus.
 */
package com.hy.mainui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.hy.mainui.fragments.CalendarFragment;
import com.hymodule.common.base.BaseActivity;
import com.hymodule.common.base.BaseFragment;
import com.hymodule.location.LocationEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {
    private Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this, Locale.CHINA);
        // This is skipped when state is restored, so a second fragment is not stacked on the
        // restored one.
        if (savedInstanceState == null) {
            BaseFragment fragment = CalendarFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragment.getFragmentTag()).commit();
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            // The result handler reads only the first grant result, which belongs to this one
            // permission.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    private void requestLocation() {
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing the listener on the first callback makes the request a one-shot fix.
                manager.removeUpdates(this);
                // The address stays empty when the lookup finds no address or throws, and the
                // event is posted either way.
                String address = "";
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (!addresses.isEmpty()) {
                        address = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    // 没有地名时只显示天气
                }
                // The event is posted on the main looper thread, because the updates were
                // registered with that looper.
                EventBus.getDefault().post(new LocationEvent(location, address));
            }
        }, Looper.getMainLooper());
    }
}
