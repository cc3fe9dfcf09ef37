/*
 * Checks the registration screen. Before each test a user is signed in and Login opens with a
 * "sukey" extra, so the tests can see that key carried on to the home screen. Registering with a
 * phone saves the signed-in user's name and email with the phone, shows the success toast and
 * starts MainActivity. A blank phone shows a toast and saves nothing.
 */
package com.ixnoria.openloanschad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestSupport {
    Login login;

    @Before
    public void openRegistration() {
        // The tests never type a name or email, so the saved values in
        // registerSavesDetailsAndOpensHome must come from this signed-in user.
        FirebaseAuth.getInstance().signIn(NAME, EMAIL);
        Intent intent = new Intent(context(), Login.class).putExtra("sukey", "key42");
        login = Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    @Test
    public void launcherOpensRegistration() throws Exception {
        // launch resolves the manifest's launcher intent, so this cast succeeds only if Login is
        // the launcher activity.
        Login launched = (Login) launch();
        assertEquals("", ((EditText) launched.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void registerSavesDetailsAndOpensHome() {
        ((EditText) login.findViewById(R.id.etPhone)).setText("66123456");
        login.findViewById(R.id.btnRegister).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals(NAME, prefs.getString("Name", null));
        assertEquals(EMAIL, prefs.getString("Email", null));
        assertEquals("66123456", prefs.getString("Phone", null));
        assertEquals(MyStrings.RegistrationSuccess, ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("key42", next.getStringExtra("sukey"));
    }

    @Test
    public void blankPhoneSavesNothing() {
        ((EditText) login.findViewById(R.id.etPhone)).setText("   ");
        login.findViewById(R.id.btnRegister).performClick();

        assertEquals(MyStrings.EnterNumber, ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("Phone"));
        // A null intent means no activity was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void showNumberToastsSavedPhone() {
        // register writes 66123456 straight into preferences, bypassing the field, so the toast
        // shows the stored value.
        register();
        login.findViewById(R.id.btnShowNumber).performClick();
        assertEquals("66123456", ShadowToast.getTextOfLatestToast());
    }
}
