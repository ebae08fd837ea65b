/*
 * Writes a copy of a PDF with two source pages side by side on each landscape page. put reads the
 * source with PdfReader, imports its pages through the PdfWriter and places them in pairs into a
 * new document. get returns the operation's display label. Each library failure is logged and
 * rethrown as an EvaluationException with a German user message.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class TwoPageCopier implements PropertyStore
{
   private static final Logger log = Logger.getLogger(TwoPageCopier.class);

   @Override
   public final void put(String sourceFilename, String destFilename) throws EvaluationException
   {
      Document document;
      PdfReader reader;
      PdfWriter writer;
      FileOutputStream out = null;
      int n;
      try
      {
         reader = new PdfReader(sourceFilename); // Originalpdf
         n = reader.getNumberOfPages(); // Seitenzahl

         // The size of page 1 is used for every page. Width and height are swapped below, so a 595
         // x 842 portrait page gives an 842 x 595 output page.
         com.lowagie.text.Rectangle pagesize = reader.getPageSize(1);
         float height = pagesize.getHeight();
         float width = pagesize.getWidth();

         // Querformat: je zwei Seiten nebeneinander auf einer Seite
         document = new Document(new Rectangle(height, width));
         out = new FileOutputStream(destFilename);
         writer = PdfWriter.getInstance(document, out);
         document.open();

         PdfContentByte cb = writer.getDirectContent(); // Holds the PDF data
         PdfImportedPage page;

         // At 0.7 the example page becomes 416.5 x 589.4, which fits one half (421 wide) and the
         // full 595 height; x and y are small margins.
         float scale = 0.7f;
         float x = 3.59f;
         float y = 4.35f;
         for (int i = 0; i < n; ++i)
         {
            document.newPage();
            page = writer.getImportedPage(reader, i + 1);
            page.setMatrix(scale, 0, 0, scale, x, y);
            cb.addTemplate(page, 0, 0);

            // The loop advances i a second time for the right-hand page, so with an odd page count
            // the last page stands alone on the left.
            if (i + 1 < n)
            {
               i++;
               page = writer.getImportedPage(reader, i + 1);
               // The right page is offset by half the output width (842 / 2 = 421 in the example)
               // plus the same margin.
               page.setMatrix(scale, 0, 0, scale, height / 2 + x, y);
               cb.addTemplate(page, 0, 0);
            }

         }

         document.close();
      }
      catch (DocumentException de)
      {
         log.error("document exception", de);
         throw new EvaluationException("Fehler beim Zwei Seiten auf eine kopieren");
      }catch (FileNotFoundException e)
      {
         log.error("Datei nicht gefunden", e);
         throw new EvaluationException("Konnte tempor\u00e4re Datei nicht anlegen");
      }catch (IOException e) 
      {
         log.error("IOE", e);
         throw new EvaluationException("Ein/Ausgabefehler");
      }
      finally
      {
         // The stream is closed whether writing succeeded or not, and a close failure is only
         // logged.
         if (out != null)
         {
            try
            {
               out.close();
            }
            catch (IOException e)
            {
               log.error("IOE", e);
            }
         }
      }
   }

   @Override
   public final String get()
   {
      return "Zwei Seiten auf eine kopieren";
   }

}
