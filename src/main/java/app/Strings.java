package app;

import com.jallania.mybabybubblesgame.R;

/**
 * The ids of R.string under the names the code uses.
 */
public abstract class Strings {
    public static int lock_task_message = R.string.lock_task_message;
}
