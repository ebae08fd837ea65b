/*
 * Table model over a list of evaluations, one per row, with fixed result columns plus one column
 * per exam question. getDefaultColumns builds and caches the full column set. rebuildColumns
 * orders it by the stored column order, placing the question columns where the first stored
 * numeric entry was. findQuestion maps a question column to the Question for that row's
 * permutation. reset drops the cache so a changed number of questions is picked up.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class KlausResultTableModel
  extends BaseTableModel
{
  private static final Logger log = Logger.getLogger(KlausResultTableModel.class);
  /**
   * setRows clears this vector and copies the given rows into it, so the caller's list is not
   * held.
   */
  private List rows = new Vector();
  private ColumnDefinition[] defaultColumns;
  QuestionCatalog klausTest = KlausApplication.getExam();
  /**
   * When set, findQuestion uses this permutation for every row instead of each evaluation's own
   * property.
   */
  private Integer permutationNum;
  Question selectedQuestion;
  
  public KlausResultTableModel(List rows)
  {
    setRows(rows);
  }
  
  @Override
  protected final String getStorageKey()
  {
    return "de.talvano.zensus.gui.views.TableModelKlausResult";
  }
  
  @Override
  public int getRowCount()
  {
    return this.rows.size();
  }
  
  final Evaluation getResult(int row)
  {
    return (Evaluation)this.rows.get(row);
  }
  
  final void setRows(Collection rows)
  {
    this.rows.clear();
    this.rows.addAll(rows);
    fireTableDataChanged();
  }
  
  public final void reset()
  {
    this.defaultColumns = null;
    rebuildColumns();
    fireTableStructureChanged();
  }
  
  @Override
  public final void rebuildColumns()
  {
    ArrayList current = this.columnStore.computeColumnOrder(getDefaultColumns(), getTableIdentifier());
    int idx = -1;
    // Finds the position of the first numeric entry, which stands for a question column, so the
    // block of question columns keeps its place; 0 when there is none.
    for (int i = 0; (i < current.size()) && (idx < 0); i++) {
      try
      {
        Integer.parseInt((String)current.get(i));
        idx = i;
      }
      catch (NumberFormatException ex) {}
    }
    if (idx < 0) {
      idx = 0;
    }
    // Every numeric entry is removed, then "1" to "n" are inserted at that position for the
    // current question count. Example: stored Name, 1, 2, Points with three questions gives Name,
    // 1, 2, 3, Points.
    Iterator it = current.iterator();
    while (it.hasNext()) {
      try
      {
        Integer.parseInt((String)it.next());
        it.remove();
      }
      catch (NumberFormatException ex) {}
    }
    Vector allQuestions = ExamPerspective.getQuestions();
    for (int i = 0; i < allQuestions.size(); i++) {
      current.add(idx + i, i + 1 + "");
    }
    ArrayList<ColumnDefinition> sorted = new ArrayList();
    ColumnDefinition[] defaults = getDefaultColumns();
    // Entries are matched to default columns by title using the locale collator; a stored entry
    // with no matching title adds no column.
    for (String storedColumn : (ArrayList<String>)current) {
      for (ColumnDefinition defaultColumn : defaults) {
        if (Messages.getCollator().equals(defaultColumn.getTitle(), storedColumn)) {
          sorted.add(defaultColumn);
        }
      }
    }
    this.columns = new ColumnDefinition[sorted.size()];
    for (int i = 0; i < this.columns.length; i++) {
      this.columns[i] = sorted.get(i);
    }
  }
  
  public final Question getQuestion(int row, int column)
  {
    if (log.isDebugEnabled()) {
      log.debug("Fetching frage for col:" + column + " row " + row);
    }
    if ((row < 0) || (column < 0)) {
      return null;
    }
    Evaluation result = getResult(row);
    // Only question columns map to a question; every other column yields null.
    if ((column >= 0) && ((this.columns[column] instanceof ResultQuestionColumn))) {
      return findQuestion(result, ((ResultQuestionColumn)this.columns[column]).rowIndex);
    }
    return null;
  }
  
  /**
   * The row parameter is a question index. With permutations, the permutation number comes from
   * permutationNum or the evaluation's property, and an empty property falls back to the
   * unpermuted question list. The ordered blocks are then walked counting only selectable
   * questions until that index is reached; null when there are fewer.
   */
  final Question findQuestion(Evaluation result, int row)
  {
    if (KlausApplication.getExam().hasPermutations())
    {
      int num;
      if (this.permutationNum != null) {
        num = this.permutationNum.intValue();
      } else {
        String value;
        if ((value = result.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM)).length() > 0) {
          // A non-numeric permutation property makes parseInt throw NumberFormatException.
          num = Integer.parseInt(value);
        } else {
          return (Question)ExamPerspective.getQuestions().get(row);
        }
      }
      ArrayList blocks = KlausApplication.getExam().getOrderedBlocks(Integer.valueOf(num));
      int relativeIndex = -1;
      for (Question blockQuestion : (ArrayList<Question>)blocks)
      {
        Question q = blockQuestion;
        if (ExamPerspective.isSelectableQuestion(q))
        {
          relativeIndex++;
          if (relativeIndex == row) {
            return q;
          }
        }
      }
      return null;
    }
    return (Question)ExamPerspective.getQuestions().get(row);
  }
  
  @Override
  public final ColumnDefinition[] getDefaultColumns()
  {
    if (this.defaultColumns == null)
    {
      ArrayList list = new ArrayList();
      
      Vector allQuestions = ExamPerspective.getQuestions();
      
      int i = 0;
      list.add(new ResultQuestionnaireIdColumn(this));
      list.add(new ResultAliasColumn(this));
      // The participant id column is added only when KlausMain.isLightLicence() is true.
      if (KlausMain.isLightLicence()) {
        list.add(new ParticipantIdColumn(this));
      }
      list.add(new LastNameColumn(this));
      list.add(new ResultFirstNameColumn(this));
      list.add(new ResultColumn(this));
      for (i = 0; i < allQuestions.size(); i++) {
        // Each question column keeps its zero-based index i, which getQuestion passes to
        // findQuestion.
        list.add(new ResultQuestionColumn(this, i));
      }
      list.add(new PointsColumn(this));
      list.add(new GradeColumn(this));
      list.add(new ScanTimeColumn(this));
      list.add(new ScanPagesColumn(this));
      list.add(new PrintedPagesColumn(this));
      list.add(new ScanFilesColumn(this));
      this.defaultColumns = ((ColumnDefinition[])list.toArray(new ColumnDefinition[list.size()]));
    }
    return this.defaultColumns;
  }
  
  public final void setPermutationNum(Integer permutationNum)
  {
    this.permutationNum = permutationNum;
    // Question cells depend on the permutation, so all rows are redrawn.
    fireTableDataChanged();
  }
  
  public final void setSelectedQuestion(Question question)
  {
    this.selectedQuestion = question;
  }
  
  @Override
  public final Object getRowValue(int row)
  {
    return getResult(row);
  }
}
