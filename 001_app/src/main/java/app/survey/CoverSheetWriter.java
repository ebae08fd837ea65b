/*
 * Writes a one-page cover sheet to a PDF file with iText. A blank paragraph with 4 cm of spacing
 * after it pushes the content down the page. Next come the person's display name, the area name
 * when Initializer.isUnizensus() holds, and optional secretariat and extra-field lines behind
 * feature flags. Last come headed lists of lecturer and exercise evaluation lines. Content
 * paragraphs are indented by the same 2.2 cm. Document and I/O errors are logged and rethrown as
 * EvaluationException, and the finally block closes the document if it is still open.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Diese Klasse erstellt ein Deckblatt als PDF.
 */
class CoverSheetWriter {

	private static final Logger log = Logger.getLogger(CoverSheetWriter.class);

	/**
	 * @param person der Agent, für den das Blatt ausgedruckt werden soll
	 * @param lecturers ein Vector mit den Zeilen zu den DozentInnen-Auswertungen
	 * @param exercises ein Vector mit den Zeilen zu den Auswertungen der Übungen
	 * @param outputFile Datei, in der das Deckblatt ausgegeben werden soll
	 */
	public static void writeCoverSheet(Person person, Vector lecturers, Vector exercises, File outputFile) {
		Document document = new Document();
		try {
			// Opening the FileOutputStream can throw an IOException here, for example for an
			// unwritable path, which leads to the "Fehler beim Öffnen der Datei" message.
			PdfWriter.getInstance(document, new FileOutputStream(outputFile));
			document.open();
			// 2.2 cm converted to points is the left indent applied to every content paragraph
			// below.
			float left = PdfTextFormatter.cmToPoints(2.2F);
			
			//print name
			String displayName = person.getDisplayName();
			CachedFont font = PdfTextFormatter.fontSubheading;
			Paragraph p = new Paragraph();
			// An empty text paragraph acts as a spacer, and its 4 cm of spacing after places the
			// name block lower on the page.
			PdfTextFormatter.addTextToParagraph("", font, p);
			p.setSpacingAfter(PdfTextFormatter.cmToPoints(4));
			document.add(p);
			
			p = new Paragraph();
			PdfTextFormatter.addTextToParagraph(displayName, font, p);
			p.setIndentationLeft(left);
			document.add(p);
			if (Initializer.isUnizensus()) {
				p = new Paragraph();
				PdfTextFormatter.addTextToParagraph(person.getFach().getDisplayName(), font, p);
				p.setIndentationLeft(left);
				document.add(p);
			}
			
			if (Initializer.isFeatureEnabledForUser(FeatureFlag.SEKRETARIATE)) {
				//print secretariat address
				Secretariat sec = person.getSekretariat();
				// Secretariat.NULL_INSTANCE is compared by identity, so only that exact sentinel
				// suppresses the location line.
				if (sec != Secretariat.NULL_INSTANCE) {
					p = new Paragraph();
					PdfTextFormatter.addTextToParagraph(sec.getOrt(), font, p);
					p.setIndentationLeft(left);
					document.add(p);
				}
				//write the zusatz value
				if (Initializer.isFeatureEnabled(FeatureFlag.PERSON_ZUSATZ_FIELD)) {
					p = new Paragraph();
					PdfTextFormatter.addTextToParagraph(person.getZusatz(), font, p);
					p.setIndentationLeft(left);
					document.add(p);
				}
			}
			
			//write catalog names
			String stuff;
			if (lecturers != null && !lecturers.isEmpty()) {
				// The heading chooses singular or plural by count: 1 line gives
				// "DozentInnen-Auswertung:" and 2 or more give the plural.
				if (lecturers.size() > 1)
					stuff = "DozentInnen-Auswertungen:";
				else
					stuff = "DozentInnen-Auswertung:";
				p = new Paragraph();
				PdfTextFormatter.addTextToParagraph(stuff, font, p);
				p.setIndentationLeft(left);
				// The lecturer heading gets 3 cm of space before it, and the exercise heading
				// below gets 2 cm.
				p.setSpacingBefore(PdfTextFormatter.cmToPoints(3));
				p.setSpacingAfter(PdfTextFormatter.cmToPoints(0.3F));
				document.add(p);
				for (int i=0; i<lecturers.size(); i++) {
					// Elements are cast to String, so each Vector entry must be a String or a
					// ClassCastException escapes uncaught.
					String line = (String) lecturers.elementAt(i);
					p = new Paragraph();
					PdfTextFormatter.addTextToParagraph(line, font, p);
					p.setIndentationLeft(left);
					document.add(p);
				}
			}
			
			//write exercise catalog names
			if (exercises != null && !exercises.isEmpty()) {
				if (exercises.size() > 1)
					stuff = "Auswertungen zu Übungen:";
				else
					stuff = "Auswertung zu Übungen:";
				p = new Paragraph();
				PdfTextFormatter.addTextToParagraph(stuff, font, p);
				p.setIndentationLeft(left);
				p.setSpacingBefore(PdfTextFormatter.cmToPoints(2));
				p.setSpacingAfter(PdfTextFormatter.cmToPoints(0.3F));
				document.add(p);
				for (int i=0; i<exercises.size(); i++) {
					String line = (String) exercises.elementAt(i);
					p = new Paragraph();
					PdfTextFormatter.addTextToParagraph(line, font, p);
					p.setIndentationLeft(left);
					document.add(p);
				}
			}
			
			document.close();
		} catch (DocumentException e) {
			log.error("doc ex", e);
			throw new EvaluationException("Fehler bei der Deckblatterzeugung.");
		} catch (IOException e) {
			log.error("io ex", e);
			throw new EvaluationException("Fehler beim Öffnen der Datei");
		} finally {
			// After a normal close() in the try block isOpen() is false, so this second close runs
			// only when an exception left the document open.
			if (document.isOpen())
				document.close();
		}
	}
}
