package tdg;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

public final class VC implements Serializable // A view class to handle mappings from
    {  // the window coordinate system to the virtual perspective coordinate system
       // and the reverse, also referred to as the dest/virt coord sys.

    // Default virtual extents; the two-argument constructor uses twice these values.
    public static final int DEFAULT_VX = 16000;
    public static final int DEFAULT_VY = 16000;

    // Scale factors from dest units to virt units.
    private double  m_dvWidth;
    private double  m_dvHeight;

    // Scale factors from virt units to dest units.
    private double  m_vdWidth;
    private double  m_vdHeight;

    // Offsets added after scaling a dest coordinate to virt space.
    private double  m_dvOffX;
    private double  m_dvOffY;

    // Offsets added after scaling a virt coordinate to dest space.
    private double  m_vdOffX;
    private double  m_vdOffY;

    // these maintain the same coordinate scheme as the Graphics 2D framework in
    // Java, (0,0) in upper left, increasing positively right and down.
    // Virtual is upside down compared to this, with (0,0) in the center
    // and increasing positively to right and up.
    private int     m_destWidth;
    private int     m_destHeight;

    // Virtual extents.
    private int     m_virtWidth;
    private int     m_virtHeight;

    /**
    Creates a new VC (View Coordinates Mapping) object of the specified dimensions
    using a virtual space of (2*DEFAULT_VX, 2*DEFAULT_VY).
    <P>
    @param destWidth   The dest width
    @param destHeight  The dest height

    Dest space uses the Java Graphics coordinate system, with origin in the
    upper left and increasing to the right and down. Virt space has (0,0) in
    the center, increasing to the right and up.
    */
    public VC( double destWidth, double destHeight ) {
        this( destWidth, destHeight,
            DEFAULT_VX * 2.0, DEFAULT_VY * 2.0 );
    }

    /**
     * With dest 800x600 and the default 32000x32000 virtual space, one dest pixel is 40 virt units
     * wide and about 53.3 high. Dest (0,0) maps to virt (-16000,16000) and dest (400,300) maps to
     * virt (0,0). A zero dest size gives infinite scales rather than an exception, because all
     * arithmetic is in double.
     */
    public VC( double destWidth, double destHeight,
      double virtWidth, double virtHeight ) {

        m_dvWidth   = virtWidth / destWidth;
        m_dvHeight  = virtHeight / destHeight;
        m_vdWidth   = destWidth / virtWidth;
        m_vdHeight  = destHeight / virtHeight;

        // offsets that place the virtual origin at the center of dest space

        m_dvOffX    = -virtWidth / 2;
        m_dvOffY    = virtHeight / 2;

        m_vdOffX    = destWidth / 2;
        m_vdOffY    = destHeight / 2;

        // Truncated to int, so a dest width of 799.6 is stored as 799.
        m_virtWidth  = (int)virtWidth;
        m_virtHeight = (int)virtHeight;

        m_destWidth  = (int)destWidth;
        m_destHeight = (int)destHeight;
    }

    /**
     * Constructor with existing VC.
     *
     * @param source
     */
    public VC(VC source) {
        // Rebuilt from the truncated int extents, so a copy of a VC made with fractional sizes
        // scales slightly differently from its source.
        this(source.m_destWidth, source.m_destHeight,
             source.m_virtWidth, source.m_virtHeight);
    }

    /*
    Gets an equivalent virtual coordinate Point representing the same relative
    position as the dest coordinate, based on proportional distance in each
    dimension.
    <P>
    @param dx The x position in dest space on parent Graphics object
    @param dy The y position in dest space on parent Graphics object

    @see VC#destToVirt( Dimension )
    @see VC#getVirtCoords()
    */
    public Point destToVirt( int dx, int dy ) {
        return destToVirt( new Point( dx, dy ) );
    }

    /*
    Gets an equivalent virtual coordinate scale representing the same relative
    proportional distance in each dimension.
    <P>
    @param d a <code>Dimension</code> to convert in from dest to virt space

    @exception NullPointerException if the Dimension is null

    @see VC#destToVirt( int, int )
    @see VC#virtToDest( Dimension )
    */
    public Dimension destToVirt( Dimension d ) {
        // Scales only, with no offset or flip, because a Dimension is a size, not a position.
        return new Dimension( (int) Math.round( d.width * m_dvWidth ),
                              (int) Math.round( d.height * m_dvHeight ) );
    }

    /*
    An alternate call to destToVirt using a Point object instead of (x,y) terms
    as parameters.

    <P>
    @param dest A point representing the same spot in dest coordinates to be
    converted to virt coordinate space

    @exception NullPointerException if dest is null

    @return An equivalent virtual coordinate Point representing the same
    relative position as the dest coordinate space.

    @see VC#destToVirt( int, int )
    */
    public Point destToVirt( Point dest )
    {
        double x = dvX( dest.x );
        double y = dvY( dest.y );

        // Math.round rounds halves toward positive infinity, so -0.5 becomes 0 and 0.5 becomes 1.
        Point   virt = new Point( (int)Math.round(x),
                            (int)Math.round(y) );

        return virt;
    }

    /*
    Converts a Polygon from Dest to Virtual coordinate.

    <P>
    @param dest A Polygon to be converted to virtual coordinate space

    @exception NullPointerException if Polygon dest is null

    @see VC#destToVirt( int, int )
    */
    public Polygon destToVirt( Polygon dest ) {
        Polygon      virt = new Polygon();

        for( int i=0; i<dest.npoints; i++) {
            double x = dvX( dest.xpoints[i] );
            double y = dvY( dest.ypoints[i] );

            virt.addPoint( (int)Math.round(x), (int)Math.round(y) );
        }

        return virt;
    }

    /*
    Converts a Rectangle from Dest to Virtual coordinates.

    <P>
    @param dest A rectangle representing a location or area in dest space to be
    converted to virt space

    @exception NullPointerException if dest is null

    @see VC#destToVirt( int, int )
    */
    public Rectangle destToVirt( Rectangle dest ) {
        double x = dvX( dest.x );
        double y = dvY( dest.y + dest.height ); // the bottom edge in dest
                                                // becomes the lower-left
                                                // corner in virtual

        double width  = dest.width * m_dvWidth;
        double height = dest.height * m_dvHeight;

        // The result's y is the bottom edge in virt space. Dest (0,0,800,600) under the default
        // space becomes (-16000,-16000,32000,32000).
        Rectangle    virt = new Rectangle( (int)Math.round(x),
                            (int)Math.round(y),
                            (int)Math.round(width),
                            (int)Math.round(height) );
        return virt;
    }

    /**
     * Size conversions: scale only, with no offset and no flip.
     */
    public int  destToVirtHeight( int nHeight ){
        return (int)Math.round( nHeight * m_dvHeight );
    }

    public int  destToVirtWidth( int nWidth ) {
        return (int)Math.round( nWidth * m_dvWidth );
    }

    /*
    Converts an x coordinate from dest to virt space.
    <P>
    @param x The x coordinate in dest space on parent Graphics object to
    convert
    */
    public int destToVirtX( int x ) {
        return (int)Math.round( dvX( x ) );
    }

    /*
    Converts a y coordinate from dest to virt space.
    <P>
    @param y the y coordinate in dest space to convert to virt space
    */
    public int destToVirtY( int y ) {
        return (int)Math.round( dvY( y ) );
    }

    // Maps a dest x to a virt x.
    private double dvX( double dx ) {
        // The x axis is not flipped: dest 0 maps to -virtWidth/2 and destWidth maps to
        // +virtWidth/2.
        double vx = dx * m_dvWidth;
        vx += m_dvOffX;

        return vx;
    }

    // Maps a dest y to a virt y, flipping the axis.
    private double dvY( double dy ) {
        // The negated scale flips the axis. With 600 dest rows, dy 0 gives 16000 and dy 600 gives
        // -16000.
        double vy = dy * -m_dvHeight;
        vy += m_dvOffY;

        return vy;
    }

    public double destToVirtX( double dx ) {
        return dvX( dx );
    }

    public double destToVirtY( double dy ) {
        return dvY( dy );
    }

    /*
    Creates a bounding Rectangle representing the real coordinates in the dest
    coordinate space for the parent Graphics object.
    This is a Rectangle whose origin is 0,0 and whose width
    and height refer to the size of available drawing area.

    @see VC#getVirtCoords()
    */
    public Rectangle getDestCoords() {
        return new Rectangle( 0, 0, m_destWidth, m_destHeight );
    }

    // Returns the full virtual extents, centered on the origin.
    public Rectangle getVirtCoords() {
        // With the default space this is (-16000,-16000,32000,32000).
        return new Rectangle( -m_virtWidth/2, -m_virtHeight/2,
                               m_virtWidth, m_virtHeight );
    }

    public Dimension getVirtDimension() {
        return new Dimension( m_virtWidth, m_virtHeight );
    }

    // Maps a virt x to a dest x.
    private double vdX( double vx ) {
        double dx = vx * m_vdWidth;
        dx += m_vdOffX;

        return dx;
    }

    // Maps a virt y to a dest y, flipping the axis.
    private double vdY( double vy ) {
        // Inverse of dvY. Virt y 16000 returns to dest 0, the top row.
        double dy = vy * -m_vdHeight;
        dy += m_vdOffY;

        return dy;
    }

    /*
    Converts a point from virtual coordinates to dest coordinates.

    @see VC#getVirtCoords()
    @see VC#virtToDest( Dimension )
    @see VC#destToVirt( int, int )
    @see VC#destToVirt(Dimension)
    */
    public Point virtToDest( int vx, int vy ) {
        return virtToDest( new Point( vx, vy ) );
    }

    public Dimension virtToDest( Dimension d ) {
        return new Dimension( (int) Math.round(d.width * m_vdWidth),
            (int) Math.round( d.height * m_vdHeight) );
    }

    public Point virtToDest( Point virt ) {
        double x = vdX( virt.x );
        double y = vdY( virt.y );

        Point dest = new Point( (int)Math.round(x), (int)Math.round(y) );

        return dest;
    }

    public Polygon virtToDest( Polygon virt ) {
        Polygon      dest = new Polygon();

        for( int i=0; i<virt.npoints; i++) {
            double x = vdX( virt.xpoints[i] );
            double y = vdY( virt.ypoints[i] );

            dest.addPoint((int)Math.round(x),(int)Math.round(y));
        }

        return dest;
    }

    /*
    Converts a Polygon in virtual coordinates to a general path in dest coordinates.

    @param p_virt A Polygon to convert to a GeneralPath in dest space

    @return A GeneralPath representing the same coordinates as the p_virt parameter.

    @exception NullPointerException if the Polygon is null

    @see VC#getVirtCoords()
    @see VC#virtToDest( int, int )
    @see VC#virtToDest( Dimension )
    @see VC#destToVirt( int, int )
    @see VC#destToVirt(Dimension)
    */
    public GeneralPath virtToDestPath( Polygon p_virt )
    {
        GeneralPath path = new GeneralPath();

        for( int i=0; i<p_virt.npoints; i++) {
            float x = (float)vdX( p_virt.xpoints[i] );
            float y = (float)vdY( p_virt.ypoints[i] );

            // The first point both starts the path and adds a zero-length segment. The path is
            // left open, and an empty polygon gives an empty path.
            if( i == 0 ) {
                path.moveTo( x, y );
            }
            path.lineTo( x, y );
        }

        return path;
    }

    /*
    Converts from a virtual coordinate rectangular area defined by a Rectangle
    to an equivalent area in dest coordinate space.

    @param virt A rectangle in virt space to be converted to dest space

    @return An equivalent Rectangle representation of the virt object
    in dest space.

    @see VC#getVirtCoords()
    @see VC#virtToDest( int, int )
    @see VC#virtToDest( Dimension )
    @see VC#destToVirt( int, int )
    @see VC#destToVirt(Dimension)
    */
    public Rectangle virtToDest( Rectangle virt ) {
        // remember virt coordinates have 0,0 in the center not at
        // upper-left

        // Converts top/bottom first, then left/right; width and height
        // are taken from the rounded edges.
        double dTop     = vdY( virt.y + virt.height); // need to flip about x
        double dBot     = vdY( virt.y );
        // Edges are rounded before subtracting, so rectangles that share a virt edge also share a
        // dest edge, with no gap or overlap.
        int top         = (int)Math.round( dTop );
        int bottom      = (int)Math.round( dBot );
        int height      = bottom-top;

        double dLeft    = vdX( virt.x );
        double dRight   = vdX( virt.x + virt.width );
        int left        = (int)Math.round( dLeft );
        int right       = (int)Math.round( dRight );
        int width       = right-left;

        Rectangle dest = new Rectangle( left, top, width, height );

        return dest;
    }

    // Same as virtToDest(Rectangle), but width and height are scaled
    // directly instead of being derived from the converted right/bottom edges.

    public Rectangle virtToDestConstLength( Rectangle virt )
    {
        // Position is mapped as in virtToDest(Rectangle), but the size is scaled on its own. Equal
        // virt sizes therefore give equal dest sizes wherever they sit, while the far edges may
        // differ by a pixel from virtToDest(Rectangle).
        int top     = (int)Math.round(vdY(virt.y + virt.height));
        int height  = Math.round( virtToDestHeight(virt.height) );

        int left    = (int)Math.round(vdX(virt.x));
        int width   = Math.round( virtToDestWidth(virt.width) );

        Rectangle dest = new Rectangle( left, top, width, height );

        return dest;
    }


    // convert a scalar height/width from virtual to destination
    public double  virtToDestHeight( double fVHeight )
    {
        return fVHeight * m_vdHeight;
    }

    public int  virtToDestHeight( int nVHeight ){
        return (int)Math.round( nVHeight * m_vdHeight );
    }

    public double virtToDestWidth( double fVWidth )
    {
        return fVWidth * m_vdWidth;
    }

    public int virtToDestWidth( int nVWidth ) {
        return (int)Math.round( nVWidth * m_vdWidth );
    }

    // pass an x or y coordinate value, converts to dest
    public int virtToDestX( int x ) {
        return (int)Math.round( vdX( x ) );
    }
    
    public int virtToDestY( int y ) {
        return (int)Math.round( vdY( y ) );
    }

    /**
     * Same mapping as vdY, without rounding.
     */
    public double virtToDestY( double vy ) { 
        double dy = vy * -m_vdHeight;
        dy += m_vdOffY;

        return dy;
    }
}
