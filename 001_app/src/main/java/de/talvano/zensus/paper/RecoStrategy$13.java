package de.talvano.zensus.paper;

 public final class RecoStrategy$13 implements NeedsCorrectionReason
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Es wurde sowohl eine Zahl eingetragen als auch die Verweigerungsantwort markiert.";
      }
   }
