/*
 * Extracts a stream identifier from an XML response body. The body is parsed into a DOM, with
 * DOCTYPE declarations refused where the parser supports that feature. The first child of each
 * top-level node is then checked for an element named StreamID, and its text is returned, or an
 * empty string if nothing matches.
 */
package hik.business.ebg.patrolphone.utils.upload;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StreamIdParser
{
	public static String parseStreamId(InputStream xmlBodyInputStream) throws Exception{
		String streamId = "";
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
			// the platform parser does not support this feature
		}
		DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
		Document xmlDocument = documentBuilder.parse(xmlBodyInputStream);
		NodeList roots = xmlDocument.getChildNodes();
		for (int i = 0; i < roots.getLength(); i++) {
		    Node rootNode = roots.item(i);
			NodeList childNodes = rootNode.getChildNodes();
            if (childNodes.getLength() > 0) {
            	Node childNode = childNodes.item(0);
                // Only the first child of each root is checked. In indented XML that first child
                // is a whitespace text node, so no match is found and the empty string is
                // returned.
                if(childNode.getNodeName().equals("StreamID")) {
                	streamId = childNode.getTextContent();
                }
            }
	    }
		return streamId;
	}
}
