/*
 * Immutable holder of two values, created through of. equals and hashCode compare both values and
 * accept nulls in either slot. Only the first value has an accessor.
 */
package com.fenterex;

final class Pair<A, B> {
    private final A first;
    private final B second;

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return this.first;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison means a subclass instance never equals a Pair, which keeps equals
        // symmetric.
        if (obj == null || Pair.class != obj.getClass()) {
            return false;
        }
        Pair pair = (Pair) obj;
        A firstValue = this.first;
        if (firstValue == null) {
            if (pair.first != null) {
                return false;
            }
        } else if (!firstValue.equals(pair.first)) {
            return false;
        }
        B secondValue = this.second;
        if (secondValue == null) {
            if (pair.second != null) {
                return false;
            }
        } else if (!secondValue.equals(pair.second)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        A firstValue = this.first;
        int secondHash = 0;
        // The first value's hash plus 31 is multiplied by 31, then the second value's hash is
        // added. Two nulls give 961. Hashes 1 and 2 give (1+31)*31+2 = 994.
        int hashCode = ((firstValue == null ? 0 : firstValue.hashCode()) + 31) * 31;
        B secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }
        return hashCode + secondHash;
    }
}
