/*
 * Builds the text of a chart tool tip for the object under the cursor and paints it as a bordered
 * yellow box over the chart's perspective. A caller hands over the mouse state and detected object
 * with setToolTip; paint then calls prepareToolTip, which clears the shared m_TipStrings array,
 * decides whether a tip applies, and fills lines either from a custom template (bracketed macros
 * replaced by labels and chart values) or from per-data-format formatters in user or developer
 * mode. Each formatter writes fixed line slots, widens m_RectTipShape when a line outgrows it and
 * sets m_nNumToolTipLines; height is computed after the strings are final, and drawToolTip lays
 * the lines out by the same mode flags. A timer can later ask the perspective to repaint, and
 * getUserTooltipStrings runs the template path to return lines without drawing.
 */
package tdg.draw;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import tdg.AssertionException;
import tdg.DataFormat;
import tdg.JChart_2D_BLA;
import tdg.JChart_2D_Circular;
import tdg.JChart_2D_Hilo;
import tdg.JChart_2D_Hist;
import tdg.JChart_2D_Pareto;
import tdg.JChart_2D_Pie;
import tdg.JChart_2D_PieBar;
import tdg.JChart_2D_Polar;
import tdg.JChart_2D_Radar;
import tdg.JChart_2D_Scat;
import tdg.JChart_2D_Spec;
import tdg.JChart_2D_Standard;
import tdg.JChart_3D;
import tdg.JChart_3D_Surf;
import tdg.JChart_Base;
import tdg.JGraphType;
import tdg.Perspective;
import tdg.Point2d;
import tdg.SmartText;
import tdg.TDGMouseState;
import tdg.TDGNumberFormat;
import tdg.utilities.TDGTimer;

/*
 * Builds and paints the tool tip shown for a detected chart object.
 */
