/*
 * Loads the customer XML into a DOM once, on construction, and answers lookups against it. A
 * dotted path such as "Settings.Browser" is walked from the document element, one child name per
 * segment. Single-level child searches, a list search that copies matching children, and text
 * readers build on that tree. If the file is absent or fails to parse, the tree fields stay null
 * and every path search returns null instead of throwing.
 */
package com.sec.samsung.android.chromecustomizations;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OperatorBookmarkParser {
  private static final String SALES_CODE_PATH = "/efs/imei/mps_code.dat";
  private static final String CSC_XML_FILE =   "/system/csc/customer.xml";
  private static final String LOG_TAG = "OperatorBookmarkParser";
  /**
   * Document element and start point of every dotted-path search; null when nothing was parsed.
   */
  private Node mRoot;
  /**
   * Owner document, needed to create the wrapper element in searchList.
   */
  private Document mDoc;
  public OperatorBookmarkParser()
  {

    String fileName = getCustomerPath();
    if (fileName.equalsIgnoreCase(getCustomerPath()))
    {
      // Parse errors are only printed, which leaves mRoot and mDoc null.
      try {
        update(fileName);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (SAXException e) {
        e.printStackTrace();
      } catch (ParserConfigurationException e) {
        e.printStackTrace();
      }

    }
  }
  /**
   * Every branch returns CSC_XML_FILE. The sales-code file is only checked, opened and closed, and
   * a missing one is just logged.
   */
  private static String getCustomerPath()
  {
    String customer_path = CSC_XML_FILE;
    FileReader fr=null;
    BufferedReader br = null;
    try
    {
      File file = new File(SALES_CODE_PATH);
      if(!file.exists())
      {
        Log.e(LOG_TAG, "mps_code does not exist");
        return customer_path;
      }
      fr = new FileReader(SALES_CODE_PATH);
      br = new BufferedReader(fr);
      file = new File(CSC_XML_FILE);

      if(file.exists())
        customer_path = CSC_XML_FILE;
    }
    catch(FileNotFoundException e)
    {
      Log.e(LOG_TAG, "File not Found exception: " + e.getMessage());
    }
    catch(IOException e)
    {
      Log.e(LOG_TAG, "File not Found exception: " + e.getMessage());
    }
    finally
    {

      if (br != null) {
        try {
          br.close();
        } catch (IOException e1) {
        }
      }
      if (fr != null) {
        try {
          fr.close();
        } catch (IOException e)
        {
        }
      }

    }
    return customer_path;

  }

  private void update(String fileName) throws ParserConfigurationException,
    SAXException, IOException
    {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();

    File file = new File(fileName);
    // A missing file is logged instead of parsed, so both fields keep their null values.
    if(file.exists())
    {
       mDoc = builder.parse(file);
       mRoot = mDoc.getDocumentElement();
    }
    else
    {
      Log.e(LOG_TAG, "update(): file not exist");
    }
  }

  public String get(String path) {
    Node node = search(path);
    if (node != null && node.getFirstChild() != null) {
      return node.getFirstChild().getNodeValue();
    }
    return null;
  }

  public Node search(String path) {
    if (path == null)
      return null;

    Node node = mRoot;
    // StringTokenizer drops empty segments, so "Settings.Browser." walks just Settings, then
    // Browser.
    StringTokenizer st = new StringTokenizer(path, ".");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (node == null)
        return null;
      node = search(node, token);
    }
    return node;
  }


  /**
   * Looks one level down only and returns the first child whose name matches, or null.
   */
  public Node search(Node node, String nodeName) {
    if (node == null) {
      return null;
    }

    NodeList nodeList = node.getChildNodes();
    if (nodeList != null) {
      int numOfNode = nodeList.getLength();
      for (int nodeInx = 0; nodeInx < numOfNode; nodeInx++) {
        Node childNode = nodeList.item(nodeInx);
        if (childNode.getNodeName().equals(nodeName)) {
          return childNode;
        }
      }
    }
    return null;
  }
  public NodeList searchList(Node node, String nodeName) {
    if (node == null) {
      return null;
    }
    // Matching children are deep-cloned into a new element, so the returned list does not share
    // nodes with the parsed tree. With no matches the list is empty, not null.
    Element nodeWrapper = mDoc.createElement(node.getNodeName());
    NodeList nodeList = node.getChildNodes();
    if (nodeList != null) {
      int numOfNode = nodeList.getLength();
      for (int nodeInx = 0; nodeInx < numOfNode; nodeInx++) {
        Node childNode = nodeList.item(nodeInx);
        if (childNode.getNodeName().equals(nodeName)) {
          nodeWrapper.appendChild(childNode.cloneNode(true));
        }
      }
    }
    return nodeWrapper.getChildNodes();
  }
  public String getValue(Node node) {
    if( node == null || node.getFirstChild() == null ) {
      return null;
    }
    // Text split across several child nodes is joined from each child's node value; a single
    // child's value is returned directly.
    if(node.getChildNodes().getLength() > 1)
    {
      StringBuffer value = new StringBuffer();
      for (int i = 0; i < node.getChildNodes().getLength(); i++ )
      {
        value.append(node.getChildNodes().item(i).getNodeValue());
      }
      return value.toString();
    }

    return node.getFirstChild().getNodeValue();
  }
}
