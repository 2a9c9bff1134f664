/*
 * A text view that applies a custom typeface on tablets or below API 21, taken from its own
 * defaultFont attribute as a file in the fonts asset folder or else from the shared
 * TypefaceManager. Unlike the button variants it skips the font in the layout editor preview.
 */
package com.renvoza.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resources.ConfigResources;
import app.core.common.Styleable;
import app.ui.fonts.TypefaceManager;

public class MyTextView extends TextView
{
    private Typeface m_typeface;

    public MyTextView(Context context)
    {
        super(context);

        loadFont(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        loadFont(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        loadFont(context, attrs);
    }

    private void loadFont(Context context, AttributeSet attrs)
    {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleable.MyTextView, 0, 0);

        boolean isTablet = context.getResources().getBoolean(ConfigResources.isTablet);

        // isInEditMode is true inside the layout editor preview, where this asset and singleton
        // font loading is skipped.
        if (isInEditMode() == false)
        {
            if( isTablet || 21 > Build.VERSION.SDK_INT )
            {
                try
                {
                    String fontName = array.getString(Styleable.MyTextView_defaultFont);

                    if(fontName != null)
                    {
                        m_typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                    }
                    else
                    {
                        m_typeface = TypefaceManager.getInstance().getTypeface();
                    }

                }
                finally
                {
                    array.recycle();
                }

                // If createFromAsset throws, the exception propagates after the finally block and
                // the view is not constructed.
                setTypeface(m_typeface);
            }
        }
    }
}
