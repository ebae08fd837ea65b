/*
 * Writes a semicolon-separated exam quality report to filePath in three sections. The first lists
 * each question with its average score and its correlation. The second is a single reliability
 * value computed from the total and item variances. The third is a distractor analysis giving, for
 * each answer of each question, how often it was chosen, its share in percent and whether it
 * counts as correct. Failures are reported through ListenerRegistry.notifyError instead of being
 * thrown.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

public final class ItemAnalysisExport extends ProgressTask {

	public String filePath;

	@Override
	public final void execute() {
		// open the output file
		PrintWriter pw = null;
		try {
			// If the file cannot be opened the error is reported and nothing is written.
			pw = new PrintWriter(new FileWriter(filePath));
		} catch (IOException ex) {
			ListenerRegistry.notifyError(Messages.get("klausexport.er.could.not.open", new Object[] { filePath }), ex, true);
			return;
		}
		Vector header = new Vector();
		header.add(Messages.get("klausexport.question", new Object[0]));
		header.add(Messages.get("klausexport.quality.difficulty", new Object[0]));
		header.add(Messages.get("klausexport.quality.selectivity", new Object[0]));
		// writeRow ends no line, so every row is followed by its own println.
		writeRow(header, pw);
		pw.println();
		// compute the difficulty factor of all questions
		Vector questions = ExamPerspective.getQuestions();
		Vector cells = new Vector();
		Question cur;
		for (int i = 0; i < questions.size(); i++) {
			cur = (Question) questions.elementAt(i);
			int idx = ExamPerspective.getQuestionNumber(cur);
			cells.add(Messages.get("klausexport.question", new Object[0]) + "_" + idx);
			// The difficulty column holds the question's average score.
			cells.add(Stuff.formatDouble(ScoreCalculator.getAverageQuestionScore(cur)));
			double corr = ScoreCalculator.getCorrelation(cur);
			// A correlation that is not a number is written as "/" rather than as NaN.
			if (Double.isNaN(corr)) {
				cells.add("/");
			} else {
				cells.add(Stuff.formatDouble(corr));
			}
			writeRow(cells, pw);
			pw.println();
			cells.clear();
		}
		// calculate the cronbach alpha of the tests internal consistency -> as dependency measure
		pw.println();
		cells.clear();
		// Both variances are read separately and passed to getReliability together.
		double totalVar = ScoreCalculator.getTotalVariance();
		double[] itemVar = ScoreCalculator.getItemVariances();
		cells.add(Messages.get("klausexport.cronbachs.alpha", new Object[0]));
		cells.add(Stuff.formatDouble(ScoreCalculator.getReliability(totalVar, itemVar)));
		writeRow(cells, pw);
		cells.clear();

		// insert empty lines
		header.clear();
		// header was emptied just above so it can carry the column titles of the distractor table.
		pw.println();
		pw.println();
		cells.add(Messages.get("klausexport.distractor.analysis", new Object[0]));
		writeRow(cells, pw);
		cells.clear();
		pw.println();
		// do a distractor analysis with all questions and their correct answers
		header.add(Messages.get("klausexport.question", new Object[0]));
		header.add(Messages.get("klausresult.tc.editor.answer", new Object[0]));
		header.add(Messages.get("klausexport.quality.frequency", new Object[0]));
		header.add(Messages.get("klausexport.quality.percent", new Object[0]));
		header.add(Messages.get("klausexport.quality.correctness", new Object[0]));
		writeRow(header, pw);
		pw.println();
		Iterator iter = questions.iterator();
		while (iter.hasNext()) {
			cur = (Question) iter.next();
			int index = ExamPerspective.getQuestionNumber(cur);
			cells.add(Messages.get("klausexport.question", new Object[0]) + "_" + index);
			writeRow(cells, pw);
			pw.println();
			cells.clear();
			// render all the answers
			int total = ScoreCalculator.countAllAnswers(cur);
			Iterator riter = cur.getAnswers().iterator();
			while (riter.hasNext()) {
				String cor = (String) riter.next();
				cells.add("");
				// Semicolons are removed from the answer text so it cannot split the cell.
				cells.add(Stuff.replaceAll(cor, ";", ""));
				// get the number of occurrences
				int answers = ScoreCalculator.countAnswers(cur, cor);
				// The percentage is count / total * 100, e.g. 3 of 12 answers gives 25; a total of
				// zero gives 0 instead of dividing.
				cells.add(answers + "");
				// calculate the percentage of this answer
				double perc = (0 != total ? (double) answers / total * 100d : 0d);
				// append a percentage sign to the number
				cells.add(Stuff.formatDouble(perc) + "%");
				// Free-text questions get an empty correctness cell; otherwise an answer is
				// correct when its value is greater than zero.
				if (!cur.isFreeText()) {
					cells.add(((cur.getAnswerValue(cor).intValue() > 0) ? Messages.get("generic.correct", new Object[0]) : Messages.get("generic.wrong", new Object[0])));
				} else {
					cells.add("");
				}

				writeRow(cells, pw);
				pw.println();
				cells.clear();
			}
			pw.println();
		}
		// cleanup
		pw.close();
		// PrintWriter does not throw on write errors, so they are only seen here after close, and
		// are reported with the same message as an open failure.
		if (pw.checkError()) {
			ListenerRegistry.notifyError(Messages.get("klausexport.er.could.not.open", new Object[] { filePath }), new IOException(filePath), true);
		}
	}

	private static void writeRow(Vector cells, PrintWriter pw) {
		for (int i = 0; i < cells.size(); i++) {
			// The separator goes before every cell but the first, so no row ends with a semicolon.
			if (i != 0) {
				pw.print(";");
			}
			pw.print(cells.elementAt(i));
		}
	}

	@Override
	public final String getActionName() {
		return Messages.get("klausexport.ti.quality", new Object[0]);
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
