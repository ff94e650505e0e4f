/*
 * The app's host here: Robolectric stands in for the Android device. It starts the stub server,
 * gives the device a location, opens the launcher and follows the screens that it opens.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brivolio.clientapp.Screens.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

public final class AppHost {
    /** The screen that follow() opened last; after a recreate, get() gives the new one. */
    public static ActivityController<? extends Activity> sScreen;

    /** The device's last known location, with the location permission granted. */
    public static void setDeviceLocation(double latitude, double longitude) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Opens the launcher (with the stub server running) and returns the screen that it goes on to. */
    public static <T extends Activity> T launch() throws Exception {
        StubServer.start();
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits until the screen starts another one, then opens that one and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = idleUntilStarted(from);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        sScreen = Robolectric.buildActivity(screen, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) sScreen.get();
    }

    /** Runs the main looper, while background work goes on, until the screen starts another one. */
    public static Intent idleUntilStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
    }
}
