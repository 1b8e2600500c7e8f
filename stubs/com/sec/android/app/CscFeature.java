// Stand-in for the device maker's framework class for carrier (CSC) feature settings, which no registry serves.
// Each feature is read from the Java system property of the same name, e.g. -DCscFeature_Web_SetHomepageURL=...
package com.sec.android.app;

public class CscFeature {

  private static final CscFeature INSTANCE = new CscFeature();

  public static CscFeature getInstance() {
    return INSTANCE;
  }

  public String getString(String tag) {
    return System.getProperty(tag, "");
  }

  public boolean getEnableStatus(String tag, boolean defaultValue) {
    String value = System.getProperty(tag);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
