package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.zensus.Initializer;

/** small class that imposes a given protection on a pdf document. */
public final class PdfProtection {
	/**
	 * Shared instance that adds creator metadata but applies no encryption.
	 */
	public static final PdfProtection DEFAULT = new PdfProtection(PdfRestriction.NONE);
		
	/** the protection level provided for created pdfs. */
	private PdfRestriction level;
	
	/** initialize this object with a given protection level. */
	public PdfProtection(final PdfRestriction level_) {
		level = level_;
	}
	
	/** adds protection to the given writer, if necessary. */
	public final void protect(final PdfWriter writer, final Document document) throws DocumentException {
		// The creator entry depends on the distribution; a distribution not listed here gets no
		// creator entry.
		final ProductType product = Initializer.getDistribution();
		if (product == ProductType.KLAUS) {
			document.addCreator(Messages.getMessage("pdfmetadata.ti.product", new Object[0]));
		} else if (product.equals(ProductType.UNIZENSUS)) {
			document.addCreator("Unizensus");
		} else if ((product == ProductType.ZENSUS_ZENTRAL) || product.equals(ProductType.ZIAB)) {
			document.addCreator("Zensus");
		} else if (product == ProductType.QUESTOR) {
			document.addCreator("Questor: http://www.survey-suite.example");
		}

		// Every level needs its own case here, because an unmatched level ends in the default
		// branch and throws.
		switch (level) {
			case NONE:
				break;
			case NO_PRINTING:
				// prevent printing
				writer.setEncryption(null, null, 512, PdfWriter.STANDARD_ENCRYPTION_128);
				break;
			case NO_EDITING:
				// prevent modification
				writer.setEncryption(null, null, PdfWriter.AllowPrinting | PdfWriter.AllowScreenReaders | PdfWriter.AllowDegradedPrinting, PdfWriter.STANDARD_ENCRYPTION_128);
				break;
			default:
				throw new IllegalStateException("unknown level " + level);
		}
	}
}
