/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package com.norsavex.livescore.home;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
