package app.survey;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Liest eine XML-Datei validierend ein.
 * 
 */
public class XmlParser {

    private final static Logger LOGGER = Logger.getLogger(XmlParser.class);

    /**
     * Zähler, den der Handler beim Einlesen setzt.
     */
    int count;

    /**
     * Zweiter Zähler, den der Handler beim Einlesen setzt.
     */
    int total;

    /**
     * Liest die XML-Datei ein.
     * 
     * @param source die Datei, um die es geht
     */
    @SneakyThrows
    public final void parse(final InputSource source) {
        // Validation is switched on before the parser is created. Factory settings changed after
        // newSAXParser do not affect p.
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);
        try {
            // externe allgemeine Entities nicht auflösen
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            final SAXParser p = factory.newSAXParser();
            // The handler gets this object so it can set count and total while parsing. getCount
            // and getTotal reflect a file only after parse has returned.
            final QuestionnaireVersionHandler handler = new QuestionnaireVersionHandler(this);
            p.parse(source, handler);
        } catch (final ParserConfigurationException pce) {
            // Only a configuration failure is also reported to ListenerRegistry, and it is
            // rethrown without a message. The other two cases log and throw with a German text.
            LOGGER.fatal("pce", pce);
            final String msg = "Parserkonfigurationsfehler";
            ListenerRegistry.notifyError(msg, pce, false);
            throw new XmlReadException(null);
        } catch (final SAXException se) {
            LOGGER.error("SaxEx", se);
            final String msg = "Konnte die Datei nicht einlesen.";
            throw new XmlReadException(msg);
        } catch (final IOException ioe) {
            LOGGER.error("ioex", ioe);
            final String msg = "Fehler beim Öffnen einer Datei.";
            throw new XmlReadException(msg);
        }
    }

    /**
     * Liefert den ersten Zähler zurück.
     * 
     * @return Anzahl
     */
    public final int getCount() {
        return count;
    }

    /**
     * Liefert den zweiten Zähler zurück.
     * 
     * @return Anzahl
     */
    public final int getTotal() {
        return total;
    }
}
