package com.sytalor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: the service-center server on the base URL's port, answering each path
 * with what the test put in answers, and helpers to follow the app from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, MockResponse> answers = new HashMap<>();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath().split("\\?")[0]);
                return answer != null ? answer : new MockResponse().setResponseCode(404).setBody("no answer");
            }
        });
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        server.start(okhttp3.HttpUrl.get(url).port());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected void answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next request the server received on the path, the ones before it passed over. */
    protected RecordedRequest received(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest();
        } while (!request.getPath().split("\\?")[0].equals(path));
        return request;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity from) {
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen that the given activity opened, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = next(from);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
