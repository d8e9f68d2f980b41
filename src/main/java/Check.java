/*
 * Grades a submitted multitape Turing machine that must evaluate a formula of 0, 1, "a", "o" and
 * parentheses. The machine is parsed from the contestant output and the input line is split into
 * tokens. A recursive descent parser computes the expected value, and the parse methods hand the
 * next unread index back in a Pair. The same tokens go on tape 0, and after at most 1000000 steps
 * the head cell of tape 0 must hold the matching "1" or "0".
 */
import java.util.ArrayList;
import java.util.StringTokenizer;

import ru.ifmo.testlib.Checker;
import ru.ifmo.testlib.InStream;
import ru.ifmo.testlib.Outcome;

public class Check implements Checker {
    /**
     * Uses StringTokenizer's default whitespace delimiters, so repeated spaces collapse and a
     * blank line yields an empty array.
     */
    static String[] split(String line) {
        StringTokenizer st = new StringTokenizer(line);
        ArrayList<String> list = new ArrayList<>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        String[] res = new String[list.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = list.get(i);
        }
        return res;
    }

    /**
     * Grammar: a disjunction is a conjunction, followed by any number of "o" and one more
     * conjunction each, so "1 o 0 o 1" is true. It returns the value and the index of the first
     * token not consumed.
     */
    static Pair<Boolean, Integer> parseDisjunction(String[] str, int offset) {
        Pair<Boolean, Integer> res = parseConjunction(str, offset);
        boolean val = res.first;
        while (res.second < str.length && str[res.second].equals("o")) {
            res = parseConjunction(str, res.second + 1);
            val |= res.first;
        }
        return new Pair<>(val, res.second);
    }

    /**
     * Same shape for "a", so "0 a 1 a 1" is false. Because disjunction calls conjunction, "a"
     * binds tighter than "o".
     */
    static Pair<Boolean, Integer> parseConjunction(String[] str, int offset) {
        Pair<Boolean, Integer> res = parseExpression(str, offset);
        boolean val = res.first;
        while (res.second < str.length && str[res.second].equals("a")) {
            res = parseExpression(str, res.second + 1);
            val &= res.first;
        }
        return new Pair<>(val, res.second);
    }

    /**
     * Accepts a constant or a parenthesized disjunction; any other token, or a missing ")",
     * throws. Running past the end also throws: for "( 1" the inner parse returns index 2, and
     * str[2] is out of bounds.
     */
    static Pair<Boolean, Integer> parseExpression(String[] str, int offset) {
        String t = str[offset];
        if (t.equals("0")) {
            return new Pair<>(false, offset + 1);
        }
        if (t.equals("1")) {
            return new Pair<>(true, offset + 1);
        }
        if (t.equals("(")) {
            Pair<Boolean, Integer> res = parseDisjunction(str, offset + 1);
            if (str[res.second].equals(")")) {
                return new Pair<>(res.first, res.second + 1);
            }
        }
        throw new RuntimeException("malformed test / buggy checker");
    }

    /**
     * Every token must be consumed: for "1 )" the parse stops at index 1 while the array has
     * length 2, so it throws.
     */
    static boolean solve(String[] str) {
        Pair<Boolean, Integer> res = parseDisjunction(str, 0);
        if (str.length != res.second) {
            throw new RuntimeException("malformed test / buggy checker");
        }
        return res.first;
    }

    @Override
    public Outcome test(InStream input, InStream output, InStream answer) {
        MultitapeTuringMachine machine;
        // Any failure while reading the description, such as a malformed transition line, is
        // reported as a presentation error.
        try {
            machine = new MultitapeTuringMachine(output);
        } catch (Exception e) {
            return new Outcome(Outcome.Type.PE, "tester has failed to parse Turing machine");
        }

        try {
            String inputString = input.nextLine();

            // Only one input array is passed, so it fills tape 0 and the remaining tapes start
            // empty.
            String[][] inputs = new String[1][];
            inputs[0] = split(inputString);
            boolean correctAnswer = solve(inputs[0]);

            MultitapeTuringMachine.Result result = machine.run(inputs, 1000000);
            // Only the head cell of tape 0 is judged; acceptance, rejection and hitting the step
            // limit are not consulted. If nothing lies at or right of that head, the array is
            // empty and indexing it throws.
            String tmAnswer = result.tapeContents[0][0];

            if (tmAnswer.equals("1")) {
                if (!correctAnswer) {
                    return new Outcome(Outcome.Type.WA, "expected false, got true");
                }
            } else if (tmAnswer.equals("0")) {
                if (correctAnswer) {
                    return new Outcome(Outcome.Type.WA, "expected true, got false");
                }
            } else {
                return new Outcome(Outcome.Type.PE, "got something strange as output");
            }

            return new Outcome(Outcome.Type.OK, result.numberOfSteps + " steps");
        } catch (Exception e) {
            return new Outcome(Outcome.Type.WA, "WTF!!!");
        }
    }
}
