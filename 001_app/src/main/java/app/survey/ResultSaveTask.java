package app.survey;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs after a recognition result is saved. It drops the current file's cached result, reloads the
 * page, and files the page as corrected or as needing work. It then runs ReloadRunnable on the
 * Swing event thread and waits for it. onValue runs the same steps, whatever the value.
 */
final class ResultSaveTask implements Task, TextListener, PageRecognitionListener {

	public ResultSaveTask(RecognitionReviewPanel recognitionReviewPanel, boolean update) {
		this.panel = recognitionReviewPanel;
		this.refresh = update;
	}

	final RecognitionReviewPanel panel;
	private boolean refresh;

	public final void execute() {
		panel.resultCache.remove(panel.currentFile);
		panel.loadCurrentPage();

		if (refresh) {
			panel.pageOverlay.resetFile();
		}

		// Seite als bearbeitet kennzeichnen, falls das Ergebnis keine
		// Fehler enthaelt
		if (!panel.needsCorrection(panel.result)) {
			// The contains check keeps each file in correctedPages at most once.
			if (!panel.correctedPages.contains(panel.currentFile)) {
				panel.correctedPages.add(panel.currentFile);
			}
		}

		// A page that still needs correction leaves correctedPages and joins errorPages. A page
		// that is now clean is added to correctedPages but not removed from errorPages.
		if (panel.needsCorrection(panel.result)) {
			if (panel.correctedPages.contains(panel.currentFile)) {
				panel.correctedPages.remove(panel.currentFile);
			}

			if (!panel.errorPages.contains(panel.currentFile)) {
				panel.errorPages.add(panel.currentFile);
			}
		}

		try {
			// invokeAndWait blocks until the reload finishes, and it cannot be called from the
			// event dispatch thread itself. Interruption and failures inside the runnable are
			// logged and not rethrown.
			SwingUtilities.invokeAndWait(new ReloadRunnable(this));
		} catch (InterruptedException ex1) {
			RecognitionReviewPanel.log.error("", ex1);
		} catch (InvocationTargetException ex1) {
			RecognitionReviewPanel.log.error("", ex1);
		}
	}

	public final void onValue(String value) {
		execute();
	}
}
