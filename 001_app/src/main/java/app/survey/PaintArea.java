/*
 * Drawing surface that delegates painting and sizing to its owning PaperViewer. The click listener
 * is attached only when the owner has a data model; the motion listener is always attached.
 * isCurrentPointIn maps a paper rectangle to screen corners through the owner's coordMapper and
 * tests currentPoint against the bounding box of those corners.
 */
package app.survey;

import de.talvano.zensus.paper.DoubleRectangle;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Zeichenfläche, deren Inhalt vom PaperViewer gezeichnet wird.
 */
final class PaintArea extends JComponent
{
	final PaperViewer owner;
	/**
	 * The four corner points are reused as output buffers on every isCurrentPointIn call, so their
	 * values are overwritten each time.
	 */
	Point currentPoint = new Point(), corner1 = new Point(), corner2 = new Point(),
				corner3 = new Point(), corner4 = new Point(), dragStart;
	
	public PaintArea(PaperViewer owner)
	{
		this.owner = owner;
		
		//keine Funktion ohne definiertes Modell!
		if(owner.dataModel != null)
			addMouseListener(new AreaClickListener(this, owner));
		
		addMouseMotionListener(new AnnotationToggleListener(this, owner));
	}
	
	@Override
	protected final void paintComponent(Graphics g)
	{
		this.owner.paint((Graphics2D)g);
	}
	
	@Override
	public final Dimension getPreferredSize()
	{
		// Returns the owner's viewSize object itself, so the preferred size follows any change to
		// it.
		return owner.viewSize;
	}
	
	boolean isPointIn(Rectangle rectangle, Point point)
	{
		// A null rectangle counts as not containing the point.
		return rectangle != null && rectangle.contains(point);
	}
	
	/**
	 * Prüft, ob der aktuelle Punkt innerhalb der Bildschirm-Umrandung des Rechtecks liegt.
	 */
	boolean isCurrentPointIn(DoubleRectangle rectangle)
	{
		if(owner.coordMapper != null)
		{
			owner.coordMapper.layoutPoints(rectangle, new Point[]{corner1, corner2, corner3, corner4});
			
			// A bounding box is taken because the mapped corners need not be axis-aligned. For
			// corners (10,5), (30,5), (30,20) and (10,20), the box spans x 10 to 30 and y 5 to 20.
			int minX = PaperViewer.minX(corner1, corner2, corner3, corner4);
			int minY = PaperViewer.minY(corner1, corner2, corner3, corner4);
			int maxY = PaperViewer.maxY(corner1, corner2, corner3, corner4);
			int maxX = PaperViewer.maxX(corner1, corner2, corner3, corner4);
			
			if(PaperViewer.logger.isDebugEnabled())
				PaperViewer.logger.debug("lminx=" + minX + "; lmaxx = " + maxX + "; lminy = " + minY + "; lmaxy = " + maxY);
			
			double x = currentPoint.getX();
			double y = currentPoint.getY();
			
			// Bounds are inclusive, so in the example above the point (30,20) counts as inside.
			if(x >= minX && x <= maxX && y >= minY && y <= maxY)
				return true;
		}
		
		// Without a page layout, no point counts as inside.
		return false;
	}
}
