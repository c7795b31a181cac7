package tdg;

import java.io.Serializable;
import java.util.Vector;

/**
 * The hot spots of a chart: TDGPolyCoordsHRef items, as ImageMap.copyToTDGImageMap fills them.
 */
public class TDGImageMap implements Serializable
{
    public Vector vectPolyCoordsHRef;
}
