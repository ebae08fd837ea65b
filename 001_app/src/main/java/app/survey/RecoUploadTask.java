/*
 * Uploads one questionnaire's recognized scan data as a single rating set. execute loads a
 * RecognizedData per source file, puts pages in order and resolves the target Evaluation from the
 * questionnaire's id and type. It then collects checkbox, number and, when image questions are on,
 * cropped free-text and enter-other images into two vectors, which go into one
 * Rating.insertWithRetry call. Afterwards each page is recorded as a scan, the evaluation is
 * finished, and source files may be moved into the uploaded directory. Fields course and
 * lastCourse persist between runs so a cover sheet can set the evaluation for the generic
 * questionnaire that follows it.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.paper.DoublePoint;
import de.talvano.zensus.paper.DoubleRectangle;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class RecoUploadTask extends ProgressTask {

	private static final Logger log = Logger.getLogger( RecoUploadTask.class );

	/**
	 * Parallel lists filled by the single-file setters: entry i of tiffFiles is the scan image
	 * belonging to the recognition file at entry i of files. setSourceFile must be called before
	 * execute.
	 */
	private ArrayList files, tiffFiles;

	private Subject subject;

	/**
	 * course is the evaluation a cover sheet chose for the next generic questionnaire. lastCourse
	 * is that cover sheet's evaluation, kept so two consecutive cover sheets must agree; it is
	 * cleared once a non-cover sheet is processed.
	 */
	private Evaluation course, lastCourse;

	/**
	 * With linkedUpload, execute accepts exactly one recognized file and uses pageOrder {0}.
	 * Otherwise mapPagesToFiles must find one file per page. imageQuestions turns cropping of
	 * free-text and enter-other images on or off.
	 */
	private boolean linkedUpload = true,
			imageQuestions = true;

	/**
	 * One RecognizedData per entry of files, at the same index.
	 */
	private ArrayList recognizedData;

	/**
	 * Persons credited with answers. They are preset from the evaluation when unambiguous or set
	 * by tutorQuest and dozentQuest marks, then read by findPerson; either may stay null.
	 */
	private Person lecturer, tutor;

	private int[] pageOrder; // page index -> index into recognizedData and files

	/**
	 * When true, each recognition file is renamed into the uploaded directory after a successful
	 * insert. A failed rename aborts with ImportException.
	 */
	private boolean moveAfterUpload = true;

	/**
	 * Value of WebPortalParams.getQuestAlter for the evaluation, or null when blank. It is passed
	 * to AbstractPaperCreator.getText to resolve refuse-answer text.
	 */
	private String qrCode;

	private IdLookup qIdParser = new IntegerParser(); // as default, may be overridden afterwards using setQIdParser

	/**
	 * SneakyThrows lets checked exceptions raised inside leave execute without being declared.
	 * Progress is reported at 10 and 15, spread from 20 to 90 over the free-text questions, then
	 * 92 and 95.
	 */
	@Override
	@SneakyThrows
	public final void execute() {

		lecturer = tutor = null; // links are re-detected for each upload
		pageOrder = null;
		qrCode = null;

		setProgressPercent( 10, Messages.getMessage( "reco.ti.upload" ), Messages.getMessage( "reco.pr.loading.data" ) );

		recognizedData = new ArrayList( files.size() );

		for ( Iterator it = files.iterator(); it.hasNext(); ) {
			File recFile = (File) it.next();

			// One unreadable recognition file aborts the whole upload before anything is inserted.
			RecognizedData data = SheetUtils.loadRecognizedData( recFile );
			if ( data != null ) {
				recognizedData.add( data );
			} else {
				throw new ImportException( Messages.getMessage( "reco.er.rec.not.found", new Object[] {
						recFile.getName() } ) );
			}
		}

		// Unlinked files must together be all pages of one questionnaire, and mapPagesToFiles
		// sorts them into page order. Linked upload allows only one file, at index 0.
		if ( !linkedUpload ) {
			mapPagesToFiles();
		} else {
			if ( recognizedData.size() > 1 )
				throw new IllegalArgumentException( "Multiple files only supported for linked upload" );
			pageOrder = new int[] { 0 };
		}

		setProgressPercent( 15, Messages.getMessage( "reco.ti.upload" ),
				Messages.getMessage( "reco.pr.reco.matrix" ) );

		// The questionnaire id comes from the first file; in the unlinked case mapPagesToFiles has
		// already checked that all files share it.
		int id = ( (RecognizedData) recognizedData.get( 0 ) ).getId();

		Questionnaire quest = Questionnaire.getById( id );
		QuestionnaireType qType = quest.getType();
		Evaluation theCourse = quest.getEvent();

		// A cover sheet inserts nothing. It only remembers its evaluation as course so the next
		// generic questionnaire is attributed to it. A second consecutive cover sheet for a
		// different evaluation is rejected.
		if ( qType == QuestionnaireType.TYPE_COVER_SHEET ) {
			if ( lastCourse != null && !lastCourse.equals( theCourse ) ) {
				throw new ImportException(
						"<html>Es wurden aufeinanderfolgende Deckblätter erkannt, die nicht zur selben Veranstaltung gehören.<br>"
								+ "Das erste gehört zu &quot;"
								+ lastCourse.getName2()
								+ "&quot;, das zweite zu &quot;" + theCourse.getName2() + "&quot;.</html>" );
			}

			course = theCourse;
			lastCourse = theCourse;
			return; // skip this course, continue with next
		}

		Evaluation eval;
		// A generic questionnaire needs a preceding cover sheet. The copy of the cover sheet's
		// evaluation must equal the questionnaire's own evaluation, and the ratings are then
		// stored under the cover sheet's evaluation.
		if ( qType == QuestionnaireType.TYPE_GENERIC ) {
			if ( course == null ) {
				throw new ImportException( "Es wurde weder ein zu diesem generischen Fragebogen (" + theCourse.getName2()
						+ ") passendes Deckblatt gelesen noch eine Veranstaltung gewählt, "
						+ "die diesen Fragebogen benutzt." );
			}

			if ( course != null ) {
				Evaluation copy = course.getCopy();
				if ( !copy.equals( theCourse ) )
					throw new ImportException( "Der gelesene generische Fragebogen \"" + theCourse.getName2()
							+ "\" passt nicht zum letzten Deckblatt. Erwartet wurde der Fragebogen \"" + copy.getName2() + "\"." );
				eval = course;
			} else {
				Evaluation copy = ( (Evaluation) null ).getCopy();
				if ( !copy.equals( theCourse ) ) {
					throw new ImportException( "Der gelesene generische Fragebogen \"" + theCourse.getName2()
							+ "\" passt nicht zur gewählten Veranstaltung. Erwartet wurde der Fragebogen \"" + copy.getName2()
							+ "\"." );
				}
				eval = null;
			}
		} else {
			// Any other questionnaire type rates its own evaluation and drops the cover-sheet
			// course, so a later generic sheet needs a new cover sheet.
			eval = theCourse;
			course = null;
		}

		if ( eval == null )
			throw new ImportException( "Da ist was falsch." );

		// Clearing lastCourse lets the next cover sheet belong to any evaluation.
		lastCourse = null;

		// The lecturer is preset only when parallel courses are off. Otherwise only a dozentQuest
		// mark sets it; without one, findPerson yields null and lecturer answers are skipped.
		if ( !ParallelCourseUtil.isEnabledFor( eval ) ) {
			lecturer = eval.getLecturer();
			log.debug( "No doz selection needed -- using " + lecturer );
		} else {
			log.debug( "Doz sel needed" );
		}

		// A tutor is likewise preset only when the evaluation has exactly one; with several, a
		// tutorQuest mark picks it.
		if ( eval.countTutors() == 1 ) {
			tutor = (Person) eval.getTutorVector().firstElement();
			log.debug( "Only a single tutor -- using" + tutor );
		} else {
			log.debug( "Tut sel needed" );
		}

		// With the super-upload feature, the user's subject list decides whether the evaluation's
		// faculty is allowed. Without it, the faculty must equal the chosen subject. A null
		// subject passes both checks.
		if ( Initializer.isFeatureEnabled( FeatureFlag.SUPER_UPLOAD ) ) {
			Vector subjects = MainFrame.getUser().getSubjects( false );
			if ( subject == null || subjects.contains( eval.getEvaluation().getFaculty() ) ) {
				// no subject given or subject is allowed
			} else {
				throw new ImportException( Messages.getMessage( "reco.er.fach.mismatch", files.get( 0 ), subject
						.getDisplayName(), eval.getEvaluation().getFaculty().getDisplayName() ) );
			}
		} else if ( subject == null || eval.getEvaluation().getFaculty().equals( subject ) ) {
			// no subject given or subject matches
		} else {
			throw new ImportException( Messages.getMessage( "reco.er.fach.mismatch", files.get( 0 ), subject
					.getDisplayName(), eval.getEvaluation().getFaculty().getDisplayName() ) );
		}

		qrCode = WebPortalParams.getQuestAlter( eval.getEvaluation() );
		if ( qrCode.trim().length() == 0 ) // empty, but not null
			qrCode = null;

		Vector ratings = new Vector();
		Vector imageQRatings = new Vector();

		// Scratch points reused for every crop; cropAnswerImage overwrites them on each call.
		Point corner1 = new Point();
		Point corner2 = new Point();
		Point corner3 = new Point();
		Point corner4 = new Point();
		Point[] dstPoints = { corner1, corner2, corner3, corner4 };

		// Pages are visited in page order, and ratings and images from all pages accumulate for a
		// single insert.
		for ( int i : pageOrder ) {
			// *****************************************************************
			// .insert recognized data
			// *****************************************************************

			RecognizedData data = (RecognizedData) recognizedData.get( i );
			File dataFile = (File) files.get( i );

			log.debug( "starting with " + dataFile );

			// Receives the ids of questions whose enter-other box was marked, so their handwriting
			// can be cropped after the checkboxes are read.
			ArrayList addedQuests = new ArrayList();

			addCheckboxAnswers( data, eval, ratings, dataFile, addedQuests );

			addNumRecoAnswers( data, ratings, eval, dataFile );

			// A missing scan image aborts the upload. Image IO failures are logged and rethrown as
			// ImportException.
			if ( imageQuestions ) {
				File imageFile = (File) tiffFiles.get( i );

				Image tiffImage = SheetUtils.loadImage( imageFile );
				if ( tiffImage == null ) {
					throw new ImportException( Messages.getMessage( "reco.er.could.not.load.tiff", imageFile ) );
				}

				try {
					addFreeTextAnswers( data, tiffImage, eval, imageQRatings, dstPoints );

					addOtherAnswerImages( eval, tiffImage, data, addedQuests, imageQRatings, dstPoints );
				} catch ( IOException ex ) {
					log.error( "while handling imageQs", ex );
					throw new ImportException( Messages.getMessage( "reco.er.image.processing" ) );
				}
			}

		}

		// With nothing collected, the run ends without inserting, recording scans, finishing the
		// evaluation or moving files.
		if ( ratings.isEmpty() && imageQRatings.isEmpty() ) {
			log.warn( "No bewertungen to insert!" );
			return;
		}

		setProgressPercent( 92, Messages.getMessage( "reco.ti.upload" ), Messages.getMessage( "reco.pr.adding" ) );

		AccessToken token = null;

		// the barcode is taken from the first page
		if ( Initializer.isQuestorPro() ) {
			// pageOrder[0] is the index of the file that holds page 1.
			String barcode128 = ( (RecognizedData) recognizedData.get( pageOrder[0] ) ).getBarcode128();

			// A usable barcode is resolved to a participant's token. A token already used for this
			// evaluation's data aborts before inserting; otherwise the token is passed to
			// insertWithRetry.
			if ( barcode128 != null && !barcode128.equals( "Invalid barcode 128" ) ) {
				try {
					Participant p = Participant.fromToken( AccessToken.find( barcode128 ) );

					token = p.getToken();

					if ( token.isUsedBy( eval.getData() ) )
						throw new EvaluationException( "Es liegt bereits eine Bewertung für Pseudonym " + p.getPseudonym()
								+ " vor." );
				} catch ( IllegalArgumentException e ) {
					// an invalid barcode is only logged, the data is uploaded anyway
					log.error( "Invalid BC128 slipped through." );
				}
			}
		}

		// Ratings and image answers of every page go in one call; a negative id means the insert
		// failed.
		int ratingId = Rating.insertWithRetry( ratings, new LinkedList(), imageQRatings, token, eval, -1 );

		if ( ratingId < 0 )
			throw new ImportException( Messages.getMessage( "reco.er.upload.failed" ) );

		setProgressPercent( 95, Messages.getMessage( "reco.ti.upload" ), Messages
				.getMessage( "reco.pr.save.timestamp" ) );
		Date now = new Date();

		// Each page gets a scan record tied to the new rating id. It uses the image file's name
		// and modification time, or a placeholder name and the epoch when no images were set.
		for ( int i : pageOrder ) {
			RecognizedData data = (RecognizedData) recognizedData.get( i );
			Date date;
			String name;
			if ( tiffFiles != null ) {
				File file = (File) tiffFiles.get( i );
				date = new Date( file.lastModified() );
				name = file.getName();
			} else {
				name = Messages.getMessage( "reco.timestamp.unknown" );
				date = new Date( 0 );
			}

			eval.addScan( ratingId, data.getPage(), name, date, now );
		}

		eval.finish();

		// Only the recognition files are moved, not the images, and only after the insert and
		// finish have succeeded. A null uploaded directory skips moving.
		if ( moveAfterUpload ) {
			setProgressPercent( 95, Messages.getMessage( "reco.ti.upload" ), Messages
					.getMessage( "reco.pr.save.timestamp" ) );
			File dest = MainFrame.requirePaperControl().getUploadedDir();
			if ( dest != null ) {
				for ( Iterator it = files.iterator(); it.hasNext(); ) {
					File file = (File) it.next();

					if ( !file.renameTo( new File( dest, file.getName() ) ) ) {
						throw new ImportException( Messages.getMessage( "reco.er.could.not.move", file, dest ) );
					}
				}
			}
		}
	}

	/**
	 * For each question whose enter-other box was marked, crops an enlarged area around capture
	 * area -3 into a PNG. The image is queued as a SavedQuestionnaire for the question's person.
	 * Zero-size crops and questions without a person are skipped.
	 */
	private void addOtherAnswerImages( Evaluation eval, Image tiffImage, final RecognizedData data, final List addedQuests,
			Vector imageQRatings, final Point[] dstPoints ) throws IOException {
		for ( Iterator it2 = addedQuests.iterator(); it2.hasNext(); ) {

			final String qId = (String) it2.next();

			final DoubleRectangle targetRect = data.captureArea( qId, -3 );
			// The box grows by 10% of its width and 40% of its height. The extra width is split
			// evenly, and three quarters of the extra height goes above. Example: a 100×20
			// rectangle at (50,200) becomes 110×28 at (45,194).
			final double offW = targetRect.getWidth() * 0.1;
			final double offH = targetRect.getHeight() * 0.4;
			final DoubleRectangle enterRect = new DoubleRectangle( targetRect.x - offW / 2, targetRect.y - offH * 0.75, targetRect.w + offW,
					targetRect.h + offH );

			File outFile = cropAnswerImage( dstPoints, enterRect, data, tiffImage, "png" );

			if ( outFile == null ) {
				continue;
			}

			Question question = Question.loadFromDatabase( qIdParser.lookupId( qId ) );

			Person person = findPerson( question, qId );
			if ( person != null ) {
				imageQRatings.add( new SavedQuestionnaire( question, MimeTypes.extensionToImageMime( "png" ), person, eval, outFile ) );
			} else {
				log.debug( "Adding enter other answer, No person for " + qId );
			}
		}
	}

	/**
	 * Requires every file to share the first file's questionnaire id, one file per page, and each
	 * page number 1..n exactly once. It then fills pageOrder so that pageOrder[p] is the index of
	 * the file holding page p+1. Example: files reporting pages 2, 1, 3 give {1,0,2}.
	 */
	private void mapPagesToFiles() throws ImportException {
		final RecognizedData templData = (RecognizedData) recognizedData.get( 0 );
		final File templFile = (File) files.get( 0 );

		final int firstId = templData.getId();
		for ( int i = 1; i < recognizedData.size(); ++i ) {
			final RecognizedData otherData = (RecognizedData) recognizedData.get( i );

			if ( firstId != otherData.getId() ) {
				final File otherFile = (File) files.get( i );

				throw new ImportException( Messages.getMessage( "reco.er.wrong.va", templFile.getName(), otherFile
						.getName() ) );
			}
		}

		if ( recognizedData.size() != templData.getTotalPages() ) {
			throw new ImportException( Messages.getMessage( "reco.er.wrong.no.of.pages", templFile.getName() ) );
		}

		// -1 marks an unfilled slot, so a repeated page number is caught.
		pageOrder = new int[recognizedData.size()];
		for ( int i = 0; i < pageOrder.length; ++i ) {
			pageOrder[i] = -1;
		}

		for ( int i = 0; i < recognizedData.size(); ++i ) {
			final RecognizedData otherData = (RecognizedData) recognizedData.get( i );

			final int curPage = otherData.getPage() - 1;
			if ( curPage < 0 || curPage >= pageOrder.length || pageOrder[curPage] != -1 ) {
				throw new ImportException( Messages.getMessage( "reco.er.wrong.no.of.pages.in.rec", files.get( i ) ) );
			}

			pageOrder[curPage] = i;
		}
	}

	public final void setSubject( Subject subject ) {
		this.subject = subject;
	}

	/**
	 * For each free-text question whose area was marked, crops its capture area from the scan to a
	 * PNG and adds it to changedRecos for the question's person.
	 */
	private void addFreeTextAnswers( RecognizedData data, Image img, Evaluation eval, Vector changedRecos,
			Point[] dstPoints ) throws IOException {
		// free text questions
		for ( int j = 0; j < data.numFreeQs(); j++ ) {
			reportRangeProgress( j, data.numFreeQs(), 20, 90, Messages.getMessage( "reco.ti.upload" ), Messages
					.getMessage( "reco.pr.textareas" ) );
			String qid = data.freeQAt( j );
			if ( data.freeQWasMarked( qid ) ) {
				DoubleRectangle targetRect = data.captureFQArea( qid );
				File outFile = cropAnswerImage( dstPoints, targetRect, data, img, "png" );

				if ( outFile == null ) {
					continue;
				}

				Question question = Question.loadFromDatabase( qIdParser.lookupId( qid ) );

				Person person = findPerson( question, qid );
				if ( person != null ) {
					changedRecos
							.add( new SavedQuestionnaire( question, MimeTypes.extensionToImageMime( "png" ), person, eval, outFile ) );
				} else {
					log.debug( "No person for " + question.getId() );
				}
			}
		}
	}

	/**
	 * Maps the sheet rectangle into scan coordinates with the recognized coefficients. It then
	 * draws that quadrilateral onto a white upright image and writes the image to a temp file.
	 * Width is the distance between the first two mapped corners, and height is the distance
	 * between the second and third. Returns null when either size truncates to 0 or no transform
	 * can be computed.
	 */
	private static File cropAnswerImage( Point[] dstPoints, DoubleRectangle targetRect, RecognizedData data, Image tiffImage,
			String extension ) throws IOException {
		final ProjectiveTransform projTrans = new ProjectiveTransform( data.coordCoefficients );
		projTrans.layoutPoints( targetRect, dstPoints );

		final DoublePoint imgCorner1 = new DoublePoint( dstPoints[0].x, dstPoints[0].y );
		final DoublePoint imgCorner2 = new DoublePoint( dstPoints[1].x, dstPoints[1].y );
		final DoublePoint imgCorner3 = new DoublePoint( dstPoints[2].x, dstPoints[2].y );
		final DoublePoint imgCorner4 = new DoublePoint( dstPoints[3].x, dstPoints[3].y );

		final int selectedWidth = (int) dstPoints[0].distance( dstPoints[1] );
		final int selectedHeight = (int) dstPoints[1].distance( dstPoints[2] );

		if ( selectedWidth <= 0 || selectedHeight <= 0 ) {
			return null;
		}

		// The scratch points become the output image's corners, which is why the mapped scan
		// corners were copied to imgCorner1..4 beforehand.
		dstPoints[0].setLocation( 0, 0 );
		dstPoints[1].setLocation( selectedWidth, 0 );
		dstPoints[2].setLocation( 0, selectedHeight );
		dstPoints[3].setLocation( selectedWidth, selectedHeight );

		final ProjectiveTransform t = new ProjectiveTransform( dstPoints[0], dstPoints[1], dstPoints[2], dstPoints[3], imgCorner4,
				imgCorner3, imgCorner1, imgCorner2 );
		// The constructor takes (m00, m10, m01, m11, m02, m12), so drawing maps x' = c1·x + c2·y +
		// c0 and y' = c4·x + c5·y + c3.
		final AffineTransform imgCT = t.coefficients == null ? null : new AffineTransform(
				t.coefficients[0 + 1], t.coefficients[1 + 3], t.coefficients[0 + 2], t.coefficients[2 + 3],
				t.coefficients[0 + 0], t.coefficients[0 + 3] );

		if ( imgCT == null ) {
			log.error( "could not calculate imgCT" );
			return null;
		}

		BufferedImage out = new BufferedImage( selectedWidth, selectedHeight, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = out.createGraphics();
		g.setRenderingHints( GuiConstants.getRenderingHints() );

		// Without the white fill, pixels the scan does not cover would stay transparent in the
		// ARGB image.
		g.setColor( Color.WHITE );
		g.fillRect( 0, 0, selectedWidth, selectedHeight );
		g.drawImage( tiffImage, imgCT, null );

		final File outFile = Initializer.createTempFile( "img", "." + extension, true );
		if ( log.isDebugEnabled() ) {
			log.debug( "out.getAbsolutePath() = " + outFile.getAbsolutePath() );
		}

		Stuff.writeImage( out, extension, outFile );

		return outFile;
	}

	/**
	 * Walks all checkbox questions of a page. Ids containing a colon are grouped and handed to
	 * addNumQAnswers at the end. permuQuest stores nothing, tutorQuest and dozentQuest only pick
	 * the tutor or lecturer, and other ids go through addMcAnswers. Because persons are set inside
	 * this loop, answers read earlier in the loop use the person that was current at that point.
	 */
	@SneakyThrows
	private void addCheckboxAnswers( RecognizedData data, Evaluation eval, Vector ratings, File dataFile, ArrayList addedQuests ) {
		final HashMap numQCheckboxes = new HashMap();

		for ( int i = 0; i < data.numCheckboxQuestions(); i++ ) {
			final String thisId = data.checkboxQuestionAt( i );

			if ( SheetUtils.hasColon( thisId ) ) {
				SheetUtils.addToGroupedList( thisId, numQCheckboxes );
				continue; // Numberquestions are treated outside
			}

			Vector result = data.findCandidates( thisId );

			// An empty candidate list counts as unanswered. Several candidates are allowed only
			// when SheetUtils.isSelectableId accepts the id.
			if ( result != null && !result.isEmpty() ) {
				if ( result.size() > 1 && !SheetUtils.isSelectableId( thisId, data ) ) {
					throw new ImportException( Messages.getMessage( "reco.er.still.needs.correction", dataFile
							.getName(), thisId ) );
				}
			} else {
				result = null;
			}

			if ( result != null ) {

				if ( thisId.equals( "permuQuest" ) ) {
					// permutation of questions, nothing to store
				} else if ( thisId.equals( "tutorQuest" ) ) {
					// tutor selection
					final Vector tutors = eval.getTutorVector();
					int tIdx = (Integer) result.firstElement();
					if ( tIdx >= tutors.size() )
						throw new ImportException( Messages.getMessage( "reco.er.tutor.not.found", result, dataFile ) );

					tutor = (Person) tutors.get( tIdx );
				} else if ( thisId.equals( "dozentQuest" ) ) {
					// lecturer selection
					final Vector lecturer = eval.getAdditionalLecturers();
					int dIdx = (Integer) result.firstElement();
					// Index 0 is the main lecturer and index n is entry n-1 of getAdditionalLecturers.
					// Example: a mark at 2 selects entry 1.
					if ( dIdx >= lecturer.size() + 1 ) {
						throw new ImportException( Messages.getMessage( "reco.er.teacher.not.found", result, dataFile ) );
					}
					if ( dIdx == 0 ) {
						this.lecturer = eval.getLecturer();
					} else {
						this.lecturer = (Person) lecturer.get( dIdx - 1 );
					}
				} else {
					// answers
					final Question question = Question.loadFromDatabase( qIdParser.lookupId( thisId ) );

					// Free-text questions read as checkboxes become ratings only when they carry a
					// weight. Scaled questions with a slider store their answers reformatted as
					// numbers.
					if ( question.isFreeText() ) {
						log.debug( "Freetext as mc: " + dataFile.getName() + "/" + thisId );
						if ( question.getWeight() != null ) {
							addMcAnswers( question, result, ratings, eval, addedQuests, false, thisId );
						}
					} else if ( question.isNumber() ) {
						log.debug( "Inline Numberquestion, next mc insert: " + question.getText() );
						addMcAnswers( question, result, ratings, eval, addedQuests, false, thisId );
					} else if ( question.isMChoice() ) {
						addMcAnswers( question, result, ratings, eval, addedQuests, false, thisId );
					} else if ( question.isScaled() ) {
						addMcAnswers( question, result, ratings, eval, addedQuests, question.isUseSlider(), thisId );
					} else {
						log.error( "unhandled questiontype: " + dataFile.getName() + "/" + thisId );
					}
				}
			}
		}

		addNumQAnswers( numQCheckboxes, data, ratings, eval, dataFile );
	}

	/**
	 * Turns candidate indices into answer texts. -2 gives the refuse text, -3 gives the
	 * enter-other text and queues qId for cropping, and other indices select from the question's
	 * answers. Indices at or above the list size are ignored. Example: answers a, b, c and
	 * candidates {1,-3} yield b plus the enter-other text. One Rating holding all texts is added,
	 * unless no person is found or no text remains.
	 */
	private void addMcAnswers( Question aktuell, Vector result, Vector ratings, Evaluation eval, List addedQuests,
			boolean asNumber, String qId ) {
		Person currentPerson = findPerson( aktuell, qId );

		if ( currentPerson == null ) {
			log.debug( "no person for " + aktuell.getText() );
			return;
		}

		List choices = aktuell.getAnswers();
		Vector intermedAnswers = new Vector( choices.size() );

		for ( Iterator it = result.iterator(); it.hasNext(); ) {
			Integer integer = (Integer) it.next();
			if ( integer == null )
				continue;

			String currentAnswer = null;

			if ( integer.intValue() == -2 ) { // refuse answer
				currentAnswer = AbstractPaperCreator.getText( aktuell, qrCode );

				if ( currentAnswer == null ) {
					log.warn( "no refuse answer found for question " + aktuell.getId() + ", but it was marked? continuing." );
					continue;
				}
			} else if ( integer.intValue() == -3 ) { // enter-other answer
				currentAnswer = aktuell.getEnterOtherText();
				if ( currentAnswer.length() == 0 ) {
					log.warn( "no enter-other answer found for question " + aktuell.getId() + ", but it was marked? continuing." );
					continue;
				} else {
					addedQuests.add( qId ); // the image of the entered text is stored later
				}
			} else if ( choices.size() > integer.intValue() ) {
				currentAnswer = (String) choices.get( integer );
			}

			if ( currentAnswer != null ) {
				if ( asNumber ) {
					// Texts that do not parse as numbers are logged and kept unchanged.
					try {
						Double num = Double.valueOf( Double.parseDouble( currentAnswer ) );

						currentAnswer = Stuff.formatNumber( num.doubleValue() );
					} catch ( NumberFormatException e ) {
						log.warn( "invalid answer (not a number) " + currentAnswer + " for frage" + aktuell.getId() + "; veranst "
								+ eval.getId() );
					}
				}

				intermedAnswers.add( currentAnswer );
			}
		}

		if ( intermedAnswers.isEmpty() ) {
			// no valid answers
			log.warn( "no valid answers for frage" + aktuell.getId() + "; veranst " + eval.getId() );
			return;
		}

		ratings.add( new Rating( eval, currentPerson, aktuell, intermedAnswers ) );
		log.debug( "insert MC " + aktuell.getText() + ": " + intermedAnswers );
	}

	/**
	 * A qId containing a plus carries a person id, extracted by SheetUtils.getAddedId. That person
	 * is used when it loads from the database; an unparsable or unknown id gives null. Otherwise
	 * tutor questions get the current tutor and all others the current lecturer, either of which
	 * may be null.
	 */
	private Person findPerson( Question aktuell, String qId ) {
		final Person currentPerson;

		if ( SheetUtils.hasPlus( qId ) ) {
			try {
				int pidId = Integer.parseInt( SheetUtils.getAddedId( qId ) );

				if ( Person.loadFromDatabase( Integer.valueOf( pidId ) ) ) {
					currentPerson = Person.findById( pidId );
				} else {
					log.error( "Person not found in qId: " + qId );
					return null;
				}

			} catch ( NumberFormatException e ) {
				log.error( "Invalid pid in qId: " + qId, e );
				return null;
			}
		} else if ( aktuell.isTutor() ) {
			currentPerson = tutor;
		} else {
			currentPerson = lecturer;
		}
		return currentPerson;
	}

	/**
	 * getCheckboxNumQValue combines each group of colon ids under a parent question into one
	 * number, and groups without a value are skipped. When Initializer.isKlaus() holds, the number
	 * is written through setKvvId without a range check and is still stored as a rating. Otherwise
	 * values outside the inclusive min..max are dropped; with 1..5, a 6 is skipped.
	 */
	private void addNumQAnswers( HashMap numQCheckboxes, RecognizedData data, Vector ratings, Evaluation eval, File dataFile ) {
		final Iterator it2 = numQCheckboxes.keySet().iterator();

		while ( it2.hasNext() ) {
			final String parentId = (String) it2.next();

			final Integer integer = data.getCheckboxNumQValue( parentId, (List) numQCheckboxes.get( parentId ) );
			if ( integer == null ) {
				continue;
			}

			final Question aktuell = Question.loadFromDatabase( qIdParser.lookupId( parentId ) );

			if ( !aktuell.isNumber() ) {
				log.error( "wrong question type " + dataFile.getName() + "/" + parentId );
				continue;
			}

			final int nvalue = integer.intValue();

			if ( Initializer.isKlaus() ) {
				eval.setKvvId( "" + nvalue );
				eval.finish();
			} else if ( nvalue > aktuell.getMaxValue().intValue() || nvalue < aktuell.getMinValue().intValue() ) {
				// check if value lies in range
				log.error( "outside range (" + integer + ") " + dataFile.getName() + "/" + parentId );
				continue;
			}

			final Person currentPerson = findPerson( aktuell, parentId );

			if ( currentPerson != null ) {
				log.debug( "insert numQ " + parentId + ": number = " + integer );
				ratings.add( new Rating( eval, currentPerson, aktuell, "" + integer ) );
			} else {
				log.debug( "no person for " + aktuell.getText() );
			}
		}
	}

	/**
	 * Handles numbers recognized as digits; a question with neither a number nor a refuse mark is
	 * skipped. A marked refuse box stores the question's refuse text instead of the number and
	 * skips the range check. When isKlaus holds, the value is also written through setKvvId.
	 */
	private void addNumRecoAnswers( RecognizedData data, Vector ratings, Evaluation eval, File dataFile ) {
		// number questions
		int numQCnt = data.numNumRecoQuestions();
		for ( int j = 0; j < numQCnt; j++ ) {
			String questionId = data.numRecoQuestionAt( j );
			Integer number = data.getNumRecoValue( questionId );
			boolean refuseAnswer = data.numQRefuseAnswerMarked( questionId );
			if ( number == null && !refuseAnswer ) {
				continue;
			}

			Question aktuell = Question.loadFromDatabase( qIdParser.lookupId( questionId ) );

			if ( !aktuell.isNumber() ) {
				log.error( "wrong question type " + dataFile.getName() + "/" + questionId );
				continue;
			}

			if ( Initializer.isKlaus() ) {
				eval.setKvvId( String.valueOf( number ) );
				eval.finish();
			} else if ( !refuseAnswer /* scale is only checked when no refuse answer is marked */
					&& ( number.intValue() > aktuell.getMaxValue().intValue() || number.intValue() < aktuell.getMinValue()
							.intValue() ) ) {
				// check if value lies in range
				log.error( "outside range (" + number + ") " + dataFile.getName() + "/" + questionId );
				continue;
			}

			Person currentPerson = findPerson( aktuell, questionId );

			if ( currentPerson == null ) {
				log.warn( "No person for " + aktuell.getText() );
				continue;
			}

			if ( log.isDebugEnabled() ) {
				log.debug( "insert numRecoQ " + questionId + ": number = " + number );
			}

			String answerStr;
			if ( !refuseAnswer ) {
				answerStr = String.valueOf( number );
			} else {
				answerStr = aktuell.getRefuseText();
			}

			ratings.add( new Rating( eval, currentPerson, aktuell, answerStr ) );
		}
	}

	@Override
	public final String getActionName() {
		return Messages.getMessage( "reco.ti.insert.one.assessment" );
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	/**
	 * Replaces the source list with exactly this one file.
	 */
	public final void setSourceFile( File file ) {
		files = new ArrayList( 1 );
		files.add( file );
	}

	/**
	 * A null file means image questions must be switched off, since they read tiffFiles by index.
	 * Scans are then recorded with a placeholder name and time.
	 */
	public final void setTiffFile( File file ) {
		if ( file == null ) {
			tiffFiles = null;
		} else {
			tiffFiles = new ArrayList( 1 );
			tiffFiles.add( file );
		}
	}

	public final void setMoveFiles( boolean moveFiles ) {
		moveAfterUpload = moveFiles;
	}

	public final void setImageQuestions( boolean imgQuestions ) {
		this.imageQuestions = imgQuestions;
	}

	/**
	 * Null restores the default IntegerParser, so qIdParser is never null.
	 */
	public final void setQIdParser( IdLookup lookup ) {
		if ( lookup == null )
			qIdParser = new IntegerParser();
		else
			this.qIdParser = lookup;
	}
}
