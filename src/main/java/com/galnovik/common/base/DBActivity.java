/*
 * Tracks the static localized database name so a subclass can tell whether it changed since its
 * last check.
 */
package com.galnovik.common.base;

import android.app.Activity;

import com.galnovik.common.helper.ContentsDBHelper;

public class DBActivity extends Activity {

    private String lastLocalizedDBName;

    public boolean localizationChanged() {
        boolean changed = false;

        // No earlier name means this is the first call, so report false.
        if(lastLocalizedDBName != null) {
            if(lastLocalizedDBName.equals(ContentsDBHelper.localizedDBName)) {
                changed = false;
            } else {
                changed = true;
            }
        }

        lastLocalizedDBName = ContentsDBHelper.localizedDBName;

        return changed;
    }
}
