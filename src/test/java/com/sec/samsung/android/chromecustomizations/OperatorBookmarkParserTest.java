/*
 * Checks that the provider's bookmark-editing answer follows the operator's customer.xml, and that
 * OperatorBookmarkParser finds elements by a dotted path of element names. Each test writes the
 * file through writeBrowserSettings before querying or parsing it, and removeCustomerXml deletes
 * it afterwards, so every test starts with no operator file.
 */
package com.sec.samsung.android.chromecustomizations;

import static com.sec.samsung.android.chromecustomizations.ProviderTest.BOOKMARKS;
import static com.sec.samsung.android.chromecustomizations.ProviderTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class OperatorBookmarkParserTest {

  /**
   * The absolute location the code under test reads; it is written on the machine running the
   * tests.
   */
  private static final File CUSTOMER_XML = new File("/system/csc/customer.xml");

  /** Writes the operator's customer.xml, indented as usual, with the given elements under Settings/Browser. */
  private static void writeBrowserSettings(String browser) throws IOException {
    CUSTOMER_XML.getParentFile().mkdirs();
    // Files.writeString truncates an existing file, so each call replaces the whole document
    // rather than adding bookmarks.
    Files.writeString(CUSTOMER_XML.toPath(), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CustomerData>\n"
        + "  <Settings>\n    <Browser>\n" + browser + "      <Homepage>x</Homepage>\n"
        + "    </Browser>\n  </Settings>\n</CustomerData>\n");
  }

  private static String bookmark(String editable) {
    return "      <Bookmark>\n        <Editable>" + editable + "</Editable>\n      </Bookmark>\n";
  }

  @After
  public void removeCustomerXml() {
    CUSTOMER_XML.delete();
  }

  @Test
  public void bookmarkEditingIsDisabledWhenOperatorSaysNo() throws IOException {
    // With no file present the answer is "0"; only Editable "No" turns it to "1", while "yes" and
    // an empty value give "0".
    assertEquals("0", read(BOOKMARKS));
    // The provider is not set up again between writes, so each query must read the file as it
    // stands at that moment.
    writeBrowserSettings(bookmark("No"));
    assertEquals("1", read(BOOKMARKS));
    writeBrowserSettings(bookmark("yes"));
    assertEquals("0", read(BOOKMARKS));
    writeBrowserSettings(bookmark(""));
    assertEquals("0", read(BOOKMARKS));
  }

  @Test
  public void findsElementsByPathAndListsEveryMatch() throws IOException {
    // The first bookmark's Editable is empty and the second's is "yes", so document order can be
    // told apart through item(1).
    writeBrowserSettings(bookmark("") + bookmark("yes"));
    OperatorBookmarkParser parser = new OperatorBookmarkParser();
    assertEquals("x", parser.get("Settings.Browser.Homepage"));
    assertNull(parser.get("Settings.Browser.Missing"));
    // A dotted path through the repeated Bookmark element gives null here, even though the second
    // bookmark holds "yes".
    assertNull(parser.get("Settings.Browser.Bookmark.Editable"));

    NodeList bookmarks = parser.searchList(parser.search("Settings.Browser"), "Bookmark");
    assertEquals(2, bookmarks.getLength());
    assertEquals("yes", parser.getValue(parser.search(bookmarks.item(1), "Editable")));
    // Repeating earlier lookups after searchList shows that list searches leave later path lookups
    // unchanged.
    assertEquals("x", parser.get("Settings.Browser.Homepage"));
    assertEquals(2, parser.searchList(parser.search("Settings.Browser"), "Bookmark").getLength());
  }
}
