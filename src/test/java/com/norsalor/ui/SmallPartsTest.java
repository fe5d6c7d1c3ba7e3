/*
 * Checks three pieces outside the main flows. First, ProductListInteractorImpl fetches a page of
 * products over HTTP from ShopServer and reports a stopped server through onException. Second, the
 * share screen shows its layout. Third, ChooseView acts as a two-state switch drawn as a circle: a
 * touch on its left half turns it off and a touch on its right half turns it on. Canvas draws are
 * read back through Robolectric's ShadowCanvas.
 */
package com.norsalor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.WBShareActivity;
import com.norsalor.bean.ResponseProductListEntity;
import com.norsalor.interactor.impl.ProductListInteractorImpl;
import com.norsalor.listener.BaseMultiLoadedListener;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.widgets.ChooseView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import example.shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page over HTTP, the share screen, and the switch view. */
public class SmallPartsTest extends AppSupport {

    /**
     * Records what the interactor reports: on success the event tag and result, or on failure the
     * message prefixed by the callback that gave it.
     */
    private static class Answer implements BaseMultiLoadedListener<ResponseProductListEntity> {
        int tag;
        ResponseProductListEntity data;
        String failure;

        public void onError(String msg) {
            failure = "error " + msg;
        }

        public void onException(String msg) {
            failure = "exception " + msg;
        }

        public void onSuccess(int eventTag, ResponseProductListEntity result) {
            tag = eventTag;
            data = result;
        }
    }

    @Test
    public void productPageComesOverHttpAndAFailureIsReported() throws Exception {
        deleteAll("Product");
        for (int i = 1; i <= 12; i++) {
            product("h" + i, "b", 1, 1, "5");
        }
        start(MainActivity.class);
        Answer answer = new Answer();
        // Asks for page 0 of 12 products. The result carries the total of 12 but only the first
        // 10, newest h12 first, and echoes back tag 266.
        new ProductListInteractorImpl(answer).getCommonListData("test", 266, "token", 0);
        waitFor(() -> answer.data != null);
        assertEquals(266, answer.tag);
        assertEquals(12, answer.data.getTotalNum());
        assertEquals(10, answer.data.getProducts().size());
        assertEquals("h12", answer.data.getProducts().get(0).getProductname());
        assertEquals(2, answer.data.getProducts().get(0).getImgs().size());

        // Once ShopServer is stopped, the next request is reported through onException rather than
        // onError.
        ShopServer.stop();
        Answer down = new Answer();
        new ProductListInteractorImpl(down).getCommonListData("test", 266, "token", 1);
        waitFor(() -> down.failure != null);
        assertTrue(down.failure.startsWith("exception"));
    }

    @Test
    public void shareScreenShowsItsLayout() {
        WBShareActivity share = start(WBShareActivity.class);
        assertTrue(texts(share.findViewById(android.R.id.content)).contains("分享"));
    }

    private static ShadowCanvas drawn(ChooseView view) {
        // The canvas is 200 by 40, the same size the view is laid out at.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void touch(ChooseView view, float x) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at height 20, the middle of the 40-pixel view, is enough to toggle
        // it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
    }

    @Test
    public void chooseViewTogglesByTouchOnItsHalves() {
        ChooseView view = new ChooseView(start(MainActivity.class), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.is_select, "false").build());
        view.layout(0, 0, 200, 40);
        ShadowCanvas off = drawn(view);
        // When off, the first circle is a stroke in the off colour at x 10, near the left edge.
        assertEquals(0xffb8b8b8, off.getDrawnCircle(0).paint.getColor());
        assertEquals(Paint.Style.STROKE, off.getDrawnCircle(0).paint.getStyle());
        assertEquals(10f, off.getDrawnCircle(0).centerX, 0.01);

        // 50 lies in the left half, so the switch stays off.
        touch(view, 50);
        assertEquals(0xffb8b8b8, drawn(view).getDrawnCircle(0).paint.getColor());
        touch(view, 150);
        ShadowCanvas on = drawn(view);
        assertEquals(0xff0e9d57, on.getDrawnCircle(0).paint.getColor());
        // When on, the circle moves to x 190, which is 200 minus 10, mirroring the off position.
        assertEquals(190f, on.getDrawnCircle(0).centerX, 0.01);
        touch(view, 50);
        assertEquals(0xffb8b8b8, drawn(view).getDrawnCircle(0).paint.getColor());
    }

    @Test
    public void chooseViewMadeInCodeDrawsAndTellsItsListenerOfTogglesOnly() {
        // Made without attributes, the view starts off, which is why the first right-half touch
        // counts as a toggle.
        ChooseView view = new ChooseView(start(MainActivity.class));
        int[] clicks = new int[1];
        view.setListener(() -> clicks[0]++);
        view.layout(0, 0, 200, 40);
        drawn(view);
        touch(view, 150);
        // A second touch on the right half leaves the switch on and does not call the listener, so
        // the count stays at 1.
        touch(view, 150);
        assertEquals(0xff0e9d57, drawn(view).getDrawnCircle(0).paint.getColor());
        assertEquals(1, clicks[0]);
    }
}
