/*
 * Sends the activation code and license items from the registration dialog as an HTTP GET query,
 * using the product version string as the base URL. The plain-text reply is kept in result. A
 * reply starting with ERROR becomes an EvaluationException. Encoding, URL and network failures are
 * reported to ListenerRegistry and rethrown as ControlledFailureException.
 */
package app.survey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Speichert die Anmeldung online im Web ab
 */
final class LicdiaOnlineTask extends ProgressTask{
  String result;
  private LicenseRegistrationDialog form;
  LicdiaOnlineTask(LicenseRegistrationDialog form){
    super();
    this.form=form;
  }
  @Override public final void execute(){
		try{
      reportProgress(60.0,100.0,Messages.getMessage("licdiaonlineact.wt"),Messages.getMessage("licdiaonlineact.in"));
      // Every query value is URL-encoded as UTF-8, so a code "AB 12" is sent as code=AB+12.
      String s=form.getProductVersion()
        +"?plain=true"
        + "&code="
        + URLEncoder.encode(form.activationCodeField.getText(), "UTF-8");
      ;	
      Vector tmp=form.getLicenseItems();
      String[] elem;
      for(int u=0;u<tmp.size();u++){
        // Each item is a String array whose first element is the parameter name and whose second
        // element is its value.
        elem=(String[])tmp.elementAt(u);
        s+="&"+URLEncoder.encode(elem[0], "UTF-8")
            +"="+URLEncoder.encode(elem[1], "UTF-8");
      }
      URL url=new URL(s);
      HttpURLConnection con=(HttpURLConnection)url.openConnection();
      BufferedReader in=new BufferedReader(
          new InputStreamReader(con.getInputStream()));
      String line = null;
      StringBuffer b=new StringBuffer();
      // Each line read gets a trailing newline, so a non-empty reply always ends in "\n".
      do{
        line=in.readLine();
        if(line==null)break;
        b.append(line);
        b.append("\n");
      }
      while(true);
      s=b.toString();
      // The message skips ERROR plus one separator character, so the reply "ERROR: bad code"
      // yields " bad code".
      if(s.startsWith("ERROR")){
        throw new EvaluationException(
          s.substring(("ERROR").length()+1));
      }
      this.result=s;
		}
		catch(final UnsupportedEncodingException ex){
			ListenerRegistry.notifyError(
					Messages.getMessage("licdiaonline.er.encoding"),ex,false
			);
      throw new ControlledFailureException(ex);
		}
		catch(final MalformedURLException ex){
			ListenerRegistry.notifyError(
					Messages.getMessage("licdiaonline.er.url"),ex,false
			);
      throw new ControlledFailureException(ex);
		}
		catch(final IOException ex){
			ListenerRegistry.notifyError(
					Messages.getMessage("licdiaonline.er.network"),ex,false
			);
      throw new ControlledFailureException(ex);
		}
	}
  public final String getActionName(){return Messages.getMessage("licdiaonline.ti");}
  public final int getPriority(){return 1;}

}
