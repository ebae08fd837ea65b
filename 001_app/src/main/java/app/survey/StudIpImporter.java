/*
 * Imports a Stud.IP XML export. execute parses the file set through configure twice with SAX,
 * first for person data and then for the semester id, and then sorts the course entries in
 * students against existing evaluations. Results are read afterwards through the getters. Parser
 * failures are logged and rethrown as EvaluationException with a German message.
 */
package app.survey;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * An instance of this class handles parsing of the XML
 * formatted stud ip data.
 * 
 * The following actions are performed:
 * <ul>
 * <li>read XML file
 * <li>call {@link PersonXmlHandler} to store personal data
 * <li>call {@link SeminarXmlHandler} to read the semester
 * <li>match against existing evaluations
 * <li>check for duplicated STUD.IP IDs
 * </ul>
 *
 */
public class StudIpImporter extends ProgressTask {

    /**
     * The logger for this class
     */
    static final Logger logger = Logger.getLogger(app.survey.StudIpImporter.class);

    private String filePath;

    Subject settings;

    /**
     * Holds the course entries before sorting; after execute it keeps only unmatched entries whose
     * id has not already appeared.
     */
    Vector students = new Vector();
    private Vector duplicates = new Vector();
    private Vector matched = new Vector();
    private HashMap matches = new HashMap();
    private HashMap personData;
    private String semester;

    /**
     * Must be called before execute, which opens the file named by filePath.
     */
    public final void configure(final String xmlPath, final Subject context) {
        filePath = xmlPath;
        settings = context;
    }

    /**
     * The getters return the internal collections themselves, so callers see later changes and can
     * alter them.
     */
    public final Vector getStudents() {
        return students;
    }

    public final Vector getDuplicates() {
        return duplicates;
    }

    public final Vector getMatched() {
        return matched;
    }

    public final HashMap getPersonData() {
        return personData;
    }

    @Override
    public final void execute() {
        // Clearing first lets one importer run again; personData and semester are replaced only
        // when the parse that yields them succeeds.
        students.clear();
        duplicates.clear();
        matched.clear();
        matches.clear();
        final PersonXmlHandler persons = new PersonXmlHandler(this);
        final SeminarXmlHandler seminars = new SeminarXmlHandler(this);
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);

        try {
            // Parse the input
            final SAXParser saxParser = spf.newSAXParser();

            final File f = new File(filePath);
            // The same file is parsed twice; an empty person map stops the import before the
            // seminar pass.
            saxParser.parse(f, persons);

            personData = persons.persons;
            if (personData.isEmpty()) {
                throw new EvaluationException("Keine Personendaten im Export enthalten.");
            }

            saxParser.parse(f, seminars);

            semester = seminars.semesterId;

        }
        catch (final ParserConfigurationException pce) {
            StudIpImporter.logger.fatal("pce", pce);
            throw new EvaluationException("Fehler beim Einrichten des XML-Parsers.");
        }
        catch (final SAXException se) {
            StudIpImporter.logger.error("SaxEx", se);
            StudIpImporter.logger.error("Inner", se.getException());
            throw new EvaluationException("Fehler beim Einlesen der XML-Datei.");
        }
        catch (final IOException ie) {
            StudIpImporter.logger.error("ioex", ie);
            throw new EvaluationException("Fehler beim Öffnen einer Datei.");
        }

        // Each entry goes one way. If an evaluation exists for the semester and its id, it moves
        // to matched and matches; otherwise a repeat of an unmatched id moves to duplicates. For
        // example, unmatched ids A, A, B leave A and B in students and one A in duplicates.
        // Matched ids never enter ids, so they do not count as earlier occurrences.
        final HashSet ids = new HashSet();
        for (final Iterator iter = students.iterator(); iter.hasNext();) {
            final CourseInfo ci = (CourseInfo) iter.next();
            final CourseInfo info = ci;
            final String iid = info.studIpId;
            final Evaluation query = Evaluation.findBySemId(semester, iid);
            if (query != null) {
                // Removing through the iterator avoids ConcurrentModificationException from the
                // Vector during the loop.
                iter.remove();
                matched.add(info);
                matches.put(info, query);
            }
            else {
                // check for duplicated STUD.IP IDs
                if (ids.contains(iid)) {
                    iter.remove();
                    duplicates.add(info);
                }
                ids.add(iid);
            }
        }
        StudIpImporter.logger.debug("Stud.IP-Einlesen fertig.");
    }

    @Override
    public final String getActionName() {
        return "Stud.IP-Daten übertragen";
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    public final String getSemester() {
        return semester;
    }

    public final HashMap getMatches() {
        return matches;
    }

}
