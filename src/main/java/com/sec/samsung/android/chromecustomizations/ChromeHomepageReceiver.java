/*
 * Receives the CSC home-URL broadcast and saves the URL from its "homeurl" extra as the browser
 * homepage. It does this only when no fixed CSC homepage is set and automatic SIM home URLs are
 * enabled. Before saving, it turns the URL into an absolute http(s) or file form and writes it to
 * the shared preferences that the customization provider reads.
 */
package com.sec.samsung.android.chromecustomizations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sec.android.app.CscFeature;

public class ChromeHomepageReceiver extends BroadcastReceiver {

  public static final String CSC_UPDATE_HOMEPAGE_URL = "com.samsung.intent.action.CSC_UPDATE_HOMEURL";

  @Override
  public void onReceive(Context context, Intent intent) {

    Log.w("ChromeHomepageReceiver", "onReceive runs.." + intent.getAction());

    String intentAction = intent.getAction();

    if (CSC_UPDATE_HOMEPAGE_URL.equals(intentAction)) {
      String cscHome = CscFeature.getInstance()
          .getString("CscFeature_Web_SetHomepageURL");

      // A non-empty CSC homepage wins, so the broadcast is ignored. The auto-SIM flag counts as
      // true when it is unset.
      if ((cscHome == null || cscHome.isEmpty()) &&
          CscFeature.getInstance().getEnableStatus("CscFeature_Web_EnableAutoSimHomeUrlInProfile", true)) {

        String rcvdUrl = intent.getStringExtra("homeurl");
        Log.w("ChromeHomepageReceiver", " ** onReceive : URL  is received..");

        if (rcvdUrl.startsWith("http://") || rcvdUrl.startsWith("https://")) {
          Log.w("ChromeHomepageReceiver",
              " ** onReceive : URL  is set to homepage..");
        } else if (rcvdUrl.startsWith("http:")
            || rcvdUrl.startsWith("https:")) {
          if (rcvdUrl.startsWith("http:/")
              || rcvdUrl.startsWith("https:/")) {
            rcvdUrl = rcvdUrl.replaceFirst("/", "//");
          } else {
            rcvdUrl = rcvdUrl.replaceFirst(":", "://");
          }
        } else {
          if (!rcvdUrl.startsWith("file://")) {
            rcvdUrl = "http://" + rcvdUrl;
          }
        }

        Log.w("ChromeHomepageReceiver",
            " ** onReceive : URL  is set to homepage..");

        SharedPreferences prefs = context.getSharedPreferences(
            "ChromeCustomizationProviderPref",
            Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("ChromeHomepage",
            rcvdUrl);
        // commit() writes synchronously, so a later provider query sees the new homepage.
        ed.commit();
      }
    }
  }
}
