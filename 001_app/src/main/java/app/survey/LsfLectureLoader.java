/*
 * Fetches the course list of one institution and semester from a remote SOAP service and splits it
 * into new, duplicate and already known lectures. configure must be called first, because execute
 * splices its institution and semester ids into the request. execute posts the envelope, unwraps
 * the escaped XML reply, turns each course element into a Lecture via parseLecture and then sorts
 * the results. parseLecture also fills the shared lecturer map keyed by lecturer id. Network and
 * structure failures surface as ControlledFailureException, and the getters expose the result
 * vectors themselves.
 */
package app.survey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Klasse zum Laden von LSF-Vorlesungsdaten. Laedt Vorlesungen via SOAP-Nachricht
 * vom LSF-Server und sortiert bereits vorhandene sowie doppelte Veranstaltungen aus.
 */
class LsfLectureLoader extends ProgressTask {
	private Subject					institute;
	private String					institutionId;
	private String					semesterId;
	private String					term;
	/**
	 * After execute, holds only lectures whose id is neither known to Evaluation nor a repeat of
	 * an earlier id; each lecture stores lecturer ids that key into lecturers.
	 */
	private Vector					lectures			= new Vector();
	private Vector					duplicates			= new Vector();
	private Vector					ignored				= new Vector();
	/**
	 * Maps lecturer id to CourseRecord; the first occurrence of an id across all lectures decides
	 * its data.
	 */
	private HashMap					lecturers			= new HashMap();

	/**
	 * @param fach
	 *            das Fach, fuer das die Veranstaltungen geladen werden sollen
	 * @param faculty
	 *            die LSF-ID der Einrichtung
	 * @param term
	 *            das zu untersuchende Semester
	 * @param termId
	 *            die LSF-ID des Semesters
	 */
	public final void configure(final Subject fach, final String faculty, final String term, final String termId) {
		this.institute = fach;
		this.institutionId = faculty;
		this.semesterId = termId;
		this.term = term;
	}

	/**
	 * The getters return the internal vectors, so a caller's reference is cleared and refilled by
	 * the next execute.
	 */
	public final Vector getLectures() {
		return lectures;
	}

	public final Vector getDuplicates() {
		return duplicates;
	}

	public final Vector getIgnored() {
		return ignored;
	}

	public final HashMap getLecturers() {
		return lecturers;
	}

	private static final Logger logger = Logger.getLogger(LsfLectureLoader.class);

