/*
 * Value editor whose setValue runs a PDF export of the current print view with placeholder sample
 * sessions. The target file comes from the file selector, or is a temporary PDF when there is no
 * selector. One sample session per exam permutation is then queued in tasks and passed, with the
 * file, to the current view's createExport. The resulting task is submitted to the action runner;
 * when no task is produced, the cleanup listener is called directly with null.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PdfExportAction extends ValueEditor {
   private static final Logger logger = Logger.getLogger(PdfExportAction.class);
	/**
	 * Sample sessions queued for the export. deleteSampleSessions treats each entry as an
	 * Evaluation when releasing it.
	 */
	Vector tasks = new Vector();
   PrintExamTab model;
   private FileSelector source;
   TextSource messages;
   public static TextSource defaultHandler = new SampleSolutionMessages();
   public static TextSource fallbackHandler = new PreviewMessages();

	public PdfExportAction(PrintExamTab model, FileSelector source, TextSource messages ) {
		this.model = model;
		this.source = source;
      this.messages = messages;
	}

	@Override
	public final String getName() {
		return "";
	}

   @Override
   public final void setValue(Object ignored) {
      File file;
      if (source != null) {
         source.showDialog();
         String fileName = source.getPath();
         // No path from the selector means no export: the message title, if any, is reported and
         // the method returns before any session is created.
         if (fileName == null) {
            String title = messages.getTitle();
            if (title != null)
               MessageHub.reportInfo(title);
            return ;
         }
         file = new File(fileName);
      } else {
      try {
         file = Initializer.createTempFile(Messages.getMessage( "klaus.product.name" ), ".pdf", true );
      } catch (IOException e) {
         // A temp-file failure shows the subtitle as an error message and logs the exception, and
         // no sessions are created.
         UiFactory.showErrorMessage(messages.getSubtitle());
         logger.error("",e);
         return ;
         }
      }
      // At least one session is always created, even when countPermutations returns 0.
      // Sessions are numbered from 1, so 3 gives placeholders ending " 1", " 2", " 3".
      int anz = Math.max(KlausApplication.getExam().countPermutations(), 1);
      for (int i = 0; i < anz; i++) {
            // This only appends to tasks; deleteSampleSessions releases the entries and empties the list.
            tasks.add(KlausMain.createSession(ExamView.samplePersonForename, ExamView.samplePersonSurname, 43256, ExamView.samplePlaceholder + " " + (i + 1)));
      }
      StringConsumer exportAction = new SampleSessionCleanupListener( this );
      ExportFileAction exportFile = new ExportFileAction(this, file);
      // The current view must be an AbstractItemPanel, or the cast below fails.
      AbstractView current = model.current;
      
      String pathName = file.getAbsolutePath();
		ProgressTask task = (( AbstractItemPanel) current).createExport(true, pathName, exportFile, exportAction, tasks );
      // Without a task there is nothing to run, so the cleanup listener is invoked at once with
      // null.
      if ( task != null )
      	ActionRunner.submit(task);
      else
      	exportAction.accept(null);
      
	}

	@Override
	public final String format(Object ignored) {
		// Always null, whatever the argument.
		return null;
	}

   // Releases every queued entry and empties the queue.
   static void deleteSampleSessions(PdfExportAction action) {
      Iterator iterator = action.tasks.iterator();
      while (iterator.hasNext()) {
         ((Evaluation) iterator.next()).delete();
         iterator.remove();
      }
   }
}
