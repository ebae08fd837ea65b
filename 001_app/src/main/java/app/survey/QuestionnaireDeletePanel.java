/*
 * Panel for deleting a single questionnaire by its raw-data id. createContent builds an id field,
 * load and delete buttons and an HTML details pane, and hands this panel to both button listeners.
 * parseAndValidate reads the id, loads and shows the raw data, and returns it only if the id
 * belongs to a course of the currently open evaluation, or to any course while expert mode is on.
 * On every rejection it shows an error and returns null. onReset clears the id field.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel fuer Operation "Fragebogen loeschen".
 *
 */
public final class QuestionnaireDeletePanel extends AbstractPerspectivePanel {
    /**
     * Panelgroesse.
     */
    private static final Dimension panelSize =
        new Dimension(750, 350);

    /**
     * Platzhalterseite.
     */
    static final String placeholderHtml;
    static {
        // The placeholder page is rendered from an empty field list and shown before any
        // questionnaire has been loaded.
        final List fields = new LinkedList();
        placeholderHtml = HtmlRenderer.toHtml(fields);
    }

    /**
     * Zustand der Operation.
     */
    DeleteQuestionnaireAction state = new DeleteQuestionnaireAction();

    /**
     * Anzeigebereich.
     */
    JEditorPane htmlPane;

    /**
     * Scrollbereich des Anzeigebereichs.
     */
    JScrollPane scrollPane;

    /**
     * Eingabefeld fuer Rohdatenidentifikator.
     */
    JTextField idField;

    @Override
    public final String getLabel() {
        return "B\u00f6gen l\u00f6schen";
    }

    @Override
    protected final JComponent createContent() {

        /*
         * Anzeigebereich erstellen.
         */
        htmlPane = new JEditorPane("text/html", placeholderHtml);
        htmlPane.setEditable(false);
        // The same size is used as preferred and minimum size, so the details pane does not shrink
        // below 750 by 350.
        scrollPane = UiFactory.createScrollPane(htmlPane);
        scrollPane.setPreferredSize(panelSize);
        scrollPane.setMinimumSize(panelSize);

        /*
         * Eingabefeld und Loeschen-Button erstellen.
         */
        idField = UiFactory.createEmptyTextField(2);
        final RolloverButton delBut = UiFactory.createButton("Fragebogen l\u00f6schen");
        // Both listeners receive this panel and so reach idField, htmlPane and parseAndValidate.
        delBut.addActionListener(new QuestionnaireDeleteSubmitListener(this));

        /*
         * Laden-Button erstellen.
         */
        final RolloverButton applyBut = UiFactory.createButton("Fragebogen laden");
        applyBut.addActionListener(new QuestionnaireDeleteLoadListener(this));

        /*
         * Kopfbereich erstellen.
         */
        JPanel headPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        headPane.add(UiFactory.createLabel("Fragebogen, Nr. (rawid):"));
        headPane.add(idField);
        headPane.add(applyBut);
        headPane.add(delBut);
        headPane.setOpaque(false);

        /*
         * Gesamtes Panel erstellen.
         */
        Box rootCont = Box.createVerticalBox();
        rootCont.add(Box.createVerticalGlue());
        rootCont.add(UiFactory.createRow(new Component[] { headPane }));
        rootCont.add(Box.createVerticalStrut(10));
        rootCont.add(UiFactory.createRow(new Component[] { UiFactory.createLabel("Details:") }));
        rootCont.add(UiFactory.createRow(new Component[] { scrollPane }));
        rootCont.add(Box.createVerticalGlue());
        // Vertical glue above and below centres the content rows vertically.
        return UiFactory.createRow(new Component[] { rootCont });
    }

    /**
     * Returns the loaded raw data when the id is valid and allowed, otherwise null after an error
     * message.
     */
    final List parseAndValidate() {
        int id;
        Vector raw;
        Evaluation owner;

        /*
         * Id lesen und Daten laden.
         */
        try {
            id = Integer.parseInt(idField.getText());
            raw = Rating.loadRawData(id);
            // The details pane is filled before the ownership checks, so an id that is later
            // rejected still shows its data.
            htmlPane.setText(HtmlRenderer.toHtml(raw));
        } catch (NumberFormatException expt) {
            // Input that is not an integer, such as an empty field or "12a", shows this error and
            // returns null before any check.
            UiFactory.showErrorMessage(idField.getText() + " ist keine g\u00fcltige Zahl");
            return null;
        }

        /*
         * Zuordnungspruefung.
         */
        if ((owner = Rating.findCourseByRawId(id)) == null) {
            UiFactory.showErrorMessage(idField.getText() + " geh\u00f6rt zu keiner Veranstaltung");
            return null;
        } else if (!owner.getEvaluation().equals(MainFrame.requireOpenEvaluation()) &&
                !MainFrame.isExpertModeActive()) {
            UiFactory.showErrorMessage(idField.getText() + " geh\u00f6rt nicht zu einer Veranstaltung " +
                    "der aktuell ge\u00f6ffneten Evaluation.");
            return null;
        }

        return raw;
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        return ImageButtonIcons.create(
                "sp_delete", "np_bg", null);
    }

@Override
public final String getDescription() {
	return "Einzelne Frageb\u00f6gen l\u00f6schen";
}

/**
 * @see app.survey.AbstractPerspectivePanel#getTooltip()
 */
@Override
public final String getTooltip() {
	return "Einzelne Frageb\u00f6gen l\u00f6schen";
}

/* (non-Javadoc)
 * @see app.survey.AbstractPerspectivePanel#onReset()
 */
@Override
public final void onReset() {
	super.onReset();
	// Clearing the id field means a later load or delete starts from empty input.
	idField.setText("");
}

}
