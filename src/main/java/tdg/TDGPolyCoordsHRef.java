package tdg;

import java.io.Serializable;

/**
 * One hot spot: its polygon as "x,y,x,y,..." in pixels and its link.
 */
public class TDGPolyCoordsHRef implements Serializable
{
    public String strPolyCoords;
    public String strHRef;
}
