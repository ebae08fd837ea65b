/*
 * Report part that renders a centred title paragraph, a short header phrase and optional
 * supplemental text into a PDF. The setters store raw text that may contain placeholders.
 * Placeholders are resolved against the evaluation and person at render time, and the result is
 * parsed into styled chunks in the title or small font.
 */
package app.survey;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

import de.talvano.common.Stuff;

import java.util.Vector;

/**
 * Titel- und Kopftext mit Platzhaltern sowie optionaler Zusatztext.
 */
public final class SupplementalTextElement extends ReportPlaceholderPart
{
	private boolean printSupplemental = false;
	/**
	 * The header phrase is built by default; setShortText(false, ...) turns it off.
	 */
	private boolean showShort = true;
	private String textContent, shortText;
	
	public static final String ID = PLACEHOLDER_HELP;
	
	@Override
	protected final Paragraph buildTitle(Evaluation evaluation, Person person)
	{
		// A null, empty or whitespace-only title yields no paragraph.
		if(this.textContent != null && !this.textContent.trim().equals(""))
		{
			String content = this.textContent;
			Paragraph p;
			
			// Without an evaluation the text is used as written, placeholders included. Otherwise
			// survey placeholders are replaced first, then the person variable with the resolved
			// name, then the remaining placeholders.
			if(evaluation != null)
			{
				String prepared = PlaceholderUtil.replaceSurveyPlaceholders(evaluation, content);
				content = PlaceholderUtil.replacePlaceholders(evaluation, person, 
										Stuff.replaceVariable(prepared, "person", 
										resolvePersonName(evaluation, person)));
			}
			
			p = new Paragraph();
			
			for(Chunk c : (Vector<Chunk>)PdfTextFormatter.parseStyledChunks(content, PdfTextFormatter.fontTitle))
				p.add(c);
			
			p.setAlignment(Paragraph.ALIGN_CENTER);
			return p;
		}
		else
			return null;
	}
	
	@Override
	protected final Phrase buildHeaderPhrase(Evaluation evaluation, Person person)
	{
		if(showShort)
		{
			Phrase p = new Phrase();
			String content = this.shortText;
			
			// Same resolution as the title except that survey placeholders are not replaced here.
			if(evaluation != null)
				content = PlaceholderUtil.replacePlaceholders(evaluation, person, 
											  Stuff.replaceVariable(content, "person",
					   						  resolvePersonName(evaluation, person)));
			
			for(Chunk c : (Vector<Chunk>)PdfTextFormatter.parseStyledChunks(content, PdfTextFormatter.fontSmall))
				p.add(c);
			
			return p;
		}
		else
			return null;
	}
	
	@Override
	protected final void renderExtra(Document document, Evaluation evaluation)
	{
		String supplemental;
		
		// The evaluation is read only when printSupplemental is true, so it must be non-null in
		// that case; a missing or empty property prints nothing.
		if(this.printSupplemental && (supplemental = evaluation.getProperty(EventAttribute.AUSWERTUNG_SUPPLEMENTAL_TEXT)) != null && !"".equals(supplemental))
			PdfTextFormatter.addText(document, supplemental, PdfTextFormatter.fontSmall);
	}
	
	public final void setPrintSupplemental(boolean print)
	{
		this.printSupplemental = print;
	}
	
	public final void setShortText(boolean show, String short_text)
	{
		this.showShort = show;
		this.shortText = short_text;
	}
	
	public final void setTextContent(String text)
	{
		this.textContent = text;
	}
}
