/*
 * Loads a preference hierarchy chosen by the subclass, looks up each known preference by key and
 * attaches one shared click listener to all of them. handlePreferenceClick maps a clicked
 * preference to its action: deck-mode changes, confirmation dialogs, web pages, store links, email
 * or customer-support screens. Deck changes act on the two controllers that initDecks fetches, so
 * initDecks must run before any of them. Subclasses supply the XML, URLs, support ids, feedback
 * text and the onSettingsReset hook. Nested screens open in dialogs, which onPreferenceTreeClick
 * fits with a toolbar.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cache.BooleanCallback;
import app.cache.LocalSource;
import app.resources.ColorIds;
import app.resources.ConfigResources;
import app.resources.Dimens;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.util2.NavigationHelper;
import app.dranera.QueueManager;
import app.dranera.TrackManager;
import app.db.preload.PreLoadDataDatabase;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemDefine;
import com.renvoza.core.activities.WebViewActivity;
import com.renvoza.core.activities.settings.CrossfaderSettingsActivity;
import com.renvoza.core.compatibility.SupportConfigFactory;
import com.renvoza.edjingexpert.activities.CrossfaderModePreference;
import com.ralvalor.android.sdk.customer.support.CustomerSupportManager;
import com.ralvalor.android.sdk.customer.support.SupportCategory;
import com.ralvalor.android.sdk.customer.support.SupportConfig;
import com.ralvalor.android.sdk.customer.support.SupportQuestion;

import java.util.List;

/**
 * Abstract class for settings fragment.
 */
public abstract class AbstractSettingsFragment extends PreferenceFragment
{
    /**
     * Set in onCreate and reused later by sendFeedbackEmail, so that method relies on onCreate
     * having run.
     */
    protected Resources resources;
    protected Preference shareAppPreference;
    protected Preference aboutPreference;
    protected Preference faqPreference;
    protected Preference supportPreference;
    protected Preference facebookPreference;
    protected Preference removeDataPreference;
    protected Preference userSuggestionPreference;
    protected Preference resetSettingsPreference;
    protected Preference refreshLibPreference;
    protected Preference cguPreference;
    protected CheckBoxPreference seekOnBeatPreference;
    protected CheckBoxPreference loopOnBeatPreference;
    protected CheckBoxPreference coverOnInternetPreference;
    protected CrossfaderModePreference crossfaderCurvePreference;

    /**
     * Holds one controller per deck at index 0 and 1, filled by initDecks; every deck-mode method
     * indexes it directly.
     */
    protected SSDeckController[] deckControllers;
    protected List<SSTurntableController> turntableControllers;
    /**
     * Read once in onCreate and attached to each preference, so it must be assigned before
     * onCreate runs; a later assignment does not reach preferences already set up.
     */
    protected Preference.OnPreferenceClickListener preferenceClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The XML must be inflated first because every findPreference below looks up a key from
        // it. Each result is dereferenced at once, so every key must exist in that XML.
        this.addPreferencesFromResource(getPreferencesXml());

        resources = getResources();

        crossfaderCurvePreference = (CrossfaderModePreference) findPreference(resources.getString(ResourceIds.prefKeyCrossfaderCurves));
        aboutPreference = findPreference(resources.getString(ResourceIds.prefKeyAbout));
        aboutPreference.setOnPreferenceClickListener(preferenceClickListener);

        facebookPreference = findPreference(resources.getString(ResourceIds.prefKeyFacebook));
        facebookPreference.setOnPreferenceClickListener(preferenceClickListener);

        shareAppPreference = findPreference(resources.getString(ResourceIds.prefKeyShareApp));
        shareAppPreference.setOnPreferenceClickListener(preferenceClickListener);

        supportPreference = findPreference(resources.getString(ResourceIds.prefKeySupport));
        supportPreference.setOnPreferenceClickListener(preferenceClickListener);

        faqPreference = findPreference(resources.getString(ResourceIds.prefKeyFAQ));
        faqPreference.setOnPreferenceClickListener(preferenceClickListener);

        userSuggestionPreference = findPreference(resources.getString(ResourceIds.prefKeyUserSuggestion));
        userSuggestionPreference.setOnPreferenceClickListener(preferenceClickListener);

        removeDataPreference = findPreference(resources.getString(ResourceIds.prefKeyRemoveData));
        removeDataPreference.setOnPreferenceClickListener(preferenceClickListener);

        resetSettingsPreference = findPreference(resources.getString(ResourceIds.prefKeyResetSettings));
        resetSettingsPreference.setOnPreferenceClickListener(preferenceClickListener);

        loopOnBeatPreference = (CheckBoxPreference)findPreference(resources.getString(ResourceIds.prefKeyLoopOnBeat));
        loopOnBeatPreference.setOnPreferenceClickListener(preferenceClickListener);

