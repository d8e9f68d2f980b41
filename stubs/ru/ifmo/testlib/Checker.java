// Stand-in for the checker library's Checker interface, written from this project's callers.
package ru.ifmo.testlib;

/**
 * Takes the input, output and answer streams of one test and returns its verdict.
 */
public interface Checker {
    Outcome test(InStream input, InStream output, InStream answer);
}
