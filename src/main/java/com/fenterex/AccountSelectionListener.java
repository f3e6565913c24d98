package com.fenterex;

import android.os.Bundle;

/**
 * Choices made in the saved-account list.
 */
interface AccountSelectionListener {

    /** An account picked from the list, its fields in the bundle. */
    void onSelected(Bundle bundle);

    /** The account that now comes first, or empty values when none is left. */
    void onSelected(String account, String password, long loginTime);

    /** The list has become too short to need the drop-down. */
    void onChanged();
}
