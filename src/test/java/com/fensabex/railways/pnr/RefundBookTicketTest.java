/*
 * Opens the refund screen and checks that its WebView was asked to load a URL naming the refund
 * rules. It then selects the up (home) item and expects the screen to finish.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RefundBookTicketTest {
    @Test
    public void refundRulesLoadInTheWebViewAndUpCloses() {
        RefundBookTicket refund = Robolectric.buildActivity(RefundBookTicket.class).setup().get();
        WebView webView = refund.findViewById(R.id.refund_webView);
        // The space in the name shows up URL-encoded as %20, so the match is made on the encoded
        // form.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("REFUND%20RULES"));
        refund.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(refund.isFinishing());
    }
}
