/*
 * Collects scatterplot points for the open evaluation: one row per lecturer of each evaluation,
 * plus additional lecturers when parallel courses are enabled. Each row pairs a rating count with
 * a score taken from a ranking or from the weighted median of one question. mode chooses the
 * source, and rows with fewer than minVotes ratings are dropped. The series stay readable through
 * the getters. When outputDir is set, a semicolon-separated text file and a 600 by 600 PNG named
 * fileBaseName are also written. configure must precede execute, because mode is dereferenced
 * there.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/** calculates scatterplot */
public class ScatterplotReportTask extends ProgressTask {
	private static final Logger log = Logger.getLogger(ScatterplotReportTask.class);

	/**
	 * Rating count per row; the same index matches scoreSeries and rowExams.
	 */
	private IntegerChoiceList countSeries;
	private ValueSeries scoreSeries;

	/**
	 * Filled only in catalog modes; in Ranking mode they stay empty, so the text file has no
	 * quartile columns.
	 */
	private ArrayList lowerQuartiles;

	private ArrayList upperQuartiles;

	private ArrayList rowExams;

	private int minVotes;

	private String outputDir;

	private String fileBaseName;

	/**
	 * The first entry selects the ranking; the others select a catalog and question prefix in
	 * execute. getModes exposes them for selection, and mode is compared with equals.
	 */
	private static final Object[] MODES = new Object[]{"Ranking", "Hack - Numfrage hau WS0506", "Hack - Numfrage hau SS06 vl", "Hack - Numfrage hau SS06 üb"};
	private String mode;

	@Override
	public final void execute() throws ApplicationException {
		// Series and lists are recreated on each run, so a repeated execute starts empty.
		scoreSeries = new ValueSeries(this);
		countSeries = new IntegerChoiceList(this);

		lowerQuartiles = new ArrayList();
		upperQuartiles = new ArrayList();
		rowExams = new ArrayList();

		List exams = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());

		if (mode.equals("Ranking")) {
			collectRanking(exams);
			scoreSeries.addIndices(10);
		} else if (mode.equals(MODES[1])) {
			collectFromCatalog(exams, "Gesamtbewertung", "Gesamtbewertung");
		} else if (mode.equals(MODES[2])) {
			collectFromCatalog(exams, "Sommersemester 2006 Vorlesungen", "Gesamtbewertung der");
		} else if (mode.equals(MODES[3])) {
			collectFromCatalog(exams, "Sommersemester 2006 Übungen", "Gesamtbewertung der");
		}

		// A mode matching no entry collects nothing, but the output below still runs on the empty
		// series.
		countSeries.fillChoices();

