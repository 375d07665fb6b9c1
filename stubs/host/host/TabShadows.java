// Stands in for a device's TabActivity and TabHost under Robolectric, whose shadows give a tab
// screen a TabHost of its own outside its layout and keep the tab indicators out of the TabWidget.
package host;

import android.app.TabActivity;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowTabHost;

public class TabShadows {

    /** getTabHost gives the layout's android:id/tabhost. */
    @Implements(TabActivity.class)
    public static class Activity extends ShadowTabActivity {

        @RealObject
        private TabActivity activity;

        @Override
        @Implementation
        protected TabHost getTabHost() {
            return activity.findViewById(android.R.id.tabhost);
        }
    }

    /** addTab puts the indicator in the TabWidget; the tab's content (an intent) is not started. */
    @Implements(TabHost.class)
    public static class Host extends ShadowTabHost {

        @RealObject
        private TabHost tabHost;

        @Override
        @Implementation
        protected void addTab(TabHost.TabSpec spec) {
            super.addTab(spec);
            View indicator = Shadow.<ShadowTabSpec>extract(spec).getIndicatorAsView();
            tabHost.removeView(indicator);
            tabHost.getTabWidget().addView(indicator);
        }
    }
}
