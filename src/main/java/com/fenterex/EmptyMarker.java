/*
 * Marker value whose instances all compare equal and share hash code 0; toString puts a decoded
 * string between two zeros.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

public final class EmptyMarker {
    @Override
    public boolean equals(Object object) {
        if (object instanceof EmptyMarker) {
            ((EmptyMarker) object).getClass();
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return 0 + NativeBridge.decode(new byte[]{
                71
        }, new byte[]{
        }) + 0;

    }
}
