/*
 * Accepts any file or directory that File.isHidden does not report as hidden.
 */
package app.survey;

import java.io.File;
import java.io.FileFilter;

public final class VisibleFileFilter implements FileFilter
{

   public final boolean accept(File f)
   {
      return !f.isHidden();
   }

}
