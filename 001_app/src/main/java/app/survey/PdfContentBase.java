package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.zensus.Initializer;

import java.util.Collection;

/**
 * Base class for PDF creators. You have to override the method
 * writeContent().
 * 
 */
public abstract class PdfContentBase extends PdfReportBase {

	/**
	 * Constructs a new PDF generator.
	 */
	protected PdfContentBase() {
		// Starts with no job handlers. addItem ignores new ones and getItems returns null, so the
		// output comes only from writeContent.
		super(new AbstractJobHandler[0]);
	}

	/**
	 * Creates a PdfProtection object that forbids printing if
	 * Initializer.isLicenceInvalid() holds.
	 */
	@Override
	protected final PdfProtection createOptions() {
		// The licence is checked each time the options are created.
		return new PdfProtection(Initializer.isLicenceInvalid() ? PdfRestriction.NO_PRINTING
		        : PdfRestriction.NONE);
	}

	@Override
	public final void addItem(AbstractJobHandler item) {
		// ignored
	}

	@Override
	public abstract void writeContent(Document doc, PdfWriter writer,
	        PdfContentByte content) throws DocumentException;

	@Override
	public final String getTitle() {
		// Title and subtitle are always empty.
		return "";
	}

	@Override
	public final String getSubtitle() {
		return "";
	}

	@Override
	public final Collection getItems() {
		return null;
	}

}
