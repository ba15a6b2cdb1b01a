/*
 * Checks that both routes out of contest home, the popup's OK button and the last notification
 * card, start NotificationDemoActivity, and that the demo plays a maker-specific video and closes
 * when it ends. Before contest home is built, the test sets the phone's maker, signs a user in
 * with an SDK token, marks the contest hints as shown and stores the card's title string. Each of
 * those is in place before buildActivity runs, then the started intents are read in the order the
 * clicks happened.
 */
package co.zalmera.contest.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import co.zalmera.R;
import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.provider.database.greendao.HardcodedStrings;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import static co.zalmera.Screens.idle;
import static co.zalmera.Screens.onAPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification demo, opened from contest home's popup and card on a Xiaomi phone. */
@RunWith(ZalmeraTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationDemoActivityTest {

    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void popupAndCardOpenTheDemoThatPlaysTheMakersVideoAndCloses() throws Exception {
        // The phone's maker is set first; the video address asserted at the end is the one played
        // for this maker.
        onAPhone("Xiaomi");
        new ZalmeraPreferences().setUserPhoneNumber("+919800000001").setUserGzpId("u-1001");
        LocalBackend.storeSdkToken();
        new ContestPreferences().setShowcaseShown(4); // the contest hints were shown
        HardcodedStrings title = new HardcodedStrings(); // as the splash stores the server's strings
        title.setKey("NOT_GETTING_NOTIFICATION_TITLE");
        // The stored value carries HTML bold tags, while the card is matched by its plain text, so
        // the card shows it as styled text.
        title.setValue("<b>Not getting notifications?</b>");
        HardcodedStringsProvider.getInstance().insertOrUpdate(title);

        Activity home = Robolectric.buildActivity(ContestHomeActivity.class).setup().get();
        // Lets the screen's pending work run before the popup is checked.
        idle();
        assertTrue(home.findViewById(R.id.fl_contest_view).isShown());
        // OK both hides the popup and starts the demo; the started intent is kept to build the
        // demo screen below.
        home.findViewById(R.id.tv_contest_popup_ok).performClick();
        assertFalse(home.findViewById(R.id.fl_contest_view).isShown());
        assertEquals(0, new ContestPreferences().getNotificationPopupShown()); // not asked again
        Intent fromPopup = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDemoActivity.class.getName(), fromPopup.getComponent().getClassName());

        ViewPager cards = home.findViewById(R.id.container_card_notification);
        // Jumps without animation to the last card, where the notification card sits in this
        // setup.
        cards.setCurrentItem(cards.getAdapter().getCount() - 1, false);
        idle();
        for (int i = 0; i < cards.getChildCount(); i++) { // the pages laid out around the last card
            View card = cards.getChildAt(i);
            // A ViewPager keeps neighbouring pages as children too, so the card is found by its
            // title rather than by index.
            if (((TextView) card.findViewById(R.id.tv_title)).getText().toString().equals("Not getting notifications?")) card.performClick();
        }
        assertEquals(NotificationDemoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The demo is built from the popup's own intent, as the app itself would launch it.
        Activity demo = Robolectric.buildActivity(NotificationDemoActivity.class, fromPopup).setup().get();
        ShadowVideoView video = shadowOf((VideoView) demo.findViewById(R.id.video_view_notification_demo));
        assertEquals("https://static.cdn.example/android/onboarding/miui-notifications.mp4", video.getVideoURIString());
        // The video starts when the screen is created; firing its completion listener by hand must
        // finish the activity.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(demo.isFinishing());
    }

}
