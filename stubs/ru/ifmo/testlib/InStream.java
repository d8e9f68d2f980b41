// Stand-in for the checker library's input stream, written from this project's callers.
package ru.ifmo.testlib;

/**
 * Reads the whole text of one file, line by line.
 */
public class InStream {
    /**
     * Keeps the whole text and one read position that seekEoF and nextLine both advance.
     */
    private final String text;
    private int pos;

    public InStream(String text) {
        this.text = text;
    }

    public boolean isEoF() {
        return pos >= text.length();
    }

    /**
     * Skips white space, line breaks included, and tells whether the end is reached.
     */
    public boolean seekEoF() {
        while (!isEoF() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return isEoF();
    }

    /**
     * The rest of the current line without its "\n" or "\r\n"; the position moves past it.
     */
    public String nextLine() {
        int end = text.indexOf('\n', pos);
        if (end < 0) {
            end = text.length();
        }
        String line = text.substring(pos, end);
        pos = Math.min(end + 1, text.length());
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }
}
