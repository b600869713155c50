/*
 * Starts a JDK HttpServer on the host and port of Constant.SERVER_IP_USER_BUILD before each test,
 * so V1TouJiangHttpApi's getSignStatus request lands on it. The server's handler records the path,
 * query and form body, then replies with whatever status and text the test put in httpCode and
 * answer. The request helper sets those two fields and fires the call with a Recorder callback. It
 * then pumps the main looper until onAfter marks the Recorder done, and the test asserts on the
 * parsed SignStatusResponse or on the exception type. The last test reaches the same server
 * through a screen instead of calling the API directly.
 */
package com.v1.toujiang.httpApi;

import android.os.Looper;
import android.widget.EditText;

import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.IGenericsSerializator;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.ForgetPwdStep1Activity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpresponse.SignStatusResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A request made through V1TouJiangHttpApi to a small server at Constant.SERVER_IP_USER_BUILD comes
 * back parsed by the app's GenericsCallback, or reaches onError.
 */
@RunWith(RobolectricTestRunner.class)
public class V1TouJiangHttpApiTest {

    /**
     * A successful envelope with header status 1, markid m7 and body.data carrying sign_status 1
     * and a sign_desc; envelopeIsParsedIntoItsResponseClass reads each of these fields back.
     */
    private static final String SIGNED = "{\"header\":{\"status\":1,\"message\":\"ok\",\"markid\":\"m7\"},"
            + "\"body\":{\"data\":{\"sign_status\":1,\"sign_desc\":\"today done\"}}}";

    private HttpServer server;
    /**
     * Written by the test thread before a request and read by the handler on the server's thread,
     * which is why these are volatile.
     */
    private volatile int httpCode;
    private volatile String answer;
    /**
     * Captured by the handler from the latest request, so a test can assert on exactly what the
     * client sent.
     */
    private volatile String path, query, body;

    @Before
    public void startServer() throws IOException {
        // Stops TestSupport's backend before binding, so this server can take the address named by
        // Constant.SERVER_IP_USER_BUILD.
        TestSupport.stopBackend();
        URI base = URI.create(Constant.SERVER_IP_USER_BUILD);
        // A backlog of 0 makes HttpServer use the system's default queue length.
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        // The root context matches every path, so whichever endpoint the API calls gets this
        // handler's reply.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                path = exchange.getRequestURI().getPath();
                query = exchange.getRequestURI().getQuery();
                // The request body is read in full before replying; for getSignStatus it is the
                // form body, checked below as token=tok-1.
                body = read(exchange.getRequestBody());
                byte[] bytes = answer.getBytes("UTF-8");
                // The length sent is the UTF-8 byte count, not the character count, so a reply
                // with multi-byte characters is framed correctly.
                exchange.sendResponseHeaders(httpCode, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the response stream completes the exchange for the client.
                out.close();
            }
        });
        server.start();
        // The API sends this token in its form body, which is why the body is expected to be
        // token=tok-1.
        LoginInfo.getInstance().setToken("tok-1");
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges, freeing the address before
        // the next test binds it again.
        server.stop(0);
    }

    @Test
    public void envelopeIsParsedIntoItsResponseClass() {
        // Both serializators must turn the same envelope into the same SignStatusResponse, so each
        // assertion runs once per serializator.
        for (IGenericsSerializator serializator : new IGenericsSerializator[]{
                new JsonGenericsSerializator(), new JsonGenericsAlipaySerializator()}) {
            Recorder recorder = request(200, SIGNED, serializator);
            assertNull(recorder.error);
            assertEquals(1, recorder.response.getHeader().getStatus());
            assertEquals("m7", recorder.response.getHeader().getMarkid());
            assertEquals(1, recorder.response.getBody().getData().getSign_status());
            assertEquals("today done", recorder.response.getBody().getData().getSign_desc());
            assertEquals("/sign/getStatus", path);
            // The query must carry the version and plat parameters that the API adds. The query
            // itself is the failure message, so a mismatch shows what was actually sent.
            assertTrue(query, query.contains("version=" + Constant.PRODUCT_VERSION) && query.contains("plat=1001"));
            assertEquals("token=tok-1", body);
        }
    }

    @Test
    public void http500ReachesOnError() {
        // A 500 reply with plain text must go to onError as a NoneTipException, with no response
        // delivered.
        Recorder recorder = request(500, "server down", new JsonGenericsSerializator());
        assertNull(recorder.response);
        assertTrue(String.valueOf(recorder.error), recorder.error instanceof HttpBaseResponseUtils.NoneTipException);
    }

    @Test
    public void failedStatusInHeaderReachesOnError() {
        // HTTP 200 but header status 0: the envelope is parsed, but the failure turns into a
        // TipException carrying the header's message.
        Recorder recorder = request(200, "{\"header\":{\"status\":0,\"message\":\"not logged in\"},\"body\":{}}",
                new JsonGenericsAlipaySerializator());
        assertNull(recorder.response);
        assertTrue(String.valueOf(recorder.error), recorder.error instanceof HttpBaseResponseUtils.TipException);
        assertEquals("not logged in", recorder.error.getMessage());
    }

    @Test
    public void unparsableBodyReachesOnError() {
        // The body is not JSON at all; only the arrival of some error is checked, not its type.
        Recorder recorder = request(200, "<html>not json</html>", new JsonGenericsSerializator());
        assertNull(recorder.response);
        assertNotNull(recorder.error);
    }

    @Test
    public void unparsableAnswerOnAScreenIsToldAsAFailedLoadWhileOnline() throws Exception {
        httpCode = 200;
        answer = "<html>not json</html>";
        ForgetPwdStep1Activity step1 = Robolectric.buildActivity(ForgetPwdStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.et_phone)).setText("13800138000");
        step1.findViewById(R.id.btn_verify).performClick();
        // The request is asynchronous, so the toast text is polled for rather than asserted right
        // after the click.
        TestSupport.waitUntil(() -> step1.getString(R.string.none_tip_exception_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the server's reply and fires getSignStatus with a fresh Recorder. It then loops until
     * onAfter has run or 10 s have passed. Each pass idles the Robolectric main looper so queued
     * callbacks can run, and the 5 ms sleep gives the network thread time between passes.
     */
    private Recorder request(int code, String text, IGenericsSerializator serializator) {
        httpCode = code;
        answer = text;
        Recorder recorder = new Recorder(serializator);
        V1TouJiangHttpApi.getInstance().getSignStatus(recorder);
        // The deadline is 10 000 ms from now; the assert below turns a timeout into a clear
        // failure instead of a null response.
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it; the loop still ends only on
                // done or at the deadline.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no answer within 10 s", recorder.done);
        return recorder;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns 0 or -1, then decodes the bytes as
     * UTF-8; an empty body yields an empty string.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Keeps whichever of response or error the callback delivered; done is set in onAfter, which
     * is the signal the request loop waits on.
     */
    private static class Recorder extends GenericsCallback<SignStatusResponse> {
        SignStatusResponse response;
        Exception error;
        boolean done;

        Recorder(IGenericsSerializator serializator) {
            super(serializator);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
        }

        @Override
        public void onResponse(SignStatusResponse response, int id) {
            this.response = response;
        }

        @Override
        public void onAfter(int id) {
            done = true;
        }
    }
}
