package ratings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating dialog stores the rating the user gives and tells the registered receiver; its stars show. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void ratingDialogStoresRating() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final float[] received = {-1};
        RatingReceiver.register(activity, new RatingReceiver() {
            @Override
            public void checkRating(float rating) {
                super.checkRating(rating);
                received[0] = rating;
            }
        });
        assertFalse(RatingManager.isRated(activity));

        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(RatingManager.builder(activity).show(fm, new RatingCondition() {
            @Override
            public boolean shouldShow() {
                return !RatingManager.isRated(activity);
            }
        }));
        fm.executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((RatingDialogFragment) fm.findFragmentByTag("RatingFragment")).getDialog();
        ((RatingBar) dialog.findViewById(R.id.fragment_rating_rating_bar)).setRating(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RatingManager.isRated(activity));
        assertEquals(4f, RatingManager.getRating(activity), 0f);
        assertEquals(4f, received[0], 0f);
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deckScreenRatingPopupDrawsItsStars() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // built as the deck screen builds it after the automix (PlatineActivity.onPostResume)
        RatingManager.builder(activity).setTheme(R.style.RatingDialog).setTitle(null)
                .setLayout(R.layout.fragment_rating_pro, R.id.fragment_rating_rating_bar).show(fm, () -> true);
        fm.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((RatingDialogFragment) fm.findFragmentByTag("RatingFragment")).getDialog();
        View window = dialog.getWindow().getDecorView();
        View bar = dialog.findViewById(R.id.fragment_rating_rating_bar);
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));

        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int background = drawn.getPixel(at[0] - 1, at[1]);
        int stars = 0;
        for (int y = at[1]; y < at[1] + bar.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + bar.getWidth(); x++) {
                if (drawn.getPixel(x, y) != background) {
                    stars++;
                }
            }
        }
        assertTrue(stars > bar.getWidth() * bar.getHeight() / 10);
    }
}
