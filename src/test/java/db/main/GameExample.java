/*
 * Drives the module as a game would, with Robolectric as host, and prints what each step gives
 * instead of asserting anything. It initialises SdkCoreData with "example-channel", plants a
 * Timber debug tree and sets a device id, then starts a local server with a prepared cloud answer
 * and points GSDK_SERVER_URL at it. Inside that server's lifetime it inserts and lists two
 * accounts through the user-info DAO on the database thread, loads the cloud configuration through
 * CloudRepositoryTest.loadCloud, and posts JSON through RequestApi to a path the server echoes
 * back. After the server closes, it routes the Android log to standard output, reports a result
 * Bundle through PlatformDebug.onSuccess and removes the Timber tree.
 */
package db.main;

import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.utils.PlatformDebug;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.TeaAgent;

import android.os.Bundle;

import net.ellazo.RequestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

import core.main.ResponseBody;
import server.SdkServerStandIn;
import timber.log.Timber;

// A game's use of the module, with Robolectric as its Android host: mvn -B test -Dtest=GameExample
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        SdkCoreData.getInstance().init(RuntimeEnvironment.getApplication(), new GameSdkConfig("example-channel"));
        Timber.plant(new Timber.DebugTree());
        TeaAgent.setServerDeviceId("example-device");
        try (SdkServerStandIn server = new SdkServerStandIn()) {
            // Besides the fields CloudRepositoryTest checks, this answer also carries bind_limit
            // 3.
            server.answerCloud(200, "{\"code\":0,\"message\":\"success\",\"data\":{\"logo_url\":\"https://example/logo.png\","
                    + "\"login_list\":[1,2],\"to_resolve_domains\":[\"login.example\"],\"bind_limit\":3}}");
            ChannelConstants.GSDK_SERVER_URL = server.url();

            AccountStoreTest.onDbThread(() -> {
                // Login times are epoch milliseconds, so Bob's login comes 100,000 ms, or 100 s,
                // after Alice's.
                DbCryptoKt.getUserInfoDao().insert(account(1001, "Alice", 1_700_000_000_000L));
                DbCryptoKt.getUserInfoDao().insert(account(1002, "Bob", 1_700_000_100_000L));
                return null;
            });
            // The read also runs on the database thread, and onDbThread hands back the lambda's
            // value for printing.
            System.out.println("accounts: " + AccountStoreTest.onDbThread(() -> DbCryptoKt.getUserInfoDao().getAll()));

            // through CloudLiveDataHolder(new CloudRepositoryImpl(localSource)), as the SDK loads it
            System.out.println("cloud configuration: " + CloudRepositoryTest.loadCloud());

            // A Retrofit built on the server's base URL by the module's IRetrofitService, as
            // RequestApiTest builds it.
            RequestApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(server.url()).create(RequestApi.class);
            // Any path other than the cloud path is echoed, so the answer shows "POST /echo", the
            // lower-cased headers, a blank line and then {"score":42}.
            ResponseBody answer = api.post(server.url() + "echo",
                    new TypedByteArray("application/json", "{\"score\":42}".getBytes(StandardCharsets.UTF_8))).execute();
            System.out.println("echoed request: " + answer);
        }

        // Log calls made from here on, such as any made by PlatformDebug.onSuccess, are printed to
        // standard output.
        ShadowLog.stream = System.out;
        Bundle result = new Bundle();
        result.putString("example", "done");
        PlatformDebug.onSuccess(result);
        // Timber's trees are static, so the tree planted at the start is removed before this run
        // ends.
        Timber.uprootAll();
    }

    /**
     * Builds an account whose token is derived from its id, for example "token-1001" for user
     * 1001.
     */
    private static UserInfoData account(long userId, String nickname, long loginTime) {
        UserInfoData user = new UserInfoData();
        user.userId = userId;
        user.nickname = nickname;
        user.token = "token-" + userId;
        user.loginTime = loginTime;
        return user;
    }
}