		if (outputDir != null) {
			try {
				// A missing file is only logged; the image is still attempted.
				PrintWriter pw = new PrintWriter(new FileOutputStream(new File(outputDir, fileBaseName + ".txt")));
				pw.print("Veranstaltungstyp;Anzahl Bögen;Bewertung");
				if (!lowerQuartiles.isEmpty()) {
					pw.print(";1. Quartil;3. Quartil");
				}
				pw.println();

				List numVotesList = countSeries.answers;
				List vals = scoreSeries.values;
				for (int i = 0; i < numVotesList.size(); i++) {
					Evaluation exam = (Evaluation) rowExams.get(i);
					pw.print(exam.getType().getName() + ";" + numVotesList.get(i) + ";" + Stuff.formatNumber(((Number) vals.get(i)).doubleValue()));
					// Quartiles are appended only when that row has them.
					if (lowerQuartiles.size() > i) {
						pw.print(";" + Stuff.formatNumber(((Double) lowerQuartiles.get(i)).doubleValue()) + ";"
								+ Stuff.formatNumber(((Double) upperQuartiles.get(i)).doubleValue()));
					}
					pw.println();
				}
				pw.close();
			} catch (FileNotFoundException e) {
				log.error("writing csv", e);
			}


			final Dimension imageSize = new Dimension(600, 600);
			BufferedImage bi = new BufferedImage(imageSize.width, imageSize.height, BufferedImage.TYPE_INT_ARGB);
			ProfileSettings settings = new ProfileSettings();
			// Jitter is off, so points are plotted at their exact values.
			settings.setBoolean(ReportSetting.SCATTER_DO_JITTER, false);
			ScatterPlotRenderer renderer = new ScatterPlotRenderer(settings);
			renderer.drawChart(bi.createGraphics(), imageSize, scoreSeries, countSeries, null, null, null, null);
			try {
				Stuff.writeImage(bi.getSubimage(0, 0, imageSize.width, imageSize.height), "png", new File(outputDir, fileBaseName
						+ ".png"));
			} catch (IOException e) {
				log.error("writing image", e);
			}
		}
	}

	/**
	 * Uses the first catalog whose display name starts with catalogNameStart and the first
	 * question whose text starts with frageNameStart, and throws ApplicationException if either is
	 * missing.
	 */
	private void collectFromCatalog(List exams, String catalogNameStart, String frageNameStart) throws ApplicationException {
		QuestionCatalog catalog = null;

		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
		List catalogs = evaluation.getCatalogLinks();
		for (Iterator iter = catalogs.iterator(); iter.hasNext();) {
			QuestionCatalog candidate = (QuestionCatalog) iter.next();
			if (candidate.getDisplayName().startsWith(catalogNameStart)) {
				catalog = candidate;
				break;
			}
		}

		if (catalog == null) {
			throw new ApplicationException("Katalog nicht gefunden");
		}

		Question frage = null;
		for (int i = 0; i < catalog.countElements(); i++) {
			Question frage2 = catalog.getElement(i);
			if (frage2.getText().startsWith(frageNameStart)) {
				frage = frage2;
				break;
			}
		}

		if (frage == null) {
			throw new ApplicationException("Frage nicht gefunden");
		}

		log.debug("frage = " + frage);

		// The score axis gets indices up to the question's max value, while Ranking mode uses 10.
		scoreSeries.addIndices(frage.getMaxValue());

		for (int i = 0; i < exams.size(); i++) {
			Evaluation exam = (Evaluation) exams.get(i);

			// Progress runs 1–80 across evaluations, labelled with the name shortened to 30
			// characters.
			reportRangeProgress(i, exams.size(), 1, 80, "", Stuff.abbreviate(exam.getName2(), 30));

			Vector votes = collectVotes(exam);

			for (int j = 0; j < votes.size(); j++) {
				Person person = (Person) votes.elementAt(j);

				int numVotes = exam.countPersonRatings(person, true);
				// People below the rating threshold are skipped before any statistics are
				// computed.
				if (numVotes < minVotes) {
					continue;
				}

				Vector voteCount = Rating.countAnswers(exam, person, frage.getAnswers(), frage);
				Vector values = frage.getAnswerValues();

				// Answer values weighted by their counts; a median below 1e-07 is treated as no
				// usable score and skipped.
				double score = WeightedStatistics.median(values, voteCount);
				if (score < 1e-07) {
					continue;
				}

				double q1 = WeightedStatistics.lowerQuartile(values, voteCount);
				double q3 = WeightedStatistics.upperQuartile(values, voteCount);

				// These five lists grow together, so one index refers to the same person in each.
				rowExams.add(exam);
				countSeries.addAnswer(Integer.valueOf(numVotes));
				scoreSeries.addValue(Double.valueOf(score));
				lowerQuartiles.add(Double.valueOf(q1));
				upperQuartiles.add(Double.valueOf(q3));
			}
		}
	}

	/**
	 * Feeds each person's sample rows to the calculator, calling start before the next person;
	 * afterwards each ranking entry is kept only if its person reached minVotes, with progress at
	 * 81–99.
	 */
	private void collectRanking(List exams) {
		RankingCalculator stage = new RankingCalculator();

		for (int i = 0; i < exams.size(); i++) {
			Evaluation exam = (Evaluation) exams.get(i);

			reportRangeProgress(i, exams.size(), 1, 80, "", Stuff.abbreviate(exam.getName2(), 30));

			Vector votes = collectVotes(exam);

			for (int j = 0; j < votes.size(); j++) {
				Person person = (Person) votes.elementAt(j);

				stage.handle(exam, person);
				Vector samples = stage.getSamples();
				for (int k = 0; k < samples.size(); k++) {
					QuestionnaireRow row = (QuestionnaireRow) samples.elementAt(k);
					row.accept(stage);
				}
				stage.start();
			}
		}

		ArrayList entries = stage.getRankings();

		for (int i = 0; i < entries.size(); i++) {
			ScoreEntry element = (ScoreEntry) entries.get(i);
			reportRangeProgress(i, entries.size(), 81, 99, "", "Zusammenführen");

			Evaluation exam = element.getExam();
			int numVotes = exam.countPersonRatings(element.getPerson(), true);
			if (numVotes >= minVotes) {
				log.debug("numVotes = " + numVotes + "; element.getScore() = " + element.getPoints());
				rowExams.add(exam);
				countSeries.addAnswer(Integer.valueOf(numVotes));
				scoreSeries.addValue(Double.valueOf(element.getPoints()));
			}
		}
	}

	/**
	 * The main lecturer always comes first; additional lecturers are added only when parallel
	 * courses are enabled for the evaluation.
	 */
	private static Vector collectVotes(Evaluation exam) {
		Vector votes = new Vector();
		votes.add(exam.getLecturer());
		if (ParallelCourseUtil.isEnabledFor(exam)) {
			votes.addAll(exam.getAdditionalLecturers());
		}
		return votes;
	}

	public final void configure(String outputDir, String fileBaseName, int minVotes, Object mode) {
		this.outputDir = outputDir;
		this.minVotes = minVotes;
		this.fileBaseName = fileBaseName;
		// A mode that is not a String throws ClassCastException here.
		this.mode = (String) mode;
	}

	public final ValueSeries getScoreSeries() {
		return scoreSeries;
	}

	public final IntegerChoiceList getCountSeries() {
		return countSeries;
	}

	@Override
	public final String getActionName() {
		return "Scatterplot erzeugen";
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	public static Object[] getModes() {
		return MODES;
	}
}
