/*
 * Polygon painter using a fixed outline and a fixed scale of 0.8 for both its width and height
 * ratios.
 */
package app.survey;

public class SplitBarRenderer extends PolygonPainter {
	/**
	 * Eight shared outline values returned unchanged by getPoints.
	 */
	private static float[] ratios = { 0F, 0F, 1F, 0.3197F, 0F, 0.6802F,
			0.1587F, 0.3197F };
	
	private static float scale = 0.8F;
	
	/**
	 * With scale 0.8, the height ratio is 0.6802 * 0.8, about 0.544, and the width ratio is 0.8.
	 */
	private static float lowOffset = 0.6802F * scale;
	private static float highOffset = 1F * scale;

	public SplitBarRenderer(ProfileSettings config) {
		super(config);
	}

	@Override
	protected final float getWidthRatio() {
		return highOffset;
	}

	@Override
	protected final float getHeightRatio() {
		return lowOffset;
	}

	@Override
	final float[] getPoints() {
		return ratios;
	}
}
