/*
 * Tests Check end to end: judge passes the formula as input, the machine text as output and an
 * empty answer, then joins the verdict's type and message, while the last test calls the formula
 * evaluator directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.ifmo.testlib.InStream;
import ru.ifmo.testlib.Outcome;

class CheckTest {
    static String judge(String formula, String program) {
        Outcome outcome = new Check().test(new InStream(formula + "\n"), new InStream(program), new InStream(""));
        return outcome.type + " " + outcome.message;
    }

    @Test
    void judgesRightMachineOkWithItsSteps() {
        assertEquals("OK 2 steps", judge("1 o 0", "1\nS 1 -> q 1 >\nq o -> AC 1 <\n"));
    }

    /**
     * This loop never reaches AC, yet the verdict is OK, so a run stopped by the step cap is still
     * judged by the cell under the head.
     */
    @Test
    void judgesMachineThatGrowsTheTapeToTheStepCap() {
        // moves left half a million times, so the tape read at the end is that long
        assertEquals("OK 1000000 steps", judge("1", "1\nS 1 -> U 1 <\nU _ -> T 1 ^\nT 1 -> U 1 <\n"));
    }

    @Test
    void verdicts() {
        assertEquals("WA expected true, got false", judge("1", "1\nS 1 -> AC 0 ^\n"));
        assertEquals("WA expected false, got true", judge("0", "1\nS 0 -> AC 1 ^\n"));
        assertEquals("PE tester has failed to parse Turing machine", judge("1", "1\nS 1 AC 1 ^\n"));
        assertEquals("PE got something strange as output", judge("1", "1\nS 1 -> AC x ^\n"));
        // Two values with no operator between them, or an unclosed bracket, make a malformed
        // formula, which gets WA rather than PE.
        assertEquals("WA WTF!!!", judge("1 1", "1\nS 1 -> AC 1 ^\n"));
        assertEquals("WA WTF!!!", judge("( 1", "1\nS ( -> AC 1 ^\n"));
        // the head ends on a cell never written, so nothing is under it
        assertEquals("WA WTF!!!", judge("1", "1\nS 1 -> AC 1 >\n"));
    }

    @Test
    void formulaRules() {
        // The expected values show a binding tighter than o: 1 o 0 a 0 is true, but with 1 o 0 in
        // brackets it is false.
        assertTrue(Check.solve(Check.split("1 o 0 a 0")));
        assertTrue(Check.solve(Check.split("0 a 1 o 1")));
        assertFalse(Check.solve(Check.split("( 1 o 0 ) a 0")));
        assertTrue(Check.solve(Check.split("0 o 0 o 1")));
        assertFalse(Check.solve(Check.split("1 a 1 a 0")));
        assertTrue(Check.solve(Check.split("0 o 1 a 1 a 1 o 0")));
        assertTrue(Check.solve(Check.split("( 1 o 0 o 1 ) a 1")));
    }
}
