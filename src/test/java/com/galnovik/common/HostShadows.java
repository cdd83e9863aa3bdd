package com.galnovik.common;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host settings for Robolectric, listed in robolectric.properties: its own fakes of the tab and
 * activity-group classes are replaced by these, which have no methods of their own, so that the
 * framework's code runs; and getParent() answers the real parent of an embedded activity.
 */
public class HostShadows {

    /**
     * These have no methods, so the framework's TabHost code runs instead of Robolectric's fake.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(Activity.class)
    public static class ParentActivity extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            // mParent is set when the activity is embedded, so a child's getParent() reaches its
            // real group.
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ParentActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }
}
