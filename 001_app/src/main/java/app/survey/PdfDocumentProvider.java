package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Supplies a PDF document: creates it, sets it up for the writer and writes its content.
 */
public interface PdfDocumentProvider
{
	Document createDocument();

	void initDocument(Document document, PdfWriter pdfWriter);

	void writeContent(Document document, PdfWriter pdfWriter, PdfContentByte pdfContentByte) throws DocumentException, ReportException;
}
