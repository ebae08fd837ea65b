/*
 * Progress task that writes the recognized page data of all ready rec files into the database.
 * execute collects rec files, image files and a recognized list from the paper control, then loads
 * and validates the data in checkRecognizedData. It next deletes old ratings of each affected
 * evaluation, stores permutation numbers when the correction mode needs them, and runs the shared
 * upload task once per rec file. recFiles, dataFiles and recognizedData are parallel lists, so
 * index i refers to the same page in all three. getFileCount and moveFiles read these lists, which
 * execute creates.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;
import de.talvano.zensus.paper.RecognizedData;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Transfers the ratings of the recognized pages.
 */
public class TransferAssessmentsTask extends ProgressTask {
	
	private static final Logger log = Logger.getLogger(TransferAssessmentsTask.class);
	
	/**
	 * Localized once when the class loads and reused as the title of every progress update.
	 */
	private static final String progressTitle = Messages.getMessage("klausreco.ti.transfer.assessments", new Object[0]);
	
	private ConnectionPool database;
	
	/**
	 * One upload task is reconfigured and run for each file, and getNextTask also hands it out.
	 */
	private RecoUploadTask uploader = new RecoUploadTask();
	
	/**
	 * Rec files of the pages ready for transfer; dataFiles holds the image file for the same
	 * index.
	 */
	private ArrayList recFiles;

	private ArrayList dataFiles;

	/**
	 * Built by checkRecognizedData from recFiles, with one entry per file in the same order.
	 */
	private ArrayList recognizedData;
	
	/**
	 * Filled by collectReady and otherwise only handed out by getRecognizedList.
	 */
	private ArrayList recognizedList;
	
	/**
	 * Maps each questionnaire id to the page numbers seen for it. It stays null until
	 * checkRecognizedData gets past the correction check.
	 */
	private HashMap /* <Integer, Set<Integer>> */ assessmentsById;
	
	/**
	 * Passed to the uploader's setImageQuestions for every file; it is false unless setOverwrite
	 * is called.
	 */
	private boolean overwrite = false;
	
	private RecognizedDataDescriber pageLabelFormatter = new RecognizedDataDescriber();
	
	public TransferAssessmentsTask() {
		database = Initializer.getDataModel();
	}
	
