/*
 * Reads an XML document into a tree of elements and writes such a tree back as XML text.
 * parseFromReader parses with the JDK DOM parser, then fill copies the root's name, attributes,
 * child elements and trimmed text into this object, recursing for each child. toString and write
 * go the other way: append emits the start tag, the escaped text and then each child, and escape
 * replaces the characters XML reserves. Attributes sit in a LinkedHashMap, so they are written in
 * the order they were read or added.
 */
package app.survey;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A simple XML element tree: tag name, attributes in insertion order, child elements and text
 * content. It is read with the JDK parser and written back as XML text.
 */
public class XmlElement {

	public String tagName;

	public String content;

	public Vector children = new Vector();

	private Map attributes = new LinkedHashMap();

	public final Vector getChildren() {
		return children;
	}

	/**
	 * The value is written through its toString(); a null value removes the attribute.
	 */
	public final void addAttribute(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public final void appendChild(XmlElement child) {
		children.add(child);
	}

	public final void parseString(String xml) {
		parseFromReader(new StringReader(xml), 1);
	}

	/**
	 * Replaces this element by the root element of the document read. A malformed document
	 * throws IllegalArgumentException naming the line the reader started at.
	 */
	public final void parseFromReader(Reader reader, int startingLine) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			// Stops the parser from loading an external DTD named by a DOCTYPE; a parser lacking
			// this feature makes setFeature throw, which surfaces as the IllegalArgumentException
			// below.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			fill(factory.newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("XML not readable (starting at line " + startingLine + "): " + e.getMessage(), e);
		}
	}

	private void fill(Element element) {
		tagName = element.getTagName();
		// Clearing first means a reused element keeps nothing from an earlier parse.
		attributes.clear();
		children.clear();
		NamedNodeMap atts = element.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			Node att = atts.item(i);
			attributes.put(att.getNodeName(), att.getNodeValue());
		}
		StringBuffer text = new StringBuffer();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				XmlElement child = new XmlElement();
				child.fill((Element) node);
				children.add(child);
			} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		String trimmed = text.toString().trim();
		// Whitespace-only text becomes null, so "<a> </a>" is written back as "<a/>".
		content = trimmed.length() == 0 ? null : trimmed;
	}

	public final void write(Writer writer) throws IOException {
		writer.write(toString());
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		append(out);
		return out.toString();
	}

	private void append(StringBuffer out) {
		out.append('<').append(tagName);
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			out.append(' ').append(entry.getKey()).append("=\"").append(escape(entry.getValue().toString(), true)).append('"');
		}
		// An element with neither children nor text is written self-closing.
		if (children.isEmpty() && content == null) {
			out.append("/>\n");
			return;
		}
		out.append('>');
		if (content != null) {
			out.append(escape(content, false));
		}
		if (!children.isEmpty()) {
			// Text always comes before the child elements, whatever order they had when read.
			out.append('\n');
			for (Iterator it = children.iterator(); it.hasNext();) {
				((XmlElement) it.next()).append(out);
			}
		}
		out.append("</").append(tagName).append(">\n");
	}

	private static String escape(String s, boolean attribute) {
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			// Inside attributes, quotes, line breaks and tabs become references, because values
			// are delimited by double quotes and a parser turns raw whitespace there into spaces.
			case '"': out.append(attribute ? "&quot;" : "\""); break;
			case '\n': out.append(attribute ? "&#10;" : "\n"); break;
			case '\r': out.append(attribute ? "&#13;" : "\r"); break;
			case '\t': out.append(attribute ? "&#9;" : "\t"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
