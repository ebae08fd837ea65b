/*
 * A modal settings dialog that chooses how many copies of a questionnaire or cover sheet are
 * produced per course, plus a duplex-print option. There are two modes: a fixed count, or, when
 * hasEntryOption is set, the stored participant count plus percent and absolute reserves.
 * setCountSource enables the fields of whichever mode applies. prepareShow loads the five
 * multi_quests_* properties of the open evaluation into the controls, and saveSettings writes them
 * back as strings. The controls are public so callers can read the chosen values.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class CopyCountDialog extends ZensusDialog {
    public JCheckBox duplexCheckBox = UiFactory.createListenerCheckBox();
    /**
     * Both reserve fields range from 0 to 10000 and start from global properties; prepareShow
     * later overwrites them with the per-evaluation values.
     */
    public SpinnerField absoluteReserveField = UiFactory.createSpinnerField(Initializer.parseIntProperty("participants.margin"), 0, 10000, null);
    public SpinnerField percentReserveField = UiFactory.createSpinnerField(Initializer.parseIntProperty("participants.margin_in_percent"), 0, 10000, null);
    /**
     * The fixed count ranges from 1 to 10000, so at least one copy is always requested.
     */
    public SpinnerField copyCountField = UiFactory.createSpinnerField(1, 1, 10000, null);
    /**
     * Public so callers can tell which mode was chosen: selected means the participant count is
     * used.
     */
    public JRadioButton enteredCountRadio;
    private JRadioButton directButton;
    private JLabel copyCountLabel;
    private JLabel absoluteReserveLabel;
    private JLabel percentReserveLabel;
    /**
     * hasEntryOption decides whether the radio buttons and reserve rows are shown, while
     * forCoverSheet only changes the help text wording.
     */
    private boolean hasEntryOption;
    private boolean forCoverSheet;

    public CopyCountDialog(JDialog parent, boolean hasEntryOption, boolean forCoverSheet) {
        super("Ausgabeeinstellungen", parent, true);
        // Both flags are assigned before buildDialog runs, and createMainPanel reads both of them.
        this.hasEntryOption = hasEntryOption;
        this.forCoverSheet = forCoverSheet;
        buildDialog();
    }

    @Override
    public final String getDialogTitle() {
        return "Ausgabeeinstellungen";
    }

    @Override
    protected final boolean canSubmit() {
        return true;
    }

    @Override
    protected final JComponent createMainPanel() {
        // Pinning the maximum size to the preferred size keeps the box layout from stretching the
        // spinners.
        absoluteReserveField.setMaximumSize(absoluteReserveField.getPreferredSize());
        percentReserveField.setMaximumSize(percentReserveField.getPreferredSize());
        copyCountField.setMaximumSize(copyCountField.getPreferredSize());
        copyCountLabel = UiFactory.createLabel("Anzahl B\u00f6gen ");
        percentReserveLabel = UiFactory.createLabel("Reserveb\u00f6gen in Prozent");
        absoluteReserveLabel = UiFactory.createLabel("Reserveb\u00f6gen absolut");
        Box panel = SwingUtil.createPaddedColumn();
        // Sharing one group keeps exactly one of the two count sources selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        directButton = new JRadioButton("Anzahl direkt eingeben");
        buttonGroup.add(directButton);
        enteredCountRadio = new JRadioButton("Eingetragene Teilnehmerzahl verwenden");
        buttonGroup.add(enteredCountRadio);
        enteredCountRadio.addActionListener(new SetFlagListener(this));
        directButton.addActionListener(new ClearFlagListener(this));
        directButton.setSelected(true);
        // Must come after the labels are created above, because setCountSource also enables and
        // disables them.
        this.setCountSource(false);
        String helpText = "<html><p>Hier k\u00f6nnen Sie ausw\u00e4hlen, wie viele Exemplare des "
                + (this.forCoverSheet ? "Deckblatts" : "Fragebogens") + " f\u00fcr eine Veranstaltung erzeugt werden.</p>";
        if (this.hasEntryOption) {
            // Reserves are described as applied percent first and then absolute: 100 participants
            // with 10 percent and 10 absolute gives 100 + 10 + 10 = 120.
            helpText += "<p>Hierf\u00fcr gibt es verschiedene M\u00f6glichkeiten:</p><ul><li>Sie k\u00f6nnen eine feste Anzahl vorgeben.    <li><p>Es kann die zu den Veranstaltungen gespeicherte Anzahl der TeilnehmerInnen verwendet         werden.<br>Hierbei k\u00f6nnen Sie au\u00dferdem noch Reservefrageb\u00f6gen erzeugen lassen:        <ul><li>&quot;Reservefrageb\u00f6gen in Prozent&quot; gibt die Anzahl der zus\u00e4tzlich zu                 generierenden Frageb\u00f6gen in Prozent der Anzahl der TeilnehmerInnen an.            <li>&quot;Reservefrageb\u00f6gen absolut&quot; gibt die absolute Anzahl an Frageb\u00f6gen                 an, die zus\u00e4tzlich zu der durch die Anzahl der eingetragenen TeilnehmerInnen                 festgelegten Menge erzeugt werden soll.        </ul>        Wenn Sie in beiden Feldern Angaben machen, wird zuerst der prozentuale Wert auf die         Anzahl der zu generierenden B\u00f6gen aufgeschlagen und dann der absolute addiert.<br>&nbsp;</p>        <p><i>Ein Beispiel:</i><br>        Wenn die eingetragene Anzahl an TeilnehmerInnen 100 ist und Sie zehn Prozent         und zehn Reserveb\u00f6gen absolut einstellen, werden 120 (=100+(100*10%)+10) Frageb\u00f6gen         erzeugt.</p>    </li></ul>";
        }
        helpText += this.forCoverSheet ? "<p>Wenn Sie &quot;PDF-Datei f\u00fcr Duplexdruck anpassen&quot; ausw\u00e4hlen, wird jedes Deckblatt zweimal hintereinander ausgegeben, damit die Datei ohne Probleme doppelseitig ausgedruckt werden kann." : "<p>Wenn Sie &quot;PDF-Datei f\u00fcr Duplexdruck anpassen&quot; ausw\u00e4hlen, wird (bei ungerader    Seitenzahl) nach jedem Fragebogen eine Leerseite eingef\u00fcgt, damit die Datei ohne Probleme    doppelseitig ausgedruckt werden kann.";
        helpText += "</html>";
        JButton infoButton = UiFactory.createButton("Hilfe", helpText);
        Box line = UiFactory.createSpacedColumn(new Component[]{UiFactory.createLabel("Anzahl der B\u00f6gen pro Datei", GuiConstants.headingFont), Box.createHorizontalGlue(), infoButton}, 4);
        panel.add(line);
        // Without the entry option the direct button is not shown and stays selected, so only the
        // fixed count row appears.
        if (this.hasEntryOption) {
            line = UiFactory.createColumn(new Component[]{directButton});
            panel.add(line);
            panel.add(Box.createVerticalStrut(3));
        }
        line = UiFactory.createSpacedColumn(new Component[]{Box.createHorizontalStrut(20), this.copyCountLabel, Box.createHorizontalGlue(), this.copyCountField.getSpinner()}, 4);
        panel.add(line);
        if (this.hasEntryOption) {
            panel.add(Box.createVerticalStrut(5));
            line = UiFactory.createColumn(new Component[]{this.enteredCountRadio});
            panel.add(line);
            panel.add(Box.createVerticalStrut(3));
            line = UiFactory.createSpacedColumn(new Component[]{Box.createHorizontalStrut(20), this.percentReserveLabel, Box.createHorizontalGlue(), this.percentReserveField.getSpinner()}, 4);
            panel.add(line);
            panel.add(Box.createVerticalStrut(3));
            line = UiFactory.createSpacedColumn(new Component[]{Box.createHorizontalStrut(20), this.absoluteReserveLabel, Box.createHorizontalGlue(), this.absoluteReserveField.getSpinner()}, 4);
            panel.add(line);
        }
        panel.add(UiFactory.createVerticalStrut());
        line = UiFactory.createColumn(new Component[]{UiFactory.createLabel("Erweiterte Option", GuiConstants.headingFont)});
        panel.add(line);
        // This default is overwritten from the stored property in prepareShow.
        this.duplexCheckBox.setSelected(true);
        line = UiFactory.createColumn(this.duplexCheckBox, UiFactory.createLabel("F\u00fcr Duplexdruck anpassen"));
        panel.add(line);
        return panel;
    }

    // Enables the reserve fields when the entered participant count is used, the fixed count otherwise.
    void setCountSource(boolean enteredCount) {
        // This requires createMainPanel to have run, since the labels are only created there.
        this.absoluteReserveField.setEnabled(enteredCount);
        this.absoluteReserveLabel.setEnabled(enteredCount);
        this.percentReserveField.setEnabled(enteredCount);
        this.percentReserveLabel.setEnabled(enteredCount);
        this.copyCountField.setEnabled(!enteredCount);
        this.copyCountLabel.setEnabled(!enteredCount);
    }

    @Override
    protected final void prepareShow() {
        boolean dynamic = EvalProperty.get("multi_quests_dynamic", MainFrame.requireOpenEvaluation()).getBoolean();
        boolean duplex = EvalProperty.get("multi_quests_duplex", MainFrame.requireOpenEvaluation()).getBoolean();
        int staticAbs = EvalProperty.get("multi_quests_static_abs", MainFrame.requireOpenEvaluation()).getInt();
        int dynamicAbs = EvalProperty.get("multi_quests_dynamic_abs", MainFrame.requireOpenEvaluation()).getInt();
        int dynamicPerc = EvalProperty.get("multi_quests_dynamic_perc", MainFrame.requireOpenEvaluation()).getInt();
        this.duplexCheckBox.setSelected(duplex);
        // The radio buttons mirror the stored setting even when they are hidden.
        if (dynamic) {
            this.enteredCountRadio.setSelected(true);
        } else {
            this.directButton.setSelected(true);
        }
        // The reserve fields become active only if the stored mode is the participant count and
        // that option exists; otherwise the fixed count stays editable.
        this.setCountSource(dynamic && this.hasEntryOption);
        // Stored values replace the global defaults set when the fields were created.
        this.copyCountField.setValue(Integer.valueOf(staticAbs));
        this.absoluteReserveField.setValue(Integer.valueOf(dynamicAbs));
        this.percentReserveField.setValue(Integer.valueOf(dynamicPerc));
    }

    public final void saveSettings() {
        Evaluation2 eval = MainFrame.requireOpenEvaluation();
        // Values are stored in their string form, for example "true" or "12".
        EvalProperty.set("multi_quests_duplex", eval, this.duplexCheckBox.isSelected() + "");
        EvalProperty.set("multi_quests_dynamic", eval, this.enteredCountRadio.isSelected() + "");
        EvalProperty.set("multi_quests_static_abs", eval, this.copyCountField.getIntValue() + "");
        EvalProperty.set("multi_quests_dynamic_abs", eval, this.absoluteReserveField.getIntValue() + "");
        EvalProperty.set("multi_quests_dynamic_perc", eval, this.percentReserveField.getIntValue() + "");
    }
}
