package app.db.preload;

import com.renvoza.core.models.PreLoadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PreLoadDataStoreTest {

    @Test
    public void preloadDataIsSavedAndReadBack() {
        PreLoadDataDatabase store = PreLoadDataDatabase.getInstance();
        assertNull(store.getPreLoadData("42"));

        store.savePreLoadData(new PreLoadData("42", true, "{\"bpm\":120}"));
        assertEquals("{\"bpm\":120}", store.getPreLoadData("42").jsonPreloadData);
    }

    @Test
    public void editedDataShadowsTheOriginalUntilDeleted() {
        PreLoadDataDatabase store = PreLoadDataDatabase.getInstance();
        store.savePreLoadData(new PreLoadData("7", true, "original"));
        store.savePreLoadData(new PreLoadData("7", false, "edited"));
        store.savePreLoadData(new PreLoadData("7", false, "edited again"));

        assertEquals("edited again", store.getPreLoadData("7").jsonPreloadData);
        assertEquals("original", store.getOriginalPreLoadData("7").jsonPreloadData);

        assertEquals(1, store.deletePreLoadDataByTrackId("7"));
        assertEquals("original", store.getPreLoadData("7").jsonPreloadData);
    }
}
