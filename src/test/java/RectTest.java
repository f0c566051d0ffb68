/*
 * Checks Rect.containsPoint and Rect.intersects at their edges.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectTest {
    @Test
    public void boundsAreInclusive() {
        Rect r = new Rect(10, 20, 30, 40);
        assertTrue(Rect.containsPoint(r, 10, 20));
        // Both far edges count. The rect at (10,20) with 30 and 40 contains (40,60) but not a
        // point one past it, and a zero-size rect contains its own corner.
        assertTrue(Rect.containsPoint(r, 40, 60));
        assertFalse(Rect.containsPoint(r, 41, 60));
        assertFalse(Rect.containsPoint(r, 40, 19));
        assertTrue(Rect.containsPoint(new Rect(218, 100, 0, 0), 218, 100));
    }

    @Test
    public void overlappingTouchingAndContainedRectsIntersectBothWays() {
        Rect a = new Rect(0, 0, 10, 10);
        Rect corner = new Rect(5, 5, 10, 10);
        Rect touching = new Rect(10, 3, 5, 2);
        Rect inside = new Rect(2, 2, 3, 3);
        Rect apart = new Rect(11, 0, 5, 5);
        assertTrue(a.intersects(corner) && corner.intersects(a));
        // Sharing the edge at x 10 counts as intersecting, but a one-pixel gap (x 11) does not.
        assertTrue(a.intersects(touching) && touching.intersects(a));
        assertTrue(a.intersects(inside) && inside.intersects(a));
        assertFalse(a.intersects(apart) || apart.intersects(a));
    }
}
