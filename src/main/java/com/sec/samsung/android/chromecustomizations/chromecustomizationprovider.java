/*
 * Serves the browser's partner customization URIs: homepage, incognito disabling and
 * bookmark-editing disabling. Each query returns a one-row, one-column cursor whose value comes
 * from the shared preferences that the homepage receiver and insert write, with a default when
 * nothing is stored. onCreate fixes the homepage default from CSC settings. The bookmark-editing
 * default comes from the operator XML, which is parsed again on each such query. Only the
 * incognito URI accepts insert; update and delete always throw.
 */
package com.sec.samsung.android.chromecustomizations;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sec.android.app.CscFeature;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class chromecustomizationprovider extends ContentProvider {

  /**
   * Fallback homepage when no received URL is stored; onCreate may replace it.
   */
  private static String HOMEPAGE_URI;

  private static final int URI_MATCH_HOMEPAGE = 0;
  private static final int URI_MATCH_DISABLE_INCOGNITO_MODE = 1;
  private static final int URI_MATCH_DISABLE_BOOKMARKEDITING = 2;

  private static final UriMatcher URI_MATCHER;

  static {

    HOMEPAGE_URI = "chrome://newtab/#most_visited";

    URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    URI_MATCHER.addURI(
        "com.android.partnerbrowsercustomizations",
        "homepage", URI_MATCH_HOMEPAGE);
    URI_MATCHER.addURI(
        "com.android.partnerbrowsercustomizations",
        "disableincognitomode",
        URI_MATCH_DISABLE_INCOGNITO_MODE);
    URI_MATCHER.addURI(
        "com.android.partnerbrowsercustomizations",
        "disablebookmarksediting",
        URI_MATCH_DISABLE_BOOKMARKEDITING);
  }

  /**
   * Reads Settings, Browser, Bookmark, Editable from the customer XML; only the text "no" (in any
   * case) makes the result false. A missing Browser node gives a null list. An empty list gives
   * item(0) as null, which search maps to null. Both cases count as editable.
   */
  private boolean getEditableStatus() {
    boolean editable = false;
    String editableValue = null;
    OperatorBookmarkParser parser = new OperatorBookmarkParser();
    Node nodeTarget = parser
        .search("Settings.Browser.");
    NodeList opBookmarkNodeList = parser.searchList(nodeTarget,
        "Bookmark");
    if (opBookmarkNodeList != null) {
      Node editableNode = parser.search(opBookmarkNodeList.item(0),
          "Editable");
      editableValue = parser.getValue(editableNode);
    }
    if (editableValue == null || !editableValue.equalsIgnoreCase("no")) {
      editable = true;
    }
    return editable;
  }

  @Override
  public String getType(Uri uri) {

    // Item MIME types for each matched URI; an unmatched URI gets null.
    switch (URI_MATCHER.match(uri)) {

    case URI_MATCH_HOMEPAGE:
      return "vnd.android.cursor.item/partnerhomepage";
    case URI_MATCH_DISABLE_INCOGNITO_MODE:
      return "vnd.android.cursor.item/partnerdisableincognitomode";
    case URI_MATCH_DISABLE_BOOKMARKEDITING:
      return "vnd.android.cursor.item/disablebookmarksediting";
    default:
      return null;
    }
  }

  @Override
  public boolean onCreate() {
    String homeUrl = CscFeature.getInstance().getString("CscFeature_Web_SetHomepageURL");
    if(homeUrl != null && !homeUrl.isEmpty()){
        HOMEPAGE_URI = homeUrl;
    }
    // Checked second, so when both keys are set the second key's URL wins.
    homeUrl = CscFeature.getInstance().getString("CscFeature_Web_SetHomepageURLChrome");
    if(homeUrl != null && !homeUrl.isEmpty()){
        HOMEPAGE_URI = homeUrl;
    }

    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {

    MatrixCursor cursor = null;

    // An unknown URI leaves the cursor null, so callers get null instead of an empty cursor.
    switch (URI_MATCHER.match(uri)) {

    case URI_MATCH_HOMEPAGE:
      cursor = new MatrixCursor(
          new String[] { "homepage" }, 1);
      cursor.addRow(new Object[] { getHomepageUri() });
      break;

    case URI_MATCH_DISABLE_INCOGNITO_MODE:
      cursor = new MatrixCursor(
          new String[] { "disableincognitomode" },
          1);
      cursor.addRow(new Object[] { readIncognito() });
      break;

    case URI_MATCH_DISABLE_BOOKMARKEDITING:
      cursor = new MatrixCursor(
          new String[] { "disablebookmarksediting" },
          1);
      cursor.addRow(new Object[] { readBookmarksEditing() });
      break;

    default:
      break;
    }

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Returns the given URI on success and null for any URI other than the incognito one.
    switch (URI_MATCHER.match(uri)) {

    case URI_MATCH_DISABLE_INCOGNITO_MODE:
      writeIncognito(values.getAsInteger("user_mode"));
      break;

    default:
      uri = null;
      break;
    }

    return uri;
  }

  /**
   * Stores the user mode as it arrives: 1 from the child-mode receiver disables incognito, and 0
   * allows it.
   */
  private void writeIncognito(int value) {
    SharedPreferences prefs = getContext().getSharedPreferences(
        "ChromeCustomizationProviderPref", Context.MODE_PRIVATE);

    SharedPreferences.Editor ed = prefs.edit();

    ed.putInt("DisableIncognitoMode",
        value);
    ed.commit();
  }

  private void writeBookmark(int value) {
    SharedPreferences prefs = getContext().getSharedPreferences(
        "ChromeCustomizationProviderPref", Context.MODE_PRIVATE);

    SharedPreferences.Editor ed = prefs.edit();

    if (this.getEditableStatus()) {
      ed.putInt(
          "DisableBookmarksEditing",
          0);
    } else {
      ed.putInt(
          "DisableBookmarksEditing",
          1);
    }

    ed.putInt(
        "DisableBookmarksEditing",
        value);
    ed.commit();
  }

  private String getHomepageUri() {
    SharedPreferences prefs = getContext().getSharedPreferences(
        "ChromeCustomizationProviderPref", Context.MODE_PRIVATE);

    // A URL saved by the homepage receiver takes priority over HOMEPAGE_URI.
    String uri = prefs.getString(
        "ChromeHomepage", HOMEPAGE_URI);
    return uri;
  }

  private int readIncognito() {
    SharedPreferences prefs = getContext().getSharedPreferences(
        "ChromeCustomizationProviderPref", Context.MODE_PRIVATE);
    // With no stored mode, incognito stays allowed (0).
    int disableIncognitoMode = prefs
        .getInt("DisableIncognitoMode",
            0);
    return disableIncognitoMode;
  }

  private int readBookmarksEditing() {
    SharedPreferences prefs = getContext().getSharedPreferences(
        "ChromeCustomizationProviderPref", Context.MODE_PRIVATE);

    // The default depends on whether the operator allows bookmark editing
    if (this.getEditableStatus()) {
      // For example, with no stored value an editable operator config yields 0 and Editable "no"
      // yields 1; a stored value is returned in either case.
      int disableBookmarksEditing = prefs
          .getInt(
              "DisableBookmarksEditing",
              0);
      return disableBookmarksEditing;
    } else {
      int disableBookmarksEditing = prefs
          .getInt(
              "DisableBookmarksEditing",
              1);
      return disableBookmarksEditing;
    }
  }

}
