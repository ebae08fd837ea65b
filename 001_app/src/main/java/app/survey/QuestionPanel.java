package app.survey;

import de.talvano.common.Stuff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/** The GUI form used for entering a questionnaire. */
public class QuestionPanel extends JPanel {

    /** Logger. */
    private static Logger logger=Logger.getLogger(QuestionPanel.class);

    /** For answers keyed by question. */
    private HashMap answerFields=new HashMap();

    /** The participant to which the questionnaire belongs. */
    private JComboBox participantCombo = new JComboBox();

    /** The scroll pane, if any. */
    private JScrollPane scrollPane;

    /**
     * Collects all questions of the passed evaluation and presents the
     * input fields.
     *
     * @param eval
     *            Evaluation for which to create.
     */
    public QuestionPanel(Evaluation eval) {
        // Builds one vertical column: note box, participant combo, then a row per question or a
        // heading per sub-heading, in getAllQuestions order.
        JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new BoxLayout(parentPanel, BoxLayout.Y_AXIS));

        // Filling the combo empties it first, and the first participant added becomes the initial
        // selection.
        loadParticipants(eval);

        JPanel comboPanel = new JPanel();
        comboPanel.add(participantCombo);

        parentPanel.add(createNoteBox());
        parentPanel.add(comboPanel);
        parentPanel.setBorder(UiFactory.createDefaultLineBorder());

        Vector qList = eval.getAllQuestions();
        int size=qList.size();

