package de.talvano.zensus.paper;

 public final class RecoStrategy$12 implements NeedsCorrectionReason
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Mindestens eine Ziffer wurde als ung\u00fcltig markiert. Bitte \u00fcberpr\u00fcfen Sie, ob Ziffern au\u00dferhalb der vorgesehenen Bereiche eingetragen wurden.";
      }
   }
