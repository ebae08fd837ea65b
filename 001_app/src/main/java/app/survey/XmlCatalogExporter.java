/*
 * Exports a question catalog and its indicators to an XML file. Before execute, setCatalog and
 * setOutputFile must both be called. execute builds a QuestionnaireXmlWriter from the catalog's
 * name, description and about text, and hands it the catalog's texts as two parallel lists. It
 * then walks the block structure through writeQuestions, appends one INDICATOR element per stored
 * indicator and finally writes everything to the file as UTF-8. An IOException is logged and
 * rethrown as ControlledFailureException.
 */
package app.survey;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Exportiert einen Fragenkatalog mit seinen Indikatoren nach XML.
 *
 */
public class XmlCatalogExporter extends ProgressTask {

	/**
	 * Logger fuer diese Klasse
	 */
	private static final Logger logger = Logger.getLogger(XmlCatalogExporter.class);

	/**
	 * Read by execute; if it is still null, the first call on it throws NullPointerException.
	 */
	private QuestionCatalog catalog;

	/**
	 * Setzt den zu exportierenden Fragenkatalog.
	 */
	public final void setCatalog(QuestionCatalog catalog) {
		this.catalog = catalog;
	}

	/**
	 * Opened with FileOutputStream, which replaces any existing contents of the file.
	 */
	private String outputFile;

	/**
	 * Whether the export runs on a user's request; a batch export sets it to false.
	 */
	public boolean interactive = true;

	/**
	 * Setzt die XML-Ausgabedatei, an die die XML-Ausgabe geschickt wird.
	 *
	 * @param file
	 *            Der Pfad der XML-Ausgabedatei als String.
	 */
	public final void setOutputFile(String file) {
		this.outputFile = file;
	}

