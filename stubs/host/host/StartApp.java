// Stands in for the Android host: starts the launcher activity under Robolectric, as a device
// would, against the stub API server, and prints what its first screens show.
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.ClinicServer;

import static org.robolectric.Shadows.shadowOf;

public class StartApp {

    public static void main(String[] args) {
        ClinicServer.start();
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void start() throws Exception {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(screen);
            // This host passes only three seconds of looper time on the splash and opens only the
            // first activity it started, whereas a device keeps the app running. If the splash
            // starts nothing, next is null and the run fails here.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            Class<?> type = Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            show(screen);
        }

        private static void show(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
                if (!shown.equals("null")) {
                    System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
                }
            }
            if (view instanceof TextInputLayout) {
                System.out.println("  [TextInputLayout] " + ((TextInputLayout) view).getHint());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
