/*
 * Shared base for the catalogue tests: helpers that drive MainActivity as a user would and read
 * back what the screens show. Most helpers end in a waitFor, so the next step starts from a
 * settled screen. The stub backend can be reached directly through stub and addProduct to seed or
 * check data behind the app's back. failingServer takes over the stub's port for a while, and the
 * scan helpers pass a camera or permission request from MainActivity to a ScanActivity run and
 * back.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.vision.CameraSource;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvorix.toptantr.fragments.ProductDetailsFragment;
import com.zalvorix.toptantr.fragments.ProductListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.StubBackend;

/** What the catalogue tests do on the screens: taps, typing, dialogs, scans and direct calls to the stub. */
@Config(qualifiers = "w400dp-h1600dp")
public abstract class CatalogueScreens extends AppTest {
    /**
     * Customer guids passed to launch and to stub calls; MEHMET is also the caller for the admin
     * endpoint.
     */
    static final String AYSE = "c1000000-0000-4000-8000-000000000001";
    static final String MEHMET = "c1000000-0000-4000-8000-000000000002";

    static String productGuid(int id) {
        // Pads the id to twelve digits in the last group, so productGuid(18) gives
        // "10000000-0000-4000-8000-000000000018".
        return String.format("10000000-0000-4000-8000-%012d", id);
    }

    // ------------------------------------------------------------------ helpers

    /** Picks a drawer item as a tap on it does. */
    void drawer(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the menu item's action through the menu itself, so the drawer's selection listener
        // reacts as it does to a tap.
        nav.getMenu().performIdentifierAction(itemId, 0);
        waitFor(() -> true);
    }

    /** Taps the view showing this text, or its nearest clickable parent. */
    void tap(String text) {
        click(waitForText(text));
    }

    void click(View v) {
        // Climbs to the first clickable ancestor, so a tap on a label inside a card reaches the
        // card's own listener.
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        // performClick returns true only when a click listener ran, so a tap that nothing handles
        // fails here.
        assertTrue(v.performClick());
        waitFor(() -> true);
    }

