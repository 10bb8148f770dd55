package app.actions;

import E.HashUtil;
import h0.Color;

/**
 * Pair of colour values held as longs. Two Accents are equal when Color.c holds for both primary
 * and secondary.
 */
public final class Accent {
    public final long primary;
    public final long secondary;

    public Accent(long primary, long secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Accent)) {
            return false;
        }

        Accent accent = (Accent) o;
        if (!Color.c(this.primary, accent.primary)) {
            return false;
        } else if (!Color.c(this.secondary, accent.secondary)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int seed = Color.h;
        // The hash is hashCode(primary) * 31 + hashCode(secondary). For example, primary 1 and
        // secondary 2 give 1 * 31 + 2 = 33.
        int hash = Long.hashCode(this.primary) * 31;
        return Long.hashCode(this.secondary) + hash;
    }

    @Override
    public final String toString() {
        // The output labels primary as a and secondary as b.
        return HashUtil.join("Accent(a=", Color.i(this.primary), ", b=", Color.i(this.secondary), ")");
    }
}
