/*
 * Builds PDF title and header parts from configured text, filling in the person's display name and
 * evaluation placeholders when an evaluation is given. buildTitle yields a centered title
 * paragraph and buildHeaderPhrase a small-font phrase made of styled chunks.
 */
package app.survey;

import com.lowagie.text.Chunk;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

import de.talvano.common.Stuff;

import java.util.Vector;

final class TextBlockFormatter extends ReportPlaceholderPart
{
  String text;
  String phraseText;
  boolean showPhrase;

  protected final Paragraph buildTitle(Evaluation e, Person p)
  {
    // Null or blank text gives no title.
    if ((this.text == null) || (this.text.trim().equals("")))
    {
      return null;
    }

    String t = this.text;

    // Substitution happens only with an evaluation, and then p is read too, so a person must be
    // given with it.
    if (e != null)
    {
      t = Stuff.replaceVariable(t, "person", p.getDisplayName());
      t = PlaceholderUtil.replacePlaceholders(e, p, t);
    }

    Paragraph par = new Paragraph();
    PdfTextFormatter.addTextToParagraph(t, PdfTextFormatter.fontTitle, par);
    par.setAlignment(Paragraph.ALIGN_CENTER);
    return par;
  }

  protected final Phrase buildHeaderPhrase(Evaluation e, Person p)
  {
    // With showPhrase off the result is null and phraseText is not read.
    if (this.showPhrase)
    {
      Phrase ph = new Phrase();
      String t = this.phraseText;
      if (e != null)
      {
        t = Stuff.replaceVariable(t, "person", p.getDisplayName());
        t = PlaceholderUtil.replacePlaceholders(e, p, t);
      }

      // The text is split into styled chunks, which are added in order.
      Vector chuncks = PdfTextFormatter.parseStyledChunks(t, PdfTextFormatter.fontSmall);

      for (int i = 0; i < chuncks.size(); i++)
      {
        Chunk current = (Chunk) chuncks.get(i);
        ph.add(current);
      }
      return ph;
    }
    return null;
  }
}
