/*
 * Runs the SDK's cloud configuration load through CloudLiveDataHolder and CloudRepositoryImpl
 * against a local HTTP server, in three cases: a successful answer, a failed answer with a cached
 * row, and an empty device id. Each test initialises SdkCoreData with channel "channel-op", starts
 * a server and points ChannelConstants.GSDK_SERVER_URL at it, then tearDown stops that server and
 * closes the database. loadCloud observes the holder's LiveData, calls clearCloudData and pumps
 * the main looper until a result other than LOADING arrives. The tests then check the Resource,
 * the queries the server recorded, and the TeaAgent events captured by Robolectric's ShadowLog.
 */
package db.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.TeaAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import server.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CloudRepositoryTest {
    private SdkServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // The channel given here is what reaches the server as the query asserted later,
        // channel_id=channel-op.
        SdkCoreData.getInstance().init(RuntimeEnvironment.getApplication(), new GameSdkConfig("channel-op"));
        server = new SdkServerStandIn();
        // The URL is a static global and each server listens on a new free port, so it is
        // reassigned before every test.
        ChannelConstants.GSDK_SERVER_URL = server.url();
    }

    @After
    public void tearDown() {
        server.close();
        // The database comes from the SdkDbManager singleton, so it is closed after every test
        // rather than left open for the next one.
        SdkDbManager.getInstance().gsdkDb().close();
    }

    /**
     * Stores one row with id 1 in the local cloud source before loading, so a later load has
     * cached data to fall back on; the lambda returns null because onDbThread takes a lambda that
     * returns a value.
     */
    private static void cacheRow(String logoUrl) throws Exception {
        RequestCloudData cached = new RequestCloudData();
        cached.id = 1;
        cached.logoUrl = logoUrl;
        AccountStoreTest.onDbThread(() -> {
            SdkDbManager.getInstance().gsdkDb().cloudLocalDataSource().saveCloudData(cached);
            return null;
        });
    }

    // Loads the configuration as the SDK does and waits for the load to end in success or error
    static Resource<RequestCloudData> loadCloud() throws InterruptedException {
        // A new holder over the current database's cloud source is built on each call, so each
        // call observes only its own load.
        CloudLiveDataHolder holder = new CloudLiveDataHolder(
                new CloudRepositoryImpl(SdkDbManager.getInstance().gsdkDb().cloudLocalDataSource()));
        // The observer stores each emission here, and the loop below reads the latest one.
        AtomicReference<Resource<RequestCloudData>> last = new AtomicReference<>();
        holder.getCloudLiveData().observeForever(last::set);
        holder.clearCloudData();
        // Polls at most 200 times with a 25 ms sleep, about 5 s, and stops at the first value that
        // is not LOADING; if none arrives in time, it returns whatever was seen last, which may be
        // null or LOADING.
        for (int i = 0; i < 200 && (last.get() == null || last.get().status == Resource.Status.LOADING); i++) {
            Thread.sleep(25);
            // Runs the tasks queued on the main looper so that main-thread deliveries to the
            // observer take place.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last.get();
    }

    /**
     * Joins every message logged under the TeaAgent tag, one per line, so assertions can search
     * event names and parameter JSON.
     */
    private static String teaLog() {
        StringBuilder log = new StringBuilder();
        ShadowLog.getLogsForTag("TeaAgent").forEach(item -> log.append(item.msg).append('\n'));
        return log.toString();
    }

    @Test
    public void serverConfigurationIsSavedAndEmitted() throws Exception {
        TeaAgent.setServerDeviceId("device-1");
        server.answerCloud(200, "{\"code\":0,\"message\":\"success\",\"data\":{\"logo_url\":\"https://logo\","
                + "\"login_list\":[1,3,5],\"to_resolve_domains\":[\"a.example\",\"b.example\"]}}");

        Resource<RequestCloudData> resource = loadCloud();

        assertEquals(Resource.Status.SUCCESS, resource.status);
        // The answer has no id, yet the emitted row has id 1, the same id cacheRow uses.
        assertEquals(1, resource.data.id);
        assertEquals("https://logo", resource.data.logoUrl);
        assertEquals(Arrays.asList(1, 3, 5), resource.data.loginList);
        assertEquals(Arrays.asList("a.example", "b.example"), resource.data.to_resolve_domains);
        // Exactly one request reached the cloud path, carrying only the channel from the config.
        assertEquals(Arrays.asList("channel_id=channel-op"), server.cloudQueries);
        String log = teaLog();
        // A login_initialization event is expected with error_code "0", taken from the answer's
        // code 0, and with the login id.
        assertTrue(log, log.contains("login_initialization"));
        assertTrue(log, log.contains("\"error_code\":\"0\""));
        assertTrue(log, log.contains(GameSdkConfig.getLoginId()));
    }

    @Test
    public void failedAnswerGivesErrorWithCachedRow() throws Exception {
        cacheRow("cached-logo");
        TeaAgent.setServerDeviceId("device-1");
        server.answerCloud(500, "{\"code\":1001,\"message\":\"bad channel\"}");

        Resource<RequestCloudData> resource = loadCloud();

        // A 500 answer ends in ERROR but still carries the row cached before the load.
        assertEquals(Resource.Status.ERROR, resource.status);
        assertEquals("cached-logo", resource.data.logoUrl);
        String log = teaLog();
        // The code 1001 and the message from the failed body both reach the logged event.
        assertTrue(log, log.contains("\"error_code\":\"1001\""));
        assertTrue(log, log.contains("bad channel"));
    }

    @Test
    public void withoutDeviceIdTheCachedRowIsServed() throws Exception {
        cacheRow("cached-logo");
        // An empty device id is the case under test here, unlike the "device-1" set in the other
        // tests.
        TeaAgent.setServerDeviceId("");

        Resource<RequestCloudData> resource = loadCloud();

        assertEquals(Resource.Status.SUCCESS, resource.status);
        assertEquals("cached-logo", resource.data.logoUrl);
        // No request reached the server, yet the load succeeds with the cached row.
        assertTrue(server.cloudQueries.isEmpty());
    }
}
