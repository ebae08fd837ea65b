/*
 * Builds a landscape A4 PDF report with a right-aligned header, the exam name as a centred title,
 * and a bar chart below it. writeContent sets up the header and title, then calls
 * createChartImage. createChartImage has the HistogramRenderer draw chartData onto a PdfTemplate
 * and wraps the result as an image. chartData is fixed at construction from the byCategory flag.
 * createDocument supplies the page format, and getLabel supplies the report's display name.
 */
package app.survey;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Date;

public final class BarChartReport extends PdfContentBase {
	
	////////////////////////////////////////////////////////////////////////
	// Konstanten
	
	/**
	 * Breite der Grafik in Punkten.
	 */
	private static final float widthPoints = PdfTextFormatter.cmToPoints(25);

	/**
	 * Höhe der Grafik in Punkten.
	 */
	private static final float heightPoints = PdfTextFormatter.cmToPoints(16);
	
	static {
		new Dimension(
				(int)(widthPoints * 2),
				(int)(heightPoints * 2));
	}
	
	/**
	 * Replaced on every writeContent call and used only for the header phrase.
	 */
	private Font font;

	/**
	 * Statistics handed to the renderer on each chart drawing; set once in the constructor.
	 */
	private ScoreStatistics chartData;
	
	////////////////////////////////////////////////////////////////////////
	// Verstecke Member
	
	private HistogramRenderer renderer = new HistogramRenderer(
			new ProfileSettings());
	
	////////////////////////////////////////////////////////////////////////
	// Konstruktoren
	
	public BarChartReport(boolean byCategory) {

		super();

		// The byCategory flag is passed straight to the data model; the renderer draws whatever
		// this model holds.
		this.chartData = new ChartDataModel(byCategory);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Methoden

	@Override
	public final void writeContent(
			final Document document, 
			final PdfWriter writer, 
			final PdfContentByte contentByteCb) throws DocumentException {
				
		// Kopfzeile
		this.font = new Font(Font.HELVETICA, 12);
		// The header message takes two arguments: the "generated for" text and today's date as
		// formatted by Stuff.formatDate.
		final Phrase phrase = new Phrase(Messages.getMessage(
				"examresultchart.generated.for.on", 
				new Object[]{ResultAnnouncementPdf.getGeneratedForText(), 
						Stuff.formatDate(new Date())}), 
						font);
		// The false argument means the header carries no page number.
		HeaderFooter header = new HeaderFooter(phrase, false);
		header.setAlignment(Element.ALIGN_RIGHT);
		header.setBorder(Rectangle.NO_BORDER);
		document.setHeader(header);		
		
		Paragraph p = new Paragraph();
		PdfTextFormatter.addTextToParagraph(KlausApplication.getExam().getName(),
				PdfTextFormatter.fontTitle, p);
		p.setAlignment(Element.ALIGN_CENTER);
		document.add(p);		
		
		// The chart is requested at the 25 × 16 cm constants with factor 2.0, so the renderer lays
		// it out on a canvas twice as large in each direction, which is then scaled back down.
		Image image = createChartImage(contentByteCb, widthPoints, 
				heightPoints, 2.0);
		image.setAlignment(Element.ALIGN_CENTER);
		image.setSpacingBefore(PdfTextFormatter.cmToPoints(1.7f));
		document.add(image);		
	}

	/**
	 * The template is width × height points, but the Graphics2D is scaled by 1/factor and the
	 * renderer is given width*factor × height*factor. For example, 700 points wide with factor 2
	 * gives the renderer a 1400-unit-wide canvas that lands on 700 points.
	 */
	final Image createChartImage(
			final PdfContentByte contentByteCb, 
			final float width, 
			final float height, 
			final double factor) throws BadElementException {		
		
		final PdfTemplate template = contentByteCb.createTemplate(
				width, height);
		final Graphics2D g2d = template.createGraphics(width, height);
		g2d.scale(1/factor, 1/factor);		
		final Dimension size = new Dimension(
				(int)(width * factor), 
				(int)(height * factor));
		renderer.drawChart(
				g2d, 
				size, 
				chartData, 
				null, 
				null, 
				null,
				null,
				null);
		// dispose ends drawing and writes the graphics into the template; only after that is the
		// image created from the template.
		g2d.dispose();
		return Image.getInstance(template);
	}
	
	@Override
	public final Document createDocument() {
		// Rotating A4 gives a 29.7 cm wide page, so the 25 cm chart fits across it.
		return new Document(PageSize.A4.rotate());
	}	

	// Bezeichnung des Berichts.
	@Override
	public final String getLabel() {
		return 	Messages.getMessage("klausresult.bar.chart", new Object[0]);	
	}
}
