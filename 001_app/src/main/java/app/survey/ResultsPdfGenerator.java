/*
 * Progress task that uses iText to render a list of PdfReportBase reports to PDF files, one after
 * another. configure must run first: it sets the output directory, reports, file namer and flags,
 * and clears the list of produced files. For each report, execute runs every job handler over
 * every report row, works out a file name, writes the PDF to that name or to a temporary file, and
 * reports progress within that report's share of the run.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ResultsPdfGenerator extends ProgressTask implements Listable {
    private static final Logger logger = Logger
            .getLogger(ResultsPdfGenerator.class);
    private File outputDir;
    private List results;
    /**
     * Paths of PDFs written with collectFiles set; configure clears it and list sorts it in place.
     */
    private ArrayList generatedFiles;
    private String title;
    private ExportFileNamer fileNamer;
    private boolean collectFiles;
    private boolean exportCsv;
    /** Message for a failed run, set by the callers together with the success message (description). */
    public String errorMessage;

    public ResultsPdfGenerator() {
        generatedFiles = new ArrayList();
    }

    @Override
    public final boolean isRunnable() {
        return true;
    }

    @Override
    public final void execute() {
        try {
            int total = results.size();

            // results must not be empty, because 100 / total is integer division. With three
            // reports each share is 33, giving ranges 0–33, 33–66 and 66–99.
            final double oneReportProgress = 100 / total;
            String progressTxt = getActionName();
            for (int i = 0; i < total; i++) {
                checkAborted();
                int start = (int) (i * oneReportProgress);
                int end = (int) ((i + 1) * oneReportProgress);
                // prepare document
                reportPercent(1, start, end, progressTxt, progressTxt);

                final PdfReportBase pdfReportBase = (PdfReportBase) results
                        .get(i);
                AbstractJobHandler[] items = pdfReportBase.items;
                // Also integer division: three handlers give an increase of 20, and progress
                // starts at -19 and becomes 1, 21 and 41 before the fixed 80 that follows the
                // loop.
                double increase = 80 / (items.length + 1);
                int progress = (int) (1 - increase);
                for (AbstractJobHandler item : items) {
                    progress = (int) (progress + increase);
                    reportPercent(progress, start, end, progressTxt,
                            progressTxt);
                    // execute the job
                    Collection itemCollection = pdfReportBase.getItems();
                    // The row collection is fetched again for each handler. Every row is checked
                    // for abort, handled, added to the report and started; onFinish runs once per
                    // handler after its rows.
                    for (Iterator iterator = itemCollection.iterator();
                         iterator.hasNext();) {
                        checkAborted();
                        ReportRowKey ownerTable = (ReportRowKey) iterator
                                .next();

                        Person row = ownerTable.event;
                        item.handle(ownerTable.agent, row);

                        pdfReportBase.addItem(item);
                        item.start();
                    }
                    item.onFinish();
                }
                reportPercent(80, start, end, progressTxt,
                        progressTxt);

                String reportFileName = pdfReportBase.getFileName();
                String finalFileName;
                // Without a report file name the namer chooses one; otherwise the name is resolved
                // against outputDir.
                if (reportFileName == null) {
                    finalFileName = fileNamer.export(outputDir, pdfReportBase,
                            pdfReportBase, null);
                } else {
                    finalFileName = new File(outputDir, reportFileName)
                            .getAbsolutePath();
                }
                String outputTarget;
                // A collected target gets a .pdf suffix if missing and is recorded before writing,
                // so a report that fails later still stays in the list. Otherwise output goes to a
                // temporary file, and failing to create it aborts the run.
                if (collectFiles) {
                    if (!finalFileName.endsWith(".pdf")) {
                        outputTarget = finalFileName + "." + "pdf";
                    } else {
                        outputTarget = finalFileName;
                    }
                    generatedFiles.add(outputTarget);
                } else {
                    try {
                        outputTarget = Initializer.createTempFile("cer", "pdf",
                                true).getAbsolutePath();
                    } catch (IOException e) {
                        logger.error("tmpfile not creatable", e);
                        throw new ControlledFailureException(
                                Messages
                                .getMessage(
                                        "createvalresults.er.could.not.create.tempfile",
                                        new Object[0]), e);
                    }
                }
                Document document = null;
                FileOutputStream out = null;
                try {
                    try {
                        document = pdfReportBase.createDocument();
                        out = new FileOutputStream(outputTarget);
                        PdfWriter writer = PdfWriter.getInstance(document, out);
                        writer.setStrictImageSequence(true);
                        // paging
                        pdfReportBase.createOptions().protect(writer, document);

                        // init content fields
                        pdfReportBase.initDocument(document, writer);
                        document.open();
                        // each report decides what to write (also into ct) inside
                        // pages
                        pdfReportBase.writeContent(document, writer, writer
                                .getDirectContent());
                        // also write the results as csv
                        if (exportCsv) {
                            // Only the subtitle is set here, to the target name with a .csv
                            // suffix.
                            pdfReportBase.setSubtitle(finalFileName + "." + "csv");
                        }
                    } catch (DocumentException e) {
                        // Document and file errors skip just this report: the error is logged, the
                        // report is closed quietly, and the loop moves to the next one.
                        logger.error("", e);
                        closeQuietly(document, out);
                        continue;
                    } catch (FileNotFoundException e) {
                        logger.error("", e);
                        closeQuietly(document, out);
                        continue;
                    } catch (ReportException e) {
                        // A ReportException stops the whole run; the outer catch closes the
                        // document before the error propagates.
                        throw new ControlledFailureException(e.getMessage());
                    }
                } catch (Throwable e) {
                    if (document != null) {
                        document.close();
                    }
                    throw e;
                }
                document.close();
            }
            setProgressPercent(99, progressTxt, progressTxt);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String getActionName() {
        return title == null ? Messages.getMessage("createvalresults.ti.gen.global.result", new Object[0]) : title;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    /**
     * Must be called before execute, because only this method sets results and outputDir; it also
     * empties the previous run's file list.
     */
    public final void configure(String outputDir2, List results2,
                                ExportFileNamer fileNamer2, boolean collectFiles2, boolean exportCsv2) {
        this.outputDir = new File(outputDir2);
        this.results = results2;
        this.fileNamer = fileNamer2;
        this.collectFiles = collectFiles2;
        this.exportCsv = exportCsv2;
        generatedFiles.clear();
    }

    /**
     * Sorts the stored list in place and returns it, not a copy.
     */
    @Override
    public final ArrayList list() {
        Collections.sort(generatedFiles);
        return generatedFiles;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Closes the document only if it is open, then closes the stream. Each failure is logged
     * instead of thrown so the loop can continue with the next report.
     */
    private static void closeQuietly(Document document, FileOutputStream out) {
        try {
            if (document != null && document.isOpen()) {
                document.close();
            }
        } catch (RuntimeException e) {
            logger.error("", e);
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                logger.error("", e);
            }
        }
    }

    /**
     * Casts to an inferred unchecked type and throws, so checked exceptions pass through without
     * wrapping. The return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
