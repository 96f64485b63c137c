/*
 * Listener for a dialog being shown whose callback does nothing.
 */
package com.norsavex.livescore.dynamic;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
    }
}
