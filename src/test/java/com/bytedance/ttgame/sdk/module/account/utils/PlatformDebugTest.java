/*
 * Checks PlatformDebug's output under Robolectric: a Timber tree records each log as "tag:
 * message", and ShadowToast shows the toasts. onSuccess toasts and logs a Bundle as key=value
 * pairs, each ended by a comma. onError prefixes its toast with "error". t shows nothing for empty
 * text or a null Context.
 */
package com.bytedance.ttgame.sdk.module.account.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class PlatformDebugTest {
    private final List<String> logged = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs first because it also sets up PlatformDebug with the application Context.
        SdkCoreData.getInstance().init(RuntimeEnvironment.getApplication(), new GameSdkConfig("op"));
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(tag + ": " + message);
            }
        });
    }

    @After
    public void tearDown() {
        // Stops one test's tree from recording into the next test's list.
        Timber.uprootAll();
    }

    @Test
    public void resultsAreToastedAndLogged() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "u1");
        PlatformDebug.onSuccess(bundle);
        // The Bundle {user=u1} becomes "user=u1," with a trailing comma.
        assertEquals("user=u1,", ShadowToast.getTextOfLatestToast());
        assertTrue(logged.contains("AuthorizeFramework: user=u1,"));

        PlatformDebug.onError("timeout");
        assertEquals("error timeout", ShadowToast.getTextOfLatestToast());
        assertTrue(logged.contains("AuthorizeFramework: timeout"));

        PlatformDebug.d("hello");
        assertTrue(logged.contains("account-platform: hello"));
    }

    @Test
    public void emptyTextShowsNoToast() {
        PlatformDebug.t(RuntimeEnvironment.getApplication(), "");
        PlatformDebug.t(null, "text");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