        cguPreference  = findPreference(resources.getString(ResourceIds.prefKeyCgu));
        cguPreference.setOnPreferenceClickListener(preferenceClickListener);

        seekOnBeatPreference = (CheckBoxPreference)findPreference(resources.getString(ResourceIds.prefKeySeekOnBeat));
        seekOnBeatPreference.setOnPreferenceClickListener(preferenceClickListener);

        coverOnInternetPreference = (CheckBoxPreference)findPreference(resources.getString(ResourceIds.prefKeyCoverOnInternet));
        coverOnInternetPreference.setOnPreferenceClickListener(preferenceClickListener);

        refreshLibPreference = findPreference(resources.getString(ResourceIds.prefKeyRefreshLib));
        refreshLibPreference.setOnPreferenceClickListener(preferenceClickListener);

        crossfaderCurvePreference.setOnPreferenceClickListener(preferenceClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        Resources resources = getResources();
        // Only on tablets: the padding goes on the list's parent, giving equal left and right
        // insets from the settings padding dimension.
        if (view != null && resources.getBoolean(ConfigResources.isTablet)) {
            ListView listView = (ListView) view.findViewById(android.R.id.list);

            ViewGroup childViews = (ViewGroup) listView.getParent();

            int dimensionPixelSize = resources.getDimensionPixelOffset(Dimens.paddingSettings);
            childViews.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        }

        return view;
    }

    protected void openCrossfaderSettings() {
        Intent intent = new Intent(getActivity(), CrossfaderSettingsActivity.class);
        // The request is started on the host activity with code 42, so the result arrives in the
        // activity's onActivityResult rather than in this fragment's.
        getActivity().startActivityForResult(intent, 42);
    }

    public void refreshAudioSettings()
    {
        // Redraws the curve image from a fresh view of the preference. It then notifies the audio
        // settings screen's root adapter so the nested list rebuilds its rows with the new state.
        crossfaderCurvePreference.setCurveImage(crossfaderCurvePreference.getView(null, null));
        PreferenceScreen screen = (PreferenceScreen) findPreference(getResources().getString(ResourceIds.prefScreenAudioSettings));
        ((BaseAdapter) screen.getRootAdapter()).notifyDataSetChanged();
    }

    protected void refreshLibrary() {
        // The music source at index 0 is expected to be a LocalSource. A missing source is
        // skipped, and the refresh runs without a completion callback.
        LocalSource source = (LocalSource) PlaybackState.getMediaService().getMusicSource(0);
        if (source != null) {
            source.refresh((BooleanCallback) null);
        }
    }

    protected abstract String getCguUrl();

