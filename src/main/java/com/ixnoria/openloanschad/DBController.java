/*
 * Wraps a local SQLite database with five tables: lenders, borrowers, messages, areas and credit.
 * SQLiteOpenHelper creates these tables on first open, and when the version number rises it drops
 * and recreates all of them. Insert methods copy named entries from a string map into
 * ContentValues. The getAll methods read every row back into maps keyed by column name, relying on
 * the column order fixed in onCreate. The read methods return a live cursor already positioned on
 * a row when one exists, and they leave the database open for the caller. Credit is tracked
 * through a row with id 1 that insertFirstCredit creates and increaseCredit rewrites.
 */
package com.ixnoria.openloanschad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DBController  extends SQLiteOpenHelper {
    public DBController(Context applicationcontext) {
        // The database file is ren.db, with the default cursor factory and schema version 1;
        // raising this number is what triggers onUpgrade on devices that already have the file.
        super(applicationcontext, "ren.db", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        String query;
        // Columns are read back by position, so the getAll methods depend on this order: name 0,
        // email 1, telephone 2, status 3.
        query = "CREATE TABLE lenders( name TEXT, email TEXT, telephone TEXT, status TEXT)";
        String queryb = "CREATE TABLE borrowers( date TEXT, content TEXT, publisher TEXT, email TEXT)";
        String querymessage = "CREATE TABLE messages( fromname TEXT, toname TEXT, date TEXT, message TEXT, tox TEXT, fromx TEXT)";
        String areaquery = "CREATE TABLE areas(  area TEXT, county TEXT, country TEXT)";
        // DATETIME gives the date column numeric affinity in SQLite, so text such as dd-MM-yyyy
        // stays text while "0" is stored as the integer 0, which affects how readCredit orders
        // rows.
        String creditquery = "CREATE TABLE credit(  id INT, date DATETIME, amount INT)";
        database.execSQL(query);
        database.execSQL(queryb);
        database.execSQL(querymessage);
        database.execSQL(areaquery);
        database.execSQL(creditquery);
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int version_old,
                          int current_version) {
        String query;
        // Every table is dropped whatever the old and new version numbers are, so an upgrade
        // discards all stored rows before onCreate rebuilds the empty schema.
        query = "DROP TABLE IF EXISTS lenders";
        String queryb = "DROP TABLE IF EXISTS borrowers";
        String querymessage = "DROP TABLE IF EXISTS messages";
        String areaquery = "DROP TABLE IF EXISTS areas";
        String creditquery = "DROP TABLE IF EXISTS credit";
        database.execSQL(query);
        database.execSQL(queryb);
        database.execSQL(querymessage);
        database.execSQL(areaquery);
        database.execSQL(creditquery);
        onCreate(database);
    }
    public ArrayList<HashMap<String, String>> getAllLenders() {
        ArrayList<HashMap<String, String>> lendersList;
        lendersList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM lenders";
        // getWritableDatabase returns the helper's cached connection; closing it at the end means
        // the next call opens the file again.
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", cursor.getString(0));
                map.put("email", cursor.getString(1));
                map.put("telephone", cursor.getString(2));
                map.put("status", cursor.getString(3));
                lendersList.add(map);
            } while (cursor.moveToNext());
        }
        database.close();
        return lendersList;
    }
    public ArrayList<HashMap<String, String>> getAllBorrowers() {
        ArrayList<HashMap<String, String>> borrowersList;
        borrowersList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM borrowers";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                map.put("date", cursor.getString(0));
                map.put("content", cursor.getString(1));
                map.put("publisher", cursor.getString(2));
                map.put("email", cursor.getString(3));
                borrowersList.add(map);
            } while (cursor.moveToNext());
        }
        database.close();
        return borrowersList;
    }
    /**
     * Writes one lenders row; a key missing from the map yields null from get, which is stored as
     * SQL NULL rather than raising an error.
     */
    public void insertUser(HashMap<String, String> queryValues) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", queryValues.get("name"));
        values.put("email", queryValues.get("email"));
        values.put("telephone", queryValues.get("telephone"));
        values.put("status", queryValues.get("status"));
        database.insert("lenders", null, values);
        database.close();
    }
    public void insertBorrower(HashMap<String, String> queryValues) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", queryValues.get("date"));
        values.put("content", queryValues.get("content"));
        values.put("publisher", queryValues.get("publisher"));
        values.put("email", queryValues.get("email"));
        database.insert("borrowers", null, values);
        database.close();
    }
    /**
     * Values are matched to columns by name, so the order here need not follow the table order
     * that getAllMessages reads by index.
     */
    public void insertMessage(HashMap<String, String> queryValues) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", queryValues.get("date"));
        values.put("message", queryValues.get("message"));
        values.put("tox", queryValues.get("tox"));
        values.put("fromx", queryValues.get("fromx"));
        values.put("toname", queryValues.get("toname"));
        values.put("fromname", queryValues.get("fromname"));
        database.insert("messages", null, values);
        database.close();
    }
    public void insertArea(HashMap<String, String> queryValues) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("area", queryValues.get("area"));
        values.put("county", queryValues.get("county"));
        values.put("country", queryValues.get("country"));
        database.insert("areas", null, values);
        database.close();
    }
    /**
     * Seeds the credit row that increaseCredit updates: id 1, today's date formatted as dd-MM-yyyy
     * in the device's default locale and time zone, and an amount of 5.
     */
    public void insertFirstCredit() {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());

        int FirstCredit = 5;
        int FirstID = 1;

        values.put("id" , FirstID);
        values.put("date" , formattedDate);
        values.put("amount" , FirstCredit);
        database.insert("credit", null, values);
        database.close();
    }
    /**
     * Replaces the amount on the id 1 row with the caller's value plus 2, so passing 5 stores 7,
     * and refreshes its date; if no row has id 1 the update changes nothing and no row is added.
     */
    public void increaseCredit(int OldCredit) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());
        int NewCredit = OldCredit + 2;
        int FirstID = 1;

        values.put("id" , FirstID);
        values.put("date" , formattedDate);
        values.put("amount" , NewCredit);
        // The where clause is built by concatenating the constant id, so no bind arguments are
        // passed.
        database.update("credit", values, "id="+FirstID, null);
        database.close();
    }
    /**
     * Runs the same query and mapping as getAllLenders, returning every lenders row whatever its
     * status.
     */
    public ArrayList<HashMap<String, String>> getAlllenders() {
        ArrayList<HashMap<String, String>> lendersList;
        lendersList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM lenders";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", cursor.getString(0));
                map.put("email", cursor.getString(1));
                map.put("telephone", cursor.getString(2));
                map.put("status", cursor.getString(3));
                lendersList.add(map);
            } while (cursor.moveToNext());
        }
        database.close();
        return lendersList;
    }

    /**
     * Maps indices 0 to 5 back to the six message columns in the order onCreate declared them.
     */
    public ArrayList<HashMap<String, String>> getAllMessages() {
        ArrayList<HashMap<String, String>> messagesList;
        messagesList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM messages";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                map.put("fromname", cursor.getString(0));
                map.put("toname", cursor.getString(1));
                map.put("date", cursor.getString(2));
                map.put("message", cursor.getString(3));
                map.put("tox", cursor.getString(4));
                map.put("fromx", cursor.getString(5));
                messagesList.add(map);
            } while (cursor.moveToNext());
        }
        database.close();
        return messagesList;
    }

    /**
     * Returns only lenders whose status equals 'active' exactly; SQLite's default comparison is
     * case sensitive, so 'Active' is excluded. The database stays open because the cursor reads
     * from it, and closing the cursor is left to the caller.
     */
    public Cursor readEntry() {
        Cursor c = null;
        String selectQuery = "SELECT  * FROM lenders WHERE status = 'active'";
        SQLiteDatabase db = this.getWritableDatabase();
        c = db.rawQuery(selectQuery, null);
        // On an empty result moveToFirst returns false and the cursor stays before the first row,
        // so callers should check getCount or the move result before reading.
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    public Cursor readMessage() {
        Cursor c = null;
        // The date column is text, so the order follows character comparison of whatever strings
        // callers stored, not calendar value.
        String selectQuery = "SELECT  * FROM messages ORDER BY date ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        c = db.rawQuery(selectQuery, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    public Cursor readBorrowers() {
        Cursor c = null;
        String selectQuery = "SELECT  * FROM borrowers ORDER BY date ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        c = db.rawQuery(selectQuery, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    public Cursor readCredit() {
        Cursor c = null;
        // Under numeric affinity, integers sort before text, so descending order puts text-dated
        // rows such as the one from insertFirstCredit ahead of the "0" row that insertCredit adds.
        String selectQuery = "SELECT  * FROM credit ORDER BY date DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        c = db.rawQuery(selectQuery, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor readAreas() {
        Cursor d = null;
        String selectQuery = "SELECT  * FROM areas ORDER BY area ASC" ;
        SQLiteDatabase dba = this.getWritableDatabase();
        d = dba.rawQuery(selectQuery, null);
        if (d != null) {
            d.moveToFirst();
        }
        return d;
    }

    /**
     * Picks the borrowers row whose date text sorts highest; with LIMIT 1 the cursor holds at most
     * one row, so moveToLast lands on the same row that moveToFirst would.
     */
    public Cursor readLastEntry() {
        Cursor c = null;
        String selectQuery = "SELECT  * FROM borrowers ORDER BY date DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        c = db.rawQuery(selectQuery, null);
        if (c != null) {
            c.moveToLast();
        }
        return c;
    }


    /**
     * Adds a fixed welcome row dated "0". As text, "0" sorts before any other date text that
     * starts with a digit, so this row leads readBorrowers and trails the descending order used by
     * readLastEntry whenever other rows have such dates.
     */
    public void insertWelcome() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date" , "0");
        values.put("content" , "Welcome to the Open Loans Network.");
        values.put("publisher" , "Researcher");
        values.put("email" , "info@lending-network.example");


        db.insert("borrowers", null, values);
        db.close();
    }
    /**
     * Inserts a credit row with no id, so increaseCredit, which matches id 1, never changes it;
     * the INT column's affinity converts the string "5" to the integer 5.
     */
    public void insertCredit() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date" , "0");
        values.put("amount" , "5");
        db.insert("credit", null, values);
        db.close();
    }


    /**
     * Empties lenders with the same statement as deleteLenders; the connection is left open for
     * later calls.
     */
    public void deleteRecs() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM lenders";

        db.execSQL(query);
    }
    public void deleteMessages() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM messages";

        db.execSQL(query);
    }

    public void deleteBorrowers() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM borrowers";

        db.execSQL(query);
    }

    public void deleteLenders() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM lenders";

        db.execSQL(query);
    }
    /**
     * Runs the same query as readAreas: all areas sorted by area name in ascending order.
     */
    public Cursor readArea() {
        Cursor d = null;
        String selectQuery = "SELECT  * FROM areas ORDER BY area ASC" ;
        SQLiteDatabase dba = this.getWritableDatabase();
        d = dba.rawQuery(selectQuery, null);
        if (d != null) {
            d.moveToFirst();
        }
        return d;
    }

}
