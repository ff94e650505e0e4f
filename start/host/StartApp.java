/*
 * The start command (see README): opens the app on Robolectric, its host here, with the stub
 * server running and the device at -Dlocation=LAT,LNG (near the stub's chain by default), prints
 * what the list screen shows and saves a picture of it as target/screen.png. It asserts nothing.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolio.clientapp.R;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.brivolio.clientapp.ClientLocalDatabaseMng;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A value without a comma leaves location[1] missing and throws
        // ArrayIndexOutOfBoundsException.
        String[] location = System.getProperty("location", "48.1372,11.5756").split(",");
        AppHost.setDeviceLocation(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        android.app.Activity screen = AppHost.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());

        ViewGroup rows = screen.findViewById(R.id.layout_wl_chain);
        // rows is null when the launcher reached a screen without the chain layout, for example
        // the address choice, and then nothing is printed.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("  " + text(row, R.id.text_view_name) + " | " + text(row, R.id.text_view_address)
                    + " | " + text(row, R.id.text_view_distance) + " | " + text(row, R.id.text_view_restaurant_offline));
        }
        // An empty chain layout means the restaurants are shown as cards, so they are listed from
        // the local database instead.
        if (rows != null && rows.getChildCount() == 0) {
            for (RestaurantDB restaurant : ClientLocalDatabaseMng.getInstance(screen, false).GetRestaurantList()) {
                System.out.println("  card: " + restaurant.GetName() + " | " + restaurant.GetDistance() + " m");
            }
        }
        int[] drawer = {R.id.text_view_settings_home, R.id.text_view_settings_profile, R.id.text_view_settings_address,
                R.id.text_view_settings_favorite, R.id.text_view_settings_languages, R.id.text_view_settings_feedback,
                R.id.text_view_settings_terms, R.id.text_view_settings_about, R.id.text_view_settings_privacy};
        StringBuilder entries = new StringBuilder("Drawer:");
        for (int id : drawer) {
            View entry = screen.findViewById(id);
            // Only entries whose parent row is visible are printed, which leaves out rows this
            // build hides, such as favorite and feedback.
            if (entry != null && ((View) entry.getParent()).getVisibility() == View.VISIBLE) {
                entries.append(" ").append(((TextView) entry).getText());
            }
        }
        System.out.println(entries);

        View decor = screen.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw paint real pixels; without it the picture would stay
        // blank.
        decor.draw(new Canvas(picture));
        // basedir falls back to the working directory; target must already exist there or
        // FileOutputStream throws.
        File png = new File(System.getProperty("basedir", "."), "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
