/*
 * Starts StubBackend and runs MainActivity on Robolectric from a plain main method, then reports
 * what the home screen shows. main puts the backend's URL and, on x86_64 hosts, the graphics mode
 * into system properties before JUnit starts, then runs only the run method through the
 * Robolectric runner. run advances the main looper until homeShown sees a filled campaign list or
 * 20 seconds pass, lays the window out at 1080x1920, prints the fragment name and each visible
 * text, and tries to draw a PNG. homeShown and printTexts both walk the view tree depth-first.
 */
package com.zalvorix.toptantr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.fragments.CampaignPagerFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.StubBackend;

/**
 * The program's start here: runs the stub backend and MainActivity on Robolectric (the host), lets
 * the splash hand over to the home screen, prints the texts the screen shows and writes a PNG of
 * the window (target/screen.png) where Robolectric can draw one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // The URL comes from the started backend, so the app is pointed at wherever this backend
        // actually listens.
        StubBackend backend = StubBackend.start(0);
        System.setProperty("toptantr.baseUrl", backend.baseUrl());
        // Robolectric draws views only in its native graphics mode, whose library it ships for x86_64 Linux.
        if (System.getProperty("os.arch").matches("amd64|x86_64"))
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        // Request.method selects the single run method; the class's @RunWith makes JUnit run it
        // under Robolectric, which sees the properties set above.
        org.junit.runner.Result result = new JUnitCore().run(Request.method(AppStart.class, "run"));
        // JUnitCore.run with no listener prints nothing itself, so the failure traces are written
        // to stderr here.
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        backend.stop();
        // The exit status is 0 only when the run passed and 1 otherwise. The backend has already
        // been stopped by this point.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, as a launcher would obtain it, rather
        // than from a hand-built intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A wall-clock cap. If home never appears, the loop ends and the report still runs on
        // whatever screen is current.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && !homeShown(activity)) {
            // idleFor moves Robolectric's clock 100 ms ahead and runs the main-looper tasks that
            // fall due. The short real sleep leaves time for work on other threads, such as
            // backend replies, to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        // The EXACTLY specs give the window the same 1080x1920 size as the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getSupportFragmentManager().findFragmentById(R.id.frameMainContent).getClass().getSimpleName() + " ==");
        printTexts(root);
        // Throwable is caught so a host without native drawing only loses the PNG. The texts have
        // already been printed above.
        try {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. If target is missing, the stream
            // fails and the catch below reports it.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(window drawn to target/screen.png)");
        } catch (Throwable e) {
            System.out.println("(no PNG: Robolectric cannot draw here: " + e + ")");
        }
    }

    /**
     * True only when the main content frame holds a CampaignPagerFragment that has a view and
     * whose first RecyclerView has an adapter with at least one item.
     */
    private static boolean homeShown(MainActivity activity) {
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.frameMainContent);
        if (!(current instanceof CampaignPagerFragment) || current.getView() == null)
            return false;
        RecyclerView list = firstRecyclerView(current.getView());
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    /**
     * Pre-order depth-first search: the view itself first, then each child in index order. Returns
     * null when the subtree has no RecyclerView.
     */
    private static RecyclerView firstRecyclerView(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstRecyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Returning on a non-VISIBLE view skips its whole subtree, so texts inside INVISIBLE or GONE
     * parents never print. Buttons are TextViews, so their labels print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
