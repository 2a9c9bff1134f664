/*
 * A toggle button that, on tablets or on API levels below 21, swaps its typeface for a font named
 * in XML or for a shared default. Every constructor calls loadFont after the platform constructor,
 * so an override such as the one in ToggleImageButton also runs from here.
 */
package com.renvoza.core.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import app.resources.ConfigResources;
import app.core.common.Styleable;
import app.ui.fonts.TypefaceManager;

public class FontToggleButton extends ToggleButton
{
    private Typeface m_typeface;

    /**
     * The four-argument ToggleButton constructor only exists from API 21, hence the annotation.
     */
    @TargetApi(21)
	public FontToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs,  defStyleAttr, defStyleRes);

        loadFont(context, attrs);
    }

    public FontToggleButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        loadFont(context, attrs);
    }

    public FontToggleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        loadFont(context, attrs);
    }

    public FontToggleButton(Context context)
    {
        super(context);

        loadFont(context, null);
    }

    protected void loadFont(Context context, AttributeSet attrs)
    {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleable.MyToggleButton, 0, 0);

        boolean isTablet = context.getResources().getBoolean(ConfigResources.isTablet);

        if( isTablet || 21 > Build.VERSION.SDK_INT )
        {
            try
            {
                // The attribute holds a file name under the fonts asset folder; when it is absent
                // the shared TypefaceManager typeface is used instead.
                String fontName = array.getString(Styleable.MyToggleButton_defaultFont);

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
                // Recycled in finally so the TypedArray is returned even when createFromAsset
                // throws for a missing font file.
                array.recycle();
            }

            setTypeface(m_typeface);
        }
    }
}
