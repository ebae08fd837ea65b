package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Container that encapsulates distribution of tiff files into different directories.
 */
public class ScanDirectories
{
    private static final Logger  LOG     = Logger.getLogger(ScanDirectories.class);

    private MainFrame            window;

    /** Directory containing input tiffs. */
    private File                 inputDir;

    /** Directory containing tiffs to be corrected. */
    private File                 correctionDir;

    /** Directory containing tiffs with invalid ids. */
    private File                 invalidDir;

    /** Directory containing tiffs with ambiguous numbers. */
    private File                 digitDir;

    /** Directory containing corrected tiffs. */
    private File                 readyDir;

    /** Renamed tiffs are moved here. */
    private File                 renamedDir;

    /** Images that got uploaded. */
    private File                 uploadedDir;

    /** Ignored scans */
    private File                 ignoredDir;

    /** This directory contains png files created during visualization. */
    private File                 pngDir;

    /**
     * Whether temporary directories are used instead of subdirectories of the input directory.
     */
    private boolean              preprocess=false;

    /**
     * Create an instance.
     */
    public ScanDirectories(boolean preprocess,
            MainFrame window)
    {
        this.preprocess = preprocess;
        this.window = window;
        // This reads the input directory from the window, so window must be assigned before this
        // call.
        reload();
    }

    /**
     * Setze das Input-Verzeichnis und erzeuge beim Bedarf alle restlichen Verzeichnisse.
     */
    public final void setInputDir(File inputDir) throws IOException
    {
        // The window stores the directory first. The absolute path is passed explicitly, so the
        // window fallback is not used here.
        window.setTifDirectory(inputDir);
        applyDirectories(false, inputDir.getAbsolutePath());
    }

