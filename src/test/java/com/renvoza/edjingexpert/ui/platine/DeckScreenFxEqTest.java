package com.renvoza.edjingexpert.ui.platine;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.EQ.EQOptionView;
import com.renvoza.edjingexpert.ui.platine.customviews.EQ.EQSliderView;
import com.renvoza.edjingexpert.ui.platine.customviews.FX.FxOptionView;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ColorPacksFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ContainerFxPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.effects.RollFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.RollFilterFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.WaitingFx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The deck screen's FX and EQ panels on the engine stand-in: the phone FX page waits for the
 * track analysis, the tablet FX buttons switch the page, the tablet EQ sliders set the deck's
 * gains.
 */
@RunWith(RobolectricTestRunner.class)
public class DeckScreenFxEqTest {
    private Context context;
    private SSDeckController[] decks;

    @Before
    public void wireDecks() {
        context = RuntimeEnvironment.getApplication();
        if (!SoundSystem.isSoundSystemStarted()) {
            SSDeviceFeature.init(context);
            SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
            SoundSystem.getInstance().resume();
        }
        decks = new SSDeckController[]{new SSDeckController(context, 0), new SSDeckController(context, 1)};
        SSDeck.getInstance().subscribeController(decks[0]);
        SSDeck.getInstance().subscribeController(decks[1]);
    }

    @After
    public void unwire() {
        SSDeck.getInstance().unsubscribeController(decks[0]);
        SSDeck.getInstance().unsubscribeController(decks[1]);
    }

    @Test
    public void fxPageWaitsForTheAnalysisOfItsDeck() throws Exception {
        ContainerFxPage container = new ContainerFxPage(context);
        RollFilterFx rollFilter = new RollFilterFx(0, context);

        container.showPage(rollFilter);
        assertTrue(container.getCurrentPage() instanceof WaitingFx);

        boolean[] analysed = new boolean[1];
        decks[0].getSSDeckControllerCallbackManager().addAnalyseObserver(new SSAnalyseObserver() {
            @Override
            public void onComputationStarted(SSDeckController source) {
            }

            @Override
            public void onComputationComplete(float bpm, SSDeckController source) {
                analysed[0] = true;
            }
        });
        decks[0].loadFile(clickTrack().getAbsolutePath(), null, null);
        long deadline = System.currentTimeMillis() + 30000;
        while (!analysed[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(rollFilter, container.getCurrentPage());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletEqSlidersSetTheGainsOfTheirDeck() {
        AttributeSet deckB = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.eQOptionView00, "1").build();
        EQOptionView eq = new EQOptionView(context, deckB);

        ((EQSliderView) eq.findViewById(R.id.lowGain)).setSliderValue(0.25f, true);

        assertEquals(0.75f, decks[1].getEqLowGain(), 0.001f);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletFxButtonsSwitchTheFxPage() {
        AttributeSet deckA = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fxOptionView00, "0").build();
        FxOptionView fx = new FxOptionView(context, deckA);
        com.renvoza.core.ui.platine.fx.ContainerFxPage pages =
                (com.renvoza.core.ui.platine.fx.ContainerFxPage) fx.findViewById(R.id.fxContainer);
        assertTrue(pages.getCurrentPage() instanceof RollFx);

        fx.findViewById(R.id.btn_color).performClick();

        assertTrue(pages.getCurrentPage() instanceof ColorPacksFx);
    }

    /** An 8 s WAV with a short 1 kHz click on every beat at 120 BPM, for the engine to analyse. */
    private File clickTrack() throws IOException {
        int rate = 22050;
        int seconds = 8;
        int beat = rate / 2;
        ByteBuffer pcm = ByteBuffer.allocate(rate * seconds * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < rate * seconds; i++) {
            int inBeat = i % beat;
            double click = inBeat < rate / 50 ? Math.sin(2 * Math.PI * 1000 * inBeat / rate) : 0;
            pcm.putShort((short) (click * 20000));
        }
        File wav = new File(context.getFilesDir(), "click.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.capacity()).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(pcm.capacity());
            out.write(header.array());
            out.write(pcm.array());
        }
        return wav;
    }
}
