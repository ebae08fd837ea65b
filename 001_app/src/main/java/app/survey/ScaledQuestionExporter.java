/*
 * Exports the answers to one scaled question as a column of a statistics syntax file. getName
 * builds a readable codebook entry listing each scale step with its number and the -99 code for
 * refusals. write emits variable and value labels and a format, and adds recode commands to a list
 * shared across columns so that each scale's optimum ends up as 1. render turns one answer into
 * its code: -99 for an empty or refused answer, the 1-based position for a scale answer, or the
 * raw value for a slider.
 */
package app.survey;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Export column for answers to scaled questions.
 */
class ScaledQuestionExporter extends AbstractExportColumn {

	private static final Logger LOGGER = Logger.getLogger(ScaledQuestionExporter.class);

	private SurveyItem question;
	private boolean numbered;

	public ScaledQuestionExporter(PlainTextExtractor it, SurveyItem question, String groupKey, boolean numbered) {
		super(it, groupKey);
		this.question = question;
		this.numbered = numbered;
	}

	@Override
	public final String getName() {
		Question q = question.getQuestion();
		StringBuffer q2 = new StringBuffer();
		q2.append("\n");
		q2.append(getHeader());
		q2.append(" -- ");
		q2.append(encodeRaw(question.getText(), true));
		q2.append(": \n");
		q2.append("Typ: Skalierte Frage\n");
		
		AnswerRange scale = q.getScale();
		// Scales without a left endpoint label each step through alternatives; scales with
		// endpoints label only the two ends.
		if(scale.getMin() == null) {
			Map alternatives = scale.getAlternatives();
			for (int i = 0; i < scale.getSteps(); i++) {
				if (i > 0) {
					q2.append("\n");
				}
				q2.append(i+1);
				q2.append(" -- ");
				// Alternatives are keyed by ScaleAnswer.fromScaleIndex, not by the step number.
				q2.append(encodeRaw((String) alternatives.get(ScaleAnswer.fromScaleIndex(i)), true));
				
	            // With numbered set, the step number is repeated as a third field.
	            if(numbered) {
	                q2.append(" -- ");
	                q2.append(i+1);
	            }
					
			}				
			
		} else {
			q2.append("Linker Skalenwert: 1 = ");
			q2.append(encode(scale.getMin()));
			q2.append("\n");
			q2.append("Rechter Skalenwert: ");
			q2.append(scale.getSteps());
			q2.append(" = ");
			q2.append(encode(scale.getMax()));
		}
		
		AnswerRangeOptimum optimum = scale.getOptimum();
		if(optimum == AnswerRangeOptimum.LEFT) {
			q2.append("\nOptimalwert: Links");
		} else if(optimum == AnswerRangeOptimum.MIDDLE) {
			q2.append("\nOptimalwert: Mitte");
		} else if(optimum == AnswerRangeOptimum.RIGHT) {
			q2.append("\nOptimalwert: Rechts");
		} else {
			// Any other optimum is only logged, and no optimum line is added.
			LOGGER.error("unknown optimum type " + optimum);
		}
		
		// Endpoint scales still list every step, using the step number as its own label.
		if (scale.getMin() != null) {	            
			for (int i = 0; i < scale.getSteps(); i++) {
			    q2.append("\n");
				q2.append(i+1);
				q2.append(" -- ");
			    q2.append(encodeRaw("" + (i+1), true));
                if(numbered) {
                    q2.append(" -- ");
                    q2.append(i+1);
                }
			}
		}
		
		String refuse = q.getScale().getRefuseText();
		if(refuse != null && ! refuse.isEmpty()) {
			q2.append("\n");
			// Refusals are coded -99; in the numbered form their third field is 0.
			q2.append(-99);
			q2.append(" -- ");
			q2.append(encodeRaw(refuse, true));
            if(numbered) {
                q2.append(" -- 0");
            }
		}
		
		return q2.toString();
	}

	@Override
	protected final void begin(TextWrapper output) {
        // Declares the variable with the f8.2 format.
        output.append(getHeader() + " " + "f8.2" + " ");
	}

