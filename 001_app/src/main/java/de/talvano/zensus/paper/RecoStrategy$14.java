package de.talvano.zensus.paper;

 public final class RecoStrategy$14 implements NeedsCorrectionReason
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Es wurde weder eine Zahl eingetragen noch die Verweigerungsantwort markiert.";
      }
   }
