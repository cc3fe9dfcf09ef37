/*
 * Shows the welcome text and wires the bottom navigation so that each tap first puts the item's
 * title into the message view and then opens ViewLenders, ViewBorrowers or MyMessages. The public
 * static fields are plain mutable statics with no locking. They outlive any one activity instance,
 * so AppTestSupport resets all five before each test.
 */
package com.ixnoria.openloanschad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Home screen that registration leads to. Its static fields are shared with MyMessages: the
 * user's saved details, whether a messages screen is in front, and how many interstitials ran.
 */
public class MainActivity extends Activity {
    public static boolean isActivityFound = false;
    public static int ADCOUNTER = 0;
    public static String Myname = "";
    public static String Myemail = "";
    public static String Myphone = "";
    private TextView mTextMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTextMessage = (TextView) findViewById(R.id.message);
        mTextMessage.setText(MyStrings.Welcome);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any id other than home and dashboard falls through to MyMessages, so
                // navigation_notifications opens it, and so would any other item id.
                Class<?> screen = item.getItemId() == R.id.navigation_home ? ViewLenders.class
                        : item.getItemId() == R.id.navigation_dashboard ? ViewBorrowers.class : MyMessages.class;
                // The title is set before the next screen starts, so coming back shows the last
                // tapped title instead of the welcome text.
                mTextMessage.setText(item.getTitle());
                // Request code 0 is the same for all three screens, and this class does not
                // override onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), screen), 0);
                return true;
            }
        });
    }
}
