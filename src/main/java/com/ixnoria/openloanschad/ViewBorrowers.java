package com.ixnoria.openloanschad;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Lists the borrowers' posts of the local store in date order.
 */
public class ViewBorrowers extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        DBController sqlcon = new DBController(this);
        Cursor c = sqlcon.readBorrowers();
        LinearLayout ll = (LinearLayout) findViewById(R.id.listLayout);
        // Each pass reads the cursor's current row and then moves on, so readBorrowers must return
        // the cursor already standing on its first row.
        for (int i = 0; i < c.getCount(); i++) {
            // date, content, publisher, email
            ViewLenders.addColumns(this, ll, c, 4);
            c.moveToNext();
        }
        c.close();
    }
}
