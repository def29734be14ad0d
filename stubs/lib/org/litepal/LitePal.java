// Stand-in for LitePal's LitePal entry class: keeps the context and opens the database named in assets/litepal.xml with Android's SQLite.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public final class LitePal {

    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = "litepal";
        int version = 1;
        try (InputStream in = app.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) name = value;
                if ("version".equals(parser.getName())) version = Integer.parseInt(value);
            }
        } catch (Exception ignored) {
            // no litepal.xml: the defaults stay
        }
        sHelper = new SQLiteOpenHelper(app, name + ".db", null, version) {
            @Override public void onCreate(SQLiteDatabase db) {}
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
    }

    /** The database that LitePal's entities are kept in. */
    public static SQLiteDatabase getDatabase() {
        if (sHelper == null) throw new IllegalStateException("LitePal.initialize was not called");
        return sHelper.getWritableDatabase();
    }
}
