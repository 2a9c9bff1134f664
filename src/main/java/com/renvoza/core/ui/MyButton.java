/*
 * A plain button that, on tablets or below API 21, takes its typeface from the defaultFont
 * attribute of the toggle-button styleable, loading that file from the fonts asset folder, or else
 * from the shared TypefaceManager. Each constructor applies the font right after the platform
 * constructor.
 */
package com.renvoza.core.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import app.resources.ConfigResources;
import app.core.common.Styleable;
import app.ui.fonts.TypefaceManager;

public class MyButton extends Button
{
     private Typeface m_typeface;

    /**
     * The four-argument Button constructor needs API 21.
     */
    @TargetApi(21)
	public MyButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadFont(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadFont(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        loadFont(context, attrs);
    }

    public MyButton(Context context)
    {
        super(context);
        loadFont(context, null);
    }

    protected void loadFont(Context context, AttributeSet attrs)
    {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleable.MyToggleButton, 0, 0);

        boolean isTablet = context.getResources().getBoolean(ConfigResources.isTablet);

        // On phones running API 21 or later the typeface is left as the theme sets it.
        if( isTablet || 21 > Build.VERSION.SDK_INT )
        {
            try
            {
                String fontName = array.getString(Styleable.MyToggleButton_defaultFont);

                if(fontName != null)
                {
                    // A defaultFont of x.ttf resolves to the asset path fonts/x.ttf.
                    m_typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                }
                else
                {
                    m_typeface = TypefaceManager.getInstance().getTypeface();
                }

            }
            finally
            {
                // Recycled in finally so a failed asset load still returns the TypedArray.
                array.recycle();
            }

            setTypeface(m_typeface);
        }
    }
}
