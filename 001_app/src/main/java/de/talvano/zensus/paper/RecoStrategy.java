package de.talvano.zensus.paper;

import app.survey.Messages;

/**
 * The reasons why recognized answers need a manual correction.
 */
public final class RecoStrategy
{
   public static final NeedsCorrectionReason unmarkedPermutation = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("klausreco.er.unmarked.permutation.question");
      }
   };

   public static final NeedsCorrectionReason tooManyMarkedPermutation = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("klausreco.er.too.many.marked.permutation.question");
      }
   };

   public static final NeedsCorrectionReason otherFilledNotMarked = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.enter.other.filled.nothing.marked");
      }
   };

   public static final NeedsCorrectionReason otherMarkedButEmpty = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.enter.other.filled.o.not");
      }
   };

   public static final NeedsCorrectionReason tooManyMarkedSingleSelect = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.too.many.marked.singleselquestion");
      }
   };

   public static final NeedsCorrectionReason pleaseCheck = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.please.check");
      }
   };

   public static final NeedsCorrectionReason invalidId = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.invalid.id");
      }
   };

   public static final NeedsCorrectionReason invalidBarcode = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.invalid.bc128");
      }
   };

   public static final NeedsCorrectionReason cornerMissing = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.corner.missing");
      }
   };

   public static final NeedsCorrectionReason invalidPageNumber = new NeedsCorrectionReason()
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.invalid.id.pageno");
      }
   };

   public static final NeedsCorrectionReason digitUnclear = new NeedsCorrectionReason()
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Mindestens eine Ziffer wurde nicht eindeutig erkannt bzw. als falsch erkannt markiert.";
      }
   };

   public static final NeedsCorrectionReason digitInvalid = new NeedsCorrectionReason()
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Mindestens eine Ziffer wurde als ung\u00fcltig markiert. Bitte \u00fcberpr\u00fcfen Sie, ob Ziffern au\u00dferhalb der vorgesehenen Bereiche eingetragen wurden.";
      }
   };

   public static final NeedsCorrectionReason numberAndRefusal = new NeedsCorrectionReason()
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Es wurde sowohl eine Zahl eingetragen als auch die Verweigerungsantwort markiert.";
      }
   };

   public static final NeedsCorrectionReason neitherNumberNorRefusal = new NeedsCorrectionReason()
   {
      /**
       * Returns fixed German text; it is not looked up through Messages.
       */
      public final String getReason()
      {
         return "Es wurde weder eine Zahl eingetragen noch die Verweigerungsantwort markiert.";
      }
   };

   public static class NotInFormatReason implements NeedsCorrectionReason
   {
      private String reason;
      
      /**
       * The text is built once. The format is inserted as given, and a null format appears as
       * "null".
       */
      public NotInFormatReason(String format)
      {
         reason = "Die eingetragene Zahl entspricht nicht dem vorgegebenen Format ("+format+").";
      }
      
      public String getReason()
      {
         return reason;   
      }
   }

   public static class OutOfNumQBoundsReason implements NeedsCorrectionReason
   {
      private String reason = "Die eingetragene Zahl ist ";
      
      /**
       * min=1 and max=5 give "…kleiner als 1 oder größer als 5."; min=1 alone gives "…kleiner als
       * 1."; max=5 alone gives "…größer als 5."
       */
      public OutOfNumQBoundsReason(Integer min, Integer max)
      {
         if(min != null)
         {
            reason+="kleiner als "+min; 
            if(max != null)
               reason+=" oder gr\u00f6\u00dfer als "+max;
         }
         else
            reason+="gr\u00f6\u00dfer als "+max;
         reason+=".";
      }
      
      public String getReason()
      {
         return reason;   
      }
   }
}
