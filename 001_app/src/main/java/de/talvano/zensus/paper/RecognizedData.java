/*
 * Records what was recognized on one scanned sheet and decides which answers it marks. Callers
 * first register each question's areas in layout units. decide() then maps every area through a
 * PaperPageLayout into a DensityImage. It scores checkbox fill, tests free-text and enter-other
 * fields for ink, renders and SVM-classifies digit cells, and checks number questions against
 * format and bounds. Each question ends in exactly one of two maps, clearDecisions or
 * needCorrection, with an optional reason. The manual correction methods later move entries
 * between those maps. Ids of the form "name:digit" tie checkbox parts to a number question, and a
 * trailing "*" marks a starred question.
 */
package de.talvano.zensus.paper;

import de.talvano.common.Stuff;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.survey.SheetUtils;
import app.survey.QuadPoints;
import app.survey.PaperPageLayout;
import app.survey.DensityImage;
import app.survey.CorrectionSettings;
import app.survey.PointsComparator;
import app.survey.ScoreComparator;
import app.survey.AnswerState;
import app.survey.WrongRatioComparator;
import app.survey.Question;
import app.survey.MainFrame;
import app.survey.ControlledFailureException;
import app.survey.NumberQuestionLayout;
import app.survey.PageRecognizer;
import app.survey.PaperViewer;
import app.survey.Messages;
import app.survey.RecognitionFailure;
import app.survey.ProjectiveTransform;
import app.survey.CornerLocator;
import app.survey.ScoreRecord;
import app.survey.DigitFeatureExtractor;
import app.survey.PaperMarkTransform;
import app.survey.ClassifiedDigit;
import app.survey.ToggleMode;

import libsvm.svm;
import libsvm.svm_model;

import org.apache.log4j.Logger;

/**
 * Das Ergebnis der Erkennung der Kreuze eines einlaufenden Scheins wird in einem RecognizedData-Objekt festgehalten.
 */
public class RecognizedData implements Serializable {
	
	/**
	 * Besides logging, its debug level at construction decides whether calcAreas is kept at all.
	 */
	public static final Logger logger = Logger.getLogger(RecognizedData.class);
	private static final long serialVersionUID = 3178441181866873905L;
	/**
	 * Sentinel for vano; needsCorrectionReasonGlobal reports invalidId while vano still equals it.
	 */
	public static final int INVALID_ID = -1;
	/**
	 * Stored by invalidateBarcode128 and compared by needsCorrectionReasonGlobal, which then
	 * reports invalidBarcode.
	 */
	public static final String INVALID_BARCODE128 = "Invalid barcode 128";

	/**
	 * Reference corner positions that createYourCoordTransformI passes, together with the tiff
	 * corners, to PaperMarkTransform.
	 */
	public DoublePoint pdfRefTL = new DoublePoint();
	public DoublePoint pdfRefTR = new DoublePoint();
	public DoublePoint pdfRefBL = new DoublePoint();
	public DoublePoint pdfRefBR = new DoublePoint();

	public DoublePoint ptTL[], ptTR[], ptBL[], ptBR[];
	
	/**
	 * Extra reference marks handed to PaperMarkTransform; emptied by clear().
	 */
	public ArrayList supplementalMarks = new ArrayList();

	/**
	 * Sheet corners found in the scan; if any of the four isNull, anyCornerNotFound makes the
	 * whole sheet need correction with cornerMissing.
	 */
	public DoublePoint tiffTL = new DoublePoint();
	public DoublePoint tiffTR = new DoublePoint();
	public DoublePoint tiffBL = new DoublePoint();
	public DoublePoint tiffBR = new DoublePoint();

	/*
	 * Die HashMaps speichern je Frage (Id) und Index (Integer) die Bereiche und Ergebnisse der Erkennung.
	 */
	private HashMap checkboxQuestions = new HashMap();
	/**
	 * Keyed by question id without its star, then by option index, holding the DoubleRectangle of
	 * the free-text field attached to that option.
	 */
	private HashMap enterOtherAreas = new HashMap();
	/**
	 * Question id to a Vector of accepted option indices; for the ":0" part of a number question
	 * the value -2 in this Vector stands for the refusal mark.
	 */
	private HashMap clearDecisions = new HashMap();
	/**
	 * Question id to a Vector of candidate option indices or queued digit sub ids; the mere
	 * presence of a key means the question needs manual correction.
	 */
	private HashMap needCorrection = new HashMap();
	/**
	 * Optional reason per needCorrection key; when absent, needsCorrection(qId) reports
	 * pleaseCheck.
	 */
	private HashMap needCorrectionReasons = new HashMap();
	/**
	 * Question id to option index to {fill ratio, blob ratio}, as computed in decide and read by
	 * getGrayVal and getInnerVal.
	 */
	private HashMap grayValues = new HashMap();
	private HashMap freeQuestions = new HashMap();
	/**
	 * Base id of a digit-recognized number question to sub id to the DoubleRectangle of that digit
	 * cell.
	 */
	private HashMap numberRecoQuestions = new HashMap();
	/**
	 * Base id to sub id to AnswerState; a missing entry is read as SVM_CLASSIFIED by
	 * getDigitMarkValue.
	 */
	private HashMap numberRecoQuestionMarkedState = new HashMap();
	/**
	 * Base id to sub id to ClassifiedDigit; a missing entry is read as NOT_CLASSIFIED.
	 */
	private HashMap numberRecoQuestionDigitClass = new HashMap();
	/**
	 * Keyed by the free question id, or by "qId_subId" for enter-other fields, holding whether
	 * enough ink was found.
	 */
	private HashMap freeQWasMarked = new HashMap();
	/**
	 * Order used by needsCorrectionQuest and indexForNeedsCorrection; checkboxQIds below is the
	 * order decide works through.
	 */
	private Vector correctableQIds = new Vector();
	private Vector checkboxQIds = new Vector();
	private Vector freeQIds = new Vector();
	private Vector numberQRecoIds = new Vector();
	/**
	 * Every question listed for display, via numQuestions and questionAt.
	 */
	private Vector allQIds = new Vector();

	public int blackValue;
	/**
	 * Set from PaperPageLayout.getMargins; six values rebuild a ProjectiveTransform, any other
	 * length a PaperMarkTransform, and null yields no transform.
	 */
	public double[] coordCoefficients;
	private int vano = INVALID_ID;
	private int pageno = -1;
	private int totalPages;
	/**
	 * clear() sets it to FALSE; checkEquals calls equals on it, so it must be non-null there.
	 */
	private Boolean rotated;
	private String barcode128;
	/**
	 * Both scale factors stay -1 until a setter stores a value.
	 */
	private double scaleFactorSmall = -1;
	private double scaleFactorLarge = -1;
	/**
	 * Only created when debug logging is on at construction; then decide stores each checkbox's
	 * final pixel rectangle here for getCalcArea.
	 */
	private HashMap calcAreas;
	/**
	 * Comparators over ScoreRecord: the first orders the scores in decide, the other two serve the
	 * two phases of selectCandidates.
	 */
	private static Comparator byScoreDesc = new PointsComparator();
	private static Comparator byDarkness = new WrongRatioComparator();
	private static Comparator byScore = new ScoreComparator();
	/**
	 * When set, digits take their class from the question's training data instead of the SVM, and
	 * WRONG marks are not queued for correction.
	 */
	public boolean training;
	/**
	 * Splits a digit image name into base, question id and sub id, with one or two three-letter
	 * lowercase extensions. For example, "B17_12_3.png.txt" gives "B17", "12" and "3". The first
	 * group is greedy, so underscores inside the base stay in it.
	 */
	private static final Pattern FILE_NAME_PATTERN = Pattern.compile("^(.+)_([0-9]+)_([0-9]+)\\.[a-z]{3}(?:\\.[a-z]{3})?$");
	/**
	 * Whole answer typed in manually per number question; a stored null means the value is built
	 * from the digits.
	 */
	private HashMap numberRecoOverrideValue = new HashMap();
	private HashMap numQFormats = new HashMap();
	private HashMap numQBounds = new HashMap();
	private HashMap numQLayouts = new HashMap();

	/**
	 * The calcAreas map is created only if debug logging is enabled right now, so enabling it
	 * later records nothing for this instance.
	 */
	public RecognizedData() {
		if (logger.isDebugEnabled()) {
			logger.debug("Debug enabled, saving calc Areas");
			calcAreas = new HashMap();
		}
	}


	/**
	 * Resets per-sheet state so the object can take the next sheet. It leaves
	 * numberRecoOverrideValue, training, blackValue and the pdfRef corners untouched.
	 */
	public void clear() {
		if (calcAreas != null) {
			calcAreas.clear();
		}
		checkboxQIds.clear();
		correctableQIds.clear();
		freeQIds.clear();
		allQIds.clear();
		checkboxQuestions.clear();
		enterOtherAreas.clear();
		clearDecisions.clear();
		needCorrection.clear();
		needCorrectionReasons.clear();
		grayValues.clear();
		freeQuestions.clear();
		freeQWasMarked.clear();
		coordCoefficients = null;
		scaleFactorLarge = -1;
		scaleFactorSmall = -1;
		rotated = Boolean.FALSE;
		vano = INVALID_ID;
		barcode128 = null;
		pageno = -1;
		tiffTL.reset();
		tiffTR.reset();
		tiffBL.reset();
		tiffBR.reset();
		this.supplementalMarks.clear();
		totalPages = 0;
		numberQRecoIds.clear();
		numberRecoQuestionDigitClass.clear();
		numberRecoQuestionMarkedState.clear();
		numberRecoQuestions.clear();
		numQLayouts.clear();
		numQFormats.clear();
		numQBounds.clear();
	}

