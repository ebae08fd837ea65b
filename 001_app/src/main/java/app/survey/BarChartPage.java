package app.survey;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Ansicht für Balkendiagramm.
 */
final class BarChartPage extends AbstractView {
    /**
     * Komponente.
     */
    private JComponent component;
    /**
     * Dateiauswahl zum Speichern des PDFs.
     */
    FileSelector saveDialog;
    /**
    * Erzeuger des Diagramm-PDFs.
    */
    ResultsPdfGenerator chartSettings;

    /**
    * Nachricht, wenn das PDF nicht erzeugt werden konnte.
    */
    static final String abortedMessage
        = Messages.getMessage("examchart.er.aborted.generation"); //$NON-NLS-1$
    /**
     * Erzeuge die Ansicht.
     */
    public BarChartPage() {
        this.saveDialog = new ExportFileTarget(
                FileDialogMode.SAVE_FILE, //$NON-NLS-1$
                "pdf", //$NON-NLS-1$
                "save.histo",  //$NON-NLS-1$
                Messages.getMessage("examchart.de.file.name"), //$NON-NLS-1$
                KlausApplication.getFileNamePrefixSetting());
        this.chartSettings = new ResultsPdfGenerator();
    }

    /**
     * Titel der Ansicht.
     * {@inheritDoc}
     */
    @Override
    protected String getTitle() {
        return Messages.getMessage("klausresult.bar.chart"); //$NON-NLS-1$
    }

    /**
     * Erzeugung des Objekts für die Balkendiagramm-Einstellungen.
     */
    @Override
    protected JComponent createContent() {
        if (component == null) {
            JCheckBox zeigeNoten = UiFactory.createCheckBox(
                    Messages.getMessage("examchart.cb.group.by.grading.steps"), true); //$NON-NLS-1$

            RolloverButton typen = UiFactory.createHeaderButton(
                    Messages.getMessage("examresultannouncment.bt.print")); //$NON-NLS-1$

            typen.addActionListener(new ChartSaveListener(this, zeigeNoten));

            TwoColumnPanel twoColumn = new TwoColumnPanel(new JComponent[][] {
                    {zeigeNoten}
            }, new JComponent[] {typen});

            component = UiFactory.createCenteredPanel(twoColumn.content);
        }

        return component;
    }

    /**
     * Eindeutiger Bezeichner.
     * {@inheritDoc}
     */
    @Override
    public String getViewName() {
        return Messages.getMessage("klausresult.bar.chart"); //$NON-NLS-1$
    }

    @Override
    public String getHelpText() {
        return "verwalten"; //$NON-NLS-1$
    }

    // CHECKSTYLE:OFF
    /**
     * Zeichne neu.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Zurücksetzen.
     */
    @Override
    public void onReset() {
    }
    // CHECKSTYLE:ON

    /**
     * Untertitel der Seite.
     * {@inheritDoc}
     */
    @Override
    public String getSubtitle() {
        return Messages.getMessage("klausresult.bar.chart"); //$NON-NLS-1$
    }
}