        for (int i = 0; i < size; i++) {
            Question question = (Question) qList.elementAt(i);
            if (!question.isSubHeading()) {   // create question itself
                QuestionPanel wrapper=this;
                Question currentQuestion = question;
                JPanel panel = new JPanel();
                panel.setLayout(new FlowLayout(FlowLayout.LEFT));
                String questionText = currentQuestion.getText();

                // Only the label is cut to 80 characters; the question itself keeps its full text.
                if (questionText.length() > 80)
                    questionText = questionText.substring(0,80);

                // Multiple-choice and scaled questions get a three-column field whose key handler
                // moves the focus, as the note box describes.
                if (currentQuestion.isMChoice() || currentQuestion.isScaled()) {
                    JTextField numField = new JTextField(3);
                    numField.addKeyListener(new TextFieldKeyHandler(wrapper, numField));

                    // This row is keyed by a Question reloaded by id, while text and number rows
                    // are keyed by the list instance. Readers of getAnswerFields get both kinds of
                    // key.
                    Integer qs=currentQuestion.getId();
                    Question original = Question.loadFromDatabase(qs);

                    answerFields.put(original,numField);
                    panel.add(numField);
                    panel.add(UiFactory.createLabel(questionText));
                }

                else {
                    JPanel textPanel = new JPanel(new BorderLayout());
                    JTextComponent textComponent;
                    if (currentQuestion.isNumber()) {
                        int max=currentQuestion.getMaxValue();
                        int min=currentQuestion.getMinValue();
                        // Field width is the digit count of max, e.g. max 100 gives 3. Both min
                        // and max are passed on to IntegerField.
                        int size2=Stuff.countDigits((long) max);
                        textComponent = new IntegerField(size2, min, max, null);
                    } else {
                        // Free text gets a 3x30 area with its own key handler; number fields get
                        // no extra handler.
                        textComponent = new JTextArea(3,30);
                        textComponent.addKeyListener(new ComponentKeyHandler(wrapper, textComponent));
                    }

                    answerFields.put(currentQuestion,textComponent);
                    textPanel.add(UiFactory.createLabel(questionText), BorderLayout.NORTH);
                    textPanel.add(textComponent, BorderLayout.CENTER);
                    panel.add(textPanel);

                }
                parentPanel.add(panel);

            }
            else {
                JPanel titlePanel = new JPanel();
                titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                JLabel descrLabel = UiFactory.createLabel("Fragengruppe: " + question.getText(), GuiConstants.titleFont);
                titlePanel.add(descrLabel);
                parentPanel.add(titlePanel);
            }
        }
        // Added once after the loop, so this panel has one child even when there are no questions.
        add(parentPanel);
        if (participantCombo!=null)
             participantCombo.requestFocusInWindow();
    }

    /**
     * Erzeugt eine Infobox mit ein paar ergonomischen Ratschlaegen.
     * 
     * @return Infobox
     */
    private static JPanel createNoteBox() {
        // The hints describe the key handlers' behaviour. Each label gets one grid row inside a
        // red titled border.
        JPanel panel=new JPanel();
        LinkedList compos=new LinkedList();

        compos.add(new JLabel("* Bei MC-Fragen wird '0' als '10' interpretiert"));
        compos.add(new JLabel("* Textfeld: Focuswechsel nach Tastendruck"));
        compos.add(new JLabel("* Textfeld: Backspace auf leerem Feld->Focus zu Vorgaenger"));
        compos.add(new JLabel("* TextArea: <TAB> springt aus textArea"));

        int size=compos.size();

        if (size>0) {
            panel.setLayout(new GridLayout(size, 1));
            panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.RED), "Achtung"));

            for (Object compo2 : compos) {
                panel.add((Component) compo2);
            }
        }
        return panel;
    }


    /**
     * Gibt alle Fragefelder inklusive der zugehoerigen Frageobjekte zurueck.
     * 
     * @return Fragefelder plus Fragen.
     */
    public final HashMap getAnswerFields() {
        // Returns the live map, not a copy. Keys are Question objects and values are the text
        // components created above.
        return answerFields;
    }

    /**
     * Liefert die Person, der dieser Rueckmeldebogen zugeordnet wurde.
     * 
     * @return Person.
     */
    public final Person getSelectedParticipant() {
        // Null when the evaluation has no tutors. The cast expects the tutor vector to hold Person
        // objects.
        return (Person)participantCombo.getSelectedItem();
    }


    /**
     * Ermittelt die Geschwisterkomponente vor/nach der hier angefragten.
     * 
     * @param comp zuordnende Komponente
     * @param isForward true->nach, false->vor
     * @return Geschwisterkomponente oder null
     */
    static Component getSiblingComponent(Component comp, boolean isForward) {
        // Uses the traversal policy of the enclosing focus cycle root, so the order can reach
        // beyond this panel. Returns null when no policy exists.
        Container parent=comp.getFocusCycleRootAncestor();
        FocusTraversalPolicy policy=parent.getFocusTraversalPolicy();

        if (policy==null) {
            logger.warn("No FocusTraversalPolicy was found for: "+parent);
            return null;
        }

        if (isForward)
             return policy.getComponentAfter(parent, comp);
        else return policy.getComponentBefore(parent, comp);
    }

    /**
     * Stellt sicher, dass die uebergebene Komponente ausreichend gut sichtbar
     * ist.
     * 
     * @param comp
     *            Die Komponente, die sichtbar sein soll.
     */
    void scrollToComponent(Component comp) {
        // setScrollPane must have been called first; scrollPane stays null until then.
        JViewport viewport=scrollPane.getViewport();
        Rectangle bounds=viewport.getViewRect();
        int compHeight=comp.getHeight();
        Point compPos=SwingUtilities.convertPoint(comp.getParent(), comp.getX(), comp.getY(), viewport.getView());
        int compY=compPos.y;

        // Scrolls only when the component's top-left corner is outside the view. If it lies above,
        // the view moves up to it; otherwise it moves down by three component heights, clamped to
        // the view's end, e.g. y 200 and height 20 gives 260.
        if (!bounds.contains(compPos.x, compY)) {
            Rectangle position=new Rectangle(bounds.x, bounds.y+bounds.height-compHeight, bounds.width, bounds.height);
            int maxY=viewport.getView().getHeight()-(int)bounds.getHeight();
            int newY=compY<bounds.y ? compY : Math.min(maxY, bounds.y+compHeight*3);

            viewport.setViewPosition(new Point(bounds.x, newY));
        }
    }

    /**
     * Setzt das Scrollpane, in dem der Rueckmeldebogen angezeigt wird.
     *
     * @param scrollPane
     *            the scrollPane to set
     */
    public final void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane=scrollPane;
    }


    private void loadParticipants(Evaluation eval) {
        participantCombo.removeAllItems();
        for (Object person : eval.getTutorVector()) {
            participantCombo.addItem(person);
        }
    }

    /**
     * Moves the focus to the component before the passed one and scrolls it into view.
     *
     * @param comp current component
     */
    void focusPrevious(Component comp) {
        // Expects a sibling to exist; a null result from getSiblingComponent is not handled here.
        Component previous=getSiblingComponent(comp, false);
        previous.requestFocusInWindow();
        scrollToComponent(previous);
    }

    /**
     * Moves the focus to the component after the passed one and scrolls it into view.
     *
     * @param comp current component
     */
    void focusNext(Component comp) {
        Component next=getSiblingComponent(comp, true);
        next.requestFocusInWindow();
        scrollToComponent(next);
    }

}