    /**
     * Opens the terms page in the in-app web view, passing the subclass URL under the
     * Build_Key.URL extra, the same way as openAbout and openFaq.
     */
    protected void openCgu() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("Build_Key.URL", getCguUrl());
        startActivity(intent);
    }

    protected abstract int getPreferencesXml();

    protected abstract void onSettingsReset();

    /**
     * Compares by identity against the stored preferences. It returns 0 when the click matched one
     * of them and 1 otherwise, so a caller can tell handled clicks from unknown ones.
     */
    protected int handlePreferenceClick(Preference preference) {
        if(preference == removeDataPreference) {
            // Both destructive actions go through confirmAction, where 0 selects the delete-data
            // path and 1 the reset path.
            confirmAction(0);
        } else if (preference == loopOnBeatPreference) {
            applyLoopJumpMode(loopOnBeatPreference.isChecked());
        } else if (preference == seekOnBeatPreference) {
            applySeekMode(seekOnBeatPreference.isChecked());
        } else if (preference == crossfaderCurvePreference) {
            openCrossfaderSettings();
        } else if (preference == resetSettingsPreference) {
            confirmAction(1);
        } else if (preference == coverOnInternetPreference) {
            // The negation of isChecked is what reaches setUseDirectCover as the enabled flag.
            setCoverArtOnInternet(!coverOnInternetPreference.isChecked());
        } else if (preference == refreshLibPreference) {
            refreshLibrary();
        } else if (preference == aboutPreference) {
            openAbout();
        } else if (preference == facebookPreference) {
            openStoreLink();
        } else if (preference == shareAppPreference) {
            sendFeedbackEmail();
        } else if (preference == cguPreference) {
            openCgu();
        } else if (preference == supportPreference) {
            openSupport();
        } else if (preference == faqPreference) {
            openFaq();
        } else if (preference == userSuggestionPreference) {
            openSupportConfig();
        } else {
            return 1;
        }
        return 0;
    }

    protected abstract int getSupportCategoryId();

    protected abstract String getFeedbackSubject();

    protected abstract String getFeedbackBody();

    protected abstract String getWebsiteUrl();

    protected abstract String getStoreUrl();

    protected abstract String getAboutUrl();

    protected abstract String getFaqUrl();

    protected void showCrossfaderCurves() {
        // Shows the no-internet dialog through the support fragment manager, which needs the host
        // to be an AppCompatActivity or the cast fails.
        NavigationHelper.showNoInternetDialog(getActivity(), ((AppCompatActivity) getActivity()).getSupportFragmentManager());
    }

    /**
     * Nested screens open in their own dialog without an action bar. This inserts a toolbar above
     * the dialog's list, and its navigation button dismisses that dialog. If the dialog or its
     * list is absent, nothing is added.
     */
    private void applyToolbarToScreen(PreferenceScreen screen) {
        final Dialog dialog = screen.getDialog();
        View preferenceListView = dialog != null ? dialog.findViewById(android.R.id.list) : null;
        if (preferenceListView == null) {
            return;
        }
        ViewGroup root = (ViewGroup) preferenceListView.getParent();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(LayoutIds.settings_toolbar, root, false);
        Toolbar toolbar = (Toolbar) linearLayout.findViewById(Ids.toolbar);
        // Index 0 puts the toolbar before the list in the container's child order.
        root.addView(linearLayout, 0);

        toolbar.setTitle(screen.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // From Android N, a FrameLayout parent stacks its children, so the toolbar would cover the
        // top of the list. A top margin equal to the action bar height moves the list below it. If
        // the theme does not resolve actionBarSize, the margin stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && root instanceof FrameLayout) {
            int toolbarHeight = 0;

            // get action bar height
            TypedValue actionBarTypedValue = new TypedValue();
            boolean hasActionTypedValue = getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarTypedValue, true);
            if (hasActionTypedValue) {
                toolbarHeight = TypedValue.complexToDimensionPixelSize(
                        actionBarTypedValue.data, getResources().getDisplayMetrics());
            }

            // move the preference list below the toolbar
            ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) preferenceListView.getLayoutParams();
            toolbarLayoutParams.setMargins(toolbarLayoutParams.leftMargin,
                    toolbarHeight,
                    toolbarLayoutParams.rightMargin,
                    toolbarLayoutParams.bottomMargin);
            preferenceListView.setLayoutParams(toolbarLayoutParams);
        }
    }

    /**
     * Sets cues startIndex through startIndex + count - 1 on both decks. For example, startIndex 0
     * and count 4 make eight calls: cues 0 to 3 on deck 0, then again on deck 1. Enabled picks
     * beat-scale jumping, otherwise standard.
     */
    protected void setCueJumpModes(int startIndex, int count, boolean enabled) {
        for (int i = 0; i < 2; i++) {
            for (int c = startIndex; c < startIndex + count; c++) {
                deckControllers[i].setCueJumpMode(enabled ? SoundSystemDefine.CueJumpMode_BeatScale : SoundSystemDefine.CueJumpMode_Standard, c);
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Only PreferenceScreen items get a toolbar, and false is returned whatever the super call
        // reports.
        super.onPreferenceTreeClick(preferenceScreen, preference);
        if (preference instanceof PreferenceScreen) {
            applyToolbarToScreen((PreferenceScreen) preference);
        }
        return false;
    }

    /**
     * Sets the same loop jump mode on both decks: wait-scale-BPM when enabled, standard otherwise.
     * deckControllers must already be filled by initDecks.
     */
    protected void applyLoopJumpMode(boolean enabled) {
        if(enabled) {
            deckControllers[0].setLoopJumpMode(SoundSystemDefine.LoopJumpModeWaitScaleBpm);
            deckControllers[1].setLoopJumpMode(SoundSystemDefine.LoopJumpModeWaitScaleBpm);

        } else {
            deckControllers[0].setLoopJumpMode(SoundSystemDefine.LoopJumpModeStandard);
            deckControllers[1].setLoopJumpMode(SoundSystemDefine.LoopJumpModeStandard);
        }
    }

    /**
     * Same two-deck pattern for seeking: beat-scale when enabled, standard otherwise.
     */
    protected void applySeekMode(boolean enabled) {
        if(enabled) {
            deckControllers[0].setSeekMode(SoundSystemDefine.CoreSeekMode_BeatScale);
            deckControllers[1].setSeekMode(SoundSystemDefine.CoreSeekMode_BeatScale);

        } else {
            deckControllers[0].setSeekMode(SoundSystemDefine.CoreSeekMode_Standard);
            deckControllers[1].setSeekMode(SoundSystemDefine.CoreSeekMode_Standard);
        }
    }

    /**
     * Enabled maps to the sleep scratch mode and disabled to standard, on both decks.
     */
    protected void applyScratchMode(boolean enabled) {
        if(enabled) {
            deckControllers[0].setScratchMode(SoundSystemDefine.ScratchModeSleep);
            deckControllers[1].setScratchMode(SoundSystemDefine.ScratchModeSleep);

        } else {
            deckControllers[0].setScratchMode(SoundSystemDefine.ScratchModeStandard);
            deckControllers[1].setScratchMode(SoundSystemDefine.ScratchModeStandard);
        }
    }

    protected abstract int getSupportAppId();

    /**
     * Builds a support flow with a single suggestion category holding one question. It then styles
     * the flow with the app's white, accent, background and primary colors before building it.
     */
    protected SupportConfig buildSuggestionSupportConfig() {
        SupportQuestion question = new SupportQuestion(
                ResourceIds.support_suggestion_question_title,
                ResourceIds.mail_id_support_suggestion_question_title,
                0,
                75);
        SupportCategory.Builder builder = new SupportCategory.Builder(
                ResourceIds.settings_support_send_suggestion,
                ResourceIds.support_mail_title_category_suggestion);
        builder.addQuestion(question);

        SupportCategory suggestionCategory = builder.build();

        SupportConfig.Builder configBuilder = new SupportConfig.Builder(
                getSupportAppId(),
                suggestionCategory);

        configBuilder.setForegroundColor(ContextCompat.getColor(getActivity(), ColorIds.white));
        configBuilder.setAccentColor(
                ContextCompat.getColor(getActivity(), ColorIds.color_accent));
        configBuilder.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorIds.app_background));
        configBuilder.setPrimaryColor(ContextCompat.getColor(getActivity(), ColorIds.color_primary));
        configBuilder.setOrientation(2);

        return configBuilder.build();
    }

    protected void openSupportConfig() {
        // A fresh config is built on each click and handed to the support manager together with
        // the host activity.
        SupportConfig supportConfigFactory  = buildSuggestionSupportConfig();
        CustomerSupportManager.getInstance().start(getActivity(), supportConfigFactory );
    }

    protected void sendFeedbackEmail()
    {
        String subject = getFeedbackSubject();
        String emailBody = getFeedbackBody();

        // The intent carries only a subject and a body, with no recipient. It is shown through a
        // chooser titled with the email_app_chooser string.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // This call replaces the text/plain type set just above, so the intent goes out as
        // message/rfc822.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT , emailBody);


        startActivity(Intent.createChooser(emailIntent, resources.getString(ResourceIds.email_app_chooser)));
    }

    protected void openAbout() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("Build_Key.URL", getAboutUrl());
        startActivity(intent);
    }

    protected void openFaq() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("Build_Key.URL", getFaqUrl());
        startActivity(intent);
    }

    /**
     * Takes the first controller registered for deck ids 0 and 1, plus the turntable controllers.
     * It must be called before any deck-mode method, which would otherwise index a null array.
     */
    protected void initDecks() {
        deckControllers = new SSDeckController[2];
        deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
        deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);
        turntableControllers = SSTurntable.getInstance().getTurntableControllers();
    }

    /**
     * Clears stored BPMs, preloaded data and the queue, and sends a local Build_Key.DATA_RESET
     * broadcast to in-process receivers. It calls onSettingsReset last, so the subclass runs after
     * all of that clearing.
     */
    protected void resetSettings() {
        TrackManager.getInstance(getActivity()).resetBpms();
        PreLoadDataDatabase.getInstance().clearPreLoadData();
        Intent i = new Intent("Build_Key.DATA_RESET");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
        QueueManager.getInstance().clear();
        onSettingsReset();
    }

    /**
     * Unlike openSupportConfig, the config here comes from SupportConfigFactory, built from the
     * subclass's category and app ids.
     */
    protected void openSupport() {
        SupportConfig supportConfig = SupportConfigFactory.buildSupportConfig(
                getActivity(), getSupportCategoryId(), getSupportAppId());

        CustomerSupportManager.getInstance()
                .start(getActivity(), supportConfig);
    }

    /**
     * Opens the store link, or the website when no app can open it.
     */
    protected void openStoreLink()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl()));
            startActivity(intent);
        }
        catch (ActivityNotFoundException anfe)
        {
            // If the website URL cannot be opened either, this second ActivityNotFoundException
            // propagates to the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getWebsiteUrl()));
            startActivity(intent);
        }
    }

    protected void setCoverArtOnInternet(boolean enabled) {
        CoverArtManager.getInstance(getActivity()).setUseDirectCover(enabled);

    }

    protected void confirmAction(final int action) {
        // Action 0 shows the delete-data text, and any other value shows the reset text.
        String message = getResources().getString(action == 0 ? ResourceIds.settings_confirmation_delete_data : ResourceIds.settings_confirmation_reset);

        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Yes on action 0 runs the full resetSettings, which ends with
                    // onSettingsReset; any other action runs only onSettingsReset. No just closes
                    // the dialog, since its listener is null.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(action == 0) {
                            resetSettings();
                        } else {
                            onSettingsReset();
                        }
                    }
                }).show();
    }
}
