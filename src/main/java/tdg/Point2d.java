/*
 * A mutable point with double coordinates; the empty constructor leaves it at (0, 0).
 */
package tdg;

public class Point2d
{
    public double x;
    public double y;

    public Point2d()
    {
    }

    public Point2d(double x, double y)
    {
        this.x = x;
        this.y = y;
    }
}
