/*
 * Loads an image file and writes a scaled copy to a target file as a progress task. configure must
 * be called before execute. The mode chooses the target width, and the chosen scale factor is
 * stored on the recognized data.
 */
package app.survey;

import de.talvano.zensus.paper.RecognizedData;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class CachedPngGenerator extends ProgressTask {
	
	private int mode;
	private File source;
	private RecognizedData data;
	private File target;
	
	private static final String title = Messages.getMessage("gencachedpng.ti.text", new Object[0]);

	/**
	 * Stores the inputs for a later execute; nothing is loaded here.
	 */
	public final void configure(File source, int type, RecognizedData data, File target) {
		this.source = source;
		this.mode = type;
		this.target = target;
		this.data = data;
	}
	
	@Override
	public final void execute() {
		try {
			this.setProgressPercent(20, title, Messages.getMessage("gencachedpng.load.tiff", new Object[0]));
			Image img = SheetUtils.loadImage(source);			
			double scale = 1;
			// skalieren!
			if (mode == 18) {
				// Scales to a width of 800 pixels; a 1600-pixel-wide image gives 800/1600 = 0.5.
				// Only this branch sets the small factor.
				scale = 800d / img.getWidth(null);
				data.setScaleFactorSmall(scale);
			} else if (mode == 20) {
				// Originalgröße beibehalten
			} else if (mode == 19) {
				// Scales to a width of 1200 pixels; a 600-pixel-wide image gives 2.0. Only this
				// branch sets the large factor.
				scale = 1200d / img.getWidth(null);
				data.setScaleFactorLarge(scale);
			} else {
				// Any other mode fails here. The exception is not an IOException, so the catch
				// below does not swallow it.
				throw new IllegalArgumentException(); 
			}
			setProgressPercent(60, title, Messages.getMessage("gencachedpng.pr.scaling.image", new Object[0]));
			if (log.isDebugEnabled()) {
				log.debug("converting " + this.source.getAbsolutePath() + " to " + this.target.getAbsolutePath() + " at scale " + scale);
			}
			SheetUtils.writeScaledImage(source, this.target, scale, data);
		} catch (IOException ioe) {
			log.error("while scaling tiff", ioe);
		}		
	}
	
	@Override
	public final int getPriority() {
		return 1;
	}

	@Override
	public final String getActionName() {
		return title;
	}

	private static final Logger log = Logger.getLogger(CachedPngGenerator.class);
	
}
