package app.survey;

import de.talvano.common.Stuff;

import java.util.HashSet;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The UI component for displaying and editing attributes of an element of the model. This is the base class of the
 * editors for the different model classes. The static factory methods create the editor which belongs to a given model
 * class.
 */
public abstract class AbstractEditor implements ChangeNotifier
{
    /**
     * Standard logging facility.
     */
    private static final Logger log;

    /**
     * The standard help text for formatting elements.
     */
    protected static final String formattingHelp =
            Messages.getMessage("abstracteditor.ti.formattinghelp", new Object[0]);

    /**
     * The editor panel which is a MiG layout panel with two columns.
     */
    private JPanel panel;

    /**
     * The ID of the model which is being edited, displayed as a label.
     */
    private JLabel idLabel;

    /**
     * If requested, the editor itself, otherwise null.
     */
    protected ChangeNotifier selfEditor;

    /**
     * A flag to suppress notifications while the model is being set.
     */
    boolean listenersEnabled;

    /**
     * A flag which defines whether the user can edit this item. True by default.
     */
    protected boolean editable;

    /**
     * The listeners which are refreshed on a change.
     */
    private HashSet modelListeners;

    /**
     * The model element which is being edited.
     */
    CatalogItem model;

    /**
     * Shows whether the editor creates a new item or edits an existing one.
     */
    protected boolean creating;

    /**
     * Shows if the editor should be read only.
     */
    private boolean readOnly;

    /**
     * The type of the item. The label is filled in initComponents.
     */
    private JLabel typeLabel;

    /**
     * The state set by setInitialized.
     */
    protected boolean initialized;

    /**
     * A constraint with horizontal grow.
     */
    protected static final CC fieldConstraints;

    /**
     * A constraint which limits the width to the minimum.
     */
    protected static final CC wideConstraints;

    /**
     * The layout for this panel.
     */
    private LC layoutConstraints;

    /** Static initializer. */
    static
    {
        // Static initialization runs once per class load, so the shared constraints below exist
        // before any editor is built.
        log = Logger.getLogger(AbstractEditor.class);
        // Shared by every editor that adds a field with it, so it must not be modified after
        // creation.
        fieldConstraints = new CC().growX();
        new CC().growX().height("max");
        // Limits the component's maximum width to its minimum width, so it does not stretch across
        // the column.
        wideConstraints = new CC().maxWidth("min");
    }

    /**
     * Create a new abstract editor.
     * 
     * @param selfAsChangeNotifier
     *            If true, the editor serves as its own change notifier.
     * @param createModelElement
     *            If true, the editor creates a new model element.
     * @param readOnly
     *            If true, the editor is read only.
     */
    protected AbstractEditor(final boolean selfAsChangeNotifier, final boolean createModelElement, final boolean readOnly)
    {
        // Notifications start enabled; setModel switches them off only while it binds a model.
        listenersEnabled = true;
        editable = true;
        modelListeners = new HashSet();

        // When false, selfEditor stays null, so code reading it must handle null.
        if (selfAsChangeNotifier)
        {
            this.selfEditor = this;
        }
        else
        {
            this.selfEditor = null;
        }
        creating = createModelElement;
        this.readOnly = readOnly;

        /*
         * Constructing a two column layout panel with fixed column widths.
         */
        final int columns = 2;
        // Min, preferred and max sizes are equal, so the two columns never grow or shrink with the
        // window.
        final AC colSpecs = new AC();

        final int[] widthPerColumn = new int[]
        { 140, 300 };

        for (int columnIndex = 0; columnIndex < columns; columnIndex++)
        {
            final int width = widthPerColumn[columnIndex];
            // For the first column this builds "140:140:140", which is read as min:preferred:max
            // in pixels.
            colSpecs.size("" + width + ":" + width + ":" + width, columnIndex);
        }

        // Every second component starts a new row. The header and the label/field helpers add
        // their components in pairs and rely on this.
        layoutConstraints = new LC().wrapAfter(columns);

        panel = new JPanel(new MigLayout(layoutConstraints, colSpecs));

        // initComponents must run before initDisplay, because addHeader adds idLabel and typeLabel
        // and Swing rejects null components. It is overridable, and overrides run before the
        // subclass's own field initializers and constructor body.
        this.initComponents();

        // Builds the header rows into the panel that was created above.
        AbstractEditor.initDisplay(this);
    }