public class ToolTips
        extends Panel {

    //arguments for displayValue()
    final static int DATA_VALUE_ABS = 3;
    final static int DATA_VALUE_FORMATTED = 4;
    final static int DATA_VALUE_OPEN = 5;
    final static int DATA_VALUE_HI = 6;
    final static int DATA_VALUE_LOW = 7;
    final static int DATA_VALUE_CLOSE = 8;
    final static int DATA_VALUE_VOLUME = 9;

    final static int DATA_VALUE_X = 10;
    final static int DATA_VALUE_Y = 11;
    final static int DATA_VALUE_Z = 12;

    //Custom ToolTip Macro Constants
    //----------------------------------
    //Return Macro, splits a custom tip into lines
    final static String RETURN_MACRO = "[R]";

    //Label Macros
    final static String OBJECT_NAME_MACRO = "[ON]";
    final static String OBJECT_DESCRIPTION_MACRO = "[OD]";
    final static String OBJECT_ID_MACRO = "[OID]";
    final static String OBJECT_INSTANCE_MACRO = "[OIN]";
    /**
     * Replaced only when the detected object's series ID is 0 or more (group ID for the next
     * macro); otherwise the bracketed text is left in the tip as typed.
     */
    final static String SERIES_LABEL_MACRO = "[SL]";
    final static String GROUP_LABEL_MACRO = "[GL]";

    //Special/calculated  Value Macros
    final static String CUMULATIVE_STACKED_VALUE_MACRO = "[CUMSTKV]";
    /**
     * Both cumulative macros are replaced only for JChart_2D_BLA charts; the percentage comes back
     * as a fraction and is multiplied by 100 first, so 0.25 shows as 25.
     */
    final static String CUMULATIVE_PERCENTAGE_VALUE_MACRO = "[CUMPCTV]";
    /**
     * Replaced for JChart_2D_PieBar (group or series total over the sum total) and for
     * JChart_2D_Pie (point value over the group total), each times 100.
     */
    final static String PIE_PERCENTAGE_VALUE_MACRO = "[PIEPCTV]";

    //Value Macros
    final static String HILO_HIGH_VALUE_MACRO = "[HV]";
    final static String HILO_LOW_VALUE_MACRO = "[LV]";
    final static String HILO_OPEN_VALUE_MACRO = "[OV]";
    final static String HILO_CLOSE_VALUE_MACRO = "[CV]";
    final static String HILO_VOLUME_VALUE_MACRO = "[VV]";
    /**
     * XV and YV come from the scatter or polar getters, or from getDataValuesXY for the other
     * listed chart classes; ZV is only replaced for scatter and polar charts.
     */
    final static String X_VALUE_MACRO = "[XV]";
    final static String Y_VALUE_MACRO = "[YV]";
    final static String Z_VALUE_MACRO = "[ZV]";
    final static String PARETO_VALUE_MACRO = "[PV]";


    // One entry per line of tool tip text.
    protected String[] m_TipStrings = new String[MAXIMUM_TIP_LINES];

    /**
     * Set by isSeriesRelatedObj on each prepareToolTip; together with m_bDataRelatedObject it
     * decides whether value lines are formatted and which layout drawToolTip uses.
     */
    protected boolean m_bSeriesRelatedObject = false;
    protected boolean m_bDataRelatedObject = false;
    /**
     * Set on every prepareToolTip that shows a tip, by processCustomToolTips; while true the
     * formatters are skipped and drawToolTip word wraps each template line.
     */
    protected boolean m_bDrawCustomToolTip = false;
    /**
     * Cleared at the start of prepareToolTip and raised by isDataRelatedObj for the reference line
     * object IDs, so the reference formatters run only for those objects.
     */
    protected boolean m_bReferenceLineRelatedObject = false;

    /**
     * Width and height are the tip size built up while the strings are formatted; x and y are only
     * set in paint. The width is also the wrap width in drawDescription and the alignment width in
     * drawAlignedString.
     */
    protected Rectangle m_RectTipShape = new Rectangle(); //Recyles, no destroy on reset
    /**
     * Supplies bounds, modes, labels, resource strings, number formats and the offscreen image for
     * every other method, so it must be set before any of them run.
     */
    protected Perspective m_Perspective; //Recyles, no destroy on reset

    /**
     * While null, paint draws nothing; getUserTooltipStrings sets it only for its own call and
     * nulls it again.
     */
    protected DetObj m_detObj = null; //Recyles, no destroy on reset
    protected MouseEvent m_mouseEvt = null; //Recyles, no destroy on reset
    /**
     * Passed to the perspective's getDynamicToolTip when a tool tip callback is active.
     */
    protected TDGMouseState m_mouseState = null;
    protected Font m_ToolTipFont;

    /**
     * Cursor position copied in setToolTip; paint puts the tip's left edge at this x and its
     * bottom edge at this y, then shifts it to stay on screen.
     */
    protected int m_nToolTipX;
    protected int m_nToolTipY;
    /**
     * Meaning depends on the path that filled m_TipStrings: the line count of a custom template,
     * the last used slot plus one for user formatters, and the number of lines from slot 2 onward
     * for developer formatters, which drawToolTip reads as m_TipStrings[i + 2].
     */
    protected int m_nNumToolTipLines; // number of lines in use

    /**
     * Fetched from the perspective in prepareToolTip and getUserTooltipStrings; its runtime class
     * decides which value getters and casts the formatters and macros use.
     */
    protected JChart_Base m_Chart;

    protected String m_strCustomToolTipUser = ""; //Used if not tool tip mode, Recyles, no destroy on reset
    protected String m_strCustomToolTipDeveloper = "";//Used if in tool tip mode, Recyles, no destroy on reset
    /**
     * Read only while the perspective has a tool tip callback, and then it takes priority over the
     * perspective's getDynamicToolTip for that one tip.
     */
    protected String m_strDynamicToolTip = null; //one-shot tip text, used once then cleared

    /**
     * A new timer is created in drawToolTip on each draw while time out is enabled; its events
     * reach timeOutTimer_TimerEvent through SymAction.
     */
    TDGTimer timeOutTimer;                                  //timer used to time out tool tip


    /**
     * Applied at the end of prepareToolTip: a computed width of 40 or less becomes 40, and a
     * height of 12 or less becomes 12.
     */
    static final int MIN_TOOLTIPWIDTH = 40;
    static final int MIN_TOOLTIPHEIGHT = 12;
    static final int DROPSHADOW_SIZE = 4;
    /**
     * Added to a measured line width whenever the tip grows; paint adds it once more to the final
     * width and to the offscreen image width.
     */
    static final int WIDTH_FUDGE_FACTOR = 6;                //fudge factor if some strings are wider then m_RectTipShape
    /**
     * Fixes the length of m_TipStrings and bounds the loops that clear, measure and macro-process
     * it.
     */
    static final int MAXIMUM_TIP_LINES = 20;              //number of lines supported in a custom tool tip

//====================================================================================

    public ToolTips(Perspective perspective) {
        super();
        // Kept for the life of the tip and dropped only by releaseReferences.
        m_Perspective = perspective;
        // The same font is set on the component graphics for measuring and on the offscreen
        // graphics for drawing, so measured widths match the drawn text.
        m_ToolTipFont = new Font("SansSerif", Font.PLAIN, 10);

    }

    //============================================================
    // Free our references
    public void releaseReferences() {
        // The timer is stopped before being finalized and dropped, so a pending time out cannot
        // fire after the references are gone.
        if (timeOutTimer != null) {
            timeOutTimer.stop();
            timeOutTimer.finalize();
            timeOutTimer = null;
        }

        // Drawing and formatting read m_Perspective, so this is for when the tip is no longer
        // used.
        m_Perspective = null;
        m_Chart = null;

    } //releaseReferences
    //============================================================

//===========================================================================================
//BEGIN - Custom ToolTip Use/Development Handling Methods
//---------------------------------------------------
//public (non-static) user methods

    // Reset the user custom tool tip
//----------------------------
    public void setUserToolTipDefault() { m_strCustomToolTipUser = ""; }
//----------------------------
    public void setUserToolTip(String CustomToolTip) { m_strCustomToolTipUser = CustomToolTip; }

//----------------------------
    public void setDeveloperToolTipDefault() { m_strCustomToolTipDeveloper = ""; }

//----------------------------
    public void setDeveloperToolTip(String CustomToolTip) {
        // Used only in developer mode without a callback; an empty string means the formatted tip
        // is shown instead.
        m_strCustomToolTipDeveloper = CustomToolTip;
    }

//----------------------------
    public void setDynamicToolTip(String aToolTip) { m_strDynamicToolTip = aToolTip; }

//----------------------------
    public void setDetObject(DetObj theDetObj) { m_detObj = theDetObj; }

//----------------------------
    public void setToolTip(TDGMouseState mouseState, DetObj theDetObj)
    /*--------------------------------------------------------------------------
     Set the position and object for the tool tip
    
     parameters:
       mouseState   <I> mouse state containing current cursor position
       theDetObj   <I> the detect object
    
     returns:
       n/a
    --------------------------------------------------------------------------*/
    {
        m_mouseState = mouseState;
        // Position is copied now, so paint uses where the cursor was when the object was detected,
        // not where it is at paint time.
        m_nToolTipX = m_mouseState.getMouseX();
        m_nToolTipY = m_mouseState.getMouseY();
        m_mouseEvt = mouseState.getMouseEvent();
        // A non-null object is what lets the next paint build and draw a tip.
        m_detObj = theDetObj;
    } //setToolTip
    //============================================================

//----------------------------
// We really don't want to erase anything!
    public void update(Graphics g) {
        // Component.update normally clears the area to the background first; calling paint
        // directly draws the tip over what is already on screen.
        paint(g);
    }

//----------------------------
    void clearToolTip() { for (int i = 0; i < MAXIMUM_TIP_LINES; i++) m_TipStrings[i] = ""; }

//---------------------------------------------------
//BEGIN - Common Utility Methods
// nAlign: 0 = left, 1 = center, 2 = right within the tip width
//----------------------------
    public void drawAlignedString(Graphics gos,
                                  FontMetrics fm,
                                  String strInput,
                                  int x, int y,
                                  int nAlign) {
        // Alignment is measured against m_RectTipShape.width, not the passed x; e.g. tip width 100
        // and a 60 pixel string, centring adds 20 to x and right alignment adds 40, then subtracts
        // 1.
        int nDrawX = x;
        int nDrawY = y;
        if (nAlign != 0) {
            int nStrWidth = fm.stringWidth(strInput);
            if (nAlign == 1) {
                nDrawX += (m_RectTipShape.width - nStrWidth) / 2;
            } else if (nAlign == 2) {
                nDrawX = nDrawX + m_RectTipShape.width - nStrWidth;
            }
        }
        if (nAlign == 0) nDrawX++; //slight shift right from left 
        if (nAlign == 2) nDrawX--; //slight shift left from right
        // The string passes through the perspective's SmartText getDisplayString just before
        // drawing.
        SmartText smartText = m_Perspective.getSmartText();
        strInput = smartText.getDisplayString(m_Perspective, strInput);
        gos.drawString(strInput, nDrawX, nDrawY);
    } //drawAlignedString
    //============================================================

//----------------------------
    public int drawDescription(Graphics gos, FontMetrics fm, String strDescription, int xStart, int yStart)
    /*--------------------------------------------------------------------------
     Draws word wrapped description string into this object using the given
     graphics object.
    
     parameters:
       gos   <I> graphics object to draw with
       fm    <I> font metrics
       strDescription  <I> string of description text to draw
       xStart <I> left boundary in x-coord to draw at
       yStart <I> top boundary in y-coord to draw at (coord system: pos down)
    
     returns:
       y coord that it fell off the bottom at (coord system: pos down)
    --------------------------------------------------------------------------*/
    {
        int nFromIndex = 0;
        int pos = 0;
        int oneCharWidth = 0;
        int totalWidth = 0;
        String text = strDescription;
        // Lines wrap at the full tip width.
        int nMaxXWidth = m_RectTipShape.width;
        int nMaxYHeight;
        // A custom tip may use the whole tip height below yStart; in developer mode without a
        // custom tip the bottom limit is one font height higher.
        if (m_bDrawCustomToolTip) {
            nMaxYHeight = yStart + m_RectTipShape.height;
        } else {
            if (m_Perspective.getToolTipMode())
                nMaxYHeight = yStart + m_RectTipShape.height - fm.getHeight();
            else nMaxYHeight = yStart + m_RectTipShape.height;
        }

        int nUpperLeftX = xStart;
        int nUpperLeftY = yStart;


        // Stops when the next row would pass the bottom limit or when nFromIndex is -1, which
        // marks that the rest of the text has been drawn.
        while ((nUpperLeftY + fm.getHeight()) <= nMaxYHeight && nFromIndex != -1) {

            // Get rid of leading spaces.
            while ((nFromIndex < text.length()) && (text.charAt(nFromIndex) == ' ')) {
                nFromIndex++;
                if (nFromIndex >= text.length()) break;
            }
            String strLargest = null;
            pos = nFromIndex;
            int bestpos = -1;
            // Grows the candidate one word at a time, from nFromIndex to each next space, until it
            // is too wide or no space is left. As soon as a candidate is too wide the row is cut
            // at the last character that fits, even mid-word; a whole-word row is drawn only when
            // the rest of the text fits.
            for (; pos >= nFromIndex; pos++) {
                pos = text.indexOf(' ', pos);
                String strSub;
                if (pos == -1) strSub = text.substring(nFromIndex);
                else strSub = text.substring(nFromIndex, pos);

                int w = fm.stringWidth(strSub);
                // Example with 6 pixel characters and width 50: for "alpha beta gamma", "alpha"
                // fits, "alpha beta" (60) does not, so 8 characters (48) are drawn as "alpha be";
                // the next row "ta gamma" (48) fits and ends the loop.
                if (w >= nMaxXWidth) {
                    // Too wide: break the line at the last character that still fits.
                    totalWidth = 0;
                    oneCharWidth = 0;
                    for (pos = nFromIndex; pos < text.length(); pos++) {
                        oneCharWidth = fm.charWidth(text.charAt(pos));
                        if (totalWidth + oneCharWidth >= nMaxXWidth) break;
                        totalWidth += oneCharWidth;
                    }
                    drawAlignedString(gos, fm, text.substring(nFromIndex, pos), nUpperLeftX, nUpperLeftY, 0);
                    // The next row starts at the first character not drawn.
                    nFromIndex = pos;
                    strLargest = null;
                    break;
                }
                strLargest = strSub;
                bestpos = pos;
                if (pos == -1) {
                    break;
                }
            }
            if (strLargest != null) {
                drawAlignedString(gos, fm, strLargest, nUpperLeftX, nUpperLeftY, 0);
                // bestpos is only recorded with -1 on this path, so after drawing the rest of the
                // text the outer loop ends.
                nFromIndex = bestpos;
            }
            nUpperLeftY += fm.getHeight();
        }
        // The y below the last drawn row, so callers can place the next text under it.
        return nUpperLeftY;
    } //drawDescription
    //============================================================

//----------------------------
    public void drawToolTip(Graphics g, FontMetrics fm, int nCornerX, int nCornerY)
    /*--------------------------------------------------------------------------
     Handles all of the text output for the tooltip
    
     parameters:
       g  <I> normal graphics object
       fm <I> font metrics 
       nCornerX <I> top left corner X coordinate to draw at
       nCornerY <I> top left corner Y coordinate to draw at
    
     returns:
       n/a
    --------------------------------------------------------------------------*/
    {
        int nNextLine; //line location to draw next string at
        // Every text colour below is black on the yellow background paint lays down.
        g.setColor(Color.black); //keep it simple


        //time out the tip after 5 sec, only if enabled
        if (m_Perspective.getToolTipTimeOutEnabled()) {
            // A fresh timer is made on each draw; the listener is added after start.
            timeOutTimer = new TDGTimer(5000, true);
            timeOutTimer.start();

            timeOutTimer.addActionListener(new SymAction());
        } else {
            //stop a timer left over from when time out was enabled,
            //so it cannot hide the tip
            if (timeOutTimer != null)
                timeOutTimer.stop();

        }

        // Custom lines are each word wrapped under the previous one, starting with the baseline
        // one font height minus 2 below the top; empty lines take no space.
        if (m_bDrawCustomToolTip) {
            nNextLine = nCornerY + fm.getHeight() - 2;
            for (int i = 0; i < m_nNumToolTipLines; i++) {
                if (m_TipStrings[i].length() > 0)
                    nNextLine = drawDescription(g, fm, m_TipStrings[i], nCornerX + 2, nNextLine);
            }
            return;
        }

        // Data points of a series get the layout with value lines; other objects get only a title
        // and description.
        if (m_bSeriesRelatedObject && m_bDataRelatedObject) {
            if (m_Perspective.getToolTipMode()) //Developer Mode
            {
                // Developer layout: object name on the first row, the wrapped description below,
                // then the lines from slot 2 on centred under the description, with empty slots
                // skipped so no gaps appear.
                drawAlignedString(g, fm, m_TipStrings[0], nCornerX + 2, nCornerY + fm.getHeight() - 2, 0);

                nNextLine = drawDescription(g, fm, m_TipStrings[1], nCornerX + 2, nCornerY + fm.getHeight() * 2 - 2);
                int n = 0;
                for (int i = 0; i < m_nNumToolTipLines; i++) {
                    if (m_TipStrings[i + 2].length() > 0) {
                        drawAlignedString(g, fm, m_TipStrings[i + 2], nCornerX + 2, nNextLine + fm.getHeight() * n - 2, 1);
                        n++;
                    }
                }

            } else //User Mode
            {
                // User layout: every non-empty line among the first m_nNumToolTipLines is centred
                // on its own row, rows counted only for drawn lines.
                int n = 0;
                for (int i = 0; i < m_nNumToolTipLines; i++) {
                    if (m_TipStrings[i].length() > 0) {
                        drawAlignedString(g, fm, m_TipStrings[i], nCornerX + 2, nCornerY + fm.getHeight() * (n + 1) - 2, 1);
                        n++;
                    }
                }
            }
        } else
        {
            // For these objects prepareToolTip put the name and description in slots 0 and 1 in
            // developer mode, but only the description in slot 0 in user mode, so slot 1 is empty
            // there and one line is drawn.
            drawAlignedString(g, fm, m_TipStrings[0], nCornerX + 2, nCornerY + fm.getHeight() - 2, 0);
            if (m_TipStrings[1].length() > 0)          //"1" holds the description
                drawDescription(g, fm, m_TipStrings[1], nCornerX + 2, nCornerY + fm.getHeight() * 2 - 2);


        }
    } //drawToolTip



//----------------------------
    public void paint(Graphics g2)
    /*--------------------------------------------------------------------------
     Draws tooltip within the given region
    
     parameters:
       g2 <I>normal graphics object
    
     returns:
       n/a
    --------------------------------------------------------------------------*/
    {
        // Metrics come from the component graphics so prepareToolTip measures with the font used
        // for drawing.
        g2.setFont(m_ToolTipFont);
        FontMetrics fm = g2.getFontMetrics(m_ToolTipFont);
        if (m_detObj != null) {
            // Building the strings also sets the tip size, so the image below is sized only after
            // this returns true.
            boolean bToolTip = prepareToolTip(fm);
            if (bToolTip) {
                // The image is as wide as the tip plus the fudge factor, matching the width set a
                // few steps below.
                Image img = m_Perspective.createOffscreenImage(m_RectTipShape.width + WIDTH_FUDGE_FACTOR, m_RectTipShape.height);
                Graphics g = img.getGraphics();
                g.setFont(m_ToolTipFont);
                // The tip sits with its bottom at the cursor's y, so it appears above the pointer.
                m_RectTipShape.x = m_nToolTipX;
                m_RectTipShape.y = m_nToolTipY - m_RectTipShape.height; //popup up higher above cursor

                Rectangle rectFitWithin = m_Perspective.getBounds();

                //Process width portion of display bounds
                int nOutsideRightX = m_RectTipShape.x + m_RectTipShape.width - rectFitWithin.width;
                if (nOutsideRightX > 0)
                    m_RectTipShape.x -= nOutsideRightX;

                //Process vertical portion of display bounds
                int nOutsideTopY = m_RectTipShape.y;
                if (nOutsideTopY < 0)
                    m_RectTipShape.y -= nOutsideTopY;

                //drop shadow layer
                m_RectTipShape.width += WIDTH_FUDGE_FACTOR;
                g.setColor(Color.black);
                g.fillRect(0, 0, m_RectTipShape.width, m_RectTipShape.height);

                // The image is drawn 4 pixels up and to the left of the position computed above.
                m_RectTipShape.x -= DROPSHADOW_SIZE;
                m_RectTipShape.y -= DROPSHADOW_SIZE;
                // Yellow fill with a one pixel black border; the border uses width - 1 and height
                // - 1 because drawRect covers one pixel more than its size.
                g.setColor(Color.yellow);
                g.fillRect(0, 0, m_RectTipShape.width, m_RectTipShape.height);
                g.setColor(Color.black);
                g.drawRect(0, 0, m_RectTipShape.width - 1, m_RectTipShape.height - 1);

                // Text is drawn at the image origin; the image is then placed on screen.
                drawToolTip(g, fm, 0, 0);

                // The perspective serves as the image observer.
                g2.drawImage(img, m_RectTipShape.x, m_RectTipShape.y, m_Perspective);
                img = null;
            }

        }
    } //paint

//**************************************************************


    //Init variables and check if object should display a Tooltip
    //----------------------------
    public boolean prepareToolTip(FontMetrics fm) {
        boolean bToolTip;
        // The size is reset because the formatters only ever grow the width.
        m_RectTipShape.width = 0;
        m_RectTipShape.height = 0;

        // Must be cleared before isDataRelatedObj, which may raise it.
        m_bReferenceLineRelatedObject = false;
        clearToolTip(); //assure a clean slate
        // Uses the series and group IDs and the reference line IDs.
        m_bDataRelatedObject = isDataRelatedObj();

        // Developer mode shows a tip for any detected object; user mode only for data related
        // ones.
        if (m_Perspective.getToolTipMode() || m_bDataRelatedObject) {
            bToolTip = true;
            m_Chart = m_Perspective.getGraphObject();
            JGraphType aGraphType = m_Perspective.getJGraphType();
            DataFormat aDataFormat = aGraphType.getDataFormat();

            //Set object name and description
            int nObjID = m_detObj.getIdentIDRef().stripExceptional().getObjectID();
            String strObjName = ObjectString.objectName(nObjID);
            String strObjDesc = ObjectString.objectDescriptionIntl(m_Perspective, nObjID);

            if (m_Perspective.getToolTipMode()) //developer mode
            {
                m_TipStrings[0] = strObjName;
                m_TipStrings[1] = strObjDesc;

                // The width starts at 0, so a non-empty name always sets it to name width plus the
                // fudge factor.
                if (fm.stringWidth(strObjName) > m_RectTipShape.width)
                    m_RectTipShape.width = fm.stringWidth(strObjName) + WIDTH_FUDGE_FACTOR;

                // One row for the name plus the description rows, estimated as description width
                // divided by tip width plus one; e.g. width 100 and description 250 gives 2 + 1 =
                // 3 rows, so 4 font heights in all.
                m_RectTipShape.height = fm.getHeight() + (fm.stringWidth(strObjDesc) / m_RectTipShape.width + 1) * fm.getHeight();
            } else //user mode
            {
                // User mode shows only the description, in slot 0, and sizes the tip from it the
                // same way.
                m_TipStrings[0] = strObjDesc;
                if (fm.stringWidth(strObjDesc) > m_RectTipShape.width)
                    m_RectTipShape.width = fm.stringWidth(strObjDesc) + WIDTH_FUDGE_FACTOR;
                m_RectTipShape.height = fm.getHeight() + (fm.stringWidth(strObjDesc) / m_RectTipShape.width + 1) * fm.getHeight();
            }

            // Reset before processCustomToolTips, which sets it only when a template is used; the
            // formatters set it otherwise.
            m_nNumToolTipLines = 0;
            m_bSeriesRelatedObject = isSeriesRelatedObj();

            // This is false only when a custom tip is chosen but its text is null or empty, and
            // then paint shows nothing.
            bToolTip = processCustomToolTips(aDataFormat, fm);

            // If an object is both a reference line and series related, the series formatter runs
            // second and overwrites the lines it writes.
            if (!m_bDrawCustomToolTip) {
                //reference line objects
                if (m_bDataRelatedObject && m_bReferenceLineRelatedObject) {
                    if (m_Perspective.getToolTipMode()) processDeveloperReferenceObjToolTip(aDataFormat, fm);
                    else processUserReferenceObjToolTip(aDataFormat, fm);

                }
                //general case
                if (m_bSeriesRelatedObject && m_bDataRelatedObject) {
                    if (m_Perspective.getToolTipMode()) processDeveloperSeriesObjToolTip(aDataFormat, fm);
                    else processUserSeriesObjToolTip(aDataFormat, fm);
                }
            }

            //assure minimal size for tool tip so something always shows
            if (m_RectTipShape.width > MIN_TOOLTIPWIDTH) m_RectTipShape.width += 0;
            else m_RectTipShape.width = MIN_TOOLTIPWIDTH;

            if (m_RectTipShape.height > MIN_TOOLTIPHEIGHT) m_RectTipShape.height += 0;
            else m_RectTipShape.height = MIN_TOOLTIPHEIGHT;

        } else bToolTip = false;

        return bToolTip;
    } //prepareToolTip

    // Return true if SeriesRelated object
//==============================================
    private boolean isSeriesRelatedObj() {
        boolean bSeriesRelated;

        // Series related if the stripped ident reference says so.
        if (m_detObj.getIdentIDRef().stripExceptional().isSeriesRelated())
            bSeriesRelated = true;
        else bSeriesRelated = false;
        //these objects always count as series related
        int nObjID = m_detObj.getObjectID();
        switch (nObjID) {
            case 14:
            case 270:
            case 310:
                bSeriesRelated = true;
                break;

        }

        return bSeriesRelated;
    }

    //==============================================
    // Return true if DataRelated object
    private boolean isDataRelatedObj() {
        boolean bDataRelated;
        // Any object carrying a series or group ID of 0 or more counts as data related.
        if (m_detObj.getSeriesID() >= 0 || m_detObj.getGroupID() >= 0)
            bDataRelated = true;
        else
            bDataRelated = false;
        //reference line objects
        int nObjID = m_detObj.getObjectID();
        switch (nObjID) {
            case 248:
            case 249:
            case 358:
                bDataRelated = true;
                m_bReferenceLineRelatedObject = true;
                break;
        }
        return bDataRelated;
    }

    //==============================================
    // Pads the space after each label so the label/value lines fill the tip width.
    // Call after the strings are in final form.
    void justifyLabelsAndValues(FontMetrics fm) {
        // Starts at slot 2 because slots 0 and 1 hold the series and group labels in user mode.
        for (int i = 2; i < m_nNumToolTipLines; i++) {
            if (m_TipStrings[i].length() > 0) {
                // The split is at the first space, which FmtSingleValue puts after the colon, so
                // the right half keeps its leading space.
                int nFirstSpace = m_TipStrings[i].indexOf(" ");

                String strLeftHalf = m_TipStrings[i].substring(0, nFirstSpace);
                String strRightHalf = m_TipStrings[i].substring(nFirstSpace, m_TipStrings[i].length());
                int nSpaces = 1;
                String strTest = strLeftHalf + " " + strRightHalf;
                // Adds one space at a time until the line reaches the tip width minus the fudge
                // factor; e.g. halves of 30 and 20 pixels with 3 pixel spaces and a target of 100
                // need 17 added spaces. A line already that wide is left alone.
                while (fm.stringWidth(strTest) < m_RectTipShape.width - WIDTH_FUDGE_FACTOR) {
                    strTest = strLeftHalf;
                    for (int j = 0; j < nSpaces; j++)
                        strTest += " ";

                    strTest += strRightHalf;
                    nSpaces++;

                }
                m_TipStrings[i] = strTest;
            }
        }
    }

    //====================================================================================
    //BEGIN - User and Developer ToolTip Processing
    //----------------------------
    void processDeveloperReferenceObjToolTip(DataFormat aDataFormat, FontMetrics fm) { }

    //----------------------------
    void processUserReferenceObjToolTip(DataFormat aDataFormat, FontMetrics fm) {
        // Object 249 shows its reference label and object 358 a value line; other reference IDs
        // keep the lines set by prepareToolTip.
        if (m_detObj.getObjectID() == 249)
            FmtUserReferenceLineID(fm);

        if (m_detObj.getObjectID() == 358)
            UserFmtReferenceLineGENERAL(fm);
    }

    //----------------------------
    void processUserSeriesObjToolTip(DataFormat aDataFormat, FontMetrics fm) {
        // Drops the description-based size from prepareToolTip; only the series, group and value
        // lines size the user tip.
        m_RectTipShape.width = 0;
        m_RectTipShape.height = 0;

        //Always process this first head section
        FmtUserSeriesAndGroupID(fm);

        //Process the accepting objects
        if (aDataFormat == DataFormat.DF_GENERAL) UserFmtGENERAL(fm);
        else if (aDataFormat == DataFormat.DF_XY) UserFmtXY(fm);
        else if (aDataFormat == DataFormat.DF_XY_LBL) UserFmtXY_LBL(fm);
        else if (aDataFormat == DataFormat.DF_XYZ) UserFmtXYZ(fm);
        else if (aDataFormat == DataFormat.DF_XYZ_LBL) { } // no value lines for this format
        else if (aDataFormat == DataFormat.DF_GANTT) UserFmtGANTT(fm);
        else if (aDataFormat == DataFormat.DF_HL) UserFmtHL(fm);
        else if (aDataFormat == DataFormat.DF_HLC) UserFmtHLC(fm);
        else if (aDataFormat == DataFormat.DF_OHLC) UserFmtOHLC(fm);
        else if (aDataFormat == DataFormat.DF_HL_VOL) UserFmtHL_VOL(fm);
        else if (aDataFormat == DataFormat.DF_HLC_VOL) UserFmtHLC_VOL(fm);
        else if (aDataFormat == DataFormat.DF_OHLC_VOL) UserFmtOHLC_VOL(fm);

        //Now that the strings are finalized the height should be computed
        UserSetToolTipHeight(fm);
        // Runs after the width is final, because the padding target is that width.
        justifyLabelsAndValues(fm);
    }

    //----------------------------
    void processDeveloperSeriesObjToolTip(DataFormat aDataFormat, FontMetrics fm) {
        //Always process this first head section

        if (m_Perspective.getJGraphType().isParetoType() && ParetoRelated())
            FmtDevelopersPareto(fm);
        else
            FmtDeveloperSeriesAndGroupID(fm);

        //Process the accepting values
        if (aDataFormat == DataFormat.DF_GENERAL) DeveloperFmtGENERAL(fm);
        else if (aDataFormat == DataFormat.DF_XY) DeveloperFmtXY(fm);
        else if (aDataFormat == DataFormat.DF_XY_LBL) DeveloperFmtXY_LBL(fm);
        else if (aDataFormat == DataFormat.DF_XYZ) DeveloperFmtXYZ(fm);
        else if (aDataFormat == DataFormat.DF_XYZ_LBL) { } // no value lines for this format
        else if (aDataFormat == DataFormat.DF_GANTT) { } // no value lines for this format
        else if (aDataFormat == DataFormat.DF_HL) DeveloperFmtHL(fm);
        else if (aDataFormat == DataFormat.DF_HLC) DeveloperFmtHLC(fm);
        else if (aDataFormat == DataFormat.DF_OHLC) DeveloperFmtOHLC(fm);
        else if (aDataFormat == DataFormat.DF_HL_VOL) DeveloperFmtHL_VOL(fm);
        else if (aDataFormat == DataFormat.DF_HLC_VOL) DeveloperFmtHLC_VOL(fm);
        else if (aDataFormat == DataFormat.DF_OHLC_VOL) DeveloperFmtOHLC_VOL(fm);

        //Now that the strings are finalized the height should be computed
        DeveloperSetToolTipHeight(fm, m_TipStrings[1] /*developer description */, m_RectTipShape.width, m_nNumToolTipLines);
    }

    //---------------------------------------------------------------- 
    boolean processCustomToolTips(DataFormat aDataFormat, FontMetrics fm) {
        // Priority: the callback's dynamic tip first, otherwise the user or developer string for
        // the current mode.
        boolean bToolTip = true;
        String strCustomToolTip = "";
        if (m_Perspective.isToolTipCallBack()) {
            m_bDrawCustomToolTip = true;

            // The one-shot text is consumed here, so the next tip goes back to asking the
            // perspective.
            if (m_strDynamicToolTip != null) {
                strCustomToolTip = m_strDynamicToolTip;
                m_strDynamicToolTip = null;
            } else {
                strCustomToolTip = m_Perspective.getDynamicToolTip(m_mouseState);
            }
        } else if (!m_Perspective.getToolTipMode()) {
            if (m_strCustomToolTipUser.length() > 0) {
                m_bDrawCustomToolTip = true;
                strCustomToolTip = m_strCustomToolTipUser;
            } else {
                m_bDrawCustomToolTip = false;
            }
        } else {
            if (m_strCustomToolTipDeveloper.length() > 0) {
                m_bDrawCustomToolTip = true;
                strCustomToolTip = m_strCustomToolTipDeveloper;
            } else {
                m_bDrawCustomToolTip = false;
            }
        }
        if (m_bDrawCustomToolTip) {
            // A custom tip was chosen but has no text, so no tip is shown at all rather than the
            // formatted one.
            if (strCustomToolTip == null || strCustomToolTip.length() < 1) {
                bToolTip = false;
            } else {
                // Slot 1 still holds the developer description from prepareToolTip; the width and
                // height scans read every slot, so a one-line template would otherwise be sized by
                // it.
                m_TipStrings[1] = "";
                m_nNumToolTipLines = CustomToolTipIntoLines(strCustomToolTip);
                CustomToolTipMacros(aDataFormat);
                // Width is the widest line with no fudge factor added, and the height is derived
                // from that width.
                m_RectTipShape.width = CustomSetToolTipWidth(fm);
                m_RectTipShape.height = CustomSetToolTipHeight(fm, m_RectTipShape.width);
            }
        }
        return bToolTip;

    }

    // CustomToolTipIntoLines splits the custom tip at each RETURN_MACRO
    //========================================
    int CustomToolTipIntoLines(String strCustomToolTip) {
        // Example: "A[R]B[R]C" fills slots 0 to 2 with "A", "B", "C" and returns 3; "A[R]" gives
        // "A" and "" and returns 2, so a trailing marker still counts a line.
        String currentString;
        String remainingString;
        int currentLine = 0;

        remainingString = strCustomToolTip;
        currentString = strCustomToolTip;
        if (remainingString.indexOf(RETURN_MACRO) != -1) {
            int nPosition;
            while ((nPosition = remainingString.indexOf(RETURN_MACRO)) != -1) {
                currentString = remainingString.substring(0, nPosition);
                remainingString = remainingString.substring(nPosition + RETURN_MACRO.length(), remainingString.length());
                m_TipStrings[currentLine] = currentString;
                currentLine++;
            }
            //strip off final piece of remaining string
            m_TipStrings[currentLine] = remainingString;
            currentLine++;
        } else {
            m_TipStrings[currentLine] = currentString;
            currentLine++;

        }


        // The number of slots filled, used as m_nNumToolTipLines.
        return currentLine;

    }

    // CustomToolTipMacros processes thru a string
    //=====================================
    void CustomToolTipMacros(DataFormat aDataFormat) {
        // Label Macros need to be processed first.
        int nSeries;
        int nGroup;
        if (m_detObj != null) {
            // Every slot is scanned, but only non-empty lines are processed.
            for (int nLine = 0; nLine < MAXIMUM_TIP_LINES; nLine++) {
                if (m_TipStrings[nLine].length() > 0) {
                    CustomLabelMacros(nLine);
                    // Read again for every line, so the Pareto override of nSeries below does not
                    // carry to the next line.
                    nSeries = m_detObj.getSeriesID();
                    nGroup = m_detObj.getGroupID();
                    //nGroup must be valid for the value processing to work.
                    boolean bSeriesGroupValid;
                    // Value lookups need both a series and a group; pie bar charts accept a series
                    // alone, and Pareto charts use the displayed Pareto series whenever a group is
                    // present.
                    bSeriesGroupValid = ((nSeries > -1) && (nGroup > -1));

                    if (m_Chart instanceof JChart_2D_PieBar) {
                        if (nSeries > -1)
                            bSeriesGroupValid = true;
                    }

                    if (m_Chart instanceof JChart_2D_Pareto) {
                        if (nGroup > -1) {
                            nSeries = m_Perspective.getDisplayParetoSeries();
                            bSeriesGroupValid = true;
                        }
                    }

                    if (bSeriesGroupValid)
                        CustomValueMacros(aDataFormat, nLine, nSeries, nGroup);
                }

            }
        }
    }

    // CustomLabelMacros processes thru a Label Macros
    //=====================================
    void CustomLabelMacros(int nLine) {
        String strValueSource = "";
        //Label Macros
        m_TipStrings[nLine] = CustomReplaceMacro(m_TipStrings[nLine], OBJECT_NAME_MACRO, ObjectString.objectName(m_detObj.getIdentIDRef().stripExceptional().getObjectID()));
        // This uses objectDescription, while prepareToolTip uses objectDescriptionIntl for its
        // description line.
        m_TipStrings[nLine] = CustomReplaceMacro(m_TipStrings[nLine], OBJECT_DESCRIPTION_MACRO, ObjectString.objectDescription(m_detObj.getIdentIDRef().stripExceptional().getObjectID()));
        m_TipStrings[nLine] = CustomReplaceMacro(m_TipStrings[nLine], OBJECT_ID_MACRO, new Integer(m_detObj.getObjectID()).toString());
        // The instance number is the misc ID of the object's ident ID.
        m_TipStrings[nLine] = CustomReplaceMacro(m_TipStrings[nLine], OBJECT_INSTANCE_MACRO, new Integer(m_detObj.getIdentID().getMiscID()).toString());

        if (m_detObj.getSeriesID() > -1) {
            strValueSource = m_Perspective.getSeriesLabel(m_detObj.getSeriesID());
            m_TipStrings[nLine] = CustomReplaceMacro(m_TipStrings[nLine], SERIES_LABEL_MACRO, strValueSource);
        }
        if (m_detObj.getGroupID() > -1) {
            strValueSource = m_Perspective.getGroupLabel(m_detObj.getGroupID());
            m_TipStrings[nLine] = CustomReplaceMacro(m_TipStrings[nLine], GROUP_LABEL_MACRO, strValueSource);
        }
    }

    // CustomValueMacros processes thru a Value Macros
    //=====================================
    void CustomValueMacros(DataFormat aDataFormat, int nLine, int nSeries, int nGroup) {

        double fXValue;
        double fYValue;
        double fZValue;

        //Special values, not always present
        if (m_Chart instanceof JChart_2D_Scat) {
            try {
                fXValue = ((JChart_2D_Scat) m_Chart).getXValue(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fXValue = 0;
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(fXValue, m_TipStrings[nLine], X_VALUE_MACRO); //Can be set several times
            try {
                fYValue = ((JChart_2D_Scat) m_Chart).getYValue(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fYValue = 0;
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(fYValue, m_TipStrings[nLine], Y_VALUE_MACRO); //Can be set several times
            try {
                fZValue = ((JChart_2D_Scat) m_Chart).getXYZ_ZValue(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fZValue = 0;
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(fZValue, m_TipStrings[nLine], Z_VALUE_MACRO); //Can be set several times

        }

        //values for the JChart_2D_Polar
        if (m_Chart instanceof JChart_2D_Polar) {
            try {
                fXValue = ((JChart_2D_Polar) m_Chart).getXValue(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fXValue = 0;
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(fXValue, m_TipStrings[nLine], X_VALUE_MACRO); //Can be set several times
            try {
                fYValue = ((JChart_2D_Polar) m_Chart).getYValue(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fYValue = 0;
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(fYValue, m_TipStrings[nLine], Y_VALUE_MACRO); //Can be set several times
            try {
                fZValue = ((JChart_2D_Polar) m_Chart).getXYZ_ZValue(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fZValue = 0;
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(fZValue, m_TipStrings[nLine], Z_VALUE_MACRO); //Can be set several times
        }
        // Pareto specific objects show the Pareto value; other Pareto objects show the raw data.
        // YV is replaced here first, so the getDataValuesXY step below finds no YV left for Pareto
        // charts and only fills XV.
        if (m_Chart instanceof JChart_2D_Pareto) {
            try {
                if (ParetoRelated())
                    fYValue = ((JChart_2D_Standard) m_Chart).getParetoValue(nSeries, nGroup);
                else
                    fYValue = m_Perspective.getDataAsDouble(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fYValue = 0;
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(fYValue, m_TipStrings[nLine], Y_VALUE_MACRO); //Can be set several times
        }

        //pie bar special case - series total
        if (m_Chart instanceof JChart_2D_PieBar) {
            if (nGroup <= 0) {
                double fSeriesTotal = ((JChart_2D_Pie) m_Chart).getSeriesTotal(nSeries);
                m_TipStrings[nLine] = CustomReplaceValueMacro(fSeriesTotal, m_TipStrings[nLine], Y_VALUE_MACRO); //Can be set several times
            }
        }//endif

        else if (((m_Chart instanceof JChart_2D_BLA) ||
                    (m_Chart instanceof JChart_2D_Circular) ||
                    (m_Chart instanceof JChart_2D_Hist) ||
                    (m_Chart instanceof JChart_2D_Pie) ||
                    (m_Chart instanceof JChart_2D_Radar) ||
                    (m_Chart instanceof JChart_2D_Spec) ||
                    (m_Chart instanceof JChart_3D) ||
                    (m_Chart instanceof JChart_3D_Surf) ||
                    (m_Chart instanceof JChart_2D_Pareto))) {

            // A failed lookup leaves a new Point2d, whose coordinates are then formatted as X and
            // Y.
            Point2d pt2D;
            try {
                pt2D = m_Chart.getDataValuesXY(nSeries, nGroup);
            }
            catch (AssertionException e) {
                pt2D = new Point2d();
            }
            m_TipStrings[nLine] = CustomReplaceValueMacro(pt2D.x, m_TipStrings[nLine], X_VALUE_MACRO); //Can be set several times
            m_TipStrings[nLine] = CustomReplaceValueMacro(pt2D.y, m_TipStrings[nLine], Y_VALUE_MACRO); //Can be set several times
        } //(general bar, etc)

        //Special case for Percent Cumulative and Cumulative Stacked Value
        if (m_Chart instanceof JChart_2D_BLA) {
            // Cumulative stacked and percent cumulative values, both for the same series and
            // group.
            double fTmpCumulValue = ((JChart_2D_Standard) m_Chart).getStackedCumulativeValue(nSeries, nGroup);
            m_TipStrings[nLine] = CustomReplaceValueMacro(fTmpCumulValue, m_TipStrings[nLine], CUMULATIVE_STACKED_VALUE_MACRO); //Can be set several times
            double fPercentValue = ((JChart_2D_Standard) m_Chart).getPercentCumulativeValue(nSeries, nGroup);
            fPercentValue *= 100;    //to get percent
            m_TipStrings[nLine] = CustomReplaceValueMacro(fPercentValue, m_TipStrings[nLine], CUMULATIVE_PERCENTAGE_VALUE_MACRO); //Can be set several times
        } //gen bar chart handling


        //Special case for pie charts pie percentage
        if (m_Chart instanceof JChart_2D_PieBar) {
            if (nGroup >= 0) {
                double fGroupTotal = ((JChart_2D_Pie) m_Chart).getGroupTotal(nGroup);
                double fSumTotal = ((JChart_2D_Pie) m_Chart).getSumTotal();
                double fPercentage = (fGroupTotal / fSumTotal) * 100;
                m_TipStrings[nLine] = CustomReplaceValueMacro(fPercentage, m_TipStrings[nLine], PIE_PERCENTAGE_VALUE_MACRO);
            }
            else {
                double fSeriesTotal = ((JChart_2D_Pie) m_Chart).getSeriesTotal(nSeries);
                double fSumTotal = ((JChart_2D_PieBar) m_Chart).getSumTotal();
                double fPercentage = (fSeriesTotal / fSumTotal) * 100;
                m_TipStrings[nLine] = CustomReplaceValueMacro(fPercentage, m_TipStrings[nLine], PIE_PERCENTAGE_VALUE_MACRO);
            }
        }// end if PIEBAR
        else if (m_Chart instanceof JChart_2D_Pie) {
            // Plain pie percentage is the point's y over its group total, e.g. 15 of 60 gives 25.
            Point2d pt2D;
            try {
                pt2D = m_Chart.getDataValuesXY(nSeries, nGroup);
            }
            catch (AssertionException e) {
                pt2D = new Point2d();
            }


            double fGroupTotal = ((JChart_2D_Pie) m_Chart).getGroupTotal(nGroup);
            double fPercentage = (pt2D.y / fGroupTotal) * 100;
            m_TipStrings[nLine] = CustomReplaceValueMacro(fPercentage, m_TipStrings[nLine], PIE_PERCENTAGE_VALUE_MACRO);
        }

        //Now handle values that only apply to the Hi/Lo chart variations
        //--------------------
        if (m_Chart instanceof JChart_2D_Hilo) {
            double fDataValue = 0;

            // Object 310 never shows high, low, open or close, even when the format has them.
            if (((JChart_2D_Hilo) m_Chart).hasHighValue(aDataFormat) && m_detObj.getObjectID() != 310) {
                try {
                    fDataValue = ((JChart_2D_Hilo) m_Chart).getHighValue(nSeries, nGroup);
                }
                catch (AssertionException e) {
                    fDataValue = 0;
                }
                m_TipStrings[nLine] = CustomReplaceValueMacro(fDataValue, m_TipStrings[nLine], HILO_HIGH_VALUE_MACRO); //Can be set several times
            }

            if (((JChart_2D_Hilo) m_Chart).hasLowValue(aDataFormat) && m_detObj.getObjectID() != 310) {
                try {
                    fDataValue = ((JChart_2D_Hilo) m_Chart).getLowValue(nSeries, nGroup);
                }
                catch (AssertionException e) {
                    fDataValue = 0;
                }
                m_TipStrings[nLine] = CustomReplaceValueMacro(fDataValue, m_TipStrings[nLine], HILO_LOW_VALUE_MACRO); //Can be set several times
            }

            if (((JChart_2D_Hilo) m_Chart).hasOpenValue(aDataFormat) && m_detObj.getObjectID() != 310) {

                // When no open value exists, the macro is blanked, except on stock candle charts
                // where it shows a formatted 0.
                try {
                    fDataValue = ((JChart_2D_Hilo) m_Chart).getOpenValue(nSeries, nGroup);
                    m_TipStrings[nLine] = CustomReplaceValueMacro(fDataValue, m_TipStrings[nLine], HILO_OPEN_VALUE_MACRO); //Can be set several times
                }
                catch (AssertionException e) {
                    // no open value: blank it, or show zero for stock candle charts
                    if (! m_Perspective.getJGraphType().isStockCandleType()) m_TipStrings[nLine] = CustomReplaceValueMacro("", m_TipStrings[nLine], HILO_OPEN_VALUE_MACRO);
                    else m_TipStrings[nLine] = CustomReplaceValueMacro(0, m_TipStrings[nLine], HILO_OPEN_VALUE_MACRO); 
                }
            }

            if (((JChart_2D_Hilo) m_Chart).hasCloseValue(aDataFormat) && m_detObj.getObjectID() != 310) {
                try {
                    fDataValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(nSeries, nGroup);
                    m_TipStrings[nLine] = CustomReplaceValueMacro(fDataValue, m_TipStrings[nLine], HILO_CLOSE_VALUE_MACRO); //Can be set several times
                }
                catch (AssertionException e) {
                    // See above Open comment.
                    if (! m_Perspective.getJGraphType().isStockCandleType()) m_TipStrings[nLine] = CustomReplaceValueMacro("", m_TipStrings[nLine], HILO_CLOSE_VALUE_MACRO);
                    else m_TipStrings[nLine] = CustomReplaceValueMacro(0, m_TipStrings[nLine], HILO_CLOSE_VALUE_MACRO); 
                }

            }

            if (((JChart_2D_Hilo) m_Chart).hasVolumeValue(aDataFormat)) {
                try {
                    // Volume always reads series 0; the local series index is changed only for
                    // this call.
                    nSeries = 0; // for Volume series is zero
                    fDataValue = ((JChart_2D_Hilo) m_Chart).getVolumeValue(nSeries, nGroup);
                }//end try
                catch (AssertionException e) {
                    fDataValue = 0;
                }//end catch
                m_TipStrings[nLine] = CustomReplaceValueMacro(fDataValue, m_TipStrings[nLine], HILO_VOLUME_VALUE_MACRO); //Can be set several times
            }

        }


    }


    // CustomReplaceMacro replaces every occurrence of a macro in one line.
    //=======================================
    String CustomReplaceMacro(String strSource, String strMacro, String strReplacement) {
        // Each pass rebuilds the line around the first remaining occurrence, so all occurrences
        // are replaced, e.g. "[SL]/[SL]" with "North" becomes "North/North".
        String strProcessed = "";
        int nPosition;
        String strTmp;
        strProcessed = strSource;
        while ((nPosition = strProcessed.indexOf(strMacro)) != -1) {
            strTmp = strProcessed.substring(0, nPosition);
            strTmp += strReplacement;
            nPosition += strMacro.length();
            strTmp += strProcessed.substring(nPosition, strProcessed.length()); //restore remainder
            strProcessed = strTmp;

        }
        return strProcessed;
    }

    // CustomReplaceValueMacro process replacement of values into string.
    //====================================================
    String CustomReplaceValueMacro(double fDataValue, String strSource, String strMacro) {
        // Same as CustomReplaceMacro, with the value formatted through FmtValue for each
        // occurrence.
        String strProcessed = "";
        int nPosition;
        String strTmp;
        strProcessed = strSource;
        while ((nPosition = strProcessed.indexOf(strMacro)) != -1) {
            String strFormattedValue = FmtValue(fDataValue);
            strTmp = strProcessed.substring(0, nPosition);
            strTmp += strFormattedValue;
            nPosition += strMacro.length();

            strTmp += strProcessed.substring(nPosition, strProcessed.length());
            strProcessed = strTmp; //restore remainder
        }
        return strProcessed;
    }

    // CustomReplaceValueMacro process replacement of a string value into string.
    //====================================================
    String CustomReplaceValueMacro(String value, String strSource, String strMacro) {
        // String form, used to blank the open and close macros when no value exists.
        String strProcessed = "";
        int nPosition;
        String strTmp;
        strProcessed = strSource;
        while ((nPosition = strProcessed.indexOf(strMacro)) != -1) {
            String strFormattedValue = value;//use string directly
            strTmp = strProcessed.substring(0, nPosition);
            strTmp += strFormattedValue;
            nPosition += strMacro.length();

            strTmp += strProcessed.substring(nPosition, strProcessed.length());
            strProcessed = strTmp; //restore remainder
        }
        return strProcessed;
    }


    // CustomSetToolTipWidth
    //=========================================
    int CustomSetToolTipWidth(FontMetrics fm)
    {
        // Scans all slots rather than the line count, which is why stale slots must be cleared
        // first; empty slots measure 0.
        int resultWidth = 0;

        for (int i = 0; i < MAXIMUM_TIP_LINES; i++) {
            if (fm.stringWidth(m_TipStrings[i]) > resultWidth)
                resultWidth = fm.stringWidth(m_TipStrings[i]);
        }
        return resultWidth;
    } //CustomSetToolTipWidth
    //============================================================

    // CustomSetToolTipHeight
    //=====================================
    int CustomSetToolTipHeight(FontMetrics fm, int TipWidth) {
        // A line narrower than the tip takes one row; a wider one takes the quotient rounded down,
        // plus one if the fraction is over 0.1. E.g. tip width 100: a 105 pixel line is 1.05 so
        // one row, a 150 pixel line two.
        int resultHeight = 0;

        for (int i = 0; i < MAXIMUM_TIP_LINES; i++) {
            if (m_TipStrings[i].length() > 0) {
                if (fm.stringWidth(m_TipStrings[i]) < TipWidth)
                    resultHeight = resultHeight + fm.getHeight();
                else {
                    double fQuotient = (double) fm.stringWidth(m_TipStrings[i]) / TipWidth;
                    double fFlooredQuotient = Math.floor(fQuotient); // make sure works for strings of the same size
                    if ((fQuotient - fFlooredQuotient) > 0.1)
                        fFlooredQuotient = fFlooredQuotient + 1;
                    resultHeight = (int) (resultHeight + ((fFlooredQuotient) * (fm.getHeight())));
                }
            }//end if
        }

        // Two extra pixels below the last row.
        resultHeight += 2;

        return resultHeight;
    } //CustomSetToolTipHeight
    //============================================================

// FMT UTILITY functions
//======================

//================================================  
    // Formats a value through the number format callback or the data text format.
    String FmtValue(double fValue) {
        String strFormattedValue = "";

        // With a number format callback, its state is set from the detected object's series and
        // group before each value is formatted; otherwise the perspective's data text format and
        // pattern are used.
        if (m_Perspective.isNumberFormatCallBack()) {
            m_Perspective.getNumberFormatCallBack().
                    setState(4, m_detObj.getSeriesID(), m_detObj.getGroupID(), -1, IdentObj.NA);
            strFormattedValue = m_Perspective.getNumberFormatCallBack().toString(fValue);
        } else {
            strFormattedValue = TDGNumberFormat.toString(m_Perspective, m_Perspective.getDataTextFormat(),
                    fValue, m_Perspective.getDataTextFormatPattern());
        }
        return strFormattedValue;
    }

    // Fills one line with "<label>: <formatted value>" and widens the tip if needed.
//=================================================================
    void FmtSingleValue(FontMetrics fm, int LineNo, String strResName, double fValue) {
        // Builds "<resource label><colon> <value>"; the space after the colon is where
        // justifyLabelsAndValues pads.
        m_TipStrings[LineNo] = m_Perspective.PFJRes.getString(strResName) + m_Perspective.PFJRes.getString("COLON") + " ";
        m_TipStrings[LineNo] += FmtValue(fValue);
        // Grows only when the line passes the width minus the fudge factor; e.g. width 80 and a 78
        // pixel line (78 > 74) gives width 84.
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;
    }

    //Create a string that holds the series ID and the group ID info
//=======================
    void FmtDeveloperSeriesAndGroupID(FontMetrics fm) {
        // Developer header: slots 2 and 3 hold the raw series and group IDs, after the name and
        // description in slots 0 and 1.
        int LineNo = 2;

        m_TipStrings[LineNo] = m_Perspective.PFJRes.getString("SERIES") + m_Perspective.PFJRes.getString("COLON") + " ";
        m_TipStrings[LineNo] += m_detObj.getSeriesID();

        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;

        LineNo = 3;
        m_TipStrings[LineNo] = m_Perspective.PFJRes.getString("GROUP") + m_Perspective.PFJRes.getString("COLON") + " ";
        m_TipStrings[LineNo] += m_detObj.getGroupID();
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;
    } //FmtDeveloperSeriesAndGroupID
    //============================================================

    //Create strings that hold the series label and the group label
//=================================================================
    void FmtUserSeriesAndGroupID(FontMetrics fm)
    {
        // User header: the series label replaces the description in slot 0 and the group label
        // goes in slot 1.
        int LineNo = 0;
        m_TipStrings[LineNo] = m_Perspective.getSeriesLabel(m_detObj.getSeriesID());
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;

        LineNo = 1;
        m_TipStrings[LineNo] = m_Perspective.getGroupLabel(m_detObj.getGroupID());
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;

    }

    // Sets the reference label of a reference line object as the tip text
//====================================
    void FmtUserReferenceLineID(FontMetrics fm) {
        // Size is reset so only the label sizes the tip; the height is left 0, which
        // prepareToolTip raises to the minimum unless a series formatter runs afterwards.
        m_RectTipShape.width = 0;
        m_RectTipShape.height = 0;

        int LineNo = 0;
        // A null label becomes an empty string.
        m_TipStrings[LineNo] = m_detObj.getReferenceLabel();
        if (m_TipStrings[LineNo] != null) {
            if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
                m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;
        }
        else m_TipStrings[LineNo] = "";     // the tip draws every line
     }

    //Create a string that holds  the series ID and the group ID info custom for Pareto
//======================
    void FmtDevelopersPareto(FontMetrics fm)
    {
        // Same as FmtDeveloperSeriesAndGroupID except that the series shown is the displayed
        // Pareto series.
        int LineNo = 2;

        m_TipStrings[LineNo] = m_Perspective.PFJRes.getString("SERIES") + m_Perspective.PFJRes.getString("COLON") + " ";
        m_TipStrings[LineNo] += m_Perspective.getDisplayParetoSeries();

        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;

        LineNo = 3;
        m_TipStrings[LineNo] = m_Perspective.PFJRes.getString("GROUP") + m_Perspective.PFJRes.getString("COLON") + " ";
        m_TipStrings[LineNo] += m_detObj.getGroupID();
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;
    }

    //heuristic for determining the height of  the tool tip
    //The work done by the Width Setter is used 
    //==========================================
    void DeveloperSetToolTipHeight(FontMetrics fm, String Description, int TipWidth, int nRemainingSingleLines) {
        // One row for the name, description rows by the same rule as CustomSetToolTipHeight, one
        // row per remaining line, plus 2. E.g. font height 12, width 100, description 230: 2.3
        // gives 3 rows, so 12 + 36, plus 3 lines (36) and 2, is 86.
        int nHeight = fm.getHeight();

        if (fm.stringWidth(Description) < TipWidth)
            nHeight = nHeight + fm.getHeight();
        else {
            double quotient = (double) fm.stringWidth(Description) / TipWidth;
            double fFlooredQuotient = Math.floor(quotient); // make sure works for strings of the same size
            if ((quotient - fFlooredQuotient) > 0.1)
                fFlooredQuotient += 1;
            nHeight = (int) (nHeight + ((fFlooredQuotient) * (fm.getHeight())));
        }

        nHeight += fm.getHeight() * nRemainingSingleLines;
        nHeight += 2;
        m_RectTipShape.height = nHeight;
    } //DeveloperSetToolTipHeight
    //=================================================

    //=================================================
    void DeveloperFmtGENERAL(FontMetrics fm) {
        double fValue = 0.0;
        int LineNo = 4;

        // Pareto reads the displayed Pareto series; a group below 0 leaves the value 0.
        if (m_Chart instanceof JChart_2D_Pareto) {
            int gpID, nSeries;
            try {
                gpID = m_detObj.getGroupID();
                nSeries = m_Perspective.getDisplayParetoSeries();
                if (gpID >= 0) {

                    if (ParetoRelated())
                        fValue = ((JChart_2D_Standard) m_Chart).getParetoValue(nSeries, gpID);
                    else
                        fValue = m_Perspective.getDataAsDouble(nSeries, m_detObj.getGroupID());
                }
            }
            catch (AssertionException e) {
                fValue = 0;
            }
        }//pareto
        else if (m_Chart instanceof JChart_2D_PieBar) {
            //series total if group
            if (m_detObj.getGroupID() <= 0)
                fValue = ((JChart_2D_Pie) m_Chart).getSeriesTotal(m_detObj.getSeriesID());
        } else {
            try {
                fValue = m_Perspective.getDataAsDouble(m_detObj.getSeriesID(), m_detObj.getGroupID());
            }
            catch (AssertionException e) {
                fValue = 0;
            }
        }//endif

        m_TipStrings[LineNo] = m_Perspective.PFJRes.getString("VALUE") + m_Perspective.PFJRes.getString("COLON") + " ";
        // Developer mode shows the raw double via Double.toString, so 3 shows as "3.0", with no
        // number format applied.
        m_TipStrings[LineNo] += Double.toString(fValue);
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;

        // Counts slots 2 to 4, the two ID lines and this value line.
        m_nNumToolTipLines = 3;
    }

    // Handle lines formatting values for Developers for an XY series type
    //================================================
    void DeveloperFmtXY(FontMetrics fm) {
        double fValue = 0.0;
        int LineNo = 4;

        // Each value line falls back to 0 when the chart raises an AssertionException; this holds
        // for every formatter below.
        try {
            fValue = ((JChart_2D_Scat) m_Chart).getXValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            fValue = 0;
        }
        FmtSingleValue(fm, LineNo, "XVALUE", fValue);

        LineNo = 5;
        try {
            fValue = ((JChart_2D_Scat) m_Chart).getYValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            fValue = 0;
        }
        FmtSingleValue(fm, LineNo, "YVALUE", fValue);

        // Counts slots 2 to 5.
        m_nNumToolTipLines = 4;
    }

    // Handle lines formatting values for Developers for an XY series with label
    //====================================================================
    void DeveloperFmtXY_LBL(FontMetrics fm)
    {
        double fValue = 0.0;
        int LineNo = 4;

        try {
            // Label formats read the label X, Y and text getters instead of the plain ones.
            fValue = ((JChart_2D_Scat) m_Chart).getLabelXValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            fValue = 0;
        }
        FmtSingleValue(fm, LineNo, "XVALUE", fValue);

        LineNo = 5;

        try {
            fValue = ((JChart_2D_Scat) m_Chart).getLabelYValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            fValue = 0;
        }
        FmtSingleValue(fm, LineNo, "YVALUE", fValue);

        LineNo = 6;
        String strValue = "";
        try {
            strValue = ((JChart_2D_Scat) m_Chart).getLabelValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            strValue = "";
        }

         // The text label is not a number, so it is written directly rather than through
         // FmtSingleValue.
         m_TipStrings[LineNo] = m_Perspective.PFJRes.getString("LABEL") + m_Perspective.PFJRes.getString("COLON") + " ";
        m_TipStrings[LineNo] += strValue;
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;


        // Counts slots 2 to 6.
        m_nNumToolTipLines = 5;

    }

    // Handle lines formatting values for Developers for an XYZ series type
    //========================================================
    void DeveloperFmtXYZ(FontMetrics fm) {
        double dValue;

        int LineNo = 4;

        try {
            dValue = ((JChart_2D_Scat) m_Chart).getXYZ_XValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "XVALUE", dValue);

        LineNo = 5;
        try {
            dValue = ((JChart_2D_Scat) m_Chart).getXYZ_YValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "YVALUE", dValue);

        LineNo = 6;
        try {
            dValue = ((JChart_2D_Scat) m_Chart).getXYZ_ZValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "ZVALUE", dValue);

        // Counts slots 2 to 6.
        m_nNumToolTipLines = 5;
    }

    //for a HIGH LOW SERIES TYPES for Developer
    void DeveloperFmtHL(FontMetrics fm) {

        double dValue;

        int LineNo = 4;

        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 5;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "LOW", dValue);

        // Counts slots 2 to 5.
        m_nNumToolTipLines = 4;
    }

    //for an HIGH LOW CLOSE SERIES TYPE for Developer
    void DeveloperFmtHLC(FontMetrics fm) {

        double dValue;

        int LineNo = 4;

        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 5;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "LOW", dValue);


        LineNo = 6;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "CLOSE", dValue);
        // Counts slots 2 to 6.
        m_nNumToolTipLines = 5;
    }

    //for an HIGH LOW OPEN CLOSE SERIES TYPE for Developer
    void DeveloperFmtOHLC(FontMetrics fm) {

        double dValue;

        int LineNo = 4;

        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getOpenValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "OPEN", dValue);
        LineNo = 5;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);
        LineNo = 6;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);

        LineNo = 7;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "CLOSE", dValue);

        // Counts slots 2 to 7.
        m_nNumToolTipLines = 6;

    }

    //for an HIGH LOW SERIES TYPE WITH VOLUME for Developer
    void DeveloperFmtHL_VOL(FontMetrics fm) {

        double dValue;

        int LineNo = 4;

        try {
            // object 310 shows zero instead of the value
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 5;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);
        LineNo = 6;
        try {
            // Volume is always read from series 0 with the detected group, in every volume format.
            int nSeries = 0; // volume position 0
            dValue = ((JChart_2D_Hilo) m_Chart).getVolumeValue(nSeries, m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "VOLUME", dValue);

        // Counts slots 2 to 6.
        m_nNumToolTipLines = 5;

    }

    //for an HIGH LOW CLOSE SERIES TYPE WITH VOLUME for Developer
    void DeveloperFmtHLC_VOL(FontMetrics fm) {

        double dValue;

        int LineNo = 4;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 5;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);

        LineNo = 6;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "CLOSE", dValue);

        LineNo = 7;
        try {
            int nSeries = 0; // volume position 0
            dValue = ((JChart_2D_Hilo) m_Chart).getVolumeValue(nSeries, m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "VOLUME", dValue);

        // Counts slots 2 to 7.
        m_nNumToolTipLines = 6;

    }

    //for an HIGH LOW OPEN CLOSE SERIES TYPE WITH VOLUME for Developer
    void DeveloperFmtOHLC_VOL(FontMetrics fm)
    {
        double dValue;
        int LineNo = 4;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getOpenValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "OPEN", dValue);

        LineNo = 5;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 6;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);

        LineNo = 7;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "CLOSE", dValue);

        LineNo = 8;
        try {
            int nSeries = 0; // volume position 0
            dValue = ((JChart_2D_Hilo) m_Chart).getVolumeValue(nSeries, m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "VOLUME", dValue);

        // Counts slots 2 to 8.
        m_nNumToolTipLines = 7;

    }

// heuristic for determining the height of  the tool tip
//==============================================
    void UserSetToolTipHeight(FontMetrics fm) {
        // One font height per non-empty line among the first m_nNumToolTipLines, with no padding;
        // e.g. four filled lines at height 12 give 48.
        m_RectTipShape.height = 0;
        for (int nIdx = 0; nIdx < m_nNumToolTipLines; nIdx++) {
            if (m_TipStrings[nIdx].length() > 0)
                m_RectTipShape.height += fm.getHeight();
        }
    }


// Basic fill for reference line objects
//==============================================
    void UserFmtReferenceLineGENERAL(FontMetrics fm) {
        m_RectTipShape.width = 0;
        m_RectTipShape.height = 0;

        double dValue = 0.0;
        int LineNo = 0;

        // The value comes from the detected object's reference data rather than the chart.
        dValue = m_detObj.getReferenceData();

        FmtSingleValue(fm, LineNo, "VALUE", dValue);

        // Only slot 0 is written.
        m_nNumToolTipLines = 1;

    }

    //  void UserFmtGENERAL(FontMetrics fm)
    //==============================================
    void UserFmtGENERAL(FontMetrics fm) {

        double fValue = 0.0;

        int nSeries = m_detObj.getSeriesID();
        int nGroup = m_detObj.getGroupID();
        int LineNo = 2;

        if (m_Chart instanceof JChart_2D_PieBar) {

            // A pie bar group above 0 gets no value line; slot 2 stays empty and is skipped by the
            // height and drawing loops.
            if (nGroup <= 0) //series total if group
            {
                try {
                    fValue = ((JChart_2D_Pie) m_Chart).getSeriesTotal(nSeries);
                    FmtSingleValue(fm, LineNo, "VALUE", fValue);
                }
                catch (AssertionException e) {
                    fValue = 0;
                }
            }

        }
        else if (m_Chart instanceof JChart_2D_Pareto) {
            nSeries = m_Perspective.getDisplayParetoSeries();

            try {
                if (ParetoRelated())
                    fValue = ((JChart_2D_Standard) m_Chart).getParetoValue(nSeries, nGroup);
                else
                    fValue = m_Perspective.getDataAsDouble(nSeries, nGroup);
            }
            catch (AssertionException e) {
                fValue = 0;
            }
            FmtSingleValue(fm, LineNo, "VALUE", fValue);
        }//pareto
        else {
            // FmtSingleValue is inside the try, so a failed lookup leaves no value line at all.
            try {
                fValue = m_Perspective.getDataAsDouble(nSeries, nGroup);
                FmtSingleValue(fm, LineNo, "VALUE", fValue);
            }
            catch (AssertionException e) {
                fValue = 0;
            }

        }

        // Counts slots 0 to 2.
        m_nNumToolTipLines = 3;
    } //end user general


    /**
     * Scatter and polar charts supply X and Y; any other chart class shows 0 for both.
     */
    void UserFmtXY(FontMetrics fm) {

        int LineNo = 2;
        double fValue = 0.0;

        try {
            if (m_Chart instanceof JChart_2D_Scat)
                fValue = ((JChart_2D_Scat) m_Chart).getXValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            else if (m_Chart instanceof JChart_2D_Polar)
                fValue = ((JChart_2D_Polar) m_Chart).getXValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            else fValue = 0;
        }
        catch (AssertionException e) {
            fValue = 0;

        }
        FmtSingleValue(fm, LineNo, "XVALUE", fValue);

        LineNo = 3;

        try {
            if (m_Chart instanceof JChart_2D_Scat)
                fValue = ((JChart_2D_Scat) m_Chart).getYValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            else if (m_Chart instanceof JChart_2D_Polar)
                fValue = ((JChart_2D_Polar) m_Chart).getYValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            else fValue = 0;
        }
        catch (AssertionException e) {
            fValue = 0;
        }
        FmtSingleValue(fm, LineNo, "YVALUE", fValue);

        // Counts slots 0 to 3.
        m_nNumToolTipLines = 4;
    }

    void UserFmtXY_LBL(FontMetrics fm)
    {

        int LineNo = 2;
        double fValue = 0.0;

        try {
            fValue = ((JChart_2D_Scat) m_Chart).getLabelXValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            fValue = 0;
        }
        FmtSingleValue(fm, LineNo, "XVALUE", fValue);

        LineNo = 3;
        try
         {
        fValue = ((JChart_2D_Scat)m_Chart).getLabelYValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
         catch(AssertionException e)
         {
            fValue = 0;
         }
        FmtSingleValue(fm, LineNo, "YVALUE", fValue);

        LineNo = 4;
        String strValue = "";

        try {
            strValue = ((JChart_2D_Scat)m_Chart).getLabelValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            strValue = "";
        }
        m_TipStrings[LineNo] = m_Perspective.PFJRes.getString("LABEL") + m_Perspective.PFJRes.getString("COLON") + " ";
        m_TipStrings[LineNo] += strValue;
        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;
        // Counts slots 0 to 4.
        m_nNumToolTipLines = 5;
      
    }

    // Handle lines formatting values for users for an XYZ series type
    //=========================================================
    void UserFmtXYZ(FontMetrics fm) {
        int LineNo = 2;
        double dValue;

        try {
          dValue = ((JChart_2D_Scat) m_Chart).getXYZ_XValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "XVALUE", dValue);

        LineNo = 3;
        try {
            dValue = ((JChart_2D_Scat) m_Chart).getXYZ_YValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "YVALUE", dValue);


        LineNo = 4;
        try {
            dValue = ((JChart_2D_Scat) m_Chart).getXYZ_ZValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "ZVALUE", dValue);

        // Counts slots 0 to 4.
        m_nNumToolTipLines = 5;
    }

    //for a HIGH LOW SERIES TYPE
    void UserFmtHL(FontMetrics fm) {

        double dValue;

        int LineNo = 2;


        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 3;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "LOW", dValue);

        // Counts slots 0 to 3.
        m_nNumToolTipLines = 4;
    }

    //for an HIGH LOW CLOSE SERIES TYPE
    void UserFmtHLC(FontMetrics fm) {

        double dValue;

        int LineNo = 2;

        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);
        LineNo = 3;

        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;

        }
        FmtSingleValue(fm, LineNo, "LOW", dValue);


        LineNo = 4;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }
        FmtSingleValue(fm, LineNo, "CLOSE", dValue);
        // Counts slots 0 to 4.
        m_nNumToolTipLines = 5;
    }

    //for an HIGH LOW OPEN CLOSE SERIES TYPE
    void UserFmtOHLC(FontMetrics fm)
    {
        double dValue;
        int LineNo = 2;

        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getOpenValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "OPEN", dValue);
        LineNo = 3;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 4;

        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);

        LineNo = 5;
        try {
            dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "CLOSE", dValue);
        // Counts slots 0 to 5.
        m_nNumToolTipLines = 6;
    }

    //for an HIGH LOW SERIES TYPE WITH VOLUME
    void UserFmtHL_VOL(FontMetrics fm) {

        double dValue;

        int LineNo = 2;

        try {

            if (m_detObj.getObjectID() != 310) { // object 310 shows zero instead of the value
                dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);


        LineNo = 3;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);

        LineNo = 4;
        try {
            int nSeries = 0; // volume location 0
            dValue = ((JChart_2D_Hilo) m_Chart).getVolumeValue(nSeries, m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "VOLUME", dValue);
        // Counts slots 0 to 4.
        m_nNumToolTipLines = 5;

    }

    //for an HIGH LOW CLOSE SERIES TYPE WITH VOLUME
    void UserFmtHLC_VOL(FontMetrics fm)
    {

        double dValue;

        int LineNo = 2;

        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);


        LineNo = 3;
        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);

        LineNo = 4;

        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "CLOSE", dValue);


        LineNo = 5;
        try {
            int nSeries = 0; // volume position 0
            dValue = ((JChart_2D_Hilo) m_Chart).getVolumeValue(nSeries, m_detObj.getGroupID());
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "VOLUME", dValue);
        // Counts slots 0 to 5.
        m_nNumToolTipLines = 6;
    }

    //for an HIGH LOW OPEN CLOSE SERIES TYPE WITH VOLUME
    void UserFmtOHLC_VOL(FontMetrics fm)
    {
        double dValue;

        int LineNo = 2;

        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getOpenValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "OPEN", dValue);

        LineNo = 3;

        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getHighValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "HIGH", dValue);

        LineNo = 4;

        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getLowValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "LOW", dValue);

        LineNo = 5;

        try {
            if (m_detObj.getObjectID() != 310) {
                dValue = ((JChart_2D_Hilo) m_Chart).getCloseValue(m_detObj.getSeriesID(), m_detObj.getGroupID());
            } else {
                dValue = 0;
            }
        }
        catch (AssertionException e) {
            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "CLOSE", dValue);

        LineNo = 6;
        try {
            int nSeries = 0; // volume position 0
            dValue = ((JChart_2D_Hilo) m_Chart).getVolumeValue(nSeries, m_detObj.getGroupID());
        }
        catch (AssertionException e) {

            dValue = 0;
        }

        FmtSingleValue(fm, LineNo, "VOLUME", dValue);
        // Counts slots 0 to 6.
        m_nNumToolTipLines = 7;
    }

    // User format line for Gantt series
    //================================================
    void UserFmtGANTT(FontMetrics fm) {
        int nSrID;
        String strValue = "";
        int LineNo;

        nSrID = m_detObj.getSeriesID();
        LineNo = 0;

        // The alert label for the detected series replaces the series label in slot 0.
        strValue = m_Perspective.getAlertLabel(nSrID);

        m_TipStrings[LineNo] = strValue;

        if (fm.stringWidth(m_TipStrings[LineNo]) > m_RectTipShape.width - WIDTH_FUDGE_FACTOR)
            m_RectTipShape.width = fm.stringWidth(m_TipStrings[LineNo]) + WIDTH_FUDGE_FACTOR;
        
        // With a count of 1, the group label in slot 1 is neither measured for height nor drawn.
        m_nNumToolTipLines = 1;
 
    }

