/*
 * Supplies a fixed look for the survey GUI. Sizes and colors come from GuiConstants or literals,
 * and icons are loaded through ImageLoader by file name. Icons for question types are loaded once
 * into a lazily built table on the first request. Block-type and toolbar icons are loaded again on
 * every call. Some getters return null or build a new object on each call.
 */
package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class DemoTheme implements PersonDisplayProvider
{
	/**
	 * Maps QuestionType to its icon; it stays null until the first getIconFor(QuestionType) call
	 * fills it.
	 */
	private Hashtable typeIcons;
	private ImageIcon publicTextIcon;  
  
  @Override
  public final Dimension getSize() 
  {
    return GuiConstants.screenAdjustedSize;
  }

  @Override
  public final String getLabel() 
  {
    return "zensus-hilfe.png";
  }

  @Override
  public final Color getForeground() 
  {
    return Color.WHITE;
  }

  @Override
  public final Color getBackground() 
  {
    return GuiConstants.primaryColor;
  }

  @Override
  public final Color getBorderColor() 
  {
    return GuiConstants.lightBlue;
  }

  @Override
  public final Color getSelectionColor() 
  {
    return GuiConstants.paleBlue;
  }

  /**
   * This is the only getter here that is not final, so a subclass may supply a different large
   * icon.
   */
  @Override
  public ImageIcon getIconLarge() 
  {
    return ImageLoader.loadIcon("unizensus_betreuer.gif");
  }

  @Override
  public final ImageIcon getIconFor(QuestionType type) 
  {
  	// The null check means the table is built on the first call only; later calls just read it.
  	if(typeIcons == null)
  	{
  		typeIcons = new Hashtable();
      typeIcons.put(QuestionType.FREETEXT, ImageLoader.loadIcon("fragetyp_text_private.png"));
      typeIcons.put(QuestionType.IMAGE, ImageLoader.loadIcon("fragetyp_image.png"));
      typeIcons.put(QuestionType.MCHOICE, ImageLoader.loadIcon("fragetyp_multiple_choice.png"));
      typeIcons.put(QuestionType.NUMBER, ImageLoader.loadIcon("fragetyp_number.png"));
      typeIcons.put(QuestionType.SCALED, ImageLoader.loadIcon("fragetyp_scaled.png"));
      // no person code here
      typeIcons.put(QuestionType.EXPLANATION, ImageLoader.loadIcon("fragetyp_explanation.png"));
      typeIcons.put(QuestionType.SUB_HEADING, ImageLoader.loadIcon("fragetyp_heading.png"));

      // the public free text icon is kept outside the map
      publicTextIcon = ImageLoader.loadIcon("fragetyp_text_public.png");
  	}
  	
    // Any type not put above yields null from Hashtable.get, and a null type throws
    // NullPointerException.
    return (ImageIcon) typeIcons.get(type);
  }
  
  @Override
  public final ImageIcon getIconFor(QuestionBlockType type) 
  {
		String key = null;
		// Switching on a null type throws NullPointerException, and a constant with no case leaves
		// key null when it reaches loadIcon.
		switch(type)
		{
			case FREETEXT:
				key = "tb_new_freetext.png";
				break;
			case EXPLANATION:
				key = "tb_new_explanation.png";
				break;
			case IMAGE:
				key = "tb_new_image.png";
				break;
			case MCHOICE:
				key = "tb_new_mc.png";
				break;
			case NUMBER:
				key = "tb_new_number.png";
				break;
			case PERSON_CODE:
				key = "tb_new_personcode.png";
				break;
			case SCALED:
				key = "tb_new_scaled.png";
				break;
			case SUB_HEADING:
				key = "tb_new_heading.png";
				break;
			case INDICATOR:
				key = "tb_new_indicator.png";
				break;
			case QUESTION_BLOCK:
				key = "tb_new_questionblock.png";
				break;
			case QUESTION_CATALOG:
				key = "tb_new_catalog.png";
				break;
		}		
		
    // Nothing is cached on this path, so each call loads the icon file again.
    return ImageLoader.loadIcon(key);
  }  
  
  @Override
  public final ImageIcon getIconActive() 
  {
  	return ImageLoader.loadIcon("tb_import_catalog.png");
  }

  @Override
  public final ImageIcon getIconInactive() 
  {
  	return ImageLoader.loadIcon("tb_export_catalog.png");
  }

  @Override
  public final ImageIcon getIconDisabled() 
  {
    // Returns null, so callers must cope with having no disabled icon.
    return null;
  }  
  
	@Override
	public final Color getHighlightColor() 
	{
		return GuiConstants.shadowColor;
	}

  /**
   * Builds a new HomeButton on each call, so every caller gets its own component instance.
   */
  @Override
  public final JComponent getComponent ()
  {
    return new HomeButton("back_main");
  }  
  
	@Override
	public final String getTooltip() 
	{
		return "Demoversion";
	}  
	
	@Override
	public final Icon getIconError() 
	{
		return ImageLoader.loadIcon("tb_preview_questionnaire.png");		
	}	
	
	@Override
	public final Icon getIconInfo() 
	{
		return ImageLoader.loadIcon("tb_paper_options.png");
	}	

	@Override
	public final ImageIcon getIconWarning() 
	{		
		return ImageLoader.loadIcon("catalog_icon.png");
	}
	
	@Override
	public final Color getTextColor() 
	{
		return GuiConstants.softBlue;
	}

	@Override
	public final Color getLinkColor() 
	{
		return GuiConstants.highlightBlue;
	}

	@Override
	public final Color getShadowColor() 
	{
		return GuiConstants.pureWhite;
	}

	@Override
	public final Color getGridColor() 
	{
		return GuiConstants.brightBlue;
	}
	
	@Override
	public final Image getImage() 
	{
		return null;
	}	

	@Override
	public final Color getAccentColor() 
	{
		// Builds a new Color object from the RGB value on each call.
		return new Color(0xEEEEEE);
	}	
}
