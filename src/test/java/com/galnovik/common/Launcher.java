/*
 * Starts the app the way the tests do and prints each tab's label and the daily phrase's title and
 * body to standard output. It asserts nothing, so it fails only if the start or a lookup throws.
 */
package com.galnovik.common;

import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host and prints what it shows: the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        MainActivity main = AppHost.start().get();
        TabWidget tabs = main.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's label is the title view inside that tab's indicator.
            TextView label = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
            System.out.println("tab " + i + ": " + label.getText());
        }
        FraseView daily = (FraseView) main.getLocalActivityManager().getActivity("del_dia");
        System.out.println("daily phrase [" + ((EditText) daily.findViewById(R.id.title)).getText() + "] "
                + ((EditText) daily.findViewById(R.id.body)).getText());
    }
}
