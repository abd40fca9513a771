package common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the app's images by name; BaseActivity hands it the app before the layout inflates.
 */
public class BitmapLoader {

    private static Resources resources;
    private static String packageName;

    public static void init(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    /**
     * The image at its own pixel size, without density scaling.
     */
    public static Bitmap load(String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(resources, resources.getIdentifier(name, "drawable", packageName), options);
    }

    public static Bitmap loadScaled(String name, int width, int height) {
        Bitmap bitmap = load(name);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }
}
