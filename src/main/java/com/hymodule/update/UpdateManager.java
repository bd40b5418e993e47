/*
 * Asks the backend for an update strategy and reports it to one listener held by a process-wide
 * instance. setListener returns the manager, so it can be chained straight into checkUpdate.
 */
package com.hymodule.update;

import com.hymodule.common.base.BaseActivity;
import com.hymodule.data.BackendApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private OnUpdateListener listener;

    public interface OnUpdateListener {
        void onCustomUpdateEnabled(int strategy);

        void onCustomUpdateDisabled(int strategy);
    }

    /**
     * Gson model of the update reply: a customUpdate flag and an integer strategy.
     */
    public static class Strategy {
        boolean customUpdate;
        int strategy;
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set the listener before calling checkUpdate, because the response handler calls it directly.
     */
    public UpdateManager setListener(OnUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void checkUpdate(String appKey, String userId, String token, boolean manual, BaseActivity activity) {
        BackendApi.INSTANCE.getUpdateStrategy(appKey, userId, token).enqueue(new Callback<Strategy>() {
            @Override
            public void onResponse(Call<Strategy> call, Response<Strategy> response) {
                Strategy strategy = response.body();
                // customUpdate chooses which callback runs, and the strategy number is passed on
                // either way. A null body, from an HTTP error or an empty reply, triggers neither
                // callback.
                if (strategy != null && strategy.customUpdate) {
                    listener.onCustomUpdateEnabled(strategy.strategy);
                } else if (strategy != null) {
                    listener.onCustomUpdateDisabled(strategy.strategy);
                }
            }

            // On a network failure the listener hears nothing.
            @Override
            public void onFailure(Call<Strategy> call, Throwable t) {
            }
        });
    }
}
