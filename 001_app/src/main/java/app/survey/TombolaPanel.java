/*
 * Builds a view with one check box that offers the tombola in the portal and two buttons, listing
 * participants and drawing winners, whose listeners receive this panel. The check box starts from
 * the web result parameter "useTombo" of the open evaluation, where "ja" means on, and the two
 * buttons are enabled only while it is on. onReset reads that stored state again.
 */
package app.survey;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Tombola among the participants of the open evaluation: switched on and off in the portal, with
 * the list of participants and the draw of winners.
 */
public final class TombolaPanel extends AbstractView {

    JCheckBox enabledBox;

    private JButton listButton;

    private JButton drawButton;

    @Override
    protected final JComponent createContent() {
        enabledBox = UiFactory.createCheckBox("Tombola im Portal anbieten", false);
        listButton = new JButton("Teilnehmer der Tombola anzeigen");
        listButton.addActionListener(new ParticipantListAction(this));
        drawButton = new JButton("Gewinner ziehen");
        drawButton.addActionListener(new WinnerDrawAction(this));
        // The stored state is loaded before the item listener is attached, so setting the box here
        // does not fire the toggle listener.
        loadState();
        enabledBox.addItemListener(new TomboToggleListener(this));
        Box panel = Box.createVerticalBox();
        panel.add(UiFactory.createColumn(enabledBox));
        panel.add(Box.createVerticalStrut(10));
        panel.add(UiFactory.createColumn(listButton, drawButton));
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    /**
     * The list and the draw are offered only while the tombola is on.
     */
    final void setControlsEnabled(boolean enabled) {
        listButton.setEnabled(enabled);
        drawButton.setEnabled(enabled);
    }

    private void loadState() {
        // Any value other than exactly "ja", null included, counts as off.
        boolean on = "ja".equals(ResultParam.of("useTombo", MainFrame.requireOpenEvaluation(), EvaluationType.WEB)
            .getValue());
        enabledBox.setSelected(on);
        setControlsEnabled(on);
    }

    @Override
    protected final String getTitle() {
        return "Tombola";
    }

    @Override
    public final String getViewName() {
        return "Tombola";
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return "Tombola unter den TeilnehmerInnen";
    }

    @Override
    public final void onReset() {
        loadState();
    }

    @Override
    public final void onRefresh() {
    }
}
