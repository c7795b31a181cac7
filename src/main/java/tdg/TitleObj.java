/*
 * Lays out a title by reading its text, bounds and font settings for one identifier from a
 * Perspective and building a label from them. When a box identifier is given and displayed, it
 * also builds a box around the measured text. setTruncated must run before calc for the truncation
 * to reach the text style. After releaseReferences, any call to calc or setTruncated throws
 * NullPointerException.
 */
package tdg;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import tdg.draw.BlackBoxIF;
import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetRect;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;

public class TitleObj implements Serializable
{
    private Perspective m_Perspective;
    private IdentObj    m_id;
    private IdentObj    m_idBox;
    private String      m_szText;
    private Rectangle   m_rBounds;
    private boolean     m_truncated    = false;
    private int         m_stopAtLine;
    
    public TitleObj(Perspective perspective, IdentObj id)
    {
        this(perspective, id, null);
    }
    
    /**
     * idBox may be null, in which case calc draws no box; the text and bounds stay null until calc
     * runs.
     */
    public TitleObj(Perspective perspective, IdentObj id, IdentObj idBox)
    {
        m_Perspective = perspective;
        m_id = id;
        m_idBox = idBox;
        m_szText = null;
        m_rBounds = null;
    }
    
    public void calc()
    {
        m_szText   = m_Perspective.getTextString(m_id);
        m_rBounds  = m_Perspective.getRect(m_id);
		boolean bTitleFontSizeAbsolute = m_Perspective.getFontSizeAbsolute(m_id);
        TextStyleObj textStyleObj = new TextStyleObj(m_Perspective.m_fontCache,
                                    m_Perspective.getFontName(m_id),
                                    m_Perspective.getFontStyle(m_id),
                                    bTitleFontSizeAbsolute,
                                    m_Perspective.getFontSize(m_id),
                                    m_Perspective.getFontSizeVC(m_id),
                                    m_Perspective.getTextRotation(m_id),
                                    m_Perspective.getTextJustHoriz(m_id),
                                    m_Perspective.getTextJustVert(m_id),
                                    m_Perspective.getAutofit(m_id),
									false,
                                    m_Perspective.getTextWrap(m_id) );
      textStyleObj.setLegendTruncate(m_truncated, m_stopAtLine);
        BlackBoxObj bb = new BlackBoxObj(m_Perspective, m_id);
        
        // The box fits the text as laid out: the bounds go to dest space, the text box is measured
        // there with no drop shadow, and the result comes back to virt space.
        if(m_idBox!=null && m_Perspective.getDisplay(m_idBox))
        {
            BlackBoxIF bbBox = new BlackBoxObj(m_Perspective, m_idBox);
            Graphics       g = m_Perspective.getGraphicsContext();
            VC            vc = m_Perspective.getVC();
            Rectangle rDest  = vc.virtToDest(m_rBounds);
            Dimension dimDropShadow = new Dimension(0,0);
            Rectangle   rBox = vc.destToVirt(textStyleObj.getTextBox(g, m_szText, rDest, dimDropShadow, vc));
            
            // The box is built before the label, and neither object is kept in a field.
            new DetRect( m_Perspective.getDetectiv(),
                    m_idBox,
                    rBox.x, rBox.y, rBox.width, rBox.height,
                    bbBox, null, false, true, true);
        }
        
        new DetLabel(  m_Perspective.getDetectiv(), m_id, m_szText, m_rBounds,  textStyleObj,  bb, true );
    }

    public void releaseReferences()
    {
        m_Perspective = null;
    }


    public void setTruncated(boolean trunc, int stopAtLine)
    {
       m_truncated = trunc;
       m_stopAtLine = stopAtLine;

       // Also reports the state to the Perspective under the title's object ID by calling
       // getObjectID on m_id, so a null id throws here.
       m_Perspective.setTitleTruncated(trunc, m_id.getObjectID());
    }
}
