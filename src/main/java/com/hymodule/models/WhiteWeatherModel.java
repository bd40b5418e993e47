/*
 * ViewModel that requests the daily forecast for a location and publishes the result through two
 * LiveData.
 */
package com.hymodule.models;

import android.location.Location;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hymodule.caiyundata.responses.weather.WeatherResponse;
import com.hymodule.data.BackendApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhiteWeatherModel extends ViewModel {
    /** 15 天的逐日预报，失败时为 null；weatherState 1 成功，0 失败 */
    public final MutableLiveData<WeatherResponse> weatherLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> weatherState = new MutableLiveData<>();

    public void requestWeather(Location location) {
        // The path segment is longitude first, then latitude, so longitude 120.5 and latitude
        // 30.25 give 120.5,30.25.
        BackendApi.INSTANCE.getWeather(location.getLongitude() + "," + location.getLatitude()).enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                // State is 1 only when a body was parsed, so an HTTP error gives 0. State is set
                // before the data, so weatherState observers run before weatherLiveData observers.
                weatherState.setValue(response.body() != null ? 1 : 0);
                weatherLiveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {
                weatherState.setValue(0);
                weatherLiveData.setValue(null);
            }
        });
    }
}
