/*
 * Simulates a deterministic multitape Turing machine described as text. The constructor reads a
 * tape count and then transition lines into a map keyed by the current state plus the symbols
 * under every head, in tape order. run builds the tapes, putting the given input arrays on the
 * first tapes. It then repeatedly looks up that key, writes and moves each head and switches
 * state, until it reaches AC or RJ, finds no transition or hits the step limit. Each tape is two
 * persistent linked lists around the head, and their structural equality lets freshly built symbol
 * lists match stored keys.
 */
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import ru.ifmo.testlib.InStream;

class MultitapeTuringMachine {
    private final int tapesCount;
    private static final String blank = "_";
    private static final String start = "S";
    private static final String accept = "AC";
    private static final String reject = "RJ";

    /**
     * Singly linked, persistent list; Cons and Nil define structural equals and hashCode so lists
     * built at different times can be compared as map keys.
     */
    private static interface ImmutableList<T> {
        boolean isEmpty();
        T head();
        ImmutableList<T> tail();
        int length();
    }

    private static class Cons<T> implements ImmutableList<T> {
        final T head;
        final ImmutableList<T> tail;

        public Cons(T head, ImmutableList<T> tail) {
            this.head = head;
            this.tail = tail;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public T head() {
            return head;
        }

        @Override
        public ImmutableList<T> tail() {
            return tail;
        }

        /**
         * Two lists are equal only if they have the same length and pairwise equal elements: heads
         * are compared, then the tails recursively, ending when both reach a Nil.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Cons cons = (Cons) o;

            if (head != null ? !head.equals(cons.head) : cons.head != null) return false;
            return !(tail != null ? !tail.equals(cons.tail) : cons.tail != null);

        }

        @Override
        public int hashCode() {
            int result = head != null ? head.hashCode() : 0;
            result = 31 * result + (tail != null ? tail.hashCode() : 0);
            return result;
        }

        /**
         * Walks the whole list on each call, so it costs time proportional to the length.
         */
        @Override
        public int length() {
            int length = 0;
            for (ImmutableList<T> cur = this; !cur.isEmpty(); cur = cur.tail()) {
                length++;
            }
            return length;
        }
    }

    private static class Nil<T> implements ImmutableList<T> {

