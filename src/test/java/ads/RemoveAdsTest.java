/*
 * Robolectric tests of ActivityRemoveAds and BillingManager without a Play billing service. Each
 * test clears the static client and prefs first, opens the screen, and optionally sends a purchase
 * broadcast. It then checks the static premium flag, the stored preference, and whether the buy
 * button or the premium label is shown.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.norsavex.livescore.R;
import com.norsavex.livescore.home.ActivityRemoveAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import app.billing.BillingManager;
import app.billing.PremiumPrefs;

/** The remove-ads screen; with no Play service the app stays unpaid until a purchase is handed to the listener. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /**
     * This test's application is the target of both the purchase broadcast and the prefs read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshClient() {
        // The client and the prefs are static singletons; fresh ones belong to this test's application.
        BillingManager.billingClient = null;
        PremiumPrefs.instance = null;
    }

    /** The store answers a purchase the way Play does: the PURCHASES_UPDATED broadcast of the billing library. */
    private void handPurchase(int purchaseState) {
        // purchaseState is the only field that varies. The tests pass 0 for a completed purchase
        // and 4 for a pending one, and only 0 is expected to make the user premium.
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.norsavex.livescore\",\"productId\":\"cricdigi_pro\","
                + "\"purchaseTime\":1,\"purchaseState\":" + purchaseState + ",\"purchaseToken\":\"token-1\",\"acknowledged\":false}";
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.putExtra("RESPONSE_CODE", 0);
        // Purchase data and signatures are parallel lists, one entry each, matched by index.
        intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(json)));
        intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("signature")));
        context.sendBroadcast(intent);
        // Idling the main looper lets the broadcast receiver run before the test continues.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutStoreTheScreenOffersTheProductAndBuyingIsUnavailable() {
        ActivityController<ActivityRemoveAds> controller = Robolectric.buildActivity(ActivityRemoveAds.class).setup();
        ActivityRemoveAds activity = controller.get();

        assertFalse(BillingManager.premium);
        // With no Play service, setup never finishes, so a tap on buy can only show the
        // unavailable toast.
        assertFalse(BillingManager.setupFinished);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_buy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_premium).getVisibility());

        activity.findViewById(R.id.btn_buy).performClick();
        assertEquals("The purchase is not available right now", ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.premium);
    }

    @Test
    public void aHandedPurchaseMakesTheUserPremiumAndHidesTheButton() {
        ActivityController<ActivityRemoveAds> controller = Robolectric.buildActivity(ActivityRemoveAds.class).setup();

        handPurchase(0);
        // The views are checked only after a pause and resume cycle of the screen.
        controller.pause().resume();

        assertTrue(BillingManager.premium);
        // The premium state is also stored in the "cricdigi_pro" preferences under "premium".
        assertTrue(context.getSharedPreferences("cricdigi_pro", Context.MODE_PRIVATE).getBoolean("premium", false));
        ActivityRemoveAds activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_buy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_premium).getVisibility());
    }

    @Test
    public void aPendingPurchaseDoesNotMakeTheUserPremium() {
        ActivityController<ActivityRemoveAds> controller = Robolectric.buildActivity(ActivityRemoveAds.class).setup();

        handPurchase(4);
        controller.pause().resume();

        assertFalse(BillingManager.premium);
        // A pending purchase leaves the buy button shown.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btn_buy).getVisibility());
    }
}
