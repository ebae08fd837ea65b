/*
 * An editable String column that shows and edits the EMAIL contact attribute of the Category in
 * each row of the CategoryTableModel; a row with no email shows as an empty string.
 */
package app.survey;

final class EmailColumn extends ColumnDefinition
{
  private CategoryTableModel participantModel;

  @Override
  public final String getTitle() 
  {
    return "E-Mail-Adresse";
  }
  
  @Override
  protected final Class getColumnClass() 
  {
    return String.class;
  }
  
  @Override
  public final boolean isEditable () 
  {
    return true;
  }
  
  @Override
  protected final void applyValue(Object value, int row) 
  {

    Category module = participantModel.getCategory(row);

    // The cast needs a String or null from the editor; any other type throws ClassCastException.
    module.setAttribute(ContactType.EMAIL, (String) value);
  }
  
  @Override
  protected final Object getValue(int row) 
  {
    Category module = participantModel.getCategory(row);
    
    String email = module.getAttribute(ContactType.EMAIL);
    
    if (email == null) 
    {
      return "";
    }

    return email;
  }
  
  private EmailColumn(CategoryTableModel cat, byte b) 
  {
    this.participantModel = cat;
  }

  EmailColumn(CategoryTableModel cat) 
  {
    this(cat, (byte) 0);
  }
}
