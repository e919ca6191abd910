/*
 * Checks that accounts and channel tokens come out of DbCryptoKt's DAOs in plain form while the
 * rows Room stores hold cipher text. Each test starts the SDK, which loads the key and opens
 * gsdk.db, and then closes the database. Database jobs go through onDbThread so they run on
 * DbExecutor's thread. Comparing the wrapped DAOs with the plain ones from GsdkDatabase shows both
 * forms of the same rows. The last test checks ConnectInfoConverter's text format without any
 * database.
 */
package db.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Before
    public void startSdk() {
        SdkCoreData.getInstance().init(RuntimeEnvironment.getApplication(), new GameSdkConfig("op"));
    }

    @After
    public void closeDb() {
        SdkDbManager.getInstance().gsdkDb().close();
    }

    // Runs a database job on DbExecutor's thread, as the module's callers do, and waits for it
    static <T> T onDbThread(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        DbExecutor.INSTANCE.execute(task);
        // Waits up to ten seconds. get rethrows a failure of the job inside an ExecutionException,
        // so a failing write fails the test.
        return task.get(10, TimeUnit.SECONDS);
    }

    private static UserInfoData account(long userId, String nickname, long loginTime) {
        UserInfoData user = new UserInfoData();
        user.userId = userId;
        user.nickname = nickname;
        // Gives every account a known value, such as 20 for account 2, to check after decryption.
        user.ttUserId = userId * 10;
        user.loginTime = loginTime;
        ConnectInfoData connectInfo = new ConnectInfoData();
        connectInfo.platform = "aweme";
        connectInfo.userId = "aweme-" + userId;
        user.connect_infos = Collections.singletonList(connectInfo);
        return user;
    }

    @Test
    public void accountsAreStoredEncryptedAndReadBackDecryptedNewestFirst() throws Exception {
        assertNotNull("DbExecutor's thread has a Looper", onDbThread(Looper::myLooper));
        onDbThread(() -> {
            DbCryptoKt.getUserInfoDao().insert(account(1, "first", 100));
            DbCryptoKt.getUserInfoDao().insert(account(2, "second", 200));
            return null;
        });

        // Account 2 has loginTime 200 and account 1 has 100, so newest first puts "second" at
        // index 0.
        List<UserInfoData> users = onDbThread(() -> DbCryptoKt.getUserInfoDao().getAll());
        assertEquals(2, users.size());
        assertEquals("second", users.get(0).nickname);
        assertEquals(20, users.get(0).ttUserId);
        assertEquals("aweme-2", users.get(0).connect_infos.get(0).userId);
        assertEquals("first", users.get(1).nickname);
        // Rows read back in plain form have the flag cleared.
        assertFalse(users.get(0).encrypted);

        GsdkDatabase db = SdkDbManager.getInstance().gsdkDb();
        // The plain DAO returns the stored form: the flag is set and the nickname is AesCbcUtils
        // cipher text.
        List<UserInfoData> raw = onDbThread(() -> db.userInfoDao().getAll());
        assertTrue(raw.get(0).encrypted);
        assertEquals("second", AesCbcUtils.decrypt(raw.get(0).nickname));
        // The long field is stored changed too, so the row does not hold 20.
        assertNotEquals(20, raw.get(0).ttUserId);
        String connectInfos = onDbThread(() -> {
            // Raw SQL skips the converter and shows the column's stored text.
            try (Cursor cursor = db.query("select connect_infos from user_info where user_id = 2", null)) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        });
        assertTrue(connectInfos.startsWith("encrypted;"));
        assertFalse(connectInfos.contains("aweme-2"));

        // Called on the test thread; the list arrives through the main Looper.
        LiveData<List<UserInfoData>> live = DbCryptoKt.getUserInfoDao().getAllLive();
        AtomicReference<List<UserInfoData>> observed = new AtomicReference<>();
        live.observeForever(observed::set);
        // Polls up to 100 times, 50 ms apart, which is about five seconds, and idles Robolectric's
        // paused main Looper each time so a posted value is delivered.
        for (int i = 0; i < 100 && observed.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("second", observed.get().get(0).nickname);
        assertEquals("first", observed.get().get(1).nickname);

        // An object with only userId set is enough to remove account 1, and the DAO answers 1.
        UserInfoData first = new UserInfoData();
        first.userId = 1;
        assertEquals(1, (int) onDbThread(() -> DbCryptoKt.getUserInfoDao().delete(first)));
        List<UserInfoData> left = onDbThread(() -> DbCryptoKt.getUserInfoDao().getAll());
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).userId);
    }

    @Test
    public void channelAccountTokenIsStoredEncrypted() throws Exception {
        FusionUserInfoData channelUser = new FusionUserInfoData();
        channelUser.channelUserId = "channel-7";
        channelUser.accessToken = "token-7";
        onDbThread(() -> {
            DbCryptoKt.getFusionUserInfoDao().insert(channelUser);
            return null;
        });

        // The wrapped DAO returns the token in plain form, while the plain DAO returns cipher text
        // that decrypts to the same token.
        FusionUserInfoData read = onDbThread(() -> DbCryptoKt.getFusionUserInfoDao().getAll()).get(0);
        assertEquals("token-7", read.accessToken);
        FusionUserInfoData raw = onDbThread(() -> SdkDbManager.getInstance().gsdkDb().fusionUserInfoDao().getAll()).get(0);
        assertEquals("token-7", AesCbcUtils.decrypt(raw.accessToken));
        assertNotEquals("token-7", raw.accessToken);
        // A fresh IV for each encryption makes two cipher texts of one token differ.
        assertNotEquals("equal tokens are stored differently", raw.accessToken, AesCbcUtils.encrypt("token-7"));
    }

    @Test
    public void connectInfosAreReadInEncryptedAndPlainForm() {
        ConnectInfoData item = new ConnectInfoData();
        item.platform = "toutiao";
        item.userId = "t-1";
        // One item serializes to text with the "encrypted;" marker, and parsing reads it back.
        String stored = ConnectInfoConverter.serializeConnectInfos(Collections.singletonList(item));
        assertTrue(stored.startsWith("encrypted;"));
        assertEquals("t-1", ConnectInfoConverter.parseConnectInfos(stored).get(0).userId);

        // Text without the marker, JSON objects joined by ';', also parses, here into two items.
        List<ConnectInfoData> plain = ConnectInfoConverter.parseConnectInfos(
                "{\"platform\":\"aweme\",\"user_id\":\"a-1\"};{\"platform\":\"toutiao\",\"user_id\":\"t-2\"}");
        assertEquals(2, plain.size());
        assertEquals("t-2", plain.get(1).userId);

        // Empty text parses to an empty list, and an empty list serializes to empty text, with no
        // marker.
        assertTrue(ConnectInfoConverter.parseConnectInfos("").isEmpty());
        assertEquals("", ConnectInfoConverter.serializeConnectInfos(Collections.emptyList()));
    }
}
