/*
 * Shows one FX page at a time inside a ContainerFxPage and lets four option buttons switch between
 * them. init builds one FxModule per button plus a WaitingFx page, wires each button through
 * OptionClickListener, and starts with the roll page shown and highlighted. Every click ends in
 * selectButton, which swaps the page and moves selectedColor from currentButton to the clicked
 * button. For a colour FX while FeatureFlags.ENABLED is set, it shows a dialog instead, and this
 * view, as ConfirmationCallback, reapplies the last accepted choice when the dialog is confirmed
 * or declined. disableFx and enableFx swap in the waiting or roll page and grey out or restore the
 * buttons; each button is expected to hold an icon at child 0 and a TextView at child 1.
 */
package com.renvoza.edjingexpert.ui.platine.customviews.FX;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.flags2.FeatureFlags;
import app.flags2.ViewStyleables;
import app.util2.NavigationHelper;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.renvoza.core.ui.platine.fx.ContainerFxPage;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ColorPacksFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.effects.BeatGridFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.effects.RollFltFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.effects.RollFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.WaitingFx;

public class FxOptionView extends RelativeLayout implements ConfirmationDialogFragment.ConfirmationCallback {
    /**
     * INACTIVE_COLOR tints the labels of unselected buttons and the icon of a button losing the
     * highlight; DISABLED_COLOR tints every icon while disableFx is in effect.
     */
    private static final int INACTIVE_COLOR = Color.parseColor("#FF747579");
    private static final int DISABLED_COLOR = Color.parseColor("#FF5C5D60");
    private static final int ACCENT_COLOR = Color.parseColor("#fd9c55");
    private static final int WHITE_COLOR = Color.parseColor("#FFFFFF");
    private ContainerFxPage pageContainer;
    private LinearLayout rollButton;
    private LinearLayout rollFilterButton;
    private LinearLayout colorButton;
    private LinearLayout btGridButton;
    /**
     * Read in init from styleable index 0 (default 0) and handed to every FxModule; 0 picks
     * ACCENT_COLOR as selectedColor, any other value picks WHITE_COLOR.
     */
    private int fxType = 0;
    /**
     * selectedButton and pendingPage hold the last choice selectButton accepted, which the dialog
     * callbacks hand back to selectButton; currentButton is the button now drawn in selectedColor
     * and is compared by id on each click.
     */
    private LinearLayout selectedButton;
    private LinearLayout currentButton = null;
    private FxModule rollFxPage;
    private FxModule filterFxPage;

    private FxModule btGridFxPage;
    private FxModule colorFxPage;
    private int selectedColor;
    private FxModule disabledFxPage;
    private FxModule pendingPage;

    private Context context;

    public FxOptionView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Casts context to AppCompatActivity, so this view must live in such an activity or the cast
     * throws. Request code 998 is what onPositiveClick checks before opening the market, and this
     * view is passed as the callback.
     */
    private void showFxDialog() {
        NavigationHelper.showPurchasePopup(context, ((AppCompatActivity) context).getSupportFragmentManager(), 998, "fx", this, null);
    }

    /**
     * Enabling tints only the roll icon and label with selectedColor and leaves the other icons
     * with their last tint; disabling tints all four icons with DISABLED_COLOR. In both cases the
     * filter, colour and beat-grid labels return to INACTIVE_COLOR.
     */
    private void setEnableButtons(boolean enable) {
        rollButton.setEnabled(enable);
        rollFilterButton.setEnabled(enable);
        colorButton.setEnabled(enable);
        btGridButton.setEnabled(enable);

        if (!enable) {
            rollButton.getChildAt(0).getBackground().mutate().setColorFilter(DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP);
            rollFilterButton.getChildAt(0).getBackground().mutate().setColorFilter(DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP);
            colorButton.getChildAt(0).getBackground().mutate().setColorFilter(DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP);
            btGridButton.getChildAt(0).getBackground().mutate().setColorFilter(DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP);
            ((TextView)rollButton.getChildAt(1)).setTextColor(INACTIVE_COLOR);
        } else {
            ((TextView)rollButton.getChildAt(1)).setTextColor(selectedColor);
            rollButton.getChildAt(0).getBackground().mutate().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        }
        ((TextView)rollFilterButton.getChildAt(1)).setTextColor(INACTIVE_COLOR);
        ((TextView)colorButton.getChildAt(1)).setTextColor(INACTIVE_COLOR);
        ((TextView)btGridButton.getChildAt(1)).setTextColor(INACTIVE_COLOR);
    }

    /**
     * Shows the WaitingFx page and greys the buttons; currentButton is left as it was, and
     * enableFx later sets it back to rollButton.
     */
    public void disableFx() {
        pageContainer.setPage(disabledFxPage);
        setEnableButtons(false);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState below; a missing visibility
        // key restores GONE.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("ContainerMenuPage.Bundle.SAVED_STATE"));
        setVisibility(bundle.getInt("ContainerMenuPage.Bundle.visibilityMenu", View.GONE));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ContainerMenuPage.Bundle.SAVED_STATE", parcelable);

        // The cast holds because every setPage call in this class passes an FxModule.
        if (pageContainer.getCurrentPage() != null) {
            FxModule currentPage = (FxModule) pageContainer.getCurrentPage();
            if (currentPage.getName() != null) {
                bundle.putString("ContainerFxPage.Bundle.currentPage", currentPage.getName());
            }
        }

        bundle.putInt("ContainerMenuPage.Bundle.visibilityMenu", getVisibility());

        return bundle;
    }

