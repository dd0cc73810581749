/*
 * Reads element text by name from small XML responses, using a DOM parser that refuses DOCTYPE
 * declarations. Both methods scan only the direct children of the document's top-level nodes, so
 * the element they look for must sit right under the root. When a name repeats, the last one wins.
 */
package com.hikvision.a.a.a.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlResponseParser {
    /**
     * Returns "Code:Message" built from the root's Code and Message children. A missing part stays
     * empty, so a body with neither yields ":". The stream is closed once the document has been
     * read.
     */
    public static String parseErrorResponse(InputStream xmlInputStream) throws Exception {
        String errMsg = "";
        String errCode = "";
        DocumentBuilder docBuilder = newDocumentBuilder();
        Document doc = docBuilder.parse(xmlInputStream);
        NodeList propRoot = doc.getChildNodes();
        for (int i = 0; i < propRoot.getLength(); i++) {
            NodeList props = propRoot.item(i).getChildNodes();
            for (int j = 0; j < props.getLength(); j++) {
                Node n = props.item(j);
                if (n.getNodeName().equals("Message")) {
                    errMsg = n.getTextContent();
                }
                if (n.getNodeName().equals("Code")) {
                    errCode = n.getTextContent();
                }
            }
        }
        xmlInputStream.close();
        return errCode + ":" + errMsg;
    }

    /**
     * Returns the text of the root's Location child, or an empty string if there is none. The
     * stream is not closed here, so the caller must close it.
     */
    public static String parseLocation(InputStream xmlInputStream) throws Exception {
        String location = "";
        DocumentBuilder docBuilder = newDocumentBuilder();
        Document doc = docBuilder.parse(xmlInputStream);
        NodeList propRoot = doc.getChildNodes();
        for (int i = 0; i < propRoot.getLength(); i++) {
            NodeList props = propRoot.item(i).getChildNodes();
            // Only the children of the root are checked, so Location must sit directly under it.
            for (int j = 0; j < props.getLength(); j++) {
                Node n = props.item(j);
                if (n.getNodeName().equals("Location")) {
                    location = n.getTextContent();
                }
            }
        }
        return location;
    }

    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations so that no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Not every parser supports this feature; at least do not expand entities
            factory.setExpandEntityReferences(false);
        }
        // A fresh factory and builder are made per call, so the two parse methods share no parser
        // state.
        return factory.newDocumentBuilder();
    }

}
