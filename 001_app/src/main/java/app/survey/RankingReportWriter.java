/*
 * Writes a ranking as a PDF report built from a RankingCalculator, which is the only job handler
 * given to the base. addItem lets a form visit each sample row. writeContent prints the centred
 * title, the rank label with the mean filled in, and one line per ranking entry. initDocument adds
 * a centred header text and a footer without border that holds the page number between dashes.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Special implementation for writing a ranking
 * 
 */
public final class RankingReportWriter extends PdfReportBase
{
  private RankingCalculator evaluation;
  private String headerText;
  private String title;
  private String subtitle;
  private String footnote;
  private String rankLabel;
  private Collection items2;

  /**
   * reportLabel is stored as subtitle and returned by getTitle; reportTitle is stored as footnote
   * and returned by getSubtitle.
   */
  public RankingReportWriter(RankingCalculator rankingCalculator, String headerText, String title, String rankLabel, Collection items, String reportLabel, String reportTitle)
  {
    super(new AbstractJobHandler[]{rankingCalculator});
    this.items2 = items;
    this.rankLabel = rankLabel;
    this.evaluation = rankingCalculator;
    this.headerText = headerText;
    this.title = title;
    this.subtitle = reportLabel;
    this.footnote = reportTitle;
  }

  @Override
  public final void addItem(AbstractJobHandler form)
  {
    // The form visits each sample row in the order getSamples returns them.
    for (Iterator iterator = evaluation.getSamples().iterator(); iterator.hasNext();)
    {
      QuestionnaireRow row = (QuestionnaireRow) iterator.next();
      row.accept(form);
    }
  }   

  /**
   * Writes the title, the mean rank and the rankings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final void writeContent(Document document, PdfWriter writer, PdfContentByte dc) throws DocumentException
  {
    // title
    Paragraph titlePar = new Paragraph();
    PdfTextFormatter.addTextToParagraph(title, PdfTextFormatter.fontTitle, titlePar);
    titlePar.setAlignment(Paragraph.ALIGN_CENTER);
    // The 7-point spacing after the title separates it from the average line.
    titlePar.setSpacingAfter(7.0f);
    
    document.add(titlePar);
    
    // print average
    String label = rankLabel;
    String value = "rankmean";
    
    PdfTextFormatter.addText(document, Stuff.replaceVariable(label, value, evaluation.getFormattedValue()), PdfTextFormatter.fontSmall);
    
    // Each ranking entry is printed on its own line with its toString, in getRankings order.
    for (Iterator iterator = evaluation.getRankings().iterator(); iterator.hasNext();)
    {
      ScoreEntry entry = (ScoreEntry) iterator.next();
      PdfTextFormatter.addText(document, entry.toString(), PdfTextFormatter.fontSmall);
    }
  }

  @Override
  public final void initDocument(Document document, PdfWriter writer)
  {
    super.initDocument(document, writer);
    
    // add header text
    Paragraph header = new Paragraph();
    PdfTextFormatter.addTextToParagraph(headerText, PdfTextFormatter.fontSmall, header);
    // false turns off page numbering in the header, so only the footer carries page numbers.
    HeaderFooter hf = new HeaderFooter(header, false);
    hf.setAlignment(Paragraph.ALIGN_CENTER);
    hf.setBorder(Rectangle.NO_BORDER);
    document.setHeader(hf);
    
    // add page numbers
    Paragraph prepage = new Paragraph();
    PdfTextFormatter.addTextToParagraph("— ", PdfTextFormatter.fontSmall, prepage);
    Paragraph postpage = new Paragraph();
    PdfTextFormatter.addTextToParagraph(" —", PdfTextFormatter.fontSmall, postpage);
    // The two-phrase constructor places the page number between the phrases, giving a footer such
    // as "— 3 —".
    HeaderFooter footer = new HeaderFooter(prepage, postpage);
    footer.setBorder(Rectangle.NO_BORDER);
    footer.setAlignment(Paragraph.ALIGN_CENTER);
    document.setFooter(footer);
  }

  @Override
  public final Collection getItems()
  {
    return items2;
  }

  @Override
  public final String getLabel()
  {
    // The label comes from the shared RankingSettings instance, not from the constructor
    // arguments.
    return RankingSettings.getInstance().getLabel();
  }

  @Override
  public final String getTitle()
  {
    return subtitle;
  }

  @Override
  public final String getSubtitle()
  {
    return footnote;
  }
}
