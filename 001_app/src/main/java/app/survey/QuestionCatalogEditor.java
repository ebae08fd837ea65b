/*
 * Builds the form for a question catalog's name, questionnaire name and description.
 * initComponents creates the widgets, so it must run before addHeader, fillFields or any other
 * method that touches a field. fillFields loads a model into the widgets while updates are
 * disabled. writeTo and bindModel copy the texts back, and createModel builds a new catalog from
 * them. Subclasses can drop the name row through showName and place the footer themselves through
 * isFooterHidden.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.CC;

/**
 * Editor for a question catalog: its name, the name printed on the questionnaire and its
 * description. The footer row shows why a catalog is locked; subclasses that hide it from the
 * header place it themselves with {@link #addFooter(JPanel)}.
 */
public class QuestionCatalogEditor extends AbstractEditor {

    private ValidatingTextField nameField;

    private ValidatingTextField questionnaireNameField;

    private UndoableTextArea descriptionField;

    private JScrollPane aboutScrollPane;

    private JLabel commentLabel;

    public QuestionCatalogEditor(boolean selfAsChangeNotifier, boolean creating, boolean readOnly) {
        super(selfAsChangeNotifier, creating, readOnly);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // The limits of 60 and 200 match those that QuestionCatalogModel.copyWithName applies to
        // the short title and to the questionnaire text.
        nameField = UiFactory.createValidatingTextField(20, 60, selfEditor);
        questionnaireNameField = UiFactory.createValidatingTextField(20, 200, selfEditor);
        questionnaireNameField.setToolTipText(Messages.getMessage("catalogeditor.tt.nameonquest"));
        descriptionField = UiFactory.createUndoableTextArea(3, 20, 30000, selfEditor);
        aboutScrollPane = createScrollPane(descriptionField);
        commentLabel = createLabel("");
        // The width is capped at 250 while the height is unbounded, and fillFields also shortens
        // the text to 40.
        commentLabel.setMaximumSize(new Dimension(250, Integer.MAX_VALUE));
    }

    @Override
    protected void addHeader(JPanel panel) {
        super.addHeader(panel);
        // When showName is false, this row is left out and getTitle returns null instead of
        // validating.
        if (showName()) {
            addTextRow(panel, getNameLabel());
            panel.add(nameField, fieldConstraints);
        }
        addTextRow(panel, Messages.getMessage("catalogeditor.nameonquestionnaire"));
        panel.add(questionnaireNameField, fieldConstraints);
        addTextRow(panel, Messages.getMessage("catalogeditor.about"));
        addScrollPane(panel, aboutScrollPane);
        if (!isFooterHidden()) {
            addFooter(panel);
        }
    }

    protected final void addFooter(JPanel panel) {
        // skip(1) leaves the label column empty, so the comment sits under the fields and grows
        // sideways.
        panel.add(commentLabel, new CC().skip(1).growX());
    }

    protected final void addLabelWithButton(JPanel panel, String label, JButton button) {
        addTextRowWithButton(panel, label, button);
    }

    protected boolean isFooterHidden() {
        return false;
    }

    protected boolean showName() {
        return true;
    }

    protected String getNameLabel() {
        return Messages.getMessage("catalogeditor.name");
    }

    public String getCaption() {
        // getTypeLabel reuses this, so a subclass that overrides it changes both.
        return QuestionBlockType.QUESTION_CATALOG.getLabel();
    }

    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.QUESTION_CATALOG.getIcon();
    }

    @Override
    public final String getTypeLabel() {
        return getCaption();
    }

    public final Component getComponent() {
        return getPanel();
    }

    /**
     * A new catalog with the entered texts.
     */
    public final QuestionCatalogModel getData() {
        // Each call builds a new model through createModel, and nothing is cached.
        return (QuestionCatalogModel) createModel();
    }

    public void fillFields(final QuestionCatalogModel source) {
        super.setModel(source);
        // All three texts and the label are set while updates are disabled, and enableUpdates is
        // called only after all four are filled.
        disableUpdates();
        nameField.setText(source.getOwnTitle());
        questionnaireNameField.setText(source.getText());
        descriptionField.setText(source.getAbout());
        // The model returns its description here, which is set only when that catalog was locked.
        // A null value clears the label.
        String reason = source.getCatalogName();
        commentLabel.setText(reason == null ? null : Stuff.abbreviate(reason, 40, true));
        enableUpdates();
    }

    public void writeTo(final QuestionCatalogModel target) {
        target.setTitle(nameField.getText(), true);
        target.setText(questionnaireNameField.getText());
        target.setAbout(descriptionField.getText());
    }

    @Override
    public final String getTitle() {
        if (showName()) {
            return validateNotEmpty(nameField.getText(), getNameLabel());
        }
        return null;
    }

    @Override
    public final void refreshFields() {
        disableUpdates();
        // Every widget is set to null while updates are off, which leaves an empty form.
        nameField.setText(null);
        questionnaireNameField.setText(null);
        descriptionField.setText(null);
        commentLabel.setText(null);
        enableUpdates();
    }

    @Override
    public final void clearFields() {
        // Pending edits in each widget are committed or reported, and no text is removed.
        nameField.commitIfChanged();
        questionnaireNameField.commitIfChanged();
        descriptionField.notifyIfChanged();
    }

    @Override
    public void setInitialized(boolean initialized) {
        super.setInitialized(initialized);
        // The three text widgets are editable only while initialized is true.
        nameField.setEditable(initialized);
        questionnaireNameField.setEditable(initialized);
        descriptionField.setEditable(initialized);
    }

    @Override
    public void bindModel(CatalogItem model) {
        QuestionCatalogModel catalog = (QuestionCatalogModel) model;
        // The texts are written into the model before notifyChange, together with its parent, so
        // listeners see the new values.
        writeTo(catalog);
        notifyChange(catalog, catalog.getParent());
    }

    @Override
    public void setModel(CatalogItem model) {
        fillFields((QuestionCatalogModel) model);
    }

    @Override
    public final CatalogItem createModel() {
        // The constructor's parameter order is title, description, about. The questionnaire name
        // therefore becomes the description passed to the superclass, and the description text
        // becomes about. The id, sort index, layout, other texts and scoring scheme are null.
        return new QuestionCatalogModel(null, null, nameField.getText(), questionnaireNameField.getText(),
                descriptionField.getText(), null, null, null, null, null, null, null, null, null, null, null);
    }
}
