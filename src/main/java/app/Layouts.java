package app;

import com.jallania.mybabybubblesgame.R;

/**
 * The ids of R.layout under the names the code uses.
 */
public abstract class Layouts {
    public static int main = R.layout.main;
}
