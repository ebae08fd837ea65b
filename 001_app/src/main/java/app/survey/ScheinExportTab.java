/*
 * View with the settings and print button for an internal overview export. The constructor
 * prepares a PDF save target and one ResultsPdfGenerator for the tab. createContent builds the
 * form only on its first call and returns the cached component afterwards. The print button passes
 * the tab and the points and ID-number check boxes to ExportInternalOverviewAction.
 */
package app.survey;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class ScheinExportTab extends AbstractView {
    private JComponent content;
    FileSelector fileSaver;
    ResultsPdfGenerator pdfGenerator;
    TextEditorPanel explanation;
    /**
     * Set once in the static initializer below, when the class is loaded.
     */
    final static String printAbortedMessage;

    public ScheinExportTab() {
        fileSaver = new ExportFileTarget(FileDialogMode.SAVE_FILE,
                "pdf", "save.scheinliste",
                Messages.getMessage(
                        "examinternaloverview.de.filename", new Object[0]),
                KlausApplication.getFileNamePrefixSetting());

        pdfGenerator = new ResultsPdfGenerator();
    }

    @Override
    protected final String getTitle() {
        return Messages.getMessage("klausresults.bt.internal.overview", new Object[0]);
    }

    @Override
    protected final JComponent createContent() {
        if (content == null) {
            // Creates the explanation property with an empty default before the TextEditorPanel
            // bound to the same key is built.
            DefaultProperty.createIfMissing("klaus.scheinExplanation", KlausApplication.requireOpenFach(), "");
            // This logo chooser and the logo check box below use the same klaus.scheinLogo key.
            LogoChooser logoChooser = new LogoChooser("klaus.scheinLogo");
            explanation = new TextEditorPanel("klaus.scheinExplanation");
            // Points per question is off by default, while printing the ID number is on.
            JCheckBox pointsBox = UiFactory.createCheckBox(Messages.getMessage(
                    "examinternaloverview.list.points.for.each.question", new Object[0]), false);
            JButton helpButton = KlausApplication.createHelpButton(
                    Messages.getMessage("examinternaloverview.he.layout.introduction.text", new Object[0]),
                        Messages.getMessage("examinternaloverview.he.intro.introduction.text",new Object[0]),
                    1);
            JCheckBox idNumberBox = UiFactory.createCheckBox(Messages.getMessage(
                    "examinternaloverview.cb.print.idnumber", new Object[0]), true);
            RolloverButton printButton;
            (printButton = UiFactory.createHeaderButton(
                    Messages.getMessage("examinternaloverview.bt.print", new Object[0]))).addActionListener(
                    new ExportInternalOverviewAction(this, pointsBox,
                            idNumberBox));
            LogoCheckbox logoChooser2 = new LogoCheckbox(
                    Messages.getMessage("examinternaloverview.cb.print.logo", new Object[0]),
                    "klaus.scheinLogo",
                    "klaus.scheinliste.use.logo", true);

            // Each inner array is one row of the two-column form, read left to right; the print
            // button goes into the separate button row.
            final JComponent[][] components = new JComponent[][]{
                    {pointsBox},
                    {idNumberBox},
                    {logoChooser2.checkBox},
                    {UiFactory.createLabel(Messages.getMessage(
                            "examinternaloverview.logo", new Object[0])
                    ), logoChooser.getLogoPanel()},
                    { logoChooser.getChooseButton(), logoChooser.getLogoLabel()},
                    { UiFactory.createLabel(Messages.getMessage("examinternaloverview.ti.introduction.text", new Object[0]))},
                    { explanation.component, helpButton }
            };
            final TwoColumnPanel layout = new TwoColumnPanel(components, new JComponent[]{
                    printButton});

            content = UiFactory
                    .createCenteredPanel(layout.content);
        }
        return content;
    }

    /**
     * Title, view name and subtitle all use the same message key.
     */
    @Override
    public final String getViewName() {
        return Messages.getMessage("klausresults.bt.internal.overview", new Object[0]);
    }

    /**
     * Both hooks do nothing, so the cached form is not rebuilt on reset or refresh.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final String getHelpText() {
        // Returns a fixed help key instead of a message lookup.
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return Messages.getMessage("klausresults.bt.internal.overview", new Object[0]);
    }

    static {
        printAbortedMessage = Messages.getMessage("examinternaloverview.it.print.aborted", new Object[0]);
    }
}
