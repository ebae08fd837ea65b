/*
 * Recognizes one scanned TIFF page of a printed questionnaire. execute loads and size-checks the
 * image, finds the four frame corners or takes overridden ones, and builds a projective transform
 * from layout coordinates to image pixels. It then reads a 9 by 4 cell block barcode for id and
 * page, retrying with a rotated transform when the barcode area is too light, reads an optional
 * Code 128 barcode, and parses the questionnaire XML so RecognizedData can decide the marks. The
 * final status picks the directory that receives a .rec file in execute's finally block, plus
 * scaled cache images for pages that need correction.
 */
package app.survey;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.oned.Code128Reader;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.paper.DoublePoint;
import de.talvano.zensus.paper.DoubleRectangle;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PageRecognizer extends ProgressTask {
	
	
	/**
	 * Passed to every data.decide call; replaceable through setClassifierType before execute.
	 */
	private AnswerState classifierType = AnswerState.SVM_CLASSIFIED;
	
	private static final Logger logger = Logger.getLogger(PageRecognizer.class);
	
	private static final String progressTitle = Messages.getMessage("reco.ti.recognize");
	/**
	 * Layout rectangle of the block barcode; execute parses the latest questionnaire XML with
	 * MarkPositionParser only while this is null, so that parse happens at most once per instance
	 * once it sets the field.
	 */
	DoubleRectangle pageBounds;
	


	/**
	 * When non-null, readBarcode128 decodes a Code 128 barcode inside this layout rectangle.
	 */
	DoubleRectangle barcodeBounds;
	
	private Vector<Object> results = new Vector<Object>();

	/**
	 * Maps layout coordinates to image pixels; rebuilt by setRotatedTransform or
	 * setUnrotatedTransform from the corners stored in data, so those corners must be set first.
	 */
	private ProjectiveTransform transform;

	/**
	 * Per-page result, cleared at the start of each execute and saved as the .rec file.
	 */
	RecognizedData data = new RecognizedData();
	private CornerLocator frameFinder = new CornerLocator();
	
	
	
	/**
	 * Receives this instance; parseQuestionnaire sets its currentPage and reads back maxPage.
	 */
	private SurveyXmlHandler xmlHandler = new SurveyXmlHandler(this);

	private boolean loaded = false;
	private File tiffFile;
	private File successDir;
	private File ignoreDir;
	private File errorDir;
	private File idInvalidDir;
	private File cacheDir;
	private File digitVerifyDir;
	private boolean useCache;
	
	
	
	
	/**
	 * Reset to NEED_CORRECTION on each run, set to SEVERE_FAILURE or IGNORE just before some
	 * throws, and otherwise chosen after the decider runs; writeResults routes output on it.
	 */
	private RecognitionResult status;
	
	
	/**
	 * Holds {id, page}; when set, execute skips the barcode search and uses the rotated flag below
	 * to pick the transform.
	 */
	private int[] barcodeOverride;
	private boolean rotated;

	
	
	private boolean skipWhitePageCheck = false;
	
	/**
	 * Corners in the order top-left, top-right, bottom-left, bottom-right; when set, corner
	 * detection is skipped.
	 */
	private DoublePoint[] cornerOverride;

	private EmptyHolder recFilter;
	
	private boolean writeResults = true;


	private DensityImage tiffImage;


	/**
	 * Image-pixel area searched for the barcode frame, set by translateBarcode.
	 */
	private Rectangle barcodeRegion;


	/**
	 * Barcode frame corners in image pixels, ordered TL, TR, BR, BL after the rotation swap.
	 */
	private Point[] rotatedCorners;

	private List<PageRecognitionListener> markers = new ArrayList<PageRecognitionListener>();
	private CorrectionSettings decider = new CorrectionSettings();

	private boolean training;

	

	
	public PageRecognizer() {
	}

	final public RecognitionResult getStatus() {
		return status;
	}

	/**
	 * Runs a validating SAX parse of the questionnaire XML for one page. maxPage starts at
	 * Integer.MIN_VALUE so the handler can raise it; only a completed parse stores it as the page
	 * total. Configuration and SAX errors are only logged and recognition goes on, while an
	 * IOException becomes a ControlledFailureException.
	 */
	private void parseQuestionnaire(String qStr, int page){

		xmlHandler.currentPage=page;

		xmlHandler.maxPage=Integer.MIN_VALUE;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setValidating(true);
		SAXParser parser;

		try {
			parser = spf.newSAXParser();
			
			parser.parse(new InputSource(new StringReader(qStr)), xmlHandler);

			data.setTotalPages(xmlHandler.maxPage);
		} catch (ParserConfigurationException e) {
			logger.fatal("pce",e);
		} catch (SAXException e) {
			logger.error("SaxEx",e);
			logger.error("Inner",e.getException());
		} catch (IOException e) {
			logger.error("ioex",e);
			throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.open.file"));
		}
	}



	/**
	 * Finds the barcode frame near pageBounds, maps the frame onto pageBounds with its own
	 * transform and samples each of the 36 cells, returning the HammingCoder decoding of the
	 * resulting bits; execute reads element 0 as id and element 1 as page.
	 */
	private int[] translateBarcode(boolean rotated)
	{
		Point[] ap = newPointArray();


		logger.debug(pageBounds);
		
		// Cell size in layout units; for example pageBounds.w of 90 and h of 40 give 10 by 10
		// cells.
		double blockWidth = pageBounds.w / 9.;
		double blockHeight = pageBounds.h / 4.;
		

		barcodeRegion = calculateBarcodeRegion(ap, rotated);
		
		ArrayList<QuadPoints> blobs = frameFinder.findBlobs(barcodeRegion);
		// Blobs are sorted by area and the last, largest one is taken as the barcode frame. At
		// least one blob must be found, or recognition fails; without one the list holds only an
		// empty entry without corners.
		Collections.sort(blobs, new AreaComparator(this));

		QuadPoints barcodeCorners = blobs.get(blobs.size() -1);
		if (barcodeCorners.topLeft == null)
			throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.find.barcode"));

		DoublePoint imageTL = new DoublePoint(pageBounds.x, pageBounds.y);

		DoublePoint imageTR = new DoublePoint(pageBounds.x + pageBounds.w, pageBounds.y);

		DoublePoint imageBR = new DoublePoint(pageBounds.x + pageBounds.w, pageBounds.y + pageBounds.h);

		DoublePoint imageBL = new DoublePoint(pageBounds.x, pageBounds.y + pageBounds.h);


		Point TL;
		Point TR;
		Point BL;
		Point BR;
		
		// On a page turned upside down the frame's corners swap diagonally, so the detected
		// bottom-right becomes the logical top-left.
		if (rotated)
		{
			TL = barcodeCorners.botRight;
			TR = barcodeCorners.botLeft;
			BL = barcodeCorners.topRight;
			BR = barcodeCorners.topLeft;
		} else {
			TL = barcodeCorners.topLeft;
			TR = barcodeCorners.topRight;
			BL = barcodeCorners.botLeft;
			BR = barcodeCorners.botRight;
		}
		
		// Blob corners are relative to barcodeRegion and are shifted into full-image pixels; this
		// moves the Point objects of barcodeCorners themselves.
		TL.translate(barcodeRegion.x, barcodeRegion.y);
		TR.translate(barcodeRegion.x, barcodeRegion.y);
		BL.translate(barcodeRegion.x, barcodeRegion.y);
		BR.translate(barcodeRegion.x, barcodeRegion.y);
		
		rotatedCorners = new Point[] {TL,TR,BR,BL};
		
		// Pairs the frame's top corners with the bottom edge of pageBounds (y + h) and its bottom
		// corners with the top edge, unlike setUnrotatedTransform, which pairs like with like.
		ProjectiveTransform barcodeTransform = new ProjectiveTransform(
				TL, TR, BL, BR,
				imageBL, imageBR, imageTL, imageTR);

		boolean bits[] = new boolean[9*4];

		int bitNr = 0;
		// The outer loop steps across the 9 horizontal positions and the inner one over the 4
		// vertical ones, so bits are stored column by column; 4 - column - 1 starts each column at
		// y + 3h/4 and ends at y.
		for (int row = 0; row < 9; ++row) {
			for (int column = 0; column < 4; ++column) {

				double sx = pageBounds.x + (row * pageBounds.w) / 9.;
				double sy = pageBounds.y + (4 - column - 1) * pageBounds.h / 4.;

				// The sampled polygon is inset by 20% of the cell on each side; with blockWidth
				// 10, fillX is 4 and the sampled x range is sx + 2 to sx + 8.
				double borderRatio = 0.4;

				double fillX    = blockWidth * borderRatio;
				double fillY    = blockHeight * borderRatio;

				barcodeTransform.transformPoint(sx + fillX / 2, sy + fillY / 2, ap[0]);
				barcodeTransform.transformPoint(sx + blockWidth - fillX / 2, sy + fillY / 2, ap[1]);
				barcodeTransform.transformPoint(sx + blockWidth - fillX / 2, sy + blockHeight - fillY / 2, ap[2]);
				barcodeTransform.transformPoint(sx + fillX / 2, sy + blockHeight - fillY / 2, ap[3]);

				double nullMarks = SheetUtils.polygonFillRatio(ap, tiffImage);
				
				logger.debug("gray = "+nullMarks);
				
				// A cell reads as set when more than half of its inset polygon is black.
				bits[bitNr++] = nullMarks > 0.5;

			}
		}

		int[] decodeBlock = null; 
		
		// The wide decoder is used only when one of these two Initializer flags is set.
		if(Initializer.isKlaus() || Initializer.isQuestorPro())
			decodeBlock = HammingCoder.decodeBlockWide(bits);
		else
			decodeBlock = HammingCoder.decodeBlock(bits);
		
		
		logger.debug("int[0] = " + decodeBlock[0] + "; int[1] = " + decodeBlock[1]);
		
		return decodeBlock;

	}


	/**
	 * Four fresh Points, reused as output buffers by transformPoint and layoutPoints.
	 */
	public static Point[] newPointArray() {
		Point[] ap = new Point[4];
		ap[0] = new Point();
		ap[1] = new Point();
		ap[2] = new Point();
		ap[3] = new Point();
		return ap;
	}



	/**
	 * Maps the corners of pageBounds into the image, takes their bounding box and grows it by 22%
	 * of its width and height on each side. For example, a 100 by 50 box at (1000, 200) gives dx
	 * 22 and dy 11, hence a 144 by 72 region at (978, 189); the clamp keeps the left and top edges
	 * at or above 0.
	 */
	private Rectangle calculateBarcodeRegion(Point[] ap, boolean rotated) {
		
		transform.layoutPoints(pageBounds, ap);

		int minX = PaperViewer.minX(ap[0], ap[1], ap[2], ap[3]);
		int minY = PaperViewer.minY(ap[0], ap[1], ap[2], ap[3]);

		int maxX = PaperViewer.maxX(ap[0], ap[1], ap[2], ap[3]);
		int maxY = PaperViewer.maxY(ap[0], ap[1], ap[2], ap[3]);

		int width = maxX - minX;
		int height = maxY - minY;

		double ratio = 0.22;
		
		int dx = (int) (ratio * width);
		int dy = (int) (ratio * height);

		minX = SheetUtils.clamp(minX - dx, 0, maxX);
		minY = SheetUtils.clamp(minY - dy, 0, maxY);

		width += 2 * dx;
		height += 2 * dy;

		Rectangle barcodeRegion = new Rectangle(minX, minY, width, height);
		return barcodeRegion;
	}

	/**
	 * Despite their names, ex and ey are the width and height of the layout rectangle. It is inset
	 * by fillRatio/2 of its size on each side, mapped into the image, and the fraction of black
	 * pixels inside the resulting polygon is returned; a fillRatio of 0.1 trims 5% per side.
	 */
	private double measureBlackRatio(double sx, double sy, double ex, double ey, double fillRatio, Point[] ap)
	{
		double fillX    = ex * fillRatio;
		double fillY    = ey * fillRatio;

		transform.transformPoint(sx + fillX / 2, sy + fillY / 2, ap[0]);
		transform.transformPoint(sx + ex - fillX / 2, sy + fillY / 2, ap[1]);
		transform.transformPoint(sx + ex - fillX / 2, sy + ey - fillY / 2, ap[2]);
		transform.transformPoint(sx + fillX / 2, sy + ey - fillY / 2, ap[3]);

		double blackRatio = SheetUtils.polygonFillRatio(ap, tiffImage);
		return blackRatio;
	}
	
	
	public final void setOutputDirs(File successDir, File ignoreDir, File errorDir, File idInvalidDir, File digitVerifyDir)
	{
		this.successDir  = successDir;
		this.ignoreDir   = ignoreDir;
		this.errorDir    = errorDir;
		this.idInvalidDir= idInvalidDir;
		this.digitVerifyDir=digitVerifyDir;
	}

	
	public final void setTiffFile(File tiffFile) {
		this.tiffFile = tiffFile;
	}

	@Override
	public final void execute() {
		if (this.pageBounds == null)
		{
			MarkPositionParser mptp = new MarkPositionParser(this);
			

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(true);
			SAXParser parser;

			String qStr = Questionnaire.getLatestXml();
			if(qStr == null) {
				throw new ControlledFailureException(Messages.getMessage("reco.er.no.questionnaires.printed"));
			}
			
			try {
				parser = spf.newSAXParser();

				InputSource source = new InputSource(new StringReader(qStr));
				parser.parse(source, mptp);
			
			} catch (ParserConfigurationException e) {
				logger.fatal("pce",e);
			} catch (SAXException e) {
				logger.error("SaxEx",e);
				logger.error("Inner",e.getException());
			} catch (IOException e) {
				logger.error("ioex",e);
				throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.open.file"));
			}

			logger.debug("init done. "+this.pageBounds);
		}
		
		// Per-run state is reset so a reused instance starts clean; status stays NEED_CORRECTION
		// if a later step throws without setting it, so such pages are written to errorDir with
		// cache images.
		status = RecognitionResult.NEED_CORRECTION;

		data.clear();
		tiffImage = null;
		results.clear();


				

		try {

			
			setProgressPercent(5 , progressTitle , Messages.getMessage("reco.pr.opening.tiff"));


			
			boolean ok = false;

			try {

				tiffImage = new DensityImage(tiffFile.getAbsolutePath(), 5, 35, this);

				ok = true;
			} catch (NotMonochromeException e) {
			} catch (AppException e) {
				logger.error("Could not load TIFF File "+tiffFile);
				status = RecognitionResult.SEVERE_FAILURE;
				throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.read.specific.tiff",tiffFile.getName()));
			}

			if(!ok)
			{
				logger.error("not monochrome "+tiffFile);
				status = RecognitionResult.SEVERE_FAILURE;
				throw new ControlledFailureException(Messages.getMessage("reco.er.not.monochrome.specific.tiff",tiffFile.getName()));}

			// Accepted sizes are 2000 to 5000 pixels wide and 3000 to 6000 high, bounds included.
			int width  = tiffImage.getWidth();
			int height = tiffImage.getHeight();
			
			if (width > 5000) {
				logger.error("Too wide "+tiffFile);
				status = RecognitionResult.SEVERE_FAILURE;
				throw new ControlledFailureException(Messages.getMessage("reco.er.too.wide.specific.tiff",tiffFile.getName()));
			}
			
			if (width < 2000) {
				logger.error("Too few DPI "+tiffFile);
				status = RecognitionResult.SEVERE_FAILURE;
				throw new ControlledFailureException(Messages.getMessage("reco.er.too.narrow.specific.tiff",tiffFile.getName()));
			}

			if (height > 6000) {
				logger.error("Too high "+tiffFile);
				status = RecognitionResult.SEVERE_FAILURE;
				throw new ControlledFailureException(Messages.getMessage("reco.er.too.high.specific.tiff",tiffFile.getName()));
			}

			if (height < 3000) {
				logger.error("Too few DPI "+tiffFile);
				status = RecognitionResult.SEVERE_FAILURE;
				throw new ControlledFailureException(Messages.getMessage("reco.er.too.low.specific.tiff",tiffFile.getName()));
			}

			// Scales to 800 and 1200 pixels wide; for a 2400-pixel-wide scan these are 1/3 and
			// 0.5.
			data.setScaleFactorSmall(800.0 / (double) width);
			data.setScaleFactorLarge(1200.0 / (double) width);
			
			logger.debug("initing FrameFinder");

			// A page with less than 0.1% black or less than 0.1% white counts as empty; its IGNORE
			// status sends the .rec file to ignoreDir in the finally block.
			if(!skipWhitePageCheck)
			{
				double black = tiffImage.getBlackDensity();
				double white = 1.0 - black;

				if (black < 0.001 || white < 0.001)
				{
					status = RecognitionResult.IGNORE;
					throw new ControlledFailureException(Messages.getMessage("reco.er.white.page"));
				}
			}

			frameFinder.setImage(tiffImage);

			data.blackValue = 0;

			logger.debug("blackvalue = "+data.blackValue);

			if(cornerOverride == null) {
				setProgressPercent(36, progressTitle, Messages.getMessage("reco.pr.searching.corners"));
				logger.debug("Framefinder analysis");
				frameFinder.locateCorners();

				// Counts the corners found; up to one missing corner is tolerated.
				int found = 0;


				Point tl = frameFinder.getTopLeft();
				found +=tl==null?0:1;
				data.tiffTL.setLocation(tl);

				Point tr = frameFinder.getTopRight();
				found +=tr==null?0:1;
				data.tiffTR.setLocation(tr);

				Point bl = frameFinder.getBottomLeft();
				found +=bl==null?0:1;
				data.tiffBL.setLocation(bl);

				Point br = frameFinder.getBottomRight();
				found +=br==null?0:1;
				data.tiffBR.setLocation(br);

				if(found<3) {
					throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.find.corners"));
				}
			} else {
				setProgressPercent(40, progressTitle, Messages.getMessage("reco.pr.found.corners"));
				data.tiffTL.setLocation(cornerOverride[0]);
				data.tiffTR.setLocation(cornerOverride[1]);
				data.tiffBL.setLocation(cornerOverride[2]);
				data.tiffBR.setLocation(cornerOverride[3]);
			}

			int[] recodata;
			boolean rotated = false;
			if(barcodeOverride != null)
			{
				setProgressPercent(40, progressTitle, Messages.getMessage("reco.pr.id.set"));
				logger.debug("barcode overridden");
				recodata = barcodeOverride;
				rotated = this.rotated;
				if(this.rotated)
					setRotatedTransform();
				else
					setUnrotatedTransform();
			} else {
				logger.debug("construct coordtransform");
				setProgressPercent(38, progressTitle, Messages.getMessage("reco.pr.calculating.coordinate.transform"));
				// The unrotated transform is tried first; if less than 4% of the inset barcode
				// area is black, the page is assumed turned and the rotated transform is tried,
				// and failing both throws.
				setUnrotatedTransform();

				rotated = false;
				
				Point[] pt = newPointArray();
				double barcodeBlack = measureBlackRatio(
						pageBounds.x, pageBounds.y, pageBounds.w, pageBounds.h,
						0.1, pt);
				logger.debug("barcodeblack="+barcodeBlack);
				
				if (barcodeBlack < 0.04)
				{
					logger.debug("trying rotate");
					setProgressPercent(40, progressTitle, Messages.getMessage("reco.pr.checking.rotation"));
					setRotatedTransform();
					rotated = true;
					barcodeBlack = measureBlackRatio(
							pageBounds.x, pageBounds.y, pageBounds.w, pageBounds.h,
							0.1, pt);
					logger.debug("barcodeblack="+barcodeBlack);
				
					if (barcodeBlack < 0.04)
						throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.find.barcode"));
				}
			
				setProgressPercent(42, progressTitle, Messages.getMessage("reco.pr.validating.barcode"));
				logger.debug("translate barcode");
				recodata = translateBarcode(rotated);
			}


			data.setCtParams(transform );

			// The barcode yields the id in element 0 and the page in element 1.
			data.setId(recodata[0]);
			data.setPage(recodata[1]);
			data.setRotated( rotated ? Boolean.TRUE : Boolean.FALSE );

			readBarcode128();

			setProgressPercent(45, progressTitle, Messages.getMessage("reco.pr.loading.recodata"));
			logger.debug("looking for XML");

			Questionnaire q = Questionnaire.getById(data.getId());
			String qStr = q.getXml();

			// An unknown id is detected by a null id on the returned questionnaire.
			if(q.getId()==null) {
				throw new ControlledFailureException(Messages.getMessage("reco.er.recodata.not.found.specific.tiff",tiffFile,data.getId()));
			}

			logger.debug("parsing XML");

			setProgressPercent(50, progressTitle, Messages.getMessage("reco.pr.recognizing"));

			parseQuestionnaire(qStr, data.getPage());

			logger.debug("running decider");
			data.training = training;
			String tiffFilename = FileChooserBase.getBaseName(tiffFile);
			// Without supplemental marks the corner transform is used; otherwise a
			// PaperMarkTransform built from corners, reference points, the corner locator and
			// those marks is used and then stored in data in place of the first transform.
			if(data.supplementalMarks.isEmpty())
			{
				try {
					data.decide(tiffImage, transform, this, decider, tiffFilename, classifierType);
				} catch(ControlledFailureException ex) {
					status = RecognitionResult.SEVERE_FAILURE;
					throw ex;
				}
			} else {
				PaperMarkTransform mtransform = new PaperMarkTransform(
					this.transform, 
					frameFinder, 
					data.isRotated(),
					
					data.tiffTL,
					data.tiffTR,
					data.tiffBL,
					data.tiffBR,
					
					data.pdfRefTL,
					data.pdfRefTR,
					data.pdfRefBL,
					data.pdfRefBR,
					
					data.supplementalMarks
				);
				
				try {
					data.decide(tiffImage, mtransform, this, decider, tiffFilename, classifierType);
				} catch(ControlledFailureException ex) {
					status = RecognitionResult.SEVERE_FAILURE;
					throw ex;
				}
				
				data.setCtParams(mtransform);
			}



			notifyListeners();

			// Checked in priority order: a global correction reason wins over digit verification,
			// which wins over ordinary correction.
			if (data.needsCorrectionReasonGlobal() != null)
				status = RecognitionResult.ID_INVALID;
			else if (data.needsDigitVerification())
				status = RecognitionResult.NEED_DIGIT_VERIFICATION;
			else if (data.needsCorrection())
				status = RecognitionResult.NEED_CORRECTION;
			else
				status = RecognitionResult.SUCCESS;

		} finally {
			// Runs whether or not recognition threw, so every outcome except SEVERE_FAILURE still
			// writes a .rec file; the image is released afterwards.
			if (writeResults)
				writeResults();
			
			tiffImage = null;

			System.gc();
		}
	}
	
	
	private void notifyListeners()
	{
		for (PageRecognitionListener v : markers)
		{
		}
	}
	
	
	public final void setClassifierType(AnswerState classifierType)
	{
		this.classifierType = classifierType;
	}


	/**
	 * The stored Code 128 value is invalidated first, so a failed read leaves it invalid.
	 * barcodeBounds grows by 15% on each side (a width of 200 gives x - 30 and width 260), is
	 * mapped to an image bounding box and decoded by ZXing with TRY_HARDER; a ReaderException is
	 * logged and reported without stopping recognition.
	 */
	private void readBarcode128() {
		if (barcodeBounds != null)
		{
			data.invalidateBarcode128();
			Point[] ap = newPointArray();
	
			double fringe = 0.15;
			
			double fillX    = barcodeBounds.w * fringe;
			double fillY    = barcodeBounds.h * fringe;
			
			DoubleRectangle r = new DoubleRectangle(
					barcodeBounds.x - fillX,
					barcodeBounds.y - fillY,
					barcodeBounds.w + 2*fillX,
					barcodeBounds.h + 2*fillY
					);
			
			transform.layoutPoints(r, ap);
	
			int minX = PaperViewer.minX(ap[0], ap[1], ap[2], ap[3]);
			int minY = PaperViewer.minY(ap[0], ap[1], ap[2], ap[3]);
	
			int maxX = PaperViewer.maxX(ap[0], ap[1], ap[2], ap[3]);
			int maxY = PaperViewer.maxY(ap[0], ap[1], ap[2], ap[3]);
	
			Rectangle ar = new Rectangle(minX, minY, maxX - minX, maxY - minY);
	
			try {	
				
				Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(3);
				hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
				
				RectangleBitmapSource source = new RectangleBitmapSource(tiffImage, ar);
				
				Code128Reader c128r = new Code128Reader();
				
				String vvv = c128r.decode(source, hints).getText();
				
				
				
				logger.debug("barcode 128 read:"+vvv);
				data.setBarcode128(vvv);
			} catch (ReaderException e) {
				logger.error("Could not read barcode 128", e);
				MessageHub.reportError(Messages.getMessage("reco.er.could.not.read.bc128"));
			}
		}
	}
	
	
	public final void reportLoading(int percent) {
		setProgressPercent(percent, "", Messages.getMessage("reco.pr.loading.tiff"));
	}

	public final void reportRecognizing(int percent)
	{
		setProgressPercent(percent, progressTitle, Messages.getMessage("reco.pr.recognizing.marks"));
	}
	
	public final void reportDigits(int i) {
		setProgressPercent(i, "Ziffern erkennen", "Erkenne Ziffer");
	}


	

	/**
	 * Pairs each image corner with the diagonally opposite layout reference point, a half turn of
	 * the page.
	 */
	private void setRotatedTransform() {
		transform = new ProjectiveTransform(
				data.tiffTL.toAwtPoint(),
				data.tiffTR.toAwtPoint(),
				data.tiffBL.toAwtPoint(),
				data.tiffBR.toAwtPoint(), 
				
				data.pdfRefBR,
				data.pdfRefBL,
				data.pdfRefTR,
				data.pdfRefTL);
	}
	
	private void setUnrotatedTransform() {
		transform = new ProjectiveTransform(
				data.tiffTL.toAwtPoint(),
				data.tiffTR.toAwtPoint(),
				data.tiffBL.toAwtPoint(),
				data.tiffBR.toAwtPoint(), 
				
				data.pdfRefTL,
				data.pdfRefTR,
				data.pdfRefBL,
				data.pdfRefBR);
	}
	
	@Override
	public final String getActionName() {
		return Messages.getMessage("reco.ti.recognize.one.page");
	}

	@Override
	public final int getPriority() {
		return 1; 
	}

	
	
	/**
	 * SEVERE_FAILURE writes nothing. Cache images are written only for NEED_CORRECTION, ID_INVALID
	 * and any other unlisted status. With a rec filter set, the id may be cleared and a global
	 * correction reason then reroutes output to idInvalidDir. The file is the TIFF base name plus
	 * .rec, and an IOException becomes a ControlledFailureException.
	 */
	private void writeResults()
	{
		if(status == RecognitionResult.SEVERE_FAILURE)
			return;
			
		try
		{
			File outDir = null;

			switch (status) {
			case NEED_CORRECTION:
				outDir = errorDir;
				writeCache();
				break;
			case IGNORE:
				outDir = ignoreDir;
				break;
			case SUCCESS:
				outDir = successDir;
				break;
			case ID_INVALID:
				outDir = idInvalidDir;
				writeCache();
				break;
			case NEED_DIGIT_VERIFICATION:
				outDir = digitVerifyDir;
				break;
			default:
				outDir = errorDir;
				writeCache();
				break;
			}

			setProgressPercent(98, progressTitle, Messages.getMessage("reco.pr.writing.results"));
			logger.debug("Writing out page:"+data.getPage()+" | Id:"+data.getId());


			if(recFilter != null)
			{

				logger.debug("applying rec-filter");

				Questionnaire q = Questionnaire.getById(data.getId());

				// no event for this questionnaire: mark the id as invalid
				if(q.getEvent()     == null )
					data.setId(-1);

				if(data.needsCorrectionReasonGlobal() != null) // ID_INVALID
					outDir = idInvalidDir;
			}



			File recData = new File(outDir, FileSelector.getBaseName(tiffFile)  + ".rec");
			logger.debug("Writing out into rec file:" + recData.getAbsolutePath());

			
			SheetUtils.saveRecognizedData(recData, data);
		} catch (IOException e) {
			logger.error("Exception", e);
			throw new ControlledFailureException(Messages.getMessage("reco.er.could.not.write.file"));
		}
	}
	

	/**
	 * Writes a small and a large scaled copy of the TIFF into cacheDir using data's scale factors;
	 * a null rotation flag counts as unrotated.
	 */
	private void writeCache() throws IOException {
		setProgressPercent(93, progressTitle, Messages.getMessage("reco.pr.writing.cache.one"));

		double sfs = data.getScaleFactorSmall();
		Boolean rotated =  data.isRotated();
		boolean isRotate = rotated==null?false:rotated;
		SheetUtils.writeScaledImage(tiffFile, SheetUtils.getSmallImageFile(cacheDir, tiffFile, isRotate, useCache), sfs, data);

		setProgressPercent(96, progressTitle, Messages.getMessage("reco.pr.writing.cache.two"));

		double sfl = data.getScaleFactorLarge();
		SheetUtils.writeScaledImage(tiffFile, SheetUtils.getLargeImageFile(cacheDir, tiffFile, isRotate, useCache), sfl, data);
	}

	/**
	 * Duplicates, judged by equals, are ignored.
	 */
	public final void addListener(PageRecognitionListener marker)
	{
		if (!markers.contains(marker))
			markers.add(marker);
	}

	
	
	/**
	 * Stays in force across runs until clearOverrides.
	 */
	public final void setBarcodeOverride(int id, int page, boolean rotated)
	{
		barcodeOverride = new int[] {id, page};
		this.rotated = rotated;
	}

	public final void setCornerOverride(DoublePoint tl, DoublePoint tr, DoublePoint bl, DoublePoint br)
	{
		cornerOverride = new DoublePoint[] {tl, tr, bl, br};
	}

	public final void clearOverrides() {
		cornerOverride = null;
		barcodeOverride = null;
	}

	public final void skipWhitePageCheck(boolean b) {
		skipWhitePageCheck = b;
	}
	
	
	public final void setRecFilter(EmptyHolder rf) {
		this.recFilter = rf;
	}

	
	

	/**
	 * A missing attribute makes Double.parseDouble throw a NullPointerException.
	 */
	static double getDoubleAttribute(Attributes attributes, String name)
	{
		return Double.parseDouble(attributes.getValue(name));
	}

	// reads X/Y/W/H; when enlarged, the rectangle grows around its center
	static DoubleRectangle getRectangleAttributes(Attributes attributes, boolean enlarge)
	{
		double x = getDoubleAttribute(attributes, "X");
		double y = getDoubleAttribute(attributes, "Y");
		double w = getDoubleAttribute(attributes, "W");
		double h = getDoubleAttribute(attributes, "H");

		// For example, X 0, Y 0, W 10 and H 20 with enlarge give dx 8 and dy 7, so the result is
		// 18 by 27 starting at (-4, -3.5).
		double dx = 0.0;
		double dy = 0.0;
		if (enlarge)
		{
			dx = w * 0.8;
			dy = h * 0.3500000000000001;
		}
		return new DoubleRectangle(x - dx / 2.0, y - dy / 2.0, w + dx, h + dy);
	}

	/**
	 * A missing or non-numeric attribute makes Integer.parseInt throw a NumberFormatException.
	 */
	static int getIntAttribute(Attributes attributes, String name)
	{
		return Integer.parseInt(attributes.getValue(name));
	}

	public final void setCacheDir(File cacheDir, boolean useCache) {
		this.cacheDir = cacheDir;
		this.useCache = useCache;
	}

	public final void setDecider(CorrectionSettings decider) {
		this.decider = decider;
	}

	public final void setTraining(boolean b) {
		this.training  = b;
	}
	
}
