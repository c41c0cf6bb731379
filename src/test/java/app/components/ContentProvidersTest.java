package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's content providers, reached through a ContentResolver at their manifest authorities. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String authority, String... path) {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority("feka.game.coins." + authority);
        for (String segment : path) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    @Test
    public void preferenceProviderAnswersTheValueInsertedThroughIt() {
        ContentValues values = new ContentValues();
        values.put("coins_shown", "yes");
        resolver.insert(uri("preferenceprovider2", "prefs"), values);

        try (Cursor cursor = resolver.query(uri("preferenceprovider2", "prefs", "coins_shown", "string"), null, null, null, null)) {
            assertNotNull(cursor);
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("yes", cursor.getString(cursor.getColumnIndex("coins_shown")));
        }
    }

    /** Issue 44: a boolean inserted through the provider is answered as 1 or 0, as one read from its file is. */
    @Test
    public void preferenceProviderAnswersAnInsertedBooleanAsANumber() {
        ContentValues values = new ContentValues();
        values.put("sound_on", true);
        resolver.insert(uri("preferenceprovider2", "prefs"), values);

        try (Cursor cursor = resolver.query(uri("preferenceprovider2", "prefs", "sound_on", "boolean"), null, null, null, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("sound_on")));
        }
    }

    /** The provider's preferences file (its name is a hidden string, blank here) holds what was inserted. */
    @Test
    public void sharedPrefsProviderStoresTheInsertedValue() {
        ContentValues values = new ContentValues();
        values.put("launches", 3);
        resolver.insert(uri("sharedprefsprovider", "prefs"), values);

        assertEquals(3, RuntimeEnvironment.getApplication()
                .getSharedPreferences("", Context.MODE_PRIVATE).getInt("launches", 0));
    }

    /** A key inserted with no value is removed: the provider then answers no row for it. */
    @Test
    public void preferenceProviderForgetsAKeyInsertedWithoutValue() {
        ContentValues values = new ContentValues();
        values.put("splash_shown", "yes");
        resolver.insert(uri("preferenceprovider2", "prefs"), values);
        ContentValues removal = new ContentValues();
        removal.putNull("splash_shown");
        resolver.insert(uri("preferenceprovider2", "prefs"), removal);

        try (Cursor cursor = resolver.query(uri("preferenceprovider2", "prefs", "splash_shown", "string"), null, null, null, null)) {
            assertNotNull(cursor);
            assertEquals(0, cursor.getCount());
        }
    }

    /** The impression, click and cache tables (and their paths) are hidden names; a path it does not serve is refused. */
    @Test
    public void impressionProviderRefusesAPathItDoesNotServe() {
        Uri unknown = uri("impressionprovider", "history");
        ContentValues values = new ContentValues();
        values.put("davinci_id", 7);

        assertTrue("no row is inserted", resolver.insert(unknown, values).toString().endsWith("-1"));
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals(0, resolver.update(unknown, values, null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
    }
}
