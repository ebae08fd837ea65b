/*
 * Dialog for editing grading schemes, with a sorted list on the left and, on the right, the name,
 * rounding method, pass threshold, grade table and description of the selected scheme. prepareShow
 * fills the list from every non-hidden stored schema and shows the first real entry. Selecting a
 * scheme goes through showScheme, which loads the table and enables editing only for schemes whose
 * isFixed() is true. Edits stay in the widgets until saveCurrentScheme copies them back into
 * currentScheme. canSubmit commits the table, saves the current scheme and checks all names, then
 * merges the list into the user schemas, applies the marked default and persists them.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;

public class GradingSchemeDialog extends ZensusDialog {

    private static final Logger log = Logger.getLogger(GradingSchemeDialog.class);

    ValidatingTextField nameField;
    SortedList schemeModel;
    TooltipList schemeList;
    /**
     * Collects schemes deleted in the dialog; canSubmit removes them from the user schemas and
     * then clears the list.
     */
    List removedSchemes = new ArrayList();
    ScoringWidget gradeTable;
    AutoWidthComboBox roundMethodBox;
    private RolloverButton newButton;
    private RolloverButton deleteButton;
    private AbstractAction okAction;
    /**
     * Scheme currently shown in the editors; saveCurrentScheme writes the widget values into it.
     */
    GradingSchema currentScheme;
    private RolloverButton deleteSchemeButton;
    private JLabel descriptionLabel;
    /**
     * Cleared while prepareShow rebuilds the list and set again before showScheme; it is read by
     * the listeners that receive this dialog.
     */
    boolean ignoreChanges = true;
    int pendingIndex = -1;
    Rounding schemeKind = Rounding.NORMAL;
    /**
     * HTML descriptions built once in the static block; each joins a scheme-specific message with
     * the shared default-schema text.
     */
    private static final String unmodifiableSchemaHtml;
    private static final String modifiableSchemaHtml;

    public GradingSchemeDialog() {
        buildDialog();
    }

    @Override
    public final String getDialogTitle() {
        return Messages.getMessage("editgradingschemas.ti",new Object[0]);
    }

    /**
     * Returns false, leaving the dialog open, when the grade table rejects its edit or a name
     * check fails; otherwise the schemes are stored and true is returned.
     */
    @Override
    protected final boolean canSubmit() {
        if (!gradeTable.commitEdit()) {
            return false;
        }
        saveCurrentScheme();
        List names = new ArrayList();
        // Walks the list backwards and lower-cases each name, so the entry found second is the one
        // reported: for names A at index 0 and a at index 1, a is recorded first and A at index 0
        // triggers the duplicate message.
        for (int index = schemeModel.getItems().size() - 1; index >= 0; --index) {
            GradingSchema schema;
            String name = Messages.toLowerLocal((schema = (GradingSchema) schemeModel.getItems().get(index)).getName());
            if ((name == null) || name.isEmpty()) {
                schemeList.setSelectedValue(schema, true);
                UiFactory.showErrorMessage(Messages.getMessage("editgradingschemas.er.emptyname.text",new Object[0]));
                nameField.requestFocusInWindow();
                return false;
            } else {
                String absCheck = KlausApplication.getAbsoluteSchema().getName();
                // Only schemes with isFixed() true can be renamed, so only they are checked
                // against the absolute schema's name, using the loose localized comparison.
                if (schema.isFixed() && Messages.equalsLocalizedLoose(name, absCheck)) {
                    schemeList.setSelectedValue(schema, true);
                    UiFactory.showErrorMessage(Messages.getMessage("editgradingschemas.er.invalidname.text", new Object[]{absCheck}));
                    nameField.requestFocusInWindow();
                    return false;
                } else if (names.contains(name)) {
                    // Selection and focus move to the duplicate only when it is editable; for a
                    // read-only scheme only the message shows.
                    if (schema.isFixed()) {
                        schemeList.setSelectedValue(schema, true);
                    }
                    UiFactory.showErrorMessage(Messages.getMessage("editgradingschemas.er.duplicatename.text",new Object[0]));
                    if (schema.isFixed()) {
                        nameField.requestFocusInWindow();
                    }
                    return false;
                } else {
                    names.add(name);
                }
            }
        }
        // Set when an editable scheme from the list is not yet among the user schemas and gets
        // appended, which is what triggers the re-sort below.
        boolean ignored = false;
        List userSchemas = KlausApplication.getUserSchemas();
        for (GradingSchema s2 : (List<GradingSchema>) schemeModel.getItems()) {
            GradingSchema s = s2;
            if (s.isFixed() && !userSchemas.contains(s)) {
                ignored = true;
                userSchemas.add(s);
            }
            if (s.isMarked()) {
                // Each marked scheme is made the default in list order, so if several are marked
                // the last one applies.
                KlausApplication.setDefaultSchema(s);
            }
        }
        // Deletions are applied after the additions, so a scheme that is both removed and newly
        // appended ends up absent.
        userSchemas.removeAll(removedSchemes);
        if (ignored) {
            Collections.sort(userSchemas);
        }
        KlausApplication.saveUserSchemas();
        removedSchemes.clear();
        return true;
    }

    @Override
    public final boolean hasCancelButton() {
        return false;
    }

    @Override
    protected final JButton getDefaultButton() {
        return null;
    }

    /**
     * Creates the widgets and wires their listeners, each constructed with this dialog, then lays
     * them out on a 990 by 540 GridBagLayout panel. Column 0 holds the scheme toolbar and the list
     * spanning three rows; column 1 holds the grade-step toolbar, the settings row, the grade
     * table and the description.
     */
    @Override
    protected final JComponent createMainPanel() {
        roundMethodBox = UiFactory.createAutoWidthComboBox((ChangeNotifier) null);
        roundMethodBox.setBackground(Color.WHITE);
        roundMethodBox.setItemsFromArray(Rounding.values().toArray());
        roundMethodBox.addActionListener(new RoundMethodSelectionListener(this));
        nameField = UiFactory.createValidatingTextField(10, 50, new InputConfirmListener(this));
        nameField.addFocusListener(new FocusRefreshListener(this));
        nameField.setMinimumSize(nameField.getPreferredSize());
        gradeTable = new ScoringWidget(20);
        gradeTable.addActionListener(new GradingSchemeNameCommitListener(this));
        schemeModel = new SortedList();
        schemeList = new TooltipList(schemeModel);
        VetoableSelectionModel vsm;
        (vsm = new VetoableSelectionModel()).addVeto(new EnabledCondition(this));
        schemeList.setSelectionModel(vsm);
        schemeList.setCellRenderer(new CatalogListCellRenderer());
        schemeList.setVisibleRowCount(8);
        schemeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        schemeList.addListSelectionListener(new GradingSchemeSelectionListener(this));
        schemeList.setBorder(new EmptyBorder(5, 5, 5, 5));
        JScrollPane schemeScroll;
        (schemeScroll = UiFactory.createScrollPane(schemeList)).setMinimumSize(new Dimension(155, 100));
        RolloverButton copySchemeButton;
        (copySchemeButton = UiFactory.createIconButton(ImageLoader.loadIcon("copy.png"), Messages.getMessage("editgradingschemas.bt.copyschema",new Object[0]))).addActionListener(new AddSchemaListener(this));
        deleteSchemeButton = UiFactory.createIconButton(ImageLoader.loadIcon("delete.png"), Messages.getMessage("editgradingschemas.tt.deleteschema",new Object[0]));
        deleteSchemeButton.addActionListener(new DeleteSchemaListener(this));
        RolloverButton btSelect;
        (btSelect = UiFactory.createIconButton(GradingPerspective.STAR_ICON, Messages.getMessage("editgradingschemas.bt.useasdefault",new Object[0]))).addActionListener(new GradingSelectListener(this));
        this.newButton = UiFactory.createButton(Messages.getMessage("klausgrading.bt.new",new Object[0]), ImageLoader.loadIcon("flag_small.png"));
        newButton.addActionListener(new GradeStepAddListener(this));
        this.deleteButton = UiFactory.createButton(Messages.getMessage("klausgrading.bt.delete",new Object[0]), ImageLoader.loadIcon("flag_small.png"));
        deleteButton.addActionListener(new ConditionalActionListener(this));
        descriptionLabel = UiFactory.createSpacerLabel();
        Dimension p0 = gradeTable.getMinimumSize();
        // Limits the label to the grade table's minimum width while leaving its height effectively
        // open, before both description texts are measured.
        Dimension p1 = new Dimension(p0.width, 32767);
        descriptionLabel.setMaximumSize(p1);
        descriptionLabel.setText(modifiableSchemaHtml);
        Dimension p2 = descriptionLabel.getPreferredSize();
        Dimension p3 = new Dimension(p2);
        descriptionLabel.setText(unmodifiableSchemaHtml);
        Dimension p4;
        // Measures both descriptions and keeps the taller size as the preferred and minimum size,
        // so switching between editable and read-only schemes keeps the layout steady; for heights
        // of 80 and 60 the label keeps 80.
        if ((p4 = descriptionLabel.getPreferredSize()).height < p3.height) {
            descriptionLabel.setPreferredSize(p3);
            descriptionLabel.setText(modifiableSchemaHtml);
        } else {
            descriptionLabel.setPreferredSize(p4);
            descriptionLabel.setText(unmodifiableSchemaHtml);
        }
        descriptionLabel.setMinimumSize(descriptionLabel.getPreferredSize());
        // Drops the width cap after measuring; the measured minimum size remains.
        descriptionLabel.setMaximumSize(null);
        // Filling the list here means showScheme has already set the widget states before the
        // panel is assembled.
        prepareShow();
        JPanel panel = new JPanel(new GridBagLayout());
        Dimension panelSize = new Dimension(990, 540);
        panel.setPreferredSize(panelSize);
        panel.setMinimumSize(panelSize);
        GridBagConstraints gc;
        (gc = new GridBagConstraints()).gridx = 0;
        gc.gridy = 0;
        gc.weighty = 0.0D;
        gc.weightx = 0.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        Box left;
        (left = SwingUtil.alignedRow(3, new Component[]{Box.createHorizontalStrut(2), copySchemeButton, deleteSchemeButton, btSelect})).setAlignmentY(0.5F);
        int copyButtonHeight = copySchemeButton.getPreferredSize().height;
        left.setBorder(new MatteBorder(1, 0, 1, 1, GuiConstants.greenColor));
        left.setBackground(GradingPerspective.BACKGROUND_COLOR);
        left.setOpaque(true);
        panel.add(left, gc);
        gc.gridx = 1;
        gc.weightx = 1.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        Box right;
        (right = SwingUtil.alignedRow(3, new Component[]{Box.createHorizontalStrut(2), newButton, deleteButton})).setAlignmentY(0.5F);
        right.setBorder(new MatteBorder(1, 0, 1, 0, GuiConstants.greenColor));
        // Both toolbars get the same height, the taller button plus 15 pixels, so their borders
        // line up; for buttons 24 and 28 high that is 43.
        int hmax = Math.max(copyButtonHeight, newButton.getPreferredSize().height) + 15;
        Dimension barSize = new Dimension(left.getPreferredSize().width, hmax);
        left.setPreferredSize(barSize);
        left.setMinimumSize(barSize);
        barSize = new Dimension(right.getPreferredSize().width, hmax);
        right.setPreferredSize(barSize);
        right.setMinimumSize(barSize);
        right.setBackground(GradingPerspective.BACKGROUND_COLOR);
        right.setOpaque(true);
        panel.add(right, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        // The list spans rows 1 to 3 and takes all extra vertical space through weighty 1.
        gc.gridheight = 3;
        gc.weightx = 0.0D;
        gc.weighty = 1.0D;
        gc.fill = GridBagConstraints.BOTH;
        schemeScroll.setBorder(new MatteBorder(0, 0, 1, 1, GuiConstants.greenColor));
        panel.add(schemeScroll, gc);
        gc.gridx = 1;
        gc.gridy = 1;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 1.0D;
        gc.weighty = 0.0D;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        AutoWidthComboBox settingsCombo;
        (settingsCombo = this.gradeTable.getComboBox()).setBackground(Color.WHITE);
        Box settingsRow;
        (settingsRow = SwingUtil.alignedRow(0, new Component[]{UiFactory.createLabel(Messages.getMessage("editgradingschemas.la.name",new Object[0])), Box.createHorizontalStrut(2), nameField, Box.createHorizontalStrut(15), UiFactory.createLabel(Messages.getMessage("editgradingschemas.la.roundmethod",new Object[0])), Box.createHorizontalStrut(2), this.roundMethodBox, Box.createHorizontalStrut(15), UiFactory.createLabel(Messages.getMessage("editgradingschemas.la.passedfrom",new Object[0])), Box.createHorizontalStrut(2), settingsCombo})).setBorder(new EmptyBorder(10, 20, 10, 20));
        panel.add(settingsRow, gc);
        gc.gridx = 1;
        gc.gridy = 2;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 1.0D;
        gc.weighty = 0.0D;
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.BOTH;
        this.gradeTable.setBorder(new MatteBorder(0, 0, 1, 0, GuiConstants.greenColor));
        panel.add(this.gradeTable, gc);
        gc.gridx = 1;
        gc.gridy = 3;
        gc.gridheight = 1;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTH;
        this.descriptionLabel.setVerticalAlignment(JLabel.TOP);
        this.descriptionLabel.setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0, GuiConstants.greenColor), new EmptyBorder(20, 20, 20, 20)));
        panel.add(this.descriptionLabel, gc);
        panel.setBackground(Color.WHITE);
        panel.setOpaque(true);
        return panel;
    }

    /**
     * Copies the name, step names and values from the editors into currentScheme, for a scheme
     * with isFixed() true only. The first min(steps, keys) keys are updated in place, extra steps
     * become new keys and surplus keys are removed from the end; for example, 5 keys and 3 steps
     * update keys 0 to 2 and remove 4, then 3. The step at the combo box index becomes the default
     * key, and points are recalculated last.
     */
    final void saveCurrentScheme() {
        if ((this.currentScheme != null) && this.currentScheme.isFixed()) {
            this.currentScheme.setName(nameField.getText());
            List names;
            int nameCount = (names = this.gradeTable.getNames()).size();
            List values;
            (values = new ArrayList(this.gradeTable.getValues())).add(200);
            int sel = this.gradeTable.getComboBox().getSelectedIndex();
            List keys;
            int diff = (keys = this.currentScheme.getKeys()).size();
            int common = Math.min(nameCount, diff);
            for (int i = 0; i < common; ++i) {
                ((CacheEntry) keys.get(i)).setName((String) names.get(i));
                ((CacheEntry) keys.get(i)).setOrder((Integer) values.get(i));
                if (i == sel) {
                    this.currentScheme.setDefaultKey((CacheEntry) keys.get(i));
                }
            }
            if (diff < nameCount) {
                for (int i = diff; i < nameCount; ++i) {
                    this.currentScheme.addKey(new CacheEntry((Integer) values.get(i), (String) names.get(i), null), i == sel);
                }
            } else {
                // Removing from the highest index down keeps the lower indices valid while the
                // list shrinks.
                for (int i = diff - 1; i >= nameCount; --i) {
                    keys.remove(i);
                }
            }
            this.currentScheme.recalculatePoints();
        }
    }

    /**
     * Rebuilds the sorted list from every non-hidden stored schema and selects index 0, or index 1
     * when index 0 holds the DIVIDER entry, then shows the selected scheme.
     */
    @Override
    protected final void prepareShow() {
        ignoreChanges = false;
        this.schemeModel.removeAllItems();
        for (GradingSchema s : (List<GradingSchema>) KlausApplication.getAllSchemas()) {
            if (!s.isHidden()) {
                this.schemeModel.insertSorted(s);
            }
        }
        this.schemeList.setSelectedIndex(0);
        if (this.schemeList.getSelectedValue() == GradingSchema.DIVIDER) {
            this.schemeList.setSelectedIndex(1);
        }
        ignoreChanges = true;
        showScheme(getSelectedScheme());
    }

    final GradingSchema getSelectedScheme() {
        return (GradingSchema) schemeList.getSelectedValue();
    }

    /**
     * Created once on first use, wrapping the superclass submit action in a GuardedAction tied to
     * this dialog; later calls return the same action.
     */
    @Override
    public final Action getSubmitAction() {
        if (okAction == null) {
            okAction = new GuardedAction(this, super.getSubmitAction());
        }
        return okAction;
    }

    /**
     * Loads the table from schema and sets every editing control, the scheme delete button with
     * its tooltip, and the description by schema.isFixed(): true makes them editable, false
     * read-only. currentScheme is replaced directly, so edits not yet saved with saveCurrentScheme
     * are not carried over.
     */
    void showScheme(GradingSchema schema) {
        this.currentScheme = schema;
        this.gradeTable.setFromResult(schema);
        boolean sys = schema.isFixed();
        nameField.setText(schema.getName());
        nameField.setEditable(sys);
        this.newButton.setEnabled(sys);
        this.deleteButton.setEnabled(sys);
        roundMethodBox.setSelectedItem(schema.getScale());
        roundMethodBox.setEnabled(sys);
        this.deleteSchemeButton.setEnabled(sys);
        if (!sys) {
            this.deleteSchemeButton.setToolTipText(Messages.getMessage("editgradingschemas.tt.builtinschemasnotdeletable",new Object[0]));
        } else {
            this.deleteSchemeButton.setToolTipText(Messages.getMessage("editgradingschemas.tt.deleteschema",new Object[0]));
        }
        this.descriptionLabel.setText(schema.isFixed() ? modifiableSchemaHtml : unmodifiableSchemaHtml);
    }

    // Checks a proposed schema name; on rejection the name field is reset to the current schema's name.
    boolean validateName(String name) {
        String oldName = null;
        if (this.currentScheme != null) {
            oldName = this.currentScheme.getName();
        }
        // A non-blank name is rejected if it loosely matches the absolute schema's name, or if it
        // matches any other listed name after toLowerLocal; null or blank falls through to the
        // empty-name error at the end.
        if ((name != null) && !name.trim().isEmpty()) {
            String absName = KlausApplication.getAbsoluteSchema().getName();
            if (Messages.equalsLocalizedLoose(name, absName)) {
                UiFactory.showErrorMessage(Messages.getMessage("editgradingschemas.er.invalidname.text", new Object[]{absName}));
                nameField.setText(oldName);
                return false;
            }
            List names = new ArrayList();
            for (GradingSchema schema : (List<GradingSchema>) schemeModel.getItems()) {
                names.add(Messages.toLowerLocal(schema.getName()));
            }
            if (oldName != null) {
                // The current scheme's own name is taken out first, so renaming Test to TEST
                // passes; only one copy is removed, so a second scheme also named test still
                // counts as a duplicate.
                names.remove(Messages.toLowerLocal(oldName));
            }
            if (names.contains(Messages.toLowerLocal(name))) {
                UiFactory.showErrorMessage(Messages.getMessage("editgradingschemas.er.duplicatename.text",new Object[0]));
                nameField.setText(oldName);
                nameField.requestFocusInWindow();
                return false;
            }
            return true;
        }
        UiFactory.showErrorMessage(Messages.getMessage("editgradingschemas.er.emptyname.text",new Object[0]));
        nameField.setText(oldName);
        nameField.requestFocusInWindow();
        return false;
    }

    static {
        unmodifiableSchemaHtml = "<html>" + Messages.getMessage("editgradingschemas.notmodifiableschematext",new Object[0]) + Messages.getMessage("editgradingschemas.defaultschematext",new Object[0]) + "</html>";
        modifiableSchemaHtml = "<html>" + Messages.getMessage("editgradingschemas.modifiableschematext",new Object[0]) + Messages.getMessage("editgradingschemas.defaultschematext",new Object[0]) + "</html>";
    }
}
