/*
 * Counts progress ticks in static state shared by every instance and reports a percentage with a
 * label to the registered listeners.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.HashSet;
import java.util.Iterator;

public final class ProgressTicker {
	private static HashSet listeners = new HashSet();
	private static int tickCount = 0;
	private static int tickInterval;
	private static String [] labels;
	private static int totalSteps;

	public static void register(SelectionListener listener) {
	    totalSteps = Initializer.getTrashItems();
		// The run is split into about 69 reports. For example, 700 steps give an interval of 10,
		// while fewer than 69 steps give 0, which is raised to 1.
		tickInterval = (int)Math.floor(totalSteps / 69);
		if (tickInterval == 0) tickInterval = 1;
		listeners.add(listener);
		}

	public final void tick() {
		if (listeners.isEmpty()) return;
		// The old count chooses which ticks report, and the incremented count gives the fraction.
		// For example, with 700 steps and 5 labels, the tick at count 350 reports
		// floor(351/700*69+30) = 64 percent and label index 2. setLabels must have supplied at
		// least one label first.
		if (tickCount ++ % tickInterval == 0) {
			double d2 = 1. * tickCount / totalSteps;
			if (d2 > 1.) d2 = 1.;
			int i3 = (int)Math.floor(d2 * (labels.length-1));
			// reported progress runs from 30 to 99 percent
			int i4 = (int)Math.floor(d2 * 100 * 0.69 + 30.);
			Iterator it5 = listeners.iterator();
			while (it5.hasNext()) {
				SelectionListener listener = (SelectionListener)it5.next();
				listener.onSelected(StatusMessage.create(i4, labels[i3])); 
				}
			}
		}

	public static void reset() {
		listeners.clear();
		// The count reached is passed to Initializer.setTrashItems before it is zeroed.
		Initializer.setTrashItems(tickCount);
		tickCount = 0;
		}

	public static void setLabels(String[] arr1) { labels = arr1; }
	}
