package app.survey;

import java.util.Iterator;

final class AnswerWeightAssigner extends ProgressTask {
	private AnswerWeightsPanel owner;

    /**
     * ctor
     * @param parent parent
     */
    AnswerWeightAssigner(
    		AnswerWeightsPanel parent) {
        this.owner = parent;
    }
    
	@Override
    public void execute() {
    	// step ist auf jeden Fall 1 oder 10
        int step; 
        
        EvaluationWeights w = owner.weightsModel.weightsModel;
		Iterator keys = w.weights.keySet().iterator();
		// The step stays 1 unless some weight's fractional part exceeds 0.005. For example, 2.5
		// gives step 10 and is stored as 25, while 2.004 gives step 1 and is stored as 2.
		step = 1;
		
		while (keys.hasNext()) {
			String key = (String) keys.next();
			
			double val = (Double)w.weights.get(key);
			
			// Gewichte mit Nachkommastellen erfordern Schrittweite 10
            int val2 = (int)val;
            // The magnitude of the difference is compared, so negative fractions also
            // switch the step to 10.
            if (Math.abs(val - val2) > 0.005) {
				step = 10;
            	break;
            }
		}
		
		// Read before the option values are rewritten, so updateAnswerMode gets the earlier state.
		boolean positive = owner.weightsModel.source.hasPositiveValue();
		
		for (Iterator i = w.weights.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();

			double val = (Double)w.weights.get(key);
			// The cast truncates: 2.57 at step 10 becomes 25.
			int newVal = (int)(val * step);
			
			owner.weightsModel.source.setOptionValue(key, newVal);
		}
		
        owner.weightsModel.source.updateAnswerMode(positive);	
		// Records the scale factor so stored integers can be read as weights again.
		owner.weightsModel.source.setPointsPerAnswer(step);
		((AbstractQuestion)owner.value).getSubModel().setMaxAnswers(
				owner.scaleCombo.getSelectedIndex());
    }

    /**
     * {@inheritDoc}
     */ 
    @Override
    public String getActionName() {
        return "Antwortgewichte zuweisen";
    }

	@Override
	public int getPriority() {
		return 0;
	}

}
