/*
 * Immutable value for a byte range whose two ends are both inclusive, plus the full size;
 * equality, hashing and the text form each use all three fields.
 */
package app.download;


/**
 * A byte range [start, endInclusive] together with the total size.
 */
public final class ContentRange {
    public final long start;
    public final long endInclusive;
    public final long total;

    /**
     * Accepts any three longs: nothing checks that start is at most endInclusive or that either
     * lies below total.
     */
    public ContentRange(long start, long endInclusive, long total) {
        this.start = start;
        this.endInclusive = endInclusive;
        this.total = total;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentRange)) {
            return false;
        }
        ContentRange that = (ContentRange) other;
        if (this.start != that.start) {
            return false;
        }
        if (this.endInclusive != that.endInclusive) {
            return false;
        }
        return this.total == that.total;
    }

    public final int hashCode() {
        // Folds the fields in order with multiplier 31, so the result is (h(start)*31 +
        // h(endInclusive))*31 + h(total) in wrapping int arithmetic; ranges with the same ends but
        // different totals hash apart.
        int start = Long.hashCode(this.start) * 31;
        int end = (start + Long.hashCode(this.endInclusive)) * 31;
        return Long.hashCode(this.total) + end;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ContentRange(start=");
        sb.append(this.start);
        sb.append(", endInclusive=");
        sb.append(this.endInclusive);
        sb.append(", total=");
        return sb.append(this.total).append(")").toString();
    }
}
