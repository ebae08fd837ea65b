/*
 * Creates a batch of access tokens for an authentication domain and delivers them as a text file,
 * a PDF sheet or an email job, or keeps them only in memory. Callers set the domain, the count or
 * the percentage rule, the output type and the cell texts through the setters, then run execute.
 * execute computes the count, draws texts from RandomStrings.randomString(10) until each is
 * unused, creates a token for each, then hands the sorted texts to the chosen output. The token
 * list is refilled on each run and read back through getTokenStrings.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.actions.ActionRunner;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class TokenListGenerator extends ProgressTask
{
	private static final Logger logger = Logger.getLogger(TokenListGenerator.class);
	private AuthDomain domain;
	private int tokenCount;
	private int offset; // nur wenn usePercentage true
	private int percentage; // nur wenn usePercentage true
	private boolean aktive; // nur wenn usePercentage true
	private boolean usePercentage;
	private ExportFormat outputType = ExportFormat.DIRECT;
	private String fileName;
	/**
	 * Tokens from the last execute, in creation order; cleared at the start of each run.
	 */
	private LinkedList tokens;
	private String topText;
	private String middleText;
	private String bottomText;
	private MailEditorPanel recipients;
	/**
	 * Receives the recipients and token texts in email mode, so it must be set before such a run.
	 */
	private TokenMailJob sendAction;

	public TokenListGenerator() {
		this.tokens = new LinkedList();
	}

	@Override
	public final String getActionName() {
		return "Tokens erzeugen";
	}

	@Override
	public final int getPriority() {
		return Thread.NORM_PRIORITY - 4;
	}

	public final void setSendAction(TokenMailJob sendAction) {
		this.sendAction = sendAction;
	}

	@Override
	@SneakyThrows
	public final void execute() {
		if (domain == null) {
			throw new ControlledFailureException(
					"Ohne Authentifizierungsdomäne können keine Token erzeugt werden");
		}

		// precond: usePercentage hat nicht gleichzeitig outputType=email
		if (usePercentage && outputType == ExportFormat.EMAIL) {
			throw new ControlledFailureException(
					"Programmierfehler. Siehe Kommentar im Quelltext.");
		}
		try {
			tokens.clear();

			if (usePercentage) {
				tokenCount = domain.getParticipantCount(aktive);
				// Example: 50 participants, percentage 10 and offset 2 give 50 * 11000 / 10000 =
				// 55, then 57. Integer division drops the remainder, so 45 participants at 10 give
				// 49.
				tokenCount = (tokenCount * (100 * (100 + percentage))) / (100 * 100); // rechnen,
																						// ohne
																						// prozentbruch
																						// zu
																						// verlieren
				tokenCount += offset;
			}

			final int c = tokenCount;

			// A zero or negative count, such as from a negative offset or an unset count, stops
			// here before any token is created.
			if (c < 1) {
				throw new IllegalArgumentException(
						"kann keine nicht-positive Anzahl Tokens generieren: " + c);
			}

			// Texts already in use; each new text is added as it is created, so later draws in
			// this run avoid it too. Texts are compared in the form returned by
			// Messages.toLowerLocal.
			Set tokenTexts = AccessToken.listTexts(null);
			String str = null;

			// Progress is reported every tenth of the count: c = 25 reports every 2 tokens, while
			// c below 10 would give 0 and is raised to 1.
			int progressInterval = c / 10;

			if (progressInterval < 1) {
				progressInterval = 1;
			}

			for (int t = 0; t < c; t++) {
				str = RandomStrings.randomString(10);

				while (tokenTexts.contains(Messages
						.toLowerLocal(str))) {
					logger.debug("doppeltes token erzeugt, try again");
					str = RandomStrings.randomString(10);
				}

				AccessToken at = AccessToken.create(str, domain, TokenType.getTypeOne());
				tokenTexts.add(Messages
						.toLowerLocal(str));

				if ((t + 1) % progressInterval == 0) {
					setProgressPercent(((t + 1) * 100) / c,
							getActionName(), "Tokens werden erzeugt.");
				}

				tokens.add(at);
			}

			// At most one branch runs, since outputType holds one value; DIRECT matches none and
			// leaves the tokens only in the list.
			if (outputType == ExportFormat.ASCII) {
				writeAsciiFile();
			}

			if (outputType == ExportFormat.PDF) {
				writePdf();
			}

			if (outputType == ExportFormat.EMAIL) {
				boolean hasError = false;
				String errorText = "";

				String[] emailAddresses = recipients.getRecipients();

				// Missing recipients show an error dialog instead of failing the task, and no mail
				// job is submitted.
				if ((emailAddresses == null) || (emailAddresses.length < 1)) {
					errorText += "- keine EmpfängerInnen gefunden\n";
					hasError = true;
				}

				if (hasError) {
					UiFactory.showErrorMessage("Daten fehlen:\n" + errorText);
				} else {
					// The job receives the sorted token texts and is handed to
					// ActionRunner.submit.
					sendAction.addRecipients(emailAddresses);
					sendAction.setTokens(getTokenStrings(true));

					ActionRunner.submit(sendAction);
				}
			}
		} catch (IOException ioe) {
			// The IOException comes from writeAsciiFile opening its file; it is rethrown as a
			// ControlledFailureException carrying its text.
			throw new ControlledFailureException("Tokenerzeugen fehlgeschlagen." + ioe.toString());
		}
		MainFrame.requireOpenEvaluation().begin();
		setProgressPercent(100, getActionName(), "Fertig.");
	}

	private void writeAsciiFile() throws FileNotFoundException {
		PrintWriter out;

		// fileName must be set. .txt is appended when missing, and the extended name stays in the
		// field. The output is a header with the domain names, a rule, then one sorted token per
		// line.
		if (!fileName.endsWith(".txt")) {
			fileName = fileName + ".txt";
		}

		out = new PrintWriter(new FileOutputStream(fileName));

		out.println("Tokens für : " + domain.joinNames());
		out.println("---------------------------------------------------------");

		for (Iterator it = getTokenStrings(true); it.hasNext();) {
			out.println((String) it.next());
		}

		out.close();
	}

	/**
	 * Generiere eine PDF-Datei mit Tokens.
	 */
	@SneakyThrows
	private void writePdf() {
		// .pdf is appended when missing, as writeAsciiFile does with .txt.
		if (!fileName.endsWith(".pdf")) {
			fileName = fileName + ".pdf";
		}

		Document doc = new Document();

		try {
			PdfWriter writer = PdfWriter.getInstance(doc,
					new FileOutputStream(fileName));
			doc.open();
			Paragraph par;

			{
				// headline
				par = new Paragraph();
				PdfTextFormatter.addTextToParagraph("Tokenliste, ",
						CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD), par);
				PdfTextFormatter.addTextToParagraph(buildValidityText(),
						PdfTextFormatter.fontSmall, par);

				doc.add(par);
			}

			final int numCols = 2;

			PdfPTable table;

			table = PdfTables.createDefaultTable();

			Iterator it = getTokenStrings(true);

			// je Zeile zwei Tokens; bei ungerader Anzahl bleibt die letzte Zelle leer
			for (int row = 0; row < tokenCount; row += numCols) {
				String tokenStr = (String) it.next();

				table.addCell(createTokenCell(tokenStr));

				// row counts the tokens already placed, so a second token exists while row + 1 <
				// tokenCount. Example: 5 tokens give rows 0, 2 and 4; at row 4 the check fails and
				// an empty cell completes the table row.
				boolean leftCell = row < tokenCount - 1;

				if (leftCell) {
					tokenStr = (String) it.next();
					table.addCell(createTokenCell(tokenStr));
				} else {
					table.addCell(new PdfPCell());
				}

				// row is always even, so this fires at rows 0, 10, 20 and so on, reporting row *
				// 100 / tokenCount percent.
				if (row % 10 == 0) {
					setProgressPercent(row * 100 / tokenCount, getActionName(), "Erzeugen.");
				}
			}

			doc.add(table);

			doc.close();
			writer.close();
		} catch (DocumentException e) {
			throw new ControlledFailureException(e.toString());
		} catch (FileNotFoundException fnf) {
			throw new ControlledFailureException(fnf.toString());
		}
	}

	private PdfPCell createTokenCell(String token) {
		Paragraph par1 = new Paragraph();

		// Stacks the top text, the bold middle text, the token in 20-point type and the bottom
		// text in one centered cell with padding 10; the three texts come from the setters and are
		// the same for every cell.
		PdfTextFormatter.addTextToParagraph(topText, PdfTextFormatter.fontSmall, par1);

		Paragraph parTokenText = new Paragraph();

		PdfTextFormatter.addTextToParagraph(middleText + "\n", CachedFont.withStyle(
				PdfTextFormatter.fontSmall, Font.BOLD), parTokenText);

		Paragraph parTokenValue = new Paragraph();

		PdfTextFormatter.addTextToParagraph(token + "\n",
				CachedFont.getInstance(PdfTextFormatter.fontSmall.getFontName(), 20.0F, Font.NORMAL), parTokenValue);

		Paragraph par3 = new Paragraph();

		PdfTextFormatter.addTextToParagraph(bottomText, PdfTextFormatter.fontSmall, par3);

		Paragraph cellContent = new Paragraph();
		cellContent.add(par1);
		cellContent.add(parTokenText);
		cellContent.add(parTokenValue);
		cellContent.add(par3);

		PdfPCell cell = new PdfPCell(cellContent);
		cell.setPadding(10);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);

		return cell;
	}

	/**
	 * @return ein iterator über die Texte der erzeugten Tokens.
	 */
	public final Iterator getTokenStrings(boolean sorted) {
		// Builds a new list of texts, in creation order unless sorted, so callers cannot change
		// tokens through it.
		List ret;

		ret = new ArrayList();

		for (Iterator it = tokens.iterator(); it.hasNext();) {
			AccessToken at = (AccessToken) it.next();

			ret.add(at.getText());
		}

		if (sorted) {
			Collections.sort(ret);
		}

		return ret.iterator();
	}

	public final void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}

	public final void setTopText(String topText) {
		this.topText = topText;
	}

	public final void setMiddleText(String middleText) {
		this.middleText = middleText;
	}

	public final void setDomain(AuthDomain domain, boolean aktive) {
		// aktive is passed to getParticipantCount only when the count is derived from a
		// percentage.
		this.domain = domain;
		this.aktive = aktive;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void setTokenCount(int tokenCount) {
		this.tokenCount = tokenCount;
	}

	public final void setOutputType(ExportFormat outputType) {
		this.outputType = outputType;
	}

	public final void setUsePercentage(boolean usePercentage) {
		this.usePercentage = usePercentage;
	}

	public final void setRecipients(MailEditorPanel recipients) {
		// Also sets tokenCount to the number of recipients, so email mode creates one token per
		// address; a later setTokenCount call replaces it.
		this.recipients = recipients;
		tokenCount = recipients.getRecipients().length;
	}

	/**
	 * Schaut sich die Daten von domain an.
	 * 
	 * @return die Namen der Evaluationen und Veranstaltungen, durch Kommas getrennt
	 */
	private String buildValidityText() {
		// Joins the labels of both lists with commas; after the last evaluation a comma follows
		// only when getVeranstaltungen has entries. Example: evaluations A and B and one entry C
		// give "gültig für: A,B,C".
		StringBuffer ret = new StringBuffer();

		ret.append("gültig für: ");

		for (Iterator it = domain.getEvaluations().iterator(); it.hasNext();) {
			ret.append(((Evaluation2) it.next()).getLabel());

			if (it.hasNext() || domain.getVeranstaltungen().iterator().hasNext()) ret.append(",");

		}

		for (Iterator it = domain.getVeranstaltungen().iterator(); it.hasNext();) {
			ret.append(((Evaluation) it.next()).getName2());

			if (it.hasNext()) ret.append(",");

		}

		return ret.toString();
	}
}