    protected void init(Context context, AttributeSet attrs) {
        this.context = context;

        // The attribute array is recycled in finally so it is released even if reading throws.
        TypedArray data = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.FxOptionView, 0, 0);

        try {
            fxType =  data.getInt(0, 0);
        } finally {
            data.recycle();
        }

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as root attaches the layout's children here, which is why
        // findViewById on this finds the buttons below.
        View view = layoutInflater.inflate(R.layout.platine_fx_container, this);

        // Each button gets its own FxModule built with fxType, and its listener keeps that
        // instance, so the same page object is shown every time that button is chosen.
        rollFxPage = new RollFx(fxType, context);
        rollButton = (LinearLayout) findViewById(R.id.btn_roll);
        rollButton.setOnClickListener(new OptionClickListener(rollFxPage, rollFxPage.getName()));

        filterFxPage = new RollFltFx(fxType, context);
        rollFilterButton = (LinearLayout) findViewById(R.id.btn_roll_flt);
        rollFilterButton.setOnClickListener(new OptionClickListener(filterFxPage, filterFxPage.getName()));

        btGridFxPage = new BeatGridFx(fxType, context);
        btGridButton = (LinearLayout) findViewById(R.id.btn_btgrid);
        btGridButton.setOnClickListener(new OptionClickListener(btGridFxPage, btGridFxPage.getName()));

        colorFxPage = new ColorPacksFx(fxType, context);
        colorButton = (LinearLayout) findViewById(R.id.btn_color);
        colorButton.setOnClickListener(new OptionClickListener(colorFxPage, colorFxPage.getName()));

        disabledFxPage = new WaitingFx(fxType, context);

        pageContainer = (ContainerFxPage) view.findViewById(R.id.fxContainer);

        if (fxType == 0) {
            selectedColor = ACCENT_COLOR;
        } else {
            selectedColor = WHITE_COLOR;
        }
        // Start with the roll button highlighted and its page shown. currentButton must be set
        // before the first click, because selectButton reads its id unconditionally.
        currentButton = rollButton;
        pageContainer.setPage(rollFxPage);
        pendingPage = rollFxPage;
        selectedButton = rollButton;
        rollButton.getChildAt(0).getBackground().mutate().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        ((TextView)rollButton.getChildAt(1)).setTextColor(selectedColor);
    }

    @Override
    public void onPositiveClick(int requestCode, Bundle arguments) {
        // Only the 998 request from showFxDialog opens the market. Replaying pendingPage through
        // selectButton re-shows the last accepted choice; if its button is already current,
        // nothing changes on screen.
        if (requestCode == 998) {
            if (pendingPage != null) {
                selectButton(selectedButton, pendingPage);
            }
            NavigationHelper.openExpertMarket(context, "fx");
        }
    }

    @Override
    public void onNegativeClick(int requestCode, Bundle arguments) {
        // Any negative answer, whatever its request code, replays the last accepted choice.
        if (pendingPage != null) {
            selectButton(selectedButton, pendingPage);
        }
    }

    @Override
    public void onNeutralClick(int requestCode, Bundle arguments) {

    }

    public FxOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FxOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FxOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Binds one button to its FxModule; a click routes to selectButton with that page.
     */
    private class OptionClickListener implements View.OnClickListener{
        private FxModule page;

        public OptionClickListener(FxModule page, String name) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            selectButton(v, page);
        }

    }

    /**
     * Example: roll is current and the filter button is clicked, so pendingPage becomes
     * filterFxPage, the ids differ, the container shows the filter page, the filter icon and label
     * take selectedColor, roll's return to INACTIVE_COLOR and currentButton becomes the filter
     * button. Clicking the current button again only records it as pending; the ids match, so
     * nothing is redrawn.
     */
    private void selectButton(View v, FxModule page) {
        // A locked colour FX opens the unlock dialog instead of being remembered as the pending selection
        if (FeatureFlags.ENABLED && "ColorFx".equalsIgnoreCase(page.getName())) {
            showFxDialog();
            return;
        } else {
            pendingPage = page;
            selectedButton = (LinearLayout) v;
        }


        if (currentButton.getId() != v.getId()) {
            pageContainer.setPage(page);

            LinearLayout option = (LinearLayout) v;
            option.getChildAt(0).getBackground().mutate().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
            ((TextView)option.getChildAt(1)).setTextColor(selectedColor);

            if (currentButton != null) {
                currentButton.getChildAt(0).getBackground().mutate().setColorFilter(INACTIVE_COLOR, PorterDuff.Mode.SRC_ATOP);
                ((TextView)currentButton.getChildAt(1)).setTextColor(INACTIVE_COLOR);
            }
            currentButton = option;
        }
    }

    /**
     * pendingPage and selectedButton are not reset here, so a later dialog answer reapplies
     * whatever was chosen before disableFx.
     */
    public void enableFx() {
        pageContainer.setPage(rollFxPage);
        currentButton = rollButton;
        setEnableButtons(true);
    }
}
