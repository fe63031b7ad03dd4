/*
 * Loads today's reschedules from the stub server, checks the one row and taps through to the
 * train's timetable. The second test makes the first load fail by swapping the default HTTPS
 * socket factory for one whose trust manager rejects every server certificate. It restores the
 * previous factory before pressing Retry, so the second load succeeds. The order matters: if the
 * factory were still swapped at the retry, that request would fail as well.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainRescheduledTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    @Test
    public void listsTodaysReschedulesAndATapOpensTheTrainsTimeTable() {
        TrainRescheduled screen = Robolectric.buildActivity(TrainRescheduled.class).setup().get();
        ListView list = screen.findViewById(R.id.resched_listview);
        Screens.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("12952 (NDLS MMCT RAJDHANI)", text(row, R.id.train_no));
        assertEquals("NDLS", text(row, R.id.source));
        assertEquals("MMCT", text(row, R.id.dest));
        // 12952 leaves at 16:55, put back by 3 hours in the server's data.
        assertTrue(text(row, R.id.reschDate).endsWith(" 19:55"));
        // The delay is shown as hours and minutes, 03:00 for three hours.
        assertEquals("03:00", text(row, R.id.delay));

        row.findViewById(R.id.row_layout).performClick();
        TimeTable table = Screens.follow(screen, TimeTable.class);
        TextView name = table.findViewById(R.id.trainname);
        Screens.waitUntil(() -> name.getText().length() > 0);
        assertEquals("NDLS MMCT RAJDHANI", name.getText().toString());
    }

    @Test
    public void aFailedCallShowsTheErrorDialogAndRetryLoadsTheList() throws Exception {
        // The server's certificate is refused, so the call fails.
        SSLContext refusing = SSLContext.getInstance("TLS");
        // A trust manager whose server check always throws makes every TLS handshake made through
        // this context fail.
        refusing.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String type) throws CertificateException {
                throw new CertificateException("refused");
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        // The current default factory is kept so it can be put back afterwards.
        SSLSocketFactory trusting = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(refusing.getSocketFactory());
        TrainRescheduled screen;
        try {
            screen = Robolectric.buildActivity(TrainRescheduled.class).setup().get();
            Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The failed load titles its dialog with the noData string.
        assertEquals(screen.getString(R.string.noData), shadowOf(dialog).getTitle().toString());
        Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        // The normal factory is back by now, so the retried request reaches the server and fills
        // the list with its one row.
        retry.performClick();
        ListView list = screen.findViewById(R.id.resched_listview);
        Screens.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }
}