	/**
	 * True for an empty answer or one equal to the refuse text; a null answer gives false.
	 */
	private static boolean matchesAnswer(Question q, String contents) {
		String nullText = q.getScale().getRefuseText();
		if ("".equals(contents)) {
			return true;
		} else if (contents != null && contents.equals(nullText)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Maps each step to its distance from the middle plus one. For 5 steps the middle is 3, giving
	 * 3, 2, 1, 2, 3; for 4 steps both 2 and 3 are middles, giving 2, 1, 1, 2.
	 */
	private static int[] buildMiddleRecode(int length) {
		int[] recode = new int[length];
		
		int[] middles;
		if(length%2 == 0) {
			middles = new int[2];
			middles[0] = length/2;
			middles[1] = middles[0]+1;
		} else {
			middles = new int[1];
			middles[0] = (length/2)+1;
		}
		
		int pos = 0;
		for(int i=1; i<middles[0]; i++) {
			recode[pos++] = (middles[0]-i)+1;
		}
		
		// One entry of 1 is written for each middle step; the loop variable itself is not read.
		for(int i : middles) {
			recode[pos++] = 1;
		}
		
		for(int i = middles[middles.length-1]+1; i<=length; i++) {
			recode[pos++] = (i-middles[middles.length-1])+1;				
		}
		
		return recode;
	}
	
	@Override
	protected final void write(TextWrapper output, List recodes) {
		Question q = question.getQuestion();

		output.newline();
		String header = getHeader();
		
		output.append("var lab " + header + "  " + quoteValue(q.getText()) + " .");
		output.newline();
		output.append("format " + header + "(f8.2)" + " .");
		output.newline();
		// Slider questions get only the label and format, with no value labels or recodes.
		if (!q.isUseSlider()) {
			AnswerRange scale = q.getScale();
			String max = scale.getSteps().toString();

			StringBuffer missing = new StringBuffer();
			// The -99 value label is added only when a refuse text exists.
			if (q.getScale().getRefuseText() != null && q.getScale().getRefuseText().length() > 0) {
				missing.append("-99 ");
				missing.append(quoteValue(q.getScale().getRefuseText()));
			}
			
			if(scale.getMin() == null) {
	            StringBuffer defineValues = new StringBuffer();
	            defineValues.append("val lab " + header);
	            Map alternatives = scale.getAlternatives();
	            for (int i = 0; i < scale.getSteps(); i++) {
	                defineValues.append(" ");
	                defineValues.append(i + 1);
	                defineValues.append(" ");
	                defineValues.append(quoteValue((String) alternatives.get(ScaleAnswer.fromScaleIndex(i))));
	            }
	            defineValues.append(missing.toString());
	            defineValues.append(" .");				
				output.append(defineValues.toString());
			} else {
				output.append("val lab " + header + " 1 " + quoteValue(scale.getMin()) + " " + max + " " + quoteValue(scale.getMax()) + " " + missing.toString() + " .");
			}
			output.newline();

			// write the recodes
			if(scale.getOptimum() == AnswerRangeOptimum.RIGHT) {
				int num = scale.getSteps();
				StringBuffer rcs = new StringBuffer("recode " + header + " ");
				// drehe die Skalenwerte um.
				for (int i = 1; i <= num; i++) {
					rcs.append("(" + i + "=" + (num - i + 1) + ") ");
				}
				recodes.add(rcs.toString());
			} else if(scale.getOptimum() == AnswerRangeOptimum.MIDDLE) {
				// A middle optimum recodes by distance from the middle, as buildMiddleRecode
				// shows.
				int[] recodeArray = buildMiddleRecode(scale.getSteps());
				StringBuffer rcs = new StringBuffer("recode " + header + " ");
				for (int i = 0; i < recodeArray.length; i++) {
					rcs.append("(" + (i + 1) + "=" + recodeArray[i] + ") ");
				}
				recodes.add(rcs.toString());
			}
		}
	}

	@Override
	protected final String getHeader() {
		return buildKey(question);
	}

	@Override
	protected final String getFooter() {
		// Non-question elements and free-text questions have no footer; otherwise the codeplan
		// value is used, or "fr_" plus the question id when that value is absent.
		if (question.type != PaperElementType.QUESTION) {
			return null;
		}
		Question q = question.getQuestion();
		if (q.isFreeText()) {
			return null;
		}
		String code = q.getCodeplanValue();
		if (code == null) {
			code = "fr_" + q.getId();
		}
		return code;
	}

	@Override
	protected final String render(ResultSelector context) {
		Question q = question.getQuestion();
		// Answers are looked up under the key resolved for the context's lecturer and tutor, and
		// only the first answer is used.
		List answerList = (List) context.getAnswers().get(question.resolveKey(context.getLecturer(), context.getTutor()));
		if (answerList == null || answerList.isEmpty()) {
			return "";
		} else {

			String value = (String) answerList.get(0);

			// Slider values are passed through unchanged unless they are empty or the refuse text.
			if (q.isUseSlider()) {
				if(matchesAnswer(q, value)) {
					return "-99";
				} else {
					return value;
				}
			} else {
				if(matchesAnswer(q, value)) {
					return "-99";
				} else {
					// it is a scaled answer: compute the corresponding number of the given answer.
					List answers = q.getAnswers();
					// The answer's position in the question's answer list, plus one; the third
					// answer gives 3, and an unknown answer gives an empty cell.
					int number = answers.indexOf(value) + 1;
					if (number > 0) {
						return number + "";
					} else if(matchesAnswer(q, value)) {
						return "-99";
					} else {
						return "";
					}
				}
			}
		}
	}
}
