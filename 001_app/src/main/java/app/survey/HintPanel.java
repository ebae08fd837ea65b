/*
 * Question editor panel that adds an optional pop-up hint, with a checkbox to switch it on, a text
 * field for the link text and a scrolling text area for the hint text. showQuestion copies the
 * question's sample text into the area and its solution text into the link field.
 * onQuestionSelected writes both back, or clears them when the checkbox is off. bindModel and
 * setModel route through these two methods.
 */
package app.survey;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public abstract class HintPanel extends AbstractQuestionPanel
{

    protected HintPanel(boolean mayEdit_)
    {
        super(mayEdit_, false, false);
    }

    @Override
    public void initComponents()
    {
        super.initComponents();
        hintTextField = UiFactory.createUndoableTextArea(3, 20, 30000, selfEditor);
        hintScrollPane = createScrollPane(hintTextField);
        linkTextField = UiFactory.createValidatingTextField(20, 200, selfEditor);
        // This default link text is also restored by showQuestion when a question has no hint.
        linkTextField.setText("Hinweis");
        hintCheckBox = UiFactory.createListenerCheckBox(selfEditor);
        hintCheckBox.addActionListener(new EditToggleListener(this));
    }

    @Override
    protected void addHeader(JPanel panel)
    {
        super.addHeader(panel);
        addTextRow(panel, "Hinweis als Pop-Up zu dieser Frage");
        panel.add(hintCheckBox, fieldConstraints);
        addTextRow(panel, "Pop-Up-Link");
        panel.add(linkTextField, fieldConstraints);
        addTextRowWithButton(panel, "Hinweistext", UiFactory.createButton(formattingHelp, UiFactory.buildDescriptionHtml((String) null, PageHelpTexts.getHelpText(null), (String) null)));
        addScrollPane(panel, hintScrollPane);
    }

    @Override
    public void showQuestion(AbstractQuestion theQuestion)
    {
        super.showQuestion(theQuestion);
        disableUpdates();
        // A hint counts as present only when the sample text has non-whitespace content; e.g. "  "
        // gives false, so both fields become read-only and are reset.
        boolean hintAvailable = theQuestion.getSampleText() != null && theQuestion.getSampleText().trim().length() > 0;
        hintCheckBox.setSelected(hintAvailable);
        hintTextField.setEditable(hintAvailable);
        linkTextField.setEditable(hintAvailable);
        if(hintAvailable)
        {
            // The link text is kept in the question's solution text and the hint in its sample
            // text.
            linkTextField.setText(theQuestion.getSolutionText());
            hintTextField.setText(theQuestion.getSampleText());
        } else
        {
            linkTextField.setText("Hinweis");
            hintTextField.setText("");
        }
        enableUpdates();
    }

    @Override
    public void onQuestionSelected(AbstractQuestion q)
    {
        super.onQuestionSelected(q);
        // With the checkbox off, both texts are set to null, so an unticked hint does not stay on
        // the question.
        if(!hintCheckBox.isSelected())
        {
            q.setSampleText(null);
            q.setSolutionText(null);
        } else
        {
            q.setSampleText(hintTextField.getText());
            q.setSolutionText(linkTextField.getText());
        }
    }

    @Override
    public final void clearFields()
    {
        // No field is emptied here; each field is only told to pass on a change it holds.
        hintTextField.notifyIfChanged();
        linkTextField.commitIfChanged();
    }

    @Override
    public void setInitialized(boolean flag)
    {
        // The flag is ignored, and both fields become editable whatever its value; showQuestion
        // sets editability from the hint state instead.
        hintTextField.setEditable(true);
        linkTextField.setEditable(true);
    }

    @Override
    public void bindModel(CatalogItem model)
    {
        // Binding writes the panel's fields into the model, while setModel below reads the model
        // into the fields.
        onQuestionSelected((AbstractQuestion)model);
    }

    @Override
    public void setModel(CatalogItem model)
    {
        showQuestion((AbstractQuestion)model);
    }

    UndoableTextArea hintTextField;
    ValidatingTextField linkTextField;
    ListenerCheckBox hintCheckBox;
    private JScrollPane hintScrollPane;

    static {
        Logger.getLogger(HintPanel.class);
    }
}
