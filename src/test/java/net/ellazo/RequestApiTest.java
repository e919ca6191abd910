/*
 * Checks that RequestApi and HeaderRequestApi, created from a Retrofit that the module's
 * IRetrofitService builds on a local server's URL, send the method, path, query, headers and body
 * they are given. The server echoes every request outside the cloud path as "METHOD URI", one
 * lower-cased "name: value" line per header, a blank line, then the body, so the assertions search
 * that echoed text. Each test gets a new server and Retrofit, and tearDown stops the server.
 */
package net.ellazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import core.main.HttpHeader;
import core.main.ResponseBody;
import server.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {
    private SdkServerStandIn server;
    private IRetrofit retrofit;

    @Before
    public void setUp() throws Exception {
        server = new SdkServerStandIn();
        // The Retrofit is bound to this test's server, whose port changes from test to test.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(server.url());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Wraps text as UTF-8 bytes with the application/json mime type.
     */
    private static TypedByteArray json(String text) {
        return new TypedByteArray("application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void postSendsTheBody() throws Exception {
        ResponseBody answer = retrofit.create(RequestApi.class).post(server.url() + "echo", json("{\"a\":1}")).execute();

        assertEquals(200, answer.status);
        // The full URL given to post decides the path, so the server saw /echo.
        assertTrue(answer.body, answer.body.startsWith("POST /echo\n"));
        // The body's mime type arrived as a content-type header, lower-cased by the echo.
        assertTrue(answer.body, answer.body.contains("content-type: application/json\n"));
        // The body follows the blank line that ends the headers, so the echo ends with it exactly.
        assertTrue(answer.body, answer.body.endsWith("\n{\"a\":1}"));
    }

    @Test
    public void headerRequestsSendEachHeader() throws Exception {
        HeaderRequestApi api = retrofit.create(HeaderRequestApi.class);
        List<HttpHeader> headers = Arrays.asList(new HttpHeader("X-Game", "g1"), new HttpHeader("X-Trace", "t1"));

        ResponseBody posted = api.postWithHeaders(server.url() + "report", headers, json("[2]")).execute();
        assertTrue(posted.body, posted.body.startsWith("POST /report\n"));
        // Each header in the list is sent, and its name comes back lower-cased, X-Game as x-game.
        assertTrue(posted.body, posted.body.contains("x-game: g1\n") && posted.body.contains("x-trace: t1\n"));
        assertTrue(posted.body, posted.body.endsWith("\n[2]"));

        // The echoed request URI keeps its query, so the text starts "GET /profile?id=3"; this
        // call sends no body.
        ResponseBody got = api.getWithHeaders(server.url() + "profile?id=3", headers).execute();
        assertEquals(200, got.status);
        assertTrue(got.body, got.body.startsWith("GET /profile?id=3\n"));
        assertTrue(got.body, got.body.contains("x-game: g1\n") && got.body.contains("x-trace: t1\n"));
    }
}
