package com.zalvorix.toptantr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.koushikdutta.ion.Ion;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

/**
 * Runs the app against the stub backend. WebServiceConnector reads the backend's URL once per
 * Robolectric sandbox, so each test gets a fresh server (fresh state) on the same port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubBackend backend;
    protected Context context;
    protected MainActivity activity;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("toptantr.baseUrl", backend.baseUrl());
        } else {
            backend.stop();
            backend = StubBackend.start(URI.create(backend.baseUrl()).getPort());
        }
        context = RuntimeEnvironment.getApplication();
    }

    /** Lets answers to requests still in flight arrive in this test rather than in the next one. */
    @After
    public void settle() {
        long until = System.currentTimeMillis() + 300;
        if (activity != null)
            waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Launches MainActivity as a guest, or as the stored customer with that guid, and waits for the home screen. */
    protected MainActivity launch(String customerGuid) {
        if (customerGuid != null)
            new PreferenceHelper().GetCustomPreferencesEditor(context).putString("customerGuid", customerGuid).apply();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launchWith(intent);
    }

    protected MainActivity launchWith(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> !(current() instanceof com.zalvorix.toptantr.fragments.SplashFragment));
        return activity;
    }

    /** A direct call to the stub backend as the customer with that guid (state that another screen would have made); the JSON answer. */
    protected static String call(String method, String path, String customerGuid, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "v3/2/1/" + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("customerGuid", customerGuid);
            if (json != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameMainContent);
    }

    /** Runs the main looper (and the clock) until the condition holds, while the backend answers on its threads. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            // AndroidAsync's selector thread can miss the wake-up for a request queued just as it goes to sleep,
            // and then sleeps until its next timeout: an empty task wakes it again.
            Ion.getDefault(context).getServer().post(() -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app has made no new call to the backend for 300 ms and all answers have arrived. */
    protected void quiet() {
        int[] seen = {-1};
        long[] since = {0};
        waitFor(() -> {
            int now = backend.calls().size();
            if (now != seen[0]) {
                seen[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    /** Waits until a visible view in the tree shows this text. */
    protected View waitForText(String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