	@Override
	public final void execute() {
		final String url = "http://lsf.university.example/lsfserver/services/dbinterface?wsdl"; //$NON-NLS-1$
		final String soapMsg = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" //$NON-NLS-1$
				+ "  <SOAP-ENV:Body>\n" //$NON-NLS-1$
				+ "    <m:getDataXML xmlns:m=\"http://dbinterface.xml.his.de\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n" //$NON-NLS-1$
				+ "      <xmlParams xsi:type=\"xsd:string\">&lt;SOAPDataService&gt;    \n" //$NON-NLS-1$
				+ "          &lt;general&gt;      \n" //$NON-NLS-1$
				+ "            &lt;object&gt;Veranstaltungen_UNIZENSUS&lt;/object&gt;    \n" //$NON-NLS-1$
				+ "          &lt;/general&gt;    \n" //$NON-NLS-1$
				+ "          &lt;condition&gt;      \n" //$NON-NLS-1$
				+ "            &lt;EinrichtungID&gt;" + this.institutionId + "&lt;/EinrichtungID&gt;\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "            &lt;SemesterID&gt;" + this.semesterId + "&lt;/SemesterID&gt;\n" //$NON-NLS-1$
				+ "          &lt;/condition&gt;  \n" //$NON-NLS-1$
				+ "        &lt;/SOAPDataService&gt;</xmlParams>\n" //$NON-NLS-1$
				+ "    </m:getDataXML>\n" //$NON-NLS-1$
				+ "  </SOAP-ENV:Body>\n" //$NON-NLS-1$
				+ "</SOAP-ENV:Envelope>"; //$NON-NLS-1$
		XmlElement root = null;
		try {
			final byte[] buffer = soapMsg.getBytes();
			final URL u = new URL(url);
			final HttpURLConnection uc = (HttpURLConnection) u.openConnection();

			uc.setRequestProperty("Content-Length", String.valueOf(buffer.length)); //$NON-NLS-1$
			uc.setRequestProperty("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
			uc.setRequestProperty("SOAPAction", "getDataXML"); //$NON-NLS-1$ //$NON-NLS-2$
			uc.setRequestMethod("POST"); //$NON-NLS-1$
			// Output must be enabled before getOutputStream, or the connection cannot send the
			// POST body.
			uc.setDoOutput(true);
			uc.setDoInput(true);

			final OutputStream os = uc.getOutputStream();
			os.write(buffer);
			os.close();

			final BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream(), "UTF-8"));
			String str;

			if (logger.isDebugEnabled()) {
				// With debug logging the reply is echoed to standard output and then rewound for
				// parsing. A reply longer than the mark limit of 1000000 characters makes reset
				// throw, which ends in the load failure below.
				in.mark(1000000);
				while ((str = in.readLine()) != null) {
					System.out.println(str);
				}
				in.reset();
			}

			root = new XmlElement();
			root.parseFromReader(in, 1);
			in.close();

		} catch (final IOException e) {
			// Any I/O failure, including a failed connection or reset, is logged and replaced by a
			// ControlledFailureException carrying a user-facing message.
			logger.error("Loading from URL failed", e); //$NON-NLS-1$
			throw new ControlledFailureException("Konnte Veranstaltungsliste nicht laden"); //$NON-NLS-1$
		}
		XmlElement noseq;
		// The reply is walked down Body, getDataXMLResponse and getDataXMLReturn using
		// case-insensitive direct-child lookup; the first missing level stops the load with the
		// same failure.
		if ((noseq = findChild(root, "soapenv:Body")) == null) { //$NON-NLS-1$
			LsfLectureLoader.logger.error("child soapenv:Body not found"); //$NON-NLS-1$
			throw new ControlledFailureException("Konnte Veranstaltungsliste nicht laden"); //$NON-NLS-1$
		}
		if ((noseq = findChild(noseq, "ns1:getDataXMLResponse")) == null) { //$NON-NLS-1$
			LsfLectureLoader.logger.error("child ns1:getDataXMLResponse not found"); //$NON-NLS-1$
			throw new ControlledFailureException("Konnte Veranstaltungsliste nicht laden"); //$NON-NLS-1$
		}
		if ((noseq = findChild(noseq, "getDataXMLReturn")) == null) { //$NON-NLS-1$
			LsfLectureLoader.logger.error("child getDataXMLReturn not found"); //$NON-NLS-1$
			throw new ControlledFailureException("Konnte Veranstaltungsliste nicht laden"); //$NON-NLS-1$
		}

		// der Rueckgabewert enthaelt das eigentliche XML maskiert als Text
		String content = noseq.content.replaceAll("&gt;", ">"); //$NON-NLS-1$ //$NON-NLS-2$
		// Only &gt; and &lt; are decoded; other entities stay as they are in content.
		content = content.replaceAll("&lt;", "<"); //$NON-NLS-1$ //$NON-NLS-2$

		// The result collections are cleared only after a reply has arrived, so a failed request
		// leaves the previous results in place.
		this.lecturers.clear();
		this.lectures.clear();
		this.duplicates.clear();
		this.ignored.clear();

		final XmlElement xml = new XmlElement();
		xml.parseString(content);

		String lsfId;

		Vector t = Questionnaire.filterByName(xml, "Veranstaltung"); //$NON-NLS-1$
		for (int i = 0; i < t.size(); i++) {
			final XmlElement el = (XmlElement) t.elementAt(i);
			this.lectures.add(parseLecture(el));
		}
		// bereits vorhandene Veranstaltungen ignorieren, Dubletten entfernen und als Duplikat kennzeichnen
		final HashSet haveThisLecture = new HashSet();
		// Each parsed lecture ends up in exactly one list, and the first occurrence of an id is
		// kept. Example: ids A, B, A, C with C already known give lectures A and B, duplicates
		// holding the second A, and ignored holding C.
		for (final Iterator it = this.lectures.iterator(); it.hasNext();) {
			final Lecture e = (Lecture) it.next();
			lsfId = e.lsfId;
			if (Evaluation.findByLsfId(lsfId) != null) {
				it.remove();
				this.ignored.add(e);
				// continue skips the seen set, but every copy of a known id is still ignored
				// because the lookup succeeds again.
				continue;
			}
			else if (haveThisLecture.contains(lsfId)) {
				// Duplikat!
				it.remove();
				this.duplicates.add(e);
			}
			// Reached for kept lectures and duplicates alike; adding an id already present changes
			// nothing.
			haveThisLecture.add(lsfId);
		}