    <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    /** Types into a field and presses the keyboard's search key. */
    void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> true);
    }

    MaterialDialog dialog() {
        // Waits until a dialog is both created and showing. The cast below fails if the latest
        // dialog is not a MaterialDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    String dialogText() {
        return dialog().getContentView().getText().toString();
    }

    /** The product list once its answer is shown. */
    ProductListFragment productList() {
        // The visible layoutProductListAll marks the list's answer as shown, not just the fragment
        // as attached.
        waitFor(() -> current() instanceof ProductListFragment
                && view(R.id.layoutProductListAll).getVisibility() == View.VISIBLE);
        return (ProductListFragment) current();
    }

    String count() {
        // Collapses runs of whitespace, so a count split over lines compares as "3 ürün".
        return ((TextView) view(R.id.txtvProductListFragmentProductCount)).getText().toString().replaceAll("\\s+", " ");
    }

    /** Names of the cards in list order. */
    List<String> cards() {
        // Reads only the children the RecyclerView has laid out, not the whole adapter. The tall
        // screen set on the class leaves room for more cards.
        RecyclerView rv = view(R.id.productListRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtvwDetailsFragProductDecription)).getText().toString());
        return names;
    }

    View card(String name) {
        // A one-slot array lets the waitFor lambda hand back the view it found.
        View[] found = new View[1];
        waitFor(() -> (found[0] = findText(view(R.id.productListRecyclerView), name)) != null);
        View text = found[0];
        // Walks up to the RecyclerView's direct child, which is the whole card rather than its
        // name label.
        while (!(text.getParent() instanceof RecyclerView))
            text = (View) text.getParent();
        return text;
    }

    /** A call to the stub as another screen of the app would make it; the answer's envelope. */
    static JsonObject stub(String method, String path, String guid, String body) {
        // Parses the raw body that call returns for the same method, path, guid and body.
        return JsonParser.parseString(call(method, path, guid, body)).getAsJsonObject();
    }

    /** Adds a product through the admin endpoint (it has no stock until it is priced). */
    static void addProduct(String name, String sku) {
        // The JSON is built by string concatenation, so name and sku must not contain quotes or
        // backslashes. The single combination reuses the product's sku.
        JsonObject r = stub("POST", "Admin/Product", MEHMET, "{\"Name\":\"" + name + "\",\"Sku\":\"" + sku + "\",\"FirmId\":101,"
                + "\"CountryOfOriginId\":201,\"ManufacturerIds\":[1],\"ProductLanguageIds\":[1],"
                + "\"ProductCombinations\":[{\"PredefinedProductAttributeValueId\":1,\"ItemPerPackage\":1,\"Sku\":\"" + sku + "\"}]}");
        // The whole envelope is the failure message, so a rejected add shows the stub's answer.
        assertTrue(r.toString(), r.get("IsSuccess").getAsBoolean());
    }

    /** The activity (or permission request) MainActivity started last. */
    ShadowActivity.IntentForResult lastStarted() {
        // Takes the first entry the shadow hands back, then empties the queue so a later call sees
        // only requests made after this one.
        ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        return last;
    }

    /** Answers the permission request MainActivity made last, as the system's permission dialog does. */
    void answerPermission(String permission, boolean grant) {
        ShadowActivity.IntentForResult request = lastStarted();
        // Fails unless the last start was a runtime permission request rather than an activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        if (grant)
            shadowOf(activity.getApplication()).grantPermissions(permission);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Calls Activity's non-public dispatchRequestPermissionsResult with the request's own
        // code, so the answer takes the same path into MainActivity or its fragment as the
        // system's answer does.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        waitFor(() -> true);
    }

    /** Runs ScanActivity with the camera seeing this code and hands its result back to MainActivity. */
    void scan(String code) {
        ShadowActivity.IntentForResult request = lastStarted();
        assertEquals(587, request.requestCode);
        Intent started = request.intent;
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
        // Hands the code to CameraSource before ScanActivity is built, so the camera the scanner
        // creates reports it.
        CameraSource.supplyCode(code);
        // Built with MainActivity's own intent, so ScanActivity sees the extras it was started
        // with.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, started).setup();
        ScanActivity scanner = controller.get();
        SurfaceView surface = scanner.findViewById(R.id.surfaceViewScan);
        // Robolectric's fake surface holder does not create a surface by itself, so each
        // registered callback is told the surface exists, which lets the scanner start its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(surface.getHolder());
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The result is delivered against the same intent MainActivity started, so it is matched
        // to the right request code.
        shadowOf(activity).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Destroying the controller lets the scanner release what it set up before the next scan
        // builds a new one.
        controller.destroy();
        waitFor(() -> true);
    }

    /** Finds a product with the toolbar search and opens its card; waits for its detail. */
    ProductDetailsFragment openProduct(String name) {
        search(activity.findViewById(R.id.etxtToolbarSearch), name);
        productList();
        click(card(name));
        return detail(name);
    }

    ProductDetailsFragment detail(String name) {
        waitFor(() -> current() instanceof ProductDetailsFragment && current().getView() != null
                && name.equals(((TextView) view(R.id.txtvwDetailsFragProductDescription)).getText().toString())
                && view(R.id.scrvProductDetailsFragmentMain).getVisibility() == View.VISIBLE);
        return (ProductDetailsFragment) current();
    }

    /** Stops the stub and answers every request on its port with this HTTP status; closing starts a stub again. */
    static AutoCloseable failingServer(int status) throws IOException {
        // The app keeps using backend.baseUrl, so the failing server must take the stub's own
        // port.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        ServerSocket server = new ServerSocket();
        // Reuse-address lets the bind succeed while the stub's just-closed socket lingers on that
        // port.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    // Each connection gets a single read of up to 8192 bytes, enough for a request
                    // head. The timeout keeps a silent client from holding the loop for more than
                    // 500 ms.
                    s.setSoTimeout(500);
                    s.getInputStream().read(new byte[8192]);
                    // An empty body with Connection: close, so the client sees the status at once
                    // and opens a new connection for each retry.
                    s.getOutputStream().write(("HTTP/1.1 " + status + " Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                    // closed
                }
            }
        });
        // As a daemon, the thread cannot keep the test JVM alive if the closer never runs.
        t.setDaemon(true);
        t.start();
        return () -> {
            server.close();
            // Closing makes the blocked accept throw, so the thread ends, usually well inside the
            // two-second join.
            t.join(2000);
            for (int tries = 0; ; tries++) {
                try {
                    // Starts the stub on the old port, retrying every 50 ms while start throws
                    // IllegalStateException. Tries 0 to 40 give 41 attempts, about two seconds,
                    // before the exception is rethrown.
                    backend = StubBackend.start(port);
                    return;
                } catch (IllegalStateException busy) {
                    if (tries == 40)
                        throw busy;
                    Thread.sleep(50);
                }
            }
        };
    }
}
