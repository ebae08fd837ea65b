package app.survey;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Lazy, read-only record of the questionnaire that belongs to an event: its id, type, generic
 * parent event, the events derived from it, and the shared flag.
 */
class QuestionnaireInfo extends LazyLoadable {
	private static final Logger LOG = Logger.getLogger(QuestionnaireInfo.class);
	
	/** Bezugsobjekt des Laden/Speichern */
	private Evaluation event;

	/** Zugehöriger Fragebogen zur Veranstaltung */
	private Integer questionnaireId;
	
	/** Typ des zugehörigen Fragebogens */
	private QuestionnaireType questionnaireType;
	
	/** Veranstaltung des zugrundeliegenden generischen Fragebogens */
	private Evaluation parentEvent;

	/** Menge der generischen Veranstaltungen, wenn Fragebogen generisch ist */
	private List genericEvents;
	
	private boolean shared;

	public QuestionnaireInfo(Evaluation event) {
		this.event = event;
	}
	
	@Override
	protected final boolean doLoad() {
		// Ohne Schlüssel kann nichts geladen werden
		if(event.getId() == null) return false;
		
		// Generischen und abhängigen Fragebogen bestimmen
		DbStatement stmt = null;
		try {
			stmt = context.prepare("SELECT id, type, genericid FROM questionnare WHERE veranstaltungid=?");
			stmt.setInt(1, event.getId().intValue());
			ResultReader result = stmt.executeQuery();
			// A database error returns false, which leaves the previous field values in place.
			if(stmt.hasError()) {
				// Datenbankfehler
				return false;
			}
			if(!result.next()) {
				// Kein Exemplar fuer die Veranstalltung vorhanden.
				this.questionnaireId = null;
				this.parentEvent = null;
				this.genericEvents = null;
				this.shared = false;
				this.questionnaireType = null;
				return true;
			}
			this.questionnaireId = result.getInt(1);
			this.questionnaireType = QuestionnaireType.fromValue(result.getInt(2));
			// Checked with getObject because getInt returns 0 for SQL NULL, which would look like
			// a real genericid.
			this.parentEvent = null;
			if(result.getObject(3) != null) {
				int genericId =  result.getInt(3);
				
				// Generischen Fragebogen bestimmen
				context.release(stmt);
				stmt = context.prepare("SELECT veranstaltungid FROM questionnare WHERE id=?");
				stmt.setInt(1, genericId);
				result = stmt.executeQuery();
				if(stmt.hasError()) {
					// Datenbankfehler
					return false;
				}
				if(result.next()) {
					this.parentEvent = Evaluation.byId(result.getInt(1));
				}
			}
			this.shared = Questionnaire.hasPdf(this.questionnaireId.intValue());
			// Only generic questionnaires load their derived events; for other types genericEvents
			// is cleared.
			if(questionnaireType != QuestionnaireType.TYPE_GENERIC) {
				this.genericEvents = null;
				return true;
			}
			
			// Alle Veranstaltungen mit diesem Basisfragebogen auflisten
			context.release(stmt);
			stmt = context.prepare("SELECT veranstaltungid FROM questionnare WHERE genericid=?");
			stmt.setInt(1, this.questionnaireId.intValue());
			result = stmt.executeQuery();
			if(stmt.hasError()) {
				// Datenbankfehler
				return false;
			}
			// genericEvents stays null when no event uses this questionnaire, which
			// getGenericEventCount turns into 0.
			if(result.next()) {
				this.genericEvents = new ArrayList();
				// Erste Veranstaltung
				int idx = result.getInt(1);
				Evaluation first = Evaluation.byId(idx);
				this.genericEvents.add(first);
			} else
				this.genericEvents = null;
			while(result.next()) {
				// Nachfolgende Veranstaltungen
				int idx = result.getInt(1);
				Evaluation derivedEvent = Evaluation.byId(idx);
				genericEvents.add(derivedEvent);
			}
			return true;
		} finally {
			// evtl. Ressourcen freigeben
			context.release(stmt);
		}
	}
	
	@Override
	protected final boolean doSave() {
		// Saving is not supported; this object only reads.
		return false;
	}

	/** Prüft auf vorhandenen Fragebogen. */
	public final boolean hasQuestionnaire() {
		// Every getter first triggers the lazy load, so the values it reads are current as of that
		// load.
		load();
		if(questionnaireId != null)
			return true;
		else
			return false;
	}
	
	/** Liefert die Datenbank-ID des zugehörigen Fragebogens. */
	public final Integer getQuestionnaireId() {
		load();
		return questionnaireId;
	}
	
	/** Veranstaltung des zugrundeliegenden generischen Fragebogens */
	public final Evaluation getParentEvent() {
		load();
		return parentEvent;
	}
	
	/** Liefert den Typ des Fragebogens. */
	public final QuestionnaireType getQuestionnaireType() {
		load();
		return questionnaireType;
	}
	
	public final boolean isShared() {
		load();
		return this.shared;
	}

	/** Menge der generischen Veranstaltungen, wenn Fragebogen generisch ist */
	public final List getGenericEvents() {
		load();
		return genericEvents;
	}

	public final int getGenericEventCount() {
		load();
		if(genericEvents == null)
			return 0;
		else
			return genericEvents.size();
	}

	@Override
	protected final void bindConnection(Connection connection) {
	}
}
