/*
 * Perspective for editing the grade thresholds of the current exam: a schema box, a rounding box
 * and a chart of grade names with point limits. onReset fills the boxes from KlausApplication and
 * turns the selected schema's keys into point values through fillGradeTable. onRefresh writes the
 * chart back into the exam's blocks, the minimum pass points property and the absolute grading,
 * then stores the selected schema and saves user schemas. The updating flag is cleared while this
 * class fills the boxes itself and set again afterwards. activeGrading holds the absolute schema,
 * which always uses NORMAL rounding.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;

public class GradingPerspective
  extends AbstractPerspectivePanel
{
  static
  {
    Logger.getLogger(GradingPerspective.class);
  }
  
  public static final Color BACKGROUND_COLOR = new Color(204, 226, 210);
  /**
   * Fallback schema with a single key at 100, built in the static block further down;
   * checkMinPoints substitutes it when a schema needs more points than the exam has.
   */
  public static final GradingSchema EMPTY_GRADING;
  ScoringWidget gradeChart;
  AutoWidthComboBox schemaBox;
  AutoWidthComboBox roundMethodBox;
  private JLabel hintLabel;
  GradingSchemeDialog infoPanel;
  GradingSchema activeGrading;
  /**
   * False while onReset, useAbsoluteGrading and reloadSchemas change the boxes programmatically,
   * true otherwise.
   */
  boolean updating = true;
  int lastSelectedIndex = -1;
  
  public GradingPerspective()
  {
    this.gradeChart = new ScoringWidget(20);
  }
  
  /**
   * Returns null when the score range fits the exam, otherwise one message. The checks run in
   * order and each failing one overwrites the message before it, so a duplicate grade wins over a
   * negative minimum, which wins over both max-point checks. Example: exam 40 points, range
   * maximum 45: the first check sets the "need grade" text, the second replaces it with the "must
   * not be more than" text.
   */
  public static String validateGrades()
  {
    int points = ScoreCalculator.getMaxTotalPoints();
    // The range is read as minimum points, maximum points, and a count that is positive when
    // grades are duplicated.
    int[] gradeInfo = ScoreCalculator.getScoreRange();
    int minPoints = gradeInfo[0];
    int maxPoints = gradeInfo[1];
    boolean duplicates = gradeInfo[2] > 0;
    String message = null;
    if (maxPoints != points) {
      message = Messages.getMessage("klausgrades.err.maxpoints.need.grade", new Object[] { Integer.valueOf(points) });
    }
    if (maxPoints > points) {
      message = Messages.getMessage("klausgrades.err.maxpoints.must.not.be.more.than.exam.points", new Object[] { Integer.valueOf(points) });
    }
    if (minPoints < 0) {
      message = Messages.getMessage("klausgrades.err.maxpoints.of.mingrade.must.be.more.than.zero", new Object[] { Integer.valueOf(minPoints) });
    }
    if (duplicates) {
      message = Messages.getMessage("klausgrades.err.duplicate.grades", new Object[0]);
    }
    return message;
  }
  
  @Override
  public final String getLabel()
  {
    return Messages.getMessage("klausgrades.bt.perspective", new Object[0]);
  }
  
  @Override
  public final String getDescription()
  {
    return null;
  }
  
  @Override
  public final String getTooltip()
  {
    return Messages.getMessage("klausgrades.ti.perspective", new Object[0]);
  }
  
  /**
   * Builds a vertical stack: schema and rounding row, hint label, a row with add and delete
   * buttons and the pass-from combo, then the chart. Every listener is built with this
   * perspective, so it can reach these fields.
   */
  @Override
  protected final JComponent createContent()
  {
    GradeChartListener listener = new GradeChartListener(this);
    this.gradeChart.addActionListener(listener);
    
    this.roundMethodBox = UiFactory.createAutoWidthComboBox(null);
    this.roundMethodBox.setItems(Rounding.values());
    this.schemaBox = UiFactory.createAutoWidthComboBox(null);
    this.schemaBox.setRenderer(new CatalogListCellRenderer());
    this.schemaBox.addActionListener(new GradingSchemaSelectionListener(this));
    this.roundMethodBox.addActionListener(new SelectionActionListener(this));
    
    this.infoPanel = new GradingSchemeDialog();
    this.infoPanel.setDialogListener(new RefreshCallback(this));
    
    RolloverButton editorButton = UiFactory.createButton(Messages.getMessage("klausgrades.bt.editschemas", new Object[0]));
    editorButton.addActionListener(new EditSchemasActionListener(this));
    
    RolloverButton newButton = UiFactory.createButton(Messages.getMessage("klausgrading.bt.new", new Object[0]), ImageLoader.loadIcon("flag_small.png"));
    newButton.addActionListener(new GradeChartAddListener(this));
    
    RolloverButton deleteButton = UiFactory.createButton(Messages.getMessage("klausgrading.bt.delete", new Object[0]), ImageLoader.loadIcon("flag_small.png"));
    deleteButton.addActionListener(new GradeChartDeleteListener(this));
    
    this.hintLabel = UiFactory.createSpacerLabel();
    this.hintLabel.setBorder(new EmptyBorder(10, 20, 10, 20));
    
    // Height 25 keeps the combo boxes aligned inside the 40-pixel rows, and width 200 caps how far
    // they grow.
    this.schemaBox.setPreferredSize(new Dimension(200, 25));
    this.schemaBox.setMaximumSize(new Dimension(200, 25));
    this.roundMethodBox.setPreferredSize(new Dimension(this.roundMethodBox.getPreferredSize().width, 25));
    this.roundMethodBox.setMaximumSize(new Dimension(200, 25));
    
    AutoWidthComboBox comboBox = this.gradeChart.getComboBox();
    comboBox.setMaximumSize(new Dimension(200, 25));
    
    // Width 32767 lets each row stretch across the panel while its height stays at 40.
    Dimension rowSize = new Dimension(32767, 40);
    Dimension hStrut = new Dimension(10, 1);
    
    Box row1 = UiFactory.createPlainRow(new Component[] {Box.createRigidArea(hStrut), UiFactory.createLabel(Messages.getMessage("klausgrading.xx.schema", new Object[0]), GuiConstants.headingFont, 
      ScoringWidget.darkGreenColor, null), this.schemaBox, UiFactory.createLabel(Messages.getMessage("klausgrading.xx.roundmethod", new Object[0]), GuiConstants.headingFont, ScoringWidget.darkGreenColor, null), this.roundMethodBox, Box.createHorizontalGlue(), editorButton, 
      Box.createRigidArea(hStrut) });
    
    row1.setOpaque(true);
    row1.setBackground(BACKGROUND_COLOR);
    row1.setBorder(new MatteBorder(1, 0, 1, 0, ScoringWidget.darkGreenColor));
    row1.setPreferredSize(rowSize);
    row1.setMaximumSize(rowSize);
    
    Box row3 = UiFactory.createPlainRow(new Component[] {Box.createRigidArea(hStrut), newButton, deleteButton, UiFactory.createLabel(Messages.getMessage("klausgrading.bt.passedfrom", new Object[0]), 
      GuiConstants.headingFont, ScoringWidget.darkGreenColor, null), comboBox, 
      Box.createHorizontalGlue() });
    
    row3.setOpaque(true);
    row3.setBackground(BACKGROUND_COLOR);
    row3.setBorder(new MatteBorder(1, 0, 1, 0, ScoringWidget.darkGreenColor));
    row3.setPreferredSize(rowSize);
    row3.setMaximumSize(rowSize);
    
    Box box = UiFactory.createWeightedRow(0.0F, new Component[] { row1, this.hintLabel, 
      row3, this.gradeChart, Box.createVerticalGlue() });
    
    box.setOpaque(true);
    box.setBackground(MainFrame.getWindowConfig().getBackground());
    return box;
  }
  
  @Override
  public final void onReset()
  {
    super.onReset();
    this.updating = false;
    
    GradingSchema activeSchema = KlausApplication.getActiveSchema();
    this.activeGrading = KlausApplication.getAbsoluteSchema();
    
    this.schemaBox.removeAllItems();
    this.schemaBox.addItems(KlausApplication.getAllSchemas(), false);
    // checkMinPoints may replace the stored schema with EMPTY_GRADING, and the replacement is what
    // gets selected and filled.
    activeSchema = checkMinPoints(activeSchema);
    this.schemaBox.setSelectedItem(activeSchema);
    
    Rounding scale = KlausApplication.getCurrentScale();
    // With useSchema false the stored current scale is kept instead of the schema's own, unless
    // the schema is the absolute grading, which is forced to NORMAL.
    scale = selectRoundMethod(activeSchema, scale, false);
    fillGradeTable(activeSchema, scale);
    
    this.updating = true;
  }
  
  /**
   * Compares the schema's points with the exam's maximum total points. Example: a schema needing
   * 60 points on a 50-point exam is swapped for EMPTY_GRADING and a message shows the old name, 60
   * and the empty schema's name, since activeSchema is reassigned before the message is built.
   */
  static GradingSchema checkMinPoints(GradingSchema activeSchema)
  {
    int maxPoints = ScoreCalculator.getMaxTotalPoints();
    int minPoints = activeSchema.getPoints();
    if (maxPoints < minPoints)
    {
      String schemaName = activeSchema.getName();
      activeSchema = EMPTY_GRADING;
      UiFactory.showMessage(
        Messages.getMessage("klausgrades.er.belowminpoints.title", new Object[0]), 
        
        Messages.getMessage("klausgrades.er.belowminpoints.text", new Object[] { schemaName, Integer.valueOf(minPoints), activeSchema.getName() }));
    }
    return activeSchema;
  }
  
  /**
   * The absolute grading is detected by identity; it disables the rounding box and gets NORMAL.
   * Any other schema takes either its own scale or the passed one. The chosen value is selected in
   * the box and returned.
   */
  final Rounding selectRoundMethod(GradingSchema activeSchema, Rounding scale, boolean useSchema)
  {
    Rounding roundMethod;
    if (activeSchema == this.activeGrading)
    {
      this.roundMethodBox.setEnabled(false);
      roundMethod = Rounding.NORMAL;
    }
    else
    {
      this.roundMethodBox.setEnabled(true);
      if (useSchema) {
        roundMethod = activeSchema.getScale();
      } else {
        roundMethod = scale;
      }
    }
    this.roundMethodBox.setSelectedItem(roundMethod);
    return roundMethod;
  }
  
  /**
   * Builds one threshold per key except the last, because the loop stops before lastIdx. The exam
   * maximum goes to the chart separately.
   */
  final void fillGradeTable(GradingSchema activeSchema, Rounding roundMethod)
  {
    int points = ScoreCalculator.getMaxTotalPoints();
    List values = new ArrayList();
    List keys = activeSchema.getKeys();
    List keysToRemove = new ArrayList();
    
    boolean needFncReduce = true;
    int lastIdx = keys.size() - 1;
    int defaultIdx = activeSchema.getDefaultKeyIndex();
    for (int i = 0; i < lastIdx; i++)
    {
      CacheEntry key = (CacheEntry)keys.get(i);
      // For schemas that are not hidden, the order is a percentage of the exam points. Example: 40
      // points, order 62.5 gives round(25.0) = 25.
      if (!activeSchema.isHidden())
      {
        int keyPoints = roundMethod.round(points * key.getOrder().doubleValue() / 100.0D);
        values.add(Integer.valueOf(keyPoints));
      }
      else if (key.getOrder().intValue() < points + 1)
      {
        values.add(key.getOrder());
      }
      else if (needFncReduce)
      {
        key.setOrder(Integer.valueOf(points));
        keysToRemove.add(keys.get(lastIdx));
        needFncReduce = false;
      }
      else
      {
        keysToRemove.add(key);
      }
    }
    // Removal happens after the loop so the key list is not changed while it is being walked.
    if (activeSchema.isHidden())
    {
      Iterator it = keysToRemove.iterator();
      while (it.hasNext())
      {
        CacheEntry toRemove = (CacheEntry)it.next();
        activeSchema.removeKey(toRemove);
      }
      // The last key in keys becomes the default when the old default index is no longer below
      // keys.size().
      if (defaultIdx >= keys.size()) {
        activeSchema.setDefaultKey((CacheEntry)keys.get(keys.size() - 1));
      }
    }
    // The exam maximum is passed as the chart's upper bound together with the computed thresholds.
    this.gradeChart.setData(points, activeSchema.getKeyNames(), values, activeSchema.getDefaultKeyIndex(), true);
    if (!activeSchema.isHidden()) {
      // The hint text differs between percentage-based schemas and hidden schemas with absolute
      // values.
      this.hintLabel.setText("<html>" + Messages.getMessage("graphicalgradesperspective.predefinedschematext", new Object[0]) + "</html>");
    } else {
      this.hintLabel.setText("<html>" + Messages.getMessage("graphicalgradesperspective.absolutevaluestext", new Object[0]) + "<html>");
    }
  }
  
  @Override
  public final boolean isEnabled()
  {
    // Reports the result of committing the chart's pending edit.
    return this.gradeChart.commitEdit();
  }
  
  protected static final ImageIcon STAR_ICON = ImageLoader.loadIcon("star.png");
  
  @Override
  public final void onRefresh()
  {
    // A half-typed chart edit is discarded before the chart's names and values are read.
    this.gradeChart.cancelPendingEdit();
    
    List names = this.gradeChart.getNames();
    List values = this.gradeChart.getValues();
    // A value of maximum plus one is appended so that each block's order can be stored as value
    // minus one. Example: maximum 40, three names and chart values 10 and 20 give orders 9, 19 and
    // 40.
    values.add(Integer.valueOf(ScoreCalculator.getMaxTotalPoints() + 1));
    
    List questions = new ArrayList();
    QuestionCatalog exam = KlausApplication.getExam();
    for (int i = 0; i < exam.countBlocks(); i++) {
      questions.add(exam.getBlock(i));
    }
    boolean modified = false;
    // The local block list is brought to the same length as the name list; either adjustment
    // counts as a modification.
    while (questions.size() < names.size())
    {
      modified = true;
      questions.add(exam.findBlock(0, ""));
    }
    while (questions.size() > names.size())
    {
      modified = true;
      exam.addBlock((CacheEntry)questions.remove(0));
    }
    for (int i = 0; i < questions.size(); i++)
    {
      CacheEntry question = (CacheEntry)questions.get(i);
      // Names are compared with Messages.equalsLocalized instead of plain equals.
      if (!Messages.equalsLocalized(question.getName(), (String)names.get(i)))
      {
        question.setName((String)names.get(i));
        modified = true;
      }
      Integer points = Integer.valueOf(((Integer)values.get(i)).intValue() - 1);
      if (!question.getOrder().equals(points))
      {
        question.setOrder(points);
        modified = true;
      }
    }
    // The exam is finished, the score caches cleared and the document marked modified only when a
    // block changed.
    if (modified)
    {
      exam.finish();
      ScoreCalculator.clearCaches();
      Main.markModified();
    }
    // Pass-from index 0 means passing from 0 points; index n takes the threshold at n-1. Example:
    // index 2 with values 10, 20, 41 gives 20.
    int idx = this.gradeChart.getComboBox().getSelectedIndex();
    Integer minPoints = getMinPassPoints();
    Integer newPoints = Integer.valueOf(idx == 0 ? 0 : ((Integer)values.get(idx - 1)).intValue());
    // The property is written only when it is missing or differs, so an unchanged value does not
    // mark the document modified.
    if ((minPoints == null) || (!minPoints.equals(newPoints)))
    {
      EvalProperty.set("minpasspoints", 
        MainFrame.requireOpenEvaluation(), String.valueOf(newPoints));
      Main.markModified();
    }
    GradingSchema activeSchema = (GradingSchema)this.schemaBox.getSelectedItem();
    // When the absolute grading is selected, its keys are replaced by the chart's names, values
    // and maximum, together with the pass index.
    if (activeSchema.equals(this.activeGrading))
    {
      List absoluteKeys = new ArrayList(this.gradeChart.getNames());
      
      List absolutePoints = new ArrayList(this.gradeChart.getValues());
      absolutePoints.add(Integer.valueOf(this.gradeChart.getMaxValue()));
      this.activeGrading.updateKeys(absoluteKeys, absolutePoints, idx);
    }
    // The selected schema becomes current and user schemas are saved on every refresh, changed or
    // not.
    KlausApplication.setCurrentSchema(activeSchema);
    KlausApplication.saveUserSchemas();
    
    super.onRefresh();
  }
  
  @Override
  public final ImageButtonIcons getDefinition()
  {
    return ImageButtonIcons.load("klaus_2-icon-notenstufen-klein.png");
  }
  
  static
  {
    EMPTY_GRADING = new GradingSchema(Messages.getMessage("klausgrading.xx.emptygrading.name", new Object[0]), Rounding.NORMAL, false, false);
    Integer maxValue = Integer.valueOf(100);
    EMPTY_GRADING.addKey(new CacheEntry(maxValue, Messages.getMessage("klausgrading.xx.emptygrading.text", new Object[0]), null), true);
    EMPTY_GRADING.recalculatePoints();
  }
  
  public static Integer getMinPassPoints()
  {
    EvalProperty prop = EvalProperty.findExisting("minpasspoints", MainFrame.requireOpenEvaluation());
    // Returns null when the property does not exist; a non-numeric stored value makes the Integer
    // constructor throw NumberFormatException.
    return prop != null ? new Integer(prop.getValue()) : null;
  }
  
  // Takes over the chart's current values into the absolute grading and selects it.
  void useAbsoluteGrading()
  {
    this.updating = false;
    // When the absolute grading has no keys, it is appended to the schema box behind a divider;
    // the updateKeys call below then fills it.
    if (!this.activeGrading.hasKeys())
    {
      this.schemaBox.addItem(GradingSchema.BOTTOM_DIVIDER);
      this.schemaBox.addItem(this.activeGrading);
    }
    List absoluteKeys = new ArrayList(this.gradeChart.getNames());
    List absolutePoints = new ArrayList(this.gradeChart.getValues());
    absolutePoints.add(Integer.valueOf(this.gradeChart.getMaxValue()));
    int idx = this.gradeChart.getComboBox().getSelectedIndex();
    this.activeGrading.updateKeys(absoluteKeys, absolutePoints, idx);
    // Selecting it also forces NORMAL rounding and disables the rounding box, as selectRoundMethod
    // does for the absolute grading.
    if (this.schemaBox.getSelectedItem() != this.activeGrading)
    {
      this.schemaBox.setSelectedItem(this.activeGrading);
      this.roundMethodBox.setSelectedItem(Rounding.NORMAL);
      this.roundMethodBox.setEnabled(false);
    }
    this.updating = true;
  }
  
  // Reloads the schema list, keeping the selection if it is still available.
  void reloadSchemas()
  {
    this.updating = false;
    GradingSchema selectedSchema = (GradingSchema)this.schemaBox.getSelectedItem();
    this.schemaBox.removeAllItems();
    List schemas = KlausApplication.getAllSchemas();
    this.schemaBox.addItems(schemas, false);
    // If the previous selection is missing from the reloaded list, the default schema is used
    // instead.
    if (!schemas.contains(selectedSchema)) {
      selectedSchema = KlausApplication.getDefaultSchema();
    }
    GradingSchema activeSchema = checkMinPoints(selectedSchema);
    this.schemaBox.setSelectedItem(activeSchema);
    // The rounding currently in the box is kept unless the resulting schema is the absolute
    // grading.
    fillGradeTable(activeSchema, selectRoundMethod(activeSchema, (Rounding)this.roundMethodBox.getSelectedItem(), false));
    this.updating = true;
  }
}
