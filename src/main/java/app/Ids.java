package app;

import com.jallania.mybabybubblesgame.R;

/**
 * The ids of R.id under the names the code uses.
 */
public abstract class Ids {
    public static int game_view = R.id.game_view;
    public static int mute_toggle = R.id.mute_toggle;
    public static int image_button = R.id.image_button;
}
