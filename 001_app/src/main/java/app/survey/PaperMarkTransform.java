/*
 * Maps points piecewise through marks ordered by y, which cut the page into horizontal bands, each
 * with its own ProjectiveTransform built on first use. A band's transform is fitted between anchor
 * points found in the image around its bounding marks and those marks' paper positions; page
 * corners and originA to originD close the bands above the first and below the last mark. Anchors
 * come from projecting each mark square through the base transform, widening it and taking a
 * corner of the largest blob found there. getMargins flattens transforms, anchors and debug
 * rectangles into one array the second constructor reads back.
 */
package app.survey;

import de.talvano.zensus.paper.DoublePoint;
import de.talvano.zensus.paper.DoubleRectangle;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Page transformation that uses marks. Everything is transformed in
 * such a way, that the marks are at the specified position.
 */


public class PaperMarkTransform implements PaperPageLayout
{

	private static final Logger logger = Logger.getLogger (PaperMarkTransform.class);

	/**
	 * The paperToWorldTF argument; findAnchorPoint lays each mark square out through it to decide
	 * where to search. It stays null when the object is restored from data.
	 */
	private ProjectiveTransform transform;

	/**
	 * One slot per band. Slot 0 covers points above the first mark, slot i the band between marks
	 * i-1 and i, and the last slot the band below the last mark. A slot stays null until it is
	 * built or restored.
	 */
	private ProjectiveTransform[] transforms;

	private CornerLocator source;

	/**
	 * transformPoint treats index 0 as the top mark and the last index as the bottom mark,
	 * scanning by y, so the list must be in ascending y.
	 */
	private ArrayList marks;

	private Point topLeft;

	private Point topRight;

	private Point bottomRight;

	private Point bottomLeft;

	/**
	 * originA and originB are the paper corners paired with the page's top image corners in the
	 * bottom band; originC and originD play the same role for the top band's bottom corners.
	 */
	private DoublePoint originA;

	private DoublePoint originB;

	private DoublePoint originC;

	private DoublePoint originD;

	/**
	 * When true, the bottom-right corner of the found blob becomes the anchor; otherwise the
	 * top-left corner is used.
	 */
	private boolean preferAlternate;

	/**
	 * Per mark, [0] is the anchor at the left end and [1] the anchor at the right end;
	 * computeMarkPoint always fills both together.
	 */
	private Point[][] markPoints;

	/**
	 * Capture rectangles are only added while debug logging is on; they are serialized by
	 * getMargins and exposed through getItemList.
	 */
	private ArrayList rectangles = new ArrayList ();

	/**
	 * Four-point scratch array that findAnchorPoint overwrites on every call.
	 */
	private Point[] buffer = PageRecognizer.newPointArray ();

	/**
	 * Creates the transform from marks that are located via the given source;
	 * the partial transforms are computed on first use.
	 */
	public PaperMarkTransform (ProjectiveTransform paperToWorldTF,
					CornerLocator source,
					boolean preferAlternate,
					DoublePoint origTopLeft,
					DoublePoint origTopRight,
					DoublePoint origBottomRight,
					DoublePoint origBottomLeft,
					DoublePoint originA,
					DoublePoint originB,
					DoublePoint originC,
					DoublePoint originD,
					ArrayList marks)
	{

		transform = paperToWorldTF;

		this.source = source;

		this.topLeft = origTopLeft.toAwtPoint ();
		this.topRight = origTopRight.toAwtPoint ();
		this.bottomRight = origBottomRight.toAwtPoint ();
		this.bottomLeft = origBottomLeft.toAwtPoint ();

		this.originA = originA;
		this.originB = originB;
		this.originC = originC;
		this.originD = originD;

		this.marks = marks;
		Collections.sort (marks, new ValueComparator (this));

		this.preferAlternate = preferAlternate;

		// n marks bound n+1 bands, so 3 marks need 4 transform slots.
		transforms = new ProjectiveTransform[marks.size () + 1];

		markPoints = new java.awt.Point[marks.size ()][2];

		if (logger.isDebugEnabled ())
		{
			logger.debug ("entering with marks: " + marks);
		}
	}

