package tdg;

import java.io.Serializable;
import java.util.Vector;

import tdg.draw.IdentObj;

/**
 * An axis as the charts measure with it: a value scale (min, max, step, linear or log) or a row
 * of ordinal slots, laid along the coordinates from m_fStart over m_fLength.
 */
public class RelativeAxisObj implements Serializable
{
    protected Perspective m_Perspective;
    protected int         m_nAxis;
    protected boolean     m_bAscending;
    protected MinMaxObj   m_minMax;
    protected boolean     m_bLog = false;
    protected double      m_fMin = 0.0;
    protected double      m_fMax = 1.0;
    protected double      m_fStep = 1.0;
    // number of ordinal slots, 0 for a value axis
    protected int         m_nSlots = 0;
    protected double      m_fStart = 0.0;
    protected double      m_fLength = 1.0;
    // true for an axis that places points: an extreme on a scale end gets one more step
    protected boolean     m_bEdgeRoom = false;

    /**
     * @param nAxis an AxisTemplate code
     * @param minMax the values a value axis must show; null for an ordinal axis
     */
    public RelativeAxisObj(Perspective perspective, int nAxis, MinMaxObj minMax, boolean bAscending)
    {
        m_Perspective = perspective;
        m_nAxis = nAxis;
        m_minMax = minMax;
        m_bAscending = bAscending;
    }

    /**
     * Computes the scale of a value axis: from the raw extremes, with zero when it must be
     * included, widened to whole steps of 1, 2 or 5 times a power of ten (powers of ten on a log
     * scale).
     */
    public void calc()
    {
        if (m_minMax == null)
            return;
        double fLow = m_minMax.isEmpty() ? 0.0 : m_minMax.getRawMin();
        double fHigh = m_minMax.isEmpty() ? 1.0 : m_minMax.getRawMax();
        if (m_bLog)
        {
            fLow = (fLow > 0) ? fLow : ((fHigh > 0) ? fHigh / 10 : 1.0);
            fHigh = Math.max(fHigh, fLow);
            m_fMin = Math.pow(10, Math.floor(Math.log10(fLow)));
            m_fMax = Math.pow(10, Math.ceil(Math.log10(fHigh)));
            if (m_fMax <= m_fMin)
                m_fMax = m_fMin * 10;
            m_fStep = 10;
            return;
        }
        if (m_minMax.isMustIncludeZero())
        {
            fLow = Math.min(fLow, 0.0);
            fHigh = Math.max(fHigh, 0.0);
        }
        if (fHigh == fLow)
        {
            fLow -= 1;
            fHigh += 1;
        }
        double fRough = (fHigh - fLow) / 5;
        double fPower = Math.pow(10, Math.floor(Math.log10(fRough)));
        double fFraction = fRough / fPower;
        m_fStep = fPower * ((fFraction <= 1) ? 1 : (fFraction <= 2) ? 2 : (fFraction <= 5) ? 5 : 10);
        m_fMin = Math.floor(fLow / m_fStep) * m_fStep;
        m_fMax = Math.ceil(fHigh / m_fStep) * m_fStep;
        if (m_bEdgeRoom && m_fMin == fLow && fLow != 0)
            m_fMin -= m_fStep;
        if (m_bEdgeRoom && m_fMax == fHigh && fHigh != 0)
            m_fMax += m_fStep;
    }

    public void releaseReferences()
    {
        m_Perspective = null;
    }

    public boolean isDescending()
    {
        return !m_bAscending;
    }

    /**
     * 0 at the start of the axis to 1 at its end; descending axes run the other way.
     */
    public double getValueRelCoord(double fValue)
    {
        double fRel = m_bLog ? (Math.log10(fValue) - Math.log10(m_fMin)) / (Math.log10(m_fMax) - Math.log10(m_fMin))
                             : (fValue - m_fMin) / (m_fMax - m_fMin);
        return m_bAscending ? fRel : 1.0 - fRel;
    }

    public double getValueCoord(double fValue)
    {
        return m_fStart + getValueRelCoord(fValue) * m_fLength;
    }

    /**
     * Where risers start: at zero when the scale holds it, else at the minimum.
     */
    public double getBaseCoord()
    {
        return getValueCoord((!m_bLog && m_fMin <= 0 && m_fMax >= 0) ? 0.0 : m_fMin);
    }

    public double getCenterCoord(int nRel)
    {
        int nSlot = m_bAscending ? nRel : m_nSlots - 1 - nRel;
        return m_fStart + m_fLength * (nSlot + 0.5) / m_nSlots;
    }

    /**
     * The low and high edges of the riser in slot nRel; it takes 70 percent of the slot.
     */
    public double getLowCoord(int nRiser, int nRel)
    {
        return getCenterCoord(nRel) - 0.35 * m_fLength / m_nSlots;
    }

    public double getHighCoord(int nRiser, int nRel)
    {
        return getCenterCoord(nRel) + 0.35 * m_fLength / m_nSlots;
    }

    /**
     * The tick values of a value axis, from its minimum to its maximum.
     */
    public Vector getNumericLabelsAsDouble()
    {
        Vector vValues = new Vector();
        int nSteps = m_bLog ? (int) Math.round(Math.log10(m_fMax / m_fMin)) : (int) Math.round((m_fMax - m_fMin) / m_fStep);
        for (int i = 0; i <= nSteps; i++)
            vValues.addElement(Double.valueOf(m_bLog ? m_fMin * Math.pow(10, i) : m_fMin + i * m_fStep));
        return vValues;
    }

    /**
     * The tick labels, formatted by the bean's NumberFormatCallBack when it has one.
     */
    public Vector getNumericLabels()
    {
        Vector vValues = getNumericLabelsAsDouble();
        Vector vLabels = new Vector();
        for (int i = 0; i < vValues.size(); i++)
        {
            double fValue = ((Double) vValues.elementAt(i)).doubleValue();
            if (m_Perspective.isNumberFormatCallBack())
            {
                NumberFormatCallBack callBack = m_Perspective.getNumberFormatCallBack();
                callBack.setState(0, IdentObj.NA, IdentObj.NA, m_nAxis, i);
                callBack.setAxisRange(m_fMin, m_fMax, m_fStep);
                vLabels.addElement(callBack.toString(fValue));
            }
            else
                vLabels.addElement(TDGNumberFormat.toString(m_Perspective, TDGNumberFormat.FORMAT_GENERAL, fValue, null));
        }
        return vLabels;
    }
}
