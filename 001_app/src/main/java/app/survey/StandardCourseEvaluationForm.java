/*
 * Questionnaire template for a course evaluation: it supplies a fixed name, title and description
 * and fills a question block with a fixed sequence of items. addQuestions writes headings,
 * multiple-choice, four-step scaled, numeric, free-text and explanation items at positions 1 to 45
 * and returns 46, the next free position.
 */
package app.survey;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Fragebogen-Vorlage zur Kursevaluation
 */
public final class StandardCourseEvaluationForm extends ChoiceTypeBase {
	
	/**
	 * Package-private, so instances are created only within app.survey.
	 */
	StandardCourseEvaluationForm() {
	}
	
	/**
	 * The description, name and title are constants and do not depend on any state.
	 */
	@Override
	public final String getDescription() {
		return "Standardinventar der Beispieluniversität Nordstadt";
	}

	@Override
	public final String getName() {
		return "Kursevaluation (Nordstadt)";
	}

	@Override
	public final String getTitle() {
		return "Fragen zum Kurs";
	}
	
	/**
	 * The index argument is not read; every position is a literal, and the result 46 is one past
	 * the last position used, 45.
	 */
	@Override
	final int addQuestions( StoredQuestionBlock questionBlock, int index ) {
		// Section 'Allgemein' covers positions 1 to 3: a heading and two multiple-choice items.
		Question.createSubHeading( "Allgemein", questionBlock, 1, false );
		// Labels pass through createAnswer before being stored in the vector handed to the
		// question.
		Vector<String> answers;
		(answers = new Vector<String>()).add( createAnswer( "Druckversion" ) );
		answers.add( createAnswer( "CD Version" ) );
		answers.add( createAnswer( "Online-Bereitstellung" ) );
		answers.add( createAnswer( "Präsenzveranstaltung" ) );
		Question.createMultipleChoiceSimple("Die Bewertungen beziehen sich auf folgende Arten der Bereitstellung/Formen der Durchführung(?) des Kurses", getQuestionType(), questionBlock, 2, false, false, answers );
		Vector<String> answers_1;
		(answers_1 = new Vector<String>()).add( createAnswer( "Leistungsnachweis" ) );
		answers_1.add( createAnswer( "benotete Prüfung" ) );
		answers_1.add( createAnswer( "lediglich informativ" ) );
		Question.createMultipleChoiceSimple( "Der Kurs wird bearbeitet zur Erlangung", getQuestionType(), questionBlock, 3, false, false, answers_1 );
		Question.createSubHeading( "Fragen zum Kurs allgemein", questionBlock, 4, false );
		// One AnswerRange with 4 steps, 'trifft völlig zu' at the left end marked as optimum and
		// an empty map as last argument. Every scaled item from position 5 to 39 uses this same
		// instance.
		AnswerRange rangeScale = AnswerRange.getOrCreate("trifft völlig zu", "trifft kaum zu", 4, AnswerRangeOptimum.LEFT, new HashMap<String, Map<String, String>>());
		// Scaled statements about the course as a whole take positions 5 to 9, followed by the
		// difficulty choice at 10.
		addScaledQuestion( "Das für den Kurs geforderte Vorwissen ist ausreichend.", rangeScale, questionBlock, 5 );
		addScaledQuestion( "Die Lehr- und Lernziele des Kurses sind gut erkennbar.", rangeScale, questionBlock, 6 );
		addScaledQuestion( "Der gesamte Kurs ist klar strukturiert.", rangeScale, questionBlock, 7 );
		addScaledQuestion( "Das Material zum Kurs ist im Umfang gut zu bearbeiten.", rangeScale, questionBlock, 8 );
		addScaledQuestion( "Die vorgegebene Bearbeitungszeit war ausreichend.", rangeScale, questionBlock, 9 );
		Vector<String> answers_2;
		(answers_2 = new Vector<String>()).add( createAnswer( "zu hoch" ) );
		answers_2.add( createAnswer( "hoch" ) );
		answers_2.add( createAnswer( "angemessen" ) );
		answers_2.add( createAnswer( "zu niedrig" ) );
		Question.createMultipleChoiceSimple( "Den Schwierigkeitsgrad des Kurses finde ich \u0085", getQuestionType(), questionBlock, 10, false, false, answers_2 );
		// Headings at 11 and 12; the second opens a sentence that each scaled item from 13 to 22
		// completes.
		Question.createSubHeading( "Fragen zum Kursmaterial", questionBlock, 11, false );
		Question.createSubHeading( "Das Skript zum Kurs...", questionBlock, 12, false );
		addScaledQuestion( "ist auf dem aktuellen Stand.", rangeScale, questionBlock, 13 );
		addScaledQuestion( "ist optisch gut lesbar.", rangeScale, questionBlock, 14 );
		addScaledQuestion( "ist übersichtlich.", rangeScale, questionBlock, 15 );
		addScaledQuestion( "hat mich motiviert.", rangeScale, questionBlock, 16 );
		addScaledQuestion( "erklärt auch schwierige Zusammenhänge ausführlich.", rangeScale, questionBlock, 17 );
		addScaledQuestion( "bringt einfache Sachverhalte auf den Punkt.", rangeScale, questionBlock, 18 );
		addScaledQuestion( "beinhaltet genug Selbsttestaufgaben.", rangeScale, questionBlock, 19 );
		addScaledQuestion( "ermöglicht die Erreichung der Lernziele.", rangeScale, questionBlock, 20 );
		addScaledQuestion( "ist zur Lösung der Einsendeaufgaben gut geeignet.", rangeScale, questionBlock, 21 );
		addScaledQuestion( "ist zur Vorbereitung auf die Prüfung gut geegnet.", rangeScale, questionBlock, 22 );
		// An explanation at 23 introduces three numeric items at 24 to 26.
		Question.createExplanation( "Nun einige Fragen zum Aufwand für die Kursbearbeitung", questionBlock, 23, false );
		// The numeric items pass 1 and 100 as their last two arguments, except the cost item at
		// 26, which passes 1 and 300.
		Question.createNumber( "Wie viele Zeitstunden nimmt die Bearbeitung des Kurses inkl. der Lösung der Einsendeaufgaben pro Semester ein?", getQuestionType(), questionBlock, 24, false, false, 1, 100 );
		Question.createNumber( "Wie viele Zeitstunden davon wurden für die Lösung der Übungsaufgaben einer Kurseinheit pro Semester aufgewandt?", getQuestionType(), questionBlock, 25, false, false, 1, 100 );
		Question.createNumber( "Wie hoch sind die zusätzlichen Kosten für zusätzlich erforderliches Studienmaterial?", getQuestionType(), questionBlock, 26, false, false, 1, 300 );
		// Organisation section: a heading at 27, a five-option contact frequency choice at 28,
		// scaled items 29 to 39 and a free-text item at 40.
		Question.createSubHeading( "Fragen zur Kursorganisation", questionBlock, 27, false );
		Vector<String> answers_3;
		(answers_3 = new Vector<String>()).add( createAnswer( "gar nicht" ) );
		answers_3.add( createAnswer( "1 x" ) );
		answers_3.add( createAnswer( "2 x" ) );
		answers_3.add( createAnswer( "3-5 x" ) );
		answers_3.add( createAnswer( "mehr als 5x" ) );
		Question.createMultipleChoiceSimple( "Wie oft hast Du Kontakt zu einer Kursbetreuerin/ einem Kursbetreuer aufgenommen?", getQuestionType(), questionBlock, 28, false, false, answers_3 );
		addScaledQuestion( "Die Betreuung des Kurses war gut erreichbar.", rangeScale, questionBlock, 29 );
		addScaledQuestion( "Die Betreuung des Kurses fand ich kompetent.", rangeScale, questionBlock, 30 );
		addScaledQuestion( "Die Unterstützung seitens der Beispieluniversität zur Kommunikation mit anderen Kursteilnehmenden (z. B. durch Newsgroups, Kontaktlisten, Praktika, Angebote der Studienzentren) ist ausreichend.", rangeScale, questionBlock, 31 );
		addScaledQuestion( "Das Kursmaterial wurde rechtzeitig geliefert.", rangeScale, questionBlock, 32 );
		addScaledQuestion( "Der Online-Zugriff war problemlos möglich.", rangeScale, questionBlock, 33 );
		addScaledQuestion( "Einsendeaufgaben, Klausuren etc. wurden zeitnah korrigiert.", rangeScale, questionBlock, 34 );
		addScaledQuestion( "Die Musterlösungen waren hilfreich.", rangeScale, questionBlock, 35 );
		addScaledQuestion( "Die Korrekturen der Einsendeaufgaben waren hilfreich.", rangeScale, questionBlock, 36 );
		addScaledQuestion( "Die Anmeldung zu den Prüfungsterminen war unkompliziert.", rangeScale, questionBlock, 37 );
		addScaledQuestion( "Die Prüfungstermine waren kollisionsfrei wahrzunehmen.", rangeScale, questionBlock, 38 );
		addScaledQuestion( "Meine Erwartungen an den Kurs wurden insgesamt erfüllt.", rangeScale, questionBlock, 39 );
		// The only call in this method that passes true as a flag; every other call passes false
		// in its trailing flags.
		Question.createFreeTextDefault( "Bitte ergänze Deine Bewertung durch einige kurze Anmerkungen:", questionBlock, 40, false, false, true );
		// Optional personal data: a heading at 41 and three choices at 42 to 44.
		Question.createSubHeading( "Freiwillige Angabe personenbezogener Daten", questionBlock, 41, false );
		Vector<String> answers_4;
		(answers_4 = new Vector<String>()).add( createAnswer( "weibl." ) );
		answers_4.add( createAnswer( "männl" ) );
		Question.createMultipleChoiceSimple( "Geschlecht", getQuestionType(), questionBlock, 42, false, false, answers_4 );
		// The two yes/no items each get their own vector although their options match.
		Vector<String> answers_5 = new Vector<String>();
		answers_5.add( createAnswer( "ja" ) );
		answers_5.add( createAnswer( "nein" ) );
		Question.createMultipleChoiceSimple( "Ist dies Dein Erststudium?", getQuestionType(), questionBlock, 43, false, false, answers_5 );
		Vector<String> answers_6 = new Vector<String>();
		answers_6.add( createAnswer( "ja" ) );
		answers_6.add( createAnswer( "nein" ) );
		Question.createMultipleChoiceSimple( "Hast Du eine berufliche Ausbildung oder eine andere Qualifikation mit Bezug zu diesem Kurs?", getQuestionType(), questionBlock, 44, false, false, answers_6 );
		// Closing text at 45, the last position filled.
		Question.createExplanation( "Vielen Dank für Deine Mitarbeit!", questionBlock, 45, false );
		return 46;
	}
}