	/**
	 * Restores the transform from data as written by getMargins.
	 */
	public PaperMarkTransform (double[] data,
					DoublePoint origTopLeft,
					DoublePoint origTopRight,
					DoublePoint origBottomRight,
					DoublePoint origBottomLeft,
					DoublePoint originA,
					DoublePoint originB,
					DoublePoint originC,
					DoublePoint originD,
					ArrayList marks)
	{

		this.topLeft = origTopLeft.toAwtPoint ();
		this.topRight = origTopRight.toAwtPoint ();
		this.bottomRight = origBottomRight.toAwtPoint ();
		this.bottomLeft = origBottomLeft.toAwtPoint ();

		this.originA = originA;
		this.originB = originB;
		this.originC = originC;
		this.originD = originD;

		this.marks = marks;

		transforms = new ProjectiveTransform[marks.size () + 1];

		markPoints = new java.awt.Point[marks.size ()][2];

		int ofs = 0;
		for (int i = 0; i < transforms.length; i++)
		{
			// (i << 1) + (i << 2) is 2i + 4i = 6i, the start of transform i's six coefficients;
			// for i = 2 it is 12.
			int idx = (i << 1) + (i << 2);
			double[] src;
			(src = new double[6])[0] = data[idx];
			src[1] = data[idx + 1];
			src[2] = data[idx + 2];
			src[3] = data[idx + 3];
			src[4] = data[idx + 4];
			src[5] = data[idx + 5];

			// An all-zero block is what getMargins writes for a band that was never built, so the
			// slot is left null and transformPoint builds it on demand.
			if (src[0] != 0 || src[1] != 0 || src[2] != 0 || src[3] != 0 || src[4] != 0 || src[5] != 0)
				transforms[i] = new ProjectiveTransform (src);
		}
		ofs += transforms.length * 6;

		for (int i = 0; i < markPoints.length; i++)
		{
			// Anchor data follows the transforms, four values per mark; with 3 marks it starts at
			// 24, and mark 1's points sit at 28 to 31.
			int idx = ofs + (i << 2);
			markPoints[i][0] = new Point ((int) data[idx], (int) data[idx + 1]);
			markPoints[i][1] = new Point ((int) data[idx + 2], (int) data[idx + 3]);
		}
		ofs += markPoints.length << 2;

		// Rectangles are read only if the array is longer than transforms plus anchors, two per
		// mark, one for each anchor search.
		if (data.length > ofs)
		{
			for (int i = 0; i < markPoints.length << 1; i++)
			{
				int idx = ofs + (i << 2);
				rectangles.add (new DoubleRectangle ((int) data[idx],
								(int) data[idx + 1],
								(int) data[idx + 2],
								(int) data[idx + 3]));
			}
		}
	}

	public final double[] getMargins ()
	{
		double[] mar;
		// With 3 marks and no debug rectangles the array has 4*6 + 3*4 = 36 doubles.
		mar = new double[transforms.length * 6 + (markPoints.length << 2) + (rectangles.size () << 2)];
		int ofs = 0;
		for (int i = 0; i < transforms.length; i++)
		{
			ProjectiveTransform trf;
			// Unbuilt transforms leave their six values at zero, which the restoring constructor
			// reads as unbuilt.
			if ((trf = transforms[i]) != null)
			{
				ProjectiveTransform proj = trf;
				System.arraycopy (trf.coefficients, 0, mar, i * 6, 6);
			}
		}
		ofs += transforms.length * 6;

		for (int i = 0; i < markPoints.length; i++)
		{
			// A mark whose anchors were never computed keeps zeros in its four slots.
			if (markPoints[i][0] == null || markPoints[i][1] == null)
				continue;
			int idx = ofs + (i << 2);
			mar[idx] = markPoints[i][0].getX ();
			mar[idx + 1] = markPoints[i][0].getY ();
			mar[idx + 2] = markPoints[i][1].getX ();
			mar[idx + 3] = markPoints[i][1].getY ();
		}
		ofs += markPoints.length << 2;

		for (int i = 0; i < rectangles.size (); i++)
		{
			int idx = ofs + (i << 2);
			DoubleRectangle rec = (DoubleRectangle) rectangles.get (i);
			mar[idx] = rec.x;
			mar[idx + 1] = rec.y;
			mar[idx + 2] = rec.w;
			mar[idx + 3] = rec.h;
		}

		return mar;
	}

