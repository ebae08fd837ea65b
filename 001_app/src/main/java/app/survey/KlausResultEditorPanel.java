/*
 * Edits one question's correction within one evaluation result. A read-only text area on the left
 * shows the question text plus permutation notes. A card panel on the right shows an answer table
 * for multiple-choice questions, a points spinner for free-text questions, or a blank card
 * otherwise. setQuestion and setResultFilter each store their value and rerun refreshEditor, which
 * needs both set before it picks a real card. buildContent must run before either setter, because
 * refreshEditor uses the text area, card layout, table model and spinner created there.
 */
package app.survey;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public class KlausResultEditorPanel extends AbstractModelEditor
{
    static
    {
        Logger.getLogger(KlausResultEditorPanel.class);
    }

    /**
     * Current result and question. While either is null, refreshEditor shows the blank card.
     */
    Evaluation resultFilter;
    Question question;
    /**
     * Raw answers of the current multiple-choice question, kept index-parallel with
     * displayOptions. For non-Kprim questions both names refer to the same list.
     */
    List options;
    List displayOptions;

    private JTextArea infoArea;

    private CardLayout cardLayout;
    private JPanel cardPanel;

    private AnswerCorrectionTableModel tableModel;

    SpinnerField pointsField;
    private JLabel totalPointsLabel;


    public final void setResultFilter(Evaluation resultFilter)
    {
        this.resultFilter = resultFilter;

        refreshEditor();
    }


    /**
     * Updates the info text and shows the card matching the current question's type.
     */
    private void refreshEditor()
    {
        if (question != null && resultFilter != null)
        {
            StringBuffer infoText = new StringBuffer();

            // Permutation text is added only when the exam has permutations and the result carries
            // a non-blank permutation number. The multiselect hint is also only added inside this
            // branch.
            if (KlausApplication.getExam().countPermutations() > 0)
            {
                String permutationNumValue;
                if ((permutationNumValue = resultFilter
                        .getProperty(EventAttribute.KLAUS_PERMUTATION_NUM)) != null
                        && permutationNumValue.trim().length() > 0)
                {
                    int permutationNumber = Integer.parseInt(permutationNumValue);

                    // The map for this permutation number yields the text stored for the current
                    // question. The message combines it with the permutation's name and the
                    // question's selectable number.
                    Map permutationMap = KlausApplication.getExam().getPermutationMap(permutationNumber);

                    String questionText = (String) permutationMap.get(question);
                    String questionNumText = AbstractCatalogPanel.getSelectableQuestionNumber(question) + "";
                    infoText.append(Messages.getMessage("klausresult.editor.prepend.permu.info", KlausApplication
                            .getPermutationName(resultFilter), questionText, questionNumText));
                    infoText.append("\n");
                }

                if (question.allowsMultipleAnswers())
                {
                    infoText.append(Messages.getMessage("klausresult.editor.is.multiselect"));
                    infoText.append("\n");
                }
            }
            infoText.append("\n");
            infoText.append(question.getText());
            infoArea.setText(infoText.toString());
            // Resets the caret to 0 so the area scrolls back to the top for each new question.
            infoArea.setCaretPosition(0);

            if (question.getType() == QuestionType.MCHOICE)
            {
                options = question.getAnswers();
                if (question.isKprim())
                {
                    // Kprim answers carry a sign prefix. "+Stem" becomes "Stem (" plus the
                    // kprim.yes message plus ")", and "-Stem" becomes the same with kprim.no. An
                    // answer with neither prefix reaches the else branch, where the pattern fails
                    // to match, so it is kept unchanged.
                    displayOptions = new ArrayList();
                    for (Iterator iter = question.getAnswers().iterator(); iter.hasNext();)
                    {
                        String
                                element = (String) iter.next();
                        if (element.startsWith("-"))
                        {
                            displayOptions.add(element.replaceFirst("^-(.*)",
                                    "$1 (" + Messages.getMessage("kprim.no") + ")"));
                        }
                        else
                        {
                            displayOptions.add(element.replaceFirst("^\\+(.*)",
                                    "$1 (" + Messages.getMessage("kprim.yes") + ")"));
                        }
                    }
                }
                else
                {
                    displayOptions = options;
                }

                // Makes the table reread its rows after options and displayOptions were replaced,
                // before its card is shown.
                tableModel.fireTableDataChanged();
                cardLayout.show(cardPanel, "mc");
            }

            else if (question.getType() == QuestionType.FREETEXT)
            {
                // The weight caps the spinner. With weight 5 the spinner is enabled with maximum
                // 5. With weight 0 or below, value and maximum are forced to 0 and the spinner is
                // disabled. The label shows the raw weight in both cases.
                int questionScore = question.getWeight();
                if (questionScore > 0)
                {
                    pointsField.setEnabled(true);
                    pointsField.setMaximum(questionScore);
                }
                else
                {
                    pointsField.setValue(0);
                    pointsField.setMaximum(0);
                    pointsField.setEnabled(false);
                }

                totalPointsLabel.setText(questionScore + "");

                Integer pointsForSelection = ScoreCalculator.getQuestionScore(resultFilter, question);
                // A stored score of 0 or below is shown as 0. For example, -2 displays 0 and 3
                // displays 3.
                if (pointsForSelection.intValue() <= 0)
                {
                    pointsField.setValue(0);
                }
                else
                {
                    pointsField.setValue(pointsForSelection);
                }

                cardLayout.show(cardPanel, "freetext");
            }
            else
            {
                // Question types other than multiple choice and free text get the same notice and
                // blank card as a missing question or result.
                infoArea.setText(Messages.getMessage("klausresult.editor.no.question.selected"));
                cardLayout.show(cardPanel, "blank");
            }
        }
        else
        {
            infoArea.setText(Messages.getMessage("klausresult.editor.no.question.selected"));
            cardLayout.show(cardPanel, "blank");
        }

        // Forces the card panel to lay out and repaint the card just shown.
        cardPanel.invalidate();
        cardPanel.doLayout();
        cardPanel.repaint();
    }


    @Override
    public final JComponent buildContent()
    {
        // A 10-row by 30-column area. Line wrap at word boundaries lets long question texts fit
        // without horizontal scrolling.
        this.infoArea = new JTextArea(10, 30);
        this.infoArea.setEditable(false);
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        final JScrollPane editorPanel = UiFactory.createScrollPane(infoArea);
        editorPanel.setPreferredSize(new Dimension(350, 200));

        Color panelBackground = MainFrame.getWindowConfig().getAccentColor();
        editorPanel.setBackground(panelBackground);
        JViewport vp = editorPanel.getViewport();
        if (vp != null)
        {
            vp.setBackground(panelBackground);
        }

        // The card names "blank", "mc" and "freetext" must match the strings refreshEditor passes
        // to cardLayout.show.
        this.cardLayout = new CardLayout();

        this.cardPanel = new JPanel();
        cardPanel.setLayout(cardLayout);

        // leeres Blatt
        {
            JPanel playCatalogsStudy = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JLabel blank = UiFactory.createLabel("");
            playCatalogsStudy.add(blank);
            playCatalogsStudy.setBackground(MainFrame.getWindowConfig().getAccentColor());
            this.cardPanel.add(playCatalogsStudy, "blank");
        }

        // Multiple Choice
        {
            // Both lists start empty rather than null until refreshEditor loads a multiple-choice
            // question.
            options = new ArrayList();
            displayOptions = new ArrayList();
            tableModel = new AnswerCorrectionTableModel(this);
            JTable table = new JTable(tableModel);
            ColumnConfig.applyColumnWidths(table, tableModel);
            final JScrollPane pane = UiFactory.createScrollPane(table);
            pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            pane.setPreferredSize(new Dimension(600, 200));

            Color tableBackground = MainFrame.getWindowConfig().getAccentColor();
            pane.setBackground(tableBackground);
            vp = pane.getViewport();
            if (vp != null)
            {
                vp.setBackground(tableBackground);
            }

            cardPanel.add(pane, "mc");
        }

        // Freitext
        {
            totalPointsLabel = UiFactory.createLabel("");
            // The listener receives this panel. refreshEditor later resets the spinner's maximum
            // and enabled state for each question.
            pointsField = UiFactory.createSpinnerField(1, 0, 150, new FreeTextPointsListener(this));

            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.add(UiFactory.createLabel(Messages.getMessage("klausresult.freetext.given.points")));
            panel.add(pointsField.getSpinner());
            panel.add(UiFactory.createLabel(Messages.getMessage("klausresult.freetext.total.points")));
            panel.add(totalPointsLabel);
            panel.setBackground(MainFrame.getWindowConfig().getAccentColor());

            this.cardPanel.add(panel, "freetext");
        }

        this.cardPanel.setBackground(panelBackground);
        // Starts on the blank card, matching the state with no question or result set.
        cardLayout.show(this.cardPanel, "blank");

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // A resize weight of 0.2 gives the left info side 20% of any extra width and the cards
        // 80%.
        splitPane.setResizeWeight(0.2);

        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
        left.add(editorPanel);
        left.setBackground(panelBackground);

        splitPane.setLeftComponent(left);

        splitPane.setRightComponent(cardPanel);

        splitPane.setBackground(panelBackground);
        return splitPane;
    }


    @Override
    public final String getTitle()
    {
        return Messages.getMessage("klausresult.ti.editor");
    }


    @Override
    protected final List createComponents()
    {
        return null;
    }


    @Override
    public final void createControls()
    {
    }


    @Override
    public final void clear()
    {
    }


    @Override
    public final String getValidationError()
    {
        return null;
    }


    public final void setQuestion(Question q)
    {
        question = q;

        refreshEditor();
    }


    @Override
    public final JComponent getFocusComponent()
    {
        return null;
    }


    public final void resetPoints()
    {
        // Only delegates to the spinner's fireIfChanged; no value is set here.
        pointsField.fireIfChanged();
    }


    /**
     * Looks up the current question's entries in the current result.
     */
    List getMarkedAnswers()
    {
        return ScoreCalculator.getSelectedAnswers(question, resultFilter);
    }


    /**
     * Whether the current question rates the given answer with 1.
     */
    boolean isCorrectAnswer(String answer)
    {
        return question.getAnswerValue(answer).equals(1);
    }
}
