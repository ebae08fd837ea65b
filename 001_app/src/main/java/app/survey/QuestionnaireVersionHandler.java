package app.survey;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class QuestionnaireVersionHandler extends DefaultHandler {

	private XmlParser state;

	/**
	 * The byte parameter only tells this constructor apart; the package constructor passes 0.
	 */
	private QuestionnaireVersionHandler(final XmlParser parser, byte nothing) {
		super();
		state = parser;
	}

	/**
	 * Counts every element. Each QUESTIONNAIRE element overwrites total with its VERSION, so the
	 * last one wins.
	 */
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		
		// Ziel XML Struktur: <QUESTIONNAIRE VERSION="0" ... />
		state.count++;
		// Prüfe auf Versionsinformation im Header
		if(qName.equals("QUESTIONNAIRE")) {
			// Version auslesen
			int version = QuestionnaireXmlHandler.getIntAttribute(attributes, "VERSION");
			state.total = version;	// Versionsnummer als Gesamtwert
		}
	}
	
	QuestionnaireVersionHandler(final XmlParser parser) {
		this(parser, (byte) 0);
	}

}
