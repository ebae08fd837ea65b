/*
 * Builds one PDF report that compares categories. execute first keeps, for each category of the
 * evaluation, the first evaluation found for that category, but only when one of the category's
 * evaluations links a catalog contained in categories. Each kept evaluation gets its own page: a
 * title, accompanying text, the questionnaire and every planned survey item, each drawn in its own
 * hue. If any were kept, a final overview page draws them all together, followed by an optional
 * legend in the same colours. configure must run before execute, because data, categories and
 * outputPath are set only there. Progress runs 0–30 for the catalog checks, 30–85 for the category
 * pages and 85–99 for the overview.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * writes one profile per category with a matching catalog, followed by an overview
 */
public class CategoryReportTask extends ProgressTask {
	private static final Logger log = Logger.getLogger(CategoryReportTask.class);
	private Evaluation2 data;
	/**
	 * Catalogs that hasMatchingCatalog tests with contains; the same list is also handed to
	 * SurveyPlanner to plan the printed items.
	 */
	private ArrayList categories;
	/**
	 * Created on the first execute and reused afterwards; its catalog is null for the category
	 * pages and holds all kept evaluations for the overview.
	 */
	private PdfMatrixSection exporter;
	private String outputPath;

	@Override
	public final void execute() throws ApplicationException {
		Vector ids = Category.findIdsByEvaluation(data);

		SurveyPlanner printer = new SurveyPlanner(categories, QuestionTypeHelper.defaultInstance);
		// Only the planner's first page is read; its entries are written once per category page
		// and once more on the overview.
		ItemList printList = (ItemList) printer.getPages().get(0);
		List printables = printList.entries;

		if (exporter == null) {
			exporter = new PdfMatrixSection();
		}
		CategoryProfile profile = CategoryProfile.getInstance();
		ProfileSettings settings = profile.applyStyle(exporter, data);
		// Set after applyStyle, so this value of 2.0 replaces whatever the applied style chose for
		// the text size factor.
		settings.setValue(ReportSetting.PROFILE_TEXT_SIZE_FACTOR, Double.valueOf(2.0));

		FileOutputStream out = null;
		try {
			// Create a document and set its attributes
			Document document = new Document();
			out = new FileOutputStream(outputPath);
			PdfWriter docWriter = PdfWriter.getInstance(document, out);
			// Makes iText place images in the order they are added instead of letting following
			// text move ahead of them.
			docWriter.setStrictImageSequence(true);

			new PdfProtection(PdfRestriction.NONE).protect(docWriter, document);

			// Open the document
			document.open();

			PdfContentByte cb = docWriter.getDirectContent();

			// A null catalog makes each category page draw only its own evaluation; the overview
			// section installs the full list later.
			exporter.setCatalog((ListHolder) null);


			ArrayList profs = new ArrayList();
			for (int i = 0; i < ids.size(); i++) {
				Category category = (Category) ids.elementAt(i);
				// Splits the 0–30 progress range by category with integer division; with 3
				// categories, i = 1 reports within 10–20.
				if (!hasMatchingCatalog(category, 30 * i / ids.size(), 30 * (i + 1) / ids.size())) {
					continue;
				}
				List exams = Evaluation.findIdsByCategory(data, category);
				// The list is not empty here, because hasMatchingCatalog returns true only from
				// inside a loop over the same lookup.
				Evaluation chosenOne = (Evaluation) exams.get(0);
				profs.add(chosenOne);
			}

			ArrayList colors = new ArrayList();
			for (int i = 0; i < profs.size(); i++) {
				// Spreads hues evenly around the colour wheel; with 4 profiles the hues are 0,
				// 0.25, 0.5 and 0.75, all at saturation 0.8 and brightness 0.5.
				float h = ((float) i) / profs.size();
				colors.add(Color.getHSBColor(h, 0.8f, 0.5f));
			}

			for (int i = 0; i < profs.size(); i++) {
				Evaluation prof = (Evaluation) profs.get(i);
				Category category = prof.getCategory();
				settings.setValue(ReportSetting.PROFILE_PRIMARY_LINE_COLOR, colors.get(i));

				// Splits 30–85 across profiles; with 2 profiles, i = 0 covers 30–57 and i = 1
				// covers 57–85.
				int startProgress = 30 + 55 * i / profs.size();
				int endProgress = 30 + 55 * (i + 1) / profs.size();

				// document.open already provides the first page, so a new page is started only
				// between profiles.
				if (i > 0) {
					document.newPage();
				}

				String titelOverview = profile.getTitle(category, data);
				PdfTextFormatter.addText(document, titelOverview, PdfTextFormatter.fontHeading);

				String commentsOverview = profile.getAccompanyingText(category, data);
				PdfTextFormatter.addText(document, commentsOverview, PdfTextFormatter.fontSmall);

				exporter.writeQuestionnaire(document, cb, prof, null, null);

				for (int j = 0; j < printables.size(); j++) {
					reportRangeProgress(j, printables.size(), startProgress, endProgress, "Daten schreiben", "Daten schreiben");

					SurveyItem unit = (SurveyItem) printables.get(j);
					exporter.writeUnit(document, cb, docWriter, unit);
				}

				exporter.writeContent(document, cb);
			}

			if (!profs.isEmpty()) {
				// With exactly two profiles, both are drawn as plain lines in primary and
				// secondary colours, with values and forks turned off; any other count passes the
				// whole colour list instead.
				if (colors.size() == 2) {
					settings.setValue(ReportSetting.PROFILE_PRIMARY_LINE_COLOR, colors.get(0));
					settings.setValue(ReportSetting.PROFILE_SECONDARY_LINE_COLOR, colors.get(1));

					settings.setValue(ReportSetting.PROFILE_PRIMARY_STYLE, ChartType.LINE);

					settings.setValue(ReportSetting.PROFILE_SECONDARY_STYLE, ChartType.LINE);
					settings.setValue(ReportSetting.PROFILE_DRAW_PRIMARY_VALUE, Boolean.FALSE);
					settings.setValue(ReportSetting.PROFILE_DRAW_SECONDARY_VALUE, Boolean.FALSE);
					settings.setValue(ReportSetting.DRAW_PRIMARY_FORK, Boolean.FALSE);
					settings.setValue(ReportSetting.DRAW_SECONDARY_FORK, Boolean.FALSE);
				} else {
					settings.setValue(ReportSetting.CATEGORY_PROFILE_COLORS, colors);
				}

				// The overview draws all kept evaluations through the catalog, so
				// writeQuestionnaire is given no single evaluation.
				exporter.setCatalog(new ListHolder(this, profs));
				document.newPage();

				String titelOverview = profile.getOverviewTitle(data);
				PdfTextFormatter.addText(document, titelOverview, PdfTextFormatter.fontHeading);

				String commentsOverview = profile.getOverviewText(data);
				PdfTextFormatter.addText(document, commentsOverview, PdfTextFormatter.fontSmall);

				exporter.writeQuestionnaire(document, cb, null, null, null);

				for (int j = 0; j < printables.size(); j++) {
					reportRangeProgress(j, printables.size(), 85, 99, "Gesamtüberblick erstellen", "Gesamtüberblick erstellen");

					SurveyItem unit = (SurveyItem) printables.get(j);
					exporter.writeUnit(document, cb, docWriter, unit);
				}
				exporter.writeContent(document, cb);

				// legend
				if (profile.isLegendShown(data)) {
					PdfTextFormatter.addText(document, "Legende", PdfTextFormatter.fontHeading);

					// Index i picks the same colour the profile was drawn in, so each legend entry
					// matches its line.
					for (int i = 0; i < profs.size(); i++) {
						Evaluation prof = (Evaluation) profs.get(i);
						Category category = prof.getCategory();

						Font linkFont = new Font(Font.HELVETICA, 9, Font.BOLD, (Color) colors.get(i));
						document.add(new Paragraph(category.getName(), linkFont));
					}
				}
			}

			// Closing the document finishes the PDF; the finally block then closes the stream as
			// well, and an IOException there is only logged.
			document.close();
		} catch (DocumentException de) {
			log.error("Fehler beim Schreiben", de);
			throw new ApplicationException("Fehler beim Schreiben");
		} catch (FileNotFoundException e) {
			log.error("file not found", e);
			throw new ApplicationException("Ungültiger Dateiname");
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					log.error("Fehler beim Schließen", e);
				}
			}
		}
	}

	/**
	 * Walks each evaluation of the category and each of its catalogs, returning true at the first
	 * catalog found in categories; progress is reported per evaluation within the given slice, and
	 * a category with no evaluations yields false.
	 */
	private boolean hasMatchingCatalog(Category category, int startProgress, int endProgress) {
		List profs = Evaluation.findIdsByCategory(data, category);
		for (int i = 0; i < profs.size(); i++) {
			Evaluation prof = (Evaluation) profs.get(i);
			String message = "Prüfe Kataloge (" + category.getName() + ")";
			reportRangeProgress(i, profs.size(), startProgress, endProgress, message, message);

			Vector catalogs = prof.getAllCatalogs();
			for (int j = 0; j < catalogs.size(); j++) {
				QuestionCatalog element = (QuestionCatalog) catalogs.elementAt(j);
				QuestionCatalog catalog = element;

				if (categories.contains(catalog)) {
					return true;
				}
			}
		}
		return false;
	}

	public final void configure(Evaluation2 data, ArrayList categories, String outputPath) {
		this.data = data;
		this.categories = categories;
		this.outputPath = outputPath;
	}

	@Override
	public final String getActionName() {
		return "Gesamtauswertung (Kategorien) erzeugen";
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
