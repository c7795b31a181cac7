package tdg;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import tdg.draw.ColorPinStripeObj;
import tdg.draw.DetObj;
import tdg.draw.Detectiv;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;
import tdg.draw.ToolTips;
import tdg.event.TDGErrorManager;
import tdg.event.TDGEventManager;
import tdg.model3d.Matrix3d;

/**
 * The chart bean. Its look is a store of properties keyed by attribute name and object (see
 * getProperty); its data is a grid of cells by series and group.
 */
public class Perspective extends Panel
{
    /** Line style of a solid line. */
    public static final int SOLID = 0;

    protected static final IdentObj GLOBAL = new IdentObj(IdentObj.NA);

    // percent of an element's width that counts as its dead zone for the mouse state
    static final double DEAD_ZONE_PERCENT = 50.0;

    public Locale         m_Locale = Locale.getDefault();
    public ResourceBundle PFJRes = ResourceBundle.getBundle("tdg.PFJRes", m_Locale);

    public VC             m_VC = new VC(640, 480);
    public Detectiv       m_Detectiv = new Detectiv();
    public FontCache      m_fontCache = new FontCache();

    protected TDGProperties m_Props = new TDGProperties(this);

    private SmartText     m_smartText = new SmartText();
    private Graphics      m_gContext = null;
    private boolean       m_bChartValid = false;

    private Vector  m_vData = new Vector();
    private Vector  m_vSeriesLabels = new Vector();
    private Vector  m_vGroupLabels = new Vector();
    private boolean m_bUseSampleData = true;

    private NumberFormatCallBack m_numberFormatCallBack = null;
    private BadDogCallback       m_badDogCallback = new TDGSimpleBadDog();
    private TDGErrorManager      m_errorManager = new TDGErrorManager();
    private TDGEventManager      m_eventManager = new TDGEventManager();
    private URL                  m_documentBase = null;
    private TDGNestedLabel       m_nestedGroupLabels = null;
    private ColorPinStripeObj    m_colorStripe = new ColorPinStripeObj();
    private JChart_Base          m_graphObject = null;
    private ToolTipCallBack      m_toolTipCallBack = null;
    private ToolTips             m_toolTips = new ToolTips(this);
    private boolean              m_bToolTipShown = false;
    private DrillCallback        m_drillCallback = new DrillCallback() {
        public boolean isDrillingEnabled() { return false; }
    };

