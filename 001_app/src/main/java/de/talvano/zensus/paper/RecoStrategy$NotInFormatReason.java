package de.talvano.zensus.paper;

 public class RecoStrategy$NotInFormatReason implements NeedsCorrectionReason
   {
      private String reason;
      
      /**
       * The text is built once. The format is inserted as given, and a null format appears as
       * "null".
       */
      public RecoStrategy$NotInFormatReason(String format)
      {
         reason = "Die eingetragene Zahl entspricht nicht dem vorgegebenen Format ("+format+").";
      }
      
      public String getReason()
      {
         return reason;   
      }
   }
