package tdg;

import java.awt.Graphics;

/**
 * Draws in place of the chart when the chart cannot be drawn.
 */
public interface BadDogCallback
{
    public boolean isValidChart();

    public void drawBadDog(Graphics g);
}
