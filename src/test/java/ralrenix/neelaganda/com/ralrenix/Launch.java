package ralrenix.neelaganda.com.ralrenix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The start command (README): the API stand-in, then the launcher activity as Android starts it
 * from the manifest; once the ad has come, the screen it shows is written to target/screen.png.
 */
@Config(qualifiers = "w360dp-h720dp")
public class Launch extends AppTestBase {
    @Test
    public void run() throws Exception {
        Activity screen = launch();
        View ad = screen.findViewById(R.id.ads);
        await(() -> centre(ad) == 0xFF6A1B9A);
        View root = screen.getWindow().getDecorView();
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            draw(root).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Started " + screen.getClass().getName() + " against " + System.getProperty("ralrenix.api")
                + "; its screen is in target/screen.png");
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour a view shows at its centre. */
    static int centre(View view) {
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
