/*
 * Builds the panel where the user picks an image input directory and starts recognition, and shows
 * how many files each processing directory holds. validateDirectory checks the chosen path and
 * stores it as the input directory of the paper control. buildConfig then fills the single
 * RecognitionTask with that path and the paper control's directories. refreshStatus reloads the
 * counts and enables or disables the start button. Subclasses can override the hooks to add input
 * files, correction settings, an extra component or another chooser.
 */
package app.survey;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * A GUI panel that allows the user to choose an input directory for the TIFFs
 * and to start the recognition.
 * <p />
 * Also holds several dialog components for showing which directories contain
 * how many files.
 */
public class ScanDirectoryPanel {
    /**
     * Created by the overridable createDirectoryChooser in the constructor. Its listener is
     * attached at the end of the constructor.
     */
    FileSelector directoryChooser;

    public final JComponent getPanel() {
        return this.panel;
    }

    /**
     * Validate if the manually entered pathname is a valid TIFF directory.
     * <p />
     * Also sets the input directory to the given path.
     * 
     * @return an error message if the directory is not eligible; null if the
     *         directory is valid
     */
    public String validateDirectory() {
        String manualDir;
        // A null path means nothing was chosen, and returns the choose-directory message.
        if ((manualDir = this.directoryChooser.getPath()) == null) {
            return Messages.getMessage("reco.er.choose.valid.dir", new Object[0]);
        }

        File tiffDir;
        // Files are selected with SheetUtils.pngFilter. listFiles returns null when the path is
        // not a readable directory, and that is handled like an empty directory.
        File[] tiffs = (tiffDir = new File(this.directoryChooser.getPath()))
                .listFiles(SheetUtils.pngFilter);
        if (tiffs == null || tiffs.length < 1) {
            return Messages.getMessage("reco.er.dir.does.not.contain.tiffs",
                    new Object[] { manualDir });
        }

        // In preview mode the file count is capped by LicenseLimits2.getPersonLimit. A limit of
        // zero or less means no cap. Example: limit 50 with 51 files returns the too-many message.
        if (MainFrame.isPreviewMode()) {
            int tiffLimit;
            if ((tiffLimit = LicenseLimits2.getPersonLimit()) > 0
                    && tiffs.length > tiffLimit) {
                return Messages.getMessage("reco.er.too.many.tiffs",
                        new Object[] { Integer.valueOf(tiffLimit) });
            }
        }

        ScanDirectories completeSourceDir = MainFrame.requirePaperControl();
        try {
            // Only a directory that passed all checks is written to the paper control. A write
            // failure is logged and reported as a message instead of being thrown.
            completeSourceDir.setInputDir(tiffDir);
        } catch (IOException e) {
            logger.error("Setting TIFF input dir failed.", e);
            return Messages.getMessage("reco.er.could.not.write.src.dir", new Object[0]);
        }

        return null;
    }

    /**
     * Fills and returns the same RecognitionTask instance on every call. new File throws
     * NullPointerException if the chooser path is null, which is the case validateDirectory
     * rejects.
     */
    public final ProgressTask buildConfig() {
        ScanDirectories completeSourceDir = MainFrame.requirePaperControl();
        File manualInputDir = new File(this.directoryChooser.getPath());
        this.recognitionConfig.inputDir = manualInputDir;
        this.recognitionConfig.imageDir = completeSourceDir.getCorrectionDir();
        this.recognitionConfig.stampDir = completeSourceDir.getReadyDir();
        this.recognitionConfig.recordDir = completeSourceDir.getDigitDir();
        this.recognitionConfig.resultDir = completeSourceDir.getRenamedDir();
        this.recognitionConfig.reportDir = completeSourceDir.getUploadedDir();
        this.recognitionConfig.logDir = completeSourceDir.getInvalidDir();
        this.recognitionConfig.scanSettings = this.statusView;
        this.recognitionConfig.exportDir = completeSourceDir.getPngDir();
        this.recognitionConfig.verbose = true;
        // maxPerHour is set only in preview mode; otherwise it keeps whatever value the task
        // already had.
        if (MainFrame.isPreviewMode()) {
            this.recognitionConfig.maxPerHour = LicenseLimits2
                    .getAnswerLimit();
        }

        // The subclass hooks supply the extra input files and the filter; the defaults are null
        // and fresh CorrectionSettings.
        this.recognitionConfig.extraItems = this.getInputFiles();
        this.recognitionConfig.filter = this.createProgressModel();
        return this.recognitionConfig;
    }

    /**
     * Get a list of TIFF files to add to the list of input files in a {@link RecognitionTask}.
     * @return the list of extra files
     */
    protected List getInputFiles() {
        return null;
    }

    /**
     * @return the correction settings for the recognition
     */
    protected CorrectionSettings createProgressModel() {
        return new CorrectionSettings();
    }

    public final void setStartEnabled(boolean enabled) {
        this.startButton.setEnabled(enabled);
    }

