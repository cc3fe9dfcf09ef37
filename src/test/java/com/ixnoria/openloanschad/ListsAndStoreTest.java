/*
 * Checks the two list screens and DBController against rows inserted straight into the local
 * store: which lenders and borrower posts appear, in what order, how the credit row starts and
 * grows, and that each read returns every column under its own key. Each test inserts its rows
 * first and only then builds the activity, because the lists are filled once in onCreate.
 */
package com.ixnoria.openloanschad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class ListsAndStoreTest extends AppTestSupport {
    DBController store = new DBController(context());

    /**
     * Arguments alternate key and value. An odd count fails: row("a", "1", "b") reads index 3 and
     * throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, String> row(String... keysAndValues) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /**
     * Appends a '|' after each child's text, so children showing a and b give "a|b|". The cast
     * works for the buttons too, because Button extends TextView.
     */
    private static String texts(Activity activity) {
        LinearLayout list = activity.findViewById(R.id.listLayout);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i)).getText()).append('|');
        }
        return shown.toString();
    }

    @Test
    public void lendersShowsActiveLendersWithMessageButtons() {
        store.insertUser(row("name", "Moussa", "email", "moussa@example.org", "telephone", "661", "status", "active"));
        store.insertUser(row("name", "Fatime", "email", "fatime@example.org", "telephone", "662", "status", "inactive"));
        store.insertUser(row("name", "Hawa", "email", "hawa@example.org", "telephone", "663", "status", "active"));
        Activity lenders = Robolectric.buildActivity(ViewLenders.class).setup().get();

        // Fatime is inactive, so only the two active lenders show, each as three columns and a
        // button: eight children in all.
        String button = MyStrings.SendMessageTo + " ";
        assertEquals("Moussa|moussa@example.org|661|" + button + "Moussa|Hawa|hawa@example.org|663|" + button + "Hawa|",
                texts(lenders));
        ((LinearLayout) lenders.findViewById(R.id.listLayout)).getChildAt(7).performClick();
        // Child 7 is Hawa's button. Indices 0 to 3 are Moussa's three columns and button, and 4 to
        // 6 are Hawa's columns, so the started intent must carry Hawa's extras.
        Intent opened = shadowOf(lenders).getNextStartedActivity();
        assertEquals(MyMessages.class.getName(), opened.getComponent().getClassName());
        assertEquals("Hawa", opened.getStringExtra("mylender"));
        assertEquals("hawa@example.org", opened.getStringExtra("mylenderemail"));
    }

    @Test
    public void borrowersShowsPostsInDateOrder() {
        store.insertBorrower(row("date", "2024-03-02", "content", "Prêt de 50000", "publisher", "Ali", "email", "ali@example.org"));
        store.insertBorrower(row("date", "2024-01-15", "content", "Prêt de 20000", "publisher", "Zara", "email", "zara@example.org"));
        Activity borrowers = Robolectric.buildActivity(ViewBorrowers.class).setup().get();

        // The posts were inserted out of date order, so the January post coming first shows that
        // readBorrowers sorts by date. ISO dates sort the same as text.
        assertEquals("2024-01-15|Prêt de 20000|Zara|zara@example.org|2024-03-02|Prêt de 50000|Ali|ali@example.org|",
                texts(borrowers));
    }

    @Test
    public void creditStartsAtFiveAndRisesByTwo() {
        // Raising credit before any row exists must leave the table empty, so increaseCredit
        // updates the row and never inserts one.
        store.increaseCredit(5);
        assertEquals(0, store.readCredit().getCount());
        store.insertFirstCredit();
        assertEquals(5, store.readCredit().getInt(2));
        // After one raise there is still one row, with id 1 in column 0 and credit 7 in column 2.
        // That is the stored 5 plus two, not 5 plus the argument.
        store.increaseCredit(5);
        Cursor credit = store.readCredit();
        assertEquals(1, credit.getCount());
        assertEquals(1, credit.getInt(0));
        assertEquals(7, credit.getInt(2));

        // An upgrade from version 1 to 2 must leave the credit table empty.
        store.onUpgrade(store.getWritableDatabase(), 1, 2);
        assertEquals(0, store.readCredit().getCount());
    }

    @Test
    public void readsReturnEachColumnUnderItsOwnKey() {
        store.insertArea(row("area", "Moundou", "county", "Logone", "country", "Tchad"));
        store.insertArea(row("area", "Abeche", "county", "Ouaddai", "country", "Tchad"));
        // Abeche was inserted second but comes back first, so readAreas does not return rows in
        // insertion order.
        assertEquals("Abeche", store.readAreas().getString(0));

        store.insertWelcome();
        Map<String, String> welcome = store.getAllBorrowers().get(0);
        assertEquals("Researcher", welcome.get("publisher"));
        assertEquals("info@lending-network.example", welcome.get("email"));
        assertEquals("0", store.readLastEntry().getString(0));
        // getAllLenders and getAlllenders are two separate DBController methods, called as named.
        // The first is checked only before any lender is inserted.
        assertTrue(store.getAllLenders().isEmpty());
        HashMap<String, String> lender = row("name", "Moussa", "email", "moussa@example.org", "telephone", "661", "status", "active");
        store.insertUser(lender);
        // Map equality requires all four columns back under their own keys, with no extra key.
        assertEquals(lender, store.getAlllenders().get(0));

        store.insertMessage(row("fromname", "Moussa", "toname", "Amina", "date", "2024-01-01",
                "message", "Bonjour", "tox", EMAIL, "fromx", "moussa@example.org"));
        HashMap<String, String> message = store.getAllMessages().get(0);
        // The message map must equal what was inserted, so all six columns round-trip under their
        // own names.
        assertEquals(row("fromname", "Moussa", "toname", "Amina", "date", "2024-01-01",
                "message", "Bonjour", "tox", EMAIL, "fromx", "moussa@example.org"), message);
    }
}
