/*
 * Runs one-line programs on the machine directly and checks tape contents, step counts and the
 * finished and accepted flags.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.ifmo.testlib.InStream;

class MultitapeTuringMachineTest {
    static MultitapeTuringMachine.Result run(String program, int maxSteps, String... tape) {
        // Wraps the given cells as the data of tape 0, the only tape.
        return new MultitapeTuringMachine(new InStream(program)).run(new String[][] {tape}, maxSteps);
    }

    @Test
    void leftMoveOffTheStartAddsBlank() {
        // The a becomes b and the head steps left off cell 0, so a blank is added in front and
        // becomes the first cell.
        assertArrayEquals(new String[] {"_", "b", "c"}, run("1\nS a -> AC b <\n", 10, "a", "c").tapeContents[0]);
    }

    @Test
    void haltsOnMissingTransitionWithoutCountingIt() {
        // After one step, state q reads c and has no rule for it; that failed lookup adds no step,
        // and only c is expected, not the b left of the head.
        MultitapeTuringMachine.Result result = run("1\nS a -> q b >\n", 10, "a", "c");
        assertEquals(1, result.numberOfSteps);
        assertFalse(result.isFinished);
        assertArrayEquals(new String[] {"c"}, result.tapeContents[0]);
    }

    @Test
    void stopsAtStepCap() {
        MultitapeTuringMachine.Result result = run("1\nS a -> S a ^\n", 5, "a");
        assertEquals(5, result.numberOfSteps);
        assertFalse(result.isFinished);
    }

    @Test
    void acceptAndRejectStates() {
        // Only tape 0 gets data, so tape 1 starts blank, and its written b, left behind the head,
        // is not in the result.
        MultitapeTuringMachine.Result accepted = run("2\nS a _ -> AC a ^ b >\n", 10, "a");
        assertTrue(accepted.isAccepted);
        assertTrue(accepted.isFinished);
        assertArrayEquals(new String[0], accepted.tapeContents[1]);
        MultitapeTuringMachine.Result rejected = run("1\nS a -> RJ a ^\n", 10, "a");
        assertFalse(rejected.isAccepted);
        assertTrue(rejected.isFinished);
    }

    @Test
    void refusesMoreDataThanTapes() {
        MultitapeTuringMachine machine = new MultitapeTuringMachine(new InStream("1\n"));
        assertThrows(RuntimeException.class, () -> machine.run(new String[][] {{"a"}, {"b"}}, 10));
    }
}
