/*
 * Runs page recognition over the PNG scans in inputDir, one file at a time, through a single
 * PageRecognizer that is also returned as the next task. execute first configures the recognizer
 * from the public directory, filter and listener fields. It skips each scan whose base name
 * already has output in the stamp, record, image, result or report directory, then recognizes the
 * rest in name order. It counts successes and errors, reports progress, stops on a severe failure
 * and can throttle to maxPerHour files.
 */
package app.survey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecognitionTask extends ProgressTask {

    public File inputDir;
    public File imageDir;
    public File logDir;
    public File stampDir;
    public File resultDir;
    public File recordDir;
    public File exportDir;
    public boolean verbose;
    private PageRecognizer recognizer;
    public EmptyHolder scanSettings;
    private int successCount;


    private int errorCount;
    public File reportDir;
    public int maxPerHour;
    public List extraItems;
    public CorrectionSettings filter;


    @Override
    public final ProgressTask getNextTask() {
        return recognizer;
    }

    public RecognitionTask() {

        recognizer = new PageRecognizer();
        // A non-positive value turns the throttle off; -1 is the default.
        maxPerHour = -1;  // kein Limit


    }

    @Override
    public final void execute() throws ControlledFailureException {

        // Erkennung

        recognizer.setOutputDirs(stampDir, resultDir, imageDir, logDir, recordDir);
        recognizer.setRecFilter(scanSettings);
        recognizer.setCacheDir(exportDir, verbose);
        recognizer.setTraining(false);

        if (extraItems != null) {
            for (Iterator it = extraItems.iterator(); it.hasNext();) {
                PageRecognitionListener m = (PageRecognitionListener) it.next();
                recognizer.addListener(m);
            }
        }

        if (filter != null) {
            recognizer.setDecider(filter);
        }

        // Sorting the filtered listing makes files run in name order.
        List allFiles = Arrays.asList(inputDir.listFiles(SheetUtils.pngFilter));
        Collections.sort(allFiles);

        ArrayList files = new ArrayList();

        for (Iterator it = allFiles.iterator(); it.hasNext();) {
            File f = (File) it.next();

            String s = FileSelector.getBaseName(f) + ".";

            boolean done = false;
            // The short-circuit stops at the first directory that holds a match; a null directory
            // counts as no match.
            done = hasFileWithPrefix(s, stampDir);

            done = done || hasFileWithPrefix(s, recordDir);

            done = done || hasFileWithPrefix(s, imageDir);

            done = done || hasFileWithPrefix(s, resultDir);

            done = done || hasFileWithPrefix(s, reportDir);

            if (!done) {
                files.add(f);
            }
        }

        int total = files.size();

        errorCount = 0;
        successCount = 0;

        long maxMillis = 0L;

        if (maxPerHour > 0) {
            // Example: maxPerHour 120 gives 3600000 / 120 = 30000 ms per file, so a file done in
            // 10000 ms waits another 20000 ms.
            maxMillis = (long) (3600000 / maxPerHour);
        }

        int count = 0;

        for (Iterator it2 = files.iterator(); it2.hasNext();) {
            File f2 = (File) it2.next();

            long start = System.currentTimeMillis();
            // Checked before each file, so a cancel takes effect between files rather than during
            // one.
            checkAbortedWith(Messages.getMessage("reco.user.canceled", new Object[0]));
            count++;
            // Progress stops short of 100 percent: with 4 files, the third gives (3 / 4) * 99 =
            // 74.
            setProgressPercent((int) (((double) count / (double) total) * 99d), Messages.getMessage("reco.ti.recomany", new Object[0]), Messages.getMessage("reco.pr.recomany.one", new Object[] { f2.getName()}));

            recognizer.setTiffFile(f2);
            try {
                recognizer.execute();
                successCount++;
                // A file that needs correction counts as both a success and an error, so
                // errorCount never exceeds successCount.
                if (recognizer.getStatus().needsCorrection()) {
                    errorCount++;
                }
            }
            catch (ControlledFailureException e) {
                MessageHub.reportError(f2.getName() + ": " + e.getMessage());

                // Only a severe failure aborts the whole run, with the cause's message when there
                // is one; any other failure is reported, counted as both success and error, and
                // the loop goes on.
                if (recognizer.getStatus() == RecognitionResult.SEVERE_FAILURE) {
                    String msg = null;
                    if (e.getCause() != null) {
                        msg = e.getCause().getMessage();
                    }

                    throw new EvaluationException(Messages.getMessage("reco.er.aborted.short", new Object[0]), msg == null ? e.getMessage() : msg);
                }
                else {
                    successCount++;
                    errorCount++;
                }
            }

            long runTime = System.currentTimeMillis() - start;

            // The wait runs on its own thread with a ProgressPanel published as progress, and this
            // task blocks on join until it ends.
            if (maxMillis > 0 && maxMillis - runTime > 0) {
                long waitTime = maxMillis - runTime;

                ProgressPanel panel = new ProgressPanel(waitTime);
                publishProgress((int) (((double) count / (double) total) * 99d), Messages.getMessage("reco.ti.recomany", new Object[0]), Messages.getMessage("reco.pr.recomany.one", new Object[] { f2.getName()}), panel);
                Thread awaitPanel = new Thread(panel);
                awaitPanel.start();
                try {
                    awaitPanel.join();
                }
                catch (InterruptedException e) {
                    ;
                }
            }
        }

    }

    private boolean hasFileWithPrefix(String s, File dir) {
        if (dir == null) {
            return false;
        }
        File[] matches;
        // listFiles returns null for a directory that cannot be listed, which also counts as no
        // match.
        if ((matches = dir.listFiles(new PrefixFilenameFilter(this, s))) != null && matches.length > 0) {
            return true;
        }
        return false;

    }

    @Override
    public final String getActionName() {
        return Messages.getMessage("reco.ti.recognize", new Object[0]);
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final boolean isRunnable() {
        return true;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }
}
