package com.quavivik.ralnotor.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's database keeps the columns that its pages read when an older install upgrades. */
@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    @Test
    public void aVersion21DatabaseKeepsTheLinkOfMyOpenClassesAfterTheUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("hj_ralnotor.db"), null);
        old.execSQL("CREATE TABLE ct_my_open_class (ID INTEGER PRIMARY KEY, Title VARCHAR(200), linkurl varchar(512))");
        old.execSQL("CREATE TABLE ct_group (gid INTEGER PRIMARY KEY NOT NULL, gname VARCHAR(60))");
        old.setVersion(21);
        old.close();

        SQLiteDatabase db = DBOpenHelper.getInstance(context).getWritableDatabase();
        db.execSQL("INSERT INTO ct_my_open_class (ID, linkurl) VALUES (1, 'https://class.example/1')");
        Cursor cursor = db.rawQuery("SELECT linkurl FROM ct_my_open_class", null);
        cursor.moveToFirst();
        assertEquals("https://class.example/1", cursor.getString(0));
        cursor.close();
    }
}
