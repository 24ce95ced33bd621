/*
 * Exercises the two vote screens, whose WebView loads the server's vote page, and the
 * submitFromWeb bridge call that page makes. submitFromWeb plays the page's part: it sends the
 * call through the BridgeNative interface and reads the answer from the last evaluated JavaScript.
 * get fetches the page over plain HTTP and tally reads its vote counts. Without a user each screen
 * answers 0 and opens login; with one, VoteActivity answers 1 and VoteActivity2 answers the uid
 * encrypted with AES-CBC and Base64-encoded.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.config.ServerSetting;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** What the page's "submitFromWeb" call gets back through the bridge. */
    static String submitFromWeb(WebView view) {
        ((BridgeWebView.Native) shadowOf(view).getJavascriptInterface("BridgeNative")).send("submitFromWeb", "", "cb_1");
        // Idling lets the bridge's queued reply run before the evaluated JavaScript is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Expects a call of the form _answer("cb_1","…"); group 1 is the answer.
        Matcher m = Pattern.compile("_answer\\(\"cb_1\",\"(.*)\"\\)").matcher(shadowOf(view).getLastEvaluatedJavascript());
        assertTrue(m.find());
        // JSON escaping writes / as \/, which matters for Base64 answers that contain /.
        return m.group(1).replace("\\/", "/");
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The votes of each option that the page shows. */
    static int[] tally(String page) {
        // Each number followed by 票 is one option's count, in page order; for example "3票 … 0票 …
        // 7票" gives {3, 0, 7}.
        Matcher m = Pattern.compile("(\\d+)票").matcher(page);
        // Sized for three options; a page with fewer counts leaves the rest at zero.
        int[] counts = new int[3];
        for (int i = 0; m.find(); i++) {
            counts[i] = Integer.parseInt(m.group(1));
        }
        return counts;
    }

    static void assertOpensLogin(Activity screen) {
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录，再投票哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenOpensTheServersVotePageWhereEachVoterCountsOnce() throws Exception {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.btnVote).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, intent).setup().get();
        String url = ServerSetting.URLS.get("vote");
        assertEquals(url, shadowOf((WebView) vote.findViewById(R.id.wbvDisc)).getLastLoadedUrl());
        assertTrue(get(url).contains("callHandler('submitFromWeb'"));
        int[] before = tally(get(url));
        // A fresh voter id per run, so no earlier vote counts as this voter's.
        String voter = "&voter=w" + System.nanoTime();
        assertTrue(get(url + "?choice=1" + voter).contains("投票成功"));
        // The same voter's second request moves the vote: option 1 is back to its starting count
        // and option 2 gains one, so each voter counts once.
        int[] after = tally(get(url + "?choice=2" + voter));
        assertEquals(before[1], after[1]);
        assertEquals(before[2] + 1, after[2]);
    }

    @Test
    public void voteBridgeAnswersZeroAndOpensLoginWithoutUserElseOne() {
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class,
                new Intent().putExtra("url", ServerSetting.URLS.get("vote"))).setup().get();
        WebView view = (WebView) vote.findViewById(R.id.wbvDisc);
        assertEquals("0", submitFromWeb(view));
        assertOpensLogin(vote);
        // After a user logs in, the same bridge call answers 1 and starts nothing.
        IntegralRecordActivityTest.login("voter");
        assertEquals("1", submitFromWeb(view));
        assertNull(shadowOf(vote).getNextStartedActivity());
    }

    @Test
    public void mainScreenOpensVote2OnTheServersPageWhoseBridgeAnswersZeroWithoutUserElseTheEncryptedUid() throws Exception {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.btnNetMall).performClick();
        VoteActivity2 vote = Robolectric.buildActivity(VoteActivity2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView view = (WebView) vote.findViewById(R.id.webView);
        String url = ServerSetting.URLS.get("vote");
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(get(url).contains("callHandler('submitFromWeb'"));
        assertEquals("0", submitFromWeb(view));
        assertOpensLogin(vote);
        // login returns the uid it logged in with, which the decrypted answer must equal.
        String uid = IntegralRecordActivityTest.login("voter2-");
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and IV must match the ones VoteActivity2 encrypts with, or doFinal fails on
        // padding or the text differs.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(StandardCharsets.UTF_8)));
        byte[] plain = aes.doFinal(Base64.decode(submitFromWeb(view), Base64.DEFAULT));
        assertEquals(uid, new String(plain, StandardCharsets.UTF_8));
        assertNull(shadowOf(vote).getNextStartedActivity());
    }
}
