package de.talvano.zensus.paper;

 public final class RecoStrategy$11 implements NeedsCorrectionReason
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Mindestens eine Ziffer wurde nicht eindeutig erkannt bzw. als falsch erkannt markiert.";
      }
   }
