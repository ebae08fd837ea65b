package de.talvano.zensus.paper;

 public class RecoStrategy$OutOfNumQBoundsReason implements NeedsCorrectionReason
   {
      private String reason = "Die eingetragene Zahl ist ";
      
      /**
       * min=1 and max=5 give "…kleiner als 1 oder größer als 5."; min=1 alone gives "…kleiner als
       * 1."; max=5 alone gives "…größer als 5."
       */
      public RecoStrategy$OutOfNumQBoundsReason(Integer min, Integer max)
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
