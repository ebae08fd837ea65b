/*
 * Shared colors; brandColor and accentColor hold the same RGB value.
 */
package app.survey;

import java.awt.Color;

public interface ColorConstants
{
   Color brandColor = new Color(0x15, 0x25, 0x8E);


   

   Color disabledColor = new Color(180,180,180);

 
    Color accentColor = new Color(0x15, 0x25, 0x8E);  
   
}
