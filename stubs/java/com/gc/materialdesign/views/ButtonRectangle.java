package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the material-design library's rectangular button: see {@link Button}. */
public class ButtonRectangle extends Button {
    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
