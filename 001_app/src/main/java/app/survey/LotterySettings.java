/*
 * Singleton settings section for lottery evaluations. Its rows are built once in the static block,
 * and each row holds a key, a label, a default value and a parameter type; buildEntries hands back
 * that shared array.
 */
package app.survey;

import java.util.ArrayList;

public final class LotterySettings extends AbstractSection {

	/**
	 * Filled only by the static block; every call to buildEntries returns this same array.
	 */
	private static Object[][] entries;

	/**
	 * Assigned at the end of the static block, after entries, so getInstance returns a
	 * configured instance once the class is loaded.
	 */
	private static LotterySettings instance;

	public static LotterySettings getInstance() {
		return instance;
	}

	private LotterySettings() {

	}

	@Override
	public EvaluationType getType() {
		return EvaluationType.VERLOSUNG;
	}

	@Override
	protected Object[][] buildEntries() {
		return entries;
	}

	@Override
	public String getCode() {
		return "Einstellungen zur Verlosung";
	}

	@Override
	public String getLabel() {
		return "Einstellungen";
	}

 	static {
 		
 		ArrayList result = new ArrayList();
 		
 		// Default "nein" means the lottery starts switched off.
 		result.add(new Object[] { "losEnabled", "Verlosung aktiviert", "nein", ParamType.YES_NO } ); 		
 		result.add(new Object[] { "msgGewinn", "Erkl\u00e4rung im Portal", "Sie haben einen Preis gewonnen, herzlichen Gl\u00fcckwunsch!\n" +
 				" Per Zufall werden unter den TeilnehmerInnen der Evaluation Gewinne verlost. Sie hatten jetzt Gl\u00fcck.\n" +
 				" Ihren Gewinn k\u00f6nnen Sie im ASTA-B\u00fcro einl\u00f6sen. Der Gewinn wird nur eine gewisse Zeit f\u00fcr Sie gesperrt. Drucken Sie den unten stehenden Gewinncoupon aus (oder machen Sie einen Screenshot) und senden Sie ihn per E-Mail an den ASTA.\n" +
 				" Um den Gewinn abzuholen, ben\u00f6tigen Sie unbedingt den Gewinncode.\n" +
 				" Hier die Daten zu Ihrem Gewinn:", ParamType.STRING } );
 		
 		result.add(new Object[] { "lockGewinn", "Sperrung in Stunden", Integer.valueOf(48), ParamType.INTEGER } );
 		// The default comes from Prize.MAX_CACHE, so it follows that constant rather than a
 		// literal here.
 		result.add(new Object[] { "winPropabl", "Gewinnwahrscheinlichkeit eins zu", Prize.MAX_CACHE, ParamType.INTEGER } );
 		entries = toArray(result);

 		instance = new LotterySettings();
 		
 	}
	
}
