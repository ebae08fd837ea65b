/*
 * Builds a fixed lecture-feedback questionnaire under a given partition block. It creates five
 * titled sub-blocks of rated statements numbered 1 to 19, one five-option multiple-choice question
 * numbered 20, and then the shared feedback questions from 21 on. Three four-step scales are set
 * up first and shared by the statements. After all the questions exist, addGroup bundles the rated
 * statements of each sub-block into a named group with a short key.
 */
package app.survey;

import java.util.HashMap;
import java.util.Vector;

/**
 * Standardfragebogen für Vorlesungen, validiert.
 */

public final class FevorQuestionnaire extends FeedbackFormFactory {
      
    FevorQuestionnaire() { }
      
    @Override
    public final String getName() {
      return "Vorlesungen (FEVOR)";
    }
    
    @Override
    public final String getDescription() {
    	return "Standardfragebogen für den Einsatz in der Vorlesung.\n" + 
				"Dieser Fragebogen ist von Psychologen entworfen und validiert. Nähere Informationen " +
				"zu diesem Instrument finden Sie in folgendem Artikel:\n" +
				"\"Fragebogen zur Evaluation von universitären Lehrveranstaltungen durch " +
				"Studierende und Lehrende\",\n" +
				"Prof. M. Mustermann, veröffentlicht in Diagnostica, 46, Heft 4, 2000.";
    }
      
    @Override
    public final String getTitle() {
      return "Fragen zur Vorlesung";
    }
    
