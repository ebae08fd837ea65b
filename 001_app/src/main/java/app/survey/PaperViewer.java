/*
 * Draws a scanned survey page in a scroll pane and overlays recognition results on it: corner
 * markers, outlines of answer areas, digit balloons, labels, an eye icon, a number-hint image and
 * navigation arrows. loadPage picks one of three image sizes, reads that file or hands back a
 * generator task, and builds the affine transform from page coordinates to image pixels. paint
 * draws nothing until a load has succeeded, because it needs the image, the transform and the
 * recognition data that the load sets. setSelectedKey, selectArea and the annotation mode decide
 * which items are drawn strongly and where the viewport scrolls. The drawing helpers share a
 * four-point array that they refill and transform in place, and the minX/minY/maxX/maxY fields,
 * which collect the bounding box of the current question across calls.
 */
package app.survey;

import de.talvano.zensus.paper.DoubleRectangle;
import de.talvano.zensus.paper.RecognizedData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Component for displaying scanned pages and markers of interest.
 */
public class PaperViewer {
  final static Logger logger = Logger.getLogger(PaperViewer.class);
  private static final Dimension defaultSize = new Dimension(600, 400);
  public static final Color amber = new Color(170, 130, 10, 180);
  private static final Color red = new Color(210, 10, 20, 180);
  public static final Color blue = new Color(0, 130, 214);
  private static java.awt.Color darkRed = new Color(204, 0, 0);
  private static java.awt.Color accentBlue = new Color(0, 130, 214);
  private static final Color markBlue = new Color(0, 130, 214);
  private static final java.awt.Color textBlack = new java.awt.Color(0, 0, 0, 200);
  private static final java.awt.Color lightBlue = new java.awt.Color(97, 193, 255);
  private static final Color translucentWhite = new java.awt.Color(255, 255, 255, 100);
  private static final Font largeFont = new Font("SansSerif", Font.BOLD, 40);
  private static final java.awt.Font smallFont = new java.awt.Font("SansSerif", java.awt.Font.BOLD, 30);

  /**
   * Hint image drawn next to a selected numeric question; its bounds are recorded in
   * numberHintBounds while painting.
   */
  private static final Image numberHintImage;
  static {
    numberHintImage = ImageLoader.loadImage("zahlen-neu-eintragen_3.png");
    numberHintImage.getWidth(null);
    numberHintImage.getHeight(null);
  }

  /**
   * Eye icon and its size, read once when the class loads. They are used to place the eye to the
   * left of a selected item and to centre it vertically.
   */
  private static final Image eyeImage;
  private static int eyeWidth;
  private static int eyeHeight;
  static {
    eyeImage = ImageLoader.loadImage("auge.png");
    eyeWidth = eyeImage.getWidth(null);
    eyeHeight = eyeImage.getHeight(null);
  }

  private static final Image upImage = ImageLoader.loadImage("up.png");
  private static final Image upGreyImage = ImageLoader.loadImage("up_grey.png");
  /**
   * Half sizes of each arrow image, so the icon can be centred in its 20-pixel button box by
   * subtracting them from the box centre.
   */
  private static final int upHalfWidth = upImage.getWidth(null) / 2;
  private static final int upHalfHeight = upImage.getHeight(null) / 2;
  private static final Image downImage = ImageLoader.loadImage("down.png");
  private static final Image downGreyImage = ImageLoader.loadImage("down_grey.png");
  private static final int downHalfWidth = downImage.getWidth(null) / 2;
  private static final int downHalfHeight = downImage.getHeight(null) / 2;
  private static final Image rightImage = ImageLoader.loadImage("right.png");
  private static final Image rightGreyImage = ImageLoader.loadImage("right_grey.png");
  private static final int rightHalfWidth = rightImage.getWidth(null) / 2;
  private static final int rightHalfHeight = rightImage.getHeight(null) / 2;

  /**
   * Handed back by loadPage as the task to run when the requested image file cannot be read yet;
   * it is reconfigured on each such call.
   */
  private CachedPngGenerator pngGenerator = new CachedPngGenerator();
  /**
   * Recognition data of the currently loaded page. It stays null until a load succeeds, and paint
   * returns early while it is null.
   */
  RecognizedData recognized;
  /**
   * Maps recognized areas to the four corner points of the page layout. It is created from the
   * data on each successful load, and every helper checks it for null before use.
   */
  PaperPageLayout coordMapper;
  Dimension viewSize;
  JScrollPane scrollPane;
  /**
   * Key of item that should be marked strongly.
   */
  String selectedKey;
  /**
   * The null key: comparing selectedKey against it with != tests for "no selection".
   */
  public static final String emptyKey = null;

  /**
   * Transforms between pixel coordinates and scaled image coordinates.
   */
  private AffineTransform transform;
  /**
   * Inverse of transform, rebuilt on each successful load.
   */
  AffineTransform inverseTransform;
  private boolean showValues = false;
  private boolean debugFlag = false;
  RecognitionReviewPanel dataModel;
  /**
   * Answers whether the previous, next-question and next-problem arrows are enabled; drawArrows
   * draws nothing while it is null.
   */
  RecognitionReviewPanel arrowState;
  private java.awt.Image image;
  /**
   * Together with lastFile and the identity of recognized, this lets loadPage skip a reload of the
   * same page and size.
   */
  private int lastIndex;
  private File lastFile;

