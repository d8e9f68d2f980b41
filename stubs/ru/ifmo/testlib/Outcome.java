// Stand-in for the checker library's verdict, written from this project's callers.
package ru.ifmo.testlib;

/**
 * Pairs a verdict type with its message text.
 */
public class Outcome {
    /**
     * In the order of CheckerHost's exit codes: OK 0, WA 1, PE 2.
     */
    public enum Type {
        OK, WA, PE
    }

    public final Type type;
    public final String message;

    public Outcome(Type type, String message) {
        this.type = type;
        this.message = message;
    }
}
