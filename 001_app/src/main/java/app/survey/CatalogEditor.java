/*
 * Read-only editor that shows a question catalog's name, questionnaire name and about text. The
 * base constructor builds the controls through createControls, and createComponents lays them out
 * as label and control pairs. populate fills them from a QuestionCatalog. Every control is
 * non-editable, setComponentsEnabled does nothing, and validation always passes.
 */
package app.survey;

import java.awt.Dimension;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class CatalogEditor extends AbstractModelEditor {

    private static final Logger log = Logger.getLogger(CatalogEditor.class);

    private ValidatingTextField nameField;

    private ValidatingTextField nameOnQuestField;

    private UndoableTextArea aboutField;

    private JScrollPane aboutScroll;

    /**
     * Empty because the base constructor has already called createControls and rebuild. The
     * control fields have no initializers, so those assignments survive.
     */
    public CatalogEditor() {
    }

    @Override
    public final void clear() {
        nameField.setText(null);
        nameOnQuestField.setText(null);
        aboutField.setText(null);
    }

    @Override
    protected final List createComponents() {
        final Vector vector;
        (vector = new Vector<>()).add(UiFactory.createLabel(Messages.get("catalogeditor.name", new Object[0])));
        vector.add(nameField);
        vector.add(UiFactory.createLabel(Messages.get("catalogeditor.nameonquestionnaire", new Object[0])));
        vector.add(nameOnQuestField);
        vector.add(UiFactory.createLabel(Messages.get("catalogeditor.about", new Object[0])));
        // The scroll pane goes into the layout, not the text area itself.
        vector.add(aboutScroll);
        return vector;
    }

    @Override
    public final void createControls() {
        nameField = UiFactory.createValidatingTextField(30, 60);
        nameField.setEditable(false);
        nameOnQuestField = UiFactory.createValidatingTextField(30, 200);
        nameOnQuestField.setEditable(false);
        nameOnQuestField.setToolTipText(Messages.get("catalogeditor.tt.nameonquest", new Object[0]));
        aboutField = UiFactory.createUndoableTextArea((ChangeNotifier) null);
        aboutField.setEditable(false);
        aboutScroll = UiFactory.createScrollPane(aboutField);
        // Width is fixed at 150 px, and height ranges from 70 to 250 with 150 preferred.
        aboutScroll.setMinimumSize(new Dimension(150, 70));
        aboutScroll.setPreferredSize(new Dimension(150, 150));
        aboutScroll.setMaximumSize(new Dimension(150, 250));
    }

    public final void populate(QuestionCatalog catalog) {
        // Change notifications are suppressed while the three texts are set, then turned back on.
        // If a catalog getter throws in between, the editor stays disabled.
        setEnabled(false);
        nameField.setText(catalog.getName());
        nameOnQuestField.setText(catalog.getDescription());
        aboutField.setText(catalog.getAbout());
        setEnabled(true);
    }

    @Override
    public final String getTitle() {
        return QuestionBlockType.QUESTION_CATALOG.getLabel();
    }

    @Override
    public final String getValidationError() {
        return null;
    }

    @Override
    public final JComponent getFocusComponent() {
        return nameField;
    }

    /**
     * Overridden to do nothing, so on this path the inherited enableTargets is never used.
     */
    @Override
    public final void setComponentsEnabled(boolean b) {
    }

    @Override
    protected final Collection enableTargets() {
        final List list;
        (list = this.createComponents()).add(aboutField);
        return list;
    }
}
