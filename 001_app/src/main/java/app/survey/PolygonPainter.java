package app.survey;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * Draws the arrow as a filled polygon. The subclass gives the corners as x,y pairs; the polygon is
 * scaled to getWidthRatio() of the box width and getHeightRatio() of its height and centred in the
 * box.
 */
public abstract class PolygonPainter extends DeviationRenderer {

	public PolygonPainter(ProfileSettings options) {
		super(options);
	}

	protected abstract float getWidthRatio();

	protected abstract float getHeightRatio();

	abstract float[] getPoints();

	@Override
	protected final void drawArrow(Graphics2D g2, Rectangle arrow) {
		float[] points = getPoints();
		float maxX = 0;
		float maxY = 0;
		for (int i = 0; i < points.length; i += 2) {
			maxX = Math.max(maxX, points[i]);
			maxY = Math.max(maxY, points[i + 1]);
		}
		float width = arrow.width * getWidthRatio();
		float height = arrow.height * getHeightRatio();
		float x0 = arrow.x + (arrow.width - width) / 2f;
		float y0 = arrow.y + (arrow.height - height) / 2f;
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < points.length; i += 2) {
			float x = x0 + points[i] / maxX * width;
			float y = y0 + points[i + 1] / maxY * height;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.closePath();
		g2.fill(path);
	}
}
