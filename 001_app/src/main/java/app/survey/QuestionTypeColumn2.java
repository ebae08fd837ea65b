/*
 * Table column titled "question type" with a preferred width of 60, whose cells show the
 * description of each row's question as a String.
 */
package app.survey;

public final class QuestionTypeColumn2 extends ColumnDefinition {
  private ListTableModel questions;

  protected QuestionTypeColumn2(ListTableModel questions2) {
    super();
    this.questions = questions2;
  }

  @Override
  public final int getPreferredWidth()
  {
    return 60;
  }

   @Override
   public final String getTitle()
   {
       return "Fragetyp";
   }

   /**
    * @return data type of this column
    */
   @Override
   protected final Class getColumnClass()
   {
       return String.class;
   }

   @Override
   public final Object getValue(int i)
   {
      // Row i's value is the description of the question at index i in the list model.
      AbstractQuestion question = questions.getRow(i);

      return question.getDescription();
   }
 }
