/*
 * Builds a two-page colour effects panel for one deck, where a vertical pager holds two pack views
 * and left and right buttons switch between them. The constructor loads titles, colours and
 * backgrounds, wires both buttons to onClick, fills the pager and calls showPack(0), so pack 0 is
 * shown from the start. showPack is the one place that moves the pager, sets the title and
 * restyles both buttons, which keeps the three in step.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.FxModule;

public class ColorPacksFx extends FxModule implements View.OnClickListener {
  private boolean isTablet;
  private final String[] smartphoneTitles;
  private final String[] tabletTitles;

  private int accentColor;
  private Drawable disabledBackground;
  private Drawable enabledBackground;

  private LinearLayout packsRoot;
  private ImageButton rightButton;
  private ImageButton leftButton;
  private TextView titleView;
  private ViewPager pager;
  private LinearLayout[] packViews;

  public ColorPacksFx(int deckId, Context context) {
    super("ColorFx", context, deckId);
    // Chooses which title array showPack reads; both arrays are indexed by the same pack id.
    this.isTablet = context.getResources().getBoolean(R.bool.isTablet);
    this.smartphoneTitles = context.getResources().getStringArray(R.array.color_fx_packs_titles_smartphone);
    this.tabletTitles = context.getResources().getStringArray(R.array.color_fx_packs_titles_tablet);

    this.accentColor = ContextCompat.getColor(context, R.color.fx_packs_color);
    this.disabledBackground = ContextCompat.getDrawable(context, R.drawable.platine_menu_fx_packs_btn_disabled);
    this.enabledBackground = ContextCompat.getDrawable(context, R.drawable.platine_menu_fx_packs_btn_enabled);

    this.packsRoot = (LinearLayout) this.view.findViewById(R.id.color_packs_root);
    this.leftButton = (ImageButton) this.view.findViewById(R.id.color_packs_left_btn);
    this.rightButton = (ImageButton) this.view.findViewById(R.id.color_packs_right_btn);
    this.titleView = (TextView) this.view.findViewById(R.id.color_packs_pack_tv);

    this.leftButton.setOnClickListener(this);
    this.rightButton.setOnClickListener(this);

    // Exactly two pack views are built, so the valid pack ids are 0 and 1; each view gets the deck
    // id so it acts on this deck.
    this.packViews = new LinearLayout[2];
    this.packViews[0] = new FxColorPackOneView(context);
    this.packViews[1] = new FxColorPackTwoView(context);
    ((FxPackView) this.packViews[0]).setDeckId(deckId);
    ((FxPackView) this.packViews[1]).setDeckId(deckId);

    if (this.isTablet) {
      this.pager = (NonSwipeableVerticalViewPager) this.view.findViewById(R.id.color_packs_pager);
      this.pager.setAdapter(new ColorPacksAdapter(this.packViews));
    } else {
      this.pager = (NonSwipeableVerticalViewPager) this.view.findViewById(R.id.color_packs_pager);
      this.pager.setAdapter(new ColorPacksAdapter(this.packViews));
    }
    showPack(0);
  }

  /**
   * Moves the pager to packId, then shows the matching title and marks the button for that pack;
   * packId indexes the two pages and the title arrays, so it must be 0 or 1.
   */
  private void showPack(int packId) {
    this.pager.setCurrentItem(packId);

    final String title = this.isTablet ? this.tabletTitles[packId] : this.smartphoneTitles[packId];
    this.titleView.setText(title);

    // Pack 0 belongs to the left button and any other id to the right one, so one button is
    // highlighted and the other dimmed after each call.
    if (packId == 0) {
      highlightButton(this.leftButton);
      dimButton(this.rightButton);
    } else {
      highlightButton(this.rightButton);
      dimButton(this.leftButton);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.platine_fx_color_packs;
  }

  /**
   * Measuring and layout go straight to the root layout of the panel.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    this.packsRoot.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onClick(View view) {
    // Left maps to pack 0 and right to pack 1; clicks from any other view are ignored.
    switch (view.getId()) {
      case R.id.color_packs_left_btn:
        showPack(0);
        break;
      case R.id.color_packs_right_btn:
        showPack(1);
        break;
      default:
        break;
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    this.packsRoot.layout(left, top, right, bottom);
  }

  /**
   * Marks the active pack button with the accent tint and the platine_menu_fx_packs_btn_disabled
   * drawable; setBackground needs API 16, and older releases use setBackgroundDrawable.
   */
  private void highlightButton(ImageButton button) {
    button.setColorFilter(this.accentColor);
    if (Build.VERSION.SDK_INT >= 16) {
      button.setBackground(this.disabledBackground);
    } else {
      button.setBackgroundDrawable(this.disabledBackground);
    }
  }

  /**
   * Gives the inactive button a white tint and the platine_menu_fx_packs_btn_enabled drawable,
   * with the same API 16 split as highlightButton.
   */
  private void dimButton(ImageButton button) {
    button.setColorFilter(Color.WHITE);
    if (Build.VERSION.SDK_INT >= 16) {
      button.setBackground(this.enabledBackground);
    } else {
      button.setBackgroundDrawable(this.enabledBackground);
    }
  }
}
