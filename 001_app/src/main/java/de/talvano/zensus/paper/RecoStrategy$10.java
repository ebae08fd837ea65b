package de.talvano.zensus.paper;

import app.survey.Messages;

 public final class RecoStrategy$10 implements NeedsCorrectionReason
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.invalid.id.pageno");
      }
   }
