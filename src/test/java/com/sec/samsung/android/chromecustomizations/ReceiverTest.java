/*
 * Sends the operator broadcasts to the application and checks their effect by reading the provider
 * through ProviderTest.read. send idles the main looper so the receiver has run before the value
 * is read. The homepage broadcast has its URL scheme mended and is skipped when the operator sets
 * a homepage or the SIM-homepage profile feature is off; the user-mode broadcast sets the
 * incognito value.
 */
package com.sec.samsung.android.chromecustomizations;

import static com.sec.samsung.android.chromecustomizations.ProviderTest.HOMEPAGE;
import static com.sec.samsung.android.chromecustomizations.ProviderTest.INCOGNITO;
import static com.sec.samsung.android.chromecustomizations.ProviderTest.read;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

  private static void send(Intent intent) {
    RuntimeEnvironment.getApplication().sendBroadcast(intent);
    // Broadcasts are queued on the main looper; without idling, the read would see the old value.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String homepageAfter(String url) {
    send(new Intent("com.samsung.intent.action.CSC_UPDATE_HOMEURL").putExtra("homeurl", url));
    return read(HOMEPAGE);
  }

  private static String incognitoAfter(int userMode) {
    send(new Intent("nof.intent.action.NOTIFY_USER_MODE").putExtra("USER_MODE", userMode));
    return read(INCOGNITO);
  }

  @After
  public void clearFeatures() {
    System.clearProperty("CscFeature_Web_SetHomepageURL");
    // The first test never sets the profile feature, so leaving it unset means the SIM homepage is
    // applied.
    System.clearProperty("CscFeature_Web_EnableAutoSimHomeUrlInProfile");
  }

  @Test
  public void simHomepageIsStoredWithItsSchemeMended() {
    assertEquals("http://example.com", homepageAfter("example.com"));
    assertEquals("http://example.com", homepageAfter("http:/example.com"));
    assertEquals("http://example.com", homepageAfter("http:example.com"));
    assertEquals("https://example.com/a", homepageAfter("https://example.com/a"));
    assertEquals("file:///sdcard/home.html", homepageAfter("file:///sdcard/home.html"));
  }

  @Test
  public void simHomepageIsIgnoredWhenOperatorSetsOneOrProfileIsOff() {
    // Captured rather than hard-coded because the stored homepage can carry over from earlier
    // broadcasts or tests.
    String before = read(HOMEPAGE);
    System.setProperty("CscFeature_Web_SetHomepageURL", "http://operator.example/");
    assertEquals(before, homepageAfter("sim.example"));

    System.clearProperty("CscFeature_Web_SetHomepageURL");
    System.setProperty("CscFeature_Web_EnableAutoSimHomeUrlInProfile", "false");
    assertEquals(before, homepageAfter("sim.example"));
  }

  @Test
  public void userModeSetsIncognitoAndInvalidModeChangesNothing() {
    assertEquals("1", incognitoAfter(1));
    // 7 is not an accepted mode, so the previous 1 stays; the steps depend on running in this
    // order.
    assertEquals("1", incognitoAfter(7));
    assertEquals("0", incognitoAfter(0));
  }
}
