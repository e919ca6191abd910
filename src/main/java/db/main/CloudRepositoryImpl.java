/*
 * Builds cloud-data LiveData by giving a NetworkBoundResource the hooks it calls: a local read
 * through CloudLocalDataSource, a network call through a Retrofit client bound to the SDK server
 * URL, a save of the returned data, and failure handling. A saved response and a failure with a
 * response each send a login_initialization log event. A fetch is allowed only once the analytics
 * agent reports a non-empty server device id.
 */
package db.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.CloudApi;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.TeaAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CloudRepositoryImpl implements CloudRepository {
    private static final String TAG = "CloudRepository";
    private final IRetrofit retrofit;
    private final CloudLocalDataSource localSource;

    public CloudRepositoryImpl(CloudLocalDataSource localSource) {
        this.localSource = localSource;
        // One Retrofit client is created per repository and reused by every createCall.
        this.retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<RequestCloudData>> getCloudData() {
        return new NetworkBoundResource<RequestCloudData, RequestCloudResponse>(
                AppExecutors.getInstance()) {
            @Override
            protected void saveCallResult(@NonNull RequestCloudResponse item) {
                if (item.data != null) {
                    // With both arguments null, the event carries error_code "0" and an empty
                    // error_msg.
                    sendLoginLog(null, null);
                    // Every saved record gets id 1 before it reaches the local source.
                    item.data.id = 1;
                    //缓存到本地
                    try {
                        localSource.saveCloudData(item.data);
                    } catch (Exception e) {
                        Timber.tag(TAG).e(e);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onFetchFailed(RequestCloudResponse response) {
                // No event is sent when the failure carries no response.
                if (response != null) {
                    sendLoginLog(String.valueOf(response.code), response.message);
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable RequestCloudData data) {
                // The local data passed in is ignored, so an empty device id means no network call
                // is requested.
                return !TextUtils.isEmpty(TeaAgent.getServerDeviceId());
            }

            @NonNull
            @Override
            protected LiveData<RequestCloudData> loadFromDb() {
                try {
                    return localSource.loadCloudData();
                } catch (Exception e) {
                    // If the local read throws, an empty MutableLiveData holding no value is
                    // returned, which keeps the non-null contract.
                    Timber.tag(TAG).e(e);
                    e.printStackTrace();
                }
                return new MutableLiveData<>();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<RequestCloudResponse>> createCall() {
                // A CloudApi proxy is made on each call, and channel_id from the SDK config is its
                // only parameter.
                CloudApi api = retrofit.create(CloudApi.class);
                Map<String, String> params = new HashMap<>();
                params.put("channel_id", SdkCoreData.getInstance().getConfig().getChannelOp());
                return api.requestCloud(params);
            }
        }.asLiveData();

    }

    /**
     * Null or empty code becomes "0" and null or empty message becomes "", and the login id is
     * added. A JSONException is only printed, and the event is still sent with the fields added so
     * far.
     */
    private void sendLoginLog(@Nullable String errorCode, @Nullable String errorMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put("error_code", TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            params.put("error_msg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            params.put("login_id", GameSdkConfig.getLoginId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("login_initialization", params);
    }
}
