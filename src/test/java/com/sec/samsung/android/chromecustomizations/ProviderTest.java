/*
 * Drives the content provider through the application's ContentResolver under Robolectric and
 * shares its URIs and the read helper with the other tests. read checks the one-row, one-column
 * result shape before returning the value. CscFeature reads each feature from the system property
 * of the same name, so tests set properties to choose the operator's configuration and
 * clearFeatures removes them. The tests cover the homepage fallback order, storing an inserted
 * incognito mode, the MIME types, and the refusals for unknown URIs, update and delete.
 */
package com.sec.samsung.android.chromecustomizations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

  static final String AUTHORITY = "com.android.partnerbrowsercustomizations";
  static final Uri HOMEPAGE = Uri.parse("content://" + AUTHORITY + "/homepage");
  static final Uri INCOGNITO = Uri.parse("content://" + AUTHORITY + "/disableincognitomode");
  static final Uri BOOKMARKS = Uri.parse("content://" + AUTHORITY + "/disablebookmarksediting");
  static final Uri UNKNOWN = Uri.parse("content://" + AUTHORITY + "/other");

  /**
   * The homepage test reads before any setupContentProvider call, so queries through this resolver
   * reach the provider without explicit setup.
   */
  static ContentResolver resolver() {
    return RuntimeEnvironment.getApplication().getContentResolver();
  }

  /** The value of a query's single row, whose one column is named as the URI's last segment. */
  static String read(Uri uri) {
    // try-with-resources closes the cursor; this helper is only used on URIs the provider answers,
    // because an unknown URI yields a null cursor.
    try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
      assertEquals(1, cursor.getCount());
      // The column is named after the last path segment, e.g. "homepage" for HOMEPAGE.
      assertEquals(uri.getLastPathSegment(), cursor.getColumnName(0));
      cursor.moveToFirst();
      return cursor.getString(0);
    }
  }

  /**
   * System properties are JVM-wide, so any left set would change the provider's answers in later
   * tests.
   */
  @After
  public void clearFeatures() {
    System.clearProperty("CscFeature_Web_SetHomepageURL");
    System.clearProperty("CscFeature_Web_SetHomepageURLChrome");
  }

  @Test
  public void homepageFallsBackFromChromeFeatureToFeatureToNewTab() {
    // The provider keeps the feature's homepage in a static field that outlives one test, so the default comes first.
    assertEquals("chrome://newtab/#most_visited", read(HOMEPAGE));

    System.setProperty("CscFeature_Web_SetHomepageURL", "http://csc.example/");
    // Creating the provider anew makes it read the features again, which the stored homepage needs
    // before it changes.
    Robolectric.setupContentProvider(chromecustomizationprovider.class, AUTHORITY);
    assertEquals("http://csc.example/", read(HOMEPAGE));

    // With both features set the Chrome-specific one wins, so the order is Chrome feature, then
    // general feature, then the new-tab page.
    System.setProperty("CscFeature_Web_SetHomepageURLChrome", "http://chrome.example/");
    Robolectric.setupContentProvider(chromecustomizationprovider.class, AUTHORITY);
    assertEquals("http://chrome.example/", read(HOMEPAGE));
  }

  @Test
  public void incognitoDefaultsToZeroAndStoresInsertedMode() {
    assertEquals("0", read(INCOGNITO));
    ContentValues values = new ContentValues();
    values.put("user_mode", 1);
    // A successful insert returns the same URI, and user_mode 1 is then read back as "1"; any URI
    // but incognito gets null.
    assertEquals(INCOGNITO, resolver().insert(INCOGNITO, values));
    assertEquals("1", read(INCOGNITO));
    assertNull(resolver().insert(HOMEPAGE, values));
  }

  @Test
  public void typesAndRefusals() {
    assertEquals("vnd.android.cursor.item/partnerhomepage", resolver().getType(HOMEPAGE));
    assertEquals("vnd.android.cursor.item/partnerdisableincognitomode", resolver().getType(INCOGNITO));
    // Unlike the other two, this type has no "partner" prefix.
    assertEquals("vnd.android.cursor.item/disablebookmarksediting", resolver().getType(BOOKMARKS));
    assertNull(resolver().getType(UNKNOWN));
    assertNull(resolver().query(UNKNOWN, null, null, null, null));
    // Only query and insert are served; update and delete throw rather than return a count.
    assertThrows(UnsupportedOperationException.class, () -> resolver().update(INCOGNITO, new ContentValues(), null, null));
    assertThrows(UnsupportedOperationException.class, () -> resolver().delete(INCOGNITO, null, null));
  }
}
