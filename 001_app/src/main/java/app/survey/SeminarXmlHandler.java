/*
 * Parses a SAX stream of seminar data into CourseInfo objects added to owner.students. The state
 * field tracks position: -1 outside anything of interest, 2 inside a seminar, 3 inside an
 * institut, and 4 inside that institut's name. Inside a seminar, field picks which child's text is
 * captured, and characters appends text only when it is wanted. A seminar is recorded only after
 * an institute name has been read, and each seminar takes the latest institute and group seen.
 */
package app.survey;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class SeminarXmlHandler extends DefaultHandler {
    private int state = -1;

    private String key;

    private String title;

    private Vector lecturers = new Vector();

    private String institute;

    private String seminarNumber;

    private int participantCount;

    private String group;

    /**
     * 0 is the seminar number, 2 the title, 3 the participant count and -1 no field.
     */
    private int field = -1;

    /**
     * Text of the current element; reset at each start tag.
     */
    private String text;

    /** Reference to parent. */
    private StudIpImporter owner;

    /**
     * Set from the semester_id attribute of the studip element.
     */
    String semesterId;

    /**
     * Creates a new SeminarXmlHandler object.
     * 
     * @param iOwner parent
     */
    SeminarXmlHandler(final StudIpImporter iOwner) {
        owner = iOwner;
    }

    /**
     * Starts a new element.
     * 
     * @param uri  
     * @param localName  
     * @param qName  
     * @param attributes  
     */
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        text = "";
        // A name element counts only right after an institut start.
        if (state == 3 && "name".equals(qName)) {
            state = 4;
        } else if ("seminar".equals(qName) && institute != null) {
            state = 2;
            field = -1;
            seminarNumber = "";
            title = "";
            participantCount = 0;
            lecturers.clear();
            key = attributes.getValue("key");
        } else if ("veranstaltungsnummer".equals(qName)) {
            field = 0;
        } else if ("teilnehmer_anzahl_aktuell".equals(qName)) {
            field = 3;
        } else if ("titel".equals(qName)) {
            field = 2;
        } else if ("institut".equals(qName)) {
            state = 3;
        } else if ("dozent".equals(qName)) {
            final String value = attributes.getValue("key");
            StudIpImporter.logger.debug("dozkey = " + value);
            lecturers.add(value);
        } else if ("gruppe".equals(qName)) {
            group = attributes.getValue("key");
        } else if ("studip".equals(qName)) {
            semesterId = attributes.getValue("semester_id");
        }
    }

    /**
     * Ends current element.
     * 
     * @param uri  
     * @param localName  
     * @param qName  
     */
    @Override
    public final void endElement(String uri, String localName, String qName) {
        // The first end tag while in state 4 closes the name, and its trimmed text becomes the
        // institute.
        if (state == 4) {
            institute = text.trim();
            state = -1;
        }
        if (state == 2 && "seminar".equals(qName)) {
            state = -1;
            // The lecturer list is copied because it is cleared for the next seminar.
            final CourseInfo si = new CourseInfo(seminarNumber, title, new Vector(lecturers), institute, group, key,
                    participantCount);
            StudIpImporter.logger.debug("Create VA: " + si);
            owner.students.add(si);
        } else if (state == 2) {
            switch (field) {
                case 0:
                    seminarNumber = text.trim();
                    field = -1;

                    break;

                case 2:
                    title = text.trim();
                    field = -1;
                    break;

                case 3:

                    try {
                        // Surrounding spaces are trimmed, so " 25 " gives 25; non-numeric text is
                        // logged and counts as 0.
                        participantCount = Integer.parseInt(text.trim());
                    } catch (final NumberFormatException e) {
                        StudIpImporter.logger.error("Invalid int while parsing participants.", e);
                        participantCount = 0;
                    }
                    field = -1;

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Collects text in states 3 and 4, or inside a seminar when a field is active; other
        // seminar text is dropped.
        if (state != -1 && state != 2 || (state == 2 && field != -1)) {
            final String s = new String(ch, start, length);
            text += s;
        }
    }
}
