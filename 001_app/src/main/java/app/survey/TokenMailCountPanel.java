/*
 * Wizard tab that sets how many tokens each evaluation gets. The choice is either a fixed count,
 * or the stored participant count plus percentage and absolute reserves, with a checkbox for
 * sending tokens to the main lecturer only. createPanel reads its starting values from the
 * TokenSettings, getTitle validates the input and returns a message or null, and getTask writes
 * the widgets back. The two radio buttons share a ButtonGroup, and setReserveEnabled keeps only
 * the inputs of the selected mode editable.
 */
package app.survey;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class TokenMailCountPanel extends TabPanel {

    private SpinnerField absoluteReserveSpinner;
    private SpinnerField percentReserveSpinner;
    private SpinnerField fixedCountSpinner;
    private JLabel fixedCountLabel;
    private JLabel absoluteReserveLabel;
    private JLabel percentReserveLabel;
    private JRadioButton useParticipantsButton;
    private ListenerCheckBox mainLecturerOnlyBox;

    /**
     * Page model whose items are the Evaluation objects that getTitle checks for participant
     * counts.
     */
    private TokenMailPage dataModel;

    public TokenMailCountPanel(TokenMailPage tokenMailPageSettingsModel) {
        dataModel = tokenMailPageSettingsModel;
    }

    public final String getName() {
        return "Anzahl der Tokens festlegen";
    }

    /**
     * true enables both reserve spinners with their labels and disables the fixed count; false
     * does the reverse. Participant mode therefore passes true and fixed mode passes false.
     */
    void setReserveEnabled(boolean reserve) {
        absoluteReserveSpinner.setEnabled(reserve);
        absoluteReserveLabel.setEnabled(reserve);
        percentReserveSpinner.setEnabled(reserve);
        percentReserveLabel.setEnabled(reserve);
        fixedCountSpinner.setEnabled(!reserve);
        fixedCountLabel.setEnabled(!reserve);
    }

    public final Component createPanel() {
        mainLecturerOnlyBox = UiFactory.createListenerCheckBox(
                ((TokenSettings) settings).tokenOnlyProperty);
        // Ranges are 0 to 10000 for the absolute reserve and the fixed count, and 0 to 100 for the
        // percent reserve. Each spinner starts from its stored settings value.
        absoluteReserveSpinner = UiFactory.createSpinnerField(
                ((TokenSettings) settings).participantsMargin,0,10000,null);
        absoluteReserveLabel = UiFactory.createLabel("Reservetokens absolut");
        percentReserveSpinner = UiFactory.createSpinnerField(
                ((TokenSettings) settings).participantsMarginPercent,0,100,null);
        percentReserveLabel = UiFactory.createLabel("Reservetokens in Prozent");
        fixedCountSpinner = UiFactory.createSpinnerField(
                ((TokenSettings) settings).tokenCount,0,10000,null);
        // Capping each spinner at its preferred size keeps the box layout from stretching it
        // across the row.
        absoluteReserveSpinner.setMaximumSize(absoluteReserveSpinner.getPreferredSize());
        percentReserveSpinner.setMaximumSize(percentReserveSpinner.getPreferredSize());
        fixedCountSpinner.setMaximumSize(fixedCountSpinner.getPreferredSize());

        fixedCountLabel = UiFactory.createLabel("Feste Anzahl von Tokens ");
        // These replace the labels created above, so the labels placed in the layout and toggled
        // by setReserveEnabled are these later instances.
        percentReserveLabel = UiFactory.createLabel("Reservetokens in Prozent");
        absoluteReserveLabel =  UiFactory.createLabel("Reservetokens absolut");

        // One ButtonGroup keeps only one mode selected at a time; each button gets its own
        // switching listener.
        ButtonGroup group = new ButtonGroup();
        JRadioButton fixedCountButton = new JRadioButton(
                "Anzahl direkt eingeben");
        group.add(fixedCountButton);
        useParticipantsButton = new JRadioButton("Eingetragene Teilnehmerzahl verwenden");
        group.add(useParticipantsButton);
        useParticipantsButton.addActionListener(new TokenMailParticipantCountListener(this));
        fixedCountButton.addActionListener(new TokenMailFixedCountListener(this));
        // tokenOnlyLecturer is the participant-mode flag; getTask stores the participant
        // button state in it.
        fixedCountButton.setSelected(!((TokenSettings) settings).tokenOnlyLecturer);
        useParticipantsButton.setSelected(((TokenSettings) settings).tokenOnlyLecturer);
        // JRadioButton.setSelected fires no action events, so the listeners attached above do not
        // run here. The enabled state is therefore set explicitly to match the stored mode.
        setReserveEnabled(((TokenSettings) settings).tokenOnlyLecturer);


        // Vertical layout: the lecturer checkbox with its explanation, a heading row with the help
        // button, then each mode button followed by its inputs indented by a 20 pixel strut.
        Box resultPanel = Box.createVerticalBox();
        resultPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        resultPanel.add(UiFactory.createSpacedColumn(new Component[]{
            mainLecturerOnlyBox,
            UiFactory.createLabel("<html><p>Tokens nur an die Hauptdozentin/ den Hauptdozenten schicken.<br>Bei parallelen Veranstaltungen bekommen automatisch alle<br>Dozentinnen und Dozenten Tokens zugesandt.</p></html>")
        },4));
        
        // The help text applies the percent reserve first and then adds the absolute one: 100
        // participants, 10 percent and 10 absolute give 100 + 10 + 10 = 120.
        JButton helpButton = UiFactory.createButton("Hilfe", 
        		"<html>"
        		+ "<p>Hier können Sie auswählen, wie viele Tokens " + "  pro Veranstaltung erzeugt werden.</p>"
        		+ "<p>Hierfür gibt es verschiedene Möglichkeiten:</p>"
        		+ "<ul>"
        		+ "<li>Sie können eine feste Anzahl vorgeben. "
        		+ "   "
        		+ "<li><p>Es kann die zu den Veranstaltungen gespeicherte Anzahl der TeilnehmerInnen verwendet "
        		+ "        werden.<br>"
        		+ "Hierbei können Sie außerdem noch Reservetokens erzeugen lassen:" 
        		+ "        <ul>"
        		+ "<li>"
        		+ "&quot;Reservetokens in Prozent&quot; gibt die Anzahl der zusätzlich zu "
        		+ "                generierenden Tokens in Prozent der Anzahl der TeilnehmerInnen an."
        		+ "            <li>"
        		+ "&quot;Reservetokens absolut&quot; gibt die absolute Anzahl an Tokens "
        		+ "                an, die zusätzlich zu der durch die Anzahl der eingetragenen TeilnehmerInnen "
        		+ "                festgelegten Menge erzeugt werden soll." 
        		+ "        </ul>"
        		+ "        Wenn Sie in beiden Feldern Angaben machen, wird zuerst der prozentuale Wert auf die "
        		+ "        Anzahl der zu generierenden Tokens aufgeschlagen und dann der absolute addiert."
        		+ "<br>&nbsp;" 
        		+ "</p>"
        		+ "        <p><i>Ein Beispiel:</i><br>" 
        		+ "        Wenn die eingetragene Anzahl an TeilnehmerInnen 100 ist und Sie zehn Prozent "
        		+ "        und zehn Reservetokens absolut einstellen, werden 120 (=100+(100*10%)+10) Tokens "
        		+ "        erzeugt.</p>" + "    </li>" + "</ul>" + "</html>");
        
        resultPanel.add(UiFactory.createSpacedColumn(new Component[]{
                UiFactory.createLabel("Anzahl der Tokens pro Veranstaltung",GuiConstants.headingFont),
                Box.createHorizontalGlue(),
                helpButton
            },4));
        resultPanel.add(UiFactory.createColumn(new Component[]{fixedCountButton}));
        resultPanel.add(Box.createVerticalStrut(3));
        resultPanel.add(UiFactory.createSpacedColumn(new Component[]{Box.createHorizontalStrut(20),
            fixedCountLabel,
            Box.createHorizontalGlue(),
            fixedCountSpinner.getSpinner()},4));
        resultPanel.add(Box.createVerticalStrut(5));
        resultPanel.add(UiFactory.createColumn(new Component[]{useParticipantsButton}));
        resultPanel.add(Box.createVerticalStrut(3));
        resultPanel.add(UiFactory.createSpacedColumn(new Component[]{Box.createHorizontalStrut(20),
            percentReserveLabel,
            Box.createHorizontalGlue(),
            percentReserveSpinner.getSpinner()},4));
        resultPanel.add(Box.createVerticalStrut(3));
        resultPanel.add(UiFactory.createSpacedColumn(new Component[]{Box.createHorizontalStrut(20),
            absoluteReserveLabel,
            Box.createHorizontalGlue(),
            absoluteReserveSpinner.getSpinner()},4));
        resultPanel.add(Box.createVerticalStrut(3));

        return resultPanel;
    }

    /**
     * Returns a validation message, or null when the input is acceptable. Fixed mode only rejects
     * a count of 0. Participant mode is checked only while the absolute reserve is 0; then every
     * evaluation with 0 participants is collected and reported, whatever the percent reserve is.
     */
    public final String getTitle() {
        if (!useParticipantsButton.isSelected()) {
            if (fixedCountSpinner.getIntValue()==0) {
                return "Bitte bei Anzahl der Tokens eine Zahl größer 0 wählen.";
            }
        } else if ((absoluteReserveSpinner.getIntValue()==0)) {
            Vector questionairless = new Vector();
            for (Iterator iterator = this.dataModel.items.iterator(); iterator.hasNext();) {
                Evaluation evaluation = (Evaluation) iterator.next();
                if (evaluation.getParticipants() == 0) questionairless.add(evaluation);
            }

            if (!questionairless.isEmpty()) {
                StringBuffer descriptionBuilder = new StringBuffer();
                descriptionBuilder.append(
                        "Teilnehmerzahlen liegen nicht vor und Reservetokens sind nicht gewählt.\n" +
                        "Bitte geben Sie entweder in den Stammdaten Teilnehmerzahlen ein, legen Sie eine absolute Anzahl\n" +
                        "von Reserve-Tokens fest oder erzeugen Sie eine festgelegte Anzahl von Tokens.");
                // How much detail the message gives depends on the count. One evaluation is named,
                // two to nine are listed one per line, and ten or more are only counted; for
                // example, 12 gives "Es gibt 12 Veranstaltungen".
                if (questionairless.size()==1) {
                    descriptionBuilder.append("\nDas Problem ist Veranstaltung:\n");
                    descriptionBuilder.append(((Evaluation) questionairless.firstElement()).getName2());
                } else if (questionairless.size()<10) {
                    descriptionBuilder.append("\nDas Problem sind Veranstaltungen:\n");
                    for (int i=0; i<questionairless.size();i++) {
                        descriptionBuilder.append(((Evaluation) questionairless.elementAt(i)).getName2());
                        descriptionBuilder.append("\n");
                    }
                } else {
                    descriptionBuilder.append("\nEs gibt ");
                    descriptionBuilder.append(questionairless.size());
                    descriptionBuilder.append(" Veranstaltungen, bei denen 0 als Teilnehmerzahl eingetragen ist.");
                }
                return descriptionBuilder.toString();
            }
        }
        return null;
    }

    /**
     * Copies every widget back into the settings, including the participant-mode flag that
     * createPanel reads to pick the starting radio button. No task is returned.
     */
    public final ProgressTask getTask() {
        ((TokenSettings) settings).tokenOnlyLecturer = useParticipantsButton.isSelected();
        ((TokenSettings) settings).tokenCount = fixedCountSpinner.getIntValue();
        ((TokenSettings) settings).participantsMargin = absoluteReserveSpinner.getIntValue();
        ((TokenSettings) settings).participantsMarginPercent = percentReserveSpinner.getIntValue();
        ((TokenSettings) settings).tokenOnlyProperty = mainLecturerOnlyBox.isSelected();
        return null;
    }
}
