/*
 * Shows a question catalog's own title, questionnaire text, about text and abbreviated catalog
 * name in an editor panel whose text fields start read-only. initComponents must run before
 * addHeader and loadCatalog, since both use the components it creates. addHeader lays them out,
 * and setModel or loadCatalog fill them from a QuestionCatalogModel. setInitialized switches the
 * three text fields between editable and read-only, bindModel hands the model to the onStore hook,
 * and createModel always throws.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.CC;

public class CatalogEditorPanel extends AbstractEditor {

    //GUI
    private ValidatingTextField nameField;
    private ValidatingTextField questionnaireNameField;
    private UndoableTextArea descriptionField;
    private JScrollPane aboutScrollPane;
    private JLabel commentLabel;

    public CatalogEditorPanel(boolean autoPad, boolean autoRegister, boolean useScales) {
        super(autoPad, autoRegister, useScales);
    }

    @Override
    protected final void addHeader(JPanel panel) {
        super.addHeader(panel);
        addTextRow(panel, Messages.getMessage("catalogeditor.name"));
        panel.add(nameField, fieldConstraints);
        addTextRow(panel, Messages.getMessage("catalogeditor.nameonquestionnaire"));
        panel.add(questionnaireNameField, fieldConstraints);
        addTextRow(panel, Messages.getMessage("catalogeditor.about"));
        addScrollPane(panel, aboutScrollPane);
        // Hook for subclasses to add rows between the about pane and the comment label; it adds
        // nothing here.
        addExtraFields(panel);
        // skip(1) leaves the label column empty, so the comment lines up under the fields.
        panel.add(commentLabel, new CC().skip(1).growX());
    }

    protected void addExtraFields(final JPanel panel) {
    }

    @Override
    public void initComponents() {
        super.initComponents();
        nameField = UiFactory.createValidatingTextField(20, 60);
        nameField.setEditable(false);
        questionnaireNameField = UiFactory.createValidatingTextField(20, 200);
        questionnaireNameField.setEditable(false);
        descriptionField = UiFactory.createUndoableTextArea(null);
        aboutScrollPane = createScrollPane(descriptionField);
        descriptionField.setEditable(false);
        commentLabel = createLabel("");
        // Width is capped at 250 pixels while height stays unbounded, so long names cannot widen
        // the layout.
        commentLabel.setMaximumSize(new Dimension(250, Integer.MAX_VALUE));
    }

    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.QUESTION_CATALOG.getIcon();
    }

    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.QUESTION_CATALOG.getLabel();
    }

    @Override
    public final void refreshFields() {
    }

    public void loadCatalog(QuestionCatalogModel catalog) {
        // Calls super.setModel, not this.setModel: the override below calls loadCatalog, so going
        // through it would recurse without end.
        super.setModel(catalog);

        disableUpdates();

        nameField.setText(catalog.getOwnTitle());
        questionnaireNameField.setText(catalog.getText());
        descriptionField.setText(catalog.getAbout());
        String text = catalog.getCatalogName();
        // A null catalog name clears the label; otherwise it is shortened by Stuff.abbreviate with
        // a limit of 40.
        if (text != null) {
            commentLabel.setText(Stuff.abbreviate(text, 40, true));
        } else {
            commentLabel.setText(null);
        }

        enableUpdates();
    }

    public void onStore(QuestionCatalogModel catalog) {
    }

    @Override
    public final void clearFields() {
    }

    @Override
    public void setInitialized(boolean initialized) {
        super.setInitialized(initialized);

        // Editability follows the flag, undoing the read-only state set in initComponents once the
        // panel is initialized with true.
        nameField.setEditable(initialized);
        questionnaireNameField.setEditable(initialized);
        descriptionField.setEditable(initialized);
    }

    @Override
    public final String getTitle() {
        return null;
    }

    /**
     * Casts to QuestionCatalogModel, so any other model type throws ClassCastException. onStore does
     * nothing unless overridden.
     */
    @Override
    public void bindModel(CatalogItem model) {
        onStore((QuestionCatalogModel) model);
    }

    @Override
    public void setModel(CatalogItem model) {
        this.loadCatalog((QuestionCatalogModel) model);
    }

    @Override
    public final CatalogItem createModel() {
        // Catalogs can only be loaded into this editor, never created through it.
        throw new UnsupportedOperationException("Cannot create a catalog.");
    }
}
