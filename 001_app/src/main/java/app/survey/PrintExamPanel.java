/*
 * Print settings panel for exam questionnaires: createContent builds the option widgets, their
 * list and a scrollable two-column form, and createExport reads their values into a generator
 * chosen by the constructor. REGULAR mode uses a PaperQuestionnaireGenerator and shows the
 * question-sheet and answer-sheet options. SAMPLE_SOLUTION uses a DefaultReportGenerator, and any
 * other mode is rejected. The solution-sheet option is listed and shown only when includeSolution
 * is true. getItems, filterItems, getRepository and createExport read fields set by createContent,
 * so they depend on it having run.
 */
package app.survey;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public abstract class PrintExamPanel extends AbstractItemPanel {

    private PaperQuestionnaireGenerator printer;
    private PrintOption anonymousField;
    private PrintOption genericField;
    private PrintOption answerSheetsField;
    private PrintOption questionSheetsField;
    private PrintOption pagesField;
    private PrintOption instructionField;
    private QuestionnaireOptions solutionSheetField;
    /**
     * Filled by createContent and null until then.
     */
    private List optionList;
    private boolean includeSolution;
    private QuestionnaireMode mode;

    protected PrintExamPanel(boolean includeSolution, Checkable showIf, Checkable enableIf, QuestionnaireMode mode) {
        super(showIf, enableIf);
        this.includeSolution = includeSolution;
        this.mode = mode;
        if (mode == QuestionnaireMode.REGULAR) {
            printer = new PaperQuestionnaireGenerator();
        } else if (mode == QuestionnaireMode.SAMPLE_SOLUTION) {
            printer = new DefaultReportGenerator();
        } else {
            // Any mode other than the two handled above throws IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }

    @Override
    final List getItems() {
        return optionList;
    }

    @Override
    protected final String getTitle() {
        return null;
    }

    @Override
    public final String getViewName() {
        return getState().toString();
    }

    /**
     * Builds the entries from the solution option's file pattern and the input, then appends its
     * file name as the last entry.
     */
    @Override
    public final List filterItems(List input) {
        List r;
        (r = IntegratedPrintPanel.buildEntries(solutionSheetField.getFilePattern(), input)).add(solutionSheetField.getFilename());
        return r;
    }

    @Override
    protected final JComponent createContent() {
        anonymousField = PrintOption.createHeadingOption();
        genericField = PrintOption.createPageNumberOption();
        answerSheetsField = PrintOption.createCheckOption(PrintOption.TOP_RIGHT_KEY, "exam.questionsheet.topright.anon", "exam.questionsheet.topright.generic", true);
        questionSheetsField = PrintOption.createCheckOption("exam.questionsheet.topright", "exam.questionsheet.topright", "exam.questionsheet.topright", false);
        pagesField = PrintOption.createFooterOption();
        instructionField = PrintOption.createTextBoxOption("fillout.instruction");

        // Created even without includeSolution, because filterItems, getRepository and the duplex
        // setting in createExport read it in every case.
        solutionSheetField = PrintOption.createImageOption();
        optionList = new ArrayList();
        optionList.add(anonymousField);
        optionList.add(genericField);
        optionList.add(answerSheetsField);
        optionList.add(questionSheetsField);
        optionList.add(pagesField);
        optionList.add(instructionField);
        if (includeSolution) {
            optionList.add(solutionSheetField);
        }
        JPanel content;
        (content = new JPanel(new MigLayout("wrap 2", "[:200:300][:400:750]"))).setBackground(MainFrame.getWindowConfig().getBackground());

        content.add(UiFactory.createLabel(Messages.getMessage("printexam.ti.head.all.pages",new Object[0]), GuiConstants.headingFont), "spanx");
        genericField.addTo(content);
        content.add(new JLabel()); //spacer

        content.add(UiFactory.createLabel(Messages.getMessage("printexam.ti.question.sheets",new Object[0]), GuiConstants.headingFont), "spanx, gapy 10");
        if (mode == QuestionnaireMode.REGULAR) {
            questionSheetsField.addTo(content);
        }
        pagesField.addTo(content);
        instructionField.addTo(content);
        anonymousField.addTo(content);
        content.add(new JLabel()); //spacer
        if (mode == QuestionnaireMode.REGULAR) {
            content.add(UiFactory.createLabel(Messages.getMessage("printexam.ti.answer.sheets",new Object[0]), GuiConstants.headingFont), "spanx, gapy 10");
            answerSheetsField.addTo(content);
        }
        if (includeSolution) {
            content.add(PrintOption.createInfoLabel(), "spanx, gapy 10");
            solutionSheetField.addTo(content);
        }
        JScrollPane scroller;
        // Horizontal scrolling is off, and the 10000 by 10000 preferred size asks for as much
        // space as the parent layout will give.
        scroller = UiFactory.createScrollPane(content, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setPreferredSize(new Dimension(10000, 10000));
        return scroller;
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final CompositionMode getRepository() {
        return solutionSheetField.getValue();
    }

    /**
     * The local mode shadows the field: without includeSolution it is always ONE_MERGED, so only
     * an INDIVIDUAL value on the solution option leads to configureIndividual, which also passes
     * that option's file pattern and name. The same generator instance is configured and returned
     * on every call.
     */
    @Override
    public final ProgressTask createExport(boolean subjectNamesAreCategories, String customAuthor, Task task, StringConsumer e, List items) {
        CompositionMode mode;
        if (includeSolution) {
            mode = solutionSheetField.getValue();
        } else {
            mode = CompositionMode.ONE_MERGED;
        }
        if (mode == CompositionMode.INDIVIDUAL) {
            printer.configureIndividual(items, customAuthor, ((Boolean) genericField.getValue()).booleanValue(), ((Boolean) anonymousField.getValue()).booleanValue(), true, (String) answerSheetsField.getValue(), (String) questionSheetsField.getValue(), subjectNamesAreCategories, getState(), solutionSheetField.getFilePattern(), solutionSheetField.getFilename());
        } else {
            printer.configureMerged(items, customAuthor, ((Boolean) genericField.getValue()).booleanValue(), ((Boolean) anonymousField.getValue()).booleanValue(), true, (String) answerSheetsField.getValue(), (String) questionSheetsField.getValue(), subjectNamesAreCategories, getState());
        }
        printer.setCancelHandler(new PrintTask(this, mode, customAuthor, task));
        printer.errorHandler = e;
        if (solutionSheetField != null) {
            printer.setOutputSetting(solutionSheetField.isDuplex());
        }
        return printer;
    }
}
