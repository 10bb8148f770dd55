/*
 * Value holder for three lists whose equality, hashing and text form are based on all three.
 */
package app.actions;

import java.util.List;

/**
 * The three mixes of the Mixes page.
 */
public final class MixLists {
    public final List forgotten;

    public final List never;

    public final List week;

    /**
     * The lists are stored as given, so callers share them with this holder; none may be null, or
     * equals and hashCode throw.
     */
    public MixLists(List forgotten, List never, List week) {
        this.forgotten = forgotten;
        this.never = never;
        this.week = week;
    }

    public final List getForgotten() {
        return forgotten;
    }

    public final List getNever() {
        return never;
    }

    public final List getWeek() {
        return week;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MixLists)) {
            return false;
        }
        MixLists mixLists = (MixLists)obj;
        // The lists are compared position by position, so swapping two lists between holders makes
        // them unequal.
        if (!forgotten.equals(mixLists.forgotten) || !never.equals(mixLists.never)) {
            return false;
        }
        return week.equals(mixLists.week);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines the hashes as (forgotten*31 + never)*31 + week; hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026.
        return week.hashCode() + (never.hashCode() + (forgotten.hashCode() * 31)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "MixLists(forgotten=" + forgotten + ", never=" + never + ", week=" + week + ")";
    }
}
