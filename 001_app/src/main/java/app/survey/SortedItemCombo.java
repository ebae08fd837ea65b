package app.survey;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Automates the process of sorting and/or filtering the contents of a combo box.
 * The items in the combo box have to implement <code>Evaluation2</code>
 * The whole contents of the combo box will be replaced if any filtering property
 * changes.
 * After any change call <code>reloadItems()</code> to reload differences in contents.
 * 
 */
public final class SortedItemCombo extends JComboBox
{
  private User evaluation;
  private boolean perCourse;
  private Subject fallbackCourse;
  
  /**
   * A null fallbackSubject is allowed. It is resolved on the first reload that needs it and then
   * kept.
   */
  public SortedItemCombo(User eval, boolean perSubject, Subject fallbackSubject)
  {
    this.evaluation = eval;
    this.perCourse = perSubject;
    this.fallbackCourse = fallbackSubject;
  }

  
  /**
   * Reloads the combo box with filtered and sorted items.
   * This is neccessary if any filtering property changes.
   */
  public final void reloadItems()
  {
    // remove items
    removeAllItems();
    
    // this will hold the evaluations
    Vector allItems = new Vector();

    // dozent: use the subjects of the person; per course: use all active subjects;
    // in any other case use the fallback subject
    if (evaluation.isDozent())
    {
      // Dozent users take precedence, so perCourse and the fallback subject are ignored for them.
      allItems.addAll(evaluation.getPerson().getEvaluations());
    }
    else if (perCourse == true)
    {
      // get all courses in the evaluation (&& sort later on)
      Vector subjects = evaluation.getActiveSubjects();
      // Questionnaires of all active subjects are concatenated, and nothing here removes
      // duplicates before sorting.
      for (int i = 0; i < subjects.size(); i++)
      {
        // find questionnaires by faculty / subject
        Vector questionnaires = Evaluation2.findByArchivedAndFaculty(false, (Subject) subjects.elementAt(i));
        allItems.addAll(questionnaires);
      }
    }
    else
    {
      if (this.fallbackCourse == null)
      {
        // The result is stored in the field, so later reloads reuse this subject instead of asking
        // again.
        this.fallbackCourse = MainFrame.requireOpenFach();
      }
      
      // find questionnaires by fallback course
      Vector questionnaires = Evaluation2.findByArchivedAndFaculty(false, this.fallbackCourse);
      allItems.addAll(questionnaires);
    }
    
    // sort 
    Collections.sort(allItems, new CaseInsensitiveComparator(this));
    
    // iterate unified (sorted) vector and add
    for (Iterator iterator = allItems.iterator(); iterator.hasNext();)
    {
      // Every collected item must be an Evaluation2, or this cast throws ClassCastException.
      Evaluation2 questionnaire = (Evaluation2) iterator.next();
      
      addItem(questionnaire);
    }

  }
}
