/*
 * Gives PDF reports a common shape: subclasses supply their items and write the content into an
 * iText Document, while the defaults here create a plain Document, apply no restrictions, leave
 * initialization and subtitle as no-ops and return no file name.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Collection;

/**
 * Base class for PDF reports.
 */
public abstract class PdfReportBase implements Labeled, PdfDocumentProvider, TitleProvider
{
	AbstractJobHandler[] items;

	protected PdfReportBase(AbstractJobHandler[] items)
	{
		this.items = items;
	}

	public abstract void addItem(AbstractJobHandler jobHandler);

	public abstract void writeContent(Document document, PdfWriter pdfWriter, PdfContentByte pdfContentByte)
			throws DocumentException, ReportException;

	protected PdfProtection createOptions()
	{
		return new PdfProtection(PdfRestriction.NONE);
	}

	public void initDocument(Document document, PdfWriter pdfWriter)
	{
	}

	public Document createDocument()
	{
		return new Document();
	}

	public abstract Collection getItems();

	public void setSubtitle(String sub)
	{
	}

	public String getFileName()
	{
		return null;
	}
}
