/*
 * Registration screen that collects a phone number and pairs it with the name and email of the
 * user currently signed in through Firebase Authentication. onCreate loads the register layout and
 * keeps a reference to the phone field. registerme takes a View, as a click handler does, and
 * checks that the field is not blank. It then saves the three values to the default shared
 * preferences and opens MainActivity, forwarding the incoming sukey extra. showNumber reads the
 * saved phone back from the same store.
 */
package com.ixnoria.openloanschad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class Login extends Activity {
    EditText ed1, ed2, ed3;
    Button b1;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    public static final String Phone = "phoneKey";
    public static String Myname = "";
    public static String Myemail = "";
    public static String Myphone = "";
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        ed3 = (EditText) findViewById(R.id.etPhone);
        b1 = (Button) findViewById(R.id.btnRegister);
        // Opens the private MyPrefs file, which is separate from the default preferences that
        // registerme and showNumber use.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }


    public void registerme(View view) {
        mFirebaseAuth = FirebaseAuth.getInstance();
        // getCurrentUser reflects whoever is signed in at the moment the handler runs, so the name
        // and email come from that sign-in rather than from this screen.
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        String nom = mFirebaseUser.getDisplayName();
        String em = mFirebaseUser.getEmail();
        String ph = ed3.getText().toString();


        // Trimming means a field of only spaces counts as empty, though the untrimmed text is what
        // gets saved.
        if(ed3.getText().toString().trim().length()!=0) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Name", nom);
            editor.commit();
            editor.putString("Email", em);
            editor.commit();
            editor.putString("Phone", ph);
            editor.commit();
            Toast.makeText(this, "Enregistrement réussi", Toast.LENGTH_LONG).show();

            // getStringExtra gives null when the launching intent lacks sukey, and that null is
            // passed on unchanged.
            String su = getIntent().getStringExtra("sukey");
            Intent objIntent = new Intent(getApplicationContext(), MainActivity.class);
            objIntent.putExtra("sukey", su);
            startActivityForResult(objIntent, 0);
        } else {
            Toast.makeText(getApplicationContext(), "Entrez votre numéro de téléphone", Toast.LENGTH_LONG).show();
        }

    }

    public void showNumber(View view) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when registerme has not yet stored a phone.
        String phone = shared.getString("Phone", "");
        Toast.makeText(this, phone, Toast.LENGTH_LONG).show();
    }


}
