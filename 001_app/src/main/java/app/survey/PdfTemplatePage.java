/*
 * PDF report part that draws the first page of a classpath PDF resource onto the output content as
 * a template. It holds no items: addItem ignores its input and getItems returns a new empty list,
 * while label, title and subtitle are unsupported. The file name is the resource name without its
 * last four characters.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.images.Images;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PdfTemplatePage extends PdfReportBase
{
  private static final Logger LOG = Logger.getLogger(PdfTemplatePage.class);
  private String resourceName;

  public PdfTemplatePage(String filename)
  {
    super(new AbstractJobHandler[0]);
    this.resourceName = filename;
  }

  @Override
  public final void addItem(AbstractJobHandler p_item)
  {
  }

  /**
   * Uebernimmt die erste Seite der PDF-Ressource als Vorlage
   * 
   * @param writer
   *          der Writer, ueber den die Seite importiert wird
   * @param cb
   *          the content
   */
  @Override
  public final void writeContent(Document p_document, PdfWriter writer,
      PdfContentByte cb) throws DocumentException
  {
    // The resource is looked up relative to the Images class; the finally block closes it only if
    // it was found.
    InputStream resource = Images.class.getResourceAsStream(resourceName);
    PdfReader reader;
    try
    {
      reader = new PdfReader(resource);

      PdfImportedPage page = writer.getImportedPage(reader, 1);
      // The matrix 1,0,0,1 with offsets 0,0 places the page unscaled at the origin.
      cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
    }
    catch (IOException ex)
    {
      LOG.error("reading existing PDF", ex);
      // The IOException is logged and rethrown wrapped in a DocumentException, which the method
      // signature allows.
      throw new DocumentException(ex);
    }
    finally
    {
      if (resource != null)
      {
        try
        {
          resource.close();
        }
        catch (IOException ex)
        {
          LOG.error("closing PDF resource", ex);
        }
      }
    }
  }

  @Override
  public final Collection getItems()
  {
    return new LinkedList();
  }

  @Override
  public final String getLabel()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final String getTitle()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final String getSubtitle()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Holt den Ressourcennamen ohne Endung
   * 
   * @return den Ressourcennamen ohne die letzten vier Zeichen
   */
  @Override
  public final String getFileName()
  {
    // Drops a four-character extension, e.g. template.pdf gives template; a name shorter than four
    // characters makes substring throw.
    return resourceName.substring(0, resourceName.length() - 4);
  }
}