    /**
     * Get the layout constraints of the editor panel.
     * 
     * @return the layout constraints
     */
    protected final LC getLayoutConstraints()
    {
        // This is the same LC instance the MigLayout was built with.
        return layoutConstraints;
    }

    /**
     * Create a label with a given text.
     * 
     * @param theText
     *            The text to be displayed.
     * @return the new label
     */
    protected static JLabel createLabel(final String theText)
    {
        // A null tooltip means the label gets none.
        return createLabel(theText, null);
    }

    /**
     * Create a label with a given text and tool tip.
     * 
     * @param theText
     *            The text to be displayed.
     * @param toolTip
     *            The tooltip to be displayed.
     * @return the new label
     */
    protected static JLabel createLabel(final String theText, final String toolTip)
    {
        // The HTML wrapper lets Swing wrap long text. The text is inserted as it is, so any markup
        // in it is interpreted.
        return UiFactory.createLabel("<html>" + theText + "</html>", toolTip);
    }

    /**
     * Enables updates.
     */
    public final void enableUpdates()
    {
        // Only a flag is set; changes made while updates were disabled are not replayed.
        listenersEnabled = true;
    }

    /**
     * Disables updates. Used with enableUpdates.
     */
    public final void disableUpdates()
    {
        // setModel turns updates back on when it finishes, so this only lasts until the next
        // setModel or reloadModel call.
        listenersEnabled = false;
    }

    /**
     * Return the panel of this editor in order to insert it into the outer GUI.
     * 
     * @return an editor panel
     */
    public final JPanel getPanel()
    {
        return panel;
    }

    /**
     * Notify all listeners, if updates are enabled.
     */
    @Override
    public final void onChange()
    {
        // Skipped entirely while updates are disabled. HashSet gives no defined order, so
        // listeners must not depend on refresh order.
        if (listenersEnabled)
        {
            final Iterator iterator = modelListeners.iterator();

            while (iterator.hasNext())
            {
                // The cast holds because addModelListener only accepts EditorChangeListener.
                final EditorChangeListener subModel = (EditorChangeListener) iterator.next();
                subModel.refresh();
            }
        }
    }

    /**
     * Get whether the editor is read only.
     * 
     * @return the editor state. If true the editor can't be changed.
     */
    public final boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Add the header rows to this editor.
     * 
     * @param thePanel
     *            The panel to add the new rows to
     */
    protected void addHeader(final JPanel thePanel)
    {
        // In expert mode an extra label/value pair is added above the type row. Each pair fills
        // exactly the two columns of one row.
        if (MainFrame.isExpertModeActive())
        {
            AbstractEditor.addTextRowWithButton(thePanel, "ids", null);
            thePanel.add(idLabel, fieldConstraints);
        }

        AbstractEditor.addTextRowWithButton(thePanel, Messages.getMessage("abstracteditor.type", new Object[0]), null);
        thePanel.add(typeLabel, fieldConstraints);
    }

    /**
     * Initialize the GUI components.
     */
    public void initComponents()
    {
        // Left empty here; setModel fills it from the bound model.
        idLabel = AbstractEditor.createLabel("");
        typeLabel = AbstractEditor.createLabel("");
        // getIcon and getTypeLabel are subclass methods called during construction, so they
        // must not rely on subclass state.
        typeLabel.setIcon(getIcon());
        typeLabel.setText(getTypeLabel());
    }

    /**
     * Get the dialog title for the given editor.
     * 
     * @return the title
     */
    public String getDialogTitle()
    {
        // The title depends only on whether a new element is being created. The type name is
        // inserted into the message.
        if (creating)
        {
            return Messages.getMessage("abstracteditor.ti.create", new Object[]
            { getTypeLabel() });
        }
        else
        {
            return Messages.getMessage("abstracteditor.ti.edit", new Object[]
            { getTypeLabel() });
        }
    }

    /**
     * Get the icon for this editor.
     * 
     * @return the icon
     */
    protected abstract ImageIcon getIcon();

