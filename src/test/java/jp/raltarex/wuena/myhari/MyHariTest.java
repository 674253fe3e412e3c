/*
 * Launches MainActivity under Robolectric, takes its MyHari view from the content frame and
 * renders it into a bitmap-backed canvas. Each test drives the view with taps and with nextFrame,
 * which draws only when the view has invalidated itself, so each frame the view requests can be
 * counted. The tests then check the view's fields k, sum and pai and its coordinate arrays
 * directly, and sample bitmap pixels for needle colours.
 */
package jp.raltarex.wuena.myhari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does. Robolectric draws no frames by itself, so the test plays the
 * display's part: it draws the view once when it is shown, and again each time the view asks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyHariTest {
  private MainActivity activity;
  private MyHari view;
  private Bitmap bitmap;
  private Canvas canvas;

  @Before
  public void launch() {
    // setup() runs create, start and resume, so the view is laid out with a real size before its
    // width and height are read.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The content frame's first child is the view passed to setContentView.
    view = (MyHari) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    canvas = new Canvas(bitmap);
    // This first draw stands for the display showing the view, so any invalidation seen after it
    // comes from the view itself.
    view.draw(canvas);
  }

  /** Draws the next frame if the view asked for one, and tells whether it did. */
  private boolean nextFrame() {
    // The shadow's invalidation flag stands for a frame request; clearing it before drawing lets a
    // draw that invalidates again be seen on the next call.
    if (!shadowOf(view).wasInvalidated()) return false;
    shadowOf(view).clearWasInvalidated();
    view.draw(canvas);
    return true;
  }

  private void tap() {
    // A single ACTION_DOWN at (100, 100) with no following UP, which the view must treat as one
    // tap.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
  }

  @Test
  public void launchShowsTheInstructionsFrameUnderItsTitle() {
    assertEquals("ビュホンの針", activity.getTitle().toString());
    assertTrue(activity.getActionBar().isShowing());
    assertEquals(0, view.k);
    assertFalse(nextFrame());
  }

  @Test
  public void firstTapDropsOneNeedleAFrame() {
    tap();
    // Each requested frame must add exactly one needle, so after frame n the count k is n.
    for (int needles = 1; needles <= 10; needles++) {
      assertTrue(nextFrame());
      assertEquals(needles, view.k);
    }
  }

  @Test
  public void secondTapStopsAfterTheFrameItAskedFor() {
    tap();
    nextFrame();
    tap();
    assertTrue(nextFrame());
    // A draw with no request must not add a needle, so k stays at the 1 from the first frame.
    view.draw(canvas); // the system redraws a stopped view too
    assertEquals(1, view.k);
    assertFalse(nextFrame());
  }

  @Test
  public void thirdTapStartsTheCountsAgain() {
    tap();
    for (int n = 0; n < 20; n++) nextFrame();
    tap();
    nextFrame();
    tap();
    // The third tap must clear k and sum at once, before any frame is drawn.
    assertEquals(0, view.k);
    assertEquals(0, view.sum);
    assertTrue(nextFrame());
    assertEquals(0, view.k);
    assertFalse(nextFrame());
  }

  @Test
  public void stopsItselfAtTheCapAndTheNextTapResets() {
    tap();
    // The 3000 bound only guards against a view that never stops; nextFrame returns false once the
    // view stops asking, which must happen at k = 2000.
    for (int n = 0; n < 3000 && nextFrame(); n++) {}
    view.draw(canvas); // the system redraws a stopped view too
    assertEquals(2000, view.k);
    tap();
    assertEquals(0, view.k);
  }

  @Test
  public void crossingCountMatchesARecountOfTheNeedleEnds() {
    tap();
    for (int n = 0; n < 300; n++) nextFrame();
    int crossings = 0;
    // Slots are read from 1 to k, so slot 0 never holds a needle.
    for (int i = 1; i <= view.k; i++) {
      double low = Math.min(view.y1[i], view.y2[i]), high = Math.max(view.y1[i], view.y2[i]);
      // An end that lies on a line counts too.
      for (int line = 150; line <= 350; line += 50)
        if (low <= line && line <= high) {
          // A needle spanning several of the lines at 150, 200, ..., 350 still counts once, hence
          // the break.
          crossings++;
          break;
        }
    }
    assertEquals(crossings, view.sum);
  }

  @Test
  public void piIsNeedlesOverCrossingsAndZeroWhileNoneCrossed() {
    // Makes sure sum is 0 before checking pai; each pass starts, stops and resets, and it runs
    // only while sum is nonzero.
    for (int tries = 0; tries < 100 && view.sum != 0; tries++) {
      tap();
      tap();
      tap();
      nextFrame();
    }
    assertEquals(0, view.sum);
    assertEquals(0.0, view.pai, 0.0);
    tap();
    // Drops needles until the first crossing or until the view stops; pai must then be exactly
    // needles over crossings, e.g. 7 needles and 1 crossing give 7.0.
    while (view.sum == 0 && nextFrame()) {}
    assertEquals(view.k / (double) view.sum, view.pai, 0.0);
  }

  @Test
  public void needlesAreRedWhenTheyMeetALineAndGreenWhenNot() {
    // Needles go straight into slots 1 to 5 and k is set to 5, so one draw colours them without
    // any tap.
    place(1, 200, 190, 200, 210); // crosses the line at 200
    place(2, 240, 230, 240, 250); // ends on the line at 250
    place(3, 215, 300, 240, 300); // lies on the line at 300
    place(4, 215, 325, 240, 325); // lies between two lines
    place(5, 280, 160, 280, 185); // meets none
    view.k = 5;
    view.draw(canvas);
    assertDrawnIn(Color.RED, 1);
    assertDrawnIn(Color.RED, 2);
    assertDrawnIn(Color.RED, 3);
    assertDrawnIn(Color.GREEN, 4);
    assertDrawnIn(Color.GREEN, 5);
  }

  private void place(int i, double x1, double y1, double x2, double y2) {
    view.x1[i] = x1;
    view.y1[i] = y1;
    view.x2[i] = x2;
    view.y2[i] = y2;
  }

  /** Most points along the needle show its colour. */
  private void assertDrawnIn(int colour, int i) {
    // Maps needle coordinates to bitmap pixels by this fixed offset from the view centre.
    int left = view.getWidth() / 2 - 240, top = view.getHeight() / 2 - 343, matching = 0;
    for (int step = 1; step < 20; step++) {
      // Samples the 19 points at steps 1 to 19 of 20, skipping both ends; at least 15 must show
      // the colour.
      double x = view.x1[i] + (view.x2[i] - view.x1[i]) * step / 20;
      double y = view.y1[i] + (view.y2[i] - view.y1[i]) * step / 20;
      if (shows(colour, left + (int) x, top + (int) y)) matching++;
    }
    assertTrue("needle " + i + " has " + matching + " of 19 points in its colour", matching >= 15);
  }

  /** Lines are smoothed over neighbouring pixels, so a pixel near the point that is mostly the colour counts. */
  private boolean shows(int colour, int x, int y) {
    for (int dx = -2; dx <= 2; dx++)
      for (int dy = -2; dy <= 2; dy++) {
        // Searches a 5 by 5 square of pixels around the point.
        int pixel = bitmap.getPixel(x + dx, y + dy), red = Color.red(pixel), green = Color.green(pixel);
        int main = colour == Color.RED ? red : green, other = Math.max(colour == Color.RED ? green : red, Color.blue(pixel));
        // The wanted channel must beat both the other of red and green and blue by at least 0x80;
        // pure red (255, 0, 0) passes for red, while grey (128, 128, 128) fails.
        if (main - other >= 0x80) return true;
      }
    return false;
  }
}
