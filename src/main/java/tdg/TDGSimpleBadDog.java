package tdg;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * A simple implementation of the
 * TDG bad dog callback 
 * in the Perspective API. This
 * draws a short message when
 * the chart cannot be drawn
 */
public class TDGSimpleBadDog implements BadDogCallback, Serializable
{
    public TDGSimpleBadDog(){};

    public boolean    isValidChart()
    {
        throw new AssertionException();
    }

    /**
     * Draws at the fixed point (50,100) whatever the component size, so a small area may cut off
     * the text.
     */
    public void drawBadDog( Graphics g )
    {
            g.drawString("Not enough data to draw chart." , 50,100);
    }
}
