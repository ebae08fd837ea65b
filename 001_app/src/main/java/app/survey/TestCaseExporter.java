/*
 * Exports test cases into targetDir: for each scan it copies the image, saves the recognized data
 * and writes the questionnaire XML under a new numbered name. The three vectors are read in
 * parallel by index, so recognizedData and testCases need at least as many entries as scanFiles,
 * and every setter must be called before execute.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.paper.RecognizedData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TestCaseExporter extends ProgressTask {


    private static final Logger log = Logger.getLogger(TestCaseExporter.class);
    private Vector scanFiles;
    private Vector recognizedData;
    private Vector testCases;
    private File targetDir;
    private String filePrefix;
    private DecimalFormat numberFormat = new DecimalFormat("000");

    public final void setTargetDir(File targetDir) {
        this.targetDir = targetDir;
    }

    public final void setTestCases(Vector testCases) {
        this.testCases = testCases;
    }

    public final void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public final void setRecognizedData(Vector recognizedData) {
        this.recognizedData = recognizedData;
    }

    public final void setScanFiles(Vector scanFiles) {
        this.scanFiles = scanFiles;
    }

    @Override
    public final void execute() throws ControlledFailureException {



        for (int i = 0; i < scanFiles.size(); i++) {
            File scanFile = (File) scanFiles.elementAt(i);
            RecognizedData data = (RecognizedData) recognizedData.elementAt(i);
            Questionnaire test = (Questionnaire) testCases.elementAt(i);

            reportProgress(i, scanFiles.size(), "Testdatenexport", scanFile.getName());

            int index = 0;
            // Only the .xml file decides whether a number is taken. Example: with prefix "case"
            // and case000.xml and case001.xml present, this scan uses case002 for its .tif, .rec
            // and .xml files. The "000" pattern pads to three digits, and 1000 and above print in
            // full.
            while (new File(targetDir, filePrefix + numberFormat.format(index) + ".xml").exists()) {
                index++;
            }
            String fileName = filePrefix + numberFormat.format(index);


            try {
                Stuff.copyFile(scanFile, new File(targetDir, fileName + ".tif"));
                SheetUtils.saveRecognizedData(new File(targetDir, fileName + ".rec"), data);
                File xmlFile = new File(targetDir, fileName + ".xml");
                // The XML is written as UTF-8. PrintWriter does not throw on write errors, so
                // checkError after close is what detects them, and a failed file is deleted before
                // the error is raised.
                PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(xmlFile), "UTF-8"));
                pw.print(test.getXml());
                pw.close();
                if (pw.checkError()) {
                    xmlFile.delete();
                    throw new IOException("Error while writing " + xmlFile.getPath());
                }
            }
            catch (FileNotFoundException e) {
                log.error(e.getMessage());
                throw new ControlledFailureException("File not found:" + e.getMessage());
            }
            catch (IOException e) {
                log.error(e.getMessage());
                throw new ControlledFailureException("Could not write file:" + e.getMessage());
            }
        }
    }

    @Override
    public final String getActionName() {
        return "Testcase-Export";
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
