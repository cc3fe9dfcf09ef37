/*
 * Builds the lender list from DBController.readEntry. Each row shows its first three columns as
 * text, followed by a button for messaging that lender. The row's name and email are copied out
 * while the cursor is on that row, so a later tap still opens MyMessages with those extras after
 * the loop has closed the cursor.
 */
package com.ixnoria.openloanschad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists the active lenders of the local store, each with a button that opens MyMessages for
 * that lender.
 */
public class ViewLenders extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        DBController sqlcon = new DBController(this);
        Cursor c = sqlcon.readEntry();
        LinearLayout ll = (LinearLayout) findViewById(R.id.listLayout);
        // getString is called before any move, so the cursor that readEntry returns must already
        // stand on its first row. The moveToNext at the end of each pass keeps the columns and the
        // row in step.
        for (int i = 0; i < c.getCount(); i++) {
            // name, email, telephone
            addColumns(this, ll, c, 3);
            // These are read into finals before moveToNext. The click runs long after the cursor
            // has advanced and been closed, so reading it then would give the wrong row or fail.
            final String mylender = c.getString(0);
            final String mylenderemail = c.getString(1);
            Button btn = new Button(this);
            btn.setText(MyStrings.SendMessageTo + " " + mylender);
            ll.addView(btn);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent objIntent = new Intent(getApplicationContext(), MyMessages.class);
                    objIntent.putExtra("mylenderemail", mylenderemail);
                    objIntent.putExtra("mylender", mylender);
                    startActivityForResult(objIntent, 0);
                }
            });
            c.moveToNext();
        }
        c.close();
    }

    // 将当前行的前几列作为文本放入表中
    static void addColumns(Context context, LinearLayout ll, Cursor c, int cols) {
        // Reads columns 0 to cols-1 of the current row and never moves the cursor; callers advance
        // it themselves. ViewBorrowers passes 4 and this class passes 3.
        for (int j = 0; j < cols; j++) {
            TextView tv = new TextView(context);
            tv.setPadding(5, 10, 5, 10);
            tv.setText(c.getString(j));
            ll.addView(tv);
        }
    }
}