        public Nil() {
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        /**
         * Callers must check isEmpty first; both accessors of the empty list throw.
         */
        @Override
        public T head() {
            throw new RuntimeException("There is no head of empty list");
        }

        @Override
        public ImmutableList<T> tail() {
            throw new RuntimeException("There is no tail of empty list");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public int length() {
            return 0;
        }
    }

    /**
     * Builds from the last element backwards so element 0 becomes the head: ["a", "b"] gives
     * Cons(a, Cons(b, Nil)).
     */
    static <T> ImmutableList<T> fromArray(T[] elements) {
        ImmutableList<T> current = new Nil<>();

        for (int i = elements.length - 1; i >= 0; i--) {
            current = new Cons<>(elements[i], current);
        }

        return current;
    }

    static <T> ImmutableList<T> singletonList(T element) {
        return new Cons<>(element, new Nil<T>());
    }

    private static enum Direction {
        LEFT, RIGHT, STAY;

        @Override
        public String toString() {
            if (this.equals(LEFT)) {
                return "←";
            }
            if (this.equals(RIGHT)) {
                return "→";
            }
            if (this.equals(STAY)) {
                return "↑";
            }
            return null; // unreachable
        }

        /**
         * Accepts either the ASCII form used in program text or the arrow form that toString
         * produces; anything else throws.
         */
        static Direction fromString(String s) {
            if (s.equals("<") || s.equals("←")) {
                return LEFT;
            }

            if (s.equals(">") || s.equals("→")) {
                return RIGHT;
            }

            if (s.equals("^") || s.equals("↑")) {
                return STAY;
            }

            throw new RuntimeException("Strange direction: <" + s + ">");
        }
    }

    /**
     * left holds the cells left of the head, nearest first; right holds the head cell and
     * everything after it. An empty right means the head sits on an unwritten blank.
     */
    private static class Tape {
        ImmutableList<String> left;
        ImmutableList<String> right;

        public Tape() {
            this.left = new Nil<>();
            this.right = new Nil<>();
        }

        public Tape(String[] elements) {
            this.left = new Nil<>();
            this.right = MultitapeTuringMachine.fromArray(elements);
        }

        /**
         * An empty right list means the head is past all stored cells, so the blank symbol "_" is
         * read.
         */
        public String read() {
            if (right.isEmpty()) {
                return blank;
            }
            return right.head();
        }

        /**
         * The head cell moves between the two lists. With left [a] and right [b, c], LEFT gives
         * left [] and right [a, b, c]. At either empty end a blank is pushed instead, so the tape
         * grows without bound in both directions.
         */
        public void move(Direction d) {
            switch (d) {
                case LEFT:
                    if (left.isEmpty()) {
                        right = new Cons<>(blank, right);
                    } else {
                        right = new Cons<>(left.head(), right);
                        left = left.tail();
                    }
                    break;
                case RIGHT:
                    if (right.isEmpty()) {
                        left = new Cons<>(blank, left);
                    } else {
                        left = new Cons<>(right.head(), left);
                        right = right.tail();
                    }
                    break;
                case STAY:
                default:
            }
        }

        /**
         * Writes before moving, so the symbol lands in the cell the head was on.
         */
        public void applyAction(Pair<String, Direction> action) {
            write(action.first);
            move(action.second);
        }

        /**
         * Replaces the head cell, or creates it when right is empty.
         */
        public void write(String element) {
            if (right.isEmpty()) {
                right = MultitapeTuringMachine.singletonList(element);
            } else {
                right = new Cons<>(element, right.tail());
            }
        }

        /**
         * Returns only the head cell and the cells to its right; anything left of the head is
         * dropped, and written blanks stay as "_".
         */
        public String[] contents() {
            int size = right.length();

            String[] contents = new String[size];
            ImmutableList<String> cur = right;
            for (int i = 0; i < size; i++) {
                contents[i] = cur.head();
                cur = cur.tail();
            }

            return contents;
        }
    }

    private static class TuringMachineSnapshot {
        String state;
        final Tape tapes[];

        public TuringMachineSnapshot(Tape[] tapes) {
            if (tapes.length == 0) {
                throw new AssertionError("Empty tapes array doesn't make sense");
            }
            this.tapes = tapes;
            this.state = start;
        }

        /**
         * Builds the read symbols by prepending from the last tape, so they end up in tape order
         * and match the keys built by fromArray in the constructor.
         */
        public Pair<String, ImmutableList<String>> currentState() {
            ImmutableList<String> symbols = new Nil<>();
            for (int i = tapes.length - 1; i >= 0; i--) {
                symbols = new Cons<>(tapes[i].read(), symbols);
            }

            return new Pair<>(state, symbols);
        }

        /**
         * Each tape needs exactly one write and move pair, applied in the same tape order as the
         * read symbols.
         */
        public void applyChange(String newState, ImmutableList<Pair<String, Direction>> actions) {
            if (actions.length() != tapes.length) {
                throw new AssertionError("There should be exactly one action for every tape");
            }
            state = newState;
            for (int i = 0; i < tapes.length; i++) {
                tapes[i].applyAction(actions.head());
                actions = actions.tail();
            }
        }

        public boolean isAccepting() {
            return state.equals(accept);
        }

        public boolean isRejecting() {
            return state.equals(reject);
        }

        public String[][] contents() {
            String[][] strings = new String[tapes.length][];
            for (int i = 0; i < tapes.length; i++) {
                strings[i] = tapes[i].contents();
            }

            return strings;
        }
    }

    /**
     * Expects the tape count on the first line, then lines like "S 1 _ -> q 1 > _ ^" for two
     * tapes. seekEoF skips whitespace, so trailing blank lines end the loop. A line with too few
     * tokens throws from StringTokenizer, extra trailing tokens are ignored, and a repeated state
     * and symbol pair overwrites the earlier line.
     */
    public MultitapeTuringMachine(InStream program) {
        if (program.isEoF()) {
            throw new RuntimeException("eof before reading count of tapes");
        }
        tapesCount = Integer.parseInt(program.nextLine());
        delta = new HashMap<>();
        program.seekEoF();
        while (!program.isEoF()) {
            String line = program.nextLine();
            program.seekEoF();

            StringTokenizer st = new StringTokenizer(line);
            if (!st.hasMoreTokens()) {
                continue;
            }

            String state = st.nextToken();
            String[] currentSymbols = new String[tapesCount];
            for (int i = 0; i < tapesCount; i++) {
                currentSymbols[i] = st.nextToken();
            }
            if (!st.nextToken().equals("->")) {
                throw new RuntimeException("Arrow expected!");
            }
            String newState = st.nextToken();
            @SuppressWarnings("unchecked")
            Pair<String, Direction>[] newSymbols = new Pair[tapesCount];
            for (int i = 0; i < tapesCount; i++) {
                String nextSymbol = st.nextToken();
                String direction = st.nextToken();
                newSymbols[i] = new Pair<>(nextSymbol, Direction.fromString(direction));
            }

            delta.put(new Pair<>(state, fromArray(currentSymbols)), new Pair<>(newState, fromArray(newSymbols)));
        }
    }

    /**
     * Fewer input arrays than tapes is allowed; more throws.
     */
    public Result run(String[][] inputData, int maxSteps) {
        if (inputData.length > tapesCount) {
            throw new RuntimeException("Too many tapes of data provided");
        }
        // Diagnostic output to standard error: the number of input arrays and the length of the
        // first one.
        System.err.println(inputData.length + " " + inputData[0].length);

        int numberOfSteps = 0;
        Tape[] tapes = new Tape[tapesCount];
        for (int i = 0; i < tapesCount; i++) {
            if (i < inputData.length) {
                tapes[i] = new Tape(inputData[i]);
            } else {
                tapes[i] = new Tape();
            }
        }
        TuringMachineSnapshot current = new TuringMachineSnapshot(tapes);
        // The halting states are tested before each step, so transitions leaving AC or RJ never
        // fire.
        while (numberOfSteps < maxSteps && !current.isAccepting() && !current.isRejecting()) {
            Pair<String, ImmutableList<String>> key = current.currentState();
            if (!delta.containsKey(key)) {
                // no transition defined: the machine halts
                break;
            }

            Pair<String, ImmutableList<Pair<String, Direction>>> val = delta.get(key);
            current.applyChange(val.first, val.second);

            numberOfSteps++;
        }

        // isFinished is true only in AC or RJ; stopping on the step limit or a missing transition
        // leaves it false. numberOfSteps counts the transitions applied.
        return new Result(
                current.isAccepting(),
                current.isAccepting() || current.isRejecting(),
                numberOfSteps,
                current.contents()
        );
    }

    public static class Result {
        public final boolean isAccepted;
        public final boolean isFinished;
        public final int numberOfSteps;
        public final String[][] tapeContents;

        public Result(boolean isAccepted, boolean isFinished, int numberOfSteps, String[][] tapeContents) {
            this.isAccepted = isAccepted;
            this.isFinished = isFinished;
            this.numberOfSteps = numberOfSteps;
            this.tapeContents = tapeContents;
        }
    }

    /**
     * Maps (state, symbols under the heads in tape order) to (new state, one write and move pair
     * per tape).
     */
    private Map<Pair<String, ImmutableList<String>>, Pair<String, ImmutableList<Pair<String, Direction>>>> delta;
}
