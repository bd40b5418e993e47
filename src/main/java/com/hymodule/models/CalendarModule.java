/*
 * ViewModel that fetches the adjustment schedule, the holidays and the luck data from the backend
 * and exposes each as LiveData. Every request goes through one shared helper. The helper enqueues
 * the call and, on the main thread, sets either the matching data LiveData or the shared
 * errorLiveData with that request's code.
 */
package com.hymodule.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hymodule.data.BackendApi;
import com.hymodule.data.responses.CalendarDetailResponse;
import com.hymodule.data.responses.HolidayResponse;
import com.hymodule.data.responses.LuckResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarModule extends ViewModel {
    public final MutableLiveData<CalendarDetailResponse> detailLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<HolidayResponse>> holidayLiveData = new MutableLiveData<>();
    public final MutableLiveData<LuckResponse> luckLiveData = new MutableLiveData<>();
    /** 失败的请求：1 调休安排，2 运势，3 假期 */
    public final MutableLiveData<Integer> errorLiveData = new MutableLiveData<>();

    public void requestLuck(String year, String date) {
        request(BackendApi.INSTANCE.getLuck(year, date), luckLiveData, 2);
    }

    public void requestHolidays() {
        request(BackendApi.INSTANCE.getHolidays(), holidayLiveData, 3);
    }

    public void requestCalendarDetail() {
        request(BackendApi.INSTANCE.getCalendarDetail(), detailLiveData, 1);
    }

    /**
     * Success sets only the data LiveData, and any failure sets only errorLiveData. Observers of a
     * data LiveData therefore see no change when its request fails.
     */
    private <T> void request(Call<T> call, final MutableLiveData<T> data, final int errorCode) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx reply with an empty body still counts as success and sets the data to
                // null.
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    // HTTP error statuses and network failures report the same code, so observers
                    // cannot tell them apart.
                    errorLiveData.setValue(errorCode);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                errorLiveData.setValue(errorCode);
            }
        });
    }
}
