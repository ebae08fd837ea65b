/*
 * Builds and runs a Swing screen where a user steps through recognized scan data files, corrects
 * corner marks, IDs, barcodes and questions, and writes the results back to disk. The constructor
 * fills the page lists from configured folders, builds a left control column and puts it in a
 * split pane beside a PaperViewer that draws the page image. Selecting a page saves the previous
 * one and reads the new one through resultCache, and refreshState then derives tabs, ID field,
 * rotation, question list, buttons, hints and image from it. Correction methods change the current
 * RecognizedData, move its file between errorPages and correctedPages through updateLists, and
 * refresh. The constructor leaves resultCache and correctedPages null, so reload must run before
 * any page is selected.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.paper.DoublePoint;
import de.talvano.zensus.paper.NeedsCorrectionReason;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Protected hooks (createBorderTypes, createOptions, createExtraButton, hasBarcodeTab,
 * createBarcodeTab, isBarcodeRelevant and the icon name methods) return neutral defaults here, and
 * the constructor and refreshState call them so a subclass can add listeners, a barcode tab or an
 * extra button.
 */
public class RecognitionReviewPanel {

    static final Logger log = Logger.getLogger(RecognitionReviewPanel.class);

    static final Color errorColor = Color.RED;
    static final Color accentColor = PaperViewer.blue;
    static final Color neutralColor = PaperViewer.amber;

    /**
     * Folders whose data files make up errorPages; addUnlessIgnored also checks it so an extra
     * folder equal to a source folder is not listed twice in allPages.
     */
    private List sourceFolders;

    //All data files to be shown for review to the user.
    List allPages;

    //The data files of the source folders, i.e. those that are erroneous.
    List errorPages;

    /**
     * Taken from the configured PNG directory on every loadFolders call; relocateFile hands it to
     * pageState as the cache directory.
     */
    private File outputDir;

    /**
     * Static, so it is loaded when the class is initialized, and MainFrame's window config must
     * already be available by then.
     */
    private static final Icon errorIcon = MainFrame.getWindowConfig().getIconError();

    /**
     * Renders the current page image and its areas; it is built late in the constructor, and
     * showPageImage, setDigit, applyDigit and applyRectangle drive it.
     */
    PaperViewer pageOverlay;

    private JSplitPane splitPane;

    /**
     * Grouped with showAllButton in one ButtonGroup, so at most one of the two is selected;
     * activePages reads this button, while selectPage, loadCurrentPage and refreshPageList read
     * showAllButton.
     */
    JToggleButton showErrorsButton;

    JToggleButton showAllButton;

    /**
     * Display only: refreshState selects rotated180Label when result.isRotated() and
     * notRotatedLabel otherwise, including when no page is loaded.
     */
    JComboBox rotationBox;

    private static final String notRotatedLabel
        = Messages.getMessage("reco.co.not.rotated");
    
    static final String rotated180Label
        = Messages.getMessage("reco.co.rotated180");

    //Pages whose problems have been resolved.
    protected List correctedPages;

    //Data files of the ignored folder.
    List extraPages;

    //Index of the correctable question which is currently selected, or -1 if the entire page
    //shall be shown; -2 to -7 select corners and barcodes.
    protected int questionIndex;

    //If a digit area is selected, this is the digitClass of that area, otherwise null.
    Integer pendingDigit;

    //The recognized data for the page the main panel is currently carrying.
    protected RecognizedData result;

    //The data file with result, unless there currently is no page shown, in which case pageFile
    //may or may not be null.
    protected File currentFile;

    //Index of the current active page within the list currently shown.
    int pageIndex = -1;

    JTextField idField;

    /**
     * Gets the border type listeners and the CorrectionSettings decider in the constructor;
     * relocateFile later sets its output folders, TIFF file and cache folder; selectPage clears
     * its overrides on every page change.
     */
    PageRecognizer pageState = new PageRecognizer();

    RolloverButton nextQuestionButton;

    RolloverButton previousQuestionButton;

    private JButton nextProblemButton;

    private JTextArea errorTextArea;

    private JLabel keyboardHintsLabel;
    
    JButton finishButton;

    private static final Dimension buttonSize = new Dimension(50, 30);

    private JTabbedPane tabs;

    JList questionList;

    //This contains the list of scanned pages that the user has to pass through on the main
    //panel.
    protected JList pageList;

    JToggleButton ignorePageButton;

    SelectionToggleListener ignoreItemListener;

    /**
     * Reused across refreshes: refreshState clears it, refills one label per correctable question
     * and wraps it in a new ObservableListModel each time.
     */
    private Vector questionLabels = new Vector();

    private ListSelectionListener questionSelectionListener;

    //This listens to file selections in the page list.
    private ListSelectionListener pageSelectionListener;

    /**
     * Maps each data File to its loaded RecognizedData. A cached object is returned as is on a
     * later visit, so unsaved edits to it stay in memory until reload replaces the map.
     */
    HashMap resultCache;

    EmptyHolder editHistory = new EmptyHolder();

    RecoExportDialog reviewConfig;

    RecognizedDataDescriber describer;

    private Holder questionContext;

    /**
     * The public constructor always passes true. When false, no question tab or questionList
     * exists, and needsCorrection only looks at the global reason.
     */
    boolean questionMode;

    private MoveFilesTask exportTask;

    /**
     * The dialog applyRectangle runs; its apply and close callbacks are set once at the end of the
     * constructor.
     */
    NumberCorrectionDialog cornerTask;

    /**
     * Appended to every command name bindKeyAction creates, so each registered action gets its own
     * key in the action maps.
     */
    private int actionCounter = 0;

    /**
     * Bound in idField's own input map to the digit and shortcut keys, so those presses stay in
     * the field and do not reach the panel-wide bindings.
     */
    private AbstractAction noOpAction = new NoOpAction(this);

    private AbstractAction nextItemAction = new NextIndexAction(this);

    private AbstractAction previousItemAction = new PreviousQuestionAction(this);

    private AbstractAction nextProblemAction = new NextProblemAction(this);

    private Box keyboardHintsBox;

    private AbstractAction previousPageAction = new SelectPreviousAction(this);

    private AbstractAction nextPageAction = new SelectNextAction(this);

    private AbstractAction ignoreKeyAction = new ToggleSelectionAction(this);

    /**
     * Called with a null event at the end of every refreshState, so it must not depend on the
     * event object.
     */
    private ActionListener finishListener;

