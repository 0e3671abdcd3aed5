/*
 * Checks how FacebookBidding settles Audience Network bids. Each test sets the price
 * FBAdBidRequest answers with, calls GetBid with 1.0f as the price target, then notifies a win or
 * loss. It reads back two logs: the bids settled under the FBAdBidResponse tag, and the messages
 * sent to Unity. A bid priced above the target is expected to reach Unity and stay pending until a
 * notify or a new request. One at or below the target is settled as a loss at once.
 */
package com.calmelix.unityplugin.Bidding;

import com.calmelix.unityplugin.UnityHost;
import com.facebook.bidding.FBAdBidRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookBiddingTest {

    private final FacebookBidding bidding = FacebookBidding.getInstance();

    @Before
    public void setUp() {
        UnityHost.start();
    }

    /**
     * The bids settled so far, as "win payload" or "loss payload".
     */
    private static List<String> settled() {
        return UnityHost.logged("FBAdBidResponse");
    }

    @Test
    public void bidderTokenIsStable() {
        // The token must be non-empty, and a second call must return the same one.
        String token = bidding.getBidderToken();

        assertFalse(token.isEmpty());
        assertEquals(token, bidding.getBidderToken());
    }

    @Test
    public void bidAbovePriceTargetIsReportedAndWonOnce() {
        // A price of 2.5 beats the 1.0f target, so the bid is reported. The second NotifyWin must
        // settle nothing more, so a bid is won at most once.
        FBAdBidRequest.setPrice(2.5);
        bidding.GetBid("placement", "token", 2, 1.0f);
        bidding.NotifyWin();
        bidding.NotifyWin();

        assertEquals(1, settled().size());
        // The payload is whatever follows "win " in the settled entry. Unity's message must carry
        // exactly that payload, which ties the reported bid to the one that was won.
        String payload = settled().get(0).substring("win ".length());
        assertTrue(settled().get(0).startsWith("win "));
        assertEquals(Collections.singletonList("CalmelixSdk.OnFacebookBidReceived(" + payload + ")"),
                UnityHost.messages());
    }

    @Test
    public void aPriceAtTheTargetOrNoBidIsNotReported() {
        // A price equal to the 1.0f target is not above it, so the bid is settled as a loss
        // straight away and Unity hears nothing.
        FBAdBidRequest.setPrice(1.0);
        bidding.GetBid("placement", "token", 1, 1.0f);
        assertEquals(1, settled().size());
        assertTrue(settled().get(0).startsWith("loss "));

        // setPrice(null) makes the request answer with no bid, so NotifyWin has nothing to settle
        // and the settled count stays at one.
        FBAdBidRequest.setPrice(null);
        bidding.GetBid("placement", "token", 3, 1.0f);
        bidding.NotifyWin();

        assertEquals(1, settled().size());
        assertEquals(Collections.emptyList(), UnityHost.messages());
    }

    @Test
    public void notifyLossSettlesAKeptBidAndANewRequestDropsAPendingOne() {
        // Trace: at 3.0 the first bid is reported (message one) and NotifyLoss settles it, which
        // is the only loss. The second bid is reported (message two) and left pending. The third
        // request gets no bid and must drop that pending bid, so NotifyWin settles nothing.
        FBAdBidRequest.setPrice(3.0);
        bidding.GetBid("placement", "token", 2, 1.0f);
        bidding.NotifyLoss();
        bidding.GetBid("placement", "token", 2, 1.0f);
        FBAdBidRequest.setPrice(null);
        bidding.GetBid("placement", "token", 2, 1.0f);
        bidding.NotifyWin();

        assertEquals(1, settled().size());
        assertTrue(settled().get(0).startsWith("loss "));
        assertEquals(2, UnityHost.messages().size());
    }
}
