/*
 * Parses the application's command line with jargs: fixed options for debug level, base directory,
 * update, expert, help and version, plus caller-supplied extra options whose parsed values are
 * collected in values. Help and version print their output and end the process. Parse errors print
 * the message and usage and exit with status 1. Results are left in public fields and in
 * getBasedir for the caller to read after parse.
 */
package app.survey;

import jargs.gnu.CmdLineParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Level;

public final class CommandLineOptions {

    /**
     * Stays null unless a recognised debug level is given.
     */
    public Level verbosity;
    public boolean expert;
    private String appName;
    public boolean updateFlag;
    private String basedir;
    /**
     * Extra options mapped to their usage description; may be null.
     */
    private HashMap options;
    /**
     * Parsed values of the extra options, keyed by option, holding only the options that were
     * given.
     */
    public HashMap values;

    public CommandLineOptions(HashMap options, String appName) {
        this.options = options;
        this.appName = appName;
        this.values = new HashMap();
    }

    public final void parse(String[] args) {

        final CmdLineParser parser = new CmdLineParser();

        final CmdLineParser.Option optionDebug = parser.addStringOption('d', "debug");
        final CmdLineParser.Option optionBasedir = parser.addStringOption('b', "basedir");

        final CmdLineParser.Option optionUpdate = parser.addBooleanOption('u', "update");

        final CmdLineParser.Option optionExpert = parser.addBooleanOption('e', "expert");

        final CmdLineParser.Option optionHelp = parser.addBooleanOption('h', "help");
        final CmdLineParser.Option optionVersion = parser.addBooleanOption('v', "version");

        // Extra options must be registered before parsing, otherwise the parser rejects them as
        // unknown.
        if (options != null) {
            Set keys = options.keySet();

            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                CmdLineParser.Option element = (CmdLineParser.Option) iter.next();

                parser.addOption(element);
            }
        }

        try {
            parser.parse(args);
        }
        catch (CmdLineParser.OptionException e) {
            System.err.println(e.getMessage());
            printUsageAndExit(1);
        }

        String debugLevel = (String) parser.getOptionValue(optionDebug);

        final String basedirSetting = (String) parser.getOptionValue(optionBasedir);

        // An empty basedir is ignored and the field keeps its earlier value.
        if (basedirSetting != null && basedirSetting.length() > 0) {
            basedir = basedirSetting;
        }

        final Boolean helpFlag = (Boolean) parser.getOptionValue(optionHelp);
        Boolean flag2 = (Boolean) parser.getOptionValue(optionUpdate);

        if (flag2 != null && flag2.booleanValue() == true) {
            this.updateFlag = true;
        }

        final Boolean versionFlag = (Boolean) parser.getOptionValue(optionVersion);

        // Help is checked before version, so giving both prints usage and exits with 0.
        if (helpFlag != null && helpFlag.booleanValue() == true) {
            printUsageAndExit(0);
        }

        if (versionFlag != null && versionFlag.booleanValue() == true) {
            System.out.println(appName + " (build: " + 480 + ")");
            System.exit(0);
        }

        Boolean f3 = (Boolean) parser.getOptionValue(optionExpert);

        if (f3 != null && f3.booleanValue() == true) {
            expert = true;
        }

        // Matching ignores case. VERBOSE maps to log4j INFO, and an unrecognised level leaves
        // verbosity unchanged.
        if (debugLevel != null) {
            if (debugLevel.equalsIgnoreCase("VERBOSE")) {
                System.out.print("verbosity level: -> VERBOSE <-");
                verbosity = Level.INFO;
                System.out.print("\n");
            }

            if (debugLevel.equalsIgnoreCase("DEBUG")) {
                System.out.print("verbosity level: -> DEBUG <-");
                verbosity = Level.DEBUG;
                System.out.print("\n");
            }

            if (debugLevel.equalsIgnoreCase("TRACE")) {
                System.out.print("verbosity level: -> TRACE <-");
                verbosity = Level.TRACE;
                System.out.print("\n");
            }

            if (debugLevel.equalsIgnoreCase("WARN")) {
                System.out.print("verbosity level: -> WARN <-");
                verbosity = Level.WARN;
                System.out.print("\n");
            }

            if (debugLevel.equalsIgnoreCase("OFF")) {
                System.out.print("verbosity level: -> OFF <-");
                verbosity = Level.OFF;
                System.out.print("\n");
            }
        }

        // Runs after the fixed flags, so it is reached only if help and version did not exit.
        if (options != null) {
            Set keys = options.keySet();

            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                CmdLineParser.Option element = (CmdLineParser.Option) iter.next();

                Object val = parser.getOptionValue(element);

                if (val != null) {
                    values.put(element, val);
                }
            }
        }
    }

    /**
     * Prints the fixed option lines, then one line per extra option with its description from the
     * map, and ends the JVM with the given status.
     */
    private void printUsageAndExit(int status) {
        System.out.println("Command line arguments:\n");

        System.out.println(formatOption("h", "help", "Show this message"));
        System.out.println(formatOption("v", "version", "Show version"));
        System.out.println(formatOption("c", "conf", "Specify custom configuration file (default location: application root"));
        System.out.println(formatOption("d", "debug", "Set debug level (OFF,WARN[default],VERBOSE,DEBUG)"));
        System.out.println(formatOption("b", "basedir", "Set the basedir"));

        if (options != null) {
            Set keys = options.keySet();

            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                CmdLineParser.Option element = (CmdLineParser.Option) iter.next();

                System.out.println(formatOption(element.shortForm(), element.longForm(), (String) options.get(element)));
            }
        }
        System.out.print("\n");

        System.exit(status);
    }

    /**
     * Pads the option part with spaces to 22 characters so descriptions line up: "-h, --help" is
     * 10 characters and gets 12 spaces. Longer option parts get no padding, and the description
     * follows directly.
     */
    private static String formatOption(String shortOpt, String longOpt, String desc) {
        StringBuffer buf = new StringBuffer();

        buf.append("-").append(shortOpt).append(", ").append("--").append(longOpt);

        final int minLength = 22;

        for(int i=buf.length();i<minLength; i++) {
            buf.append(" ");
        }

        buf.append(desc);
        return buf.toString();
    }

    /**
     * Returns an empty string when no non-empty basedir was given.
     */
    public final String getBasedir() {
        return basedir != null ? basedir : "";
    }

}