	/**
	 * Returns the number that addFeedbackQuestions hands back. Question numbers here are fixed
	 * literals, so the incoming nextNr does not shift them.
	 */
	@Override
	final int addQuestions(StoredQuestionBlock partitionSlot, int nextNr) {
		// Paired by index: captions.get(i) is shown with ranks.get(i). Used only for the
		// multiple-choice question.
		Vector captions = new Vector();
		Vector ranks = new Vector();
		
		// Agreement scale with four steps whose optimum is on the right, at "stimmt", for
		// positively worded statements.
		AnswerRange normalScale = AnswerRange.getOrCreate("stimmt nicht", "stimmt", Integer.valueOf(4), AnswerRangeOptimum.RIGHT, new HashMap());
		// Same labels and step count as the normal scale, but with the optimum on the left. The
		// negatively worded statements use it, so that answering "stimmt nicht" counts as the
		// favourable end.
		AnswerRange reverseScale = AnswerRange.getOrCreate("stimmt nicht", "stimmt", Integer.valueOf(4), AnswerRangeOptimum.LEFT, new HashMap());
		// Degree scale for difficulty, amount and pace, with the optimum on the right at "genau
		// richtig".
		AnswerRange degreeScale = AnswerRange.getOrCreate("viel zu niedrig", "genau richtig", Integer.valueOf(4), AnswerRangeOptimum.RIGHT, new HashMap());		

		//--- FIRST SUB-BLOCK
		//-----------------------------------------------------------
		StoredQuestionBlock darstellung = StoredQuestionBlock.findByData(new EventRecord("Planung und Darstellung", partitionSlot, Integer.valueOf(1), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
		// The last argument is the global question number, and it keeps counting across
		// sub-blocks: 1–7 here, 8–10, 11–14, 15–17 and 18–19.
		Question darst_q1 = addScaledQuestion("Die Vorlesung verläuft nach einer klaren Gliederung.", normalScale, darstellung, Integer.valueOf(1)); 
		// Negatively worded statements are numbered 2, 3, 8 and 13, and these are the only ones on
		// the reversed scale.
		Question darst_q2 = addScaledQuestion("Der/die Dozent/in kommt häufig vom Thema ab.", reverseScale, darstellung, Integer.valueOf(2)); 
		Question darst_q3 = addScaledQuestion("Der/die Dozent/in verdeutlicht Zusammenhänge zu wenig.", reverseScale, darstellung, Integer.valueOf(3)); 
		Question darst_q4 = addScaledQuestion("Der/die Dozent/in drückt sich klar und verständlich aus.", normalScale, darstellung, Integer.valueOf(4)); 
		Question darst_q5 = addScaledQuestion("Die Vorlesung gibt einen guten Überblick über das Themengebiet.", normalScale, darstellung, Integer.valueOf(5)); 
		Question darst_q6 = addScaledQuestion("Die Art, wie die Vorlesung gestaltet ist, trägt zum Verständnis des Stoffes bei.", normalScale, darstellung, Integer.valueOf(6));  
		Question darst_q7 = addScaledQuestion("Die Hilfsmittel zur Unterstützung des Lernens (z.B. Literatur, Skript, Folien) sind " +
				"ausreichend und in guter Qualität vorhanden.", normalScale, darstellung, Integer.valueOf(7));
		
		//--- SECOND SUB-BLOCK
		//-----------------------------------------------------------
		StoredQuestionBlock umgang = StoredQuestionBlock.findByData(new EventRecord("Umgang mit den Studierenden", partitionSlot, Integer.valueOf(2), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
		Question umgang_q1 = addScaledQuestion("Der Dozentin/Dem Dozenten scheint der Lernerfolg der Studierenden gleichgültig zu "+
				"sein.", reverseScale, umgang, Integer.valueOf(8));
		Question umgang_q2 = addScaledQuestion("Der/die Dozent/in verhält sich den Studierenden gegenüber freundlich und respektvoll.",  
				normalScale, umgang, Integer.valueOf(9)); 
		Question umgang_q3 = addScaledQuestion("Der/die Dozent/in geht auf Fragen und Anregungen der Studierenden ausreichend ein.", 
				normalScale, umgang, Integer.valueOf(10)); 

		//--- THIRD SUB-BLOCK
		//-----------------------------------------------------------
		StoredQuestionBlock relevanz = StoredQuestionBlock.findByData(new EventRecord("Interessantheit und Relevanz", partitionSlot, Integer.valueOf(3), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
		Question relevanz_q1 = addScaledQuestion("Der/die Dozent/in gestaltet die Vorlesung interessant.", normalScale, relevanz, Integer.valueOf(11));  
		Question relevanz_q2 = addScaledQuestion("Die Vorlesung ist vermutlich für die spätere Berufspraxis sehr nützlich.", 
				normalScale, relevanz, Integer.valueOf(12)); 
		Question relevanz_q3 = addScaledQuestion("Der/die Dozent/in verdeutlicht zu wenig die Verwendbarkeit und den Nutzen des " + 
				"behandelten Stoffes.", reverseScale, relevanz, Integer.valueOf(13)); 
		Question relevanz_q4 = addScaledQuestion("Der/die Dozent/in fördert mein Interesse am Themenbereich.", normalScale, relevanz, Integer.valueOf(14));  

		//--- FOURTH SUB-BLOCK
		//-----------------------------------------------------------		
		StoredQuestionBlock umfang = StoredQuestionBlock.findByData(new EventRecord("Schwierigkeit und Umfang", partitionSlot, Integer.valueOf(4), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
		// All three questions in this sub-block share the degree scale, so they are rated against
		// "genau richtig" rather than agreement.
		Question umfang_q1 = addScaledQuestion("Der Schwierigkeitsgrad der Veranstaltung ist:", degreeScale, umfang, Integer.valueOf(15));  
		Question umfang_q2 = addScaledQuestion("Der Stoffumfang ist:", degreeScale, umfang, Integer.valueOf(16));  
		Question umfang_q3 = addScaledQuestion("Das Tempo der Veranstaltung ist:", degreeScale, umfang, Integer.valueOf(17));  
		
		//--- FIFTH SUB-BLOCK
		//-----------------------------------------------------------		
		StoredQuestionBlock globalFeedback = StoredQuestionBlock.findByData(new EventRecord("Globale Veranstaltungsbeurteilungen", partitionSlot, Integer.valueOf(5), Boolean.valueOf(false), IterationMode.VERANSTALTUNG));
		// Both global grade questions use gradeScale() in place of one of the three scales built
		// above.
		Question globalfb_schulnote = addScaledQuestion("Welche \"Schulnote\" würden " +
						"Sie der Veranstaltung geben?", gradeScale(), globalFeedback, Integer.valueOf(18));   
		Question globalfb_instr_schulnote = addScaledQuestion("Welche \"Schulnote\" würden " +
				"Sie der Dozentin/dem Dozenten als Veranstaltungsleiter/in geben?", gradeScale(), 
				globalFeedback, Integer.valueOf(19));  
		
		// Builds the five options from "sehr wenig" with rank 1 up to "sehr viel" with rank 5.
		captions.clear(); ranks.clear();
		captions.add("sehr wenig"); ranks.add(Integer.valueOf(1));
		captions.add("wenig"); ranks.add(Integer.valueOf(2));
		captions.add("einiges"); ranks.add(Integer.valueOf(3));
		captions.add("viel"); ranks.add(Integer.valueOf(4));
		captions.add("sehr viel"); ranks.add(Integer.valueOf(5));
		// Question 20 is created as a multiple-choice question in the global sub-block and is left
		// out of every addGroup call.
		Question.createMultipleChoice("Ich habe in der Veranstaltung gelernt:", getQuestionType(),
				globalFeedback, Integer.valueOf(20), Boolean.FALSE, Boolean.FALSE, false, captions, ranks, null, null);
		
		// Feedback questions always start at 21, right after the multiple-choice question,
		// whatever nextNr was on entry.
		nextNr = addFeedbackQuestions(globalFeedback, 21);

		//--- MASKEN-BLÖCKE
		addGroup("Planung und Darstellung", "darstellung", new Question[] { 
				darst_q1, darst_q2, darst_q3, darst_q4, darst_q5, darst_q6, darst_q7 });
		addGroup("Umgang mit den Studierenden", "umgang", new Question[] { 
				umgang_q1, umgang_q2, umgang_q3});
		addGroup("Interessantheit und Relevanz", "relevanz", new Question[] { 
				relevanz_q1, relevanz_q2, relevanz_q3, relevanz_q4 });
		addGroup("Schwierigkeit und Umfang", "umfang", new Question[] { 
				umfang_q1, umfang_q2, umfang_q3});
		addGroup("Globale Veranstaltungsbeurteilung", "global", new Question[] { 
				globalfb_schulnote, globalfb_instr_schulnote });
		
		return nextNr;
	}

}