    /**
     * Update the given status information: the numbers of files in the various
     * directories.
     */
    public final void refreshStatus() {
        // reload runs on the first paper control object before its counts are used in the enable
        // check below.
        ScanDirectories completeSourceDir;
        (completeSourceDir = MainFrame.requirePaperControl()).reload();
        RecognitionProgressPanel recognitionProgressPanel;
        ScanDirectories statusDirs;
        (recognitionProgressPanel = this.progressPanel).tiffCount.setText(""
                + (statusDirs = MainFrame.requirePaperControl())
                        .countInputs());
        recognitionProgressPanel.errorCount.setText(""
                + statusDirs.countCorrections());
        recognitionProgressPanel.readyCount.setText(""
                + statusDirs.countReady());
        recognitionProgressPanel.resultCount.setText(""
                + statusDirs.countUploaded());
        recognitionProgressPanel.ignoredCount
                .setText("" + statusDirs.countIgnored());
        // The digit-check count label is optional and updated only when present.
        if (recognitionProgressPanel.digitverCount != null) {
            recognitionProgressPanel.digitverCount
                    .setText("" + statusDirs.countDigitChecks());
        }

        recognitionProgressPanel.panel.repaint();
        boolean changedSinceLastRun;
        // The start button is enabled when inputs plus corrections plus ready plus ignored, minus
        // uploaded, is positive. Example: 3, 0, 0 and 1 with 5 uploaded gives -1, so the button is
        // disabled with the matching tooltip.
        if ((changedSinceLastRun = completeSourceDir.countInputs()
                + completeSourceDir.countCorrections()
                + completeSourceDir.countReady()
                - completeSourceDir.countUploaded()
                + completeSourceDir.countIgnored() > 0)) {
            this.startButton.setEnabled(true);
            this.startButton.setToolTipText(Messages
                    .getMessage("reco.tt.start.reco", new Object[0]));
        } else {
            this.startButton.setEnabled(false);
            this.startButton.setToolTipText(Messages
                    .getMessage("reco.tt.start.reco.disabled", new Object[0]));
        }
    }

    private static Logger logger = Logger.getLogger(ScanDirectoryPanel.class);
    private RecognitionProgressPanel progressPanel;
    private JComponent panel;
    private JButton startButton;
    /**
     * Created once with the panel and reused by every buildConfig call.
     */
    private RecognitionTask recognitionConfig = new RecognitionTask();
    /**
     * Passed to the task as its scan settings in buildConfig.
     */
    private EmptyHolder statusView = new EmptyHolder();

    public ScanDirectoryPanel(ActionListener startListener) {
        // Field initializers have already run here, so the task and status holder exist before the
        // layout is built.
        this.directoryChooser = this.createDirectoryChooser();
        this.progressPanel = new RecognitionProgressPanel();
        this.startButton = UiFactory.createHeaderButton(Messages.getMessage(
                "reco.bt.start.recognition", new Object[0]));
        this.startButton.addActionListener(startListener);
        JButton optionalCleanupButton;
        (optionalCleanupButton = new JButton(Messages.getMessage(
                "reco.bt.clean.up.src.dir", new Object[0])))
                .setIconTextGap(12);
        optionalCleanupButton.setFont(GuiConstants.headingFont);
        optionalCleanupButton.setPreferredSize(UiFactory.buttonSize);
        optionalCleanupButton.setMinimumSize(UiFactory.buttonSize);
        // The clean-up button gets the same heading font and size as the header button. Its
        // listener receives this panel.
        optionalCleanupButton.addActionListener(new CleanUpDirListener(this));
        // Rows: source label with chooser button, chosen path label, 5-pixel gap, status heading,
        // then the progress panel. The clean-up and start buttons go in the button row.
        TwoColumnPanel optionalOuterPanel = new TwoColumnPanel(
                new Component[][] {
                        {
                                UiFactory.createLabel(Messages.getMessage(
                                        "reco.src.dir", new Object[0])),
                                this.directoryChooser.getButton() },
                        { this.directoryChooser.getLabel() },
                        { Box.createVerticalStrut(5) },
                        { UiFactory.createLabel(Messages.getMessage(
                                "reco.ti.status.src.dir", new Object[0])) },
                        {
                                this.progressPanel.panel } },
                new Component[] { optionalCleanupButton, this.startButton });
        JComponent extraComponent;
        JComponent optionalOuterComponent;
        JComponent optionalInnerComponent = (JComponent) optionalOuterPanel.content;
        // Without an extra component, the inner content is centered directly. With one, it is
        // stacked above the content, separated by vertical glue.
        if ((extraComponent = this.getExtraComponent()) == null) {
            optionalOuterComponent = optionalInnerComponent;
        } else {
            (optionalOuterComponent = Box.createVerticalBox()).add(extraComponent);
            optionalOuterComponent.add(Box.createVerticalGlue());
            optionalOuterComponent.add(optionalInnerComponent);
        }

        this.panel = UiFactory.createCenteredPanel(optionalOuterComponent);
        ChooseInputDirListener inputDirListener = new ChooseInputDirListener(this);
        // The input directory listener is attached only after the panel is fully built.
        this.directoryChooser.setListener(inputDirListener);
    }

    /**
     * Build a directory chooser component. May be overridden.
     * 
     * @return a chooser component for the input directory.
     */
    FileSelector createDirectoryChooser() {
        FileSelector retval;
        (retval = new FileSelector(FileDialogMode.OPEN_DIR,
                "tifdir")).selectable = false;
        return retval;
    }

    /**
     * Get an optional extra panel component to be placed above the main
     * panel.
     * 
     * @return the extra component
     */
    protected JComponent getExtraComponent() {
        return null;
    }
}
