/*
 * Turns the user-mode broadcast into an insert on the partner browser customization provider,
 * which stores the mode as the disable-incognito value. A mode of 1 means child mode is on and 0
 * means it is off.
 */
package com.sec.samsung.android.chromecustomizations;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class ChromeIncognitoModeReceiver extends BroadcastReceiver {

  public static final String NOF_NOTIFY_USER_MODE = "nof.intent.action.NOTIFY_USER_MODE";

  @Override
  public void onReceive(Context context, Intent intent) {

    Log.w("ChromeIncognitoModeReceiver", "onReceive runs.." + intent.getAction());

    int userMode;

    Uri uri = Uri.parse("content://com.android.partnerbrowsercustomizations/disableincognitomode");

    if (intent.getAction().equals(NOF_NOTIFY_USER_MODE)) {

      // A missing extra yields -1, which reaches the invalid branch and writes nothing.
      userMode = intent.getIntExtra("USER_MODE",
          -1);
      ContentValues value = new ContentValues();
      // The provider reads this value under the key "user_mode".
      value.put("user_mode", userMode);

      Log.w("ChromeIncognitoModeReceiver",
          " ** onReceive : USER MODE value is received.." + userMode);

      // Only 1 and 0 are forwarded; both make the same insert, and the branches differ only in
      // what they log.
      if (userMode == 1) {
        context.getContentResolver().insert(uri, value);
        Log.w("ChromeIncognitoModeReceiver", " ** onReceive : CHILD MODE ON.");
      } else if (userMode == 0) {
        context.getContentResolver().insert(uri, value);
        Log.w("ChromeIncognitoModeReceiver",
            " ** onReceive : CHILD MODE OFF.");
      } else {
        Log.e("ChromeIncognitoModeReceiver",
            " ** onReceive : USER MODE value is INVALID.." + userMode);
      }
    }
  }
}
