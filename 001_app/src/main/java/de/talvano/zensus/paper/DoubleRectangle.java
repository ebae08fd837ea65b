package de.talvano.zensus.paper;

/**
 * Rectangle with double precision, as the layout of a form gives it (in centimetres or pixels).
 */
public final class DoubleRectangle implements java.io.Serializable {

	public double x;

	public double y;

	public double w;

	public double h;

	public DoubleRectangle(double x, double y, double w, double h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public final double getX() {
		return x;
	}

	public final double getY() {
		return y;
	}

	public final double getWidth() {
		return w;
	}

	public final double getHeight() {
		return h;
	}

	@Override
	public String toString() {
		return "[" + x + "," + y + "," + w + "," + h + "]";
	}
}
