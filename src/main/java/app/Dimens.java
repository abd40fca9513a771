package app;

import com.jallania.mybabybubblesgame.R;

/**
 * The ids of R.dimen under the names the code uses.
 */
public abstract class Dimens {
    public static int base_y = R.dimen.base_y;
    public static int y_spread = R.dimen.y_spread;
    public static int burst_size = R.dimen.burst_size;
    public static int burst_offset = R.dimen.burst_offset;
    public static int bubble_size_spread = R.dimen.bubble_size_spread;
    public static int bubble_min_size = R.dimen.bubble_min_size;
}
