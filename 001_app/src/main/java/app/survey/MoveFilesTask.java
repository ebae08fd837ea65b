/*
 * Progress task that sorts recognition files into the scan directories. Each file is either set
 * aside as ignored, when listed in ignoredFiles, or read back through the review panel and
 * classified by its recognition result. Only after every file is classified are the five groups
 * moved, ignored ones first. files must be set before execute runs.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.paper.RecognizedData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MoveFilesTask extends ProgressTask {
   public Collection files;
   public List ignoredFiles;
   private RecognitionReviewPanel recognizer;

   public MoveFilesTask(RecognitionReviewPanel recognizer) {
      this.recognizer = recognizer;
   }

   @Override
   public final void execute() {
      RecognizedData fileDoc;
      try {
         ScanDirectories paperControl = MainFrame.requirePaperControl();
         ArrayList igonred = new ArrayList();
         ArrayList ready = new ArrayList();
         ArrayList digits = new ArrayList();
         ArrayList maybe = new ArrayList();
         ArrayList duplicates = new ArrayList();
         int loopIdx = 0;
         // A null files collection fails here with NullPointerException, before any work is done.
         int total = this.files.size();
         Iterator it = this.files.iterator();

         while (it.hasNext()) {
            File file2 = (File) it.next();
            ++loopIdx;
            // Progress is reported every 50 files, so with 120 files it fires only at 50 and 100.
            if (loopIdx % 50 == 0) {
               this.reportProgress(loopIdx, total, this.getActionName(), file2.getName());
            }

            // A null ignoredFiles means no file is ignored.
            if (this.ignoredFiles != null && this.ignoredFiles.contains(file2)) {
               igonred.add(file2);
            } else {
               fileDoc = this.recognizer.readResult(file2);
               // An unreadable result aborts the whole task before any file moves, because moving
               // happens only after the loop.
               if (fileDoc == null) {
                  throw new ControlledFailureException(Messages.getMessage("reco.er.rec.file.invalid", new Object[]{file2}));
               }

               // Checks run in priority order: a global correction reason beats digit
               // verification, which beats general correction. Only files needing none of these
               // are ready.
               if (fileDoc.needsCorrectionReasonGlobal() != null) {
                  duplicates.add(file2);
               } else if (fileDoc.needsDigitVerification()) {
                  digits.add(file2);
               } else if (fileDoc.needsCorrection()) {
                  maybe.add(file2);
               } else {
                  ready.add(file2);
               }
            }
         }

         // Global-reason files go to the invalid directory, and files with no pending check go to
         // the ready directory.
         Stuff.moveFiles(igonred, paperControl.getIgnoredDir());
         Stuff.moveFiles(duplicates, paperControl.getInvalidDir());
         Stuff.moveFiles(ready, paperControl.getReadyDir());
         Stuff.moveFiles(maybe, paperControl.getCorrectionDir());
         Stuff.moveFiles(digits, paperControl.getDigitDir());
      } catch (Throwable thrown) {
         // Any throwable, checked or not, propagates unchanged.
         throw rethrow(thrown);
      }
   }

   @Override
   public final String getActionName() {
      return Messages.getMessage("reco.in.move.files");
   }

   @Override
   public final int getPriority() {
      return 1;
   }

   // Rethrows any throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
