/*
 * Configures the comment section writer for a 520 × 800 page. Data comes from a
 * ConfiguredQuestionFilter built around this writer. When PUBLIC_COMMENTS_CLEARANCE is enabled,
 * questions marked public are skipped.
 */
package app.survey;

import com.lowagie.text.Rectangle;

import de.talvano.zensus.Initializer;

/**
 * Writes comments into a PDF.
 */
public class CommentPageReport extends PdfCommentSectionWriter
{
  private static final Rectangle pageSize = new Rectangle(520,800);

  /*
  Whether comments are shown at all, and whether only public ones are shown.
  */
  boolean showComments;
  boolean showPublicOnly;

  @Override
  public final QuestionTypeHelper getDataSource()
  {
    return new ConfiguredQuestionFilter(this);
  }

  @Override
  protected final boolean shouldSkip(final Question question)
  {
    if (Initializer.isFeatureEnabled(FeatureFlag.PUBLIC_COMMENTS_CLEARANCE)) {
      if (question.isPublicRep()) return true;
    }
    return false;
  }

  @Override
  protected final float getImageWidth()
  {
    // Width and height are swapped, so images come out 800 wide and 520 high.
    return pageSize.getHeight();
  }

  @Override
  protected final float getImageHeight()
  {
    return pageSize.getWidth();
  }

  public final void setCommentFlags(final boolean comments, final boolean publicOnly)
  {
    // Both flags are checked before either is stored, so a rejected call leaves the previous
    // values unchanged.
    if (!comments && publicOnly) throw new IllegalArgumentException("Can not show only public comments if not showing comments at all.");
    showComments   = comments;
    showPublicOnly = publicOnly;
  }
}