	@Override
	public final void execute() {
		
		dataFiles = new ArrayList();
		recognizedList = new ArrayList();
		recFiles = new ArrayList();
		// collectReady fills the three new lists, and entry i of recFiles must match entry i of
		// dataFiles.
		MainFrame.requirePaperControl().collectReady(recFiles, dataFiles, recognizedList);
		
		// Cleared so that a map left from an earlier run cannot pass for a completed check.
		assessmentsById = null;
		setProgressPercent(5, progressTitle, Messages.getMessage("klausreco.pr.checking.recodata", new Object[0]));
		// Every false result comes after an error dialog or after the user declined to overwrite,
		// and the task then fails with a controlled error.
		if (!checkRecognizedData()) {
			throw new ControlledFailureException
			(Messages.getMessage("klausreco.er.could.not.transfer.assessments", new Object[0]));
		}
		if (assessmentsById == null) {
			throw new IllegalStateException("Please call checkArguments() first to ensure"
					+ "the rec-files are ok.");
		}
		
		setProgressPercent(10, progressTitle, Messages.getMessage("klausreco.pr.deleting.old", new Object[0]));
		
		// Each evaluation that already has ratings has them deleted and committed in its own
		// transaction, before anything new is written.
		for (Integer qId : (Set<Integer>) assessmentsById.keySet()) {
			Questionnaire questionnaire = Questionnaire.loadFromDatabase(qId);
			Evaluation evaluation = questionnaire.getEvent();
			//TODO why don't we look for this outside the loop?
			if (evaluation.hasAnyRatings()) {
				Connection con = null;
				// Passes the failure, if any, to returnTransactionConnection. It stays null when
				// the commit succeeded.
				SQLException first = null;
				try {
					con = database.getTransactionConnection();
					Rating.deleteByCourse(con, evaluation);
					con.commit();
				} catch (SQLException e) {
					// A failure aborts the whole task, and deletions committed earlier in this
					// loop stay in effect.
					first = e;
					throw new ControlledFailureException
					(Messages.getMessage("klausreco.er.could.not.delete.old", new Object[0]), e);
				} finally {
					// Runs on success and failure alike, so every pass gives its connection back.
					database.returnTransactionConnection(con, first);
				}
			}
		}
		
		// The permutation comes from the first candidate found on page 1. checkRecognizedData has made
		// sure page 1 is present for every questionnaire in the batch.
		if (CorrectionQuestion.isFixedWithoutMarks()) {
			// Only save the permutation of the first page.
			setProgressPercent(11, progressTitle, Messages.getMessage("klausreco.pr.saving.selected.permutation", new Object[0]));
			// Every page-1 record writes its evaluation's permutation as the string form of its
			// first candidate. If one questionnaire has several page-1 records, which only generic
			// mode allows, the last one in the list wins.
			for (Iterator it = recognizedData.iterator(); it.hasNext(); ) {
				RecognizedData data = (RecognizedData) it.next();
				if (data.getPage() == 1) {
					Questionnaire q = Questionnaire.loadFromDatabase(data.getId());
					Evaluation e = q.getEvent();
					e.setProperty(EventAttribute.KLAUS_PERMUTATION_NUM, data.findCandidates("permuQuest").get(0) + "");
					e.finish();
				}
			}
		}
		
		int recCount = recFiles.size();
		// Set once for the batch, while source, image file, image-question flag and id parser are
		// replaced for every file.
		uploader.setSubject(null);
		uploader.setMoveFiles(false);
		for (int i = 0; i < recCount; i++) {
			reportRangeProgress(i, recCount, 12, 90, progressTitle, Messages.getMessage("klausreco.pr.transferring.assessment", new Object[0]));
			uploader.setSourceFile((File) recFiles.get(i));
			uploader.setTiffFile((File) dataFiles.get(i));
			uploader.setImageQuestions(overwrite);
			Questionnaire q = Questionnaire.loadFromDatabase(
					((RecognizedData) recognizedData.get(i)).getId()
					);
			Evaluation event;
			// In generic mode each file gets a new session after a capacity check. The session
			// copies the permutation number from the questionnaire's evaluation when one is set;
			// otherwise the questionnaire's own evaluation is used.
			if (KlausApplication.useGenericQuestionnaire()) {
				if (!KlausMain.hasParticipantCapacity()) {
					throw new EvaluationException
					(Messages.getMessage("klaus.parti.er.too.many", new Object[]{ KlausMain.getParticipantLimit()}));
				}
				event = KlausMain.createSession("", "", -1, "");
				Evaluation e = q.getEvent();
				String permu = e.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM);
				if (permu != null && permu.length() > 0) {
					event.setProperty(EventAttribute.KLAUS_PERMUTATION_NUM, permu);
					event.finish();
				}
			}
			else {
				event = q.getEvent();
			}
			// With marks, each file's own first permutation candidate is stored on its evaluation
			// and also drives the id parser for this upload.
			if (CorrectionQuestion.isFixedWithMarks()) {
				reportRangeProgress(i, recCount, 12, 90, progressTitle, Messages.getMessage("klausreco.pr.saving.selected.permutation", new Object[0]));
				RecognizedData recognizedData2 = (RecognizedData) recognizedData.get(i);
				Vector candidates = recognizedData2.findCandidates("permuQuest");
				event.setProperty(EventAttribute.KLAUS_PERMUTATION_NUM, String.valueOf(candidates.get(0)));
				event.finish();
			
				uploader.setQIdParser(new CatalogIndexLookup(event.getProperty(EventAttribute.KLAUS_PERMUTATION_NUM)));
			} else {
				// The reset is needed because the uploader is reused, so otherwise a parser set
				// for an earlier file would stay in place.
				uploader.setQIdParser(null);
			}

			// A failed single upload is logged and aborts the task, since the old ratings were
			// already deleted.
			try {
				uploader.execute();
			} catch (ControlledFailureException e) {
				log.error("Upload one failed", e);
				throw e;
			}
		}
	}

	/** 
	 * Loads the recognized data of all rec files and checks it.
	 * @return false if the assessments should not be transferred
	 */
	private boolean checkRecognizedData() {
		// recFiles is created in execute, so any call made before that fails here.
		if (recFiles == null) {
			throw new IllegalStateException("recFiles not set");
		}
		// Rebuilt on every call, one RecognizedData per rec file, in the same order.
		recognizedData = new ArrayList();
		for (Iterator it = recFiles.iterator(); it.hasNext();) {
			File file = (File) it.next();
			RecognizedData data = SheetUtils.loadRecognizedData(file);
			recognizedData.add(data);
		}
		
		// Are all OK?
		for (int i = 0; i < recognizedData.size(); i++) {
			RecognizedData data = (RecognizedData) recognizedData.get(i);
			// The first file that still needs correction ends the check, and the error names that
			// file.
			if (data.needsCorrection()) {
				UiFactory.showErrorMessage
				(Messages.getMessage("klausreco.er.still.needs.correction", FileSelector.getDisplayName((File) recFiles.get(i))));
				return false;
			}
		}
		
		// Groups page numbers by questionnaire id. Outside generic mode a repeated page is an
		// error: for files (7, page 1), (7, page 2) and (7, page 1), the third is rejected. In
		// generic mode repeats simply merge into the set.
		assessmentsById = new HashMap();
		for (int currentFileNumber = 0; currentFileNumber < recognizedData.size(); currentFileNumber++) {
			RecognizedData data = (RecognizedData) recognizedData.get(currentFileNumber);
			Integer questionnaireId = data.getId();
			Integer pageNumber = data.getPage();
			HashSet set =  (HashSet) assessmentsById.get(questionnaireId);
			if (set == null) {
				set = new HashSet();
				assessmentsById.put(questionnaireId, set);
			}
			if (!KlausApplication.useGenericQuestionnaire() && set.contains(pageNumber)) {
				File file = (File) recFiles.get(currentFileNumber);
				String label = pageLabelFormatter.describe(data, file);
				UiFactory.showErrorMessage
				(Messages.getMessage("klausreco.er.duplicate.page", label, pageNumber));
				return false;
			} else {
				set.add(pageNumber);
			}
		}
		
		// Ask before overwriting existing assessments
		if (!KlausApplication.useGenericQuestionnaire()) {
			ArrayList assessmentToReplace = new ArrayList();
			for (Integer qId : (Set<Integer>) assessmentsById.keySet()) {
				Questionnaire questionnaire = Questionnaire.loadFromDatabase(qId);
				Evaluation event = questionnaire.getEvent();
				// A questionnaire without an evaluation ends the check with an error naming its
				// id.
				if (event == null) {
					UiFactory.showErrorMessage
					(Messages.getMessage("klausreco.er.could.not.find.id", qId));
					return false;
				}
				if (event.hasAnyRatings()) {
					assessmentToReplace.add(event);
				}
			}
			if (!assessmentToReplace.isEmpty()) {
				ParticipantNameFormatter formatter = new ParticipantNameFormatter(this);
				int option = JOptionPane.showConfirmDialog(MainFrame.getMainWindow(),
						ConfirmationDialog.buildListPanel(assessmentToReplace, Messages.getMessage("klausreco.qu.overwrite.old.assessments", new Object[0]), formatter),
						Messages.getMessage("klausreco.ti.overwrite.old.assessments", new Object[0]),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Only an explicit No aborts; closing the dialog returns CLOSED_OPTION, and the
				// transfer goes ahead.
				if (option == JOptionPane.NO_OPTION) {
					return false;
				}
			}
		}
		
		// Every questionnaire needs its first page
		if (CorrectionQuestion.isFixedWithoutMarks()) {
			for (int i = 0; i < recognizedData.size(); i++) {
				RecognizedData data = (RecognizedData) recognizedData.get(i);
				int qId = data.getId();
				int pageNumber = data.getPage();
				// For any page other than 1, page 1 of the same questionnaire must be in the
				// batch. An id with only pages 2 and 3 fails at its first file. The set always
				// exists here because every id was added above.
				if (pageNumber != 1) {
					HashSet set = ((HashSet) assessmentsById.get(qId));
					if (!set.contains(1)) {
						String label = pageLabelFormatter.describe(data, (File) recFiles.get(i));
						UiFactory.showErrorMessage
						(Messages.getMessage("klausreco.er.page.one.missing", label));
						return false;
					}
				}
			}
		}
		
		return true;
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage("klausreco.ti.transfer.assessments", new Object[0]);
	}
	
	@Override
	public final int getPriority() {
		// MIN_PRIORITY is 1, so this returns 2.
		return Thread.MIN_PRIORITY + 1;
	}
	
	@Override
	public final ProgressTask getNextTask() {
		// The same uploader instance that execute configured, left with the settings of the last
		// file.
		return uploader;
	}

	/**
	 * recFiles is created in execute, so this needs execute to have run first.
	 */
	public final int getFileCount() {
		return recFiles.size();
	}

	public final void setOverwrite(boolean b) {
		this.overwrite = b;
	}

	/**
	 * Moves the rec files and, if enabled, stores the TIFF files under a descriptive name.
	 */
	public final void moveFiles() throws IOException {
		// Each rec file is moved into the uploaded directory with renameTo. A failure throws
		// IOException, and files moved before it stay where they are.
		boolean renameTiff = RecoParams.getInstance().isRenameTiffFiles(MainFrame.requireOpenEvaluation());
		File destTiffDir = null;
		File destRecDir = MainFrame.requirePaperControl().getUploadedDir();
		for (int i = 0, size = recFiles.size(); i < size; i++) {
			File rec = (File) recFiles.get(i);
			File newFile = new File(destRecDir, rec.getName());
			if (!rec.renameTo(newFile)) {
				throw new IOException("Could not move " + rec + " to " + newFile);
			}

			if (renameTiff) {
				// The renamed directory is looked up once, on the first file that needs it.
				if (destTiffDir == null) {
					destTiffDir = MainFrame.requirePaperControl().getRenamedDir();
				}
				File tiff = (File) dataFiles.get(i);
				RecognizedData data = (RecognizedData) recognizedData.get(i);
				String barcode128 = data.getBarcode128();
				String qNum = data.getId() + "";
				String pageNum = data.getPage() + "";
				String permuName = null;
				// A permutation name is only looked up when the data has a valid id and its
				// evaluation has a permutation.
				if (data.hasValidId()) {
					Questionnaire questionnaire = Questionnaire.loadFromDatabase(data.getId());
					if (KlausApplication.hasPermutation(questionnaire.getEvent())) {
						permuName = KlausApplication.getPermutationName(questionnaire.getEvent());
					}
				}
				// The name is the optional permutation, the optional barcode, then id and page,
				// with blank parts skipped. Permutation "B", barcode "123", id 42 and page 2 give
				// "B_123_42_2.tif", and with neither part the name is "42_2.tif".
				StringBuffer sb = new StringBuffer();
				if (permuName != null && permuName.trim().length() > 0) {
					sb.append(permuName).append("_");
				}
				if (barcode128 != null && barcode128.trim().length() > 0) {
					sb.append(barcode128).append("_");
				}
				sb.append(qNum).append("_").append(pageNum).append(".tif");
				Stuff.copyFile(tiff, new File(destTiffDir, sb.toString()));
			}
		}
	}

	public final ArrayList getRecognizedList() {
		return recognizedList;
	}

}
