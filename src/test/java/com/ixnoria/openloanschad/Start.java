package com.ixnoria.openloanschad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

/**
 * The app's start, not a test of the suite (the README's start command runs it): with the message
 * server stand-in running and a user signed in on the sign-in stand-in, Robolectric opens the
 * manifest's launcher activity and this prints the text that its screen shows.
 */
public class Start extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // Signed in first, because the registration screen takes its user from the signed-in
        // account.
        FirebaseAuth.getInstance().signIn(NAME, EMAIL);
        Activity screen = launch();
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the field's hint instead, so blank inputs still show what they ask
            // for.
            System.out.println("  [" + text.getText() + "] " + (text.getText().length() == 0 ? text.getHint() : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
