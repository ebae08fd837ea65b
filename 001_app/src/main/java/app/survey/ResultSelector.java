package app.survey;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Hilfsklasse für Statistikauswahl.
 */
public final class ResultSelector
{
	/**
	 * Konstruktor.
	 * 
	 * @param code
	 *            Der Fragebogencode.
	 * @param date
	 *            Der Zeitpunkt, für den die Bewertung angelegt wurde.
	 * @param owner
	 *            Der Eigentümer der Bewertung.
	 */
	ResultSelector (int code, int surveyId, Object mode, int owner,
			Timestamp date)
	{
		// The mode argument is not stored.
		this.code = code;
		this.surveyId = surveyId;
		this.ownerId = owner;
		this.timestamp = date;
	}

	/**
	 * Ermittelt, ob das hinterlegte Element ein Vorlagenbogen ist.
	 * 
	 * @return <code>true</code>, wenn das hinterlegte Element ein
	 *         Vorlagenbogen ist, sonst <code>false</code>.
	 */
	public final boolean isTemplate ()
	{
		// Negative codes mark template sheets. Their data is stored under the positive code.
		return code < 0;
	}

	/**
	 * Liefert die Antworten.
	 * 
	 * @return Die Antworten. Eine Map, die Schlüssel auf Werte abbildet.
	 */
	public final HashMap getAnswers ()
	{
		// Answers are computed once and then cached.
		if (answers == null)
		{
			// Es gibt 2 Modi
			if (isTemplate ())
			{
				// Antworten aus der Vorlage besorgen
				HashMap rawAnswers;
				// For example, code -42 loads the pending answers stored under 42.
				rawAnswers = QuestionnaireDao.loadPendingAnswers (-code);
				answers = new HashMap ();

				// Den Evaluierende/n besorgen
				Person p0;
				p0 = getLecturer ();
				Person p1;
				p1 = getTutor ();
				// Without a tutor, tutor questions are booked on the lecturer.
				if (p1 == null) p1 = p0;

				// Alle Antworten eintragen
				for (
						Iterator iter = rawAnswers.keySet ().iterator ();
						iter.hasNext ();)
				{
					// Schlüssel
					String s;
					s = (String) iter.next ();

					// Falls es schon Kombischlüssel ist, so nicht umbauen
					String s2;
					// Keys that already hold "+" name a question and a person and are kept as they
					// are. All other keys must parse as question ids, or parseInt throws
					// NumberFormatException.
					if (s.contains ("+")) //$NON-NLS-1$
						s2 = s;
					/*
					 * Tutorenfragen auf die TutorIn buchen, sonst auf die
					 * DozentIn
					 */
					else
					{
						// Frage besorgen
						Question q;
						q = Question.loadFromDatabase (Integer.valueOf (Integer
								.parseInt (s)));
						Person p;
						p = q.isTutor () ? p1 : p0;
						// For example, question key "17" with person id 5 becomes "17+5".
						s2 = s + '+' + p.getId ();
					}
					answers.put (s2, rawAnswers.get (s));
				}
			}
			else
				answers = Rating.getAnswersByQuestionAndPerson (code);
		}
		return answers;
	}

	/**
	 * Liefert den Lecturer.
	 * 
	 * @return Der Lecturer.
	 */
	public final Person getLecturer ()
	{
		// Cached only when non-null, so a null result is looked up again on every call.
		if (lecturer == null)
		{
			if (isTemplate ())
			{
				// Dozent ermitteln
				HashMap hm = QuestionnaireDao.loadPendingAnswers (-code);
				List dozenten = (List) hm.get ("choose.dozent"); //$NON-NLS-1$
				Evaluation c;
				c = Evaluation.byId (surveyId);
				if (dozenten != null && !dozenten.isEmpty ())
				{
					String dozId = (String) dozenten.get (0);
					lecturer = SurveyPlanner.findItem (dozId, c
							.getAllLecturers ());
				}

				// Dann der Hauptdozent
				if (lecturer == null) lecturer = c.getLecturer ();
			}
			else
				lecturer = Rating.getLecturer (Integer.valueOf (code));
		}
		return lecturer;
	}

	/**
	 * Liefert den Tutor.
	 * 
	 * @return Der Tutor.
	 */
	public final Person getTutor ()
	{
		// A null tutor is not cached, so each call repeats the lookup.
		if (tutor == null)
		{
			if (isTemplate ())
			{
				// Tutor ermitteln
				HashMap hm = QuestionnaireDao.loadPendingAnswers (-code);
				List tutoren = (List) hm.get ("choose.tutor"); //$NON-NLS-1$
				Evaluation c;
				c = Evaluation.byId (surveyId);
				if (tutoren != null && !tutoren.isEmpty ())
				{
					String dozId = (String) tutoren.get (0);
					tutor = SurveyPlanner.findItem (dozId, c
							.getAllLecturers ());
				}
			}
			else
				tutor = Rating.getTutor (Integer.valueOf (code));
		}
		return tutor;
	}

	/**
	 * Der Fragebogencode.
	 */
	public int code;

	/** Die Evaluation, auf die verwiesen wird. */
	public int surveyId;

	/** Die BenutzerId des Eigentümers. */
	public int ownerId;

	/**
	 * Die Bewertung wurde erstellt für diesen Zeitpunkt.
	 */
	public Timestamp timestamp;

	/**
	 * Die Antworten.
	 */
	private HashMap answers;

	/**
	 * Der Lecturer, für den Daten enthalten sind.
	 */
	private Person lecturer;

	/**
	 * Der Tutor, für den Daten enthalten sind.
	 */
	private Person tutor;
}