		LsfLectureLoader.logger.debug("LSF-Einlesen fertig."); //$NON-NLS-1$
	}

	private Lecture parseLecture(final XmlElement el) {
		String bezeichnung;
		String typ;
		String lsfId;
		String teilnehmer;
		int t;
		// These three children are required: findChild returns null when one is absent, and
		// reading content would then throw.
		bezeichnung = findChild(el, "VBezeichnung").content; //$NON-NLS-1$
		typ = findChild(el, "VArt").content; //$NON-NLS-1$
		lsfId = findChild(el, "VeranstaltungID").content; //$NON-NLS-1$
		// The expected participant count is preferred, the maximum count is the fallback, and 0 is
		// used when neither exists; non-numeric text throws NumberFormatException out of execute.
		final XmlElement seltsamesMonstrumVonEnd = findChild(el, "VErwarteteTeilnehmerzahl") != null ? findChild(el, //$NON-NLS-1$
				"VErwarteteTeilnehmerzahl") : findChild(el, "VMaximaleTeilnehmerzahl"); //$NON-NLS-1$ //$NON-NLS-2$
		if (seltsamesMonstrumVonEnd != null) {
			teilnehmer = seltsamesMonstrumVonEnd.content;
			t = Integer.parseInt(teilnehmer);
		} else {
			t = 0;
		}
		final Vector dozenten = new Vector();
		final Vector dozentenEls = Questionnaire.filterByName(el, "VLehrperson"); //$NON-NLS-1$
		for (int i = 0; i < dozentenEls.size(); i++) {
			final XmlElement ell = (XmlElement) dozentenEls.elementAt(i);
			final String dozentId = findChild(ell, "VLehrpersonID").content; //$NON-NLS-1$
			// Only the first lecture naming a lecturer id builds its CourseRecord; later lectures
			// just record the id. Missing contact, name or title parts become empty strings.
			if (this.lecturers.get(dozentId) == null) {
				final XmlElement kontaktEl = findChild(ell, "VLehrpersonKontakt"); //$NON-NLS-1$
				String email = ""; //$NON-NLS-1$
				final XmlElement eMailEl;
				if (kontaktEl != null && (eMailEl = findChild(kontaktEl, "EMail")) != null) { //$NON-NLS-1$
					email = eMailEl.content;
				}
				final XmlElement nachnameEl = findChild(ell, "VLehrpersonNachname"); //$NON-NLS-1$
				String nachname = ""; //$NON-NLS-1$
				if (nachnameEl != null) {
					nachname = nachnameEl.content;
				}
				final XmlElement vornameEl = findChild(ell, "VLehrpersonVorname"); //$NON-NLS-1$
				String vorname = ""; //$NON-NLS-1$
				if (vornameEl != null) {
					vorname = vornameEl.content;
				}
				final XmlElement titelEl = findChild(ell, "VLehrpersonTitel"); //$NON-NLS-1$
				String anrede = ""; //$NON-NLS-1$
				final XmlElement titelBezEl;
				if (titelEl != null && (titelBezEl = findChild(titelEl, "VLehrpersonTitelBezeichnung")) != null) { //$NON-NLS-1$
					anrede = titelBezEl.content;
				}
				// New lecturers get Secretariat.NULL_INSTANCE and the configured institute, with
				// the title text passed as anrede.
				final CourseRecord neuerDozent = new CourseRecord(email, nachname, vorname, Secretariat.NULL_INSTANCE, "", //$NON-NLS-1$
						Boolean.TRUE, Boolean.FALSE, this.institute, anrede, null);
				this.lecturers.put(dozentId, neuerDozent);
			}
			dozenten.add(dozentId);
		}
		// The lecture carries the configured term and the participant count resolved above.
		final Lecture e = new Lecture("", bezeichnung, dozenten, this.term, typ, lsfId, t); //$NON-NLS-1$
		return e;
	}

	/**
	 * findet das erste direkte Kind-Element, dessen Name ohne Beachtung der Gross-/Kleinschreibung passt
	 */
	private static XmlElement findChild(final XmlElement el, final String name) {
		// Both sides are lowered using the default locale's rules.
		final String namel = name.toLowerCase();
		final Vector children = el.getChildren();
		for (int i = 0; i < children.size(); i++) {
			final XmlElement e = (XmlElement) children.elementAt(i);
			if (e.tagName.toLowerCase().equals(namel)) return e;
		}
		return null;
	}

	@Override
	public final String getActionName() {
		return "LSF-Daten \u00fcbertragen"; //$NON-NLS-1$
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
