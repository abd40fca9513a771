package com.jallania.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The maker's image button, as the layout inflates it.
 */
public class ImageButton extends android.widget.ImageButton {

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