	/**
	 * Entscheidet anhand des Bildes, welche Felder der Fragen markiert sind.
	 */
	public void decide(DensityImage img, PaperPageLayout YourCoordTransform, PageRecognizer main, CorrectionSettings cor, String boegenId, AnswerState markAs) {
		// Stays at 0.15, or at 0.205 for a starred question; an option whose wrongRatio is below
		// it counts as a candidate.
		double clearRatio;
		/* Für jede aktive Frage */
		int key = 10;

		// One array of four points, overwritten for each area, so no Point objects are created per
		// option.
		Point[] hilfspunkte = newPointArray();
		int i = 0;
		// Progress runs from 10 to about 30 over the checkbox and free questions. With 3 checkbox
		// and 2 free questions, size is 4 and the checkbox steps report 10, 15 and 20. With a
		// single question size is 0, and 0.0/0 is NaN, which casts to 0.
		int size = checkboxQIds.size() + freeQIds.size() - 1;

		/**
		 * Checkbox-Auswahlfragen
		 */
		for (Iterator roIt = checkboxQIds.iterator(); roIt.hasNext();) {
			
			String qId = (String) roIt.next();
			
			main.reportRecognizing(key + (int) (20.0 * (i++) / (size)));

			/* Für jeden aktiven Bereich */
			HashMap activeQuestion = (HashMap) checkboxQuestions.get(qId);
			// One ScoreRecord per registered option area; scoreIdx fills it in key order.
			ScoreRecord[] scores = new ScoreRecord[activeQuestion.keySet().size()];
			int scoreIdx = 0;
			
			for (Iterator it = activeQuestion.keySet().iterator(); it.hasNext();) {
				
				Integer subId = (Integer) it.next();
				
				DoubleRectangle dbl = (DoubleRectangle) activeQuestion.get(subId);

				// Bilde den Double-Rechteck-Bereich ins layout ab, um einen Polygonbereich
				// in punkte zu erhalten
				YourCoordTransform.transformPoint(dbl.getX(), dbl.getY(), hilfspunkte[0]);
				YourCoordTransform.transformPoint(dbl.getX() + dbl.getWidth(), dbl.getY(), hilfspunkte[1]);
				YourCoordTransform.transformPoint(dbl.getX() + dbl.getWidth(), dbl.getY() + dbl.getHeight(), hilfspunkte[2]);
				YourCoordTransform.transformPoint(dbl.getX(), dbl.getY() + dbl.getHeight(), hilfspunkte[3]);
				
				Rectangle bb = SheetUtils.boundingBox(hilfspunkte, img);
				
				// The blob list must not be empty, since the last element after the natural sort
				// is taken as the box's content.
				ArrayList corners = CornerLocator.findBlobs(bb, img);
				
				Collections.sort(corners);
				
				QuadPoints fourPoints = (QuadPoints) corners.get(corners.size() - 1);
				
				// The rectangle is recentred on the found blob. dx and dy are the total free
				// margins, and x and y move the blob so half of each margin lies on either side.
				// With width 40, minX 6 and maxX 30: dx = 6 + 10 = 16 and x = bb.x - 2, so the
				// blob sits 8 px from both edges.
				int dx = fourPoints.minX + Math.abs(bb.width - fourPoints.maxX);
				int dy = fourPoints.minY + Math.abs(bb.height - fourPoints.maxY);
				int x = bb.x + fourPoints.minX - dx / 2;
				int y = bb.y + fourPoints.minY - dy / 2;
				Rectangle shrinkedBb = new Rectangle(x, y, bb.width, bb.height);
				// innerhalb des Bildes halten
				shrinkedBb.x = Math.max(0, shrinkedBb.x);
				shrinkedBb.y = Math.max(0, shrinkedBb.y);
				shrinkedBb.x = Math.min(img.getWidth() - bb.width, shrinkedBb.x);
				shrinkedBb.y = Math.min(img.getHeight() - bb.height, shrinkedBb.y);

				logger.isDebugEnabled();
				if (this.calcAreas != null) {
					HashMap h2;
					h2 = (HashMap) this.calcAreas.get(qId);
					if (h2 == null) {
						h2 = new HashMap();
						this.calcAreas.put(qId, h2);
					}
					h2.put(subId, shrinkedBb);
				}				
				
				// Two measures per option: the fill ratio of the rectangle and the share of pixels
				// in its largest blobs. ScoreRecord derives points and wrongRatio from them.
				double rectFillRatio = SheetUtils.rectangleFillRatio(shrinkedBb, img);
				int sumLargestBlobs = CornerLocator.sumLargestBlobs(shrinkedBb, img);
				double logPixelRatio = (double) sumLargestBlobs / ((double) shrinkedBb.width * shrinkedBb.height);
				double[] skip = new double[] { rectFillRatio, logPixelRatio };
				scores[scoreIdx++] = new ScoreRecord(this, skip, subId);
				
				// Stores the pair for getGrayVal and getInnerVal, creating the per-question map on
				// first use.
				if (grayValues != null) {
					
					HashMap hm = (HashMap) grayValues.get(qId);
					if (hm == null) {
						hm = new HashMap();
						grayValues.put(qId, hm);
					}
					hm.put(subId, skip);
				}		
			}

			int index;
			
			// cut1 becomes the first sorted position whose points exceed 1.38 times those of
			// position 0, or -1 if none does. For points 0.2, 0.22 and 0.5 the bar is 0.276, so
			// cut1 = 2.
			Arrays.sort(scores, byScoreDesc);
			int cut1 = -1;
			for (index = 0; index < scores.length; index++) {
				if (scores[index].points > scores[0].points * 1.38) {
					cut1 = index;
					break;
				}
			}
			// Collects the option indices accepted as marked for this question.
			Vector poti = new Vector();
			boolean isStarQ = SheetUtils.isStarred(qId);
			if (isStarQ) {
				clearRatio = 0.205;
			} else {
				clearRatio = 0.15;
			}

			// With correction mode OFF, everything from the jump upward is taken, or without a
			// jump every option under clearRatio. Whether correction is needed is decided later in
			// evaluateCheckboxQuestions.
			if (cor.correctionMode == ToggleMode.OFF) {
				if (cut1 == -1) {
					for (int ili = 0; ili < scores.length; ili++) {
						if (scores[ili].wrongRatio < clearRatio) {
							poti.add(scores[ili].index);
						}
					}
				} else {
					for (int ili = cut1; ili < scores.length; ili++) {
						poti.add(scores[ili].index);
					}
				}
			} else if (cut1 != -1) {
				if (cut1 == scores.length - 1) { // nur der letzte ist deutlich groesser
					// For a non-starred question in mode OFF_WHEN_SINGLESEL_AND_ONE, the single
					// outstanding option is accepted directly.
					if (!isStarQ && cor.correctionMode == ToggleMode.OFF_WHEN_SINGLESEL_AND_ONE) {
						poti.add(scores[cut1].index);
					} else if (scores[cut1].wrongRatio < 0.013 && scores[cut1].points > 0.36) {
						if (scores[cut1 - 1].wrongRatio < clearRatio) {
							ArrayList list = new ArrayList(cut1 - 1);
							for (int ili2 = 0; ili2 < cut1; ili2++) {
								list.add(scores[ili2]);
							}
							if (list.size() > 1) {
								selectCandidates(list, poti);
							} else if (scores[0].wrongRatio < clearRatio) {
								poti.add(scores[0].index);
							}
						}
					} else if (isStarQ && scores[cut1].wrongRatio >= clearRatio) {
						// nichts uebernehmen
					} else {
						// Otherwise the outstanding option alone is accepted.
						poti.add(scores[cut1].index);
					}
				} else {
					// Several options lie above the jump. Those under clearRatio are selected, and
					// if that yields nothing, the same selection is run on the options below the
					// jump.
					ArrayList list = new ArrayList(scores.length - cut1);
					for (int ili2 = cut1; ili2 < scores.length; ili2++) {
						if (scores[ili2].wrongRatio < clearRatio) {
							list.add(scores[ili2]);
						}
					}
					if (!list.isEmpty()) {
						selectCandidates(list, poti);
						if (poti.isEmpty()) {
							list.clear();
							for (int ili2 = 0; ili2 < cut1; ili2++) {
								if (scores[ili2].wrongRatio < clearRatio) {
									list.add(scores[ili2]);
								}
							}
							selectCandidates(list, poti);
						}
					}
				}
			} else {
				// kein deutlicher Sprung (cut1 == -1)
				ArrayList list = new ArrayList(scores.length);
				for (int ili = 0; ili < scores.length; ili++) {
					if (scores[ili].wrongRatio < clearRatio) {
						list.add(scores[ili]);
					}
				}
				if (list.size() > 1) {
					selectCandidates(list, poti);
				} else {
					for (Iterator ililIt = list.iterator(); ililIt.hasNext();) {
						poti.add(((ScoreRecord) ililIt.next()).index);
					}
				}
			}
			if (logger.isDebugEnabled()) {
				logger.debug("q" + qId + ": " + Arrays.toString(scores) + "; cut1 = " + cut1 + "; pot = " + poti);
			}
			// Stored even when empty; evaluateCheckboxQuestions may move it to needCorrection
			// afterwards.
			clearDecisions.put(qId, poti);
		}

		// The order matters: evaluateCheckboxQuestions reads the enter-other results that
		// markFreeAnswers stores, and checkAllQuestions needs the digit results and correction
		// entries from the two steps before it. Progress continues at 30, 50, 70 and 85.
		markFreeAnswers(main, img, 30, 20.0, YourCoordTransform);
		
		extractDigitImages(main, img, 50, 20.0, YourCoordTransform, boegenId, markAs);
		evaluateCheckboxQuestions(main, 70, 15.0, cor);
		
		checkAllQuestions(main, 85, 5.0, 5.0, 5.0);
	}
	

	/**
	 * Erzeugt die Ziffernbilder mit der Transformation aus den gespeicherten Koeffizienten.
	 */
	void createDigitImages(DensityImage img, PageRecognizer main, String boegenId) {
		// Rebuilds the transform from the stored coefficients, which gives null when
		// coordCoefficients is null. It then renders digits with progress from 35 to 100, leaving
		// every new classification in state SVM_CLASSIFIED.
		PaperPageLayout YourCoordTransform = createYourCoordTransformI();
		final int k = 35, size = 65;
		extractDigitImages(main, img, k, size, YourCoordTransform, boegenId, AnswerState.SVM_CLASSIFIED);
	}


	/**
	 * For each checkbox question, the marked state of its enter-other fields and the accepted
	 * indices go to CorrectionSettings.getReason. A non-null reason moves the Vector from
	 * clearDecisions to needCorrection and stores that reason.
	 */
	private void evaluateCheckboxQuestions(PageRecognizer main, int k, double size, CorrectionSettings cor) {
		int i = 0;
		int gesamt = checkboxQIds.size();
		for (Iterator roIt = checkboxQIds.iterator(); roIt.hasNext();) {
			String fragenId = (String) roIt.next();
			main.reportRecognizing(k + (int) (size * (i++) / (gesamt)));
			Vector vp = (Vector) clearDecisions.get(fragenId);
			
			HashMap enterOtherWasMarked = new HashMap();
			// Enter-other areas are stored without the star, and enterOtherwasMarked strips it as
			// well.
			HashMap map = (HashMap) enterOtherAreas.get(stripStar(fragenId));
			if (map != null) {
				for(Iterator it = map.keySet().iterator(); it.hasNext(); ) {
					Integer freeAreaIdx = (Integer) it.next();
					enterOtherWasMarked.put(freeAreaIdx, enterOtherwasMarked(fragenId, freeAreaIdx));
				}
			}
			
			NeedsCorrectionReason r = cor.getReason(fragenId, vp, enterOtherWasMarked);
			
			if (r != null) {
				needCorrection.put(fragenId, vp);
				needCorrectionReasons.put(fragenId, r);
				// Removing the entry keeps each question in one map only; findCandidates looks in
				// needCorrection first.
				clearDecisions.remove(fragenId);
			}
		}
	}

	
	/**
	 * Two passes run. The first rechecks every checkbox-matrix number question, found as the part
	 * before the colon of ids like "7:3". The second checks format and bounds of each
	 * digit-recognized question.
	 */
	private void checkAllQuestions(PageRecognizer main, int key, double size, double size2, double size3) {
		List freeQidsWithFreeReco = questionIdsNeedingCorrection();
		Set<String> numQNames = new HashSet<String>();
		// A Set is used, so "7:0", "7:1" and "7:10" lead to one check of "7".
		for (String cbId: (Vector<String>) checkboxQIds) {
			if (SheetUtils.hasColon(cbId)) {
				numQNames.add(cbId.split(":")[0]);
			}
		}
		int i =0, gesamt;
		gesamt = numQNames.size();
		for (String numQName: numQNames) {
			// An empty set skips the loop, so the division by gesamt = 0 is never reached.
			main.reportRecognizing(key + (int) (size * (i++) / (gesamt)));
			checkNumQuestion(numQName, freeQidsWithFreeReco);
		}
		i =0; gesamt = numberQRecoIds.size();
		for (Iterator roIt = numberQRecoIds.iterator(); roIt.hasNext();) {
			String qId = (String) roIt.next();
			main.reportRecognizing(90 + (int) (size3 * (i++) / gesamt));
			checkNumQuestionFormat(freeQidsWithFreeReco, qId);
		}
		
	}
	
	/**
	 * Gives the summed matrix value as text, "leer" when no non-zero digit part has a single
	 * candidate, and null when collectCheckboxValues returns null.
	 */
	public String getNumQMatrixValue(String qId) {
		List freeQidsWithFreeReco = questionIdsNeedingCorrection();
		List numQVals = collectCheckboxValues(qId, freeQidsWithFreeReco);
		if (numQVals == null) {
			return null;
		}
		Integer value;
		value = getCheckboxNumQValue(qId, numQVals);
		if (value != null) {
			return String.valueOf(value);
		} else { // value == null
			return "leer";
		}
	}
	