    /**
     * Decides whether a page counts as a problem for updateLists. In question mode the data's own
     * needsCorrection() answers, so question-level issues can count. Otherwise only a non-null
     * global correction reason marks the page.
     */
    boolean needsCorrection(RecognizedData recognizedData) {
        if (questionMode) {
            return recognizedData.needsCorrection();
        } else {
            if (recognizedData.needsCorrectionReasonGlobal() != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The list that pageList shows and that page indices refer to: errorPages while the errors
     * toggle is selected, allPages otherwise.
     */
    final List activePages() {
        return showErrorsButton.isSelected() ? errorPages : allPages;
    }

    public RecognitionReviewPanel(ActionListener finishListener,
            ActionListener finishAction, RecognizedDataDescriber describer, Holder questionContext, JComponent bottomComponent) {
        // Uses the correction and invalid folders as sources and turns question mode on.
        this(finishListener, finishAction, describer, questionContext, bottomComponent, defaultFolders(),
            true);
    }

    /**
     * The correction folder comes before the invalid folder, which sets the order of errorPages;
     * loadFolders skips an entry that is null.
     */
    private static List defaultFolders() {
        List ret = new LinkedList();
        ret.add(MainFrame.requirePaperControl().getCorrectionDir());
        ret.add(MainFrame.requirePaperControl().getInvalidDir());
        return ret;
    }

    /**
     * The steps run in order: lists are loaded first, the pageState hooks are attached, the
     * widgets are built, and only after splitPane, pageList, questionList and idField exist are
     * the keys registered, since registerKeys writes into their maps.
     */
    private RecognitionReviewPanel(ActionListener finishListener,
            ActionListener finishAction, RecognizedDataDescriber describer, Holder questionContext, JComponent bottomComponent, List folders,
            boolean questionMode) {

        this.finishListener = finishListener;

        this.describer = describer;
        this.questionContext = questionContext;
        this.questionMode = questionMode;


        // Only fills the file lists; pageIndex stays -1, so no page is loaded until reload or a
        // selection.
        loadFolders(folders);


        // With the default null return no listener is added; a subclass list is attached in its
        // order.
        List borderSettings = createBorderTypes();

        if (borderSettings != null) {
            for (Iterator iter = borderSettings.iterator();
                iter.hasNext();) {
                BorderType element = (BorderType)iter.next();
                pageState.addListener(element);
            }
        }

        pageState.setDecider(createOptions());

        //main panel is in bottomBox of Box
        Box bottomBox = SwingUtil.createPaddedColumn();

        //*** creates page selector (top left) ***

        Box sourceBox = Box.createVerticalBox();

        ignorePageButton = new JToggleButton(Messages
            .getMessage("reco.bt.ignore.page"), //$NON-NLS-1$
                false);
        ignorePageButton.putClientProperty("JButton.buttonType", //$NON-NLS-1$
                "square"); //$NON-NLS-1$

        ignoreItemListener = new SelectionToggleListener(this);
        ignorePageButton.addItemListener(ignoreItemListener);

        //File selector list

        pageList = new FileTooltipList(this);
        // Single selection, because pageIndex tracks exactly one page; the listener attached next
        // reacts to user changes, and code that changes the selection itself removes it first.
        pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pageSelectionListener = new FileSelectionListener(this);
        pageList.addListSelectionListener(pageSelectionListener);
        pageList.setCellRenderer(new FileListCellRenderer(this));
        pageList.addMouseListener(new PageImageDoubleClickListener(this));

        // The vertical bar is always shown and the horizontal one never, so long file names are
        // clipped and the list width stays fixed.
        JScrollPane listPane = UiFactory.createScrollPane(pageList);
        listPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        listPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        showErrorsButton = new JToggleButton(ImageLoader.loadIcon(
                "but_reco_show_only_error_pages.png"));
        showErrorsButton.setDisabledIcon(ImageLoader.loadIcon(
                "but_reco_show_only_error_pages_disabled.png"));
        showAllButton = new JToggleButton(ImageLoader.loadIcon(
                "but_reco_show_all_pages.png"));
        showAllButton.setDisabledIcon(ImageLoader.loadIcon(
                "but_reco_show_all_pages_disabled.png"));


        // The group keeps the two page-mode toggles exclusive; both send their clicks to the same
        // ModeSwitchListener.
        ButtonGroup pageModeGroup = new ButtonGroup();
        pageModeGroup.add(showErrorsButton);
        pageModeGroup.add(showAllButton);
        ModeSwitchListener modeListener = new ModeSwitchListener(this);
        showErrorsButton.addActionListener(modeListener);
        showAllButton.addActionListener(modeListener);
        showErrorsButton.setToolTipText(Messages.getMessage(
                    "reco.tt.show.only.errors"));
        showAllButton.setToolTipText(Messages.getMessage(
                    "reco.tt.show.all.pages"));
        // Look-and-feel client properties asking for segmented buttons; a look and feel that does
        // not read them ignores them.
        showErrorsButton.putClientProperty("JButton.buttonType", //$NON-NLS-1$
                "segmented"); //$NON-NLS-1$
        showAllButton.putClientProperty("JButton.buttonType", //$NON-NLS-1$
                "segmented"); //$NON-NLS-1$
        showErrorsButton.putClientProperty("JButton.segmentPosition", //$NON-NLS-1$
                "first"); //$NON-NLS-1$
        showAllButton.putClientProperty("JButton.segmentPosition", //$NON-NLS-1$
                "last"); //$NON-NLS-1$

        // No gap between the toggles on macOS, where they render as one segmented control, and 10
        // pixels elsewhere.
        Box hb = SwingUtil
            .alignedRow((SystemPaths.isMacOs() ? 0 : 10),
                showErrorsButton, showAllButton);
        // do not enlarge box to more than the size of its components
        hb.setMaximumSize(new Dimension(hb.getMaximumSize().width,
                hb.getMinimumSize().height));
        // Capping height at the minimum and setting the preferred size to the minimum stop
        // BoxLayout from stretching the toggle row vertically.
        hb.setPreferredSize(hb.getMinimumSize());

        sourceBox.add(UiFactory.createColumn(hb));
        
        sourceBox.add(listPane);

        // The hook returns null by default, and then the ignore button sits alone in its row.
        JButton extraButton = createExtraButton();

        if (extraButton == null) {
            sourceBox.add(UiFactory.createColumn(ignorePageButton));
        } else {
            sourceBox.add(UiFactory.createColumn(ignorePageButton, extraButton));
        }

        bottomBox.add(sourceBox);

        bottomBox.add(createSeparator());

        // Tab positions matter: corners are 0, ID is 1, the optional barcode tab is 2, and the
        // questions tab, in question mode, is last; refreshState enables and selects tabs by these
        // indices.
        JTabbedPane tab = new JTabbedPane();

        tabs = tab;

        Box cornerBox = Box.createVerticalBox();

        JPanel grid = new JPanel();
        GridLayout layout;
        (layout = new GridLayout(2, 2)).setVgap(12);
        layout.setHgap(12);
        grid.setLayout(layout);

        grid.setOpaque(false);

        JButton topleft = createNavButton("schnittmarke_tl.png",
                Messages.getMessage("reco.bt.corner.tl.long"));
        grid.add(topleft);

        JButton topright = createNavButton("schnittmarke_tr.png",
                Messages.getMessage("reco.bt.corner.tr.long"));
        grid.add(topright);

        JButton lowleft = createNavButton("schnittmarke_bl.png",
                Messages.getMessage("reco.bt.corner.bl.long"));
        grid.add(lowleft);

        JButton lowright = createNavButton("schnittmarke_br.png",
                Messages.getMessage("reco.bt.corner.br.long"));
        grid.add(lowright);
        grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        cornerBox.add(SwingUtil.centeredRow(UiFactory.createLabel(
                    Messages.getMessage("reco.corner.tab.correct.corners"))));
        cornerBox.add(SwingUtil.centeredRow(grid));
        cornerBox.add(Box.createVerticalStrut(5));
        JButton passToOcr = UiFactory.createButton(Messages
                .getMessage("generic.bt.apply"));

        
        cornerBox.add(passToOcr);

        cornerBox.add(Box.createVerticalGlue());

        // Each corner button selects its negative question index, which moveCorner and
        // showPageImage map to a corner.
        topleft.addActionListener(new IndexActionListener(this, -2));
        topright.addActionListener(new IndexActionListener(this, -3));
        lowleft.addActionListener(new IndexActionListener(this, -4));
        lowright.addActionListener(new IndexActionListener(this, -5));
        passToOcr.addActionListener(new RecognitionStartListener(this));

        tab.addTab(Messages.getMessage("reco.ti.corner.tab"), cornerBox);

        Box idBox = Box.createVerticalBox();

        idBox.add(UiFactory.createColumn(UiFactory.createLabel(Messages
                    .getMessage("reco.id.tab.enter.id.manually"))));

        // Seven columns wide, and the maximum is pinned to the preferred size so the vertical box
        // does not stretch the field across the column.
        idField = new JTextField(7);
        idField.setMaximumSize(idField.getPreferredSize());
        idBox.add(UiFactory.createColumn(idField));
        
        rotationBox = new JComboBox();
        rotationBox.addItem(notRotatedLabel);
        rotationBox.addItem(rotated180Label);
        rotationBox.setMaximumSize(rotationBox.getPreferredSize());
        idBox.add(UiFactory.createColumn(rotationBox));


        JButton idApplyBt = UiFactory.createButton(Messages
                .getMessage("generic.bt.apply")); //$NON-NLS-1$

        // One listener serves the apply button and the field itself, because a JTextField fires
        // its action listeners when Enter is pressed.
        RecognitionIdApplyAction reviewIdListener = new RecognitionIdApplyAction(
                this);
        idApplyBt.addActionListener(reviewIdListener);
        idField.addActionListener(reviewIdListener);

        RolloverButton idShowBt = UiFactory.createButton(Messages
                .getMessage("reco.bt.show.id")); //$NON-NLS-1$

        idShowBt.addActionListener(new RecognitionIdShowAction(this));
        idBox.add(UiFactory.createColumn(idApplyBt));
        idBox.add(UiFactory.createColumn(idShowBt));
        idBox.add(Box.createVerticalGlue());

        tab.addTab(Messages.getMessage("reco.ti.id.tab"), idBox);

        // hasBarcodeTab is false by default, so createBarcodeTab, which throws here, is only
        // called when a subclass has turned the tab on.
        if (hasBarcodeTab()) {

            tab
                .addTab(Messages.getMessage("reco.ti.bc128.tab"), //$NON-NLS-1$
                    createBarcodeTab());
        }


        // The question list exists only in question mode; bindKeyAction, bindKeyCommand and
        // refreshState check questionList for null for this reason.
        if (questionMode) {

            Box questionsBox = Box.createVerticalBox();

            JTabbedPane tab1 = tab;
            String title = Messages.getMessage("reco.ti.questions.tab"); //$NON-NLS-1$

            Box header = SwingUtil.rightAlignedRow(UiFactory
                        .createLabel(Messages.getMessage(
                                "reco.quest.tab.correct.questions"))); //$NON-NLS-1$

            questionsBox.add(header);

            questionList = new JList();
            questionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The renderer gets the panel so it can read the current page when drawing labels;
            // selection changes go to ListSelectionHandler.
            questionList.setCellRenderer(new CorrectableListRenderer(this));
            questionSelectionListener = new ListSelectionHandler(this);
            questionList.addListSelectionListener(questionSelectionListener);
            
            JScrollPane scroll = UiFactory.createScrollPane(questionList);
            scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            questionsBox.add(scroll);

            tab1.addTab(title, questionsBox);

        }

        //right column with arrow buttons
        Box buttonBox = SwingUtil.createPaddedColumn();

        // Both arrow buttons trigger the same actions as the Up and Down keys; updateNavButtons
        // enables them.
        nextQuestionButton = UiFactory.createButton("", ImageLoader.loadIcon(downIconName()));
        previousQuestionButton = UiFactory.createButton("", ImageLoader.loadIcon(upIconName())); //$NON-NLS-1$

        nextQuestionButton.addActionListener(nextItemAction);
        previousQuestionButton.addActionListener(previousItemAction);

        nextQuestionButton.setPreferredSize(buttonSize);
        previousQuestionButton.setPreferredSize(buttonSize);
        buttonBox.add(Box.createVerticalGlue());
        buttonBox.add(previousQuestionButton);
        buttonBox.add(Box.createVerticalStrut(5));
        buttonBox.add(nextQuestionButton);
        buttonBox.add(Box.createVerticalGlue());

        // do not let the column grow wider than its preferred width
        buttonBox.setMaximumSize(new Dimension(buttonBox.getPreferredSize().width, buttonBox.getMaximumSize().height));

        bottomBox.add(SwingUtil.plainRow(tab, Box.createHorizontalStrut(10),
                buttonBox));

        bottomBox.add(createSeparator());

        Box bottomPanel = Box.createVerticalBox();

        // Expert mode adds a toggle for value display and two small buttons that run single-item
        // and batch submit actions.
        if (MainFrame.isExpertModeActive()) {

            final JCheckBox zoomToggle = UiFactory.createCheckBox("#", false); //$NON-NLS-1$
            zoomToggle.addItemListener(new ShowValuesToggleListener(this,
                    zoomToggle));

            JButton tcb = new JButton("TC"); //$NON-NLS-1$

            tcb.putClientProperty("JButton.buttonType", "square"); //$NON-NLS-1$ //$NON-NLS-2$
            tcb.putClientProperty("JComponent.sizeVariant", "mini"); //$NON-NLS-1$ //$NON-NLS-2$
            tcb.addActionListener(new SingleItemSubmitAction(this));

            JButton dbg = new JButton("TCA"); //$NON-NLS-1$

            dbg.putClientProperty("JButton.buttonType", "square"); //$NON-NLS-1$ //$NON-NLS-2$
            dbg.putClientProperty("JComponent.sizeVariant", "mini"); //$NON-NLS-1$ //$NON-NLS-2$
            dbg.addActionListener(new BatchSubmitAction(this));

            bottomPanel.add(SwingUtil.rightAlignedRow(tcb));
            bottomPanel.add(SwingUtil.rightAlignedRow(zoomToggle));
            bottomPanel.add(SwingUtil.rightAlignedRow(dbg));
        }
        // Its enabled state comes from updateFinishButton, which turns it on only while problems
        // remain; the Right, plus and numpad add keys share its action.
        nextProblemButton = new JButton(Messages
                .getMessage("reco.bt.next.problem"), ImageLoader
                .loadIcon(rightIconName()));
        nextProblemButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextProblemButton.setIconTextGap(5);

        nextProblemButton.addActionListener(nextProblemAction);

        bottomPanel.add(Box.createVerticalGlue());
        bottomPanel.add(nextProblemButton);
        bottomPanel.add(Box.createVerticalGlue());

        // Read-only and word-wrapped; updateKeyboardHints writes the correction reason of the
        // current page or question here.
        errorTextArea = new JTextArea(1, 30);
        errorTextArea.setEditable(false);
        errorTextArea.setWrapStyleWord(true);
        errorTextArea.setLineWrap(true);

        JScrollPane errorPane = UiFactory
                .createScrollPane(errorTextArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Preferred 500 by 50, at least 200 wide and at most 500 by 200, so the reason text can
        // grow to a few lines before scrolling.
        errorPane.setPreferredSize(new Dimension(500, 50));
        errorPane.setMinimumSize(new Dimension(200, 50));
        errorPane.setMaximumSize(new Dimension(500, 200));

        
        bottomBox.add(SwingUtil.plainRow(errorPane,
                        Box.createHorizontalGlue(),
                        // contains the nextProblem button and possibly the expert buttons
                        bottomPanel));

        bottomBox.add(Box.createVerticalGlue());

        bottomBox.add(createSeparator());


        // An optional component supplied by the caller, placed between the last separator and the
        // finish button.
        if (bottomComponent != null) {
            bottomBox.add(bottomComponent);
        }

        finishButton = UiFactory.createHeaderButton(Messages
                .getMessage("generic.bt.finish"));

        // A preferred width of 1000 makes the button fill its row; the container limits the width
        // it actually gets.
        finishButton.setPreferredSize(new Dimension(1000, finishButton.getPreferredSize().height));

        
        // With a null finishAction the button is never added, yet it still exists and
        // updateFinishButton keeps setting its state.
        if (finishAction != null) {
            bottomBox.add(SwingUtil.leftAlignedRow(finishButton));
            finishButton.addActionListener(new ChainedActionListener(this,
                        finishAction));
        }

        // Fixes the control column's preferred width at 330 while keeping its natural height.
        bottomBox.setPreferredSize(new Dimension(330, bottomBox
                .getPreferredSize().height));

        // The panel is passed twice, for two roles the viewer needs.
        pageOverlay = new PaperViewer(this, this);

        keyboardHintsBox = SwingUtil.createPaddedColumn();
        keyboardHintsLabel = new JLabel(Messages.getMessage(
                    "reco.keyboarding.hints"), ImageLoader.loadIcon("icon_keyboard.png"), SwingConstants.LEFT);
        keyboardHintsLabel.setFont(GuiConstants.smallFont);
        keyboardHintsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        LineBorder line = new LineBorder(MainFrame.getWindowConfig().getBorderColor(), 1);
        keyboardHintsLabel.setBorder(line);

        
        // The oversized preferred width makes the hint label span the whole width of the image
        // column.
        keyboardHintsLabel.setPreferredSize(new Dimension(10000, keyboardHintsLabel.getPreferredSize().height));
        keyboardHintsBox.add(SwingUtil.rightAlignedRow(keyboardHintsLabel));
        keyboardHintsBox.add(pageOverlay.getScrollPane());

        // Controls on the left, hints and image on the right; showPageImage may swap the right
        // side for a message panel and later put keyboardHintsBox back.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, bottomBox, keyboardHintsBox);

        registerKeys();

        // The dialog is created once and reused by each applyRectangle call.
        cornerTask = new NumberCorrectionDialog();

        cornerTask.setDialogListener(new NumberCorrectionApplyCallback(this));

        cornerTask.setCloseListener(new NumberCorrectionCloseListener(this));

    }

    /**
     * Adds the folder only if it is not already a source folder, so its files are not added to
     * allPages twice. With the default sources the correction folder is skipped here.
     */
    private void addUnlessIgnored(File newDir, List collector) {
        if (!sourceFolders.contains(newDir)) {
            collector.add(newDir);
        }
    }

    protected void registerKeys() {

        bindKey(KeyEvent.VK_UP, previousItemAction);
        bindKey(KeyEvent.VK_DOWN, nextItemAction);

        // The returned command name is reused so the numpad add key and the plus key run the same
        // registered action as Right.
        String nextProblem = bindKey(KeyEvent.VK_RIGHT, nextProblemAction);
        bindKeyString(KeyEvent.VK_ADD, nextProblem);
        bindKeyString(KeyEvent.VK_PLUS, nextProblem);

        bindKey(KeyEvent.VK_PAGE_UP, previousPageAction);
        bindKey(KeyEvent.VK_PAGE_DOWN, nextPageAction);

        // Delete gets the command name created for I, with and without Shift.
        bindKeyString(KeyEvent.VK_DELETE, bindKey(KeyEvent.VK_I, ignoreKeyAction));

        bindKeyCommand(KeyEvent.VK_1, 0, bindKeyAction(KeyEvent.VK_NUMPAD1, 0, new CorrectionAction(this,
                        Integer.valueOf("1"))));
        bindKeyCommand(KeyEvent.VK_2, 0, bindKeyAction(KeyEvent.VK_NUMPAD2, 0, new CorrectionAction(this,
                        Integer.valueOf("2"))));
        bindKeyCommand(KeyEvent.VK_3, 0, bindKeyAction(KeyEvent.VK_NUMPAD3, 0,  new CorrectionAction(this,
                        Integer.valueOf("3"))));
        bindKeyCommand(KeyEvent.VK_4, 0, bindKeyAction(KeyEvent.VK_NUMPAD4, 0, new CorrectionAction(this,
                        Integer.valueOf("4"))));
        bindKeyCommand(KeyEvent.VK_5, 0, bindKeyAction(KeyEvent.VK_NUMPAD5, 0, new CorrectionAction(this,
                        Integer.valueOf("5"))));
        bindKeyCommand(KeyEvent.VK_6, 0, bindKeyAction(KeyEvent.VK_NUMPAD6, 0, new CorrectionAction(this,
                        Integer.valueOf("6"))));
        bindKeyCommand(KeyEvent.VK_7, 0, bindKeyAction(KeyEvent.VK_NUMPAD7, 0, new CorrectionAction(this,
                        Integer.valueOf("7"))));
        bindKeyCommand(KeyEvent.VK_8, 0, bindKeyAction(KeyEvent.VK_NUMPAD8, 0, new CorrectionAction(this,
                        Integer.valueOf("8"))));
        bindKeyCommand(KeyEvent.VK_9, 0, bindKeyAction(KeyEvent.VK_NUMPAD9, 0, new CorrectionAction(this,
                        Integer.valueOf("9"))));
        bindKeyCommand(KeyEvent.VK_0, 0, bindKeyAction(KeyEvent.VK_NUMPAD0, 0, new CorrectionAction(this, Integer.valueOf("10"))));
        bindKeyCommand(KeyEvent.VK_MINUS, 0, bindKeyAction(KeyEvent.VK_SUBTRACT, 0, new CorrectionAction(this, Boolean.valueOf(false))));
        bindKeyAction(KeyEvent.VK_ENTER, 0, new CorrectionAction(this,
            Boolean.valueOf(true)));

        // Only idField is protected here; the question and page lists do not block these keys.
        List corners = new LinkedList();
        corners.add(this.idField);

        // keys that must not trigger the panel's shortcuts while typing in these components
        int[] blockedKeys = new int[] {KeyEvent.VK_0, KeyEvent.VK_1,
                KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5,
                KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9,
                KeyEvent.VK_NUMPAD0, KeyEvent.VK_NUMPAD1, KeyEvent.VK_NUMPAD2,
                KeyEvent.VK_NUMPAD3, KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD5,
                KeyEvent.VK_NUMPAD6, KeyEvent.VK_NUMPAD7, KeyEvent.VK_NUMPAD8,
                KeyEvent.VK_NUMPAD9, KeyEvent.VK_SUBTRACT, KeyEvent.VK_MINUS,
                KeyEvent.VK_ADD, KeyEvent.VK_PLUS, KeyEvent.VK_DECIMAL, KeyEvent.VK_I};
        // Each blocked key is bound with and without Shift to a no-op in the field's focused map.
        // That binding takes the key press before the split pane's ancestor binding can run a
        // correction while the user types an ID. Only key-pressed strokes are bound, so typed
        // characters still reach the field.
        for (Iterator iter = corners.iterator(); iter.hasNext();) {
            JComponent item = (JComponent)iter.next();
            String DO_NOTHING_KEY = "doNothing"; //$NON-NLS-1$
            item.getActionMap().put(DO_NOTHING_KEY, noOpAction);

            for (int i = 0; i < blockedKeys.length; i++) {
                int key = blockedKeys[i];
                item.getInputMap().put(KeyStroke.getKeyStroke(key, 0), //$NON-NLS-1$
                        DO_NOTHING_KEY);
                item.getInputMap().put(
                        KeyStroke.getKeyStroke(key,
                            InputEvent.SHIFT_DOWN_MASK), DO_NOTHING_KEY);
            }
        }

    }

    /**
     * Registers the action once and binds both the plain and the Shift form of the key to it;
     * returns the command name so other keys can reuse it.
     */
    private String bindKey(int key, AbstractAction action) {
        String editorId = bindKeyAction(key, 0, action);
        bindKeyCommand(key, InputEvent.SHIFT_DOWN_MASK, editorId);
        return editorId;
    }

    /**
     * Binds another key, plain and with Shift, to a command already registered.
     */
    private void bindKeyString(int key, String command) {
        bindKeyCommand(key, 0, command);
        bindKeyCommand(key, InputEvent.SHIFT_DOWN_MASK, command);
    }

    /**
     * Registers the action under a new command name and binds the key stroke to it.
     *
     * @param keyValue
     * @param flags
     * @param command
     * @return the command name
     */
    protected final String bindKeyAction(int keyValue, int flags, AbstractAction command) {
        // Command names are a fixed prefix plus the counter, for example the first call gets
        // suffix 0 and the next suffix 1, so each action has its own map key.
        String editorId = "blubbEvt" + actionCounter;
        actionCounter += 1;
        // The action goes into every map whose input map can point to it; bindKeyCommand uses the
        // same components.
        splitPane.getActionMap().put(editorId, command);
        pageList.getActionMap().put(editorId, command);
        if (questionList != null) {
            questionList.getActionMap().put(editorId, command);
        }
        bindKeyCommand(keyValue, flags, editorId);
        return editorId;
    }

    /**
     * The split pane binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it works wherever focus
     * is inside the panel. The lists get WHEN_FOCUSED bindings as well because a focused JList's
     * own map is checked first and already binds keys such as Up, Down, Page Up and Page Down to
     * list navigation. The second parameter is the modifier mask.
     */
    protected final void bindKeyCommand(int keyValue, int i, String command) {
        KeyStroke typeStroke = KeyStroke.getKeyStroke(keyValue, i);
        splitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(typeStroke, command);
        pageList.getInputMap(JComponent.WHEN_FOCUSED).put(typeStroke, command);
        if (questionList != null) {
            questionList.getInputMap(JComponent.WHEN_FOCUSED)
                    .put(typeStroke, command);
        }
    }

    protected CorrectionSettings createOptions() {

        // A hook for subclasses; the result becomes pageState's decider in the constructor.
        return new CorrectionSettings();
    }

    protected List createBorderTypes() {
        return null;
    }

    /**
     * Re-scans the default folders and starts over: a new cache and an empty corrected list, no
     * page, errors-only mode. refreshPageList then loads the first problem page, refresh updates
     * the controls, and focus moves to the next-problem button.
     */
    public final void reload() {
        List folders = defaultFolders();
        
        loadFolders(folders);

        // The new map drops every cached RecognizedData, so pages are read from disk again.
        resultCache = new HashMap();
        correctedPages = new ArrayList();
        // Resetting pageIndex first means the selectPage call inside refreshPageList does not save
        // the previously shown page.
        pageIndex = -1;

        showErrorsButton.setSelected(true);

        refreshPageList();
        refresh();
        nextProblemButton.requestFocus();

    }

    /**
     * errorPages gets the data files of each non-null source folder in folder order, unsorted.
     * allPages adds the extra folders' files and the ignored folder's files, then sorts. File is
     * Comparable by path name, so allPages is in path order and errorPages is not. The ignored
     * folder's files are also kept separately in extraPages.
     */
    private void loadFolders(List folders) {
        ScanDirectories config = MainFrame.requirePaperControl();

        outputDir = config.getPngDir();
        File extras = config.getIgnoredDir();

        File okDir = config.getDigitDir();

        List extraFolders = new ArrayList();
        sourceFolders = folders;


        // Digit, correction and ready folders become extra folders unless they are already
        // sources; with the default sources only the digit and ready folders remain.
        addUnlessIgnored(okDir, extraFolders);
        addUnlessIgnored(config.getCorrectionDir(), extraFolders);
        addUnlessIgnored(config.getReadyDir(), extraFolders);


        errorPages = new ArrayList();
        for (Iterator iter = sourceFolders.iterator(); iter.hasNext();) {

            File element = (File)iter.next();
            if (element != null) {
                errorPages.addAll(Arrays.asList(element
                        .listFiles(SheetUtils.dataFilter)));
            }
        }

        allPages = new LinkedList();
        allPages.addAll(errorPages);

        for (Iterator iter = extraFolders.iterator(); iter.hasNext();) {

            File element = (File)iter.next();
            if (element != null) {
                allPages.addAll(Arrays.asList(element
                        .listFiles(SheetUtils.dataFilter)));
            }
        }

        extraPages = new ArrayList();
        if (!(extras == null)) {
            File[] files = extras.listFiles(SheetUtils.dataFilter);

             extraPages.addAll(Arrays
                            .asList(files));
            allPages.addAll(extraPages);
        }
        Collections.sort(allPages);

    }


    /**
     * Both counts are read at call time, so pages that updateLists adds to errorPages raise the
     * second number.
     */
    public final String resultsSummary() {

        return Messages
                .getMessage("reco.in.recognition.results", //$NON-NLS-1$
                        Integer.valueOf(allPages.size()),
                        Integer.valueOf(errorPages.size()) //$NON-NLS-1$
                );
    }

    /**
     * Invoke this method when the user selects one of the existing pages in the list
     * component at the left upper corner.
     *
     * @param index -1 deselects all pages
     */
    final void selectPage(int index) {
        // An index past the end of the current list falls back to -1, i.e. no page.
        if (index >= (showAllButton.isSelected() ? allPages : errorPages).size()) {
            // For example, with three pages in the list, index 3 becomes -1 and the panel shows no
            // page. Only the upper bound is checked.
            index = -1;
        }
        if (pageIndex != -1) {
            // The page being left is written to its file before pageIndex moves on, so edits are
            // saved on every page change.
            savePage();
        }
        pageIndex = index;
        // A new page always starts on the whole-page view with no overrides left over from the
        // previous page.
        questionIndex = -1;
        pageState.clearOverrides();
        loadCurrentPage();
        if (pageIndex != -1) {
            pageList.ensureIndexIsVisible(index);
        }
    }

    /**
     * Writes result to currentFile. Missing data or a missing file is reported through
     * ListenerRegistry, not thrown, and an IOException is reported with the file's absolute path.
     */
    final void savePage() {
        try {

            if (result != null && currentFile != null) {

                log.debug("saving page" + result.getPage() //$NON-NLS-1$
                                + " |\u00A0Id: " + result.getId() + " ; " //$NON-NLS-1$ //$NON-NLS-2$
                                + currentFile.getAbsolutePath());

                SheetUtils.saveRecognizedData(currentFile, result);
            } else {
                ListenerRegistry.notifyError(Messages.getMessage(
                    "reco.er.could.not.save.reco.result"), //$NON-NLS-1$
                    null, false);
            }
        } catch (IOException e) {
            ListenerRegistry
                    .notifyError(
                            Messages.getMessage(
                                "reco.er.could.not.save.reco.result.file", currentFile.getAbsolutePath()), //$NON-NLS-1$
                            e, false);
        }
    }

    /**
     * Loads the page at pageIndex from the list currently shown.
     */
    final void loadCurrentPage() {

        //this first case involves the situation where the user has
        //processed all pages
        if (pageIndex == -1) {
            // currentFile keeps its old value here, which is why its field comment allows a stale
            // file when no page is shown.
            result = null;
            return;
        }

        currentFile = null;
        // The index is read against the list matching showAllButton.
        currentFile = showAllButton.isSelected() ? (File)allPages
                .get(pageIndex) : (File)errorPages.get(pageIndex);

        log.debug("Reading rec file:" + currentFile.getAbsolutePath()); //$NON-NLS-1$

        //synchronize the list selection with the current page
        pageList.setSelectedIndex(pageIndex);

        // On a failed read, readResult has already reset pageIndex to -1 and currentFile to null,
        // so result null always comes with pageIndex -1.
        result = readResult(currentFile);

        if (result != null) {
            log.debug("Reading page:" + result.getPage() + " | Id:" //$NON-NLS-1$ //$NON-NLS-2$
                            + result.getId());
        }


    }

    private static JSeparator createSeparator() {
        JSeparator ret = new JSeparator(SwingConstants.HORIZONTAL);
        ret.setForeground(MainFrame.getWindowConfig().getBorderColor());
        return ret;
    }

    /**
     * Loads the supplied file as a RecognizedData object, using the cache.
     * If loading fails, no page is selected any more.
     *
     * @param dataFile
     * @return the data, or null if it could not be loaded
     */
    public final RecognizedData readResult(File dataFile) {

        RecognizedData recognizedData;

        if (resultCache.containsKey(dataFile)) {
            recognizedData = (RecognizedData) resultCache.get(dataFile);
        } else {

            recognizedData = SheetUtils.loadRecognizedData(dataFile);

            if (recognizedData != null) {
                resultCache.put(dataFile, recognizedData);
            } else {
                pageIndex = -1;
                currentFile = null;
            }

        }

        return recognizedData;
    }

    /**
     * setDigit runs first and refreshes with the old questionIndex; this method does not refresh
     * again after setting the new index, so the image and list follow only on a later refresh.
     * Index 0 and the negative corner indices are not scrolled into view.
     */
    protected final void selectQuestion(int index) {
        setDigit(null, null);
        this.questionIndex = index;
        if (index > 0 && questionList != null) {
            questionList.ensureIndexIsVisible(index);
        }
        log.debug("questIndex " + this.questionIndex); //$NON-NLS-1$
        
    }

    /**
     * To be overridden if required.
     * @return
     */
    protected JButton createExtraButton() {
        return null;
    }

    /**
     * An empty hook; no code here calls it.
     */
    void onUpdate() {
        
    }
    
    protected String rightIconName() {
        return "right.png";
    }
    
    protected String upIconName() {
        return "up.png";
    }
    
    protected String downIconName() {
        return "down.png";
    }
    
    
    /**
     * Points all five pageState output folders at the data file's own folder, so processed output
     * lands beside it. Returns false without touching the TIFF or cache folder when no TIFF is
     * found for the file. Requires currentFile to be non-null.
     */
    protected final boolean relocateFile() {
        File parentDir = currentFile.getParentFile();
        pageState
                .setOutputDirs(parentDir, parentDir, parentDir, parentDir,
                        parentDir);

        File tiffFile = MainFrame.requirePaperControl().findTiff(currentFile);
        if (tiffFile == null) {
            return false;
        } else {

            pageState.setTiffFile(tiffFile);
            pageState.setCacheDir(outputDir, true);
            return true;
        }
    }

    /**
     * A 28 by 30 icon-only button with a tooltip, used for the four corner buttons.
     */
    private static RolloverButton createNavButton(String image, String tooltip) {
        RolloverButton createButton = UiFactory.createButton(null, ImageLoader.loadIcon(image), tooltip);
        createButton.setPreferredSize(new Dimension(28, 30));
        return createButton;
    }


    /**
     * The selection listener is removed while the model is swapped and preselected, so those
     * changes start no page handling. Whatever was preselected, the following selectPage call then
     * loads the first page of the active list, or none when it is empty, and moves the selection
     * there.
     */
    final void refreshPageList() {
        if (this.showAllButton.isSelected()) {
            pageList.removeListSelectionListener(pageSelectionListener);
            pageList.setModel(toListModel(allPages));
            if (currentFile != null) {
                pageList.setSelectedValue(currentFile, true);
            } else if (!allPages.isEmpty()) {
                pageList.setSelectedIndex(0);
            } else {
                pageList.clearSelection();
            }
            pageList.addListSelectionListener(pageSelectionListener);
        } else {
            pageList.removeListSelectionListener(pageSelectionListener);
            pageList.setModel(toListModel(errorPages));
            if (currentFile != null) {
                pageList.setSelectedValue(currentFile, true);
            } else if (!errorPages.isEmpty()) {
                pageList.setSelectedIndex(0);
            } else {
                pageList.clearSelection();
            }
            pageList.addListSelectionListener(pageSelectionListener);
        }
        if (activePages().isEmpty()) {
            selectPage(-1);
        } else {
            selectPage(0);
        }
        // selectPage has already reset questionIndex; this assignment repeats it.
        questionIndex = -1;

    }

    /**
     * Copies the files into a new model in list order, so later changes to the list do not show
     * until the model is rebuilt.
     */
    private static ListModel toListModel(List files) {
        DefaultListModel model = new DefaultListModel();
        for (Iterator iter = files.iterator(); iter.hasNext();) {
            File element = (File) iter.next();
            model.addElement(element);

        }
        return model;
    }

    /**
     * can be used to refresh the ui elements.
     *
     */
    public final void refresh() {
        updateFinishButton();
        if (pageIndex != -1) {
            pageList.removeListSelectionListener(pageSelectionListener);
            pageList.setSelectedValue(currentFile, true);
            pageList.addListSelectionListener(pageSelectionListener);
        }
        refreshState();
    }

    /**
     * should be called any time that the contents to be displayed have
     * changed
     */

    protected final void refreshState() {
        // Example with corner, ID, barcode and question tabs (cnt 4): no page disables all and
        // shows 0; missing corners leave only 0; a barcode problem enables 0 and 1 and shows 1; a
        // relevant barcode enables 1 to 3 and shows 2; otherwise all are enabled and the last is
        // shown. pageIndex other than -1 means result was loaded, because a failed read resets
        // pageIndex.
        int cnt = tabs.getComponentCount();

        //Case 1: There is no page currently selected by the user.
        if (pageIndex == -1) {
            //disable all tabs
            for (int i = 0; i < cnt; i++) {
                tabs.setEnabledAt(i, false);
            }
            tabs.setSelectedIndex(0);

        } //Case 2: A page is selected but it does not have valid corner marks.
        else if (result.anyCornerNotFound()) {

            //disable all tabs except the first
            tabs.setEnabledAt(0, true);
            for (int i = 1; i < cnt; i++) {
                tabs.setEnabledAt(i, false);
            }
            tabs.setSelectedIndex(0);
        } 
        //Case 3: A page is selected and the barcode could not be read.
        else if (result.barcodeProblem()) {

            tabs.setEnabledAt(0, true);
            tabs.setEnabledAt(1, true);

            //disable all tabs except the first two
            for (int i = 2; i < cnt; i++) {
                tabs.setEnabledAt(i, false);
            }
            tabs.setSelectedIndex(1);

            //Case 4: A page with successful corner mark and barcode recognition is selected.
        } else {

            // This branch only enables tabs from index 1 up, so tab 0 keeps whatever state an
            // earlier refresh left.
            if (hasBarcodeTab() && isBarcodeRelevant(result)) {
                //enable all tabs from the second on and show the barcode tab
                for (int i = 1; i < cnt; i++) {
                    tabs.setEnabledAt(i, true);
                }
                tabs.setSelectedIndex(2);
            } else {
                //enable all tabs
                for (int i = 0; i < cnt; i++) {
                    tabs.setEnabledAt(i, true);
                }
                tabs.setSelectedIndex(cnt - 1);
            }

        }

        if (pageIndex != -1 && result != null && result.getId() != 0) {
            // The field shows id and page joined by a dot, for example id 1234 on page 2 gives
            // "1234.2"; an id of 0 leaves it empty.
            idField.setText(result.getId() + "." + result.getPage()); //$NON-NLS-1$
        } else {
            idField.setText("");
        }
        
        if (result != null && result.isRotated()) {
            this.rotationBox.setSelectedItem(rotated180Label);
        } else {
            this.rotationBox.setSelectedItem(notRotatedLabel);
        }

        // Rebuilds the question labels from the current page each time; the selection is restored
        // only for a non-negative questionIndex, and the listener is removed meanwhile so the
        // refresh does not count as a user choice.
        if (questionList != null) {
            questionLabels.clear();
            int rowIndex = -1;
            if (result != null) {

                for (int j = 0; j < result.numCorrectableQuestions(); j++) {
                    String questionId = result.correctableQuestionAt(j);

                    questionLabels.add(loadQuestionLabel(questionContext, questionId, result.getId()));
                }
                if (questionIndex >= 0) {
                    rowIndex = questionIndex;
                }

            }
            questionList
                    .removeListSelectionListener(questionSelectionListener);
            ListModel model = new ObservableListModel(questionLabels);
            questionList.setModel(model);
            if (rowIndex != -1) {
                questionList.setSelectedIndex(rowIndex);
            } else {
                questionList.clearSelection();
            }
            questionList.addListSelectionListener(questionSelectionListener);

        }

        updateNavButtons();

        updateKeyboardHints(true, true);

        // Runs last so the image is loaded with the final questionIndex and page.
        showPageImage();

        if (finishListener != null) {

            finishListener.actionPerformed(null);
        }

    }

    protected Component createBarcodeTab() {
        throw new UnsupportedOperationException();
    }

    protected boolean hasBarcodeTab() {
        return false;
    }

    protected boolean isBarcodeRelevant(RecognizedData newResult) {
        return false;
    }

    /**
     * Three id forms are handled. "x:digits" yields a participant id label whose number is
     * getFirstPageCount() minus the integer part of log10 of the digits; if that count were 5,
     * "x:150" gives 5 - 2 = 3. The id "permuQuest" gets the permutation label. Any other id, with
     * a "*" suffix removed, must parse as an integer or parseInt throws.
     */
    private static String loadQuestionLabel(Holder context, String questionId, int id) {
        String label = null;
        String paId = null;

        int sepPosition = questionId.indexOf(":"); //$NON-NLS-1$
        if (sepPosition != -1) {
            paId = questionId.substring(sepPosition + 1);

            int paIdNum = Integer.parseInt(paId);

            int paDigits = KlausApplication.getFirstPageCount() - (int)Math.log10(paIdNum);

            paId = paDigits + ""; //$NON-NLS-1$
            questionId = questionId.substring(0, sepPosition);
        }
        int modifPos = questionId.indexOf("*");
        if (modifPos != -1) {
            questionId = questionId.substring(0, modifPos);
        }
        if (paId != null) {
            label = Messages
                    .getMessage(
                        "klausreco.questnamer.particpantid", //$NON-NLS-1$
                        new Object[] {paId});
        } else if (questionId.equals("permuQuest")) {
            label = Messages
                    .getMessage("klausreco.questnamer.permutationselect");
        } else {
            // With the FIXED sheet look the label is just the index plus one, so "4" becomes "5";
            // otherwise the question is loaded from the database and numbered.
            if (KlausApplication.getLookSetting() == AnswerSheetType.FIXED) {
                label = (Integer.parseInt(questionId) + 1) + "";
            } else {
                int qId = Integer.parseInt(questionId);
                Question question = Question.loadFromDatabase(Integer.valueOf(qId));

                int questionNum = QuestionText.getQuestionNumber(question);
                StringBuffer questLabel = new StringBuffer(Messages
                        .getMessage("klausreco.questionamer.question")); //$NON-NLS-1$

                questLabel.append(" ");
                questLabel.append(questionNum);

                // When the exam has permutations, the question's label within the event's
                // permutation is appended in parentheses after the permutation label, but only when
                // the permutation number and that label are not blank.
                if (KlausApplication.getExam().hasPermutations()) {
                    // The questionnaire is looked up by the page's recognized id, and its event
                    // gives the permutation number used for this sheet.
                    Questionnaire q = Questionnaire.getById(id);

                    if (q.getId() != null) {
                        Evaluation evaluation = q.getEvent();
                        
                        String permuString = evaluation.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM);
                        
                        if (permuString != null && permuString.trim().length() > 0) {
                            
                            int permuNum = Integer.parseInt(permuString);
                            
                            String permutationLabel = KlausApplication.getExam().getPermutationName(permuNum);
                            
                            Map permuToQuest = KlausApplication.getExam().getPermutationMap(permuNum);
                            
                            String qPermuLoad = (String)permuToQuest.get(question);
                                
                            // The suffix appears only when this question has a non-blank entry in
                            // the permutation map, for example " (B 7)" when the permutation is
                            // named B and the entry is 7.
                            if (qPermuLoad != null && qPermuLoad.trim().length() > 0) {
                                questLabel.append(" (");
                                questLabel.append(permutationLabel);
                                questLabel.append(" ");
                                questLabel.append(qPermuLoad);
                                questLabel.append(")");
                            }
                            
                        }
                    }
                }
                label = questLabel.toString();
            }
        }
        return label;
    }

    /**
     * Enables or disables the next and previous buttons in correspondance
     * with the displayed page and the current active question.
     */
    protected final void updateNavButtons() {
        if (pageIndex == -1) {
            this.previousQuestionButton.setEnabled(false);
            this.nextQuestionButton.setEnabled(false);
        } else {
            if (questionIndex >= 0) {
                this.previousQuestionButton.setEnabled(questionIndex > 0);
                this.nextQuestionButton.setEnabled(questionIndex < (result
                        .numCorrectableQuestions() - 1));
            } else {
                this.previousQuestionButton.setEnabled(false);
                this.nextQuestionButton.setEnabled(result
                        .numCorrectableQuestions() > 0);
            }
        }
    }

    /**
     * Builds the HTML hint line and, when refresh is true, the error text. A selected question
     * shows its own reason and hints that depend on whether it is multiple choice, a number field
     * or a pending digit. The whole-page view shows the global reason, and drops the up/down hint
     * when such a reason exists. The next-problem state comes from updateFinishButton, so callers
     * run that method first.
     */
    private void updateKeyboardHints(boolean refresh, boolean changeHint) {

        String errorText = ""; //$NON-NLS-1$

        String hintText = "";

        if (pageIndex != -1) {

            if (questionIndex >= 0) {

                // Assumes questionIndex is within the current page's question count, which
                // selectQuestion and the list keep.
                String qdId = result.correctableQuestionAt(questionIndex);
                NeedsCorrectionReason qdReason = result.needsCorrection(qdId);
                if (qdReason != null) {
                    errorText = qdReason.getReason();
                }

                if (result.isMcQId(qdId)) {
                    if (SheetUtils.isSelectableId(qdId, result)) {
                        if (qdReason != null) {
                            hintText += Messages
                                    .getMessage("reco.in.keyboard.behavior.multisel.zero.accepts");
                        } else {
                            hintText += Messages
                                    .getMessage("reco.in.keyboard.behavior.multisel");
                        }
                    } else {
                        hintText += Messages
                                .getMessage("reco.in.keyboard.behavior.singsel");
                    }

                } else if (result.isNumQRecoId(qdId) && qdReason != null) {

                    // Hard-coded hint text: one version when only invalid digits were marked,
                    // another for setting or invalidating digits.
                    if (result.onlyInvalidMarkedDigits(qdId)) {
                       hintText += "<i>0:</i> Zahl akzeptieren&nbsp;";
                    } else {
                       hintText += "<i>0-9:</i> Ziffer setzen <i>-:</i> als ungültig markieren&nbsp;";
                    }

                } else if (pendingDigit != null) {

                   hintText += "<i>0-9:</i> Ziffer setzen <i>-:</i> als ungültig markieren&nbsp;";
                }

               hintText += Messages
                        .getMessage("reco.in.keyboard.behavior.updown");

            } else {
                NeedsCorrectionReason globalProblemReason = result
                        .needsCorrectionReasonGlobal();
                if (globalProblemReason != null) {
                    errorText = globalProblemReason.getReason();
                } else {
                   hintText += Messages
                            .getMessage("reco.in.keyboard.behavior.updown");
                }
            }
        }

        if (nextProblemButton.isEnabled()) {
           hintText += Messages
                    .getMessage("reco.in.keyboard.behavior.nextprob");

        }
        // A hint shorter than 75 characters also gets the no-selection hint, so short hints are
        // padded with general advice.
        if (hintText.length() < 75) {
           hintText += Messages
                    .getMessage("reco.in.keyboard.behavior.nosel");
        }

        if (refresh) {
            errorTextArea.setText(errorText);
        }

        keyboardHintsLabel.setText("<html>" + hintText + "</html>");

    }

    /**
     * Counts unresolved problems as error pages minus corrected pages minus ignored pages that are
     * also error pages. Example: 5 error pages, 2 corrected and 1 ignored error page give 2, so
     * finish is disabled and next-problem is enabled. At 0 or below it is the other way round.
     * Requires correctedPages, which reload creates.
     */
    protected final void updateFinishButton() {

        int problems = errorPages.size() - correctedPages.size();

        for (Iterator iter = extraPages.iterator(); iter.hasNext();) {
            File extra = (File)iter.next();
            if (errorPages.contains(extra)) {
                problems -= 1;
            }
        }
        if (problems > 0) {
            nextProblemButton.setEnabled(true);
            finishButton
                    .setToolTipText(Messages
                        .getMessage("reco.tt.finish.problems.left")); //$NON-NLS-1$
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
            nextProblemButton.setEnabled(false);
            finishButton.setToolTipText(null);
        }
    }

    /**
     * Loads the current page into the page image picture in the right
     * of the window.
     */
    protected final void showPageImage() {

        // With no page, the right side is replaced by an icon and the error-free message.
        if (pageIndex == -1) {
            splitPane.remove(splitPane.getRightComponent());
            Box centerBox = Box.createVerticalBox();
            JLabel iconLabel = new JLabel(errorIcon);
            centerBox.add(UiFactory.createRow(new Component[] {iconLabel}));
            centerBox.add(Box.createVerticalStrut(20));
            JLabel errorMessage = UiFactory.createLabel(Messages
                    .getMessage("reco.in.everything.error.free"));
            centerBox.add(errorMessage);
            splitPane.setRightComponent(UiFactory.createGlueColumn(centerBox));
        } else {

            File tifFile = MainFrame.requirePaperControl()
                    .findTiff(this.currentFile);

            // A missing TIFF shows a message naming the data file, and the method returns before
            // any image is loaded.
            if (tifFile == null) {
                Box centerBox = Box.createVerticalBox();
                JLabel iconLabel = new JLabel(errorIcon);
                centerBox.add(UiFactory.createRow(new Component[] {iconLabel}));
                centerBox.add(Box.createVerticalStrut(20));
                JLabel errorMessage = UiFactory.createLabel(Messages
                        .getMessage("reco.er.tiff.not.found",
                                currentFile.getName()));

                centerBox.add(errorMessage);
                splitPane
                        .setRightComponent(UiFactory.createGlueColumn(centerBox));
                return;

            }
            File sourceTif = tifFile;

            int mode;
            String divisionName = null;
            // The whole page uses mode 18 with key ALL_SEL; any selected item uses mode 19 with a
            // key from the index: corners TL, TR, BL, BR for -2 to -5, BAR and BARCODE128 for -6
            // and -7, else the question id.
            if (questionIndex == -1) {
                mode = 18;
                divisionName = "ALL_SEL";
            } else {
                mode = 19;
                if (questionIndex == -2) {
                    divisionName = "TL";

                } else if (questionIndex == -3) {
                    divisionName = "TR";
                } else if (questionIndex == -4) {
                    divisionName = "BL";
                } else if (questionIndex == -5) {
                    divisionName = "BR";
                } else if (questionIndex == -6) {
                    divisionName = "BAR";
                } else if (questionIndex == -7) {
                    divisionName = "BARCODE128";

                } else {
                    String qId = result.correctableQuestionAt(questionIndex);
                    log.debug("qId = " + qId);
                    divisionName = qId;
                }
            }

            ProgressTask ret = pageOverlay.loadPage(sourceTif,
                    this.result,
                    mode,
                    MainFrame.requirePaperControl().getPngDir());
            // A non-null task is handed to ActionRunner with a cancel handler. Only when loadPage
            // returns null does this method put keyboardHintsBox back on the right and select the
            // key.
            if (ret != null) {
                ret.setCancelHandler(new EdtTaskRunner(this));
                ActionRunner.submit(ret);
            } else {
                splitPane.setRightComponent(keyboardHintsBox);
            }
            if (ret == null) {
                pageOverlay.setSelectedKey(divisionName);
            }

        }

    }

    /**
     * @param qId
     * @param digitClass
     */
    public final void correctQuestion(String qId, Integer digitClass) {

        result.correct(qId, digitClass);
        updateLists();

        updateFinishButton();

        pageOverlay.getScrollPane().repaint();
        pageList.repaint();
        refreshState();

        updateKeyboardHints(false, true);

    }

    /**
     * Moves the current page between the corrected and the erroneous pages.
     */
    final void updateLists() {


        if (needsCorrection(result)) {
            correctedPages.remove(currentFile);
            if (!errorPages.contains(currentFile)) {
                errorPages.add(currentFile);
            }
        } else {
            if (!correctedPages.contains(currentFile)) {
                correctedPages.add(currentFile);
            }
        }
    }

    /**
     * A digit class of -2 clears the digit selection and toggles refusal of the number. An
     * existing override value returns at once, with no list update or refresh. A null class
     * accepts the number. Any other class becomes the pending digit and its area is selected.
     */
    public final void applyDigit(String questionId, Integer digitClass) {

        if (questionId != null && digitClass != null && digitClass.intValue() ==
          -2) {
          setDigit(null, null);
          result.switchNumQRefuse(questionId);
        } else {
            if (result.getOverrideValue(questionId) != null) {
                return;
            } else if (questionId != null && digitClass == null) {
                result.acceptNumQ(questionId);
            } else {
                log.info("rdc: " + result.getDigitClassValue(questionId, digitClass));
                
                this.pendingDigit = digitClass;
                pageOverlay.selectArea(questionId, digitClass);
            }

        }
        updateLists();

        updateFinishButton();

        pageOverlay.getScrollPane().repaint();

        pageList.repaint();

        refreshState();
        updateKeyboardHints(false, true);
    }

    /**
     * Selects the given digit area of a question, or clears the selection for nulls.
     *
     * @param questionId
     * @param digitClass
     */
    final void setDigit(String questionId, Integer digitClass) {
        this.pendingDigit = digitClass;
        pageOverlay.selectArea(questionId, digitClass);

        updateFinishButton();
        pageOverlay.getScrollPane().repaint();
        pageList.repaint();
        refreshState();
        updateKeyboardHints(false, true);
    }

    /**
     * @param correctionPoint
     */
    public final void moveCorner(Point correctionPoint) {
        boolean rotated = result.isRotated();
        DoublePoint corner; 
        switch (questionIndex) {
            case -2:
                corner = rotated ? result.getTiffBR() : result.getTiffTL();
                break;
            case -3:
                corner = rotated ? result.getTiffBL() : result.getTiffTR();
                break;
            case -4:
                corner = rotated ? result.getTiffTR() : result.getTiffBL();
                break;
            case -5:
                corner = rotated ? result.getTiffTL() : result.getTiffBR();
                break;
            default:
                throw new IllegalStateException("should not happen, programming error");
        }
        corner.setLocation(correctionPoint);
        pageOverlay.getScrollPane().repaint();
    }

    /**
     * @param correctionPoint
     */
    public final void correctFree(String correctionPoint) {
        result.correctFree(correctionPoint);
        pageOverlay.getScrollPane().repaint();
    }

    /**
     * Corrects the given division with the fixed value -3.
     *
     * @param sheetIndex
     */
    public final void correctFreeDefault(String divisionName, int sheetIndex) {
        result.correctFree(divisionName, -3);
        pageOverlay.getScrollPane().repaint();
    }


    public final boolean isPreviousEnabled() {
        return this.previousQuestionButton.isEnabled();
    }

    public final boolean isNextQuestionEnabled() {
        return this.nextQuestionButton.isEnabled();
    }

    public final boolean isNextProblemEnabled() {
        return this.nextProblemButton.isEnabled();
    }

    /**
     * These run the same actions as the arrow buttons and keys, with a null event.
     */
    public final void triggerPrevious() {
        previousItemAction.actionPerformed(null);
    }

    public final void triggerNext() {
        nextItemAction.actionPerformed(null);
    }

    public final void triggerNextProblem() {
        nextProblemAction.actionPerformed(null);
    }

    /**
     * Loads the page data, value, anchor and bounds into the reused dialog, switches the viewer to
     * question-frame mode and runs it through ActionRunner; the callbacks set in the constructor
     * handle apply and close.
     */
    public final void applyRectangle(String entryVal, Point anchor, Rectangle bnds) {

      
        cornerTask.setCorrectionData(result, entryVal, anchor, bnds);
        pageOverlay.setMode(AnnotationMode.QUESTION_FRAME);

        ActionRunner.execute(cornerTask);

    }

    
    public final JComponent getSplitPane() {
        return splitPane;
    }

    /**
     * Saves the shown page first so its latest edits are on disk. One MoveFilesTask is created on
     * first use and reused. It gets the live allPages and extraPages lists, not copies. The task
     * is submitted only when an input folder is configured; otherwise the call does nothing more.
     */
    public final void exportResults(Task task) {

        if (result != null) {
            savePage();
        }
        if (exportTask == null) {
            exportTask = new MoveFilesTask(this);
        }
        exportTask.setCancelHandler(task);
        exportTask.files = this.allPages;
        exportTask.ignoredFiles = this.extraPages;
        if (MainFrame.requirePaperControl().getInputDir() != null) {
            ActionRunner.submit(exportTask);
        }
    }

    /**
     * Sets the question's override value, then runs the same update sequence as a correction:
     * lists, finish state, repaints, refreshState and hints.
     */
    final void setOverrideValue(String questionId, String value) {
        result.setOverrideValue(questionId, value);
        updateLists();
        updateFinishButton();
        pageOverlay.getScrollPane().repaint();
        pageList.repaint();
        refreshState();
        updateKeyboardHints(false, true);
    }

    final boolean isShowAllSelected() {
        return showAllButton.isSelected();
    }

    final void clearDigit() {
        setDigit(null, null);
    }

    /**
     * @return false if no further override value was set
     */
    final boolean setNextOverrideValue(String questionId, Integer digitClass) {
        if (!result.setNextOverrideValue(questionId, digitClass)) {
            return false;
        }
        updateLists();
        updateFinishButton();
        pageOverlay.getScrollPane().repaint();
        pageList.repaint();
        refreshState();
        updateKeyboardHints(false, true);
        return true;
    }

}
