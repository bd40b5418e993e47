/*
 * Retrofit service for the app's backend, with one shared instance that converts JSON bodies with
 * Gson. Each method returns a Call that callers enqueue, and the view models turn the results into
 * LiveData updates.
 */
package com.hymodule.data;

import androidx.arch.core.executor.ArchTaskExecutor;

import com.hymodule.caiyundata.responses.weather.WeatherResponse;
import com.hymodule.common.base.BaseApplication;
import com.hymodule.data.responses.CalendarDetailResponse;
import com.hymodule.data.responses.HolidayResponse;
import com.hymodule.data.responses.LuckResponse;
import com.hymodule.update.UpdateManager;

import java.util.List;

import cn.hycalendar.rilimodule.R;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** 后台接口，地址取自 R.string.base_url；回调在主线程。 */
public interface BackendApi {
    /**
     * Building the instance reads the base address from the application's resources. It therefore
     * needs BaseApplication.onCreate to have run before the interface is first touched, or
     * getInstance returns null and building fails.
     */
    BackendApi INSTANCE = new Retrofit.Builder()
            .baseUrl(BaseApplication.getInstance().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ArchTaskExecutor.getMainThreadExecutor())
            .build().create(BackendApi.class);

    @GET("calendar/detail")
    Call<CalendarDetailResponse> getCalendarDetail();

    @GET("calendar/holidays")
    Call<List<HolidayResponse>> getHolidays();

    @GET("luck")
    Call<LuckResponse> getLuck(@Query("year") String year, @Query("date") String date);

    /** location: 经度,纬度 */
    @GET("weather/{location}/daily")
    Call<WeatherResponse> getWeather(@Path("location") String location);

    /**
     * The reply body is parsed into UpdateManager.Strategy.
     */
    @GET("update")
    Call<UpdateManager.Strategy> getUpdateStrategy(@Query("appKey") String appKey, @Query("userId") String userId, @Query("token") String token);
}