	/**
	 * Digit-recognized questions are left to checkNumQuestionFormat. For a matrix question, any
	 * earlier correction is dropped, so the value, bounds and zero mark are judged afresh. The
	 * later zero-mark reasons overwrite a bounds reason.
	 */
	private void checkNumQuestion(String numQName, List freeQidsWithFreeReco) {
		if (numberQRecoIds.contains(numQName)) return;
		this.needCorrection.remove(numQName);
		this.needCorrectionReasons.remove(numQName);

		List numQVals = collectCheckboxValues(numQName, freeQidsWithFreeReco);
		if (numQVals == null) {
			return;
		}
		
		Integer value = getCheckboxNumQValue(numQName, numQVals);
		if (value != null && numQBounds.containsKey(numQName)) {
			NeedsCorrectionReason reason = getNotInBoundsReason(numQName, value);
			if (reason != null) {
				this.needCorrectionReasons.put(numQName, reason);
				this.needCorrection.put(numQName, new Vector());
			}
		}
		
		boolean zeroNeedsCorrection;
		// The ":0" part counts as marked when it has a non-empty candidate Vector; null or empty
		// leaves zeroNeedsCorrection true.
		Vector zeroVal = findCandidates(numQName + ":0");
		if (zeroVal != null && !zeroVal.isEmpty()) {
			zeroNeedsCorrection = false;
		} else {
			zeroNeedsCorrection = true;
		}

		if (value != null && !zeroNeedsCorrection) {
			// Es wurde eine Ziffer eingetragen und zugleich die Null markiert
			this.needCorrectionReasons.put(numQName, RecoStrategy.numberAndRefusal);
			this.needCorrection.put(numQName, new Vector(1));
		} else if (value == null && zeroNeedsCorrection && numQVals.contains(0)) {
			// Weder eine Ziffer noch die Null wurde markiert
			this.needCorrectionReasons.put(numQName, RecoStrategy.neitherNumberNorRefusal);
			this.needCorrection.put(numQName, new Vector(1));
		}
		
		
	}

	/**
	 * Collects the part after the colon, as an Integer, of each checkbox id whose base matches
	 * numQName under Messages.equalsLocalized. For "7:10", "7:1" and "7:0" the result is [10, 1,
	 * 0]. A non-numeric part throws NumberFormatException.
	 */
	private List collectCheckboxValues(String numQName, List freeQidsWithFreeReco) {
		List numQVals = new ArrayList();
		for (Iterator<String> it = this.checkboxQIds.iterator(); it.hasNext();) {
			String cbId = it.next();
			if (SheetUtils.hasColon(cbId)) { 
				String[] parts = cbId.split(":");
				String frageNummer = parts[0];
				String stelle = parts[1];
				if (Messages.equalsLocalized(frageNummer, numQName)) {
					if (freeQidsWithFreeReco.contains(cbId)) {
						// ungeklärt, lohnt nicht
						return null;
					}
					numQVals.add(new Integer(stelle));
				}
			}
		}
		return numQVals;
	}

	/**
	 * Returns the base names of the colon ids that are currently in needCorrection. The list may
	 * repeat a name once for each part.
	 */
	private List questionIdsNeedingCorrection() {
		List freeQidsWithFreeReco = new ArrayList();
		for (Object oqId: this.needCorrection.keySet()) {
			String qId = (String) oqId;
			if (SheetUtils.hasColon(qId)) { 
				String[] parts = qId.split(":");
				String frageNummer = parts[0];
				freeQidsWithFreeReco.add(frageNummer);
			}
		}
		return freeQidsWithFreeReco;
	}


