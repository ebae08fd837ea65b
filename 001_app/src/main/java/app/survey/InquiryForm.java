/*
 * Builds a form for a date range, a course-number range, a delivery type, a delivery location and
 * an external-only flag, and copies these values into one reusable import task. getTitle loads the
 * item source by reflection and keeps it for later calls. createPanel has to run before getTask,
 * because getTask reads the form's fields and the inherited settings. Each getTask call refills
 * the same task object.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public final class InquiryForm extends TabPanel
{
	private ItemSource2 tcmQuery;
	private TcManagerImportTask query;
	
	private JSpinner fromDateSpinner;
	private JSpinner toDateSpinner;
	
	private JTextField fromCourseField;
	private JTextField toCourseField;
	
	JTextField deliveryLocationField;
	
	/**
	 * The leading empty string is added first, so it is the default selection and stands for no
	 * delivery type.
	 */
	private static final String[] DELIVERY_TYPES = new String[] {"", "CR", "CT", "CS", "CQ", "CA", "CO", "CP", "CX", "CY", "CV" };
	
	private JComboBox deliveryTypeBox;
	JCheckBox externalOnlyBox;
	
	private JPanel panel;
	
	/**
	 * Returns null once the item source is loaded. Any of the caught reflection failures returns
	 * an error text instead and leaves tcmQuery null, so the next call tries again.
	 */
	@Override
	public final String getTitle()
	{
		
		if (tcmQuery == null)
		{
			try
			{
				String clazz = "de.talvano.zensus.exchange.tcmanager.TcmQueryImpl";
				tcmQuery = (ItemSource2)Class.forName(clazz).getConstructor().newInstance();
			}
			catch (IllegalArgumentException e)
			{
				return "Konnte TC-Manager-Importbibliothek nicht laden. Bitte informieren Sie den Support.";
			}
			catch (SecurityException e)
			{
				return "Konnte TC-Manager-Importbibliothek nicht laden. Bitte informieren Sie den Support.";
			}
			catch (InstantiationException e)
			{
				return "Konnte TC-Manager-Importbibliothek nicht laden. Bitte informieren Sie den Support.";
			}
			catch (IllegalAccessException e)
			{
				return "Konnte TC-Manager-Importbibliothek nicht laden. Bitte informieren Sie den Support.";
			}
			catch (InvocationTargetException e)
			{
				return "Konnte TC-Manager-Importbibliothek nicht laden. Bitte informieren Sie den Support.";
			}
			catch (NoSuchMethodException e)
			{
				return "Konnte TC-Manager-Importbibliothek nicht laden. Bitte informieren Sie den Support.";
			} 
			catch (ClassNotFoundException e)
			{
				return "Konnte TC-Manager-Importbibliothek nicht laden. Bitte informieren Sie den Support.";
			}
		}
		return null;
	}
	
	@Override
	public final Component createPanel()
	{
		// The panel and its fields are built once. getTask reads these fields, so createPanel
		// must run before it.
		if (panel == null)
		{
			deliveryTypeBox = new JComboBox<String>();
			deliveryTypeBox.setEditable(false);
			for (int i = 0; i < DELIVERY_TYPES.length; i++)
			{
				String item = DELIVERY_TYPES[i];
				deliveryTypeBox.addItem(item);
			}
			// Each spinner gets its own model, because a shared model would tie both dates to one
			// value.
			SpinnerDateModel dateModel = new SpinnerDateModel();
			fromDateSpinner = new JSpinner(dateModel);
			dateModel = new SpinnerDateModel();
			toDateSpinner = new JSpinner(dateModel);
			
			fromDateSpinner.setEditor(new JSpinner.DateEditor(fromDateSpinner, "dd.MM.yyyy"));
			toDateSpinner.setEditor(new JSpinner.DateEditor(toDateSpinner, "dd.MM.yyyy"));
			
			fromCourseField = new JTextField(8);
			toCourseField = new JTextField(8);
			
			deliveryLocationField = new JTextField(8);
			externalOnlyBox = new JCheckBox("nur externe", false); 
			externalOnlyBox.setToolTipText("Nur Kurse auflisten, die nicht an den Standorten HAN, WIE oder NBG stattfinden.");
			externalOnlyBox.addItemListener(new ToggleTooltipListener(this));
			
			MigLayout layout = new MigLayout(new LC().wrapAfter(2));
			panel = new JPanel (layout);
			panel.add(new JLabel("von Beginn:"));
			panel.add(fromDateSpinner);
			panel.add(new JLabel("bis Beginn:"));
			panel.add(toDateSpinner);
			panel.add(new JLabel("von Kursnummer:"));
			panel.add(fromCourseField);
			panel.add(new JLabel("bis Kursnummer:"));
			panel.add(toCourseField);
			panel.add(new JLabel("Lieferart:"));
			panel.add(deliveryTypeBox);
			panel.add(new JLabel("Lieferort:"));
			panel.add(deliveryLocationField);
			panel.add(new JLabel("Einschränkung für Lieferort:"));
			panel.add(externalOnlyBox);
			
			// The range starts at today and ends one calendar month later.
			Calendar initTime = Calendar.getInstance();
			fromDateSpinner.setValue(initTime.getTime());
			Calendar initTime2 = Calendar.getInstance();
			initTime2.add(Calendar.MONTH, 1);
			toDateSpinner.setValue(initTime2.getTime());
			
		}
		return panel;
	}
	
	@Override
	public final String getName()
	{
		return "Anfrage formulieren";
	}

	@Override
	public final ProgressTask getTask()
	{
		// The same task instance is reused, so each call overwrites the fields of the task it
		// returned before.
		if (query == null)
			query = new TcManagerImportTask();
		int fromCourse=0;
		int toCourse=0;
		// If parsing throws NumberFormatException, any value not yet assigned stays 0. For
		// example, "12" and "x" give 12 and 0.
		try
		{
			fromCourse = Stuff.toInt(fromCourseField.getText());
			toCourse = Stuff.toInt(toCourseField.getText());
		}
		catch (NumberFormatException nfe)
		{
			
		}
		query.source = tcmQuery;
		// settings is inherited and must be an ItemSelection, or this cast throws
		// ClassCastException.
		query.holder = (ItemSelection)settings;
		query.fromDate = (Date)fromDateSpinner.getValue();
		query.toDate = (Date)toDateSpinner.getValue();
		// The course numbers go to sourceType and targetType, the delivery location to extension,
		// the delivery type to path, and the external-only flag to useExtension.
		query.sourceType = fromCourse;
		query.targetType = toCourse;
		query.extension = deliveryLocationField.getText();
		query.path = deliveryTypeBox.getSelectedItem().toString();
		query.useExtension = externalOnlyBox.isSelected();
		return query;
	}
}
