/*
 * Stand-in for CmdLineParser of the jargs library, written from its callers (CommandLineOptions,
 * Main). GNU-style parsing: "-d value", "-dvalue", "--debug value", "--debug=value", boolean
 * flags (also grouped as "-ue"); "--" ends the options; other arguments are passed over.
 */
package jargs.gnu;

import java.util.HashMap;
import java.util.Map;

public class CmdLineParser {

    /** Thrown by parse for an unknown option or a missing value. */
    public static class OptionException extends Exception {

        public OptionException(String message) {
            super(message);
        }
    }

    /** An option with a one-letter short form and a long form. */
    public abstract static class Option {

        private final String shortForm;
        private final String longForm;

        protected Option(char shortForm, String longForm) {
            this.shortForm = String.valueOf(shortForm);
            this.longForm = longForm;
        }

        public String shortForm() {
            return shortForm;
        }

        public String longForm() {
            return longForm;
        }

        abstract boolean wantsValue();

        abstract Object getValue(String arg);

        /** An option that takes a string value. */
        public static class StringOption extends Option {

            public StringOption(char shortForm, String longForm) {
                super(shortForm, longForm);
            }

            boolean wantsValue() {
                return true;
            }

            Object getValue(String arg) {
                return arg;
            }
        }

        /** A flag without a value; its value is Boolean.TRUE when given. */
        public static class BooleanOption extends Option {

            public BooleanOption(char shortForm, String longForm) {
                super(shortForm, longForm);
            }

            boolean wantsValue() {
                return false;
            }

            Object getValue(String arg) {
                return Boolean.TRUE;
            }
        }
    }

    private final Map<String, Option> options = new HashMap<String, Option>();
    private final Map<Option, Object> values = new HashMap<Option, Object>();

    public final Option addOption(Option opt) {
        options.put("-" + opt.shortForm(), opt);
        options.put("--" + opt.longForm(), opt);
        return opt;
    }

    public final Option addStringOption(char shortForm, String longForm) {
        return addOption(new Option.StringOption(shortForm, longForm));
    }

    public final Option addBooleanOption(char shortForm, String longForm) {
        return addOption(new Option.BooleanOption(shortForm, longForm));
    }

    /** The value given for opt: a String, Boolean.TRUE for a flag, or null when not given. */
    public final Object getOptionValue(Option opt) {
        return values.get(opt);
    }

    public final void parse(String[] argv) throws OptionException {
        values.clear();
        for (int i = 0; i < argv.length; i++) {
            String arg = argv[i];
            if (arg.equals("--")) {
                break;
            }
            if (arg.startsWith("--")) {
                String name = arg;
                String value = null;
                int eq = arg.indexOf('=');
                if (eq > 0) {
                    name = arg.substring(0, eq);
                    value = arg.substring(eq + 1);
                }
                Option opt = lookup(name);
                if (!opt.wantsValue()) {
                    if (value != null) {
                        throw new OptionException("Option '" + name + "' takes no value");
                    }
                } else if (value == null) {
                    value = nextValue(argv, ++i, name);
                }
                values.put(opt, opt.getValue(value));
            } else if (arg.startsWith("-") && arg.length() > 1) {
                // Flags may be grouped; an option with a value takes the rest of the word or the
                // next argument.
                for (int c = 1; c < arg.length(); c++) {
                    String name = "-" + arg.charAt(c);
                    Option opt = lookup(name);
                    if (opt.wantsValue()) {
                        String value = c + 1 < arg.length() ? arg.substring(c + 1) : nextValue(argv, ++i, name);
                        values.put(opt, opt.getValue(value));
                        break;
                    }
                    values.put(opt, opt.getValue(null));
                }
            }
        }
    }

    private Option lookup(String name) throws OptionException {
        Option opt = options.get(name);
        if (opt == null) {
            throw new OptionException("Unknown option '" + name + "'");
        }
        return opt;
    }

    private static String nextValue(String[] argv, int index, String name) throws OptionException {
        if (index >= argv.length) {
            throw new OptionException("Option '" + name + "' needs a value");
        }
        return argv[index];
    }
}
