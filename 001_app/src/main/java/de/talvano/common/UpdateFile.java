/*
 * Command-line tool that maps its first argument to a user preferences node under /de/talvano/ and
 * then acts by argument count: one argument lists every key with its value, two print one value,
 * and three store a value and flush it. Any BackingStoreException is printed to standard error
 * instead of being thrown.
 */
package de.talvano.common;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Command-line tool that lists, reads or writes user preferences under the node
 * "/de/talvano/<name>".
 */
public class UpdateFile {
    public static void main(String[] args) {
        try {
            // With no arguments, the usage text is printed and the process exits with status 1
            // before args[0] is ever read.
            if (args.length == 0) {
                System.out.println("usage: java -jar prefs.jar <nodespec>");
                System.out.println("            shows all the keys under nodespec");
                System.out.println("       java -jar prefs.jar <nodespec> key");
                System.out.println("            shows the key key");
                System.out.println("       java -jar prefs.jar <nodespec> key value");
                System.out.println("            sets the key to value");
                System.out.println("");
                System.out.println("       <nodespec> can be a main class that is shortened the same way as the application does");
                System.out.println("       or it is just a string that is used as node.");
                System.exit(1);
            }

            // Example: "Com.Example.FooMain" becomes "com.example.foomain", then
            // "com.example.foo", then "foo", then "/de/talvano/foo". Without a dot, lastIndexOf
            // gives -1 and the whole string is kept.
            String path = args[0].toLowerCase();
            if (path.endsWith("main")) {
                path = path.substring(0, path.length() - 4);
            }
            path = path.substring(1 + path.lastIndexOf("."));
            path = "/de/talvano/" + path;

            // node() creates the node when it does not exist yet, so even a plain listing can
            // bring an empty node into being.
            Preferences preferences = Preferences.userRoot().node(path);

            if (args.length == 1) {
                System.out.println("all keys under: " + path);
                for (String name : preferences.keys()) {
                    System.out.println("Key: " + name + " => " + preferences.get(name, null));
                }
            } else if (args.length == 2) {
                // A missing key prints an empty line, because the default passed here is the empty
                // string.
                System.out.println(preferences.get(args[1], ""));
            } else if (args.length == 3) {
                System.out.println("Writing to: " + path);
                System.out.println("Key: " + args[1] + " => " + args[2]);
                preferences.put(args[1], args[2]);
                // sync() forces the put out to the backing store at once; four or more arguments
                // match no branch and print nothing.
                preferences.sync();
            }
        } catch (BackingStoreException e) {
            System.err.println("Error reading or writing to preferences.");
            e.printStackTrace(System.err);
        }
    }
}