//The following two members handle the time out timer events.
//----------------------------
// If the timer has gone off
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Events from any timer other than the current one are ignored.
            if (object == timeOutTimer)
                timeOutTimer_TimerEvent(event);
        }
    }

    //----------------------------
    void timeOutTimer_TimerEvent(ActionEvent event) {
        // Stops the timer so it fires once, then asks the perspective to repaint only while tool
        // tip display is on.
        timeOutTimer.stop();

        if (m_Perspective.getToolTipDisplay())
            m_Perspective.toolTipRepaint(false);
    }

//--------------------------------------------------------
public String[] getUserTooltipStrings(DetObj obj, int nDeadZoneLocation)
/*--------------------------------------------------------------------------
 Returns the lines of the dynamic tool tip for the given object, with the
 macros replaced.

 parameters:
   obj               <I> the detect object
   nDeadZoneLocation <I> dead zone mouse location for the mouse state

 returns:
   the tool tip lines, or null if there is no callback or no tip text
--------------------------------------------------------------------------*/
{
   String[] theStrings = null;
   // Without a callback no lines are built and null is returned.
   if (m_Perspective.isToolTipCallBack())
   {
       JGraphType aGraphType = m_Perspective.getJGraphType();
       DataFormat aDataFormat = aGraphType.getDataFormat();
       m_Chart = m_Perspective.getGraphObject();

       m_detObj = obj;
       // A synthetic mouse event on the perspective carries the object and dead zone location to
       // the callback, which also gets the current mode.
       MouseEvent mouseEvent = new MouseEvent(m_Perspective, 0, 0L, 0, 0, 0, 0, false);
       TDGMouseState state = new TDGMouseState(mouseEvent, obj);
       state.setDeadZoneMouseLocation(nDeadZoneLocation);
       String strCustomToolTip = m_Perspective.getToolTipCallBack().getDynamicToolTip(state, m_Perspective.getToolTipMode());
       if ((strCustomToolTip != null) && (strCustomToolTip.length() > 0))
       {
           // Shares m_TipStrings, m_Chart and the line count with the painting path, so a tip
           // being prepared at the same time would be overwritten.
           clearToolTip();
           m_nNumToolTipLines = CustomToolTipIntoLines(strCustomToolTip);
           CustomToolTipMacros(aDataFormat);
           // A fresh array of just the template lines, with macros replaced.
           theStrings = new String[m_nNumToolTipLines];
           for (int i = 0; i < m_nNumToolTipLines; i++)
              theStrings[i] = m_TipStrings[i];
       }
       // The detected object is cleared, so nothing paints until setToolTip or setDetObject sets
       // one again.
       m_detObj = null;
   }
   return theStrings;

}// end getUserTooltipStrings

    public boolean ParetoRelated()
    /*--------------------------------------------------------------------------
     True if the detected object is one of the Pareto specific objects.
    --------------------------------------------------------------------------*/
    {
        // True for the four listed object IDs; those read getParetoValue instead of the raw data.
        // m_detObj must be set.
        return        (
                      (m_detObj.getObjectID() == 473) 
                   || (m_detObj.getObjectID() == 474) 
                   || (m_detObj.getObjectID() == 475) 
                   || (m_detObj.getObjectID() == 476) 
                      );
    
    }       // ParetoRelated


}
