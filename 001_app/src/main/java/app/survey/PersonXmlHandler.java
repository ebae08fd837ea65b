/*
 * SAX handler that collects person elements into the persons map, keyed by each element's key
 * attribute. Text from the titel, email, nachname and vorname elements fills the current person's
 * fields. The closing person tag then builds a CourseRecord from those fields with the owner's
 * settings.
 */
package app.survey;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class PersonXmlHandler extends DefaultHandler {

	private StudIpImporter owner;
	HashMap persons = new HashMap();

	private String title;
	private String firstName;
	private String lastName;
	private String email;

	private String key;
	/**
	 * Set to 1 at the first person start tag and never reset, so text before that tag is ignored
	 * and all text after it is collected.
	 */
	private int depth;
	private String text;

	PersonXmlHandler(StudIpImporter owner) {
		this.owner = owner;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		if (depth != 0) {
			String s = new String(ch, start, length);
			// Characters can arrive in several chunks, so they are appended. startElement clears
			// the text, so each field holds only the text that follows the most recent opening
			// tag.
			text += s;
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		text = "";
		if ("person".equals(qName)) {
			depth = 1;
			title = "";
			firstName = "";
			lastName = "";
			email = "";
			key = attributes.getValue("key");
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		// A later person with the same key replaces the earlier record in the map. A field element
		// that is missing leaves that field as the empty string set at the person start tag.
		if (depth == 1 && "person".equals(qName)) {
			CourseRecord p = new CourseRecord(email, lastName, firstName, Secretariat.NULL_INSTANCE, "", Boolean.TRUE, Boolean.FALSE, owner.settings, title, null);
			persons.put(key, p);
			StudIpImporter.logger.debug("for key " + key + " adding " + title + "; " + firstName + "; " + lastName + "; " + email);
		}
		else if ("titel".equals(qName)) {
			title = text;
		}
		else if ("email".equals(qName)) {
			email = text;
		}
		else if ("nachname".equals(qName)) {
			lastName = text;
		}
		else if ("vorname".equals(qName)) {
			firstName = text;
		}
	}
}
