package com.renvoza.core.ui;

import android.app.Application;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AssetFontViewsTest {

    @Test
    @Config(qualifiers = "sw600dp")
    public void textViewOnATabletTakesTheFontNamedInItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.defaultFont, "default.ttf").build();

        MyTextView view = new MyTextView(app, attrs);

        assertNotNull(view.getTypeface());
        assertNotEquals(new TextView(app).getTypeface(), view.getTypeface());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void buttonOnATabletTakesTheFontNamedInItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.myToggleButton00, "default.ttf").build();

        MyButton button = new MyButton(app, attrs);

        assertNotNull(button.getTypeface());
        assertNotEquals(new TextView(app).getTypeface(), button.getTypeface());
    }
}