	@Override
	public final String getActionName() {
		return "Fragenkatalog nach XML exportieren";
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	/**
	 * Schreibt den Fragenkatalog und seine Indikatoren in die XML-Ausgabedatei.
	 */
	@Override
	public final void execute() {
		// Lists and elements are gathered on this writer object, and nothing reaches the file
		// until writeTo is called at the end.
		ExportWriterBase test = new QuestionnaireXmlWriter(catalog.getName(), catalog.getDescription(),
		        catalog.getAbout());

		try {
			// Index i of sections and of questions comes from the same map entry, so the two lists
			// stay paired; their order follows HashMap iteration, which is unspecified.
			HashMap texts = catalog.getTexts();
			ArrayList sections = new ArrayList(texts.size());
			ArrayList questions = new ArrayList(texts.size());
			for (Iterator iter = texts.keySet().iterator(); iter.hasNext();) {
				String section = (String) iter.next();
				sections.add(section);
				questions.add(texts.get(section));
			}

			test.sections = sections;
			test.questions = questions;

			// XML-Ausgabe der Fragen starten.
			writeQuestions(test, catalog.getStructure(), 1);

			// start for indicators
			Vector indices = StoredIndicator.findForQuestionnaire(catalog);
			// Produces one INDICATOR element per indicator, in the order findForQuestionnaire
			// returns them.
			for (Iterator iter = indices.iterator(); iter.hasNext();) {

				StoredIndicator dimension = (StoredIndicator) iter.next();
				StringBuffer questionIndices = new StringBuffer();
				int count = dimension.countQuestions();
				for (int i = 0; i < count; i++) {
					Question question = dimension.getQuestion(i);
					// Each index is the question's 1-based position within its own block, joined
					// by commas. For example, positions 0, 2 and 5 give "1,3,6", so questions from
					// different blocks can share a number.
					questionIndices.append(question.getBlockData().indexOfElement(question) + 1);
					if (i < count - 1) {
						questionIndices.append(",");
					}
				}
				String name = dimension.getName();
				String id = dimension.getUserId();
				// Importance value and type become strings by concatenation with an empty string.
				String importance = "" + dimension.getImportance().getValue();
				int place = dimension.getPlace();
				String indexToken = questionIndices.toString();
				String type = "" + dimension.getType();

				XmlElement element = new XmlElement();
				element.tagName = "INDICATOR";

				element.addAttribute("NAME", name);
				// USERID is added only when the indicator has one; all other attributes are always
				// written.
				if (id != null) {
					element.addAttribute("USERID", id);
				}
				element.addAttribute("IMPORTANCE", importance);
				element.addAttribute("PLACE", place);
				element.addAttribute("QUESTIONINDICES", indexToken);
				element.addAttribute("TYPE", type);
				test.elements.add(element);
			}

			// XML-Ausgabe in die Datei schreiben.
			FileOutputStream fos = new FileOutputStream(outputFile);
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"));
			test.writeTo(writer);
			writer.close();
		} catch (IOException ex2) {
			// The IOException is logged and then rethrown as ControlledFailureException, with its text
			// in the message.
			logger.error("while generating XML", ex2);
			throw new ControlledFailureException("Could not generate XML Output. Reason:" + ex2.toString());
		}
	}

	/**
	 * Schreibt die Fragen des Blocks und seiner Unterbloecke in den Writer.
	 *
	 * @throws IOException
	 *             Wird geworfen, wenn das Schreiben in die Ausgabestreams
	 *             gescheitert ist.
	 */
	private void writeQuestions(ExportWriterBase writer, StoredQuestionBlock block, int volucer) throws IOException {

		// Adds one PrioritizedItem for each index below getPageBreakCount. Each holds the index,
		// the 1-based position of the item's exam in the block container, its notes, its template
		// value and its print settings code.
		List list = new ArrayList(block.getPageBreakCount());

		for (int index = 0; index < block.getPageBreakCount(); index++) {

			SessionData data = block.getItem(index);
			int lastIndex = block.getContainer().indexOfElement(data.getExam()) + 1;
			PrioritizedItem array = new PrioritizedItem(index, lastIndex, data.getNotes(),
			        data.getTemplate().getValue(), data
			        .getPrintSettings().getCode());
			list.add(array);
		}
		// The block's answer list is written before its child items, so the block entry comes
		// first in the output.
		writer.writeAnswerList(block.getName(), block.isRandomized(), volucer, list);

		// Children are visited in getChildItems order. Nested blocks recurse with the child's sort
		// value as volucer, while the top-level call passes 1.
		for (Iterator iter = block.getChildItems().iterator(); iter.hasNext();) {
			SortableItem item = (SortableItem) iter.next();

			int sortierung = item.getSortValue();

			if (item.getOption() != null) {
				writeQuestions(writer, item.getOption(), sortierung);
				continue;
			}

			// Items with neither a nested block nor a question produce no output.
			if (item.getQuestion() == null) {
				continue;
			}

			Question frage = item.getQuestion();

			QuestionType fragentyp = frage.getType();

			// This map goes to every writer call except header and footer; the FREETEXT branch
			// adds an entry to it before writing.
			HashMap properties = frage.getPropertyMap();

			// ******************************
			// durch die Fragentypen iterieren
			// ***********************

			if (fragentyp == QuestionType.MCHOICE) { // Choice
				// Tutor and compulsory flags are passed as Boolean objects here; the SCALED branch
				// passes them as primitives.
				writer.writeQuestionGroup(frage.getText(), frage.isTutor() ? Boolean.TRUE
				        : Boolean.FALSE,
				        frage.isCompulsory() ? Boolean.TRUE : Boolean.FALSE, frage.getWeight(), frage
				                .allowsMultipleAnswers(),
				        frage.getAnswers(), null, frage.getAnswerValues(), frage.getRefuseText(), frage
				                .getEnterOtherText(),
				        frage.getNoteLabel(), frage.getNote(), sortierung, properties);

			} else if (fragentyp == QuestionType.NUMBER) { // Number
				// NUMBER questions are written through writeTextQuestion with their min and max
				// values.
				writer.writeTextQuestion(frage.getText(), frage.isTutor() ? Boolean.TRUE
				        : Boolean.FALSE,
				        frage.isCompulsory() ? Boolean.TRUE : Boolean.FALSE, frage.getMinValue(), frage
				                .getMaxValue(),
				        frage.getNoteLabel(), frage.getNote(), sortierung, properties);

			} else if (fragentyp == QuestionType.IMAGE) {
				writer.writeImage(frage.getText(), frage.getMinValue(), frage
				        .getMaxValue(), frage.getImageMime(), frage
				        .getImageFile(), sortierung, properties);

			} else if (fragentyp == QuestionType.FREETEXT) {
				Integer weight = frage.getWeight();
				// FREETEXTWEIGHT is added only for a positive weight: weight 3 stores "3", while
				// null or 0 adds nothing.
				if (weight != null && weight.intValue() > 0) {
					properties.put("FREETEXTWEIGHT", weight + "");
				}
				writer.writeChoiceQuestion(frage.getText(), frage.isTutor() ? Boolean.TRUE
				        : Boolean.FALSE,
				        frage.isCompulsory() ? Boolean.TRUE : Boolean.FALSE, frage.isPublicRep() ? Boolean.TRUE
				                : Boolean.FALSE,
				        frage.getMaxValue(),

				        frage.getNoteLabel(), frage.getNote(), sortierung, properties);

			} else if (fragentyp == QuestionType.SCALED) {

				AnswerRange scale = frage.getScale();

				// Stays null unless the scale's alternatives contain the REFUSE key.
				String refuse = null;
				Map alternatives = scale.getAlternatives();
				if (alternatives.containsKey(ScaleAnswer.REFUSE)) {
					refuse = (String) alternatives.get(ScaleAnswer.REFUSE);
				}

				writer.writeMatrixQuestion(frage.getText(), frage.isTutor(),
				        frage.isCompulsory(), scale.getMin(), scale.getMax(),
				        scale.getSteps(), scale.getOptimum().getKey(), frage
				                .getWeight(), refuse,
				        frage.getNoteLabel(), frage.getNote(), sortierung, properties);

			} else if (fragentyp == QuestionType.SUB_HEADING) { // header
				writer.writeHeader(frage.getText(), Boolean.valueOf(frage
				        .isTutor()), sortierung);

			} else if (fragentyp == QuestionType.EXPLANATION) {
				// Question types matched by no branch are skipped without output.
				writer.writeFooter(frage.getText(), frage.isTutor(), sortierung);
			}
		}
		// Runs once per block after all its children, so nested calls reset before the parent
		// block finishes.
		writer.reset();

	}
}
