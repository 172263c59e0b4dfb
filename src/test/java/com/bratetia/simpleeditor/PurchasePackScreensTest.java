/*
 * Robolectric tests for the four purchase-pack screens. Each screen is started with the same
 * intent, which describes two packs of one kind: a free pack with two items and a premium pack
 * with one item. Helpers build that intent, start a screen fully set up, and read a pack row or a
 * text in it by view id. The tests check the listing and its order, the buy button for free and
 * premium users, the paywall round trip on request code 33, and the result of the back icon. The
 * last test draws the screen and probes one pixel of its header.
 */
package com.bratetia.simpleeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetia.applysegmentation.SubscriptionActivityForResult;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import callback.EditorListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import storage.StoragePaths;

/**
 * Native graphics make draw() produce real pixels for the screenshot test, and the qualifiers fix
 * a 360 by 640 dp screen, so pixel positions repeat from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PurchasePackScreensTest {

    // What the editor sends (items of its catalogue): two packs of one kind, the first free, the second premium.
    private static Intent packs(Class<? extends Activity> screen, String kind, String key, boolean premium) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // keylist gives the order of the packs, and premium_list runs parallel to it, so "none"
        // marks the first pack free and "pro" marks the second premium.
        intent.putStringArrayListExtra("keylist", new ArrayList<>(Arrays.asList(kind + "_bnw", kind + "_vintage_pop")));
        intent.putStringArrayListExtra("premium_list", new ArrayList<>(Arrays.asList("none", "pro")));
        // Each pack key also names the list of its item file names: two for the free pack, one for
        // the premium pack.
        intent.putStringArrayListExtra(kind + "_bnw", new ArrayList<>(Arrays.asList("lut_warm.png", "lut_cool.png")));
        intent.putStringArrayListExtra(kind + "_vintage_pop", new ArrayList<>(Arrays.asList("lut_mono.png")));
        // key names the pack to list first; "none" matches no pack, so the keylist order stays.
        // premium tells whether the user already pays.
        intent.putExtra("key", key);
        intent.putExtra("premium", premium);
        intent.putExtra("listener", new EditorListener());
        return intent;
    }

    private static Activity start(Class<? extends Activity> screen, String kind, String key, boolean premium) {
        // setup() runs the lifecycle through resume and visible, so views are inflated and laid
        // out before the tests read or click them.
        return Robolectric.buildActivity(screen, packs(screen, kind, key, premium)).setup().get();
    }

    private static LinearLayout pack(Activity activity, int index) {
        return (LinearLayout) ((LinearLayout) activity.findViewById(R.id.container)).getChildAt(index);
    }

    private static String text(View pack, int id) {
        return ((TextView) pack.findViewById(id)).getText().toString();
    }

    @Test
    public void eachScreenListsItsPacksWithFreeOrPremiumAndTheButtonForAFreeUser() {
        // Each row holds a screen class, its expected title, and the expected name of the bnw
        // pack; only the filter screen shows that name as B&W.
        Object[][] screens = {
            {PurchaseFilterActivity.class, "Filters", "  B&W "},
            {PurchaseOverlayActivity.class, "Overlays", "  Bnw "},
            {PurchasePatternActivity.class, "Patterns", "  Bnw "},
            {PurchaseQuoteActivity.class, "Quotes", "  Bnw "}};
        for (Object[] s : screens) {
            // With kind "k" the keys are k_bnw and k_vintage_pop, and the expected names show the
            // part after the kind prefix title-cased and padded: k_vintage_pop appears as "
            // Vintage Pop ".
            Activity activity = start((Class<? extends Activity>) s[0], "k", "none", false);
            assertEquals(s[1], ((TextView) activity.findViewById(R.id.title)).getText().toString());
            assertEquals(2, ((LinearLayout) activity.findViewById(R.id.container)).getChildCount());
            assertEquals(s[2], text(pack(activity, 0), R.id.name));
            assertEquals("Free", text(pack(activity, 0), R.id.free));
            assertEquals("Download", text(pack(activity, 0), R.id.buy));
            assertEquals(2, ((RecyclerView) pack(activity, 0).findViewById(R.id.item)).getAdapter().getItemCount());
            assertEquals("  Vintage Pop ", text(pack(activity, 1), R.id.name));
            assertEquals("Premium", text(pack(activity, 1), R.id.free));
            assertEquals("Go Premium", text(pack(activity, 1), R.id.buy));
        }
    }

    @Test
    public void thePackNamedByKeyIsListedFirst() {
        // The key names the second pack, so it moves to the top and bnw drops to second place.
        Activity activity = start(PurchaseOverlayActivity.class, "overlay", "overlay_vintage_pop", false);
        assertEquals("  Vintage Pop ", text(pack(activity, 0), R.id.name));
        assertEquals("  Bnw ", text(pack(activity, 1), R.id.name));
    }

    @Test
    public void aFreePacksButtonTakesItsItemsFromTheCatalogueAndReturnsItsKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An 8 by 8 all-red PNG, named like the free pack's first item, goes into the app's
        // filters directory so that this item can be told apart from a drawable.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getDir("filters", Context.MODE_PRIVATE), "lut_warm.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = start(PurchaseFilterActivity.class, "filter", "none", false);
        pack(activity, 0).findViewById(R.id.buy).performClick();

        // A free user downloading the free pack finishes the screen with RESULT_OK, that pack's
        // key, and premium false.
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("filter_bnw", shadow.getResultIntent().getStringExtra("key"));
        assertFalse(shadow.getResultIntent().getBooleanExtra("premium", true));
        // Items are expected to be saved in StoragePaths.dir as key_index.png, so filter_bnw item
        // 0 becomes filter_bnw_0.png; its red centre pixel shows the copy came from the written
        // file.
        Bitmap kept = BitmapFactory.decodeFile(StoragePaths.dir + "filter_bnw_0.png");
        assertNotNull(kept);
        assertEquals(Color.RED, kept.getPixel(4, 4));
        // the second item has no file in the filters folder: the catalogue's drawable of that name
        assertNotNull(BitmapFactory.decodeFile(StoragePaths.dir + "filter_bnw_1.png"));
    }

    @Test
    public void aPremiumPacksButtonOpensThePaywallForAFreeUserAndReturnsItsKeyForAPremiumOne() {
        Activity activity = start(PurchaseQuoteActivity.class, "quote", "none", false);
        pack(activity, 1).findViewById(R.id.buy).performClick();
        // For a free user, a click on the premium pack starts the subscription screen for a result
        // with request code 33, and this screen stays open.
        ShadowActivity.IntentForResult paywall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(33, paywall.requestCode);
        assertEquals(SubscriptionActivityForResult.class.getName(), paywall.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // A user who is already premium sees Download on the premium pack, and the click returns
        // that pack's key with premium true.
        Activity premium = start(PurchaseQuoteActivity.class, "quote", "none", true);
        assertEquals("Download", text(pack(premium, 1), R.id.buy));
        pack(premium, 1).findViewById(R.id.buy).performClick();
        assertEquals("quote_vintage_pop", shadowOf(premium).getResultIntent().getStringExtra("key"));
        assertTrue(shadowOf(premium).getResultIntent().getBooleanExtra("premium", false));
    }

    @Test
    public void aPaidPaywallResultMarksTheButtonsAndBackReturnsThePremiumFlag() throws Exception {
        // An empty file for the first item of pattern_bnw sits in StoragePaths.dir before the
        // screen starts; after the paid result, the first button is expected to read Downloaded
        // and be inactive.
        new File(StoragePaths.dir).mkdirs();
        new FileOutputStream(StoragePaths.dir + "pattern_bnw_0.jpg").close();
        PurchasePatternActivity activity = (PurchasePatternActivity) start(PurchasePatternActivity.class, "pattern", "none", false);

        // A cancelled paywall result leaves the premium pack still asking the user to go premium;
        // RESULT_OK on the same request code then upgrades the screen in place.
        activity.onActivityResult(33, Activity.RESULT_CANCELED, null);
        assertEquals("Go Premium", text(pack(activity, 1), R.id.buy));

        activity.onActivityResult(33, Activity.RESULT_OK, null);
        Button first = pack(activity, 0).findViewById(R.id.buy);
        assertEquals("Downloaded", first.getText().toString());
        assertFalse(first.isActivated());
        assertEquals("Download", text(pack(activity, 1), R.id.buy));

        // The back icon finishes the screen with RESULT_CANCELED, yet after the paid result its
        // result intent still carries premium true.
        activity.findViewById(R.id.icon).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("premium", false));
    }

    @Test
    public void theScreenShows() throws Exception {
        Activity activity = start(PurchaseFilterActivity.class, "filter", "filter_vintage_pop", false);
        View root = activity.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size and saved under target/screens;
        // nothing is compared against that file.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/pack_filters.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View header = (View) activity.findViewById(R.id.title).getParent();
        int[] at = new int[2];
        // The decor view was drawn from the origin, so window coordinates equal bitmap
        // coordinates; the probe two pixels in from the right edge, at the header's vertical
        // middle, must be colorPrimary.
        header.getLocationInWindow(at);
        int primary = activity.getResources().getColor(R.color.colorPrimary, null);
        assertEquals(primary, shot.getPixel(shot.getWidth() - 2, at[1] + header.getHeight() / 2));
    }
}
