package app.survey;

/**
 * Thrown when an XML definition cannot be parsed.
 */
public final class XmlParseException extends RuntimeException {

	public XmlParseException(final String elementName, final int elementIndex, final String message) {
		// A null element name gives generic wording, and elementIndex is reported as a line. For
		// example, ("item", 3, "bad") reads "... of a item element at line 3: bad".
		super("XML Parse Exception during parsing of " + (elementName == null ? "the XML definition" : "a " + elementName + " element") + " at line " + elementIndex + ": " + message);
	}
}
