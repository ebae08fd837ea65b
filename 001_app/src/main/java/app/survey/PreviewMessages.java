/*
 * Supplies the texts shown for a failed preview, each looked up by key through
 * Messages.getMessage; only formatLabel passes an argument, the file path.
 */
package app.survey;

/**
 * Texts for a preview that could not be created or opened.
 */
final
class PreviewMessages implements TextSource
{
  @Override
  public final String getTitle()
  {
    return Messages.getMessage("klausurview.previewaction.in.creation.canceled", new Object[0]);
  }

  @Override
  public final String getSubtitle()
  {
    return Messages.getMessage("paperview.er.couldnotcreatepreviewnofile", new Object[0]);
  }

  @Override
  public final String getDescription()
  {
    return Messages.getMessage("klausurview.previewaction.generated.ti", new Object[0]);
  }

  @Override
  public final String formatLabel(AnswerSheetType klausurElement, String path)
  {
    // The path is the sole argument handed to the message for this key.
    return Messages.getMessage("klausurview.previewaction.in.generatedbutnotopened",
                                   new Object[]{path});
  }
}