	private ArrayList debugMarks = null;

	public final ArrayList getPageList ()
	{
		// The list is built once, on the first call with debug on, from the anchors known at that
		// moment; it stays null when debug is off.
		if (
		logger.isDebugEnabled () && debugMarks == null)
		{
			debugMarks = new ArrayList ();
			Point[][] markPoints = this.markPoints;
			int i = 0;

			for (int len = markPoints.length; i < len; i++)
			{
				Point[] pnt = markPoints[i];
				debugMarks.add (pnt[0]);
				debugMarks.add (pnt[1]);
			}
		}
		return debugMarks;
	}

	public final ArrayList getItemList ()
	{
		if (logger.isDebugEnabled ())
			return rectangles;
		return null;
	}

	public final Point2D transformPoint (double x, double y, Point2D dst)
	{
		double py = y;
		PaperMarkTransform _this = this;
		Mark mark;
		Mark top;
		Mark bot;
		PaperPageLayout trf;

		// A point at or above the top mark uses transform 0. It maps the top mark's anchors and the
		// page's bottom corners onto the mark and originC/originD.
		if ((top = (Mark) _this.marks.get (0)).y >= py)
		{
			// At most one transform per band is built; later points in the same band reuse it.
			if (_this.transforms[0] == null)
			{
				Point pTopLeft = _this.computeMarkPoint (0, 0);
				Point pTopRight = _this.computeMarkPoint (0, 1);
				Point pBottomRight = _this.bottomRight;
				Point pBottomLeft = _this.bottomLeft;
				DoublePoint topLeft = new DoublePoint (top.left, top.y);
				DoublePoint topRight = new DoublePoint (top.right, top.y);

				DoublePoint bottomRight = _this.originC;
				DoublePoint bottomLeft = _this.originD;

				_this.transforms[0] = new ProjectiveTransform (pTopLeft,
								pTopRight,
								pBottomRight,
								pBottomLeft,
								topLeft,
								topRight,
								bottomRight,
								bottomLeft);
			}
			logger.debug ("transform0");
			trf = _this.transforms[0];
		} else
			// below bottom mark
			if ((bot = (Mark) _this.marks.get (_this.marks.size () - 1)).y < py)
			{
				// The bottom band pairs the page's top image corners with originA and originB, and
				// each anchor of the last mark with the paper position of its own end.
				if (_this.transforms[_this.transforms.length - 1] == null)
				{
					Point pTopLeft = _this.computeMarkPoint (_this.marks.size () - 1, 0);
					Point pTopRight = _this.computeMarkPoint (_this.marks.size () - 1, 1);
					Point pBottomRight = pTopLeft;
					Point pBottomLeft = pTopRight;
					DoublePoint topLeft = _this.originA;
					DoublePoint topRight = _this.originB;
					DoublePoint bottomRight = new DoublePoint (bot.left, bot.y);
					DoublePoint bottomLeft = new DoublePoint (bot.right, bot.y);
					_this.transforms[_this.transforms.length - 1] = new ProjectiveTransform (_this.topLeft,
									_this.topRight,
									pBottomRight,
									pBottomLeft,
									topLeft,
									topRight,
									bottomRight,
									bottomLeft);
				}
				logger.debug ("transform length-1");
				trf = _this.transforms[_this.transforms.length - 1];
			} else
			{
				// Here py is above the last mark's y and below or at the first mark's, so the scan
				// stops at an index i ≥ 1. For marks at y 100, 400 and 700 with py = 500, i
				// becomes 2 and transforms[2] is used.
				int i = 0;
				while ((mark = (Mark) _this.marks.get (i)).y < py)
				{
					i++;
				}
				// Fitted between the anchors of marks i and i-1 and the paper positions of those
				// same mark ends.
				if (_this.transforms[i] == null)
				{
					Mark previous = (Mark) _this.marks.get (i - 1);
					_this.transforms[i] = new ProjectiveTransform (_this.computeMarkPoint (i, 0),
									_this.computeMarkPoint (i, 1),
									_this.computeMarkPoint (i - 1, 0),
									_this.computeMarkPoint (i - 1, 1),
									new DoublePoint (mark.left, mark.y),
									new DoublePoint (mark.right, mark.y),
									new DoublePoint (previous.left, previous.y),
									new DoublePoint (previous.right, previous.y));
				}
				logger.debug ("transfrom " + i);
				trf = _this.transforms[i];
			}
		return trf.transformPoint (x, y, dst);
	}