    public Perspective()
    {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * A logging category that hands on to java.util.logging under the same name.
     */
    public static CategoryIF getInstance(String szCategory)
    {
        final Logger logger = Logger.getLogger(szCategory);
        return new CategoryIF() {
            public void info(String szMessage) { logger.info(szMessage); }
            public void warn(String szMessage) { logger.warning(szMessage); }
            public void error(String szMessage, Throwable t) { logger.log(Level.SEVERE, szMessage, t); }
        };
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Property store
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * The store that save and load work on.
     */
    public TDGProperties getProperties()
    {
        return m_Props;
    }

    /**
     * The ident that saved property text rebuilds through IdentObj.getIdentObjMethod.
     */
    public IdentObj getIdentObj(int nObjectID, int nSeriesID, int nGroupID, int nStackID)
    {
        return new IdentObj(nObjectID, nSeriesID, nGroupID, nStackID, IdentObj.NA);
    }

    /**
     * The value stored for the attribute and this exact ident, else for it with misc not
     * applicable, else for the object and series alone, else for the bare object; null when none is set.
     */
    protected Object getProperty(String szAttr, IdentObj id)
    {
        Object value = m_Props.get(new LookKeyObj(szAttr, id));
        if (value == null)
            value = m_Props.get(new LookKeyObj(szAttr, new IdentObj(id.getObjectID(), id.getSeriesID(), id.getGroupID(), id.getStackID(), IdentObj.NA)));
        if (value == null)
            value = m_Props.get(new LookKeyObj(szAttr, new IdentObj(id.getObjectID(), id.getSeriesID())));
        if (value == null)
            value = m_Props.get(new LookKeyObj(szAttr, new IdentObj(id.getObjectID())));
        return value;
    }

    protected void setProperty(String szAttr, IdentObj id, Object value)
    {
        m_Props.put(new LookKeyObj(szAttr, new IdentObj(id)), value);
    }

    protected void setProperty(String szAttr, IdentObj id, Object value, int nMiscID)
    {
        IdentObj idMisc = new IdentObj(id);
        idMisc.setMiscID(nMiscID);
        m_Props.put(new LookKeyObj(szAttr, idMisc), value);
    }

    protected int getProperty(String szAttr, IdentObj id, int nDefault)
    {
        Object value = getProperty(szAttr, id);
        return (value == null) ? nDefault : ((Integer) value).intValue();
    }

    protected double getProperty(String szAttr, IdentObj id, double fDefault)
    {
        Object value = getProperty(szAttr, id);
        return (value == null) ? fDefault : ((Double) value).doubleValue();
    }

    protected boolean getProperty(String szAttr, IdentObj id, boolean bDefault)
    {
        Object value = getProperty(szAttr, id);
        return (value == null) ? bDefault : ((Boolean) value).booleanValue();
    }

    protected Object getProperty(String szAttr, IdentObj id, Object defaultValue)
    {
        Object value = getProperty(szAttr, id);
        return (value == null) ? defaultValue : value;
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Per-object properties
    //
    /////////////////////////////////////////////////////////////////////

    // object ids with an accessor of their own
    public IdentObj getTitle() { return new IdentObj(1); }
    public IdentObj getTitleBox() { return new IdentObj(3); }
    public IdentObj getFrame() { return new IdentObj(2); }
    public IdentObj getFrameSeparator() { return new IdentObj(17); }

    private static final Color[] SERIES_COLORS = {
        new Color(31, 119, 180), new Color(255, 127, 14), new Color(44, 160, 44), new Color(214, 39, 40),
        new Color(148, 103, 189), new Color(140, 86, 75), new Color(227, 119, 194), new Color(127, 127, 127)
    };

    /**
     * Series looks (object -3) cycle through the series colours, the "Other" series (-1) is grey,
     * text and falling candles are black, walls and scroller tracks are light grey, thumbs mid grey;
     * others white.
     */
    private Color getDefaultFillColor(IdentObj id)
    {
        if (id.getObjectID() == IdentObj.NA && id.getSeriesID() >= 0)
            return SERIES_COLORS[id.getSeriesID() % SERIES_COLORS.length];
        if (id.getObjectID() == IdentObj.NA && id.getSeriesID() == -1)
            return Color.gray;
        if (id.isText())
            return Color.black;
        switch (id.getObjectID())
        {
        case 15: case 16: case 19: case DataScroller.SCROLLER_ID:
            return Color.lightGray;
        case 20: case DataScroller.THUMB_ID:
            return Color.gray;
        case 320:
            return Color.black;
        default:
            return Color.white;
        }
    }

    /**
     * Layout rectangles in virtual coordinates: the title on top, the frame left of the legend.
     */
    private Rectangle getDefaultRect(IdentObj id)
    {
        switch (id.getObjectID())
        {
        case 1:   return new Rectangle(-15000, 13000, 30000, 2400);
        case 2:   return new Rectangle(-12500, -13500, 20000, 25000);
        case 302: return new Rectangle(-15500, -13500, 24000, 25000);
        case 12:  return new Rectangle(9000, -10000, 6500, 20000);
        default:  return new Rectangle(-16000, -16000, 32000, 32000);
        }
    }

    public String getTextString(IdentObj id) { return (String) getProperty("TextString", id, ""); }
    public void setTextString(IdentObj id, String sz) { setProperty("TextString", id, sz); }

    public Rectangle getRect(IdentObj id) { return new Rectangle((Rectangle) getProperty("Rect", id, getDefaultRect(id))); }
    public void setRect(IdentObj id, Rectangle r) { setProperty("Rect", id, new Rectangle(r)); }

    public boolean getFontSizeAbsolute(IdentObj id) { return getProperty("FontSizeAbsolute", id, false); }
    public void setFontSizeAbsolute(IdentObj id, boolean b) { setProperty("FontSizeAbsolute", id, b); }

    public String getFontName(IdentObj id) { return (String) getProperty("FontName", id, "SansSerif"); }
    public void setFontName(IdentObj id, String sz) { setProperty("FontName", id, sz); }

    public int getFontStyle(IdentObj id) { return getProperty("FontStyle", id, TextStyleObj.STYLE_PLAIN); }
    public void setFontStyle(IdentObj id, int n) { setProperty("FontStyle", id, n); }

    /** Font size in points, used when the size is absolute. */
    public int getFontSize(IdentObj id) { return getProperty("FontSize", id, 12); }
    public void setFontSize(IdentObj id, int n) { setProperty("FontSize", id, n); }

    /** Font size in virtual units, used when the size is relative. */
    public int getFontSizeVC(IdentObj id) { return getProperty("FontSizeVC", id, (id.getObjectID() == 1) ? 1200 : 600); }
    public void setFontSizeVC(IdentObj id, int n) { setProperty("FontSizeVC", id, n); }

    /** TextStyleObj.ROTATE_NONE, ROTATE_90 or ROTATE_270. */
    public int getTextRotation(IdentObj id) { return getProperty("TextRotation", id, TextStyleObj.ROTATE_NONE); }
    public void setTextRotation(IdentObj id, int n) { setProperty("TextRotation", id, n); }

    public int getTextJustHoriz(IdentObj id) { return getProperty("TextJustHoriz", id, (id.getObjectID() == 14) ? TextStyleObj.ALIGN_HORIZ_LEFT : TextStyleObj.ALIGN_HORIZ_CENTER); }
    public void setTextJustHoriz(IdentObj id, int n) { setProperty("TextJustHoriz", id, n); }

    public int getTextJustVert(IdentObj id) { return getProperty("TextJustVert", id, TextStyleObj.ALIGN_VERT_CENTER); }
    public void setTextJustVert(IdentObj id, int n) { setProperty("TextJustVert", id, n); }

    public boolean getAutofit(IdentObj id) { return getProperty("Autofit", id, false); }
    public void setAutofit(IdentObj id, boolean b) { setProperty("Autofit", id, b); }

    public boolean getTextWrap(IdentObj id) { return getProperty("TextWrap", id, false); }
    public void setTextWrap(IdentObj id, boolean b) { setProperty("TextWrap", id, b); }

    /** Whether an optional object is shown; the legend and the pie group labels are by default. */
    public boolean getDisplay(IdentObj id) { return getProperty("Display", id, id.getObjectID() == 12 || id.getObjectID() == 296); }
    public boolean getDisplay(int nObjectID) { return getDisplay(new IdentObj(nObjectID)); }
    public void setDisplay(IdentObj id, boolean b) { setProperty("Display", id, b); }

    public Color getFillColor(IdentObj id) { return (Color) getProperty("FillColor", id, getDefaultFillColor(id)); }
    public void setFillColor(IdentObj id, Color c) { setProperty("FillColor", id, c); }
    public void setFillColor(IdentObj id, Color c, int nMiscID) { setProperty("FillColor", id, c, nMiscID); }

    public Color getBorderColor(IdentObj id) { return (Color) getProperty("BorderColor", id, Color.black); }
    public void setBorderColor(IdentObj id, Color c) { setProperty("BorderColor", id, c); }
    public void setBorderColor(IdentObj id, Color c, int nMiscID) { setProperty("BorderColor", id, c, nMiscID); }

    /** Line width in pixels; 0 is a thin line. */
    public int getLineWidth(IdentObj id) { return getProperty("LineWidth", id, 0); }
    public void setLineWidth(IdentObj id, int n) { setProperty("LineWidth", id, n); }
    public void setLineWidth(IdentObj id, int n, int nMiscID) { setProperty("LineWidth", id, n, nMiscID); }

    /** SOLID, or a dash pattern 1 dash, 2 dot, 3 dash-dot. */
    public int getLineStyle(IdentObj id) { return getProperty("LineStyle", id, SOLID); }
    public void setLineStyle(IdentObj id, int n) { setProperty("LineStyle", id, n); }

    /** The link of an object in HTML image maps; null for none. */
    public String getURL(IdentObj id) { return (String) getProperty("URL", id, null); }
    public void setURL(IdentObj id, String sz) { setProperty("URL", id, sz); }

    /////////////////////////////////////////////////////////////////////
    //
    // Global properties
    //
    /////////////////////////////////////////////////////////////////////

    /** The graph type number, one of the types JGraphType knows. */
    public int getGraphType() { return getProperty("GraphType", GLOBAL, 61); }

    public void setGraphType(int nGraphType)
    {
        new JGraphType(nGraphType);
        setProperty("GraphType", GLOBAL, nGraphType);
    }

    public JGraphType getJGraphType() { return new JGraphType(getGraphType()); }

    /** Direction of the frame depth in degrees, 0 to 180. */
    public int getDepthAngle() { return getProperty("DepthAngle", GLOBAL, 45); }
    public void setDepthAngle(int n) { setProperty("DepthAngle", GLOBAL, n); }

    /** Frame depth in percent of a third of the frame width; 0 is flat. */
    public int getDepthRadius() { return getProperty("DepthRadius", GLOBAL, 0); }
    public void setDepthRadius(int n) { setProperty("DepthRadius", GLOBAL, n); }

    public boolean getFrameDisplay() { return getProperty("FrameDisplay", GLOBAL, true); }
    public void setFrameDisplay(boolean b) { setProperty("FrameDisplay", GLOBAL, b); }

    /**
     * Records that the title with this object id did not fit; kept out of saved properties.
     */
    public void setTitleTruncated(boolean bTruncated, int nObjectID)
    {
        m_Props.put("TitleTruncated" + nObjectID, Boolean.valueOf(bTruncated));
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Chart properties
    //
    /////////////////////////////////////////////////////////////////////

    // object ids with an accessor of their own
    public IdentObj getLegendText() { return new IdentObj(14); }
    public IdentObj getLegendScroller() { return new IdentObj(19); }
    public IdentObj getLegendScrollerThumb() { return new IdentObj(20); }
    public IdentObj getDataText() { return new IdentObj(260); }
    public IdentObj getQuadrantLine() { return new IdentObj(273); }
    public IdentObj getScatterQuadrantLine() { return new IdentObj(274); }
    public IdentObj getSpectralMarker() { return new IdentObj(330); }
    public IdentObj getPieFeelerLine() { return new IdentObj(294); }
    public IdentObj getPieSliceLabel() { return new IdentObj(295); }
    public IdentObj getPieRingLabel() { return new IdentObj(297); }

    /** 0 none (a plain square), 1 square, 2 circle, 3 diamond, 4 triangle. */
    public int getMarkerShape(IdentObj id) { return getProperty("MarkerShape", id, 0); }
    public void setMarkerShape(IdentObj id, int n) { setProperty("MarkerShape", id, n); }

    public MarkerTemplate getMarkerTemplate(IdentObj id) { return getMarkerTemplate(getMarkerShape(id)); }
    public MarkerTemplate getMarkerTemplate(int nShape) { return new MarkerTemplate(MarkerTemplate.MARKER_SQUARE, Math.max(nShape - 1, 0)); }

    public boolean getBiDirectional() { return getProperty("BiDirectional", GLOBAL, false); }
    public void setBiDirectional(boolean b) { setProperty("BiDirectional", GLOBAL, b); }

    /** The legend picks its number of columns itself, else it takes getLegendMarkersPerRow. */
    public boolean getLegendAutomatic() { return getProperty("LegendAutomatic", GLOBAL, true); }
    public void setLegendAutomatic(boolean b) { setProperty("LegendAutomatic", GLOBAL, b); }

    public boolean getLegendReverse() { return getProperty("LegendReverse", GLOBAL, false); }
    public void setLegendReverse(boolean b) { setProperty("LegendReverse", GLOBAL, b); }

    /** LegendObj.LAYOUT_VERT, LAYOUT_HORZ or LAYOUT_AUTO. */
    public int getLegendOrient() { return getProperty("LegendOrient", GLOBAL, LegendObj.LAYOUT_VERT); }
    public void setLegendOrient(int n) { setProperty("LegendOrient", GLOBAL, n); }

    public int getLegendMarkersPerRow() { return getProperty("LegendMarkersPerRow", GLOBAL, 0); }
    public void setLegendMarkersPerRow(int n) { setProperty("LegendMarkersPerRow", GLOBAL, n); }

    /** LegendScroller.PRESENCE_NEVER, PRESENCE_SOMETIMES or PRESENCE_ALWAYS. */
    public int getLegendScroll() { return getProperty("LegendScroll", GLOBAL, LegendScroller.PRESENCE_SOMETIMES); }
    public void setLegendScroll(int n) { setProperty("LegendScroll", GLOBAL, n); }

    /** The number of legend items shown at once, 0 for all; with getLegendSeriesStart the legend window. */
    public int getLegendSeriesCount() { return getProperty("LegendSeriesCount", GLOBAL, 0); }
    public void setLegendSeriesCount(int n) { setProperty("LegendSeriesCount", GLOBAL, n); }

    public int getLegendSeriesStart() { return getProperty("LegendSeriesStart", GLOBAL, 0); }
    public void setLegendSeriesStart(int n) { setProperty("LegendSeriesStart", GLOBAL, n); }

    public Rectangle getLegendRect() { return getRect(new IdentObj(12)); }

    /** LegendMarkersLabels.LEFT_OF_TEXT, RIGHT_OF_TEXT, ABOVE_TEXT, BELOW_TEXT or UNDER_TEXT. */
    public int getLegendMarkerPosition() { return getProperty("LegendMarkerPosition", GLOBAL, LegendMarkersLabels.LEFT_OF_TEXT); }
    public void setLegendMarkerPosition(int n) { setProperty("LegendMarkerPosition", GLOBAL, n); }

    /** Legend marker size in pixels. */
    public int getLegendMarkerSize() { return getProperty("LegendMarkerSize", GLOBAL, 10); }
    public void setLegendMarkerSize(int n) { setProperty("LegendMarkerSize", GLOBAL, n); }

    public boolean getLegendTextAutofit() { return getProperty("LegendTextAutofit", GLOBAL, false); }
    public void setLegendTextAutofit(boolean b) { setProperty("LegendTextAutofit", GLOBAL, b); }

    /** The range of autofitted text sizes, in virtual units. */
    public int getTextAutofitMin() { return getProperty("TextAutofitMin", GLOBAL, 200); }
    public void setTextAutofitMin(int n) { setProperty("TextAutofitMin", GLOBAL, n); }
    public int getTextAutofitMax() { return getProperty("TextAutofitMax", GLOBAL, 2200); }
    public void setTextAutofitMax(int n) { setProperty("TextAutofitMax", GLOBAL, n); }

    public boolean getSquareMarkers() { return getProperty("SquareMarkers", GLOBAL, false); }
    public void setSquareMarkers(boolean b) { setProperty("SquareMarkers", GLOBAL, b); }

    public boolean getReverseSeries() { return getProperty("ReverseSeries", GLOBAL, false); }
    public void setReverseSeries(boolean b) { setProperty("ReverseSeries", GLOBAL, b); }

    public boolean getReverseGroups() { return getProperty("ReverseGroups", GLOBAL, false); }
    public void setReverseGroups(boolean b) { setProperty("ReverseGroups", GLOBAL, b); }

    /** The number of series styles before they repeat, at least 1. */
    public int getSeriesLooping() { return Math.max(1, getProperty("SeriesLooping", GLOBAL, 8)); }
    public void setSeriesLooping(int n) { setProperty("SeriesLooping", GLOBAL, n); }

    /** Bubbles take the series marker shape instead of circles. */
    public boolean getUseDefaultBubbleMarker() { return getProperty("UseDefaultBubbleMarker", GLOBAL, false); }
    public void setUseDefaultBubbleMarker(boolean b) { setProperty("UseDefaultBubbleMarker", GLOBAL, b); }

    /** Legend markers take the series marker shape instead of squares. */
    public boolean getUseSeriesShapes() { return getProperty("UseSeriesShapes", GLOBAL, false); }
    public void setUseSeriesShapes(boolean b) { setProperty("UseSeriesShapes", GLOBAL, b); }

    /** Spectral colours follow each value exactly instead of the nearest axis tick. */
    public boolean getExactColorByHeight() { return getProperty("ExactColorByHeight", GLOBAL, false); }
    public void setExactColorByHeight(boolean b) { setProperty("ExactColorByHeight", GLOBAL, b); }

    public boolean getConnectScatterMarkers() { return getProperty("ConnectScatterMarkers", GLOBAL, false); }
    public void setConnectScatterMarkers(boolean b) { setProperty("ConnectScatterMarkers", GLOBAL, b); }

    public boolean getFitLineDisplay() { return getProperty("FitLineDisplay", GLOBAL, false); }
    public void setFitLineDisplay(boolean b) { setProperty("FitLineDisplay", GLOBAL, b); }

    /** The number of vertical and horizontal quadrant lines. */
    public int getQuadrantLineCountX() { return getProperty("QuadrantLineCountX", GLOBAL, 1); }
    public void setQuadrantLineCountX(int n) { setProperty("QuadrantLineCountX", GLOBAL, n); }
    public int getQuadrantLineCountY() { return getProperty("QuadrantLineCountY", GLOBAL, 1); }
    public void setQuadrantLineCountY(int n) { setProperty("QuadrantLineCountY", GLOBAL, n); }

    /** The value at quadrant line nIndex; 1.234567E301 (unset) spaces the lines evenly. */
    public double getQuadrantLineValueX(int nIndex) { return getProperty("QuadrantLineValueX", new IdentObj(IdentObj.NA, IdentObj.NA, IdentObj.NA, IdentObj.NA, nIndex), 1.234567E301); }
    public void setQuadrantLineValueX(double f, int nIndex) { setProperty("QuadrantLineValueX", GLOBAL, f, nIndex); }
    public double getQuadrantLineValueY(int nIndex) { return getProperty("QuadrantLineValueY", new IdentObj(IdentObj.NA, IdentObj.NA, IdentObj.NA, IdentObj.NA, nIndex), 1.234567E301); }
    public void setQuadrantLineValueY(double f, int nIndex) { setProperty("QuadrantLineValueY", GLOBAL, f, nIndex); }

    public boolean getY1AxisDescending() { return getProperty("Y1AxisDescending", GLOBAL, false); }
    public void setY1AxisDescending(boolean b) { setProperty("Y1AxisDescending", GLOBAL, b); }
    public boolean getY1MustIncludeZero() { return getProperty("Y1MustIncludeZero", GLOBAL, false); }
    public void setY1MustIncludeZero(boolean b) { setProperty("Y1MustIncludeZero", GLOBAL, b); }
    public boolean getY1LogScale() { return getProperty("Y1LogScale", GLOBAL, false); }
    public void setY1LogScale(boolean b) { setProperty("Y1LogScale", GLOBAL, b); }

    public boolean getDataTextDisplay() { return getProperty("DataTextDisplay", GLOBAL, false); }
    public void setDataTextDisplay(boolean b) { setProperty("DataTextDisplay", GLOBAL, b); }

    /** A TDGNumberFormat format code; FORMAT_USE_PATTERN takes getDataTextFormatPattern. */
    public int getDataTextFormat() { return getProperty("DataTextFormat", GLOBAL, TDGNumberFormat.FORMAT_GENERAL); }
    public void setDataTextFormat(int n) { setProperty("DataTextFormat", GLOBAL, n); }
    public String getDataTextFormatPattern() { return (String) getProperty("DataTextFormatPattern", GLOBAL, "#,##0.##"); }
    public void setDataTextFormatPattern(String sz) { setProperty("DataTextFormatPattern", GLOBAL, sz); }

    /** 0 by angle and radius, 1 above, 2 on, 3 below the point (4 centred, 5 at the base for stocks). */
    public int getDataTextPosition() { return getProperty("DataTextPosition", GLOBAL, 1); }
    public void setDataTextPosition(int n) { setProperty("DataTextPosition", GLOBAL, n); }

    /** Angle in degrees and radius (in 40 virtual units) of data text at position 0. */
    public double getDataTextAngle(int s, int g) { return getProperty("DataTextAngle", new IdentObj(260, s, g), 90.0); }
    public void setDataTextAngle(IdentObj id, double f) { setProperty("DataTextAngle", id, f); }
    public double getDataTextRadius(int s, int g) { return getProperty("DataTextRadius", new IdentObj(260, s, g), 15.0); }
    public void setDataTextRadius(IdentObj id, double f) { setProperty("DataTextRadius", id, f); }

    /////////////////////////////////////////////////////////////////////
    //
    // 3D properties
    //
    /////////////////////////////////////////////////////////////////////

    /** 3 colours a 3D chart by height and gives it a spectral legend; other values colour by series. */
    public int getColorMode() { return getProperty("ColorMode", GLOBAL, 0); }
    public void setColorMode(int n) { setProperty("ColorMode", GLOBAL, n); }
    /** 3D faces darken as they turn away from the viewer. */
    public boolean getColorAutoshading() { return getProperty("ColorAutoshading", GLOBAL, true); }
    public void setColorAutoshading(boolean b) { setProperty("ColorAutoshading", GLOBAL, b); }
    /** Grid lines at the value ticks on the front (X), side (Y) and top (Z) faces of 3D risers. */
    public boolean getGrid3DRiserDisplayX() { return getProperty("Grid3DRiserDisplayX", GLOBAL, false); }
    public void setGrid3DRiserDisplayX(boolean b) { setProperty("Grid3DRiserDisplayX", GLOBAL, b); }
    public boolean getGrid3DRiserDisplayY() { return getProperty("Grid3DRiserDisplayY", GLOBAL, false); }
    public void setGrid3DRiserDisplayY(boolean b) { setProperty("Grid3DRiserDisplayY", GLOBAL, b); }
    public boolean getGrid3DRiserDisplayZ() { return getProperty("Grid3DRiserDisplayZ", GLOBAL, false); }
    public void setGrid3DRiserDisplayZ(boolean b) { setProperty("Grid3DRiserDisplayZ", GLOBAL, b); }
    /**
     * The view of a 3D chart, row by row: it turns the model (x series, y values, z groups) so
     * that z points at the viewer. By default 30 degrees round y, then 20 degrees down round x.
     */
    public Matrix3d getViewMatrix()
    {
        return (Matrix3d) getProperty("ViewMatrix", GLOBAL, new Matrix3d(0.866, 0, 0.5, 0.171, 0.94, -0.296, -0.47, 0.342, 0.814));
    }
    public void setViewMatrix(double m00, double m01, double m02, double m10, double m11, double m12, double m20, double m21, double m22)
    {
        setProperty("ViewMatrix", GLOBAL, new Matrix3d(m00, m01, m02, m10, m11, m12, m20, m21, m22));
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Stock properties
    //
    /////////////////////////////////////////////////////////////////////

    // object ids of the stock lines and ticks, whose line widths the stock charts read
    public IdentObj getStock52WeekHighLine() { return new IdentObj(304); }
    public IdentObj getStock52WeekLowLine() { return new IdentObj(305); }
    public IdentObj getStockCloseTick() { return new IdentObj(307); }
    public IdentObj getStockOpenTick() { return new IdentObj(308); }
    public IdentObj getStockMALine() { return new IdentObj(309); }
    public IdentObj getStockHighLine() { return new IdentObj(321); }
    public IdentObj getStockLowLine() { return new IdentObj(322); }

    /** Lines at the 52-week high and low, which also widen the Y1 scale (not for bipolar charts). */
    public boolean getStock52WeekHighDisplay() { return getProperty("Stock52WeekHighDisplay", GLOBAL, false); }
    public void setStock52WeekHighDisplay(boolean b) { setProperty("Stock52WeekHighDisplay", GLOBAL, b); }
    public double getStock52WeekHighValue() { return getProperty("Stock52WeekHighValue", GLOBAL, 0.0); }
    public void setStock52WeekHighValue(double f) { setProperty("Stock52WeekHighValue", GLOBAL, f); }
    public boolean getStock52WeekLowDisplay() { return getProperty("Stock52WeekLowDisplay", GLOBAL, false); }
    public void setStock52WeekLowDisplay(boolean b) { setProperty("Stock52WeekLowDisplay", GLOBAL, b); }
    public double getStock52WeekLowValue() { return getProperty("Stock52WeekLowValue", GLOBAL, 0.0); }
    public void setStock52WeekLowValue(double f) { setProperty("Stock52WeekLowValue", GLOBAL, f); }

    /** One moving-average line per series. */
    public boolean getStockMovingAverageDisplay() { return getProperty("StockMovingAverageDisplay", GLOBAL, false); }
    public void setStockMovingAverageDisplay(boolean b) { setProperty("StockMovingAverageDisplay", GLOBAL, b); }

    /** The part of a hi-lo riser from the low to the close drawn as a riser of its own. */
    public boolean getStockCloseSplitDisplay() { return getProperty("StockCloseSplitDisplay", GLOBAL, false); }
    public void setStockCloseSplitDisplay(boolean b) { setProperty("StockCloseSplitDisplay", GLOBAL, b); }
    public boolean getStockCloseTicksDisplay() { return getProperty("StockCloseTicksDisplay", GLOBAL, true); }
    public void setStockCloseTicksDisplay(boolean b) { setProperty("StockCloseTicksDisplay", GLOBAL, b); }
    public boolean getStockOpenTicksDisplay() { return getProperty("StockOpenTicksDisplay", GLOBAL, true); }
    public void setStockOpenTicksDisplay(boolean b) { setProperty("StockOpenTicksDisplay", GLOBAL, b); }

    /** Tick length in percent of 600 virtual units. */
    public int getStockTickLength() { return getProperty("StockTickLength", GLOBAL, 50); }
    public void setStockTickLength(int n) { setProperty("StockTickLength", GLOBAL, n); }

    /** OHLC data read in the order high, low, open, close. */
    public boolean getInterpretAsHLOC() { return getProperty("InterpretAsHLOC", GLOBAL, false); }
    public void setInterpretAsHLOC(boolean b) { setProperty("InterpretAsHLOC", GLOBAL, b); }

    /** The separator between the two value bands of bipolar and volume charts, and its place in percent from the bottom. */
    public boolean getDualAxisLineDisplay() { return getProperty("DualAxisLineDisplay", GLOBAL, true); }
    public void setDualAxisLineDisplay(boolean b) { setProperty("DualAxisLineDisplay", GLOBAL, b); }
    public int getDualAxisSplitPosition() { return getProperty("DualAxisSplitPosition", GLOBAL, 30); }
    public void setDualAxisSplitPosition(int n) { setProperty("DualAxisSplitPosition", GLOBAL, n); }

    public boolean getY2AxisDescending() { return getProperty("Y2AxisDescending", GLOBAL, false); }
    public void setY2AxisDescending(boolean b) { setProperty("Y2AxisDescending", GLOBAL, b); }
    public boolean getY2MustIncludeZero() { return getProperty("Y2MustIncludeZero", GLOBAL, false); }
    public void setY2MustIncludeZero(boolean b) { setProperty("Y2MustIncludeZero", GLOBAL, b); }

    /** Stock data text with the tokens [OPEN], [HIGH], [LOW] and [CLOSE]; empty shows the close (else the high). */
    public String getDataTextTemplateHiLo() { return (String) getProperty("DataTextTemplateHiLo", GLOBAL, ""); }
    public void setDataTextTemplateHiLo(String sz) { setProperty("DataTextTemplateHiLo", GLOBAL, sz); }

    /////////////////////////////////////////////////////////////////////
    //
    // Pie properties
    //
    /////////////////////////////////////////////////////////////////////

    /** Pie thickness in percent. */
    public int getPieDepth() { return getProperty("PieDepth", GLOBAL, 0); }
    public void setPieDepth(int n) { setProperty("PieDepth", GLOBAL, n); }
    /** Pie tilt in percent. */
    public int getPieTilt() { return getProperty("PieTilt", GLOBAL, 0); }
    public void setPieTilt(int n) { setProperty("PieTilt", GLOBAL, n); }
    /** Start angle of the first slice in degrees. */
    public int getPieRotate() { return getProperty("PieRotate", GLOBAL, 0); }
    public void setPieRotate(int n) { setProperty("PieRotate", GLOBAL, n); }
    /** Pies per row of a multiple-pie chart; 0 lets the chart choose. */
    public int getPiesPerRow() { return getProperty("PiesPerRow", GLOBAL, 0); }
    public void setPiesPerRow(int n) { setProperty("PiesPerRow", GLOBAL, n); }
    /** Ring hole size in percent. */
    public int getPieRingSize() { return getProperty("PieRingSize", GLOBAL, 50); }
    public void setPieRingSize(int n) { setProperty("PieRingSize", GLOBAL, n); }
    public boolean getPieRingTotalDisplay() { return getProperty("PieRingTotalDisplay", GLOBAL, false); }
    public void setPieRingTotalDisplay(boolean b) { setProperty("PieRingTotalDisplay", GLOBAL, b); }
    public int getPieRingTotalFormat() { return getProperty("PieRingTotalFormat", GLOBAL, TDGNumberFormat.FORMAT_GENERAL); }
    public void setPieRingTotalFormat(int n) { setProperty("PieRingTotalFormat", GLOBAL, n); }
    public String getPieRingTotalFormatPattern() { return (String) getProperty("PieRingTotalFormatPattern", GLOBAL, "#,##0.##"); }
    public void setPieRingTotalFormatPattern(String sz) { setProperty("PieRingTotalFormatPattern", GLOBAL, sz); }
    /** Slice labels: 0 none, 1 in side columns with feeler lines, 2 near the feeler joint, 3 inside. */
    public int getPieFeelerTextDisplay() { return getProperty("PieFeelerTextDisplay", GLOBAL, 1); }
    public void setPieFeelerTextDisplay(int n) { setProperty("PieFeelerTextDisplay", GLOBAL, n); }
    public int getPieFeelerTextFormat() { return getProperty("PieFeelerTextFormat", GLOBAL, TDGNumberFormat.FORMAT_GENERAL); }
    public void setPieFeelerTextFormat(int n) { setProperty("PieFeelerTextFormat", GLOBAL, n); }
    public String getPieFeelerTextFormatPattern() { return (String) getProperty("PieFeelerTextFormatPattern", GLOBAL, "#,##0.##"); }
    public void setPieFeelerTextFormatPattern(String sz) { setProperty("PieFeelerTextFormatPattern", GLOBAL, sz); }
    /** Slice label text: 0 value, 1 percent, 2 series name, 3 series name and percent. */
    public int getPieLabelDisplay() { return getProperty("PieLabelDisplay", GLOBAL, 0); }
    public void setPieLabelDisplay(int n) { setProperty("PieLabelDisplay", GLOBAL, n); }
    /** The series shown as the bar of a pie-bar chart. */
    public int getPieBarSeries() { return getProperty("PieBarSeries", GLOBAL, 0); }
    public void setPieBarSeries(int n) { setProperty("PieBarSeries", GLOBAL, n); }
    public boolean getPieBarLabelDisplay() { return getProperty("PieBarLabelDisplay", GLOBAL, false); }
    public void setPieBarLabelDisplay(boolean b) { setProperty("PieBarLabelDisplay", GLOBAL, b); }
    public String getPieBarLabelString() { return (String) getProperty("PieBarLabelString", GLOBAL, ""); }
    public void setPieBarLabelString(String sz) { setProperty("PieBarLabelString", GLOBAL, sz); }
    /** Arc segments per pixel of a pie's outline. */
    public double getNumPieArcSegmentsPerPixel() { return getProperty("NumPieArcSegmentsPerPixel", GLOBAL, 1.0); }
    public void setNumPieArcSegmentsPerPixel(double f) { setProperty("NumPieArcSegmentsPerPixel", GLOBAL, f); }
    /** Slices under getOtherPercentage percent fold into one "Other" slice. */
    public boolean getOtherSeries() { return getProperty("OtherSeries", GLOBAL, false); }
    public void setOtherSeries(boolean b) { setProperty("OtherSeries", GLOBAL, b); }
    public int getOtherPercentage() { return getProperty("OtherPercentage", GLOBAL, 5); }
    public void setOtherPercentage(int n) { setProperty("OtherPercentage", GLOBAL, n); }
    /** How far a slice is moved out, in percent; per series and group on object 298. */
    public int getPieSliceDetach(int s, int g) { return getProperty("PieSliceDetach", new IdentObj(298, s, g), 0); }
    public void setPieSliceDetach(IdentObj id, int n) { setProperty("PieSliceDetach", id, n); }
    /** Whether a series' slices, or one slice, are left out; on object 298. */
    public boolean getPieSliceDelete(int s) { return getProperty("PieSliceDelete", new IdentObj(298, s), false); }
    public boolean getPieSliceDelete(int s, int g) { return getProperty("PieSliceDelete", new IdentObj(298, s, g), false); }
    public void setPieSliceDelete(IdentObj id, boolean b) { setProperty("PieSliceDelete", id, b); }

    /////////////////////////////////////////////////////////////////////
    //
    // Data and labels
    //
    /////////////////////////////////////////////////////////////////////

    public boolean getUseSampleData()
    {
        return m_bUseSampleData;
    }

    /**
     * While true the chart draws built-in sample data; setting data switches it off.
     */
    public void setUseSampleData(boolean bUseSampleData)
    {
        m_bUseSampleData = bUseSampleData;
    }

    /**
     * Sets one cell to a Double, a String or null.
     */
    public void setData(int nSeries, int nGroup, Object value)
    {
        m_bUseSampleData = false;
        while (m_vData.size() <= nSeries)
            m_vData.addElement(new Vector());
        Vector vRow = (Vector) m_vData.elementAt(nSeries);
        if (vRow.size() <= nGroup)
            vRow.setSize(nGroup + 1);
        vRow.setElementAt(value, nGroup);
    }

    /**
     * The cell's value, null where none is set.
     */
    public Object getData(int nSeries, int nGroup)
    {
        if (m_bUseSampleData)
            return (nSeries < getNumSeries() && nGroup < getNumGroups()) ? getSampleValue(nSeries, nGroup) : null;
        if (nSeries < 0 || nSeries >= m_vData.size() || nGroup < 0)
            return null;
        Vector vRow = (Vector) m_vData.elementAt(nSeries);
        return (nGroup < vRow.size()) ? vRow.elementAt(nGroup) : null;
    }

    /**
     * The numeric value of a cell; throws AssertionException when the cell holds no number.
     */
    public double getDataAsDouble(int nSeries, int nGroup)
    {
        Object value = getData(nSeries, nGroup);
        if (!(value instanceof Number))
            throw new AssertionException("No number at series " + nSeries + ", group " + nGroup);
        return ((Number) value).doubleValue();
    }

    public int getNumSeries()
    {
        return m_bUseSampleData ? SAMPLE_SERIES * getJGraphType().getDataFormat().getNumDataItems() : m_vData.size();
    }

    public int getNumGroups()
    {
        if (m_bUseSampleData)
            return SAMPLE_GROUPS;
        int nGroups = 0;
        for (int i = 0; i < m_vData.size(); i++)
            nGroups = Math.max(nGroups, ((Vector) m_vData.elementAt(i)).size());
        return nGroups;
    }

    private static final int SAMPLE_SERIES = 3;
    private static final int SAMPLE_GROUPS = 4;

    /**
     * Sample data that suits the graph type's data format: for each item of a data point a value
     * of its kind (highs above lows, labels as text).
     */
    private Object getSampleValue(int nRow, int nGroup)
    {
        DataFormat format = getJGraphType().getDataFormat();
        int nSeries = nRow / format.getNumDataItems();
        String szItem = format.getDataItem(nRow % format.getNumDataItems()).toString();
        double fBase = 10 + (nSeries * 7 + nGroup * 13) % 20;
        switch (szItem)
        {
        case "X":   return Double.valueOf(5 + nGroup * 10 + nSeries * 3);
        case "Z":   return Double.valueOf(1 + (nSeries + nGroup) % 5);
        case "H":   return Double.valueOf(fBase + 5);
        case "L":   return Double.valueOf(fBase - 5);
        case "O":   return Double.valueOf(fBase - 2);
        case "C":   return Double.valueOf(fBase + 2);
        case "VOL": return Double.valueOf(100 + 10 * fBase);
        case "LBL": return "P" + nSeries + "." + nGroup;
        default:    return Double.valueOf(fBase);
        }
    }

    public String getSeriesLabel(int nSeries)
    {
        String sz = (nSeries >= 0 && nSeries < m_vSeriesLabels.size()) ? (String) m_vSeriesLabels.elementAt(nSeries) : null;
        return (sz != null) ? sz : PFJRes.getString("SERIES") + " " + nSeries;
    }

    public void setSeriesLabel(int nSeries, String szLabel)
    {
        if (m_vSeriesLabels.size() <= nSeries)
            m_vSeriesLabels.setSize(nSeries + 1);
        m_vSeriesLabels.setElementAt(szLabel, nSeries);
    }

    public String getGroupLabel(int nGroup)
    {
        String sz = (nGroup >= 0 && nGroup < m_vGroupLabels.size()) ? (String) m_vGroupLabels.elementAt(nGroup) : null;
        return (sz != null) ? sz : (nGroup < 0) ? "" : PFJRes.getString("GROUP") + " " + nGroup;
    }

    public void setGroupLabel(int nGroup, String szLabel)
    {
        if (m_vGroupLabels.size() <= nGroup)
            m_vGroupLabels.setSize(nGroup + 1);
        m_vGroupLabels.setElementAt(szLabel, nGroup);
    }

    /** The number of groups shown at once; 0 shows all. */
    public void setViewableGroups(int n) { setProperty("ViewableGroups", GLOBAL, n); }

    /** The first group shown. */
    public void setGroupOffset(int n) { setProperty("GroupOffset", GLOBAL, n); }

    /** The number of series shown at once; 0 shows all. */
    public int getViewableSeries() { return getProperty("ViewableSeries", GLOBAL, 0); }
    public void setViewableSeries(int n) { setProperty("ViewableSeries", GLOBAL, n); }

    /** The first series shown. */
    public int getSeriesOffset() { return getProperty("SeriesOffset", GLOBAL, 0); }
    public void setSeriesOffset(int n) { setProperty("SeriesOffset", GLOBAL, n); }

    /** The series and groups in view. */
    public DataRange getViewableDataRangeSG()
    {
        return new Access(this).getViewableDataRangeSG(this);
    }

    public int getEffectiveViewableGroups()
    {
        int nViewable = getProperty("ViewableGroups", GLOBAL, 0);
        int nGroups = getNumGroups();
        return (nViewable <= 0 || nViewable > nGroups) ? nGroups : nViewable;
    }

    public int getEffectiveGroupOffset()
    {
        int nOffset = getProperty("GroupOffset", GLOBAL, 0);
        return Math.max(0, Math.min(nOffset, getNumGroups() - getEffectiveViewableGroups()));
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Callbacks, managers, host
    //
    /////////////////////////////////////////////////////////////////////

    public boolean isNumberFormatCallBack()
    {
        return m_numberFormatCallBack != null;
    }

    public NumberFormatCallBack getNumberFormatCallBack()
    {
        return m_numberFormatCallBack;
    }

    /**
     * Formats the chart's numbers through callBack; null goes back to the built-in formats.
     */
    public void setNumberFormatCallBack(NumberFormatCallBack callBack)
    {
        m_numberFormatCallBack = callBack;
    }

    /** Group labels in levels; null takes the plain group labels. */
    public TDGNestedLabel getNestedGroupLabels()
    {
        return m_nestedGroupLabels;
    }

    public void setNestedGroupLabels(TDGNestedLabel nestedGroupLabels)
    {
        m_nestedGroupLabels = nestedGroupLabels;
    }

    public DrillCallback getDrillCallback()
    {
        return m_drillCallback;
    }

    public void setDrillCallback(DrillCallback callBack)
    {
        m_drillCallback = callBack;
    }

    /** The colours that spectral and colour-by-height charts pick by relative position. */
    public ColorPinStripeObj getColorStripe()
    {
        return m_colorStripe;
    }

    /**
     * The displayed reference lines in the store; only the X1 and Y1 axes of scatter and bubble
     * charts can hold them.
     */
    public Vector getReferenceLineVector()
    {
        Vector v = new Vector();
        JGraphType gt = getJGraphType();
        for (Object key : m_Props.keySet())
        {
            if (!(key instanceof LookKeyObj) || !"Display".equals(((LookKeyObj) key).getAttr()) || !Boolean.TRUE.equals(m_Props.get(key)))
                continue;
            IdentObj id = ((LookKeyObj) key).getIdentObj();
            if (id.getObjectID() != 358 || id.isSERIES_NA())
                continue;
            int nAxis = id.getGroupID();
            boolean bValid = (gt.isScatter() || gt.isBubble()) && (nAxis == Axis2DObj.AXIS_LINE_ID + AxisTemplate.Y1_AXIS || nAxis == Axis2DObj.AXIS_LINE_ID + AxisTemplate.X1_AXIS);
            v.addElement(new ReferenceLineObj(new IdentObj(nAxis), id.getSeriesID(), nAxis, bValid));
        }
        return v;
    }

    public double getReferenceLineValue(IdentObj id) { return getProperty("ReferenceLineValue", id, 0.0); }
    public void setReferenceLineValue(IdentObj id, double f) { setProperty("ReferenceLineValue", id, f); }

    public IdentObj getReferenceLine(IdentObj idAxis, int nIndex)
    {
        return new IdentObj(358, nIndex, idAxis.getObjectID());
    }

    public IdentObj getReferenceLineLegendText(IdentObj idAxis, int nIndex)
    {
        return new IdentObj(248, nIndex, idAxis.getObjectID());
    }

    public BadDogCallback getBadDogCallback()
    {
        return m_badDogCallback;
    }

    public void setBadDogCallback(BadDogCallback callBack)
    {
        m_badDogCallback = callBack;
    }

    public TDGErrorManager getErrorManager()
    {
        return m_errorManager;
    }

    public TDGEventManager getEventManager()
    {
        return m_eventManager;
    }

    /**
     * The base that relative links resolve against; null means none.
     */
    public URL getDocumentBase()
    {
        return m_documentBase;
    }

    public void setDocumentBase(URL documentBase)
    {
        m_documentBase = documentBase;
    }

    public Detectiv getDetectiv()
    {
        return m_Detectiv;
    }

    public VC getVC()
    {
        return m_VC;
    }

    public SmartText getSmartText()
    {
        return m_smartText;
    }

    /**
     * A Graphics for measuring text, also before the bean is shown.
     */
    public Graphics getGraphicsContext()
    {
        if (m_gContext == null)
            m_gContext = createOffscreenImage(1, 1).getGraphics();
        return m_gContext;
    }

    public Image createOffscreenImage(int nWidth, int nHeight)
    {
        return new BufferedImage(Math.max(nWidth, 1), Math.max(nHeight, 1), BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Whether the frame shows a group data scroller.
     */
    public boolean isGroupScrollerPresent()
    {
        return getFrameDisplay() && new DataScroller(this, null, false, true).isPresent();
    }

    /**
     * The chart of the last layout, null before the first.
     */
    public JChart_Base getGraphObject()
    {
        return m_graphObject;
    }

    /**
     * The plot frame in virtual coordinates: its back wall, or with false its front wall when it
     * has depth.
     */
    public Rectangle getFrameRect(boolean bBackWall)
    {
        if (!bBackWall && m_graphObject != null && m_graphObject.m_Frame != null)
            return m_graphObject.m_Frame.getFrontWallBounds();
        return getRect(getFrame());
    }

    /**
     * The chart class that draws this graph type.
     */
    protected JChart_Base createGraphObject(JGraphType gt)
    {
        if (gt.isScatter() || gt.isBubble())
            return new JChart_2D_Scat();
        if (gt.isSpectral())
            return new JChart_2D_Spec();
        if (gt.isPieBarType())
            return new JChart_2D_PieBar();
        if (gt.isPieType())
            return new JChart_2D_Pie();
        if (gt.isSurface())
            return new JChart_3D_Surf();
        if (gt.isStock())
            return new JChart_2D_Hilo();
        throw new AssertionException("No chart draws " + gt);
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Tool tips and the mouse
    //
    /////////////////////////////////////////////////////////////////////

    /** Tool tips show for the element under the mouse. */
    public boolean getToolTipDisplay() { return getProperty("ToolTipDisplay", GLOBAL, true); }
    public void setToolTipDisplay(boolean b) { setProperty("ToolTipDisplay", GLOBAL, b); }
    /** true: developer tips (object name, description and ids); false: user tips (labels and values). */
    public boolean getToolTipMode() { return getProperty("ToolTipMode", GLOBAL, false); }
    public void setToolTipMode(boolean b) { setProperty("ToolTipMode", GLOBAL, b); }
    /** A tip hides itself after 5 seconds. */
    public boolean getToolTipTimeOutEnabled() { return getProperty("ToolTipTimeOutEnabled", GLOBAL, false); }
    public void setToolTipTimeOutEnabled(boolean b) { setProperty("ToolTipTimeOutEnabled", GLOBAL, b); }
    /** Custom tips of user and developer mode with label and value macros such as [SL] and [YV]; "[R]" splits lines. */
    public String getUserToolTip() { return (String) getProperty("UserToolTip", GLOBAL, ""); }
    public void setUserToolTip(String sz) { setProperty("UserToolTip", GLOBAL, sz); }
    public String getDeveloperToolTip() { return (String) getProperty("DeveloperToolTip", GLOBAL, ""); }
    public void setDeveloperToolTip(String sz) { setProperty("DeveloperToolTip", GLOBAL, sz); }
    /** The series whose values a Pareto chart shows. */
    public int getDisplayParetoSeries() { return getProperty("DisplayParetoSeries", GLOBAL, 0); }
    public void setDisplayParetoSeries(int n) { setProperty("DisplayParetoSeries", GLOBAL, n); }
    /** The tip of a Gantt series. */
    public String getAlertLabel(int s) { return (String) getProperty("AlertLabel", new IdentObj(IdentObj.NA, s), ""); }
    public void setAlertLabel(IdentObj id, String sz) { setProperty("AlertLabel", id, sz); }

    public boolean isToolTipCallBack()
    {
        return m_toolTipCallBack != null;
    }

    public ToolTipCallBack getToolTipCallBack()
    {
        return m_toolTipCallBack;
    }

    /**
     * Takes the tips' text from callBack; null goes back to the built-in tips.
     */
    public void setToolTipCallBack(ToolTipCallBack callBack)
    {
        m_toolTipCallBack = callBack;
    }

    public String getDynamicToolTip(TDGMouseState mouseState)
    {
        return m_toolTipCallBack.getDynamicToolTip(mouseState, getToolTipMode());
    }

    public ToolTips getToolTips()
    {
        return m_toolTips;
    }

    /**
     * Shows or hides the tip, and repaints.
     */
    public void toolTipRepaint(boolean bShow)
    {
        m_bToolTipShown = bShow;
        repaint();
    }

    /**
     * Moving or dragging the mouse tips the topmost element under it.
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            DetObj detObj = m_Detectiv.findDetObj(e.getX(), e.getY(), m_VC);
            if (detObj != null)
            {
                TDGMouseState mouseState = new TDGDeadZone(m_Detectiv, m_VC).findDeadZoneMouseState(getJGraphType(), e, detObj, DEAD_ZONE_PERCENT);
                mouseState.m_DragHappened = (e.getID() == MouseEvent.MOUSE_DRAGGED);
                m_toolTips.setToolTip(mouseState, detObj);
            }
            else
                m_toolTips.setDetObject(null);
            toolTipRepaint(detObj != null);
        }
        super.processMouseMotionEvent(e);
    }

    /**
     * A click on the track of the legend scroller or of a data scroller moves its window by
     * one window towards the click. Leaving the bean hides the tip.
     */
    protected void processMouseEvent(MouseEvent e)
    {
        if (e.getID() == MouseEvent.MOUSE_EXITED)
        {
            m_toolTips.setDetObject(null);
            toolTipRepaint(false);
        }
        DetObj detObj = (e.getID() == MouseEvent.MOUSE_CLICKED) ? m_Detectiv.findDetObj(e.getX(), e.getY(), m_VC) : null;
        int nID = (detObj != null) ? detObj.getObjectID() : 0;
        DetObj thumb = null;
        for (int i = 0; i < m_Detectiv.getDetList().size() && (nID == 19 || nID == DataScroller.SCROLLER_ID); i++)
        {
            DetObj o = (DetObj) m_Detectiv.getDetList().elementAt(i);
            if (o.getObjectID() == nID + 1 && o.getIdentID().getMiscID() == detObj.getIdentID().getMiscID())
                thumb = o;
        }
        if (thumb != null)
        {
            Point pt = m_VC.destToVirt(e.getX(), e.getY());
            Rectangle rThumb = thumb.getBounds();
            boolean bVert = detObj.getBounds().height > detObj.getBounds().width;
            int nStep = (bVert ? pt.y < rThumb.y : pt.x > rThumb.x + rThumb.width) ? 1 : -1;
            if (nID == 19)
            {
                LegendObj legend = m_graphObject.m_Legend;
                setLegendSeriesStart(Math.max(0, Math.min(legend.getSeriesStart() + nStep * legend.getSeriesCount(),
                                                          legend.getNumItemsInLegend() - legend.getSeriesCount())));
            }
            else if (detObj.getIdentID().getMiscID() == 1)
                setGroupOffset(Math.max(0, Math.min(getEffectiveGroupOffset() + nStep * getEffectiveViewableGroups(),
                                                    getNumGroups() - getEffectiveViewableGroups())));
            else
            {
                DataRange range = getViewableDataRangeSG();
                int nCount = range.getRowStop() - range.getRowStart() + 1;
                setSeriesOffset(Math.max(0, Math.min(range.getRowStart() + nStep * nCount, new Access(this).getNumSeries() - nCount)));
            }
            repaint();
        }
        super.processMouseEvent(e);
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Painting
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * Lays the chart out for a drawing area of this size: a fresh view and detection list, then
     * the title and the chart.
     */
    protected void calc(int nWidth, int nHeight)
    {
        m_VC = new VC(nWidth, nHeight);
        m_Detectiv = new Detectiv();
        new TitleObj(this, getTitle(), getTitleBox()).calc();
        if (m_graphObject != null)
            m_graphObject.releaseReferences();
        m_graphObject = createGraphObject(getJGraphType());
        m_graphObject.init(this);
        Access access = new Access(this);
        m_bChartValid = access.getNumSeries() > 0 && access.getNumGroups() > 0;
        try
        {
            if (m_bChartValid)
            {
                m_graphObject.calc();
                if (m_graphObject.wantLegend() && getDisplay(new IdentObj(12)))
                {
                    m_graphObject.createLegend();
                    m_graphObject.calcLegend();
                }
                m_graphObject.calcDataScrollers();
            }
        }
        catch (AssertionException e)
        {
            getInstance("ENGINE.Perspective").warn("The chart cannot be drawn: " + e.getMessage());
            m_bChartValid = false;
        }
        if (!m_bChartValid)
        {
            // only the title stays
            m_Detectiv = new Detectiv();
            new TitleObj(this, getTitle(), getTitleBox()).calc();
        }
    }

    /**
     * Paints the bean's whole area; where the chart cannot be drawn, the bad dog draws instead.
     */
    public void paint(Graphics g)
    {
        calc(getWidth(), getHeight());
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        m_Detectiv.paint(g, m_VC);
        if (!m_bChartValid)
        {
            g.setColor(Color.black);
            m_badDogCallback.drawBadDog(g);
        }
        if (m_bToolTipShown && getToolTipDisplay())
        {
            m_toolTips.setUserToolTip(getUserToolTip());
            m_toolTips.setDeveloperToolTip(getDeveloperToolTip());
            m_toolTips.paint(g);
        }
    }

    public void update(Graphics g)
    {
        paint(g);
    }
}
