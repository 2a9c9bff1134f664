package ratings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating dialog stores the rating the user gives and tells the registered receiver. */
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
}
