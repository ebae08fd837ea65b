/*
 * Task that repacks the owner's dialog so it fits its current content.
 */
package app.survey;

final class PackWindowListener
  implements Task3
{
  private SheetSettingsPanel owner;

  PackWindowListener(SheetSettingsPanel owner)
  {
    this.owner = owner;
  }

  public final void execute()
  {
    this.owner.dialog.pack();
  }
}
