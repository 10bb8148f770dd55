package app.actions;

import java.util.List;

/**
 * Fields are typed Object, but the only constructor takes Lists, so the getter casts hold.
 */
public final class MixLists {
    public final Object forgotten;

    public final Object never;

    public final Object week;

    public MixLists(List forgotten, List never, List week) {
        this.forgotten = forgotten;
        this.never = never;
        this.week = week;
    }

    public final List getForgotten() {
        return (List)forgotten;
    }

    public final List getNever() {
        return (List)never;
    }

    public final List getWeek() {
        return (List)week;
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
        // Comparison uses each List's own equals.
        if (!forgotten.equals(mixLists.forgotten) || !never.equals(mixLists.never)) {
            return false;
        }
        return week.equals(mixLists.week);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The formula is (forgotten*31 + never)*31 + week. Hashes 1, 2 and 3 give (31+2)*31+3 =
        // 1026.
        int hash = week.hashCode() +  (never.hashCode() + (forgotten.hashCode() * 31)) * 31;
        return hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "MixLists(forgotten=" + forgotten + ", never=" + never + ", week=" + week + ")";
    }
}
