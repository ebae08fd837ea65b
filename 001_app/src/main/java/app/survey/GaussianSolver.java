/*
 * Solves a system of linear equations by Gauss-Jordan elimination with partial pivoting, and logs
 * every intermediate state at debug level. Each coefficient row is wrapped in a Coefficients
 * object, and solve reads the right-hand side of each row at index equationCount. solve reduces
 * the stored rows in place, so after one call they no longer hold the original system.
 */
package app.survey;

import java.text.DecimalFormat;

import org.apache.log4j.Logger;

class GaussianSolver {
	static final Logger LOG = Logger.getLogger(GaussianSolver.class);
	int equationCount;
    private Coefficients rows[];
    DecimalFormat formatter = new DecimalFormat("0.00000");
	  
	public GaussianSolver(int equationCount, double coefficients[][]) {
		  this.setEquations(equationCount, coefficients);
	}
	
    /**
     * Replaces the system; only the first equationCount rows of coefficients are used, so the
     * array must have at least that many rows.
     */
    public final void setEquations(int equationCount, double coefficients[][]) {
        this.equationCount = equationCount;
        rows = new Coefficients[equationCount];
        for (int i = 0; i < equationCount; i++) {
            rows[i] = new Coefficients(this,coefficients[i]);
        }
    }
  
	public final double[] solve() {
		LOG.debug(this.equationCount + " equations");
		LOG.debug("Initial Equations:");
		for (int i = 0; i < equationCount; i++) {
			rows[i].log();
		}
	    double solution[] = new double[equationCount];

		// loop to create solution for each freedom 
	    for (int freedom = 0; freedom < equationCount; freedom++) {

			// find equation with largest quantity of freedom 
	    	int max = freedom;
			// Picks the row at or below the current one with the largest absolute coefficient in
			// this column, which avoids dividing by a zero or small pivot when a better row
			// exists.
			for (int i = freedom; i < equationCount; i++) {
				if (Math.abs(rows[i].values[freedom]) > Math.abs(rows[max].values[freedom]))
					max = i;
			}
			
			// if the maximum is different than current freedom, then exchange equations
			if (max != freedom) {
				LOG.debug("Exchange equations " + freedom + " and " + max);
				Coefficients tmp =  rows[freedom]; 
				rows[freedom] = rows[max]; 
				rows[max] = tmp;
				for (int i = 0; i < equationCount; i++) {
					rows[i].log();
				}
			}

			// find normalization factor and multiply equation to normalise
			LOG.debug("Multiply row "+ freedom +" by 1/"+ formatter.format(rows[freedom].values[freedom]));
			// Dividing the pivot row by its pivot makes its diagonal entry 1, e.g. 2x+4y=6 becomes
			// x+2y=3.
			rows[freedom].scale(1.0/rows[freedom].values[freedom]);
			for (int i = 0; i < equationCount; i++) {
				rows[i].log();
			}
					
			// subtract all freedom from the other equations 
			for (int i = 0; i < equationCount; i++) {
				// if not freedom
				if (i != freedom) {
					LOG.debug("Subtract "+formatter.format(rows[i].values[freedom])+" times equation "+freedom+" from equation "+i);
					// Adding the pivot row times minus this row's entry zeroes that entry, e.g.
					// 3x+y=5 minus 3 times x+2y=3 gives -5y=-4; doing this above as well as below
					// the pivot leaves an identity matrix.
					rows[i].addScaled(rows[freedom], -rows[i].values[freedom]);
					for (int h = 0; h < equationCount; h++) {
						rows[h].log();
					}
				} 
			}
		}
	    
		LOG.debug("Finished");

		for (int i = 0; i < equationCount; i++) {
			// With the coefficients reduced to the identity, each row's last value is the value of
			// its own unknown.
			solution[i] = rows[i].values[equationCount];
		}

	    return solution;
	}
}
