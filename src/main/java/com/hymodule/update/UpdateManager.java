package com.hymodule.update;

import com.hymodule.common.base.BaseActivity;
import com.hymodule.data.BackendApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {
    static Logger LOG = LoggerFactory.getLogger("UpdateManager");
    private static final UpdateManager INSTANCE = new UpdateManager();
    private OnUpdateListener listener;

    public interface OnUpdateListener {
        void onCustomUpdateEnabled(int strategy);

        void onCustomUpdateDisabled(int strategy);
    }

    /** 后台给出的升级策略：该 appKey 是否走自定义升级 */
    public static class Strategy {
        boolean customUpdate;
        int strategy;
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public UpdateManager setListener(OnUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void checkUpdate(String appKey, String userId, String token, boolean manual, BaseActivity activity) {
        BackendApi.INSTANCE.getUpdateStrategy(appKey, userId, token).enqueue(new Callback<Strategy>() {
            @Override
            public void onResponse(Call<Strategy> call, Response<Strategy> response) {
                Strategy strategy = response.body();
                if (strategy == null) {
                    LOG.info("checkUpdate failed:{}", response.code());
                } else if (strategy.customUpdate) {
                    listener.onCustomUpdateEnabled(strategy.strategy);
                } else {
                    listener.onCustomUpdateDisabled(strategy.strategy);
                }
            }

            @Override
            public void onFailure(Call<Strategy> call, Throwable t) {
                LOG.info("checkUpdate failed:{}", t.toString());
            }
        });
    }
}
