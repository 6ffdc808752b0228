/*
 * Wraps a SQLiteOpenHelper that creates the quotes table and fills it on first use. The
 * constructor only builds the helper; the table is made the first time a caller asks the helper
 * for a database, which runs OpenHelper.onCreate once for a new database file.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored quotes shown as text templates: table tblLoveQuotes (id, category, quote), filled
 * with a few quotes when the database is created.
 */
public class QuoteDatabaseHelper {

    public static final String DATABASE_NAME = "quotes.db";
    /**
     * onUpgrade is empty, so raising this number would keep the existing table and rows exactly as
     * they are.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE = "tblLoveQuotes";
    /**
     * Each string becomes one row in onCreate; editing this array changes only databases created
     * afterwards, since onCreate runs once per database file.
     */
    public static final String[] QUOTES = {
            "Love is composed of a single soul inhabiting two bodies.",
            "Where there is love there is life.",
            "You are my today and all of my tomorrows.",
            "Every love story is beautiful, but ours is my favourite.",
            "I love you more than yesterday, less than tomorrow.",
            "To love and be loved is to feel the sun from both sides."};

    public static QuoteDatabaseHelper instance;

    public SQLiteOpenHelper openHelper;
    public SQLiteDatabase database;

    public QuoteDatabaseHelper(Context context) {
        // The application context lets the helper outlive any activity that creates this object.
        openHelper = new OpenHelper(context.getApplicationContext());
    }

    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // In a fresh table AUTOINCREMENT ids start at 1 and follow the QUOTES order, so the
            // six seeded quotes get ids 1 to 6.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, quote TEXT)");
            for (String quote : QUOTES) {
                ContentValues values = new ContentValues();
                values.put("category", "love");
                values.put("quote", quote);
                db.insert(TABLE, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
