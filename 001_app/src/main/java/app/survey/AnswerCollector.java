/*
 * Turns the answers entered in a question form into Rating and ImportRecord objects and stores
 * them with one insert call. collectAnswers walks a map from each Question to its Swing input
 * component and reads that component according to the question kind. It returns false at the first
 * unusable answer, before anything is stored.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class AnswerCollector {

	private static Logger logger = Logger.getLogger(AnswerCollector.class);

	private static final AccessToken defaultValue = null;

	public static boolean collectAnswers(Evaluation exam, Person participant, HashMap qid2Views) {
		List ratings = new LinkedList();
		List texts = new LinkedList();
		final Person lecturer = exam.getLecturer();
		for (Iterator iter = qid2Views.keySet().iterator(); iter.hasNext();) {
			final Question question = (Question) iter.next();
			final Question question1 = question;
			// Tutor questions are credited to the participant; all other questions are credited to
			// the exam's lecturer.
			final Person person = question1.isTutor() ? participant : lecturer;
			if (question1.isMChoice() || question1.isScaled()) {
				int answerBlueIndex = -1;
				JTextField valueField = (JTextField) qid2Views.get(question1);
				String answerIndex;
				// Empty or blank text keeps -1, so the question is skipped as unanswered.
				// Non-numeric text aborts the whole collection.
				if ((answerIndex = valueField.getText()) != null && answerIndex.trim().length() > 0) {
					try {
						answerBlueIndex = Integer.parseInt(answerIndex);
					} catch (NumberFormatException ex) {
						logger.error(ex.getMessage(), ex);
						return false;
					}
				}
				// A typed 0 is read as 10, so it selects answers.get(9).
				if (answerBlueIndex == 0) {
					logger.debug("wandle 0 in 10");
					answerBlueIndex = 10;
				}
				if (answerBlueIndex > 0) {
					final int selectedIndex = answerBlueIndex;
					final Question question2 = question1;
					final List answers = question1.getAnswers();
					int acount = answers.size();
					int clientValue = selectedIndex;
					int ccount = acount;
					String text = null;
					// The entered value is one-based, so "3" picks answers.get(2). A value above
					// the answer count leaves text null, and the method returns false. Negative
					// input such as "-2" fails the earlier check and is logged as an empty answer.
					if (clientValue > ccount) {
						logger.error("ungueltiger Wert:" + clientValue + ", acount=" + ccount + ", Frage: " + question2);
					} else {
						text = (String) answers.get(clientValue - 1);
					}
					String value;
					if ((value = text) != null) {
						ratings.add(new Rating(exam, person, question1, value));
					} else {
						return false;
					}
				} else {
					logger.debug("leere Antwort zu Frage  " + question1);
				}
			} else if (question1.isNumber()) {
				logger.debug("NumberQuestion");
				JComboBox box = (JComboBox) qid2Views.get(question1);
				Object selected = box.getSelectedItem();
				// A null or non-String selection is only warned about, and that question is
				// skipped rather than failing the collection.
				if (selected != null && selected instanceof String) {
					String selectedAsString = (String) selected;
					if (selectedAsString == null) {
						logger.error("Antwort zu Nummernfarge war null");
						return false;
					}
					Rating rating = new Rating(exam, person, question1, selectedAsString);
					ratings.add(rating);
				} else {
					logger.warn("keine Antwort fuer Nummernfrage:" + question1);
				}
			} else {
				// Every other question kind is read from a JTextArea, and its text is stored even
				// when empty.
				JTextArea area = (JTextArea) qid2Views.get(question1);
				String content = area.getText();
				texts.add(new ImportRecord(content, exam, person, question1));
			}
		}
		int status;
		// Success requires a positive return from insertWithRetry. An empty list, null and 0 are
		// passed for the remaining arguments.
		boolean success = (status = Rating.insertWithRetry(ratings, texts, new ArrayList(0), null, exam, 0)) > 0;
		if (logger.isDebugEnabled()) {
			for (Iterator iterator = ratings.iterator(); iterator.hasNext();) {
				Rating clientValue = (Rating) iterator.next();
				logger.debug(clientValue);
			}
			for (Iterator iterator = texts.iterator(); iterator.hasNext();) {
				ImportRecord clientValue = (ImportRecord) iterator.next();
				logger.debug(clientValue);
			}
		}
		return success;
	}
}
