/*
 * Builds the fixed questionnaire for practical courses. addQuestions creates six question blocks
 * under the given course block and fills them with statement items on shared answer ranges. It
 * then adds two grade items, a five-step multiple-choice item and the inherited feedback
 * questions, and finally groups the rated items into six named scales. One running counter numbers
 * the question columns across all blocks, and a second counter sets each block's position.
 */
package app.survey;

import java.util.HashMap;
import java.util.Vector;

public final class PraktikumQuestionnaire extends FeedbackFormFactory {

	PraktikumQuestionnaire() {
	}

	@Override
	public final String getDescription() {
		return "Standardfragebogen für den Einsatz im Praktikum.\n"
				+ "Dieser Fragebogen ist von Psychologen entworfen und validiert. Nähere Informationen zu diesem Instrument finden Sie in folgendem Artikel:\n"
				+ "\"Fragebogen zur Evaluation von universitären Lehrveranstaltungen durch Studierende und Lehrende\",\n"
				+ "Prof. T. Staufenbiel, veröffentlicht in Diagnostica, 46, Heft 4, 2000.";
	}

	@Override
	public final String getName() {
		return "Praktika (FEPRA)";
	}

	@Override
	public final String getTitle() {
		return "Fragen zum Praktikum";
	}

	/**
	 * Returns the column value left after everything it created has been added; the columns it
	 * assigns itself start at 1 and run through all blocks without gaps.
	 */
	@Override
	final int addQuestions(StoredQuestionBlock course, int index) {
		// Running column number: each createQuestion call takes the current value and then
		// advances it by one, so q1 gets column 1 and q22 gets column 22.
		int col = 1;

		// Position of the next block under the course: 1 for the planning block through 6 for the
		// global block.
		int count = 1;

		// Antwortskalen, werden mehrfach eingesetzt
		Vector labels = new Vector();
		Vector values = new Vector();
		// The scale size is computed while col is still 1, so all three ranges get 1 + 3 = 4;
		// moving these lines below any col++ would change the size.
		AnswerRange groupA = AnswerRange.getOrCreate("stimmt nicht", "stimmt",
				Integer.valueOf(col + 3), AnswerRangeOptimum.RIGHT,
				new HashMap());
		// Same labels and size as groupA but with the optimum on the left; it is used for the
		// negatively worded statements q3, q5, q11 and q13.
		AnswerRange groupB = AnswerRange.getOrCreate("stimmt nicht", "stimmt",
				Integer.valueOf(col + 3), AnswerRangeOptimum.LEFT,
				new HashMap());
		// Range for the difficulty, amount and pace items q18 to q20, with the optimum on the
		// right.
		AnswerRange groupC = AnswerRange.getOrCreate("viel zu niedrig",
				"genau richtig", Integer.valueOf(col + 3),
				AnswerRangeOptimum.RIGHT, new HashMap());

		// Each block record takes the current count as its position and is then resolved to a
		// StoredQuestionBlock, to which the following questions are attached.
		EventRecord planRecord = new EventRecord("Planung und Darstellung",
				course, Integer.valueOf(count), Boolean.valueOf(false),
				IterationMode.VERANSTALTUNG);
		StoredQuestionBlock planningBlock = StoredQuestionBlock.findByData(planRecord);
		// count is advanced after every block except the global one, so the global block sits at
		// position 6.
		count++;

		Question q1 = createQuestion(
				"Das Praktikum verläuft nach einer klaren Gliederung.",
				groupA, planningBlock, Integer.valueOf(col++));
		Question q2 = createQuestion(
				"Der/die Dozent/in hat Theorie und Praxis gut aufeinander abgestimmt.",
				groupA, planningBlock, Integer.valueOf(col++));
		Question q3 = createQuestion(
				"Es fehlt häufig an Zeit für die Durchführung der Versuche.",
				groupB, planningBlock, Integer.valueOf(col++));
		Question q4 = createQuestion(
				"Die Hilfsmittel zur Unterstützung des Lernens (z.B. Arbeitsanweisungen, Literatur, Skript) sind ausreichend und in guter Qualität vorhanden.",
				groupA, planningBlock, Integer.valueOf(col++));

		EventRecord attitudeRecord = new EventRecord(
				"Umgang mit den Studierenden", course, Integer.valueOf(count),
				Boolean.valueOf(false), IterationMode.VERANSTALTUNG);
		StoredQuestionBlock treatmentBlock = StoredQuestionBlock
				.findByData(attitudeRecord);
		count++;

		Question q5 = createQuestion(
				"Der Dozentin/Dem Dozenten scheint der Lernerfolg der Studierenden gleichgültig zu sein.",
				groupB, treatmentBlock, Integer.valueOf(col++));
		Question q6 = createQuestion(
				"Der/die Dozent/in verhält sich den Studierenden gegenüber freundlich und respektvoll.",
				groupA, treatmentBlock, Integer.valueOf(col++));
		Question q7 = createQuestion(
				"Der/die Dozent/in geht auf Fragen und Anregungen der Studierenden ausreichend ein.",
				groupA, treatmentBlock, Integer.valueOf(col++));

		EventRecord relevanceRecord = new EventRecord(
				"Interessantheit und Relevanz", course,
				Integer.valueOf(count), Boolean.valueOf(false),
				IterationMode.VERANSTALTUNG);
		StoredQuestionBlock relevanceBlock = StoredQuestionBlock.findByData(relevanceRecord);
		count++;

		Question q8 = createQuestion("Der/die Dozent/in gestaltet das Praktikum interessant.",
				groupA, relevanceBlock, Integer.valueOf(col++));
		Question q9 = createQuestion(
				"Das Praktikum ist vermutlich für die spätere Berufspraxis sehr nützlich.",
				groupA, relevanceBlock, Integer.valueOf(col++));
		Question q10 = createQuestion("Der/die Dozent/ fördert mein Interesse am Themenbereich.",
				groupA, relevanceBlock, Integer.valueOf(col++));
		Question q11 = createQuestion(
				"Der/die Dozent/in verdeutlicht zu wenig die Verwendbarkeit und den Nutzen des behandelten Stoffes.",
				groupB, relevanceBlock, Integer.valueOf(col++));
		Question q12 = createQuestion(
				"Im Praktikum wird das eigenständige wissenschaftliche Arbeiten gefördert.",
				groupA, relevanceBlock, Integer.valueOf(col++));

		EventRecord surveillanceRecord = new EventRecord("Betreuung", course,
				Integer.valueOf(count), Boolean.valueOf(false),
				IterationMode.VERANSTALTUNG);
		StoredQuestionBlock supervisionBlock = StoredQuestionBlock
				.findByData(surveillanceRecord);
		count++;

		Question q13 = createQuestion(
				"Den Betreuerinnen und Betreuern scheint der Lernerfolg der Studierenden gleichgültig zu sein.",
				groupB, supervisionBlock, Integer.valueOf(col++));
		Question q14 = createQuestion("Die Betreuerinnen und Betreuer sind kompetent.", groupA,
				supervisionBlock, Integer.valueOf(col++));
		Question q15 = createQuestion(
				"Die Betreuerinnen und Betreuer verhalten sich den Studierenden gegenüber freundlich und respektvoll.",
				groupA, supervisionBlock, Integer.valueOf(col++));
		Question q16 = createQuestion(
				"Die Vor- und Nachbesprechungen der Versuche mit den Betreuerinnen und Betreuern sind sehr hilfreich.",
				groupA, supervisionBlock, Integer.valueOf(col++));
		Question q17 = createQuestion(
				"Mit der Rückmeldung (z.b. bzgl. der Berichte oder der Versuchsdurchführung) durch die Betreuerinnen und Betreuer bin ich sehr zufrieden.",
				groupA, supervisionBlock, Integer.valueOf(col++));

		EventRecord quantityRecord = new EventRecord("Schwierigkeit und Umfang",
				course, Integer.valueOf(count), Boolean
						.valueOf(false), IterationMode.VERANSTALTUNG);
		StoredQuestionBlock difficultyBlock = StoredQuestionBlock
				.findByData(quantityRecord);
		count++;

		Question q18 = createQuestion("Der Schwierigkeitsgrad der Veranstaltung ist:",
				groupC, difficultyBlock, Integer.valueOf(col++));
		Question q19 = createQuestion("Der Stoffumfang ist:", groupC,
				difficultyBlock, Integer.valueOf(col++));
		Question q20 = createQuestion("Das Tempo der Veranstaltung ist:", groupC,
				difficultyBlock, Integer.valueOf(col++));

		// Besides the two grade items, the global block also receives the multiple-choice item and
		// the feedback questions appended below.
		EventRecord globalRecord = new EventRecord(
				"Globale Veranstaltungsbeurteilungen", course, Integer
						.valueOf(count), Boolean.valueOf(false),
				IterationMode.VERANSTALTUNG);
		StoredQuestionBlock globalBlock = StoredQuestionBlock.findByData(globalRecord);
	
		// Both grade items use the inherited grade range instead of the agree/disagree scales, and
		// they take columns 21 and 22.
		Question q21 = createQuestion("Welche \"Schulnote\" würden Sie der Veranstaltung geben?",
				getGradeRange(), globalBlock, Integer.valueOf(col++));
		Question q22 = createQuestion(
				"Welche \"Schulnote\" würden Sie der Dozentin/dem Dozenten als Veranstaltungsleiter/in geben?",
				getGradeRange(), globalBlock, Integer.valueOf(col++));

		// The vectors are still empty at this point; clearing them ensures the five label/value
		// pairs below are their only content.
		labels.clear();
		values.clear();
		// Labels and values are paired by position: "sehr wenig" maps to 1, up to "sehr viel" at
		// 5.
		labels.add("sehr wenig");
		values.add(Integer.valueOf(1));
		labels.add("wenig");
		values.add(Integer.valueOf(2));
		labels.add("einiges");
		values.add(Integer.valueOf(3));
		labels.add("viel");
		values.add(Integer.valueOf(4));
		labels.add("sehr viel");
		values.add(Integer.valueOf(5));

		
		// The multiple-choice item takes column 23; after this call col is 24 and is passed on to
		// the feedback questions.
		Question.createMultipleChoice(
				"Ich habe in der Veranstaltung gelernt:",
				getQuestionType(), globalBlock, Integer.valueOf(col++), Boolean.FALSE,
				Boolean.FALSE, false, labels, values, null, null);
		// Numbering continues from 24 in the global block; the value this call returns replaces
		// col and becomes the method's result.
		col = addFeedbackQuestions(globalBlock, col);
		
		// Scales are registered only after all questions exist, and each groups the rated items of
		// one block. The global scale covers only the two grade items, not the multiple-choice or
		// feedback items.
		addScale("Planung und Darstellung", "darstellung", new Question[] { q1, q2, q3, q4 });
		addScale("Umgang mit den Studierenden", "umgang", new Question[] { q5, q6, q7 });
		addScale("Interessantheit und Relevanz","relevanz", new Question[] { q8, q9, q10, q11, q12 });
		addScale("Betreuung", "betreuung", new Question[] { q13, q14, q15, q16, q17 });
		addScale("Schwierigkeit und Umfang", "umfang", new Question[] { q18, q19, q20 });
		addScale("Globale Veranstaltungsbeurteilung", "global", new Question[] { q21, q22 });

		return col;
	}

}
