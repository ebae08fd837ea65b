/*
 * Panel for creating courses, built from a course edit form, an optional table of assigned items,
 * and the creation step in getEnteredText. getEditor lazily creates the form and getExtraComponent
 * builds the table, so both must have run before getEnteredText or resetExtras read them.
 * getEnteredText validates the input, creates and saves the course, attaches the table's items and
 * optionally sets the parallel mode. A non-null return is an error message; null signals success.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Erzeugt Veranstaltungen.
 */
public class CreateCourseTask extends AbstractAddPanel {
  
  private static Logger log = Logger.getLogger(CreateCourseTask.class);
  private CourseEditPanel courseForm;
  private TransferPanel courseTable;

  @Override
  protected final String getTitle() {
    return "Veranstaltungen anlegen";
  }

  @Override
  final AbstractModelEditor getEditor() {
    // Created once and reused, so the same form instance keeps its entered data across calls.
    if (this.courseForm == null)
      this.courseForm = new CourseEditPanel();
    return this.courseForm;
  }

  /* (non-Javadoc)
   * @see app.survey.AbstractAddPanel#getButtonLabel()
   */
  @Override
  final String getButtonLabel() {
    return "Veranstaltung anlegen";
  }

  /* (non-Javadoc)
   * @see app.survey.AbstractAddPanel#getExtraComponent()
   */
  @Override
  final JComponent getExtraComponent() {
    // A new table is built on every call and replaces the previous one; resetExtras and
    // getEnteredText use whichever was built last.
    this.courseTable = PanelFactory.buildEditorPanel(MainFrame.requireOpenFach());
    JPanel panel = new JPanel(new BorderLayout());
    this.courseTable.setPreferredSize(null);
    // The table is always created, but it is only added to the panel when the feature is enabled
    // for the user. Otherwise the returned panel is empty, yet courseTable is still read in
    // getEnteredText.
    if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)) {
      panel.add(UiFactory.createLabel("ÜbungsleiterInnen"), BorderLayout.NORTH);
      panel.add(this.courseTable, BorderLayout.CENTER);
    }
    return panel;
  }
  
  /**
   * Leert die Tabelle der zugeordneten Einträge.
   */
  @Override
  protected final void resetExtras(){
    // Requires getExtraComponent to have run first; before that, courseTable is null.
    this.courseTable.setAssignedItems(new LinkedList());
  }
    
  @Override
  protected final String getEnteredText(){
    String problem;
    // Form validation runs first, and its message is returned unchanged.
    if ((problem = this.courseForm.getValidationError()) != null)
      return problem;
    ExamData data = this.courseForm.getCourseData();
    // Category and lecturer are checked in this order, so only the first missing one is reported.
    if (data.category == null)
      return "Die Veranstaltung benötigt eine Kategorie,\nunter der sie im Portal einsortiert\nwerden kann.";
    if(data.lecturer==null)
      return "Die Veranstaltung benötigt einen Dozenten;\nbitte legen Sie eine Person an.";
    // A null result skips the block below and ends in the generic failure message.
    Evaluation course = Evaluation.createAndSave(data);
    // On success the assigned items are attached, the parallel mode is set, an info message is
    // sent, the title is set, and null is returned.
    if (course != null) {
      Evaluation c = course;
      // Items in the table are attached as tutors even when the table is not shown.
      c.addTutors(this.courseTable.getTargetItems());
      if (Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)){
        ParallelCourseUtil.setMode(course, this.courseForm.getSelectedMode());
      }
      MessageHub.reportInfo(new StringBuilder().append("Veranstaltung ").append(c.getName2()).append(" angelegt.").toString());
      setTitle(c.getName2());
      return null;
    }
    return "Konnte Veranstaltung nicht anlegen";
  }

  /* (non-Javadoc)
   * @see app.survey.AbstractPanelBase#getName()
   */
  @Override
  public final String getViewName() {
    return "Veranstaltungen";
  }

  /* (non-Javadoc)
   * @see app.survey.AbstractAddPanel#getSubtitle()
   */
  @Override
  public final String getSubtitle() {
    return "Veranstaltungen anlegen";
  }
}
