/*
 * Compares by exact runtime class and by both components through Objects.equals, so null
 * components are allowed and two nulls match.
 */
import java.util.Objects;

/**
 * Two values that compare and hash by content, so a pair built fresh each step finds the one
 * stored as a key.
 */
class Pair<A, B> {
    final A first;
    final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Pair<?, ?> pair = (Pair<?, ?>) o;
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        // Component hashes 2 and 5 give 31*2+5 = 67; a null component counts as 0.
        return 31 * Objects.hashCode(first) + Objects.hashCode(second);
    }
}
