package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.renvoza.core.ui.page.Page;
import com.renvoza.core.ui.page.PageHolder;
import com.renvoza.core.ui.platine.fx.FxModule;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.EqFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.RollFilterFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.WaitingFx;

/**
 * FxPage qui est sur une des deux platines.
 */
public class ContainerFxPage extends FrameLayout implements Page, PageHolder, SSAnalyseObserver {

    //La page en cours.
    protected FxModule currentFx = null;

    //La page en attente (s'il y en a une). Elle sera la page en cours quand l'analyse sera terminée.
    protected FxModule pendingFx = null;

    //Les dimensions de la vue
    protected Rect visibleBounds;

    //La page de roll/filtre
    private RollFilterFx rollFltPage;

    //L'eq page
    private EqFx eqPage;

    //La color page
    private ColorPacksFx colorFxPage;

    //La page d'attente.
    private WaitingFx waitingFxPage;

    //L'id du Deck :
    private int deckId;

    //Etat géré par pause() et resume()
    private boolean fxPaused;

    private SSDeckController deckController;

    public ContainerFxPage(Context context)
    {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Métode pour affecter la page donnée dans le champ adéquat, selon l'id de la page en cours.
     *
     * exemple : si la page en page EQ, on l'assigne dans le champ eqPage.
     * @param page la page à assigner.
     */
    private void assignPage(Page page)
    {
        // This branches on currentFx's id rather than on the page passed in, so callers must set
        // currentFx to page before calling it.
        if(currentFx.getId().equals("RollFltFx")) rollFltPage = (RollFilterFx)page;
        else if(currentFx.getId().equals("EQPage")) eqPage = (EqFx)page;
        else if(currentFx.getId().equals("ColorFx")) colorFxPage = (ColorPacksFx)page;
        else if(currentFx.getId().equals("WaitingFx")) waitingFxPage = (WaitingFx) page;
        else throw new IllegalStateException("This type of page doesn't exist.");
    }

    protected void readAttributes(Context context, AttributeSet attrs)
    {
        //On récupère le deck ID dans les attributs
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.ContainerFxPage, 0, 0);
        try {
            deckId = arr.getInt(0, 0);
        } finally {
            arr.recycle();
        }

        visibleBounds = new Rect();
        // Every constructor registers this view as an observer; unregisterAnalyseObserver must be
        // called to release it.
        deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
        deckController.getSSDeckControllerCallbackManager().addAnalyseObserver(this);
        fxPaused = false;
    }

    /**
     * Enlever l'observateur d'analyse de morceau de la platine.
     */
    public void unregisterAnalyseObserver()
    {
        if (deckController != null) {
            deckController.getSSDeckControllerCallbackManager().removeAnalyseObserver(this);
        }
    }

    public View getView()
    {
        return null;
    }

    public Page getCurrentPage()
    {
        return currentFx;
    }

    @Override
    public void onComputationStarted(SSDeckController deckController) {

    }

    @Override
    public void onComputationComplete(float bpm, SSDeckController deckController) {
        //S'il s'agit de ce deck :
        if (deckId == deckController.getDeckId()) {
            // A page requested before analysis finished is shown automatically once this deck's
            // analysis completes.
            if(pendingFx != null && pendingFx != null) {
                showPage(pendingFx);
                pendingFx = null;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if(currentFx != null) currentFx.layout(changed, 0, 0, visibleBounds.width(), visibleBounds.height());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        visibleBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        if(currentFx != null) currentFx.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if(state instanceof Bundle)
        {
            Bundle bundle = (Bundle)state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));

            setTranslationY(bundle.getFloat("Bundle.Keys.TRANSLATION_Y"));
            setVisibility(bundle.getInt("Bundle.Keys.VISIBILITY"));
        }
        else
        {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle saved = new Bundle();

        saved.putParcelable("Bundle.Keys.SAVED_INSTANCE", parcelable);
        saved.putFloat("Bundle.Keys.TRANSLATION_Y", getTranslationY());
        saved.putInt("Bundle.Keys.VISIBILITY", getVisibility());

        return saved;
    }

    public ContainerFxPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    /**
     * Recommencer le showPage().
     * Nécessite d'avoir appelé pause() auparavant.
     */
    public void resume()
    {
        if(fxPaused)
        {
            fxPaused = false;
            // resume() calls onDetach and pause() calls onAttach, so "paused" here means the page
            // is attached.
            if(currentFx != null) currentFx.onDetach();
        }
    }

    public ContainerFxPage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    /**
     * Montrer la page donnée.
     * Remplace la page actuelle.
     * @param page La page à montrer.
     */
    public void showPage(Page page)
    {
        /** Appeler detach() */
        if(currentFx != null) currentFx.onDetach();

        //On enlève la page.
        if(currentFx != null && currentFx.getView() != null)
        {
            removeView(currentFx.getView());
        }

        //Si le deck n'est pas prêt pour les FX (sauf pour l'EQ) :
        if(! deckController.isComputationComplete() && ! (page instanceof EqFx))
        {
            //Si aucune page d'attente n'existe :
            if(waitingFxPage == null) {
                //On crée la page d'attente.
                currentFx = waitingFxPage = new WaitingFx(deckId, getContext());
                //On met la page en attente.
                pendingFx = (FxModule)page;
                if (fxPaused) {
                    /** Appeler attach() */
                    currentFx.onAttach();
                }
                //puis assignation de la page.
                assignPage(waitingFxPage);
            }
            //S'il y en a une :
            else {
                //On la met en page actuelle.
                currentFx = waitingFxPage;
                //On met la page en attente.
                pendingFx = (FxModule)page;
                if (fxPaused) {
                    /** Appeler attach() */
                    currentFx.onAttach();
                }
            }

            // The waiting page's view is added again on each call; it was removed above only if it
            // was currentFx.
            addView(currentFx.getView());
        }
        //Si le deck est prêt :
        else
        {
            //Si une page est en attente :
            if(pendingFx != null)
            {
                /** Appeler detach() */
                pendingFx.onDetach();
            }

            //S'il y avait une vue chargée, on l'enlève.
            if(pendingFx != null && pendingFx.getView() != null)
            {
                removeView(pendingFx.getView());
            }
            pendingFx = null;

            //On assigne la page actuelle
            currentFx = (FxModule)page;

            //Si la page actuelle est nulle ou si elle a déjà été chargée auparavant :
            if(currentFx == null || currentFx == eqPage || currentFx == colorFxPage || currentFx == rollFltPage)
            {
                if(currentFx != null)
                {
                    addView(currentFx.getView());
                    if(fxPaused) currentFx.onAttach();
                }
            }
            else
            {
                if(fxPaused) currentFx.onAttach();

                //On ajoute la vue et on affecte la page.
                addView(currentFx.getView());
                // currentFx is already set to page, which is what assignPage relies on to pick the
                // field.
                assignPage(page);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContainerFxPage(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);

        readAttributes(context, attrs);
    }

    /**
     * Mettre en pause la page en cours (déclenche attach() dessus).
     * Tant que resume() n'est pas appelé, attach() est appelé sur chaque page montrée.
     */
    public void pause()
    {
        if(!fxPaused)
        {
            fxPaused = true;
            if(currentFx != null) currentFx.onAttach();
        }
    }
}
