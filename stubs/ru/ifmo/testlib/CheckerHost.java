// Stand-in for the program that loads a checker: not the library's own host.
package ru.ifmo.testlib;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Usage: CheckerHost checkerClass input output answer. Prints the verdict's type and message and
 * exits 0 for OK, 1 for WA, 2 for PE.
 */
public class CheckerHost {
    /**
     * Builds the named checker through its no-argument constructor, judges the three files and
     * exits with the verdict's ordinal.
     */
    public static void main(String[] args) throws Exception {
        Checker checker = (Checker) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Outcome outcome = checker.test(open(args[1]), open(args[2]), open(args[3]));
        System.out.println(outcome.type + " " + outcome.message);
        System.exit(outcome.type.ordinal());
    }

    private static InStream open(String file) throws Exception {
        return new InStream(Files.readString(Path.of(file)));
    }
}
