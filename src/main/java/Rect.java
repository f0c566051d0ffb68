/**
* A simple rectangular class, used in AABB collision detection
*/
public final class Rect{
    /**
     * Edges are inclusive: a rect covers x to x+width and y to y+height.
     */
    int x, y, width, height;

    public Rect(){
    }

    /**
     * Argument order is x, y, width, height.
     */
    public Rect(int a, int b, int c, int d){
        x=a;
        y=b;
        width=c;
        height=d;
    }

    /**
     * Reports overlap only when some corner of one rect lies inside the other. It checks this
     * rect's four corners first, then those of r, and touching edges count.
     */
    final boolean intersects(Rect r){
        boolean check=false;

        // Check whether this rect's points are within the given rect
        if (containsPoint(r,x, y)) {
            check=true;
            return check;
        }

        if (containsPoint(r,x + width, y)) {
            check=true;
            return check;
        }

        if (containsPoint(r,x, y + height)) {
            check=true;
            return check;
        }

        if (containsPoint(r,x + width, y + height)) {
            check=true;
            return check;
        }

        int ox = r.x;
        int oy = r.y;
        int ow = r.width;
        int oh = r.height;

        // Check whether the given rect's points are within this rect
        if (containsPoint(this,ox, oy)) {
            check=true;
            return check;
        } else if(containsPoint(this,ox + ow, oy)) {
            check=true;
            return check;
        } else if(containsPoint(this,ox, oy + oh)) {
            check=true;
            return check;
        } else if(containsPoint(this,ox + ow, oy + oh)) {
            check=true;
            return check;
        }
        return false;
    }

    /**
     * Inclusive on every side, so (0,0,10,10) contains both (0,0) and (10,10).
     */
    static boolean containsPoint(Rect r, final int x, final int y){
        final int x1 = r.x;
        final int y1 = r.y;
        final int w1 = r.width;
        final int h1 = r.height;

        if (x >= x1 && x <= x1 + w1) {
            if (y >= y1 && y <= y1 + h1) {
                return true;
            }
        }
        return false;
    }
}
