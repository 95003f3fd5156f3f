/*
 * Holds the app's SQLite database of points of interest in the pois table. The nested helper
 * creates the table and seeds it from a semicolon-separated asset file when the schema is created
 * or upgraded, then records that version in PrefsStore. applyUpdateRecord then applies single
 * insert or delete records whose version is newer than the stored one. It advances the stored
 * version after each applied record.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.map.util.PrefsStore;
import app.text.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBAdapter {

    @SuppressLint("StaticFieldLeak")
    public static DBAdapter instance = null;
    public final Context context;
    public final SQLiteDatabase database;

    public DBAdapter(Context context) {
        this.context = context;
        // Opening the writable database makes SQLiteOpenHelper run onCreate on a fresh install, or
        // onUpgrade when the stored schema version is older than 1717.
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    public static DBAdapter getInstance() {
        // instance must have been assigned before the first call; otherwise this throws rather
        // than returning null.
        if(instance == null) {
            throw new IllegalArgumentException("DBAdapter.initInstance() must be called before DBAdapter.getInstance()");
        }
        return instance;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public final Context context;

        public DatabaseHelper(Context context) {
            super(context, "data", null, 1717);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table is created outside the seeding transaction, so it exists even when the
            // import below is rolled back.
            db.execSQL("create table pois (_id integer primary key autoincrement, name text not null, street text not null, city text not null, postalCode text not null, info text not null, lat double not null, lon double not null);");

            BufferedReader reader = null;
            try {
                db.beginTransaction();
                InputStream is = context.getAssets().open("pois.txt");
                reader = new BufferedReader(new InputStreamReader(is));
                String strLine;
                // One statement is compiled and reused for every line; each bindPoiRow call
                // overwrites the previous row's values, and _id stays unbound (null) so SQLite
                // assigns it.
                SQLiteStatement st = db.compileStatement("INSERT INTO pois VALUES (?,?,?,?,?,?,?,?)");
                while ((strLine = reader.readLine()) != null) {
                    bindPoiRow(strLine, st);
                    st.executeInsert();
                }
                // Only reached when every line was inserted; an IOException or a parsing error
                // skips it, and endTransaction then rolls back all seeded rows.
                db.setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Records the seed's version so applyUpdateRecord only applies update records newer
            // than 1717.
            PrefsStore.setDbVersion(context, 1717);
        }

        /**
         * converts a POI string into a row of the prepared SQLiteStatement
         * @param strLine string line with attributes separated with semicolons
         * @param st prepared statement
         */
        public final void bindPoiRow(String strLine, SQLiteStatement st) {
            // Expects at least seven fields: name;street;city;postalCode;info;lat;lon. Fewer
            // fields throw ArrayIndexOutOfBoundsException, and a non-numeric lat or lon throws
            // NumberFormatException.
            String[] values = strLine.split(";");
            st.bindString(2, values[0]);         // name
            st.bindString(3, values[1]);         // street
            st.bindString(4, values[2]);         // city
            st.bindString(5, values[3]);         // postalCode
            st.bindString(6, values[4]);         // info
            st.bindDouble(7, Double.parseDouble(values[5]));        // lat
            st.bindDouble(8, Double.parseDouble(values[6]));        // lon
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The simplest case is to drop the old table and create a new one.
            db.execSQL("DROP TABLE IF EXISTS poi");
            // Drops the current table and older table names before recreating and reseeding, so
            // rows added by update records are discarded.
            db.execSQL("DROP TABLE IF EXISTS cities");
            db.execSQL("DROP TABLE IF EXISTS pois");
            // Create a new one.
            onCreate(db);
        }

    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean applyUpdateRecord(String record) {
        // A record has nine fields: version;op;name;street;city;postalCode;info;lat;lon, where op
        // is + for insert or - for delete.
        String[] values = record.split(";");
        if(values.length == 9) {
            int dbVersion = Integer.parseInt(values[0]);
            // Records at or below the stored version are skipped and return false. Example: with
            // 1717 stored, 1718;+;... is inserted and 1718 is stored, so a later record also
            // numbered 1718 is skipped.
            if(dbVersion > PrefsStore.getDbVersion(context)) {
                if(values[1].equals("+")) {
                    SQLiteStatement st = database.compileStatement("INSERT INTO pois VALUES (?,?,?,?,?,?,?,?)");
                    //   skip db version and operation
                    st.bindString(2, values[2]);         // name
                    st.bindString(3, values[3]);         // street
                    st.bindString(4, values[4]);         // city
                    st.bindString(5, values[5]);         // postalCode
                    st.bindString(6, values[6]);         // info
                    st.bindDouble(7, Double.parseDouble(values[7]));        // lat
                    st.bindDouble(8, Double.parseDouble(values[8]));        // lon
                    long rowId = st.executeInsert();
                    if (rowId != -1) {
                        // The stored version advances with each applied record, while the caller's
                        // transaction may still roll the row back.
                        PrefsStore.setDbVersion(context, dbVersion);
                        return true;
                    } else
                        throw new IllegalArgumentException(StringUtils.concatAll("DB Update Record: Could not insert record with db version # (", record, ")"));
                } else if(values[1].equals("-")) {
                    // Deletes every row matching all seven values, with exact equality on lat and
                    // lon; zero matches is treated as an error.
                    SQLiteStatement st = database.compileStatement("DELETE FROM pois WHERE name=? AND street=? AND city=? AND postalCode=? AND info=? AND lat=? AND lon=?");
                    //   skip db version and operation
                    st.bindString(1, values[2]);         // name
                    st.bindString(2, values[3]);         // street
                    st.bindString(3, values[4]);         // city
                    st.bindString(4, values[5]);         // postalCode
                    st.bindString(5, values[6]);         // info
                    st.bindDouble(6, Double.parseDouble(values[7]));        // lat
                    st.bindDouble(7, Double.parseDouble(values[8]));        // lon
                    int rowCount = st.executeUpdateDelete();
                    if (rowCount != 0) {
                        PrefsStore.setDbVersion(context, dbVersion);
                        return true;
                    } else
                        throw new IllegalArgumentException(StringUtils.concatAll("DB Update Record: Could not delete record with db version # (", record, ")"));
                } else
                    throw new IllegalArgumentException(StringUtils.concatAll("DB Update Record: only insert (+) and remove (-) are currently supported! (", record, ")"));
            } else
                return false;
        } else
            throw new IllegalArgumentException(StringUtils.concatAll("DB Update Record: invalid number of values (must be exactly 9) (", record, ")"));
    }

}
