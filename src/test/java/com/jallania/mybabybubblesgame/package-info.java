/** The game draws real pixels under Robolectric's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.jallania.mybabybubblesgame;

import org.robolectric.annotation.GraphicsMode;
