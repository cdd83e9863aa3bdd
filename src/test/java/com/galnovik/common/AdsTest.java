/*
 * Checks in Robolectric that the ad area holds a banner view, and counts toasts to check that
 * interstitials come on the ninth phrase event and then every tenth.
 */
package com.galnovik.common;

import static com.galnovik.common.DailyTabTest.daily;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerShowsAndInterstitialComesOnTheNinthPhraseThenEveryTenth() {
        MainActivity main = AppHost.start().get();
        // The banner is the first child of the ad container. The cast holds because the AdView on
        // the test classpath is a TextView showing "Ad".
        TextView banner = (TextView) ((ViewGroup) main.findViewById(R.id.adMobContent)).getChildAt(0);
        assertEquals(AdView.class, banner.getClass());
        assertEquals("Ad", banner.getText().toString());

        FraseView frase = daily(main); // the first phrase shown is the first event
        // Indexed by event number: the first phrase shown is event 1, so the first tap is event 2.
        // Example: events 2 to 8 leave the count at 0, event 9 raises it to 1, and 19 raises it to
        // 2.
        int[] shownAfter = new int[20];
        for (int event = 2; event <= 19; event++) {
            frase.findViewById(R.id.next).performClick();
            shownAfter[event] = ShadowToast.shownToastCount();
        }
        assertEquals(0, shownAfter[8]);
        assertEquals(1, shownAfter[9]);
        assertEquals(1, shownAfter[18]);
        assertEquals(2, shownAfter[19]);
    }
}
