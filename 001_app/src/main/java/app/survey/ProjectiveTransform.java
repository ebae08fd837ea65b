/*
 * Maps local page coordinates to image coordinates with six coefficients, x' = c0 + c1*x + c2*y
 * and y' = c3 + c4*x + c5*y. The fit uses up to four reference point pairs: each set of three is
 * solved exactly, and the results are averaged or, when one image point is missing, the set
 * without it is used.
 */
package app.survey;

import de.talvano.zensus.paper.DoublePoint;
import de.talvano.zensus.paper.DoubleRectangle;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class ProjectiveTransform implements PaperPageLayout {
	double[] coefficients;

	public ProjectiveTransform(Point extent1, Point extent2, Point extent3,
			Point extent4, DoublePoint local1, DoublePoint local2,
			DoublePoint local3, DoublePoint local4) {
		// One shared six-row matrix and solver are reused for all four point triples.
		double[][] values = new double[4][];
		double[][] augmentedMatrix = new double[6][];
		GaussianSolver solver = new GaussianSolver(6, augmentedMatrix);
		values[0] = solveCoefficients(augmentedMatrix, local1, local2, local3,
				extent1, extent2, extent3, solver);
		values[1] = solveCoefficients(augmentedMatrix, local1, local2, local4,
				extent1, extent2, extent4, solver);
		values[2] = solveCoefficients(augmentedMatrix, local1, local3, local4,
				extent1, extent3, extent4, solver);
		values[3] = solveCoefficients(augmentedMatrix, local2, local3, local4,
				extent2, extent3, extent4, solver);
		// A null image point makes every triple that uses it return null, so only the triple
		// without it is used.
		if (extent1 == null) {
			this.coefficients = values[3];
			return;
		}
		if (extent2 == null) {
			this.coefficients = values[2];
			return;
		}
		if (extent3 == null) {
			this.coefficients = values[1];
			return;
		}
		if (extent4 == null) {
			this.coefficients = values[0];
			return;
		}
		// With all four points present, each coefficient is the mean of four solutions; for
		// example 2, 2, 3 and 5 give 3.
		this.coefficients = new double[6];
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j)
				this.coefficients[i] += values[j][i];
			this.coefficients[i] = this.coefficients[i] / 4;
		}
	}

	/**
	 * Returns null when any of the three image points is null, before the matrix is touched.
	 */
	private double[] solveCoefficients(double[][] augmentedMatrix,
			DoublePoint p1, DoublePoint p2, DoublePoint p3, Point q1, Point q2,
			Point q3, GaussianSolver kleinesBIST) {
		if (q1 == null || q2 == null || q3 == null)
			return null;
		// Each point pair gives two rows, one for x with c0 to c2 and one for y with c3 to c5; the
		// last column is the right-hand side.
		augmentedMatrix[0] = new double[] { 1, p1.x, p1.y, 0, 0, 0, q1.x };
		augmentedMatrix[1] = new double[] { 0, 0, 0, 1, p1.x, p1.y, q1.y };
		augmentedMatrix[2] = new double[] { 1, p2.x, p2.y, 0, 0, 0, q2.x };
		augmentedMatrix[3] = new double[] { 0, 0, 0, 1, p2.x, p2.y, q2.y };
		augmentedMatrix[4] = new double[] { 1, p3.x, p3.y, 0, 0, 0, q3.x };
		augmentedMatrix[5] = new double[] { 0, 0, 0, 1, p3.x, p3.y, q3.y };

		kleinesBIST.setEquations(6, augmentedMatrix);
		return kleinesBIST.solve();
	}

	/**
	 * Reuses coefficients from an earlier fit.
	 */
	public ProjectiveTransform(double[] lastCalculated) {
		this.coefficients = lastCalculated;
	}

	@Override
	public final Point2D transformPoint(double ox, double oy, Point2D dst) {
		// A new java.awt.Point holds integers, so setLocation rounds the computed doubles.
		if (dst == null)
			dst = new Point();
		dst.setLocation(
				coefficients[0] + coefficients[1] * ox + coefficients[2] * oy,
				coefficients[3] + coefficients[4] * ox + coefficients[5] * oy);
		return dst;
	}

	@Override
	public final double[] getMargins() {
		return coefficients;
	}

	/**
	 * Fills back with the rectangle's corners clockwise from the top-left; back must already hold
	 * four points.
	 */
	@Override
	public final void layoutPoints(DoubleRectangle bounds, Point[] back) {
		transformPoint(bounds.x, bounds.y, back[0]);
		transformPoint(bounds.x + bounds.w, bounds.y, back[1]);
		transformPoint(bounds.x + bounds.w, bounds.y + bounds.h, back[2]);
		transformPoint(bounds.x, bounds.y + bounds.h, back[3]);
	}

	@Override
	public final ArrayList getPageList() {
		return null;
	}

	@Override
	public final ArrayList getItemList() {
		return null;
	}
}