	/**
	 * Questions already in needCorrection are left alone. A value that does not fit the format
	 * gets NotInFormatReason. Otherwise the value is parsed and bound-checked. Without a format, a
	 * non-numeric string such as "" is checked as 0.
	 */
	private void checkNumQuestionFormat(List freeQidsWithFreeReco, String qId) {
		if (freeQidsWithFreeReco.contains(qId)) {
			return;
		}
		if (this.needCorrection.containsKey(qId)) {
			return;
		}
		String format = (String) this.numQFormats.get(qId);
		String rawVal = getStringValue(qId);
		if (format != null && !Stuff.matchesFormat(rawVal, format)) {
			this.needCorrectionReasons.put(qId, new RecoStrategy.NotInFormatReason(format));
			this.needCorrection.put(qId, new Vector());
			return;
		}
		Integer value;
		if (format != null) {
			value = Stuff.parseFormatted(rawVal, format);
		} else {
			try {
				value = new Integer(rawVal);
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
		if (value != null) {
			NeedsCorrectionReason reason = getNotInBoundsReason(qId, value);
			if (reason != null) {
				this.needCorrectionReasons.put(qId, reason);
				this.needCorrection.put(qId, new Vector());
			}
		}
	}

	/**
	 * @return <code>null</code>, wenn keine bounds definiert sind, oder die value i.O. ist.
	 * 			Ansonsten den Korrekturgrund
	 */
	public NeedsCorrectionReason getNotInBoundsReason(String numQName, int value) {
		// Because && binds tighter than ||, each side tests one bound, and a null bound is open.
		// With bounds {1, null}, the value 0 is out of bounds and 500 is accepted.
		Integer[] bounds = (Integer[]) this.numQBounds.get(numQName);
		if (bounds == null) {
			return null;
		}
		if (bounds[0] != null && value < bounds[0].intValue() || bounds[1] != null && value > bounds[1].intValue()) {
			return new RecoStrategy.OutOfNumQBoundsReason(bounds[0], bounds[1]);
		}		
		return null;
	}
	
	

	/**
	 * Adds, for each non-zero part, the part times its single candidate index. Parts "7:10" with
	 * candidate [3] and "7:1" with [5] give 10*3 + 1*5 = 35. A part with several candidates is
	 * logged and left out. Every part needs an entry in needCorrection or clearDecisions, which
	 * decide creates.
	 */
	public Integer getCheckboxNumQValue(String numQName, List numQVals) {
		int val = 0;
		boolean notNull = false;
		for (Iterator it=numQVals.iterator(); it.hasNext();) {
			Integer digit = (Integer) it.next();
			if (digit.intValue() != 0) {
				Vector vp = findCandidates(numQName + ":" + digit);
				if (!vp.isEmpty()) {
					if (vp.size() > 1) {
						logger.error("Nicht fertig korrigiert: " + numQName + ":" + digit);
					} else {
						val += digit.intValue() * ((Integer) vp.firstElement()).intValue();
						notNull = true;
					}
				}
			}
		}
		if (notNull) {
			return val;
		}
		return null;
	}

	/**
	 * With no number questions, progress jumps to the end and nothing is written. Otherwise each
	 * digit cell still in state SVM_CLASSIFIED is rendered, classified and saved, and the refusal
	 * mark on "qId:0" is checked against the digits afterwards.
	 */
	private void extractDigitImages(PageRecognizer main, DensityImage img, int k, double size, PaperPageLayout YourCoordTransform, String boegenId, AnswerState markAs) {
		int gesamt = numberQRecoIds.size();
		if (gesamt == 0) {
			main.reportDigits(k + (int) size);
			return;
		}
		File parent;
		try {
			parent = MainFrame.getDefaultFile();
		} catch (IOException e) {
			logger.error("Could not create temp dir", e);
			throw new ControlledFailureException(e);
		}
		int i =0;
		Point[] hilfspunkte = newPointArray();
		for (Iterator roIt = numberQRecoIds.iterator(); roIt.hasNext();) {
			String qId = (String) roIt.next();
			main.reportDigits(k + (int) (size * (i++) / gesamt));
			HashMap yourArea = (HashMap) numberRecoQuestions.get(qId);
			Set keySet = yourArea.keySet();
			boolean onlyInvalid = true;
			for (Iterator it = keySet.iterator(); it.hasNext();) {
				Integer subId = (Integer) it.next();
				// Negative sub ids are kept as areas but never rendered.
				if (subId.intValue() < 0) {
					continue;
				}
				// Only digits still in SVM_CLASSIFIED state, the default when nothing is stored,
				// are processed; confirmed or corrected digits are left as they are.
				if (getDigitMarkValue(qId, subId) != AnswerState.SVM_CLASSIFIED) {
					continue;
				}
				try {
					File placingFile = parent;
					
					// The class read here decides the folder and the onlyInvalid test below, even
					// if classifyAndSaveDigit changes the class afterwards.
					ClassifiedDigit klasse = getDigitClassValue(qId, subId);
					if (klasse != ClassifiedDigit.NOT_CLASSIFIED) {
						placingFile = MainFrame.resolveFile(klasse);
					}

					DoubleRectangle oneCmArea = (DoubleRectangle) yourArea.get(subId);
					String fileBaseName = buildDigitFileName(boegenId, qId, subId);
					DigitFeatureExtractor extractor;
					File targetFile = new File(placingFile, fileBaseName + ".png");
					File wrongDigitsFile = new File(placingFile, fileBaseName + ".png.txt");
					// The image is only rendered again when the PNG or its .png.txt is missing
					// from that folder; otherwise extractor stays null and no classification
					// happens.
					if (!targetFile.exists() || !wrongDigitsFile.exists()) {
						// After layoutPoints, point 0 serves as origin, 1 as horizontal neighbour,
						// 2 as opposite corner and 3 as vertical neighbour. The pixel width comes
						// from 0 to 1 and the height from 1 to 2.
						YourCoordTransform.layoutPoints(oneCmArea, hilfspunkte);
						DoublePoint originalPoint = new DoublePoint(hilfspunkte[0].x, hilfspunkte[0].y);
						DoublePoint horizontalKerbe = new DoublePoint(hilfspunkte[1].x, hilfspunkte[1].y);
						DoublePoint verticalKerbe = new DoublePoint(hilfspunkte[3].x, hilfspunkte[3].y);
						DoublePoint anwendungsPt = new DoublePoint(hilfspunkte[2].x, hilfspunkte[2].y);
						int fenstergroesseB = (int) (hilfspunkte[0].distance(hilfspunkte[1]));
						int fenstergroesseH = (int) (hilfspunkte[1].distance(hilfspunkte[2]));

						if (fenstergroesseB <= 0 || fenstergroesseH <= 0) {
							extractor = null;
						} else {

							int[][] weightedPixels;
							
							weightedPixels = computeDigitPixels(hilfspunkte, originalPoint, 
									horizontalKerbe, anwendungsPt, verticalKerbe, 
									fenstergroesseB, fenstergroesseH, img);
							
							// A cell with no kept ink raises RecognitionFailure, which the catch
							// below turns into the class EMPTY.
							if (weightedPixels == null) {
								throw new RecognitionFailure(this);
							}
							
							extractor = new DigitFeatureExtractor(this, targetFile, fenstergroesseB, fenstergroesseH, weightedPixels).render();
						}
					} else {
						extractor = null;
					}
					if (extractor != null) {
						File daFile = classifyAndSaveDigit(qId, subId, extractor, markAs);
						if (daFile != null) {
							// Next to each saved image, a ".txt" file holds the feature line with
							// the digit's current class; both are deleted when the JVM exits.
							File wrongFile = new File(daFile.getParentFile(), daFile.getName() + ".txt");
							wrongFile.deleteOnExit();
							String val = extractor.formatLine(getDigitClassValue(qId, subId));
							FileWriter fw;
							fw = new FileWriter(wrongFile);
							fw.write(val);
							fw.close();
						}
					}
					// A skipped digit leaves the flag unchanged, so if no digit is processed,
					// onlyInvalid stays true.
					if (klasse != ClassifiedDigit.INVALID) {
						onlyInvalid = false;
					}
				} catch (IOException e) {
					throw new ControlledFailureException("Fehler beim Zwischenspeichern eines Bildes", e);
				} catch (RecognitionFailure e) {
					putDigitClassValue(qId, subId, ClassifiedDigit.EMPTY);
				}
			}
			/*
			 * Nach allen Ziffern die Markierung der Null pruefen
			 */
			boolean nullXorNumber = false;
			
			// The refusal is stored as -2 in the clear decisions of "qId:0".
			String nullQid = qId + ":0";
			Vector nullMarks = (Vector) this.clearDecisions.get(nullQid);
			// Refusal together with a digit that is not invalid removes the refusal and gives
			// numberAndRefusal. Refusal with only invalid digits drops the question's correction
			// entry.
			if (nullMarks != null && nullMarks.contains(-2)) {
				if (!onlyInvalid) {
					nullXorNumber = true;
					nullMarks.removeElement(-2);
					this.needCorrectionReasons.put(qId, RecoStrategy.numberAndRefusal);
				} else {
					// Ungültig bleibt ungültig
					this.needCorrection.remove(qId);
				}
			} else {
				boolean freeTextXorNoNumber = onlyInvalid;
				// No refusal and only invalid digits: if the question is also a checkbox question
				// and its zero part has marks, the reason becomes neitherNumberNorRefusal.
				if (freeTextXorNoNumber && checkboxQIds.contains(qId) && (nullMarks != null && !nullMarks.isEmpty())) {
					nullXorNumber = true;
					this.needCorrectionReasons.put(qId, RecoStrategy.neitherNumberNorRefusal);
				}
			}
			// A reason alone is not visible to needsCorrection, so an entry is added. An existing
			// Vector is kept, so already queued sub ids stay in it.
			if (nullXorNumber) {
				Vector correction  = (Vector) this.needCorrection.get(qId);
				if (correction == null) {
					correction = new Vector(1);
					this.needCorrection.put(qId, correction);
				}
			}
		}
	}

	/**
	 * For example "B17", "12" and 3 give "B17_12_3", which FILE_NAME_PATTERN splits again once
	 * ".png" is appended.
	 */
	public static String buildDigitFileName(String id, String questionid, Integer digit) { 
		return id + "_" + questionid + "_" + digit;
	}
	
	/**
	 * Gibt den Dateinamen einer Ziffer ohne Fragen-Id, Index und Endung zurück
	 */
	public static String getDigitFileBasename(File digitFile) {
		// "B17_12_3.png" gives "B17"; a name that does not match the pattern comes back unchanged.
		return FILE_NAME_PATTERN.matcher(digitFile.getName()).replaceAll("$1");
	}

	/**
	 * Klassifiziert die Ziffer und legt das zugehörige Bild im Ordner der Klasse ab
	 * 
	 * @return Die gespeicherte Datei
	 */
	private File classifyAndSaveDigit(String qId, Integer subId, DigitFeatureExtractor extractor, AnswerState markAs) throws IOException {
		// NOT_SURE returns at once without copying. NOT_CLASSIFIED is classified first. Any other
		// class is only copied into its class folder. The result is the copied file, or null when
		// nothing was copied.
		ClassifiedDigit classifiedAs = getDigitClassValue(qId, subId);
		if (classifiedAs == ClassifiedDigit.NOT_SURE) {
			return null;
		}
		if (classifiedAs == ClassifiedDigit.NOT_CLASSIFIED) {			
			if (training) {
				// In training the question id must be numeric, since parseInt throws otherwise;
				// the class comes from the loaded question.
				int questionId = Integer.parseInt(qId);
				Question question = Question.loadFromDatabase(Integer.valueOf(questionId));
				classifiedAs = question.getTrainingQuestion();
			} else {
				svm_model trainModel = SheetUtils.getSvmModel();
				// A missing model, or one without exactly 11 classes, stops recognition with
				// ControlledFailureException.
				if (trainModel == null || svm.svm_get_nr_class(trainModel) != 11) {
					throw new ControlledFailureException();
				}
				
				double[] prob_estimates = new double[11];
				
				svm.svm_predict_probability(trainModel, extractor.computeFeatures(), prob_estimates);
				
				int[] labels = new int[11];
				svm.svm_get_labels(trainModel, labels);
				
				if (logger.isDebugEnabled()) {
					logger.debug("qId = " + qId + "; subId = " + subId);
					logger.debug("probabilites: " + Arrays.toString(prob_estimates));
				}
				
				// Tracks the highest and second-highest probability. For [0.1, 0.7, 0.15]: prob
				// ends at 0.7 at index 1 and prob2 at 0.15, and 0.7 / 0.15 = 4.67 > 3, so the
				// label at index 1 is taken. For [0.5, 0.3, ...] the ratio 1.67 gives NOT_SURE. If
				// prob2 stays 0, the ratio is infinite and passes.
				int index1 = 0;
				double prob = 0;
				double prob2 = 0;
				for (int i = 0; i < prob_estimates.length; i++) {
					if (prob_estimates[i] > prob) {
						index1 = i;
						prob2 = prob;
						prob = prob_estimates[i];
					} else if (prob_estimates[i] > prob2) {
						prob2 = prob_estimates[i];
					}
				}
				if (prob / prob2 > 3) {
					// labels maps each probability position to the model's class label, whose
					// string form is the key for ClassifiedDigit.
					classifiedAs = ClassifiedDigit.fromKey(String.valueOf(labels[index1]));					
				} else {
					classifiedAs = ClassifiedDigit.NOT_SURE;
				}
				
				if (logger.isDebugEnabled()) {
					logger.debug("classifiedAs = " + classifiedAs + "; prob = " + prob + "; prob2 = " + prob2 + "; factor  = " + prob/prob2);
				}
			}
			// Only the training path can still leave NOT_CLASSIFIED here; such a digit is neither
			// stored nor copied.
			if (classifiedAs == ClassifiedDigit.NOT_CLASSIFIED) {
				return null;
			}
			// checkDigitCorrection may turn the mark into SVM_COULD_NOT_CLASSIFY, which is the
			// case for NOT_SURE. That digit is then queued but not copied.
			putDigitClassValue(qId, subId, classifiedAs);
			putDigitMarkValue(qId, subId, markAs);
			checkDigitCorrection(qId, subId);
			if (getDigitMarkValue(qId, subId) == AnswerState.SVM_COULD_NOT_CLASSIFY) {
				return null; 
			}
		}
		File parentFile;
		try {
			parentFile = MainFrame.resolveFile(classifiedAs);
		} catch (IOException e) {
			logger.error("Could not create temp dir", e);
			throw new ControlledFailureException(e);
		}
		// The copy keeps the rendered file's name and is deleted when the JVM exits.
		File targetFile = new File(parentFile, extractor.getFile().getName());
		targetFile.deleteOnExit();
		Stuff.copyFile(extractor.getFile(), targetFile);
		return targetFile;
	}



	/**
	 * nimmt Korrekturen auf, die bei diesem Bild notwendig erscheinen
	 */
	private void checkDigitCorrection(String qId, Integer subId) {
		// Only NOT_SURE, INVALID and WRONGLY_CLASSIFIED digits are queued. A newly created entry
		// gets digitInvalid for an INVALID digit. NOT_SURE also sets the mark to
		// SVM_COULD_NOT_CLASSIFY and overwrites the reason with digitUnclear.
		ClassifiedDigit classifiedAs = getDigitClassValue(qId, subId);
		if (classifiedAs != ClassifiedDigit.NOT_SURE
				&& classifiedAs != ClassifiedDigit.INVALID
				&& classifiedAs != ClassifiedDigit.WRONGLY_CLASSIFIED) {
			return;
		}
		
		Vector correction = (Vector) needCorrection.get(qId);
		if (correction == null) {
			correction = new Vector();
			needCorrection.put(qId, correction);
			if (classifiedAs == ClassifiedDigit.INVALID) {
				needCorrectionReasons.put(qId, RecoStrategy.digitInvalid);
			}
		}
		if (classifiedAs == ClassifiedDigit.NOT_SURE) {
			putDigitMarkValue(qId, subId, AnswerState.SVM_COULD_NOT_CLASSIFY);
			needCorrectionReasons.put(qId, RecoStrategy.digitUnclear);
		}
		correction.add(subId);
	}
	
	/**
	 * Setzt den Markierungszustand der Ziffer, deren Bild die Datei ist
	 */
	public void setDigitMarkValue(File digitImage, AnswerState markAs) {
		// Question and sub id come from the image name, so "B17_12_3.png" gives "12" and 3. A name
		// that does not match leaves the whole name in both strings, parseInt fails, and nothing
		// is stored.
		String name = digitImage.getName();
		
		Matcher m = FILE_NAME_PATTERN.matcher(name);
		String qId = m.replaceAll("$2");
		String subIdString = m.replaceAll("$3");
		Integer subId;
		try {
			subId = Integer.parseInt(subIdString);
		} catch (NumberFormatException e) {
			logger.error("Parse error", e);
			return;
		}
		
		putDigitMarkValue(qId, subId, markAs);
		return;
	}

	/**
	 * A WRONG mark also sets the class WRONGLY_CLASSIFIED. Outside training it queues the digit,
	 * with reason digitUnclear only when the question had no correction entry yet.
	 */
	private void putDigitMarkValue(String qId, Integer subId, AnswerState markAs) {
		HashMap markMap = (HashMap) numberRecoQuestionMarkedState.get(qId);
		if (markMap == null) {
			markMap = new HashMap();
			numberRecoQuestionMarkedState.put(qId, markMap);
		}
		markMap.put(subId, markAs);
		if (markAs == AnswerState.WRONG) {
			putDigitClassValue(qId, subId, ClassifiedDigit.WRONGLY_CLASSIFIED);
			if (!training) {
				Vector correction = (Vector) needCorrection.get(qId);
				if (correction == null) {
					correction = new Vector();
					needCorrection.put(qId, correction);
					needCorrectionReasons.put(qId, RecoStrategy.digitUnclear);
				}
				correction.add(subId);
			}
		}
	}
	
	/**
	 * An unparsable name yields SVM_CLASSIFIED, the same as a digit with no stored state.
	 */
	public AnswerState getDigitMarkValue(File digitImage) {
		String name = digitImage.getName();
		
		Matcher m = FILE_NAME_PATTERN.matcher(name);
		String qId = m.replaceAll("$2");
		String subIdString = m.replaceAll("$3");
		Integer subId;
		try {
			subId = Integer.parseInt(subIdString);
		} catch (NumberFormatException e) {
			logger.error("Parse error", e);
			return AnswerState.SVM_CLASSIFIED;
		}
		
		return getDigitMarkValue(qId, subId);
	}


	public AnswerState getDigitMarkValue(String qId, Integer subId) {
		HashMap markMap = (HashMap) numberRecoQuestionMarkedState.get(qId);
		if (markMap == null) {
			return AnswerState.SVM_CLASSIFIED;
		}
		AnswerState answerState = (AnswerState) markMap.get(subId);
		if (answerState == null) {
			return AnswerState.SVM_CLASSIFIED;
		}
		return answerState;
	}
	


	/**
	 * A typed value equal to the one built from the digits stores null, so the digits stay in
	 * effect. A null override re-queues every digit through checkDigitCorrection. A real override
	 * removes the correction entry. In both cases the format and bounds check may add a new entry.
	 * The question needs a digit class map.
	 */
	public void setOverrideValue(String questionId, String integer) {
		String buildNumQValue = buildNumQValue(questionId);
		if (buildNumQValue.equals(integer)) {
			numberRecoOverrideValue.put(questionId, null);
			return;
		}
		numberRecoOverrideValue.put(questionId, integer);

		if (integer == null) {
			HashMap storMap = (HashMap) numberRecoQuestionDigitClass.get(questionId);
			for (Iterator it = storMap.keySet().iterator(); it.hasNext();) {
				Integer subId = (Integer) it.next();
				checkDigitCorrection(questionId, subId);
			}
			
		} else {
			needCorrection.remove(questionId);
			needCorrectionReasons.remove(questionId);
		}

		checkNumQuestionFormat(questionIdsNeedingCorrection(), questionId);
	}

	/**
	 * A manual override takes precedence over the digits.
	 */
	public String getStringValue(String numQuestionId) {
		String overrideValue = getOverrideValue(numQuestionId);
		if (overrideValue != null) {
			return overrideValue;
		}
		return buildNumQValue(numQuestionId);
	}

	/**
	 * Digits are read in ascending sub id order. With a format, each "#" slot takes the next
	 * digit's symbol, or a space when the class is missing or has no symbol. So "##-##" with 1, 2,
	 * 3, 4 gives "12-34". Without a format, the non-empty symbols are joined. The result is
	 * trimmed.
	 */
	private String buildNumQValue(String questionId) {
		StringBuffer value = new StringBuffer();
		HashMap storMap = (HashMap) numberRecoQuestionDigitClass.get(questionId);
		List mapKeyList = new ArrayList(storMap.keySet());
		Collections.sort(mapKeyList);
		String format = (String) this.numQFormats.get(questionId);
		if (format != null) {
			
			format = Stuff.escapeFormat(format);
			
			// Each "#" becomes "\#", and then every doubled backslash is dropped. A "#" that
			// already had a backslash before it thus ends as a bare "#", which the slot pattern
			// below does not match.
			format = format.replaceAll("#", "\\\\#");
			format = format.replaceAll("\\\\\\\\", "");
			for (Iterator it = mapKeyList.iterator(); it.hasNext();) {
				Integer subId = (Integer) it.next();
				ClassifiedDigit category = (ClassifiedDigit) storMap.get(subId);
				if (category == null || category.getSymbol().isEmpty()) {
					format = format.replaceFirst("\\\\#", " ");
				} else {
					format = format.replaceFirst("\\\\#", category.getSymbol());
				}
			}
			return format.trim();
		}
		for (Iterator it = mapKeyList.iterator(); it.hasNext();) {
			Integer subId = (Integer) it.next();
			ClassifiedDigit category = (ClassifiedDigit) storMap.get(subId);
			if (category != null && !category.getSymbol().isEmpty()) {
				value.append(category.getSymbol());
			}
		}
		return value.toString().trim();
	}


	/**
	 * null only when there is no override and the digits build an empty string; text that does not
	 * parse gives 0.
	 */
	public Integer getNumRecoValue(String numberQuestionId) {
		String value = getOverrideValue(numberQuestionId);
		if (value == null) {
			value = buildNumQValue(numberQuestionId);
			if (value.isEmpty()) {
				return null;
			}
		}
		
		return Integer.valueOf(parseNumQValue(numberQuestionId, value));
	}


	/**
	 * Without a format, Integer.parseInt is used and a failure gives 0; with a format,
	 * Stuff.parseFormatted returning null also gives 0.
	 */
	private int parseNumQValue(String questionId, String value) {
		String format = (String) this.numQFormats.get(questionId);
		if (format == null) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		Integer parsed = Stuff.parseFormatted(value, format);
		if (parsed == null) {
			return 0;
		}
		return parsed;
	}


	public String getOverrideValue(String questionId) {
		return (String) numberRecoOverrideValue.get(questionId);
	}


	private void putDigitClassValue(String qId, Integer subId, ClassifiedDigit category) {
		HashMap storMap = (HashMap) numberRecoQuestionDigitClass.get(qId);
		if (storMap == null) {
			storMap = new HashMap();
			numberRecoQuestionDigitClass.put(qId, storMap);
		}
		storMap.put(subId, category);
	}

	public ClassifiedDigit getDigitClassValue(String qId, Integer subId) {
		HashMap storMap = (HashMap) numberRecoQuestionDigitClass.get(qId);
		if (storMap != null) {
			ClassifiedDigit category = (ClassifiedDigit) storMap.get(subId);
			if (category != null) {
				return category;
			}		
		}
		return ClassifiedDigit.NOT_CLASSIFIED;
	}
	
	
	/**
	 * Builds a w by h grey image of the digit. Each pixel of a large enough component in the image
	 * box is mapped by the projective transform into cell coordinates and spread bilinearly over
	 * four cells. The caller's four points are overwritten with the rectangle corners; their
	 * values were copied into DoublePoints before. It returns null when no pixel was kept.
	 */
	private int[][] computeDigitPixels(Point[] layoutedPoints, DoublePoint originalPoint, 
			DoublePoint kerbe, DoublePoint anwendungsP, DoublePoint kerbe2, 
			int w, int h, DensityImage img) {
		layoutedPoints[0].setLocation(0, 0);
		layoutedPoints[1].setLocation(w, 0);
		layoutedPoints[2].setLocation(0, h);
		layoutedPoints[3].setLocation(w, h);
		
		ProjectiveTransform pt = new ProjectiveTransform(layoutedPoints[0], layoutedPoints[1], 
				layoutedPoints[2], layoutedPoints[3],
				kerbe2, anwendungsP, originalPoint, kerbe);
		
		// The image box starts at the vertical-neighbour corner and has the cell's pixel size.
		Rectangle bounds = new Rectangle((int) kerbe2.x, (int) kerbe2.y, w, h);
		
		Object[] result = CornerLocator.labelComponents(bounds, img, false);
		int[][] labels = (int[][]) result[0];
		int numLabels = ((Integer) result[1]).intValue();
		ArrayList blobs = CornerLocator.buildBlobs(labels, numLabels, bounds);
		// A component is kept when its sortKey exceeds 20 per 10000 of the box area. With w = 50
		// and h = 60 the bar is 6.0.
		boolean[] keepLabel = new boolean[numLabels];
		for (int i2 = 0; i2 < numLabels; i2++) {
			QuadPoints blob = (QuadPoints) blobs.get(i2);
			keepLabel[i2] = blob.sortKey > 20.0 * w * h / 10000;
		}
		
		// Two extra cells let the spread reach index + 1, and the grid is offset by one, so
		// slightly negative positions still land inside.
		int[][] pixels = new int[w + 2][h + 2];
		boolean filled = false;

		Point2D mappedPt = new Point2D.Double();
		for (int i = 0; i < labels.length; i++) {
			for (int j = 0; j < labels[i].length; j++) {
				int label = labels[i][j];
				// Label 0 is background, and blob i belongs to label i + 1.
				if (label <= 0 || !keepLabel[label - 1]) { // 0 -> background
					continue;
				}
				filled = true;
				// For a mapped point (3.25, 4.5): xIndex = 4, yIndex = 5, fracX = 0.25 and fracY =
				// 0.5. Cells (4,5) and (4,6) get 95 each, and (5,6) and (5,5) get 31 each, after
				// truncation.
				pt.transformPoint(i + kerbe2.x, j + kerbe2.y, mappedPt);
				double linksUnten = mappedPt.getX();
				double rechtsUnten = mappedPt.getY();
				int xIndex = (int) linksUnten + 1;
				int yIndex = (int) rechtsUnten + 1;
				double fracX = (linksUnten - (xIndex - 1));
				double fracY = (rechtsUnten - (yIndex - 1));
				addPixelWeight(pixels, xIndex, yIndex, (1 - fracX) * (1 - fracY) * 255);
				addPixelWeight(pixels, xIndex, yIndex + 1, (1 - fracX) * fracY * 255);
				addPixelWeight(pixels, xIndex + 1, yIndex + 1, fracX * fracY * 255);
				addPixelWeight(pixels, xIndex + 1, yIndex, fracX * (1 - fracY) * 255);
			}
		}
		// Overlapping spreads can exceed 255, so each cell is capped.
		for (int i = 0; i < pixels.length; i++) {
			for (int j = 0; j < pixels[i].length; j++) {
				pixels[i][j] = Math.min(pixels[i][j], 255);
			}
		}
		
		if (!filled) {
			return null;
		}
		
		return pixels;
	}
	
	/**
	 * Weights outside the grid are logged and dropped, and each weight is truncated to int before
	 * adding.
	 */
	private static void addPixelWeight(int[][] pixels, int xIndex, int yIndex, double weight) {
		if (xIndex < 0 || yIndex < 0 || xIndex >= pixels.length || yIndex >= pixels[xIndex].length) {
			logger.warn("pixel out of bounds: " + xIndex + ", " + yIndex);
			return;
		}
		pixels[xIndex][yIndex] += (int) weight;
	}

	
	/**
	 * Phase one sorts by the darkness comparator, drops the leading entries whose wrongRatio is
	 * under 0.0065, and adds nothing if all are. Phase two sorts by score and finds the first
	 * entry above 2.5 times the lowest score. Scores 0.1, 0.12 and 0.4 give a bar of 0.25, so the
	 * first two are added and 0.4 only if its wrongRatio exceeds 0.11. With no such entry all are
	 * added. An empty list adds nothing.
	 */
	private void selectCandidates(ArrayList list, Vector target) {
		Collections.sort(list, byDarkness);
		Stuff.logList(list, logger, "phase2");
		
		int idx = 0;
		for (; idx < list.size(); idx++) {
			ScoreRecord rat = (ScoreRecord) list.get(idx);
			if (rat.wrongRatio < 0.0065 ) {
				continue;
			}
			break;
		}

		if (idx >= list.size() || ((ScoreRecord) list.get(idx)).wrongRatio < 0.0065 ) {
			return;
		}
		for (int i1=0; i1<idx; i1++) {
			list.remove(0);
		}
		
		Collections.sort(list, byScore);
		Stuff.logList(list, logger, "phase3");
		final double half = 2.5;
		int point = -1;
		double lowerBound = ((ScoreRecord) list.get(0)).computeScore() * half;
		for (int i = 0; i < list.size(); i++) {
			if (((ScoreRecord) list.get(i)).computeScore() > lowerBound) {
				point = i;
				break;
			}
		}
		if (point == - 1) {
			for (Iterator ililIt = list.iterator(); ililIt.hasNext();) {
				
				target.add(((ScoreRecord) ililIt.next()).index);
			}
			return;
		}
		for (int i = 0; i < point; i++) {
			target.add(((ScoreRecord) list.get(i)).index);
		}
		for (int i = point; i < list.size(); i++) {
			if (((ScoreRecord) list.get(i)).wrongRatio > 0.11) {
				target.add(((ScoreRecord) list.get(i)).index);
			}
		}
	}
	
	/**
	 * Markiert freie Textfelder als beschrieben oder nicht.
	 */
	private void markFreeAnswers(PageRecognizer main, DensityImage img, int k, double size, PaperPageLayout YourCoordTransform) {
		// Reusable corner points for all free-text checks.
		Point p1 = new Point();
		Point p2 = new Point();
		Point p3 = new Point();
		Point p4 = new Point();
		
		Point[] hilfspunkte = new Point[] {p1,p2, p3, p4};
		
		int index = 0;
		// Progress spreads 20 steps over the enter-other questions and free questions.
		int gesamt = enterOtherAreas.size() + freeQIds.size() - 1;
		
		int min64;
		{
			PaperPageLayout layout = YourCoordTransform;
			Point origin = new Point();
			Point tester = new Point();
			layout.transformPoint(0, 0, origin);
			layout.transformPoint(0, 1, tester);
			// The pixel distance of one layout unit is measured along the y axis. The reference
			// ink count is that distance squared times 0.049, so 118 px gives 682.
			double oneCmTiffInPixels = origin.distance(tester);
			if (logger.isDebugEnabled()) {
				logger.debug("oneCmInTiff = " + oneCmTiffInPixels + "; zero = " + origin + "; tester = " + tester);
			}
			min64 = (int) (oneCmTiffInPixels * 0.049 * oneCmTiffInPixels);
		}
		
		
		for (Iterator it = freeQIds.iterator(); it.hasNext();) {
			String fragenId = (String) it.next();
			main.reportRecognizing(k + (int) (size * (index++) / gesamt));
			DoubleRectangle oneCmArea = captureFQArea(fragenId);
			// A zero width is replaced in the stored rectangle itself, so later reads see 18.2.
			if(oneCmArea.w == 0) {
				oneCmArea.w = 18.2;
			}
			checkFreeAnswerMarked(fragenId, img, shrinkFreeAnswer(oneCmArea), YourCoordTransform, hilfspunkte, min64);
		}

		for (Iterator it = enterOtherAreas.keySet().iterator(); it.hasNext();) {
			String qId = (String) it.next();
			main.reportRecognizing(k + (int) (size * (index++) / gesamt));
			HashMap map = (HashMap) enterOtherAreas.get(qId);
			for (Iterator it2 = map.keySet().iterator(); it2.hasNext();) {
				Integer subId = (Integer) it2.next();
				DoubleRectangle oneCmArea = (DoubleRectangle) map.get(subId);
				// Enter-other results are stored under "qId_subId", the key that
				// enterOtherwasMarked and correctFree build.
				checkFreeAnswerMarked(qId + "_" + subId, img, shrinkFreeAnswer(oneCmArea), YourCoordTransform, hilfspunkte, min64);
			}
		}
	}
	
	/**
	 * The four mapped corners form a polygon. It counts as written when it holds at least the
	 * smaller of the reference count and 0.3% of its pixel area. For 300 by 80 px that is 72,
	 * which beats a reference of 682.
	 */
	private void checkFreeAnswerMarked(String qId, DensityImage img, DoubleRectangle oneCmArea, PaperPageLayout YourCoordTransform, Point[] hilfspunkte, int min64Ref) {
		Point p1 = hilfspunkte[0];
		Point p2 = hilfspunkte[1];
		Point p3 = hilfspunkte[2];
		Point p4 = hilfspunkte[3];
		YourCoordTransform.layoutPoints(oneCmArea, hilfspunkte);
		Polygon excerpt = new Polygon();
		excerpt.addPoint(p1.x, p1.y);
		excerpt.addPoint(p2.x, p2.y);
		excerpt.addPoint(p3.x, p3.y);
		excerpt.addPoint(p4.x, p4.y);
		int minx = PaperViewer.minX(p1, p2, p3, p4);
		int miny = PaperViewer.minY(p1, p2, p3, p4);
		int maxx = PaperViewer.maxX(p1, p2, p3, p4);
		int maxy = PaperViewer.maxY(p1, p2, p3, p4);
		double area = p1.distance(p2) * p2.distance(p3);
		int min64Rel = (int) (area * 0.003);
		int min64 = Math.min(min64Ref, min64Rel);
		
		
		if (RecognizedData.logger.isDebugEnabled()) {
			// Counting is only for the debug log and makes an extra pass over the polygon.
			int pixels = SheetUtils.countPolygonPixels(minx, maxx, miny, maxy, img, excerpt);
			RecognizedData.logger.debug("qId " + qId + "; pixels = " + pixels + 
					"; necessary = " + min64 + "; area = " + 
					area + "; pixelsForMarkRel = " + min64Rel);
		}
		boolean wasMarked = SheetUtils.hasEnoughPolygonPixels(minx, maxx, miny, maxy, img, min64, excerpt);
		freeQWasMarked.put(qId, wasMarked);
	}

	/**
	 * Insets the rectangle by dw on each side and by 2 dh at top and bottom, with dw capped at 0.1
	 * and dh at 0.09. For w = 18.2 and h = 1.0: dw = 0.1 and dh = 0.07, giving x + 0.1, y + 0.14,
	 * w 18.0 and h 0.72.
	 */
	public static DoubleRectangle shrinkFreeAnswer(DoubleRectangle oneCmArea) {
		double dh = Math.min(0.09, oneCmArea.h * 0.07);
		double dw = Math.min(0.1, oneCmArea.w * 0.08);
		return new DoubleRectangle(oneCmArea.x + dw, oneCmArea.y + dh * 2, oneCmArea.w - dw * 2, oneCmArea.h - dh * 4);
	}

	/**
	 * Each call returns four new points, so callers can overwrite them freely.
	 */
	private static Point[] newPointArray() {
		Point p1 = new Point();
		Point p2 = new Point();
		Point p3 = new Point();
		Point p4 = new Point();
		return new Point[]{p1, p2, p3, p4};
	}
	
	/**
	 * null unless debug logging was on when this object was built, or when decide never handled
	 * that option.
	 */
	public Rectangle getCalcArea(String qId, Integer subId) {
		if (this.calcAreas == null) {
			return null;
		}
		HashMap h2 = (HashMap) this.calcAreas.get(qId);
		if (h2 == null) {
			return null;
		}
		return (Rectangle) h2.get(subId);
	}
	
	public void setCtParams(PaperPageLayout param) {
		coordCoefficients = param.getMargins();
	}

	/**
	 * Liefert die Kandidaten für eine Frage, zuerst aus den Korrekturfällen, sonst aus den klaren Entscheidungen.
	 */
	public Vector findCandidates(String qId) {
		// Returns null when the question is in neither map.
		Vector cand = (Vector) needCorrection.get(qId);
		if (cand == null) {
			cand = (Vector) clearDecisions.get(qId);
		}
		return cand;
	}

	/**
	 * Returns <code>null</code>, wenn die Frage keine Korrektur braucht,
	 * ansonsten den Grund, warum Korrektur vonnöten ist.
	 */
	public NeedsCorrectionReason needsCorrection(String qId) {
		Vector needsCorrection = (Vector) this.needCorrection.get(qId);
		// A part id such as "7:3" falls back to the correction of "7"; without a stored reason,
		// pleaseCheck is reported.
		if (needsCorrection == null && SheetUtils.hasColon(qId)) {
			qId = qId.split(":")[0];
			needsCorrection = (Vector) this.needCorrection.get(qId);
		}
		if (needsCorrection != null) {
			NeedsCorrectionReason result = (NeedsCorrectionReason) this.needCorrectionReasons.get(qId);
			if (result != null) {
				return result;
			}
				return RecoStrategy.pleaseCheck;
		} else {
			return null;
		}
	}

	/**
	 * gibt wieder, ob hier irgendwas manuell nachbearbeitet werden muss oder nicht, inklusiv ID
	 */
	public boolean needsCorrection() {
		// True when a sheet-wide reason exists or any question has a correction entry.
		if (this.needsCorrectionReasonGlobal() != null
		|| !this.needCorrection.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Checks are made in a fixed order and the first hit wins. For example, with all corners found
	 * and a valid id and barcode, pageno 0 or a page above totalPages gives invalidPageNumber.
	 */
	public NeedsCorrectionReason needsCorrectionReasonGlobal() {
		if (anyCornerNotFound()) {
			return RecoStrategy.cornerMissing;
		}
		if (vano == RecognizedData.INVALID_ID) {
			return RecoStrategy.invalidId;
		}
		if (INVALID_BARCODE128.equals(barcode128)) {
			return RecoStrategy.invalidBarcode;
		}
		if (pageno > totalPages || pageno < 1) {
			return RecoStrategy.invalidPageNumber;
		}
		return null;
	}

	/**
	 * Unlike needsCorrectionReasonGlobal, this also requires a positive id.
	 */
	public boolean hasValidId() {
		if (vano != INVALID_ID && vano > 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * The ":0" part of a number question is only listed as correctable when the question's layout
	 * is MATRIX, so setNumQLayout must come first. Other ids are always listed.
	 */
	public void addCheckboxQuestionId(String qId) {
		checkboxQIds.add(qId);
		if (!qId.endsWith(":0") || this.numQLayouts.get(qId.split(":")[0]) == NumberQuestionLayout.MATRIX) {
			if (!this.correctableQIds.contains(qId)) {
				correctableQIds.add(qId);
			}
			allQIds.add(qId);
		}
	}

	/**
	 * Registers one option rectangle, in layout units, under its index; the same index replaces
	 * the earlier area.
	 */
	public void addActive(String qId, int index, DoubleRectangle oneCmArea) {
		HashMap yourArea = (HashMap) checkboxQuestions.get(qId);
		if (yourArea == null) {
			yourArea = new HashMap();
			checkboxQuestions.put(qId, yourArea);
		}
		yourArea.put(new Integer(index), oneCmArea);
	}
	
	/**
	 * Registers the free-text field of an option; callers pass the id without star, which is how
	 * it is looked up.
	 */
	public void addEnterOtherArea(String qId, int subId, DoubleRectangle oneCmArea) {
		HashMap yourArea = (HashMap) enterOtherAreas.get(qId);
		if (yourArea == null) {
			yourArea = new HashMap();
			enterOtherAreas.put(qId, yourArea);
		}
		yourArea.put(new Integer(subId), oneCmArea);
	}

	public int numCheckboxQuestions() {
		return checkboxQIds.size();
	}
	
	public String checkboxQuestionAt(int idx) {
		return (String) checkboxQIds.get(idx);
	}
	
	public int numNumRecoQuestions() {
		return numberQRecoIds.size();
	}
	
	public String numRecoQuestionAt(int idx) {
		return (String) numberQRecoIds.get(idx);
	}
	public int numCorrectableQuestions() {
		return correctableQIds.size();
	}
	
	public String correctableQuestionAt(int idx) {
		return (String) correctableQIds.get(idx);
	}
	
	public int countActiveAreas(String qId) {
		HashMap areas = (HashMap) checkboxQuestions.get(qId);
		if (areas != null) {
			return areas.keySet().size();
		}
		return 0;
	}
	
	public int countActiveNumQAreas(String qId) {
		HashMap areas = (HashMap) numberRecoQuestions.get(qId);
		if (areas != null) {
			return areas.keySet().size();
		}
		return 0;
	}
	
	/**
	 * Both iterators give an empty iterator for unknown questions, never null.
	 */
	public Iterator activeAreasIterator(String qId) {
		HashMap areas = (HashMap) checkboxQuestions.get(qId);
		if (areas != null) {
			return areas.keySet().iterator();
		}
		return new LinkedList().iterator();
	}
	
	public Iterator activeNumQAreasIterator(String qId) {
		HashMap areas = (HashMap) numberRecoQuestions.get(qId);
		if (areas != null) {
			return areas.keySet().iterator();
		}
		return new LinkedList().iterator();
	}
	
	public DoubleRectangle activeArea(String qId, Integer option) {
		HashMap areas = (HashMap) checkboxQuestions.get(qId);
		if (areas != null) {
			return (DoubleRectangle) areas.get(option);
		}
		return null;
	}
	
	public DoubleRectangle activeNumQArea(String qId, Integer option) {
		HashMap areas = (HashMap) numberRecoQuestions.get(qId);
		if (areas != null) {
			return (DoubleRectangle) areas.get(option);
		}
		return null;
	}
	
	public double getGrayVal(String qId, Integer subId) {
		return grayValuesOf(qId, subId)[0];
	}
	
	public double getInnerVal(String qId, Integer subId) {
		return grayValuesOf(qId, subId)[1];
	}

	/**
	 * {-1, -1} when the question has no recorded values.
	 */
	private double[] grayValuesOf(String qId, Integer subId) {
		if (grayValues == null) {
			return (new double[] {-1, -1});
		}
		HashMap hm = (HashMap) grayValues.get(qId);
		if (hm == null) {
			return (new double[] {-1, -1});
		}
		return (double[]) hm.get(subId);
	}

	public int getId() {
		return vano;
	}
	
	public String getBarcode128() {
		return barcode128;
	}

	public int getPage() {
		return pageno;
	}

	public void setId(int vano2) {
		vano = vano2;
	}
	
	public void setBarcode128(String barcode128) {
		this.barcode128 = barcode128;
	}

	public void setPage(int wpno) {
		pageno = wpno;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	public int getTotalPages() {
		return this.totalPages;
	}
	
	/**
	 * Toggles the stored flag; an unknown key reads as FALSE and so becomes TRUE.
	 */
	public void correctFree(String qId) {
		freeQWasMarked.put(qId, freeQWasMarked(qId).booleanValue() ? Boolean.FALSE : Boolean.TRUE);
	}
	
	/**
	 * Builds the "qId_subId" key with the star removed, as markFreeAnswers stored it.
	 */
	public void correctFree(String qId, int subId) {
		correctFree(stripStar(qId) + "_" + subId);
	}

	/**
	 * Schaltet die Markierung -2 (Antwort verweigert) einer Zahlenfrage um.
	 */
	public void switchNumQRefuse(String qId) {
		// Any correction entry is dropped first. Then -2 is toggled in clearDecisions. Removing it
		// re-queues the digits and reruns the format check, which may add the correction again;
		// adding it runs no check. The question needs a digit class map.
		Vector correction = (Vector) this.needCorrection.get(qId);
		if (correction != null) {
			this.needCorrection.remove(qId);
			this.needCorrectionReasons.remove(qId);
		}
		Vector decisions = (Vector) this.clearDecisions.get(qId);
		if (decisions == null) {
			decisions = new Vector();
			this.clearDecisions.put(qId, decisions);
		}
		if (decisions.contains(-2)) {
			decisions.removeElement(-2);
			HashMap storMap = (HashMap) numberRecoQuestionDigitClass.get(qId);
			for (Iterator it = storMap.keySet().iterator(); it.hasNext();) {
				Integer subId = (Integer) it.next();
				checkDigitCorrection(qId, subId);
			}
			
			checkNumQuestionFormat(questionIdsNeedingCorrection(), qId);
			
			
		} else {
			decisions.add(-2);
		}
	}
	
	/**
	 * True only when the clear decisions hold -2; a refusal pending in needCorrection is not seen.
	 */
	public boolean numQRefuseAnswerMarked(String qId) {
		Vector decisions = (Vector) this.clearDecisions.get(qId);
		if (decisions != null) {
			if (decisions.contains(-2)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Methode, um manuell Korrekturen vorzunehmen.
	 * 
	 */
	public void correct(String qId, Integer c) {
		// A null choice for "permuQuest" is ignored. When SheetUtils.isSelectableId is false, the
		// decision becomes just c, or empty for null. Otherwise c is toggled in the pending or the
		// clear Vector, and the result is moved into clearDecisions. Enter-other flags follow each
		// change. A colon id then rechecks its number question.
		if (qId.equals("permuQuest") && c == null) {
			return;
		}
		
		HashMap yourArea = (HashMap) enterOtherAreas.get(stripStar(qId));
		Vector potentials;
		if (!SheetUtils.isSelectableId(qId, this)) {
			this.needCorrection.remove(qId);
			this.needCorrectionReasons.remove(qId);
			this.clearDecisions.remove(qId);
			clearFreeWasMarked(yourArea, qId);
			potentials = new Vector(1);
			if (c != null) {
				potentials.add(c);
				updateFreeWasMarked(yourArea, qId, c, Boolean.TRUE);
			}
			this.clearDecisions.put(qId, potentials);
		} else {
			potentials = (Vector) this.needCorrection.get(qId);
			if (potentials != null) {
				this.needCorrection.remove(qId);
				this.needCorrectionReasons.remove(qId);
				this.clearDecisions.put(qId, potentials);
				if (c != null) {
					if (potentials.contains(c)) {
						// c is an Integer, so Vector.remove(Object) drops the value rather than a
						// position.
						potentials.remove(c);
						updateFreeWasMarked(yourArea, qId, c, Boolean.FALSE);
					} else {
						potentials.add(c);
						updateFreeWasMarked(yourArea, qId, c, Boolean.TRUE);
					}
				}
			} else {
				potentials = (Vector) this.clearDecisions.get(qId);
				
				if (potentials == null) {
					potentials = new Vector();
					this.clearDecisions.put(qId, potentials);
				}
				// With clear decisions, a null choice empties them; with a pending correction, a
				// null choice above just accepts the candidates as they are.
				if (c == null) {
					potentials.clear();
					clearFreeWasMarked(yourArea, qId);
				} else {
					if (potentials.contains(c)) {
						potentials.remove(c);
						updateFreeWasMarked(yourArea, qId, c, Boolean.FALSE);
					} else {
						potentials.add(c);
						updateFreeWasMarked(yourArea, qId, c, Boolean.TRUE);
					}
				}
			}
		}
		
		if (SheetUtils.hasColon(qId)) {
			checkNumQuestion(qId.split(":")[0], questionIdsNeedingCorrection());
		}
	}
	
	private static String stripStar(String qId) {
		if (qId.endsWith("*")) {
			qId = qId.substring(0, qId.length() - 1);
		}
		return qId;
	}

	/**
	 * Only an option that has an enter-other area and an already recognized flag is updated.
	 */
	private void updateFreeWasMarked(HashMap yourArea, String questionId, Integer subId, Boolean newVal) {
		if (yourArea == null || yourArea.get(subId) == null) {
			return;
		}
		String key = stripStar(questionId) + "_" + subId;
		if (freeQWasMarked.containsKey(key)) {
			freeQWasMarked.put(key, newVal);			
		}
	}
	
	/**
	 * Resets the flags of every enter-other field of the question to FALSE.
	 */
	private void clearFreeWasMarked(HashMap yourArea, String questionId) {
		if (yourArea == null) {
			return;
		}
		String keyPrefix = stripStar(questionId);
		for (Iterator it = yourArea.keySet().iterator(); it.hasNext();) {
			Integer subId = (Integer) it.next();
			String key = keyPrefix + "_" + subId;
			freeQWasMarked.put(key, Boolean.FALSE);						
		}
	}

	public void addFreeQuestion(String qId, DoubleRectangle oneCmArea) {
		freeQIds.add(qId);
		allQIds.add(qId);		
		freeQuestions.put(qId, oneCmArea);
	}
	
	/**
	 * The id must hold a colon. "12:3" registers base "12" once, with an empty clear decision, and
	 * stores cell 3's area under it.
	 */
	public void addNumberQuestion(String qId, DoubleRectangle oneCmArea) {
		String temp[] = qId.split(":");
		String qIddig = temp[0];
		String subIdString = temp[1];
		if (!numberQRecoIds.contains(qIddig)) {
			numberQRecoIds.add(qIddig);
			allQIds.add(qIddig);
			correctableQIds.add(qIddig);
			clearDecisions.put(qIddig, new Vector());
			numberRecoQuestions.put(qIddig, new HashMap());
		}
		HashMap yourArea = (HashMap) numberRecoQuestions.get(qIddig);
		yourArea.put(new Integer(subIdString), oneCmArea);
	}

	public int numFreeQs() {
		return freeQIds.size();
	}
	
	public String freeQAt(int idx) {
		return (String) freeQIds.get(idx);
	}

	public int numQuestions() {
		return allQIds.size();
	}
	
	public String questionAt(int idx) {
		return (String) allQIds.get(idx);
	}

	public boolean isFreeQId(String qId) {
		return freeQIds.contains(qId);
	}
	
	public boolean isNumQRecoId(String qId) {
		return numberQRecoIds.contains(qId);
	}
	
	/**
	 * A checkbox question that is not also digit-recognized.
	 */
	public boolean isMcQId(String qId) {
		if (checkboxQIds.contains(qId) && !numberQRecoIds.contains(qId)) {
			return true;
		}
		return false;
	}
	
	public DoubleRectangle captureFQArea(String qId) {
		return (DoubleRectangle) freeQuestions.get(qId);
	}
	
	public DoubleRectangle captureArea(String qId, int subId) {
		qId = stripStar(qId);
		HashMap hm = (HashMap) enterOtherAreas.get(qId);
		if (hm == null) {
			return null;
		}
		return (DoubleRectangle) hm.get(subId);
	}
	
	public double getScaleFactorSmall() {
		return scaleFactorSmall;
	}

	public void setScaleFactorSmall(double scale) {
		scaleFactorSmall = scale;
	}

	public double getScaleFactorLarge() {
		return scaleFactorLarge;
	}

	public void setScaleFactorLarge(double scale) {
		scaleFactorLarge = scale;
	}
	
	public void setRotated(Boolean b) {
		rotated = b;
	}
	
	public Boolean isRotated() {
		return rotated;
	}
	
	public DoublePoint getTiffBL() {
		return tiffBL;
	}
	
	public DoublePoint getTiffBR() {
		return tiffBR;
	}
	
	public DoublePoint getTiffTL() {
		return tiffTL;
	}
	
	public DoublePoint getTiffTR() {
		return tiffTR;
	}
	
	public int numNeedCorrection() {
		return this.needCorrection.size();
	}
	
	/**
	 * Counts only questions with their own correction entry, and returns "Error" when fewer than i
	 * + 1 exist.
	 */
	public String needsCorrectionQuest(int i) {
		int idx = 0;
		for (int i2=0; i2<this.correctableQIds.size(); i2++) {
			String zwiQId = (String) correctableQIds.elementAt(i2);
			Vector needsCorrection = (Vector) this.needCorrection.get(zwiQId);
			if (needsCorrection != null) {
				if (idx == i) {
					return zwiQId;
				}
				idx++;
			}
		}
		return "Error";
	}
	
	/**
	 * Liefert den Index in den korrigierbaren Fragen für die i-te korrekturbedürftige Frage, oder -1.
	 */
	public int indexForNeedsCorrection(int i) {
		// Unlike needsCorrectionQuest, a colon id also counts when its base question needs
		// correction.
		int idx = 0;
		for (int i2=0; i2<this.correctableQIds.size(); i2++) {
			String zwiQId = (String) correctableQIds.elementAt(i2);
			boolean needCor = (Vector) this.needCorrection.get(zwiQId) != null;
			
			if (!needCor && SheetUtils.hasColon(zwiQId)) {
				needCor = this.needCorrection.get(zwiQId.split(":")[0]) != null;
			}
			
			if (needCor) {
				if (idx == i) {
					return i2;
				}
				idx++;
			}
		}
		return -1;
	}
	

	/**
	 * The star is stripped so the key matches the one markFreeAnswers stored.
	 */
	public Boolean enterOtherwasMarked(String qId, Integer subId) {
		qId = stripStar(qId);
		return freeQWasMarked(qId + "_" + subId);
	}
	
	/**
	 * Liefert <code>Boolean.TRUE</code>, wenn das Feld als beschrieben erkannt wurde,
	 * andernfalls <code>Boolean.FALSE</code>.
	 * Dies gilt sowohl für Freitext als auch für Sonderangabe-Freitext.
	 */
	public Boolean freeQWasMarked(String qIdIdx) {
		// An unknown key is logged and read as not written.
		Boolean result = (Boolean) freeQWasMarked.get(qIdIdx);
		if (result != null) {
			return result;
		}
		logger.warn("unknown freeq " + qIdIdx);
		return Boolean.FALSE;
	}

	/**
	 * Liefert die zu den gespeicherten Koeffizienten passende Koordinatentransformation oder null.
	 */
	public PaperPageLayout createYourCoordTransformI() {
		// Six coefficients select the projective form; any other length uses the reference marks
		// and the stored corner points.
		if (coordCoefficients == null) {
			return null;
		}
		if (coordCoefficients.length == 6) {
			return new ProjectiveTransform(coordCoefficients);
		}
		return new PaperMarkTransform(coordCoefficients, tiffTL, tiffTR, tiffBL, tiffBR, 
				this.pdfRefTL, this.pdfRefTR, this.pdfRefBL, this.pdfRefBR, this.supplementalMarks);
	}

	/**
	 * A sheet-wide reason is returned first, then a message for the three named choice questions.
	 * null means neither applies, even when other questions still need correction.
	 */
	public String reasonMarkAllCorrectedNotPossible() {
		NeedsCorrectionReason reason = this.needsCorrectionReasonGlobal();
		if (reason != null) {
			return reason.getReason();
		}
		
		for (Iterator<String> it = this.needCorrection.keySet().iterator(); it.hasNext();) {
			String qId = it.next();
			if (qId.equals("permuQuest")) {
				return Messages.getMessage("reco.er.permutation.must.be.chosen", new Object[0]);
			}
			if (qId.equals("dozentQuest")) {
				return Messages.getMessage("reco.er.teacher.must.be.chosen", new Object[0]);
			}
			if (qId.equals("tutorQuest")) {
				return Messages.getMessage("reco.er.tutor.must.be.chosen", new Object[0]);
			}
		}
		return null;
	}

	/**
	 * Gibt zurück, ob mindestens eine der vier Ecken des Blattes nicht gefunden wurde.
	 */
	public boolean anyCornerNotFound() {
		// Each corner reports through DoublePoint.isNull whether it was found.
		if (tiffTL.isNull() || tiffTR.isNull() || tiffBL.isNull() || tiffBR.isNull()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Checks only the id sentinel and the page range; corners, the barcode and a non-positive id
	 * are not considered.
	 */
	public boolean barcodeProblem() {
		if (vano != INVALID_ID && pageno <= totalPages && pageno >= 1) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * True when any stored digit state is still SVM_CLASSIFIED; digits with no stored state do not
	 * count.
	 */
	public boolean needsDigitVerification() {
		Set qIdSet = this.numberRecoQuestionMarkedState.keySet();
		for (Iterator it = qIdSet.iterator(); it.hasNext();) {
			String qId = (String) it.next();
			HashMap markMap = (HashMap) this.numberRecoQuestionMarkedState.get(qId);
			if (markMap != null) {
				Set subIdSet = markMap.keySet();
				for (Iterator it2 = subIdSet.iterator(); it2.hasNext();) {
					Integer subId = (Integer) it2.next();
					AnswerState state = (AnswerState) markMap.get(subId);
					if (state == AnswerState.SVM_CLASSIFIED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Liefert die Anzahl der Ziffernfelder der Frage.
	 */
	public int getFieldCount(String qId) {
		// Counts the digits with a stored class; the question must have a class map.
		HashMap storMap = (HashMap) numberRecoQuestionDigitClass.get(qId);
		return storMap.size();
	}

	/**
	 * Setzt eine Ziffer manuell und markiert sie als manuell korrigiert.
	 */
	public void setOverrideValue(String questionId, Integer subId, Integer ertrag) {
		// ClassifiedDigit.fromDigit gives the class and the mark becomes MANUALLY_CORRECTED. The
		// digit leaves the queue, acceptNumQ may close the question, and the format and bounds
		// check may reopen it.
		putDigitClassValue(questionId, subId, ClassifiedDigit.fromDigit(ertrag));
		putDigitMarkValue(questionId, subId, AnswerState.MANUALLY_CORRECTED);
		Vector queQueue = (Vector) needCorrection.get(questionId);
		if (queQueue != null) {
			queQueue.removeElement(subId);
		}
		acceptNumQ(questionId);

		checkNumQuestionFormat(questionIdsNeedingCorrection(), questionId);
	}

	/**
	 * Sets the lowest sub id whose state is SVM_COULD_NOT_CLASSIFY or WRONG; false when there is
	 * none or the question has no digits.
	 */
	public boolean setNextOverrideValue(String questionId, Integer ertrag) {
		HashMap storMap = (HashMap) numberRecoQuestionDigitClass.get(questionId);
		if (storMap == null) {
			return false;
		}
		List mapKeyList = new ArrayList(storMap.keySet());
		Collections.sort(mapKeyList);
		for (Iterator it = mapKeyList.iterator(); it.hasNext();) {
			Integer subId = (Integer) it.next();
			AnswerState state = getDigitMarkValue(questionId, subId);
			if (state == AnswerState.SVM_COULD_NOT_CLASSIFY || state == AnswerState.WRONG) {
				setOverrideValue(questionId, subId, ertrag);
				return true;
			}
		}
		return false;
	}


	/**
	 * Entfernt den Korrekturbedarf einer Zifferfrage, wenn alle offenen Ziffern bestätigt sind
	 * und der Wert zum Format passt.
	 */
	public void acceptNumQ(String questionId) {
		// The entry is only removed when every queued digit is confirmed and the built value fits
		// the format, if one is set.
		if (!onlyInvalidMarkedDigits(questionId)) {
			return;
		}
		String format = (String) this.numQFormats.get(questionId);
		if (format != null && !Stuff.matchesFormat(buildNumQValue(questionId), format)) {
			return;
		}		
		
		this.needCorrectionReasons.remove(questionId);
		this.needCorrection.remove(questionId);
	}


	/**
	 * @return false, falls eine offene Ziffer weder als korrekt noch als manuell korrigiert markiert ist
	 */
	public boolean onlyInvalidMarkedDigits(String questionId) {
		// true when nothing is queued; otherwise every queued digit must be CORRECT or
		// MANUALLY_CORRECTED.
		Vector notCorrected = (Vector) this.needCorrection.get(questionId);
		if (notCorrected == null || notCorrected.isEmpty()) {
			return true;
		}
		for (Iterator it = notCorrected.iterator(); it.hasNext();) {
			Integer subId = (Integer) it.next();
			AnswerState value = getDigitMarkValue(questionId, subId);
			if (value != AnswerState.CORRECT && value != AnswerState.MANUALLY_CORRECTED) {
				return false;
			}
		}
		return true;
	}

	public void setNumQFormat(String qId, String format) {
		this.numQFormats.put(qId, format);
	}

	/**
	 * @param qId	Fragenidentifikation
	 * @param lower	die untere Schranke, wenn es eine gibt
	 * @param upper die obere Schranke, wenn es eine gibt
	 */
	public void setNumQBounds(String qId, String lower, String upper) {
		Integer l = null;
		Integer u = null;
		try {
			// Each bound is parsed on its own; a bound that is not parsed stays null and is
			// open.
			l = Integer.parseInt(lower);
		} catch (NumberFormatException e) {
		}
		try {
			u = Integer.parseInt(upper);
		} catch (NumberFormatException e) {
		}
		// Stored as {lower, upper}, the order getNotInBoundsReason reads; Integer.parseInt(null)
		// also throws NumberFormatException, so a null bound stays open.
		this.numQBounds.put(qId, new Integer[] {l, u});
	}

	/**
	 * @return null, wenn es keins gibt
	 */
	public String getNumQFormat(String qId) {
		return (String) this.numQFormats.get(qId);
	}


	/**
	 * Returns: [0] lower bound [1] upper bound
	 * @return <code>null</code>, wenn es keine gibt
	 */
	public Integer[] getNumQBounds(String qId) {
		return (Integer[]) this.numQBounds.get(qId);
	}

	/**
	 * Setzt das Layout der Zahlenfrage (Teil vor dem Doppelpunkt der Id).
	 */
	public void setNumQLayout(String qId, NumberQuestionLayout numQLayout) {
		// Only the part before the colon is kept, so "7:0" and "7" share one layout, which
		// addCheckboxQuestionId looks up.
		qId = qId.split(":")[0];
		this.numQLayouts.put(qId, numQLayout);
	}

	/**
	 * Compares this object, as the expected result, with other, as the tested one, and returns the
	 * first difference as text, or null. The barcode is only compared when this one has a barcode.
	 * Both correction and decision maps are compared in both directions, skipping keys listed in
	 * excludeKeysForDiff.
	 */
	public String checkEquals(RecognizedData other, Properties excludeKeysForDiff) {
		if (other == null) {
			return "null ist kein gültiges RecognizedData";
		}
		if (this.vano != other.vano) {
			return "ID-Nummern stimmen nicht überein, this: " + this.vano + "; other: " + other.vano;
		}
		if (this.pageno != other.pageno) {
			return "Seitenzahlen stimmen nicht überein, this: " + this.pageno+ "; other: " + other.pageno;
		}
		if (!this.rotated.equals(other.rotated)) {
			return "Rotation stimmt nicht überein, this: " + this.rotated + "; other: " + other.rotated;
		}
		if (this.barcode128 != null && !this.barcode128.equals(other.barcode128)) {
			return "Barcode128 stimmt nicht überein, this: " + this.barcode128 + "; other: " + other.barcode128;
		}
		
		
		// check needCorrection

		String error = findDifference(
				this.needCorrection, other.needCorrection, 
				"Need Correction Erwartet->Test", excludeKeysForDiff);
		if (error != null) {
			return error;
		}
		error = findDifference(
				other.needCorrection, this.needCorrection, 
				"Need Correction Test->Erwartet", excludeKeysForDiff);
		if (error != null) {
			return error;
		}
				
		error = findDifference(
				this.clearDecisions, other.clearDecisions, 
				"Clear decisions Erwartet->Test", excludeKeysForDiff);
		if (error != null) {
			return error;
		}
		error = findDifference(
				other.clearDecisions, this.clearDecisions, 
				"Clear decisions Test->Erwartet", excludeKeysForDiff);
		if (error != null) {
			return error;
		}

		return null;
	}

	/**
	 * Sucht Schlüssel aus hm1, die in hm2 fehlen oder dort andere Werte haben.
	 * @return der Fehler, falls einer gefunden wird, oder null
	 */
	private static String findDifference(HashMap hm1, HashMap hm2, String logPrefix,
			Properties excludeKeysForDiff) {
		// A key whose property exists in excludeKeysForDiff is skipped; any other key must exist
		// in hm2 with the same set of elements.
		for (Iterator it = hm1.keySet().iterator(); it.hasNext();) {
			String qName1 = (String) it.next();
			if (excludeKeysForDiff.getProperty(qName1) != null) {
				logger.debug("not testing " + qName1 + ", is excepted.");
				continue;
			}
			if (hm2.containsKey(qName1)) {
				Vector erwarteteClears = (Vector) hm1.get(qName1);
				Vector gefundeneClears = (Vector) hm2.get(qName1);
				if (!sameVectorContent(erwarteteClears, gefundeneClears)) {
					return logPrefix + ": Erwartet:" + erwarteteClears.toString() + "|Gefunden:"
							+ gefundeneClears.toString() + "|Schlüssel:" + qName1;
				}
			} else {
				return logPrefix + ": Schlüssel " + qName1 + " fehlt im Testding";
			}
		}
		return null;
	}


	/**
	 * @return true, wenn beide Vektoren dieselben Elemente enthalten
	 */
	private static boolean sameVectorContent(Vector v1, Vector v2) {
		// Order and repeats are ignored, so [1, 1, 2] and [2, 1] count as equal.
		for (int i=0; i<v1.size(); i++) {
			if (!v2.contains(v1.elementAt(i))) {
				return false;
			}
		}
		for (int i=0; i<v2.size(); i++) {
			if (!v1.contains(v2.elementAt(i))) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * After deserialization these two maps may be null, so they are replaced with empty ones
	 * before any method uses them.
	 */
	private Object readResolve() {
		if (this.enterOtherAreas == null) {
			enterOtherAreas = new HashMap();
		}
		if (this.needCorrectionReasons == null) {
			needCorrectionReasons = new HashMap();
		}
		return this;
	}


	/**
	 * setzt den Barcode 128 auf ungültig
	 */
	public void invalidateBarcode128() {
		this.barcode128 = RecognizedData.INVALID_BARCODE128;
	}


	/**
	 * True when the argument is blank or differs from the stored barcode; the comparison is exact
	 * and case-sensitive.
	 */
	public boolean hasInvalidBarcode128(String barcode2d) {
		if (barcode2d == null || barcode2d.trim().length() == 0) {
			return true;
		}
		if (!barcode2d.equals(this.barcode128)) {
			return true;
		}
		return false;
	}
}
