/*
 * Orders QuadPoints by area, smallest first. For example, a 2 × 3 area (6) sorts before a 4 × 2
 * area (8).
 */
package app.survey;

import java.util.Comparator;

final class SizeComparator implements Comparator {

	SizeComparator(PaperMarkTransform sorter) {
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		QuadPoints z1 = (QuadPoints)o1;
		QuadPoints z2 = (QuadPoints)o2;
				
		return z1.getHeight()*z1.getWidth() - z2.getHeight()*z2.getWidth();
	}
}