  /**
   * Stroke used for question frames and balloons; each caller restores the previous stroke
   * afterwards.
   */
  private static final Stroke thinStroke = new BasicStroke(1.8f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
  /**
   * Running bounding box of the question being drawn, in image pixels. paint resets it per
   * question, drawActiveAreas widens it further, and the frame, arrows and label are placed from
   * it.
   */
  int maxX;
  int maxY;
  int minX;
  int minY;
  private JPanel panel;
  /**
   * Button, hint and eye rectangles from the last paint. An arrow field is null when that arrow is
   * disabled, and numberHintBounds and eyeBounds are cleared at the start of each paint.
   */
  Rectangle upArrowBounds;
  Rectangle downArrowBounds;
  Rectangle rightArrowBounds;
  Rectangle numberHintBounds;
  Rectangle eyeBounds;
  /**
   * Controls how much is drawn. Only ALL_ANNOTATIONS shows balloons, labels, arrows and the eye
   * box; QUESTION_FRAME still shows highlighted frames.
   */
  AnnotationMode mode = AnnotationMode.ALL_ANNOTATIONS;
  /**
   * Digit area that gets the highlighted balloon. When null, the first unsure digit is highlighted
   * instead.
   */
  private Integer selectedAreaIndex;

  /**
   * Wraps a PaintArea for this viewer in a MigLayout panel inside a scroll pane with 35-pixel
   * scroll steps. The view size starts at the 600x400 default until an image is loaded.
   */
  public PaperViewer(RecognitionReviewPanel dataModel, RecognitionReviewPanel arrowState) {
    this.dataModel = dataModel;
    this.arrowState = arrowState;
    panel = new JPanel(new MigLayout());
    panel.add(new PaintArea(this));

    scrollPane = UiFactory.createScrollPane(panel, 20, 30);

    scrollPane.setMinimumSize(defaultSize);
    scrollPane.setPreferredSize(defaultSize);
    scrollPane.getHorizontalScrollBar().setUnitIncrement(35);
    scrollPane.getVerticalScrollBar().setUnitIncrement(35);
    scrollPane.getViewport().setBackground(Color.white);
    viewSize = defaultSize;
  }

  public final JScrollPane getScrollPane() {
    return scrollPane;
  }

  /**
   * Formats gray and inner values with two decimals, e.g. 0.12345 becomes "0.12".
   */
  private transient DecimalFormat numberFormat = new DecimalFormat("0.00");

  /**
   * @param file
   * @param data
   * @param index
   * @return null or a task
   */
  public final ProgressTask loadPage(File file, RecognizedData data, int index, File dir) {
    // Same file, same size index and the same data object (compared by reference) means the page
    // is already shown, so there is nothing to do. resetFile clears lastFile to force a reload.
    if (lastFile != null && lastFile.equals(file) && lastIndex == index && recognized == data) {
      return null;
    }
    double scaleFactor;
    File toRead;
    // Each size index selects both the image file and the factor that scales page coordinates to
    // that image: 18 the small image, 19 the large one, 20 the normalized one at scale 1.
    if (index == 18) {
      scaleFactor = data.getScaleFactorSmall();
      toRead = SheetUtils.getSmallImageFile(dir, file, data.isRotated(), true);
    } else if (index == 19) {
      scaleFactor = data.getScaleFactorLarge();
      toRead = SheetUtils.getLargeImageFile(dir, file, data.isRotated(), true);
    } else if (index == 20) {
      scaleFactor = 1;
      toRead = SheetUtils.getNormalizedImageFile(dir, file, data.isRotated(), true);
    } else {
      // Any other index is rejected before any state is changed.
      throw new IllegalArgumentException();
    }
    image = null;

    // ImageIO.read returns null when no reader can decode the file, so both a missing file and an
    // unreadable one leave image null. viewSize only changes when decoding succeeds.
    if (toRead.exists()) {
      try {
        image = ImageIO.read(toRead);
        if (image != null) {
          viewSize = new Dimension(image.getWidth(null), image.getHeight(null));
        }
      } catch (IOException e) {
        logger.error("", e);
      }
    }
    // The viewer's state is left as it was, so a later call with the same arguments tries the read
    // again once the generator has produced the file.
    if (image == null) {
      // Image not available yet: hand back the generator task
      pngGenerator.configure(file, index, data, toRead);
      return pngGenerator;
    }

    // Only from here on is the new page committed; any earlier selection is dropped because its
    // keys belong to the previous data.
    lastFile = file;
    recognized = data;
    lastIndex = index;
    coordMapper = data.createYourCoordTransformI();
    selectedKey = null;

    // Scaling comes first. For rotated scans the half-turn about the image centre is
    // pre-concatenated, so it acts on the scaled coordinates. Example: in a 1000x800 image a
    // scaled point (100,50) ends at (900,750).
    transform = AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
    if (data.isRotated()) {
      AffineTransform rot = AffineTransform.getRotateInstance(Math.PI, image.getWidth(null) / 2, image.getHeight(null) / 2);
      transform.preConcatenate(rot);
    }

    // A failure here only logs, and inverseTransform keeps its previous value.
    try {
      inverseTransform = transform.createInverse();
    } catch (NoninvertibleTransformException e) {
      logger.error("cannot happen", e);
    }

    // The viewport must learn the new image size before validate and repaint, or the scroll bars
    // keep the old page's extent.
    scrollPane.getViewport().setViewSize(viewSize);
    scrollPane.validate();
    scrollPane.repaint();

    return null;
  }

  /**
   * Repaints at once, because the mode changes what paint draws.
   */
  public final void setMode(AnnotationMode mode) {
    this.mode = mode;
    scrollPane.repaint();
  }

  /**
   * Fills the shared points from the page layout and then frames them. With no layout mapper
   * nothing is drawn and the points keep their previous values.
   */
  private void drawTransformedArea(Graphics2D g, DoubleRectangle rectangle, Point[] points, boolean highlightQuadrilateral) {
    if (coordMapper != null) {
      coordMapper.layoutPoints(rectangle, points);
      drawQuad(g, points, highlightQuadrilateral);
    }
  }

  /**
   * Transforms the four points in place, so the caller must refill them before the next call;
   * calling this twice on the same points would apply the transform twice.
   */
  protected final void drawQuad(Graphics2D graphics, Point[] tranformedPoints, boolean highlightQuadrilateral) {
    for (int i = 0; i < 4; i++) {
      transform.transform(tranformedPoints[i], tranformedPoints[i]);
    }
    drawFrame(graphics, tranformedPoints, highlightQuadrilateral);
  }

  private void drawFrame(Graphics2D g, Point[] tranformedPoints, boolean highlightQuadrilateral) {
    // && binds tighter than ||, so the frame is drawn in ALL_ANNOTATIONS mode for any area, and in
    // QUESTION_FRAME mode only for highlighted frames.
    if (highlightQuadrilateral && mode == AnnotationMode.QUESTION_FRAME || mode == AnnotationMode.ALL_ANNOTATIONS) {
      Stroke oldStroke = g.getStroke();
      g.setStroke(thinStroke);
      Polygon polygon = new Polygon();
      for (Point point : tranformedPoints) {
        polygon.addPoint(point.x, point.y);
      }
      g.draw(polygon);
      g.setStroke(oldStroke);
    }
  }

  /**
   * Draws the page in three passes: the image and its four corner markers, then each question's
   * overlays in question order, then extra areas for "ALL" and the layout's page markers and
   * items. The shared bounds fields are overwritten here, so painting must not interleave with
   * other users of them.
   */
  public final void paint(final Graphics2D g) {
    if (recognized == null) {
      logger.warn("data is null when painting");
      return;
    }
    // The image is drawn untransformed at the origin; every overlay point goes through transform
    // to match it.
    g.drawImage(image, 0, 0, null);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Paint markers
    Point topLeft = new Point();
    Point topRight = new Point();
    Point bottomLeft = new Point();
    Point bottomRight = new Point();
    // The four named points are the array's own elements, so after layoutPoints and the transform
    // they hold the transformed corners that minX/maxX and the other helpers read.
    Point[] tranformedPoints = new Point[] {//
        topLeft, topRight, bottomLeft, bottomRight };
    g.setColor(new Color(250, 10, 20));
    // topLeft is reused for each of the four recognized corners; drawMarker transforms it in
    // place, so it must be set again before each call.
    topLeft.setLocation(recognized.tiffTL.x, recognized.tiffTL.y);
    drawMarker(g, topLeft);
    topLeft.setLocation(recognized.tiffTR.x, recognized.tiffTR.y);
    drawMarker(g, topLeft);
    topLeft.setLocation(recognized.tiffBL.x, recognized.tiffBL.y);
    drawMarker(g, topLeft);
    topLeft.setLocation(recognized.tiffBR.x, recognized.tiffBR.y);
    drawMarker(g, topLeft);
    // Cleared so that a hint or eye from an earlier selection does not stay clickable when this
    // paint draws none.
    numberHintBounds = null;
    eyeBounds = null;

    // Collects matrix questions (keys with a colon) by the part before the first colon, so that a
    // single label per group can be drawn after all areas.
    HashMap<String, MatrixGroup> matrixGroups = new HashMap<String, MatrixGroup>();
    // With no selection only the corner markers and the layout's own markers and items are drawn.
    if (selectedKey != emptyKey) {
      for (int i = 0; i < recognized.numQuestions(); i++) {
        String key = recognized.questionAt(i);
        // Free-text answers: blue frame when marked, amber otherwise. The frame is highlighted, so
        // it also shows in QUESTION_FRAME mode.
        if (recognized.isFreeQId(key)) {
          DoubleRectangle captureArea = recognized.captureFQArea(key);
          if (recognized.freeQWasMarked(key)) {
            g.setColor(blue);
          } else {
            g.setColor(amber);
          }
          DoubleRectangle shrinkFreeAnswer = RecognizedData.shrinkFreeAnswer(captureArea);
          drawTransformedArea(g, shrinkFreeAnswer, tranformedPoints, true);
          // Arrows and eye are placed from the shrunk rectangle's own coordinates, at its right
          // edge and its left edge, centred on its middle row.
          int centerY = (int) (shrinkFreeAnswer.getY() + shrinkFreeAnswer.getHeight() / 2);
          if (key.equals(selectedKey)) {
            drawArrows(g, (int) (shrinkFreeAnswer.getX() + shrinkFreeAnswer.getWidth()), centerY);
            drawEye(g, (int) shrinkFreeAnswer.getX(), centerY - eyeHeight / 2);
          }
        }
        // A numeric question can also be a free or MC question; each check below runs on its own
        // for the same key.
        boolean isNumQ = recognized.isNumQRecoId(key);
        if (isNumQ) {
          Vector<Integer> candidates = recognized.findCandidates(key);
          // Without candidates this key is skipped entirely, including the -3 area and the MC
          // handling below.
          if (candidates == null) {
            continue;
          }
          String override = recognized.getOverrideValue(key);
          boolean refuseAnswerMarked = recognized.numQRefuseAnswerMarked(key);
          // Bounds start inverted so that the first area sets them outright.
          maxX = Integer.MIN_VALUE;
          maxY = Integer.MIN_VALUE;
          minX = Integer.MAX_VALUE;
          minY = Integer.MAX_VALUE;
          // Set when an unselected question has an unsure digit with no override; it stops the
          // plain value text from being drawn over the emphasized digits.
          boolean unsure0 = false;
          for (Iterator<Integer> iterator = recognized.activeNumQAreasIterator(key); iterator.hasNext();) {
            Integer areaIndex = iterator.next();

            DoubleRectangle area = recognized.activeNumQArea(key, areaIndex);
            ClassifiedDigit numQClassValue = recognized.getDigitClassValue(key, areaIndex);
            boolean unsure = numQClassValue.isUnsure();
            // When shown in full (selected or "ALL"), digit areas are outlined only in
            // ALL_ANNOTATIONS mode with no override or refusal. Otherwise the points are only laid
            // out and transformed, so the bounds below still measure them.
            if (selectedKey.equals("ALL") || key.equals(selectedKey)) {
              if (mode == AnnotationMode.ALL_ANNOTATIONS && override == null && !refuseAnswerMarked) {
                drawDigitArea(g, area, tranformedPoints, unsure);
              } else if (coordMapper != null) {
                coordMapper.layoutPoints(area, tranformedPoints);
                for (int i2 = 0; i2 < 4; i2++) {
                  transform.transform(tranformedPoints[i2], tranformedPoints[i2]);
                }
              } else if (!iterator.hasNext()) {
                override = null;
              }
            } else {// Not selected: emphasize unsure digits
              // Unsure digits are drawn with a 3-pixel stroke to stand out on unselected
              // questions, and only when no override value exists.
              if (unsure && override == null) {
                unsure0 = true;
                Stroke oldStroke = g.getStroke();
                g.setStroke(new BasicStroke(3.0f));
                drawDigitArea(g, area, tranformedPoints, unsure);
                g.setStroke(oldStroke);
              }
              if (coordMapper != null) {
                coordMapper.layoutPoints(area, tranformedPoints);
                for (int i2 = 0; i2 < 4; i2++) {
                  transform.transform(tranformedPoints[i2], tranformedPoints[i2]);
                }
              }
            }
            // Reads the corners left by the branch above. If none of them refreshed the points,
            // the previous area's corners are counted again.
            int newMinX = minX(topLeft, topRight, bottomLeft, bottomRight);
            int newMinY = minY(topLeft, topRight, bottomLeft, bottomRight);
            int newMaxY = maxY(topLeft, topRight, bottomLeft, bottomRight);
            int newMaxX = maxX(topLeft, topRight, bottomLeft, bottomRight);
            maxX = Math.max(maxX, newMaxX);
            maxY = Math.max(maxY, newMaxY);
            minX = Math.min(minX, newMinX);
            minY = Math.min(minY, newMinY);
          }
          // The ":0" key names the question's answer boxes. drawActiveAreas widens the same bounds
          // fields, so the frame covers both digits and boxes; it draws no frame of its own
          // because isNumQ is true.
          drawActiveAreas(g, topLeft, topRight, bottomLeft, bottomRight, tranformedPoints, key + ":0", candidates, true);
          if (key.equals(selectedKey)) {
            // A non-null correction result turns the frame red; otherwise it is blue.
            if (recognized.needsCorrection(key) != null) {
              g.setColor(red);
            } else {
              g.setColor(blue);
            }
            // Pads the box by 15 pixels on each side and lists its corners in order around it.
            // Example: digits spanning x 100..300 and y 50..90 give a frame from (85,35) to
            // (315,105).
            int border = 15;
            minX -= border;
            minY -= border;
            maxX += border;
            maxY += border;
            tranformedPoints[0].setLocation(minX, minY);
            tranformedPoints[1].setLocation(minX, maxY);
            tranformedPoints[2].setLocation(maxX, maxY);
            tranformedPoints[3].setLocation(maxX, minY);
            drawFrame(g, tranformedPoints, true);

            // pX,pY is the middle of the frame's left edge; the eye sits to its left, raised by 25
            // pixels, and the hint goes under it.
            int pX = minX;
            int pY = minY + (maxY - minY) / 2;
            int numberPosX = pX - 50;
            int numberPosY = pY - 25 - eyeHeight / 2;
            // Number hint image unless the answer was refused
            if (mode == AnnotationMode.ALL_ANNOTATIONS && !refuseAnswerMarked) {
              // Moves the hint below the eye, with a 10-pixel gap. The white box is 5 pixels
              // larger than the 40x30 hint bounds on every side, and the image is centred at
              // (+20,+15) inside the bounds.
              numberPosY += eyeHeight + 10;
              g.setColor(translucentWhite);
              g.fillRect(numberPosX - 5, numberPosY - 5, 50, 40);
              numberHintBounds = new Rectangle(numberPosX, numberPosY, 40, 30);
              g.drawImage(numberHintImage, numberPosX + 20 - numberHintImage.getWidth(null) / 2, numberPosY + 15
                  - numberHintImage.getHeight(null) / 2, null);
              g.setColor(markBlue);
              g.draw(numberHintBounds);
            }
            drawEye(g, pX, pY - 25 - eyeHeight / 2);
            // Second pass over the digit areas, drawing a balloon with the recognized symbol above
            // each one. It runs only when the digits themselves are shown.
            if (mode == AnnotationMode.ALL_ANNOTATIONS && override == null && !refuseAnswerMarked) {
              boolean selectedPointFound = false;
              ClassifiedDigit numQClassValue;

              for (Iterator<Integer> iterator = recognized.activeNumQAreasIterator(key); iterator.hasNext();) {
                Integer areaIndex = iterator.next();

                DoubleRectangle area = recognized.activeNumQArea(key, areaIndex);
                if (coordMapper != null) {
                  coordMapper.layoutPoints(area, tranformedPoints);
                  for (int i2 = 0; i2 < 4; i2++) {
                    transform.transform(tranformedPoints[i2], tranformedPoints[i2]);
                  }
                  numQClassValue = recognized.getDigitClassValue(key, areaIndex);
                  boolean unsure = numQClassValue.isUnsure();
                  // A stored area index wins. Otherwise only the first unsure digit is
                  // auto-selected, because selectedPointFound blocks any later ones.
                  boolean isPointSelected = areaIndex.equals(selectedAreaIndex);
                  if (selectedAreaIndex == null && unsure && !selectedPointFound) {
                    isPointSelected = true;
                  }
                  if (isPointSelected) {
                    selectedPointFound = true;
                  }
                  String displaySymbol = numQClassValue.getDisplaySymbol();
                  Stroke oldStroke = g.getStroke();
                  // Balloon with the recognized digit above the area
                  Font oldFont = g.getFont();
                  g.setStroke(thinStroke);

                  g.setFont(largeFont);
                  // Centres the symbol between the x of the fourth and the third corner. Example:
                  // x 200 and 240 with text width 24 gives pxNum = 200 + (40 - 24) / 2 = 208.
                  int numberWidth = g.getFontMetrics().stringWidth(displaySymbol);
                  int ascent = g.getFontMetrics().getAscent();
                  int pxNum = tranformedPoints[3].x + (tranformedPoints[2].x - tranformedPoints[3].x - numberWidth) / 2;
                  // The baseline sits 15 pixels above the higher of the two corners. The balloon
                  // spans from ascent above the baseline to 10 below it, with a tail down to 23
                  // pixels left of the right corner.
                  int pyNum = Math.min(tranformedPoints[3].y, tranformedPoints[2].y) - 15;
                  Polygon balloon = new Polygon();
                  balloon.addPoint(tranformedPoints[3].x, pyNum - ascent);
                  balloon.addPoint(tranformedPoints[2].x, pyNum - ascent);
                  balloon.addPoint(tranformedPoints[2].x, pyNum + 10);
                  balloon.addPoint(tranformedPoints[2].x - 10, pyNum + 10);
                  balloon.addPoint(tranformedPoints[2].x - 23, pyNum + 25);
                  balloon.addPoint(tranformedPoints[2].x - 20, pyNum + 10);
                  balloon.addPoint(tranformedPoints[3].x, pyNum + 10);

                  // The fill marks the selected digit; the outline colour shows whether the digit
                  // is unsure.
                  if (isPointSelected) {
                    g.setColor(lightBlue);
                    g.fill(balloon);
                  } else {
                    g.setColor(Color.WHITE);
                    g.fill(balloon);
                  }
                  if (unsure) {
                    g.setColor(darkRed);
                  } else {
                    g.setColor(accentBlue);
                  }
                  g.draw(balloon);
                  g.setColor(textBlack);
                  g.drawString(displaySymbol, pxNum, pyNum);
                  g.setFont(oldFont);
                  g.setStroke(oldStroke);
                }
              }
            }
            // The override label spans the frame's full width above it. Because the width is
            // forced, the text is left-aligned at minX rather than centred.
            int labelXPos = minX;
            int labelYPos = minY;
            int labelWidth = maxX - minX;
            boolean centerHorizontall = true;
            boolean hasHint = true;
            // drawLabel draws nothing unless an override exists, the answer was not refused and
            // the mode is ALL_ANNOTATIONS.
            drawLabel(g, largeFont, Color.BLACK, override, refuseAnswerMarked, labelXPos, labelYPos, false, labelWidth,
                centerHorizontall, hasHint);

            drawArrows(g, maxX, minY + (maxY - minY) / 2);
          } else if (!unsure0) {
            drawText(g, recognized.getStringValue(key), refuseAnswerMarked, minX - 5, (maxY + minY) / 2);
          }
        }
        // A capture area at index -3 gets its own frame: blue when marked, amber otherwise. It is
        // never highlighted, so it only shows in ALL_ANNOTATIONS mode.
        if (recognized.captureArea(key, -3) != null) {
          if (recognized.enterOtherwasMarked(key, -3)) {
            g.setColor(blue);
          } else {
            g.setColor(amber);
          }
          DoubleRectangle shrinkFreeAnswer = RecognizedData.shrinkFreeAnswer(recognized.captureArea(key, -3));
          drawTransformedArea(g, shrinkFreeAnswer, tranformedPoints, false);

        }
        // MC
        if (recognized.isMcQId(key)) {
          // MC questions reset the bounds, so each key is measured on its own before its box is
          // merged into a matrix group.
          Vector<Integer> candidates = recognized.findCandidates(key);
          if (candidates == null) {
            continue;
          }
          maxX = Integer.MIN_VALUE;
          maxY = Integer.MIN_VALUE;
          minX = Integer.MAX_VALUE;
          minY = Integer.MAX_VALUE;
          drawActiveAreas(g, topLeft, topRight, bottomLeft, bottomRight, tranformedPoints, key, candidates, false);
          // Groups take the smallest minX and minY and the largest maxY of their members; maxX is
          // not tracked because the label is placed to the left.
          if (SheetUtils.hasColon(key)) {
            String numQMatchKey = key.split(":")[0];
            MatrixGroup group = matrixGroups.get(numQMatchKey);
            if (group == null) {
              matrixGroups.put(numQMatchKey, new MatrixGroup(this, recognized.getNumQMatrixValue(numQMatchKey), minX, minY, maxY));
            } else {
              group.minX = Math.min(minX, group.minX);
              group.minY = Math.min(minY, group.minY);
              group.maxY = Math.max(maxY, group.maxY);
            }
          }

          // Arrows go at the right edge of the box and the eye at its left, both centred
          // vertically.
          if (key.equals(selectedKey)) {
            int centerY = minY + (maxY - minY) / 2;
            drawArrows(g, maxX, centerY);
            drawEye(g, minX, centerY - eyeHeight / 2);
          }
        }
      }
      // Labels of matrix groups, drawn after all areas
      for (MatrixGroup group : matrixGroups.values()) {
        // Groups without a label draw nothing.
        if (group.label == null) {
          continue;
        }
        drawText(g, group.label, false, group.minX - 5, (group.maxY + group.minY) / 2);
      }
    }
    // In "ALL" mode every free question's raw capture area is framed in red, in addition to the
    // overlays above.
    if ("ALL".equals(selectedKey)) {
      g.setColor(Color.red);
      for (int i = 0; i < recognized.numFreeQs(); i++) {
        String key = recognized.freeQAt(i);
        drawTransformedArea(g, recognized.captureFQArea(key), tranformedPoints, false);
      }
    }
    // Page markers from the layout are drawn as orange circles after being transformed; each is
    // copied into a scratch point so the list itself is not changed.
    ArrayList<Point> markerList = null;
    if (coordMapper != null) {
      markerList = coordMapper.getPageList();
    }
    if (markerList != null && !markerList.isEmpty()) {
      g.setColor(Color.orange.darker());
      Point newPoint = new Point();
      for (Point p : markerList) {
        newPoint.setLocation(p);
        drawMarker(g, newPoint);
      }
    }

    ArrayList<DoubleRectangle> itemList = null;
    if (coordMapper != null) {
      itemList = coordMapper.getItemList();
    }
    if (itemList != null && !itemList.isEmpty()) {
      g.setColor(Color.cyan.darker());
      // Item rectangles are already in page coordinates, so their corners are built directly from
      // x, y, w and h and transformed without layoutPoints.
      Point[] rectanglePoints = PageRecognizer.newPointArray();
      for (DoubleRectangle p : itemList) {
        rectanglePoints[0].setLocation(p.x, p.y);
        rectanglePoints[1].setLocation(p.x + p.w, p.y);
        rectanglePoints[2].setLocation(p.x + p.w, p.y + p.h);
        rectanglePoints[3].setLocation(p.x, p.y + p.h);
        drawQuad(g, rectanglePoints, false);
      }
    }
  }

  /**
   * Outlines the answer boxes of one key and widens the shared bounds fields with each box. For
   * non-numeric keys that are selected, it also draws the padded frame. The bounds are not reset
   * here, so callers reset them first when needed.
   */
  private void drawActiveAreas(Graphics2D g, Point topLeft, Point topRight, Point bottomLeft, Point bottomRight,
      Point[] tranformedPoints, String key, Vector<Integer> candidates, boolean isNumQ) {
    java.awt.Font font = null;
    int openOffset = -1;
    for (Iterator<Integer> iterator = recognized.activeAreasIterator(key); iterator.hasNext();) {
      Integer i = iterator.next();

      DoubleRectangle area = recognized.activeArea(key, i);
      // Shown in full for "ALL", for the key itself, or for a matrix row whose prefix before the
      // colon is the selected key.
      if (selectedKey.equals("ALL") || key.equals(selectedKey) || SheetUtils.hasColon(key)
          && key.split(":")[0].equals(selectedKey)) {
        // drawAreaOutline lays out and transforms the points, so the corners read just below
        // belong to this box.
        drawAreaOutline(candidates, i, g, area, tranformedPoints);
        recognized.getCalcArea(key, i);
        DoubleRectangle mappedArea = null;
        int newMinX = minX(topLeft, topRight, bottomLeft, bottomRight);
        int newMinY = minY(topLeft, topRight, bottomLeft, bottomRight);
        int newMaxY = maxY(topLeft, topRight, bottomLeft, bottomRight);
        int newMaxX = maxX(topLeft, topRight, bottomLeft, bottomRight);
        maxX = Math.max(maxX, newMaxX);
        maxY = Math.max(maxY, newMaxY);
        minX = Math.min(minX, newMinX);
        minY = Math.min(minY, newMinY);
        // The font comes from the first box's height. Example: a box 40 pixels tall gives a
        // 30-point font and a 4-pixel offset.
        if (font == null) {
          font = new java.awt.Font("SansSerif", java.awt.Font.BOLD, (int) (0.75 * (newMaxY - newMinY)));
          openOffset = (int) (0.11 * (newMaxY - newMinY));
          g.setFont(font);
        }
        // Debug overlay: the gray and inner values, printed on a light box to the left of each
        // area.
        if (showValues) {
          java.awt.Color oldCol = g.getColor();

          g.setColor(new java.awt.Color(225, 225, 225));
          g.fillRect(newMinX - 68, newMinY - openOffset - font.getSize(), 58, 19);
          g.setColor(oldCol.darker().darker());
          double grayVal = recognized.getGrayVal(key, i);
          double innerVal = recognized.getInnerVal(key, i);
          g.drawString(numberFormat.format(grayVal) + ";" + numberFormat.format(innerVal), newMinX - 69, newMinY - openOffset + 3);
          g.setColor(oldCol);
        }
      } else {
        // Unselected keys: candidate boxes are drawn with a 3-pixel stroke. Other boxes are only
        // laid out and transformed, so that they still count towards the bounds.
        if (candidates.contains(i)) {
          Stroke oldStroke = g.getStroke();
          g.setStroke(new BasicStroke(3.0f));
          drawAreaOutline(candidates, i, g, area, tranformedPoints);
          g.setStroke(oldStroke);

        } else {
          // Transform always
          if (coordMapper != null) {
            coordMapper.layoutPoints(area, tranformedPoints);
            for (int i2 = 0; i2 < 4; i2++) {
              transform.transform(tranformedPoints[i2], tranformedPoints[i2]);
            }
          }
        }

        // When coordMapper is null the points were not refreshed, so the previous corners are
        // counted again.
        int newMinX = minX(topLeft, topRight, bottomLeft, bottomRight);
        int newMinY = minY(topLeft, topRight, bottomLeft, bottomRight);
        int newMaxY = maxY(topLeft, topRight, bottomLeft, bottomRight);
        int newMaxX = maxX(topLeft, topRight, bottomLeft, bottomRight);
        maxX = Math.max(maxX, newMaxX);
        maxY = Math.max(maxY, newMaxY);
        minX = Math.min(minX, newMinX);
        minY = Math.min(minY, newMinY);
      }

    }
    // Numeric questions get their frame from paint, which also includes the digit areas.
    if (!isNumQ) {
      if (key.equals(selectedKey)) {
        // The frame is red when a correction is reported, amber when no box is a candidate, and
        // blue otherwise; it is padded by 15 pixels like the numeric frame.
        if (recognized.needsCorrection(key) != null) {
          g.setColor(red);
        } else if (candidates.isEmpty()) {
          g.setColor(amber);
        } else {
          g.setColor(blue);
        }
        int border = 15;
        minX -= border;
        minY -= border;
        maxX += border;
        maxY += border;
        tranformedPoints[0].setLocation(minX, minY);
        tranformedPoints[1].setLocation(minX, maxY);
        tranformedPoints[2].setLocation(maxX, maxY);
        tranformedPoints[3].setLocation(maxX, minY);

        drawFrame(g, tranformedPoints, true);

      }
    }

  }

  /**
   * Places the eye to the left of pX with a 10-pixel gap. eyeBounds is recorded in every mode,
   * while the white box and outline appear only in ALL_ANNOTATIONS.
   */
  private void drawEye(Graphics2D g, int pX, int pY) {
    pX = pX - eyeWidth - 10;
    Rectangle eyeBox = new Rectangle(pX, pY, eyeWidth, eyeHeight);
    eyeBounds = eyeBox;
    if (mode == AnnotationMode.ALL_ANNOTATIONS) {
      g.setColor(translucentWhite);
      g.fill(eyeBox);
      g.setColor(markBlue);
      g.draw(eyeBox);
    }
    g.drawImage(eyeImage, pX, pY, null);
  }

  /**
   * Draws text in a white box. A forceWidth of -1 means the box is 10 pixels wider than the text,
   * with the text centred. xFittingCentered false puts the box's right edge at pX, and yCenter
   * chooses between centring on pY or sitting 5 pixels above it.
   */
  private void drawLabel(Graphics2D g, java.awt.Font font, java.awt.Color color, String text, boolean suppressFall, int pX,
      int pY, boolean yCenter, int forceWidth, boolean xFittingCentered, boolean showNumberHint) {
    // Nothing is drawn outside ALL_ANNOTATIONS mode, for null text, or when suppressFall is set.
    if (mode != AnnotationMode.ALL_ANNOTATIONS || text == null || suppressFall) {
      return;
    }

    g.setFont(font);
    int labelHeight = g.getFontMetrics().getAscent() + g.getFontMetrics().getDescent();
    int labelWidth = -1;
    // Example: text 60 pixels wide gives a 70-pixel box, and the text is shifted (70 - 60) / 2 = 5
    // pixels in from the box edge.
    if (forceWidth == -1) {
      labelWidth = g.getFontMetrics().stringWidth(text);
      forceWidth = labelWidth + 10;
    }
    int pxNum = pX;
    if (!xFittingCentered) {
      pxNum -= forceWidth;
    }

    int pyNum;
    // When centred, the box top is half of (height + 10) above pY. Example: height 36 puts it 23
    // pixels above.
    if (!yCenter) {
      pyNum = pY - labelHeight - 5;
    } else {
      pyNum = pY - (labelHeight + 10) / 2;
    }
    Polygon balloon = new Polygon();
    int balloonX = pxNum;
    int balloonY = pyNum;
    balloon.addPoint(balloonX, balloonY);
    balloon.addPoint(balloonX + forceWidth, balloonY);
    balloon.addPoint(balloonX + forceWidth, balloonY + labelHeight);
    balloon.addPoint(balloonX, balloonY + labelHeight);
    // With a hint on screen, three extra points turn the rectangle into a pointer whose tip
    // reaches the top-right corner of the hint bounds.
    if (showNumberHint && numberHintBounds != null) {
      balloon.addPoint(balloonX, balloonY + labelHeight - 10);
      balloon.addPoint(numberHintBounds.x + numberHintBounds.width - 5, numberHintBounds.y + 5);
      balloon.addPoint(balloonX, balloonY + labelHeight - 25);
    }
    g.setColor(Color.WHITE);
    g.fill(balloon);

    Stroke oldStroke = g.getStroke();
    // Only hint labels get an outline; the others are filled only.
    if (showNumberHint) {
      g.setStroke(thinStroke);
      g.setColor(accentBlue);
      g.draw(balloon);
    }
    int textY = pyNum + g.getFontMetrics().getAscent();

    g.setColor(color);
    if (labelWidth != -1) {
      pxNum += (forceWidth - labelWidth) / 2;
    }
    g.drawString(text, pxNum, textY);
    g.setStroke(oldStroke);
  }

  /**
   * Value text: small blue font, box ending at pX and vertically centred on pY, never pointing at
   * the hint.
   */
  private void drawText(Graphics2D g, String text, boolean suppressFall, int pX, int pY) {
    drawLabel(g, smallFont, accentBlue, text, suppressFall, pX, pY, true, -1, false, false);

  }

  /**
   * Draws up and down buttons stacked at the left and the right button beside the lower one, all
   * 20x20 with 5-pixel gaps, over an L-shaped translucent background. It is skipped for the "ALL"
   * and "ALL_SEL" keys.
   */
  private void drawArrows(Graphics2D g, int maxX, int centerY) {
    if (mode != AnnotationMode.ALL_ANNOTATIONS) {
      return;
    }
    if (arrowState == null) {
      return;
    }
    if (selectedKey.equals(emptyKey) || selectedKey.equals("ALL") || selectedKey.equals("ALL_SEL")) {
      return;
    }
    // The buttons start 10 pixels right of maxX, and their two rows (45 pixels in all) start 21
    // pixels above centerY, so they sit about centred on it.
    maxX += 10;
    int x = maxX;
    int y = centerY - 21;
    g.setColor(translucentWhite);

    Polygon bkg = new Polygon();
    bkg.addPoint(x - 5, y - 5);
    bkg.addPoint(x + 25, y - 5);
    bkg.addPoint(x + 25, y + 20);
    bkg.addPoint(x + 50, y + 20);
    bkg.addPoint(x + 50, y + 50);
    bkg.addPoint(x - 5, y + 50);
    g.fill(bkg);
    Rectangle box = new Rectangle(x, y, 20, 20);
    java.awt.Image src;
    // Each enabled button stores a copy of its box, because box is moved on for the next button. A
    // disabled one gets the grey image and null bounds.
    if (arrowState.isPreviousEnabled()) {
      g.setColor(markBlue);
      src = upImage;
      upArrowBounds = new Rectangle(box);
    } else {
      g.setColor(Color.GRAY);
      src = upGreyImage;
      upArrowBounds = null;
    }
    g.drawImage(src, x + 10 - upHalfWidth, y + 10 - upHalfHeight, null);
    g.draw(box);
    box.setBounds(x, y + 25, 20, 20);
    if (arrowState.isNextQuestionEnabled()) {
      g.setColor(markBlue);
      src = downImage;
      downArrowBounds = new Rectangle(box);
    } else {
      g.setColor(Color.GRAY);
      src = downGreyImage;
      downArrowBounds = null;
    }
    g.drawImage(src, x + 10 - downHalfWidth, y + 35 - downHalfHeight, null);
    g.draw(box);
    box.setBounds(x + 25, y + 25, 20, 20);

    if (arrowState.isNextProblemEnabled()) {
      g.setColor(markBlue);
      src = rightImage;
      rightArrowBounds = new Rectangle(box);
    } else {
      g.setColor(Color.GRAY);
      src = rightGreyImage;
      rightArrowBounds = null;
    }
    g.drawImage(src, x + 35 - rightHalfWidth, y + 35 - rightHalfHeight, null);
    g.draw(box);
  }

  /**
   * Transforms the point in place, so the caller's point is changed, and draws a 10-pixel circle
   * centred on it.
   */
  private void drawMarker(Graphics2D g, Point newPoint) {
    transform.transform(newPoint, newPoint);
    g.drawOval(newPoint.x - 5, newPoint.y - 5, 10, 10);
  }

  /**
   * Blue for candidate areas, amber for the rest; the shared points end up holding this area's
   * transformed corners.
   */
  private void drawAreaOutline(Vector<Integer> candidates, Integer base1, Graphics2D g, DoubleRectangle area,
      Point[] tranformedPoints) {
    if (candidates.contains(base1)) {
      g.setColor(blue);
    } else {
      g.setColor(amber);
    }
    drawTransformedArea(g, area, tranformedPoints, false);
  }

  /**
   * Dark red for unsure digits, blue otherwise.
   */
  private void drawDigitArea(Graphics2D g, DoubleRectangle area, Point[] tranformedPoints, boolean unsure) {
    if (unsure) {
      g.setColor(darkRed);
    } else {
      g.setColor(accentBlue);
    }
    drawTransformedArea(g, area, tranformedPoints, false);
  }

  /**
   * Takes the extreme over all four corners, because after rotation or skew any corner can be the
   * smallest or largest.
   */
  public static int minY(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
    return Math.min(Math.min(topLeft.y, topRight.y), Math.min(bottomLeft.y, bottomRight.y));
  }

  public static int maxY(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
    return Math.max(Math.max(topLeft.y, topRight.y), Math.max(bottomLeft.y, bottomRight.y));
  }

  public static int maxX(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
    return Math.max(Math.max(topLeft.x, topRight.x), Math.max(bottomLeft.x, bottomRight.x));
  }

  public static int minX(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
    return Math.min(Math.min(topLeft.x, topRight.x), Math.min(bottomLeft.x, bottomRight.x));
  }

  /**
   * @param selectedKey
   *          to set
   */
  public final void setSelectedKey(String selectedKey) {
    // Assigned before any checks, so the next paint uses the new key even on paths that do not
    // scroll.
    this.selectedKey = selectedKey;
    JViewport viewport = scrollPane.getViewport();

    // Compute point for box
    Point newPoint;
    // Both all-keys scroll to the origin.
    if (selectedKey.equals("ALL_SEL") || selectedKey.equals("ALL")) {
      newPoint = new Point(0, 0);
      viewport.setViewPosition(newPoint);
      scrollPane.repaint();
    } else {
      // maxX and maxY are the largest scroll offsets that keep the viewport inside the image;
      // fixed keys scroll straight to a corner.
      int imageWidth = image.getWidth(null);
      int imageHeight = image.getHeight(null);
      Dimension viewportSize = viewport.getSize();
      int maxX = imageWidth - viewportSize.width;
      int maxY = imageHeight - viewportSize.height;

      if (selectedKey.equals("BR") || selectedKey.equals("BAR")) {
        newPoint = new Point(maxX, maxY);
      } else if (selectedKey.equals("BL") || selectedKey.equals("BARCODE128")) {
        newPoint = new Point(0, maxY);
      } else if (selectedKey.equals("TR")) {
        newPoint = new Point(maxX, 0);
      } else if (selectedKey.equals("TL")) {
        newPoint = new Point(0, 0);
      } else {
        // Center bounding box if available
        Point topLeft = new Point();
        Point topRight = new Point();
        Point bottomLeft = new Point();
        Point bottomRight = new Point();
        Point[] tranformedPoints = new Point[] {//
            topLeft, topRight, bottomLeft, bottomRight };
        // Holds minX, minY, maxX and maxY. It starts inverted so that the first area sets the
        // values.
        int[] minMax = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
        for (Iterator<Integer> iterator = recognized.activeAreasIterator(selectedKey); iterator.hasNext();) {
          Integer areaIndex = iterator.next();
          DoubleRectangle area = recognized.activeArea(selectedKey, areaIndex);
          expandBounds(topLeft, topRight, bottomLeft, bottomRight, tranformedPoints, minMax, area);
        }
        // Numeric questions also include their digit areas, so the view centres on the same box
        // that paint frames.
        boolean isNumQ = recognized.isNumQRecoId(selectedKey);
        if (isNumQ) {
          for (Iterator<Integer> iterator = recognized.activeNumQAreasIterator(selectedKey); iterator.hasNext();) {
            Integer index = iterator.next();

            DoubleRectangle area = recognized.activeNumQArea(selectedKey, index);
            expandBounds(topLeft, topRight, bottomLeft, bottomRight, tranformedPoints, minMax, area);
          }

        }
        // Puts the box in the middle of the viewport. Example: box x 400..600 in a 500-wide
        // viewport gives 400 - (500 - 200) / 2 = 250.
        int xCenterOffset = minMax[0] - (viewportSize.width - (minMax[2] - minMax[0])) / 2;
        int yCenterOffset = minMax[1] - (viewportSize.height - (minMax[3] - minMax[1])) / 2;
        newPoint = new Point(xCenterOffset, yCenterOffset);
        // Clamps to maxX and maxY first and to 0 second, so an image smaller than the viewport
        // ends at offset 0.
        newPoint.setLocation(Math.min(newPoint.getX(), maxX), Math.min(newPoint.getY(), maxY));
        newPoint.setLocation(Math.max(newPoint.getX(), 0), Math.max(newPoint.getY(), 0));

      }

      viewport.setViewPosition(newPoint);
      scrollPane.repaint();
    }
  }

  /**
   * Lays out one area, transforms its corners and widens minMax with them. The four named points
   * must be the elements of tranformedPoints for the layout to reach them.
   */
  private void expandBounds(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight, Point[] tranformedPoints,
      int[] minMax, DoubleRectangle area) {
    if (coordMapper != null) {
      coordMapper.layoutPoints(area, tranformedPoints);
    }
    transform.transform(topLeft, topLeft);
    transform.transform(topRight, topRight);
    transform.transform(bottomLeft, bottomLeft);
    transform.transform(bottomRight, bottomRight);

    int newMinX = minX(topLeft, topRight, bottomLeft, bottomRight);
    int newMinY = minY(topLeft, topRight, bottomLeft, bottomRight);
    int newMaxY = maxY(topLeft, topRight, bottomLeft, bottomRight);
    int newMaxX = maxX(topLeft, topRight, bottomLeft, bottomRight);
    minMax[0] = Math.min(newMinX, minMax[0]);
    minMax[1] = Math.min(newMinY, minMax[1]);
    minMax[2] = Math.max(newMaxX, minMax[2]);
    minMax[3] = Math.max(newMaxY, minMax[3]);
  }

  /**
   * @param state
   *          to set
   */
  public final void setShowValues(boolean state) {
    showValues = state;
  }

  /**
   * Forces the next loadPage to reload even for the same file and index.
   */
  public final void resetFile() {
    lastFile = null;
  }

  /**
   * Stores the area index before changing the key, so the repaint triggered there already uses it.
   * A null key keeps the current selection and only repaints.
   */
  public final void selectArea(String selectedKey, Integer selectedAreaIndex) {
    this.selectedAreaIndex = selectedAreaIndex;
    if (selectedKey != null) {
      setSelectedKey(selectedKey);
    } else {
      scrollPane.repaint();
    }
  }
}
