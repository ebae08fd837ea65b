package app.survey;

/**
 * Applies the text of the name field to the current scheme once it has been
 * validated.
 */
final class InputConfirmListener implements ChangeNotifier
{
  private GradingSchemeDialog owner;

  InputConfirmListener(GradingSchemeDialog owner)
  {
    this.owner = owner;
  }

  /**
   * An invalid name changes nothing. With no current scheme even a valid name is dropped, and the
   * list is repainted so the renamed entry shows.
   */
  public final void onChange()
  {
    String newName = owner.nameField.getText();

    if(!owner.validateName(newName))
    {
      return;
    }

    if(owner.currentScheme != null)
    {
      owner.currentScheme.setName(newName);
      owner.schemeList.revalidate();
      owner.schemeList.repaint();
    }
  }
}
