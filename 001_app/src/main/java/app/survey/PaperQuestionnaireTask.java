package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes one PDF per evaluation by reusing a single QuestionnaireReprintJob. setOutputDir,
 * setEvaluations and setPattern must be called before execute, because execute reads all three.
 * For each evaluation it reports progress, builds a file name from the pattern, points the job at
 * that evaluation and path, and runs it. getNextTask returns the same job.
 */
public class PaperQuestionnaireTask extends ProgressTask {
	private static final Logger log = Logger.getLogger(PaperQuestionnaireTask.class);
	private QuestionnaireReprintJob job;

	public PaperQuestionnaireTask(QuestionnaireReprintJob job) {
		this.job = job;
	}

	public final void execute() {
		int progress = 0;
		int max = evaluations.size();
		File questionnaireFile = new File(outputDir);
		File target;
		FileNamePattern fileNamePattern;
		String path;

		fileNamePattern = new FileNamePattern(pattern);

		for (Iterator iter = evaluations.iterator(); iter.hasNext();) {
			Evaluation ev = (Evaluation) iter.next();
			// Progress is taken before the post-increment counts the item. With 4 evaluations this
			// reports 0, 25, 50 and 75, and never 100 inside the loop. An empty collection skips
			// the loop, so max is never used as a divisor.
			int currentProgess = (int) ((progress++ / (double) max) * 100);
			setProgressPercent(currentProgess, "Bögen generieren", ev.getDisplayName());

			path = fileNamePattern.getFileName(ev, ev.getLecturer());
			// The file is the pattern result plus ".pdf", inside outputDir.
			target = new File(questionnaireFile, path + "." + "pdf");

			// The job is shared, so each pass overwrites the evaluation and path from the previous
			// pass before calling execute.
			job.setEvaluation(ev);
			job.setOutputPath(target.getAbsolutePath());
			job.execute();
		}
	}

	public final String getActionName() {
		// The action name mentions cover sheets only when the GENERIC_QUESTIONNAIRES feature is
		// enabled.
		if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
			return "Papierfragebögen/Deckblätter erzeugen";
		} else {
			return "Papierfragebögen erzeugen";
		} 
	}

	public final int getPriority() {
		return 1;
	}

	public final void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}

	public final void setEvaluations(List evaluations) {
		this.evaluations = evaluations;
	}

	public final ProgressTask getNextTask() {
		return job;
	}

	public final void setPattern(String pattern) {
		this.pattern = pattern;
	}

	private String outputDir;
	private Collection evaluations;
	private String pattern;
}
