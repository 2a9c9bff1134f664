package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Styles named by number holders elsewhere in the tree; each entry is the app R's style.
 */
public final class Style {
    public static final int AlertDialogCustom = R.style.AlertDialogCustom;
}