    /**
     * Get the human readable type of the object which is being edited.
     * 
     * @return the description for the type of this object
     */
    public abstract String getTypeLabel();

    /**
     * Validate that an entry has been given by the user.
     * 
     * @param stringToValidate
     *            the string to validate
     * @param errorSubject
     *            the subject where an error occurred
     * @return returns either null or an error message
     */
    public static String validateNotEmpty(final String stringToValidate, final String errorSubject)
    {
        // Null, empty and whitespace-only input are all rejected. For example, "  " trims to ""
        // and yields the error message. Any other input returns null.
        if ((stringToValidate == null) || (stringToValidate.trim().length() < 1))
        {
            return (Messages.getMessage("abstracteditor.er.maynotbeempty", new Object[]
            { errorSubject }));
        }

        return null;
    }

    /**
     * Create an editor for an element of a certain class.
     * 
     * @param typeToCreate
     *            the type which is to be created
     * @param useLocalData
     * @return the corresponding editor
     */
    public static AbstractEditor createEditor(final Class typeToCreate, final boolean useLocalData)
    {
        // Shortcut for createEditorWithOptions with readOnly set to false.
        return createEditorWithOptions(typeToCreate, useLocalData, false);
    }

    /**
     * Create a model editor of the given model.
     * 
     * @param typeToCreate
     *            the type to create an editor for
     * @param useLocalData
     * @param readOnly
     * @return the editor if possible
     */
    public static AbstractEditor createEditorWithOptions(Class typeToCreate, boolean useLocalData, boolean readOnly)
    {
        // Classes are matched by exact equality, so a subclass of a listed type falls through to
        // the error branch. A null type throws before any check. Callers must handle the null
        // result.
        if (typeToCreate.equals(MultipleChoiceQuestion.class))
        {
            return new MultipleChoicePanel(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(ScaleQuestion.class))
        {
            return new ScaledQuestionEditor(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(FreetextQuestion.class))
        {
            return new FreeTextSettingsPanel(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(PersonCodeItem.class))
        {
            return new PersonCodeStep(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(NumberQuestion.class))
        {
            return new NumberQuestionPanel(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(ImageItem.class))
        {
            return new ImageEditorPanel(useLocalData, false);
        }
        else if (typeToCreate.equals(SubHeading.class))
        {
            return new SubHeadingEditor(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(TextBlock.class))
        {
            return new TutorialTab(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(QuestionCatalogModel.class))
        {
            return new QuestionCatalogEditor(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(QuestionBlock.class))
        {
            return new QuestionBlockEditor(useLocalData, false, readOnly);
        }
        else if (typeToCreate.equals(Indicator.class))
        {
            return new IndicatorEditPanel(useLocalData, false);
        }
        else
        {
            log.error("Could not find editor for class " + typeToCreate);

            return null;
        }
    }

    /**
     * Create an editor for the default case.
     * 
     * @param typeToCreate
     *            the type to create an editor for
     * @param forExistingItem
     *            if the item does already exist
     * @return the default editor
     */
    public static AbstractEditor createDefaultEditor(final Class typeToCreate, final boolean forExistingItem)
    {
        // Same exact-class dispatch as createEditorWithOptions, but with the default editor for
        // each type. Unknown types are logged and yield null.
        if (typeToCreate.equals(MultipleChoiceQuestion.class))
        {
            return new DefaultMultipleChoiceEditor(forExistingItem, false);
        }
        else if (typeToCreate.equals(ScaleQuestion.class))
        {
            return new SliderQuestionPanel(forExistingItem, false);
        }
        else if (typeToCreate.equals(FreetextQuestion.class))
        {
            return new FreeTextQuestionPanel(forExistingItem, false);
        }
        else if (typeToCreate.equals(PersonCodeItem.class))
        {
            return new PersonCodeEditor(forExistingItem, false);
        }
        else if (typeToCreate.equals(NumberQuestion.class))
        {
            return new NumericEditor(forExistingItem, false);
        }
        else if (typeToCreate.equals(ImageItem.class))
        {
            return new StandardRankingStrategy(forExistingItem, false);
        }
        else if (typeToCreate.equals(SubHeading.class))
        {
            final SubHeadingEditor subheadingEditor = new SubHeadingEditor(forExistingItem, false, false);
            // setEditable also resets initialized to false for this editor.
            subheadingEditor.setEditable(false);

            return subheadingEditor;
        }
        else if (typeToCreate.equals(TextBlock.class))
        {
            return new TextExplanationPanel(forExistingItem, false);
        }
        else if (typeToCreate.equals(QuestionCatalogModel.class))
        {
            return new StandardTextAlignmentPanel(forExistingItem, false, false);
        }
        else if (typeToCreate.equals(QuestionBlock.class))
        {
            return new HeadlineEditor(forExistingItem, false, false);
        }
        else if (typeToCreate.equals(Indicator.class))
        {
            return new IndicatorEditPanel(forExistingItem, false);
        }
        else
        {
            log.error("Could not find editor for class " + typeToCreate);

            return null;
        }
    }

    /**
     * Create a compact editor of the given type.
     * 
     * @param typeToCreate
     *            the type to create a compact editor for
     * @param forExistingItem
     *            if the item does already exist
     * @return the compact editor if exists or null
     */
    public static AbstractEditor createCompactEditor(final Class typeToCreate, final boolean forExistingItem)
    {
        // Same exact-class dispatch, returning the compact editor for each type or null.
        if (typeToCreate.equals(MultipleChoiceQuestion.class))
        {
            return new MultipleChoiceEditor();
        }
        else if (typeToCreate.equals(ScaleQuestion.class))
        {
            return new AnswerRangeEditor(forExistingItem);
        }
        else if (typeToCreate.equals(FreetextQuestion.class))
        {
            return new FreeTextEditor(forExistingItem, false);
        }
        else if (typeToCreate.equals(PersonCodeItem.class))
        {
            return new PersonCodePanel(forExistingItem, false);
        }
        else if (typeToCreate.equals(NumberQuestion.class))
        {
            return new NumberRangeColumnBase(forExistingItem, false);
        }
        else if (typeToCreate.equals(ImageItem.class))
        {
            final ImageEditorPanel compactImageEditor = new ImageEditorPanel(forExistingItem, false, false);
            // setEditable(false) also clears the initialized flag.
            compactImageEditor.setEditable(false);

            return compactImageEditor;
        }
        else if (typeToCreate.equals(SubHeading.class))
        {
            final SubHeadingEditor subheadingEditor = new SubHeadingEditor(forExistingItem, false, false);
            /* Here, the editor becomes read only. */
            subheadingEditor.setEditable(false);

            return subheadingEditor;
        }
        else if (typeToCreate.equals(TextBlock.class))
        {
            return new ExplanationPanel(forExistingItem, false);
        }
        else if (typeToCreate.equals(QuestionCatalogModel.class))
        {
            return new CatalogEditorPanel(forExistingItem, false, false);
        }
        else if (typeToCreate.equals(QuestionBlock.class))
        {
            return new FilterQuestionEditor(forExistingItem, false);
        }
        else if (typeToCreate.equals(Indicator.class))
        {
            return new IndicatorEditPanel(forExistingItem, false);
        }
        else
        {
            log.error("Could not find editor for class " + typeToCreate);

            return null;
        }
    }

    /**
     * Create the model element described by this editor.
     * 
     * @return the model element
     */
    public abstract CatalogItem createModel();

    /**
     * Reset the fields of this editor for a new element.
     */
    public abstract void refreshFields();

    /**
     * Let a logger object write the model listeners into the log.
     * 
     * @param loggerObject
     *            A logger object which belongs to the application.
     */
    final void attachLogger(final Logger loggerObject)
    {
        Stuff.logCollection(modelListeners, loggerObject, "modelEditorListeners");
    }

    /**
     * Specify the model to be edited. Notifications are suppressed meanwhile.
     * 
     * @param editedModel
     */
    public void setModel(final CatalogItem editedModel)
    {
        // Suppresses onChange and notifyChange while the fields are being filled. editedModel must
        // not be null.
        listenersEnabled = false;

        model = editedModel;

        // A disabled model takes its initialized state from readOnly; an enabled one takes it from
        // the editable flag.
        if (!editedModel.isEnabled())
        {
            setInitialized(readOnly);
        }
        else
        {
            setInitialized(this.editable);
        }

        // describe(true) provides the ID text shown in the header row.
        idLabel.setText(editedModel.describe(true));

        // Re-enabled unconditionally, so an earlier disableUpdates call is lost after this.
        listenersEnabled = true;
    }

    public void setInitialized(boolean initialized)
    {
        // Also overwritten by setEditable and setModel, so the value reflects whichever of these
        // ran last.
        this.initialized = initialized;
    }

    /**
     * Sets the editable flag to the boolean passed.
     * 
     * @param editable
     *            true or false value to set the editable to
     */
    public void setEditable(boolean editable)
    {
        // The next setModel on an enabled model copies this flag into initialized again.
        this.editable = editable;
        setInitialized(editable);
    }

    /**
     * Check the input of this editor.
     * 
     * @return the message of the first failed check, or null when the input is valid
     */
    public abstract String getTitle();

    /**
     * Add a listener which is refreshed in onChange.
     * 
     * @param refreshable
     *            The listener to be refreshed
     */
    public final void addModelListener(final EditorChangeListener refreshable)
    {
        // Adding the same listener twice has no effect, because this is a set.
        modelListeners.add(refreshable);
    }

    /**
     * Forward a change to the perspective, if updates are enabled.
     * 
     * @param source
     *            The changed item
     * @param recorder
     *            The node where this edit has been reported
     */
    public final void notifyChange(final CatalogItem source, final AbstractQuestionBlock recorder)
    {
        // Edits reported while a model is being set are dropped rather than queued.
        if (!listenersEnabled)
        {
            return;
        }

        AbstractPerspective.dispatchEdit(source, recorder);
    }

    /**
     * Get the model which is being edited.
     * 
     * @return the currently bound model
     */
    public final CatalogItem getModel()
    {
        return model;
    }

    /**
     * Bind the given model to this editor.
     * 
     * @param selectedModel
     *            here comes the model to be bound
     */
    public abstract void bindModel(CatalogItem selectedModel);

    /**
     * Report the changes of fields that are still pending.
     */
    public abstract void clearFields();

    /**
     * Build the display of this editor: the header rows and a spacer.
     * 
     * @param spiedEditor
     *            the editor to be filled
     */
    private static void initDisplay(final AbstractEditor spiedEditor)
    {
        // Add header rows.
        spiedEditor.panel.removeAll();
        // removeAll comes first, so calling this again rebuilds the header instead of duplicating
        // rows.
        spiedEditor.addHeader(spiedEditor.panel);

        // Add a spacer below.
        spiedEditor.panel.add(UiFactory.createSpacerLabel(), new CC().newline().spanX().growY(0.1F).pushY(0.1F));
        // The spacer spans both columns and takes the extra vertical space, keeping the rows at
        // the top. revalidate and repaint apply the new components if the panel is already
        // showing.
        spiedEditor.panel.revalidate();
        spiedEditor.panel.repaint();
    }

    /**
     * Reload the model.
     */
    public final void reloadModel()
    {
        // Re-runs setModel with the current model, so a model must already be bound.
        setModel(model);
    }

    /**
     * Append a string to a string builder.
     * 
     * @param result
     *            the string builder to be appended
     * @param content
     *            the given content to be appended
     */
    protected static void appendText(final StringBuilder result, final String content)
    {
        result.append(content);
    }

    /**
     * Add a scroll pane to the given panel.
     * 
     * @param editorPanel
     *            the panel to be added
     * @param newScrollPane
     *            the scroll panel for the text area
     */
    protected static void addScrollPane(final JPanel editorPanel, final JScrollPane newScrollPane)
    {
        // Height is at least 70 pixels and at most 250, with a preferred height of 250. pushX and
        // grow let the pane take the remaining width.
        editorPanel.add(newScrollPane, new CC().pushX().grow().height("70:250:250"));
    }

    /**
     * Create a scroll pane for the given text area.
     * 
     * @param textArea
     *            the text area
     * @return the created scroll pane
     */
    protected static JScrollPane createScrollPane(final UndoableTextArea textArea)
    {
        // The cap on the text area's size is applied before it is wrapped in the scroll pane.
        textArea.setMaximumSize(GuiConstants.maxSize);

        return UiFactory.createScrollPane(textArea);

    }

    /**
     * Create a model editor for the given type.
     * 
     * @param slavedType
     *            The type to create an editor for
     * @param editorInBrowser
     * @param readOnly
     * @return the newly created editor
     */
    public static AbstractEditor createModelEditor(final Class slavedType, final boolean editorInBrowser,
            boolean readOnly)
    {
        // Same exact-class dispatch as the other factories; an unknown type is logged and yields
        // null.
        if (slavedType.equals(MultipleChoiceQuestion.class))
        {
            return new DropDownChoiceEditor(editorInBrowser);
        }
        else if (slavedType.equals(ScaleQuestion.class))
        {
            return new ScaledImagePanel(editorInBrowser);
        }
        else if (slavedType.equals(FreetextQuestion.class))
        {
            return new FreeTextQuestionType(editorInBrowser);
        }
        else if (slavedType.equals(PersonCodeItem.class))
        {
            return new PersonCodeTab(editorInBrowser);
        }
        else if (slavedType.equals(NumberQuestion.class))
        {
            return new NumberFormatPanel(editorInBrowser);
        }
        else if (slavedType.equals(ImageItem.class))
        {
            final ImageEditorPanel itemImageViewer = new ImageEditorPanel(editorInBrowser, false, false);
            itemImageViewer.setEditable(false);

            return itemImageViewer;
        }
        else if (slavedType.equals(SubHeading.class))
        {
            final SubHeadingEditor subheadingEditor = new SubHeadingEditor(editorInBrowser, false, false);
            /* Here, the editor becomes read only. */
            subheadingEditor.setEditable(false);
            return subheadingEditor;
        }
        else if (slavedType.equals(TextBlock.class))
        {
            return new TextExplanationPanel(editorInBrowser, false);
        }
        else if (slavedType.equals(QuestionCatalogModel.class))
        {
            return new QuestionCatalogEditor(editorInBrowser, false, false);
        }
        else if (slavedType.equals(QuestionBlock.class))
        {
            return new QuestionBlockPanel(editorInBrowser, false, false);
        }
        else if (slavedType.equals(Indicator.class))
        {
            return new IndicatorEditPanel(editorInBrowser, false);
        }
        else
        {
            log.error("Could not find editor for class " + slavedType);

            return null;
        }
    }

    /**
     * Add a row with a label to the given panel.
     * 
     * @param thePanel
     * @param text
     */
    protected static void addTextRow(final JPanel thePanel, final String text)
    {
        // Adds a label row with no button.
        addTextRowWithButton(thePanel, text, null);
    }

    /**
     * Add a row with the given label to the given panel.
     * 
     * @param thePanel
     * @param label
     */
    protected static void addLabelRow(final JPanel thePanel, final JLabel label)
    {
        addLabelRowWithButton(thePanel, label, null);
    }

    /**
     * Add a row with a label for the given text and the given button.
     * 
     * @param thePanel
     * @param text
     *            the label text
     * @param initiativeForButton
     *            the button, may be null
     */
    protected static void addTextRowWithButton(final JPanel thePanel, final String text, final JButton initiativeForButton)
    {
        // The text goes through createLabel, so it is wrapped in HTML.
        addLabelRowWithButton(thePanel, AbstractEditor.createLabel(text), initiativeForButton);
    }

    /**
     * Add a row to the given panel.
     * 
     * @param thePanel the panel.
     * @param label the label for the first column.
     * @param button a button to be added.
     */
    private static void addLabelRowWithButton(final JPanel thePanel, final JLabel label, final JButton button)
    {
        // The label is added first and its constraint is then adjusted. With a button, split 2 and
        // vertical flow put the button below the label in the same first-column cell. Without one,
        // the label grows vertically instead.
        CC alignment = new CC().alignY("top");
        thePanel.add(label, alignment);
        if (button != null)
        {
            alignment.setSplit(2);
            alignment.setFlowX(false);
            thePanel.add(button, new CC().growY());
        }
        else
        {
            alignment.growY();
        }
    }
}
