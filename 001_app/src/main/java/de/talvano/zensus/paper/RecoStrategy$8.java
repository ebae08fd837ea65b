package de.talvano.zensus.paper;

import app.survey.Messages;

 public final class RecoStrategy$8 implements NeedsCorrectionReason
   {
      /**
       * Text is looked up from Messages by key on every call.
       */
      public final String getReason()
      {
         return Messages.getMessage("reco.er.invalid.bc128");
      }
   }