    /**
     * Load directories for a given input directory.
     */
    private void applyDirectories(boolean correctedInput,
            String inputDirName) throws IOException
    {
        // Ohne Angabe gilt das im Fenster gespeicherte Input-Verzeichnis:
        String indir = inputDirName;
        // A null name falls back to the directory stored in the window.
        if (indir == null)
            indir = this.window.getTifDirectory();

        // Das Input-Verzeichnis enthaelt unbearbeitete Tif-Dateien.
        if (indir == null || !Stuff.isValidDirectory(indir))
        {
            // Input-Verzeichnis nicht gesetzt oder ungueltig.
            // Deshalb unausgefuellte Recoinit-Verzeichnisse:
            inputDir = null;
            // With no valid input directory, every directory, including pngDir, becomes null.
            correctionDir = null;
            digitDir = null;
            readyDir = null;
            uploadedDir = null;
            renamedDir = null;
            ignoredDir = null;
            pngDir = null;
            invalidDir = null;
        }
        else
        {
            File parent = new File(indir);

            // Corrected input is read from the "preprocessed" subdirectory, while output
            // directories stay under the parent.
            if (correctedInput)
                inputDir = new File(parent, "preprocessed");
            else
                inputDir = parent;


            // In preprocess mode, outputs go to fresh temporary directories; otherwise they are
            // subdirectories of the input directory.
            if (preprocess)
            {
                readyDir = Initializer.createTempDir("ready_for_upload");
                correctionDir = Initializer.createTempDir("need_correction");
                // Without number recognition, digitDir is not assigned and keeps whatever it held
                // before.
                if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION))
                    digitDir = Initializer.createTempDir("digit_verification");
                uploadedDir = Initializer.createTempDir("uploaded");
                ignoredDir = Initializer.createTempDir("ignored");
                renamedDir = Initializer.createTempDir("renamed_scans");
                invalidDir = Initializer.createTempDir("id_invalid");
            }
            else
            {
                readyDir = ensureDirectory(parent, "ready_for_upload");
                if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION))
                    digitDir = ensureDirectory(parent, "digit_verification");
                correctionDir = ensureDirectory(parent, "need_correction");
                uploadedDir = ensureDirectory(parent, "uploaded");
                ignoredDir = ensureDirectory(parent, "ignored");
                // renamed_scans is not created here; getRenamedDir creates it on first use.
                renamedDir = new File(parent, "renamed_scans");
                invalidDir = ensureDirectory(parent, "id_invalid");
            }
            // pngDir is created once and reused across reloads until an invalid input directory
            // resets it to null.
            if (pngDir == null)
                pngDir = Initializer.createTempDir("png");
        }
    }

    /**
     * Create a new directory if it doesn't already exist.
     * @param parent where the new directory is located
     * @param child the name of the new directory to create
     * @return existing or newly created parent with child "child"
     */
    private static File ensureDirectory(File parent, String child)
    {
        File result;
        result = new File(parent, child);
        // mkdir creates only the last path element, so parent must already exist.
        if (!result.exists())
            result.mkdir();
        return result;
    }

    public final int countInputs()
    {
        return Stuff.countFiles(inputDir, SheetUtils.pngFilter);
    }

    public final int countReady()
    {
        return Stuff.countFiles(readyDir, SheetUtils.dataFilter);
    }

    public final int countCorrections()
    {
        return Stuff.countFiles(correctionDir, SheetUtils.dataFilter);
    }

    public final int countDigitChecks()
    {
        return Stuff.countFiles(digitDir, SheetUtils.dataFilter);
    }

    public final int countUploaded()
    {
        return Stuff.countFiles(uploadedDir, SheetUtils.dataFilter);
    }

    public final int countIgnored()
    {
        return Stuff.countFiles(ignoredDir, SheetUtils.dataFilter);
    }

    public final File getCorrectionDir()
    {
        return correctionDir;
    }

    public final File getPngDir()
    {
        return pngDir;
    }

    public final File getReadyDir()
    {
        return readyDir;
    }

    public final File getInputDir()
    {
        return inputDir;
    }

    public final File getDigitDir()
    {
        return digitDir;
    }

    public final File getRenamedDir()
    {
        // This needs a valid input directory, since renamedDir is null otherwise.
        if (!renamedDir.exists())
            renamedDir.mkdir();
        return renamedDir;
    }

    public final File getIgnoredDir()
    {
        return ignoredDir;
    }

    public final File getInvalidDir()
    {
        return invalidDir;
    }

    public final File getUploadedDir()
    {
        return uploadedDir;
    }

    /**
    * Kollektiere alle Dateien im Upload-Verzeichnis zusammen mit den zugehoerigen Tiffs.
    * Dateien ohne passendes Tiff werden gesondert gesammelt.
    * Ebenso wird verhindert, dass mehr Dateien als noch freie Credits im Programm vorhanden sind verwendet werden.
    *
    * @param outPngFiles      Resultat: Liste der Dateien, zu denen ein Tiff gefunden wurde.
    * @param outXmlFiles      Resultat: Liste der zugehoerigen Tiffs (die gleiche Anzahl).
    * @param outSkippedImages Resultat: Liste der Dateien, zu denen kein Tiff gefunden wurde.
    */
    public final void collectReady(ArrayList outPngFiles, ArrayList outXmlFiles, ArrayList outSkippedImages)
    {
        // Interpretiere sortiert.
        File files[] = readyDir.listFiles(SheetUtils.dataFilter);
        // readyDir must be an existing directory. Sorting fixes the order, so the credit limit
        // keeps the first names.
        Arrays.sort(files);
        int numfiles = files.length;

        // Credits:
        int free_image_credits = Initializer.getRemainingLicences();
        // -1 means unlimited. For example, 120 files and 100 credits process only the first 100;
        // the rest go into no output list.
        if (free_image_credits != -1)
            numfiles = Math.min(numfiles, free_image_credits);
        for (int i = 0; i < numfiles; ++i)
        {
            File xmlFile = files[i];
            File pngFile;
            // Each processed file is either paired or skipped. The two paired lists stay the same
            // length and are index-aligned.
            if (null != (pngFile = findTiff(xmlFile)))
            {
                outXmlFiles.add(pngFile);
                outPngFiles.add(xmlFile);
            }
            else
                outSkippedImages.add(xmlFile);
        }
    }

    /**
     * Try to find a Tiff in the inputDir for a given XML file.
     * @param xmlFile the file to find a tiff for - case matters
     * @return matching tiff in inputDir or null if not found
     */
    public final File findTiff(File xmlFile)
    {
        File tiffFile;
        // The dot is added here, so the extensions below are appended directly.
        final String baseName = FileChooserBase.getBaseName(xmlFile) + '.';
        // Tried in the order tif, tiff, TIF, TIFF, and the first existing file wins. A mixed case
        // like ".Tif" is found only on case-insensitive file systems.
        if ((tiffFile = new File(inputDir, baseName + "tif")).exists())
        { }
        else if ((tiffFile = new File(inputDir, baseName + "tiff")).exists())
        { }
        else if ((tiffFile = new File(inputDir, baseName + "TIF")).exists())
        { }
        else if ((tiffFile = new File(inputDir, baseName + "TIFF")).exists())
        { }
        else
        {
            LOG.error("unable to find tiff for " + xmlFile);
            tiffFile = null;
        }
        return tiffFile;
    }

    /**
     * Wirft alle gecachten Information ueber Verzeichnisse weg und initialisiert die Verzeichnisstruktur des Recoinits neu.
     */
    public final void reload()
    {
        try
        {
            // false means the input is not corrected; null means the window's stored directory is
            // used.
            applyDirectories(false, null);
        }
        catch (IOException e)
        {
            // The IOException is reported to the user, not rethrown; directories keep the state
            // reached before the failure.
            UiFactory.showErrorMessage(Messages.getMessage("recoinit.er.could.not.init.scan.input.dir", new Object[]{e.getLocalizedMessage()}));
        }
    }
}
