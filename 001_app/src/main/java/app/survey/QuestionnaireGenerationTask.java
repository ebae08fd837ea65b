package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes the paper questionnaires of a list of courses with one paper creator: either one PDF
 * per course, named by a file name pattern, into an output directory, or all of them merged into
 * one PDF with a bookmark per course.
 */
public class QuestionnaireGenerationTask extends ProgressTask implements Listable {
	private static final Logger logger = Logger.getLogger(QuestionnaireGenerationTask.class);

	/** Writes a single questionnaire. */
	protected AbstractPaperCreator dialogPage;

	/** The protection of the written PDFs. */
	protected PdfProtection pageMode = PdfProtection.DEFAULT;

	/** Target of the merged output, or null for one file per course. */
	protected String mergedFileName;

	private String fileNamePattern;

	private String outputDir;

	private List questionnaires = new ArrayList();

	private ArrayList files = new ArrayList();

	private Task completionAction;

	public QuestionnaireGenerationTask(AbstractPaperCreator dialogPage) {
		this.dialogPage = dialogPage;
	}

	public final void setQuestionnaires(List questionnaires) {
		this.questionnaires = questionnaires;
	}

	public final void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}

	/** One file per course, named by the pattern, in the output directory. */
	public final void setSeparateOutput(String fileNamePattern, PdfProtection protection) {
		this.fileNamePattern = fileNamePattern;
		this.pageMode = protection;
		mergedFileName = null;
	}

	/** All courses in one file. */
	public final void setMergedOutput(String fileName, PdfProtection protection) {
		mergedFileName = fileName;
		pageMode = protection;
	}

	/**
	 * The task to run when the generation does not come to its end, to remove what was written.
	 */
	public final void setCompletionAction(Task task) {
		completionAction = task;
	}

	public String getTaskName() {
		return dialogPage.getActionName();
	}

	@Override
	public final String getActionName() {
		return getTaskName();
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	String getQuestionnaireTitle(Evaluation evaluation) {
		return evaluation.getName2();
	}

	/** Whether the bookmarks of the merged output start with getSamplePrefix(). */
	protected boolean usesSamplePrefix() {
		return false;
	}

	String getSamplePrefix() {
		return "";
	}

	FileNamePattern createNamer(String pattern) {
		return new FileNamePattern(pattern);
	}

	protected void beforeGenerate(Evaluation evaluation) {
		dialogPage.setQuestionnaire(evaluation);
	}

	/** Called when the questionnaire of the course has been written to file. */
	protected void afterGenerate(Evaluation evaluation, File file) {
	}

	private FileNamePattern namer;

	/**
	 * The file the questionnaire of the course goes to: a temporary one for merged output, else
	 * one named by the pattern in dest.
	 */
	protected File createOutputFile(Evaluation evaluation, File dest, String suffix) throws ApplicationException {
		if (dest == null) {
			return new File(AbstractPaperCreator.createTempFile());
		}
		if (!dest.isDirectory() && !dest.mkdirs()) {
			throw new ApplicationException(Messages.getMessage("abstractcreatepq.er.notempfile"));
		}
		return new File(dest, namer.getFileName(evaluation, evaluation.getLecturer()) + "." + suffix);
	}

	@Override
	public void execute() {
		files = new ArrayList();
		boolean merged = mergedFileName != null;
		namer = createNamer(fileNamePattern == null ? "" : fileNamePattern);
		File dest = merged ? null : new File(outputDir);
		List parts = new ArrayList();
		List titles = new ArrayList();
		boolean done = false;
		try {
			int i = 0;
			for (Iterator it = questionnaires.iterator(); it.hasNext(); i++) {
				checkAborted();
				Evaluation evaluation = (Evaluation) it.next();
				String title = getQuestionnaireTitle(evaluation);
				reportRangeProgress(i, questionnaires.size(), 0, 90, getTaskName(), title);
				beforeGenerate(evaluation);
				File file = createOutputFile(evaluation, dest, "pdf");
				dialogPage.init(file.getAbsolutePath(), merged ? PdfProtection.DEFAULT : pageMode);
				dialogPage.execute();
				afterGenerate(evaluation, file);
				parts.add(file);
				titles.add(usesSamplePrefix() ? getSamplePrefix() + " " + title : title);
			}
			if (merged) {
				setProgressPercent(95, getTaskName(), Messages.getMessage("abstractcreatepq.pr.createpdf"));
				merge(parts, titles);
				files.add(mergedFileName);
			} else {
				for (Iterator it = parts.iterator(); it.hasNext();) {
					files.add(((File) it.next()).getAbsolutePath());
				}
			}
			done = true;
			setProgressPercent(100, getTaskName(), Messages.getMessage("abstractcreatepq.pr.createpdf"));
		} catch (ApplicationException e) {
			throw new ControlledFailureException(e.getMessage(), e);
		} finally {
			if (merged) {
				for (Iterator it = parts.iterator(); it.hasNext();) {
					((File) it.next()).delete();
				}
			}
			if (!done && completionAction != null) {
				completionAction.execute();
			}
		}
	}

	private void merge(List parts, List titles) {
		Document document = new Document();
		try {
			PdfCopy copy = new PdfCopy(document, new FileOutputStream(mergedFileName));
			pageMode.protect(copy, document);
			document.open();
			List outlines = new ArrayList();
			int page = 1;
			for (int i = 0; i < parts.size(); i++) {
				PdfReader reader = new PdfReader(((File) parts.get(i)).getAbsolutePath());
				HashMap mark = new HashMap();
				mark.put("Title", titles.get(i));
				mark.put("Action", "GoTo");
				mark.put("Page", page + " Fit");
				outlines.add(mark);
				for (int p = 1; p <= reader.getNumberOfPages(); p++) {
					copy.addPage(copy.getImportedPage(reader, p));
				}
				page += reader.getNumberOfPages();
				copy.freeReader(reader);
				reader.close();
			}
			copy.setOutlines(outlines);
		} catch (IOException e) {
			logger.error("while merging into " + mergedFileName, e);
			throw new ControlledFailureException(Messages.getMessage("abstractcreatepq.er.couldnotcreatequest"), e);
		} catch (DocumentException e) {
			logger.error("while merging into " + mergedFileName, e);
			throw new ControlledFailureException(Messages.getMessage("abstractcreatepq.er.couldnotcreatequest"), e);
		} finally {
			if (document.isOpen()) {
				document.close();
			}
		}
	}

	/** The written PDF files. */
	@Override
	public final ArrayList list() {
		return files;
	}
}