	public final void layoutPoints (DoubleRectangle rect, Point[] result)
	{
		// Maps the rectangle's corners in the order top-left, top-right, bottom-right,
		// bottom-left, passing result[0] to result[3] as destinations.
		transformPoint (rect.x, rect.y, result[0]);
		transformPoint (rect.x + rect.w, rect.y, result[1]);
		transformPoint (rect.x + rect.w, rect.y + rect.h, result[2]);
		transformPoint (rect.x, rect.y + rect.h, result[3]);
	}

	private Point computeMarkPoint (int index, int side)
	{
		// Both sides are filled on the first request, so asking for the other side later needs no
		// search. Restored anchors are already non-null, so a restored object never searches the
		// image.
		if (this.markPoints[index][side] == null)
		{
			Mark mark;
			mark = (Mark) this.marks.get (index);
			markPoints[index][0] = findAnchorPoint (new DoubleRectangle (mark.left,
							mark.y - mark.size,
							mark.size,
							mark.size));

			markPoints[index][1] = findAnchorPoint (new DoubleRectangle (mark.right,
							mark.y - mark.size,
							mark.size,
							mark.size));
		}
		return markPoints[index][side];
	}

	private Point findAnchorPoint (DoubleRectangle rect)
	{
		transform.layoutPoints (rect, buffer);

		// Bounding box of the projected mark square, whatever its rotation.
		int minX = PaperViewer.minX (buffer[0], buffer[1], buffer[2], buffer[3]);
		int minY = PaperViewer.minY (buffer[0], buffer[1], buffer[2], buffer[3]);
		int maxX = PaperViewer.maxX (buffer[0], buffer[1], buffer[2], buffer[3]);
		int maxY = PaperViewer.maxY (buffer[0], buffer[1], buffer[2], buffer[3]);

		int w = maxX - minX;
		int h = maxY - minY;

		double relsize = 0.7;

		// The box is widened by 70 percent of its size on each side; for minX = 10 and w = 20,
		// capture is 14 and left is clamped from -4 to 0, with width 20 + 28 = 48.
		int capture = (int) (relsize * w);
		int captureVertical = (int) (relsize * h);
		int left = SheetUtils.clamp (minX - capture, 0, maxX);
		int t = SheetUtils.clamp (minY - captureVertical, 0, maxY);
		Rectangle cap = new Rectangle (left, t, w + (capture << 1), h + (captureVertical << 1));

		if (logger.isDebugEnabled ())
		{
			rectangles.add (new DoubleRectangle (left, t, cap.width, cap.height));
		}
		ArrayList simpleList;
		// Blobs are sorted ascending by SizeComparator, and the last one is taken as the biggest.
		Collections.sort (simpleList = source.findBlobs (cap), new SizeComparator (this));
		QuadPoints qp = (QuadPoints) simpleList.get (simpleList.size () - 1);

		Point pin;
		if (preferAlternate)
			pin = qp.botRight;
		else
			pin = qp.topLeft;
		// A missing corner falls back to the capture rectangle's origin.
		if (pin == null)
			pin = new Point (0, 0);
		(pin = new Point (pin)).translate (cap.x, cap.y);

		return pin;
	}
}
