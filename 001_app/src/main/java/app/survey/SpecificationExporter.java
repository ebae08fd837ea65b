/*
 * Writes property files that describe a load test. There is one client file per requested client,
 * holding portal settings, freshly generated tokens and the ids of the open evaluation and
 * subject, plus one checker file with database connection settings and the client count. Every
 * setting comes from the setters and must be set before execute runs. A null string value makes
 * Properties.setProperty throw NullPointerException, and so does a null dbSsl or dbms.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SpecificationExporter extends ProgressTask {
	
	  private static final Logger LOG = Logger.getLogger(SpecificationExporter.class);
	  
	  private String dbUrl, dbPassword, dbUser, portalUrl;
	  private int numClients, tokensPerClient, vaperToken, delay;
	  private String outputDir;
	  private Boolean dbSsl;
	  private SqlDialect dbms;
	  private String dbDriver;
	  
	  /**
	   * A single generator serves every client; its domain and output type are set once at the
	   * start of execute, and only the token count changes per client.
	   */
	  private TokenListGenerator tokenGenerator = new TokenListGenerator();

	  /**
	   * Create the tokens, and print them to file 
	   */
	  @Override
	  public final void execute() throws ControlledFailureException {
	   
	    // Tokens belong to the auth domain of the open evaluation and are requested in DIRECT
	    // format.
	    tokenGenerator.setDomain(AuthDomain.forEvaluation(MainFrame.requireOpenEvaluation()), true);
	    tokenGenerator.setOutputType(ExportFormat.DIRECT);
	    Properties props;
	    Iterator<String> tokensIterator;
	    String currTok;
	    int n;
	    File file;
	    
	    
	    //generate tokens and save them to files
	    for(int i = 0; i< numClients; ++i){
	      // A fresh Properties per client keeps one client's tokens out of the next client's file.
	      props = new Properties();
	      
	      props.setProperty("portal.url", portalUrl);
	      props.setProperty("delay", ""+delay);
	      props.setProperty("vapertoken", ""+vaperToken);
	      
	      // Each client gets its own result file name; for example, client 2 gets results.2 and is
	      // itself written as client2.properties.
	      props.setProperty("output.filename", "results."+i);
	      props.setProperty("tokens", ""+tokensPerClient);
	      props.setProperty("evalid", ""+MainFrame.requireOpenEvaluation().getId());
	      props.setProperty("fachid", ""+MainFrame.requireOpenFach().getId());
	      props.setProperty("distrib.type", Initializer.getDistribution().getLabel());
	      
	      tokenGenerator.setTokenCount(tokensPerClient);
	      tokenGenerator.execute();
	      // Tokens are stored as token.0, token.1 and so on, in iteration order, and n counts them
	      // for the check below.
	      tokensIterator = tokenGenerator.getTokenStrings(false);
	      n = 0;

	      while (tokensIterator.hasNext()){
	        currTok = tokensIterator.next();
	        props.setProperty("token."+n, currTok);
	        ++n;
	      }
	      
	      // Any count other than tokensPerClient stops the export with IllegalStateException;
	      // files already written for earlier clients stay on disk.
	      if(n != tokensPerClient){
	        throw new IllegalStateException("crateTokens broken. Returns too few tokens");
	      }
	      
	      // outputDir must already exist, because FileOutputStream does not create directories;
	      // the resulting IOException becomes a ControlledFailureException.
	      file = new File(new File(outputDir), "client"+i+".properties");
	      
	      // try-with-resources closes the stream even when store fails.
	      try (FileOutputStream out = new FileOutputStream(file)) {
	        props.store(out, "Testclientspec");
	      } catch (IOException e){
	      	LOG.error("while saving", e);
	        throw new ControlledFailureException("file not found error");
	      }
	    }

	    
	    //generate checker
	    props = new Properties();
	    // The checker file repeats the evaluation and subject ids so it refers to the same data as
	    // the client files.
	    props.setProperty("evalid", ""+MainFrame.requireOpenEvaluation().getId());
	    props.setProperty("fachid", ""+MainFrame.requireOpenFach().getId());
	    props.setProperty("db.url", dbUrl);
	    props.setProperty("db.driver", dbDriver);
	    props.setProperty("db.dbms", dbms.getDbmsName());
	    props.setProperty("db.user", dbUser);
	    props.setProperty("db.pass", dbPassword);
	    // dbSsl is a Boolean, so the stored value is the text true or false.
	    props.setProperty("db.ssl", ""+dbSsl.toString());
	    
	    // Records the client count, which matches the files client0 to client(n-1) written above.
	    props.setProperty("numclients", ""+numClients);
	    
	    file = new File(new File(outputDir), "checker.properties");
	    
	    try (FileOutputStream out = new FileOutputStream(file)) {
	      props.store(out, "Checkerspec");
	    } catch (IOException e){
	    	LOG.error("while saving", e);
	      throw new ControlledFailureException("file not found error");
	    }
	  }

	  
	  /**
	  * {@inheritDoc}
	  * @see ProgressTask#getActionName()
	  */
	  @Override
	  public final String getActionName() {
	    return "Test-Spezifikation exportieren";
	  }

	  /**
	  * {@inheritDoc}
	  * @see ProgressTask#getPriority()
	  */
	  @Override
	  public final int getPriority() {
	    return 0;
	  }

	  
	/**
	 * @param dbUrl the dbUrl to set
	 */
	public final void setDbUrl(final String dbUrl) {
		this.dbUrl = dbUrl;
	}



	/**
	 * @param delay the delay to set
	 */
	public final void setDelay(final int delay) {
		this.delay = delay;
	}



	/**
	 * @param dbPassword the dbPassword to set
	 */
	public final void setDbPassword(final String dbPassword) {
		this.dbPassword = dbPassword;
	}



	/**
	 * @param numClients the numClients to set
	 */
	public final void setNumClients(final int numClients) {
		this.numClients = numClients;
	}



	/**
	 * @param tokensPerClient the tokensPerClient to set
	 */
	public final void setTokensPerClient(final int tokensPerClient) {
		this.tokensPerClient = tokensPerClient;
	}



	/**
	 * @param vaperToken the vaperToken to set
	 */
	public final void setVaperToken(final int vaperToken) {
		this.vaperToken = vaperToken;
	}



	/**
	 * @param portalUrl the portalUrl to set
	 */
	public final void setPortalUrl(final String portalUrl) {
		this.portalUrl = portalUrl;
	}



	/**
	 * @param outputDir the outputDir to set
	 */
	public final void setOutputDir(final String outputDir) {
		this.outputDir = outputDir;
	}



	/**
	 * @param dbUser the dbUser to set
	 */
	public final void setDbUser(final String dbUser) {
		this.dbUser = dbUser;
	}



	/**
	 * @param dbSsl the dbSsl to set
	 */
	public final void setDbSsl(final Boolean dbSsl) {
		this.dbSsl = dbSsl;
	}



	/**
	 * @param dbms the dbms to set
	 */
	public final void setDbms(final SqlDialect dbms) {
		this.dbms = dbms;
	}

	

	/**
	 * The driver class name is stored unchanged as db.driver in the checker file.
	 */
	public final void setDbDriver(final String dbDriver) {
		this.dbDriver = dbDriver;
	}



}
