package tdg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import tdg.draw.IdentObj;
import tdg.event.TDGErrorManager;
import tdg.event.TDGEventManager;

/**
 * The chart bean. Its look is a store of properties keyed by attribute name and object (see
 * getProperty); its data is a grid of cells by series and group.
 */
public class Perspective extends Panel
{
    /** Line style of a solid line. */
    public static final int SOLID = 0;

    protected static final IdentObj GLOBAL = new IdentObj(IdentObj.NA);

    public Locale         m_Locale = Locale.getDefault();
    public ResourceBundle PFJRes = ResourceBundle.getBundle("tdg.PFJRes", m_Locale);

    protected TDGProperties m_Props = new TDGProperties(this);

    private Vector  m_vData = new Vector();
    private Vector  m_vSeriesLabels = new Vector();
    private Vector  m_vGroupLabels = new Vector();
    private boolean m_bUseSampleData = true;

    private NumberFormatCallBack m_numberFormatCallBack = null;
    private BadDogCallback       m_badDogCallback = new TDGSimpleBadDog();
    private TDGErrorManager      m_errorManager = new TDGErrorManager();
    private TDGEventManager      m_eventManager = new TDGEventManager();
    private URL                  m_documentBase = null;

    public Perspective()
    {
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
     * The value stored for the attribute and this exact ident, else the one stored for the same
     * object with series, group and misc not applicable; null when neither is set.
     */
    protected Object getProperty(String szAttr, IdentObj id)
    {
        Object value = m_Props.get(new LookKeyObj(szAttr, id));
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

    public String getTextString(IdentObj id) { return (String) getProperty("TextString", id, ""); }
    public void setTextString(IdentObj id, String sz) { setProperty("TextString", id, sz); }

    public String getFontName(IdentObj id) { return (String) getProperty("FontName", id, "SansSerif"); }
    public void setFontName(IdentObj id, String sz) { setProperty("FontName", id, sz); }

    public int getFontStyle(IdentObj id) { return getProperty("FontStyle", id, 0); }
    public void setFontStyle(IdentObj id, int n) { setProperty("FontStyle", id, n); }

    public Color getFillColor(IdentObj id) { return (Color) getProperty("FillColor", id, Color.white); }
    public void setFillColor(IdentObj id, Color c) { setProperty("FillColor", id, c); }
    public void setFillColor(IdentObj id, Color c, int nMiscID) { setProperty("FillColor", id, c, nMiscID); }

    public Rectangle getRect(IdentObj id) { return new Rectangle((Rectangle) getProperty("Rect", id, new Rectangle(-16000, -16000, 32000, 32000))); }
    public void setRect(IdentObj id, Rectangle r) { setProperty("Rect", id, new Rectangle(r)); }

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
            return (nSeries < getNumSeries() && nGroup < getNumGroups()) ? Double.valueOf(getSampleValue(nSeries, nGroup)) : null;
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
        return m_bUseSampleData ? SAMPLE_SERIES : m_vData.size();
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

    private double getSampleValue(int nSeries, int nGroup)
    {
        return 10 + (nSeries * 7 + nGroup * 13) % 20;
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
        return (sz != null) ? sz : PFJRes.getString("GROUP") + " " + nGroup;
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

    /////////////////////////////////////////////////////////////////////
    //
    // Painting
    //
    /////////////////////////////////////////////////////////////////////

    public void paint(Graphics g)
    {
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.black);
        m_badDogCallback.drawBadDog(g);
    }
}
