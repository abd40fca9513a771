package app;

import com.jallania.mybabybubblesgame.R;

/**
 * The ids of R.integer under the names the code uses.
 */
public abstract class Integers {
    public static int bubble_count = R.integer.bubble_count;
}
