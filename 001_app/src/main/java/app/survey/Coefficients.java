/*
 * Holds a coefficient array tied to a GaussianSolver, whose equationCount sets how many entries
 * each operation touches; scale and addScaled change the array in place, and log writes it at
 * debug level.
 */
package app.survey;

final class Coefficients {
	double[] values;
	private GaussianSolver model;
	
	public Coefficients(GaussianSolver model, double[] values) {
		this.model = model;
		this.values = values;
	}
	
	public final void scale(double factor) {
		// The bound is inclusive, so values needs at least equationCount + 1 entries, e.g. 4
		// entries when equationCount is 3.
		for (int role = 0; role <= model.equationCount; role++) {
			values[role] *= factor;
		}
	}
	
	public final void addScaled(Coefficients source, double factor) {
		for (int role = 0; role <= model.equationCount; role++) {
			values[role] += factor * source.values[role];
		}	
	}
	
	public final void log() {
		String s = "";
		for (int role = 0; role <= model.equationCount; role++) {
			s = s + model.formatter.format(values[role]) + " ";
		}
		GaussianSolver.LOG.debug(s);
	}			
}
