package com.ixnoria.openloanschad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpResponseHandler;

import messageserver.MessageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test on Robolectric with the message server stand-in listening where the app's URLs
 * point (stubs/hosts maps their host to this machine), and MainActivity's shared fields reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.KeepResponseHandlers.class)
public abstract class AppTestSupport {
    static final String NAME = "Amina";
    static final String EMAIL = "amina@example.org";
    MessageServer server;

    @Before
    public void startServer() throws Exception {
        // These fields are static, so without this reset the values from an earlier test would
        // carry into the next one.
        MainActivity.isActivityFound = false;
        MainActivity.ADCOUNTER = 0;
        MainActivity.Myname = MainActivity.Myemail = MainActivity.Myphone = "";
        KeepResponseHandlers.made.clear();
        KeepResponseHandlers.finished = 0;
        // A fresh server for each test, so stored messages never carry from one test to the next.
        server = new MessageServer(443);
        server.start();
    }

    @After
    public void stopServer() {
        // Requests still in flight are allowed to finish before the server stops, so none fails or
        // answers into the next test.
        awaitRequests();
        server.stop();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves the user's details as registration does. */
    static void register() {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("Name", NAME).putString("Email", EMAIL).putString("Phone", "66123456").commit();
    }

    /** Starts the manifest's launcher activity, as the device's launcher does. */
    static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The activity is read from the manifest, so this follows whichever launcher activity the
        // manifest names.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until every request made so far has answered, for 20 s at most. */
    static void awaitRequests() {
        long end = System.currentTimeMillis() + 20000;
        // Loops while fewer handlers have finished than were made. A request that never reaches
        // onFinish ends in the timeout.
        while (KeepResponseHandlers.finished < KeepResponseHandlers.made.size()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // loopj delivers its callbacks through the main looper, so they run only when the
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * loopj reaches a response handler only through a weak reference; this keeps each one until
     * its request has finished, and counts them.
     */
    @Implements(AsyncHttpResponseHandler.class)
    public static class KeepResponseHandlers {
        static final List<Object> made = new ArrayList<>();
        static int finished;
        @RealObject
        AsyncHttpResponseHandler real;

        @Implementation
        protected void __constructor__() {
            made.add(real);
            Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
        }

        @Implementation
        protected void onFinish() {
            // awaitRequests waits on this count.
            finished++;
        }
    }
}
