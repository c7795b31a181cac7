package tdg.draw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import tdg.FontCache;
import tdg.Perspective;
import tdg.SmartText;
import tdg.VC;

/** <code>TextStyleObj</code> represents TDG text style attributes.
*/
public class TextStyleObj implements Serializable
{
	final static private int NEWLINE = 0x0A;
	final static private int BLANK = 0x20;
	private final static int FORCE_LINEBREAK = NEWLINE;
	private final static int POSSIBLE_LINEBREAK = BLANK;
	private final static int FORCE_BREAK = 1;
	private final static int POSSIBLE_BREAK = 2;
	private final static int NO_SUCH_CHAR = -1;

	/** Below this size, points are considered stretched. */
	final static private int AUTOFIT_MIN = 200;
	/** Above this size, points are considered shrunk. */
	final static private int AUTOFIT_MAX = 2200;

	/** Minimum font size in points */
	final private static int MIN_SIZE_PTS = 0;
	/** Maximum font size in points */
	final private static int MAX_SIZE_PTS = 128;

	/** Minimum font size in virtual coordinates */
	final private static int MIN_SIZE_VC = 0;
	/** Maximum font size in virtual coordinates */
	final private static int MAX_SIZE_VC = 6000;

	/** Align text horizontally to left. */
	final public static int ALIGN_HORIZ_LEFT = 0;
	/** Align text horizontally to center. */
	final public static int ALIGN_HORIZ_CENTER = 1;
	/** Align text horizontally to right. */
	final public static int ALIGN_HORIZ_RIGHT = 2;
	/** Align text vertically to top. */
	final public static int ALIGN_VERT_TOP = 0;
	/** Align text vertically to center. */
	final public static int ALIGN_VERT_CENTER = 1;
	/** Align text vertically to bottom. */
	final public static int ALIGN_VERT_BOTTOM = 2;
	/** Plain font. */
	final public static int STYLE_PLAIN = 0x0;
	/** Italic font. */
	final public static int STYLE_ITALIC = 0x1;
	/** Bold font. */
	final public static int STYLE_BOLD = 0x2;
	/** Underlined font. */
	final public static int STYLE_UNDERLINE = 0x4;


	/** Do not rotate text. */
	final public static int ROTATE_NONE = 0;
	/** Rotate text 90 degrees clockwise. */
	final public static int ROTATE_90 = 1;
	/** Rotate text 270 degrees clockwise. */
	final public static int ROTATE_270 = 2;

	/** Box is big enough to contain the text. */
	final public static int HEIGHT_AND_WIDTH_OK = 0;

	/** Box height is too small. */
	final public static int HEIGHT_LARGER = 1;

	/** Box width is too small. */
	final public static int WIDTH_LARGER = 2;

	/** Both width and height are too small. */
	final public static int WIDTH_AND_HEIGHT_LARGER = 3;
	
	/**
	 * When set, extractLinesWordWrap cuts overflowing lines with "..." instead of wrapping them.
	 */
	public boolean m_legendTrunc = false;
	
	public boolean m_legendTruncated = false;
	
	/**
	 * This is a 1-based line limit used with m_legendTrunc. -1 means no limit.
	 */
	public int m_stopAtLine = -1;
	
	public static final String ELLIPSES = "...";

	public TextStyleObj(FontCache fc, String psz, int nStyle, boolean bUseDC,
			int nFontSizeDC, int nFontSizeVC, int nAngleSetting, int nJustH,
			int nJustV, boolean bAutofit, boolean bAdjustBox, boolean bWordwrap)
	{
		m_fontCache = fc;
		m_strFontName = psz;
		m_nFontStyle = nStyle;
		m_bUseDC = bUseDC;
		m_nFontSizeDC = nFontSizeDC;
		m_nFontSizeVC = nFontSizeVC;

		// Range check font sizes.
		if (m_bUseDC)
			m_nFontSizeDC = rangeChkFontPtSize(m_nFontSizeDC);
		else
			m_nFontSizeVC = rangeChkFontVCSize(m_nFontSizeVC);

		m_nAngleSetting = nAngleSetting;
		m_nJustH = nJustH;
		m_nJustV = nJustV;
		// A fixed point size always wins over autofit.
		m_bAutofit = bAutofit && !bUseDC; // Disable autofit if pt size set.
		m_bAdjustBox = bAdjustBox;
		m_bWordwrap = bWordwrap;
		
		m_nTruncateCount = 0;
		
		m_displayDrillIcon = false;
	}

	public TextStyleObj(TextStyleObj ts)
	{
		copy(ts);
	}

	// Autofit a text item; should be called only when autofit is on.
	// The return value is the largest font size in dest coords at which
	// the text fits the box (0 for null text). On exit, m_nFontSizeDC and
	// m_nFontSizeVC have been updated with the autofitted font size.
	private int autofit(Graphics gx, String text, Dimension dimBoxDC, VC vc)
	{
		final int INCR = 10;
		int nFontSizeDC;

		// Start at the smallest increment.
		nFontSizeDC = INCR;
		int nMinFontSizeDC = 0, nMaxFontSizeDC = nFontSizeDC;
		Dimension dimFontSizeDC = null;

		if (text != null)
		{
			int nWidthDC;

			// Bump up size as long as the text still fits in the box.
			do
			{
				dimFontSizeDC = getTextSizeDC(gx, text, nFontSizeDC, vc,
						dimBoxDC, null);

				nWidthDC = dimFontSizeDC.width;

				if (nWidthDC <= dimBoxDC.width
						&& dimFontSizeDC.height <= dimBoxDC.height)
				{
					nMinFontSizeDC = nFontSizeDC;
					nMaxFontSizeDC += INCR;
					nFontSizeDC += INCR;
				} else
					break;
			} while (true);

			int nTrySizeDC;

			// ASSERT: between nMinFontSizeDC and nMaxFontSizeDC.
			do
			{
				nTrySizeDC = nMinFontSizeDC
						+ (nMaxFontSizeDC - nMinFontSizeDC) / 2;

				dimFontSizeDC = getTextSizeDC(gx, text, nTrySizeDC, vc,
						dimBoxDC, null);

				nWidthDC = dimFontSizeDC.width;

				if (nWidthDC <= dimBoxDC.width
						&& dimFontSizeDC.height <= dimBoxDC.height)
					nMinFontSizeDC = nTrySizeDC;
				else
					nMaxFontSizeDC = nTrySizeDC;
			} while (nMinFontSizeDC != nMaxFontSizeDC - 1);

			// This mutates the style. preDraw relies on it, and each call from the vector overload
			// overwrites the previous result.
			m_nFontSizeDC = nMinFontSizeDC;
			m_nFontSizeVC = vc.destToVirtHeight(nMinFontSizeDC);
		}

		return nMinFontSizeDC;
	}

	// Autofit a vector of strings.
	private int autofit(Graphics gx, Vector textTable, Dimension dimBoxDC, VC vc)
	{
		int nHeightDC, nTextHeightDC = 0;

		// Start high so the smallest fitted size in the vector wins.
		nHeightDC = vc.getVirtDimension().height; // just a big number

		int nSize = textTable.size();
		for (int ii = 0; ii < nSize; ii++)
		{
			Object obj = textTable.elementAt(ii);
			if (obj != null)
			{
				String strClass = obj.getClass().getName();
				// String is final, so this exact class-name test matches every String element.
				// Nulls and other types are skipped.
				if (strClass.equals("java.lang.String"))
				{
					String psz = (String) obj;

					if (psz.length() > 0)
					{
						// Each call also overwrites m_nFontSizeDC/m_nFontSizeVC. On exit the
						// fields hold the fit of the last element, not the minimum, so callers
						// must use the return value.
						nTextHeightDC = autofit(gx, psz, dimBoxDC, vc);
						nHeightDC = Math.min(nHeightDC, nTextHeightDC);
					}
				}
			}
		}
		return nHeightDC;
	}

	// Copy all settings from another text style.
	public void copy(TextStyleObj ts)
	{
		// The font cache is shared by reference, not duplicated. m_dimLargestTextDC is not copied.
		m_fontCache = ts.m_fontCache;
		m_strFontName = ts.m_strFontName;
		m_nFontStyle = ts.m_nFontStyle;
		m_bUseDC = ts.m_bUseDC;
		m_nFontSizeDC = ts.m_nFontSizeDC;
		m_nFontSizeVC = ts.m_nFontSizeVC;
		m_nAngleSetting = ts.m_nAngleSetting;
		m_nJustH = ts.m_nJustH;
		m_nJustV = ts.m_nJustV;
		m_bAutofit = ts.m_bAutofit;
		m_bAdjustBox = ts.m_bAdjustBox;
		m_bWordwrap = ts.m_bWordwrap;
		m_nTruncateCount = ts.m_nTruncateCount;
		m_legendTrunc = ts.m_legendTrunc;
		m_legendTruncated = ts.m_legendTruncated;
		m_stopAtLine = ts.m_stopAtLine;
		m_displayDrillIcon = ts.m_displayDrillIcon;
	}

	// Assumes text has already been prepared with
	// TextStyleObj::preDraw().
	public void draw(Graphics gx, Component comp, String text,
			Rectangle rBoundsDC, Color dropShadowColor,
			Dimension dropShadowOffset, VC vc)
	{
		int nFontSizeDC;
		Font fontDraw;
		FontMetrics fm;
		Point ptDropShadow;

		nFontSizeDC = getFontSizeDC(vc);

		int nStyle = getStyleBI(m_nFontStyle);
		fontDraw = getFont(m_strFontName, nStyle, nFontSizeDC);

		fm = gx.getFontMetrics(fontDraw);

		gx.setFont(fontDraw);
		Vector strLines = new Vector();
		int nNumLines = 1;

		if (m_bWordwrap)
			nNumLines = extractLinesWordWrap(text, strLines, rBoundsDC.width,
					fm);
		else
			strLines.addElement(text);

		// Smart text.
		Perspective perspect = (Perspective) comp;
		// comp must be a Perspective, or the cast above throws ClassCastException.
		SmartText stSubObjText = perspect.getSmartText();
		String strThisLine;
		Dimension dimThisLineDC = new Dimension(0, 0);
		Rectangle rTextBoundsDC = new Rectangle(rBoundsDC.x, rBoundsDC.y,
				rBoundsDC.width, rBoundsDC.height);

		// For variable text, repeat this section for each
		// line of text.
		Dimension dimMaxDC = new Dimension(rTextBoundsDC.width,
				rTextBoundsDC.height);
		for (int nLine = 0; nLine < nNumLines; nLine++)
		{
			strThisLine = stSubObjText.getDisplayString(perspect, (String) strLines.elementAt(nLine));

			// Adjust the width/height.
			dimThisLineDC = getTextSizeDC(gx, strThisLine, nFontSizeDC, vc,
					dimMaxDC, dropShadowOffset, false);
			Point ptTextDC = alignTextInBox(nLine, nNumLines, fm,
					rTextBoundsDC, dimThisLineDC);

			// The shadow is drawn before the main text so the text paints over it. The caller's
			// color is restored afterwards.
			if (dropShadowOffset != null)
			{
				ptDropShadow = new Point(ptTextDC.x + dropShadowOffset.width,
						ptTextDC.y + dropShadowOffset.height);

				Color colorSave = gx.getColor(); // Save old color.
				gx.setColor(dropShadowColor);

				gx.drawString(strThisLine, ptDropShadow.x, ptDropShadow.y);

				// Draw underlined text.
				if ((m_nFontStyle & STYLE_UNDERLINE) != 0)
				{
					// Draw from (left, bottom) to (right, bottom);
					for (int nLineAdjust = 0; nLineAdjust < dimThisLineDC.height / 10; nLineAdjust++)
						gx.drawLine(ptDropShadow.x, ptDropShadow.y
								+ nLineAdjust
								+ dimThisLineDC.height / 10, ptDropShadow.x
								+ dimThisLineDC.width, ptDropShadow.y
								+ nLineAdjust
								+ dimThisLineDC.height / 10);
				}

				gx.setColor(colorSave); // Restore old color.
			}
			
			if (m_displayDrillIcon)
			{
				String strImage = "images/graph_drill_up.gif";
				// The image is read again on every draw.
				Image img = getImageResource(TextStyleObj.class, strImage);
				
				// The icon is 8 pixels wide plus a 2-pixel gap, which matches the 10 reserved in
				// getSizeBoxDC. Shrinking the width keeps the underline under the text only.
				int width = 8;
				gx.drawImage(img, ptTextDC.x, ptTextDC.y - (fm.getHeight()-width), null);
				ptTextDC.x += (width+2);
				dimThisLineDC.width -= (width+2);
			}
			
			gx.drawString(strThisLine, ptTextDC.x, ptTextDC.y);

			// Draw underlined text.
			if ((m_nFontStyle & STYLE_UNDERLINE) != 0)
			{
				// Draw from (left, bottom) to (right, bottom);
				for (int nLineAdjust = 0; nLineAdjust < dimThisLineDC.height / 10; nLineAdjust++)
					gx.drawLine(ptTextDC.x, ptTextDC.y
							+ nLineAdjust + dimThisLineDC.height / 10,
							ptTextDC.x + dimThisLineDC.width, ptTextDC.y
									+ nLineAdjust
									+ dimThisLineDC.height / 10);
			}

		}
	}

	// Return the point to draw the text at.
	private Point alignTextInBox(int nLine, int nNumLines, FontMetrics fm,
			Rectangle rTextDC, Dimension dimThisLineDC)
	{
		Point ptTextDC = new Point(0, 0);

		switch (m_nJustH)
		{
		case ALIGN_HORIZ_LEFT:
			ptTextDC.x = rTextDC.x;
			break;
		case ALIGN_HORIZ_RIGHT:
			ptTextDC.x = rTextDC.x + rTextDC.width - dimThisLineDC.width;
			break;
		case ALIGN_HORIZ_CENTER:
		default:
			// When the line is wider than the box, the difference is negative and the text
			// overflows equally on both sides.
			ptTextDC.x = rTextDC.x + (rTextDC.width - dimThisLineDC.width) / 2;
			break;
		}

		// The returned y is a baseline. Lines are stacked by the 85% height from getFontHeight and
		// raised by half the descent. For example, with height 17 and descent 5, top alignment
		// puts line 0 at top+14 and line 1 at top+31.
		int nHalfOfDescent = (int) Math.ceil(fm.getDescent() / 2.0);

		switch (m_nJustV)
		{
		case ALIGN_VERT_TOP:
		{
			final int nLineAdjustment = (nLine + 1) * dimThisLineDC.height;
			ptTextDC.y = rTextDC.y + nLineAdjustment - nHalfOfDescent;
		}
			break;
		case ALIGN_VERT_BOTTOM:
		{
			final int nLineAdjustment = (nNumLines - nLine - 1)
					* dimThisLineDC.height;
			ptTextDC.y = rTextDC.y + rTextDC.height - nLineAdjustment
					- nHalfOfDescent;
		}
			break;
		case ALIGN_VERT_CENTER:
		default:
		{
			final int nLineAdjustment = (nLine + 1) * dimThisLineDC.height;
			// This is the free space above the block of nNumLines lines. It is negative when the
			// block is taller than the box.
			final int nMiddleY = (rTextDC.height - nNumLines
					* dimThisLineDC.height)
					/ 2;
			ptTextDC.y = rTextDC.y + nMiddleY + nLineAdjustment - nHalfOfDescent;
		}
			break;
		}

		return ptTextDC;
	}

	// Apply the autofit, font size, rotation, etc. and word-wrap settings
	// to the text area. If the box size needs to be adjusted to fit the
	// text, return in which direction.
	// This method is called while preparing a subobject which
	// has text, such as bar groups (for their labels),
	// or axis titles. The adjusted box size is passed back in labelDimVC.
	// The autofitted font size is stored in m_nFontSizeVC.
	public int formatAndAutofit(Graphics gx, Perspective pic,
			boolean bGroupAutofit, int nMinAutofit, int nMaxAutofit,
			int nFontSizeVC, Vector strLabels, Dimension labelDimVC, VC vc)
	{
		int nShrinkBox = HEIGHT_AND_WIDTH_OK;
		FontMetrics fm;
		
		// Get this text object's bounds and font size.
		Dimension dimLabelDC;

		// Is the text rotated?
		boolean bRotate = getRotationAngle() != ROTATE_NONE;

		// Measuring happens in the unrotated frame, so a rotated label's box is swapped before
		// sizing and swapped back at the end.
		if (bRotate)
		{
			// If rotated, swap width and height.
			dimLabelDC = new Dimension(vc.virtToDestHeight(labelDimVC.height),
					vc.virtToDestWidth(labelDimVC.width));
		}
		else
			dimLabelDC = vc.virtToDest(labelDimVC);

		// Perform autofitting, if necessary.
		if (bGroupAutofit && !m_bUseDC)
		{
			int nFontSizeDC = autofit(gx, strLabels, dimLabelDC, vc);
			nFontSizeVC = vc.destToVirtHeight(nFontSizeDC);

			// Impose definite upper/lower autofit bounds in number of virtual points.
			if (nFontSizeVC < nMinAutofit)
				nFontSizeVC = nMinAutofit;
			if (nFontSizeVC > nMaxAutofit)
				nFontSizeVC = nMaxAutofit;

			m_nFontSizeVC = nFontSizeVC;

			// Turn off "dynamic" autofitting.
			m_bAutofit = false;
		}

		m_dimLargestTextDC = new Dimension(0, 0);

		// Calculate largest text dimensions, for later.
		int nStyle = getStyleBI(m_nFontStyle);
		// nFontSizeVC is either the caller's size or the clamped autofit size from above.
		int nFontSizeDC = vc.virtToDestHeight(nFontSizeVC);
		Font font = getFont(m_strFontName, nStyle, nFontSizeDC);

		fm = gx.getFontMetrics(font);
		for (int ii = 0; ii < strLabels.size(); ii++)
		{
			// Elements must be String or null here. Unlike autofit, this cast fails on any other
			// type.
			String text = (String) strLabels.elementAt(ii);

			if (text != null && text.length() > 0)
			{
				Dimension dimTextDC = new Dimension(0, 0);
				Vector strLines = new Vector();
				if (m_bWordwrap)
					extractLinesWordWrap(text, strLines, dimLabelDC.width, fm);
				else
					strLines.addElement(text);

				dimTextDC = getSizeBoxDC(strLines, fm);

				// Recalculate.
				m_dimLargestTextDC.width = Math.max(m_dimLargestTextDC.width,
						dimTextDC.width);
				m_dimLargestTextDC.height = Math.max(
						m_dimLargestTextDC.height, dimTextDC.height);
			}
		}

		// Which direction, if any, is text larger than box?
		if (m_dimLargestTextDC.height > dimLabelDC.height)
		{
			// These values are bit flags. Both overflowing gives 1 + 2 = 3, which is
			// WIDTH_AND_HEIGHT_LARGER.
			nShrinkBox += HEIGHT_LARGER;
		}

		if (m_dimLargestTextDC.width > dimLabelDC.width)
		{
			nShrinkBox += WIDTH_LARGER;
		}

		// Shrink the box to the largest text, if that is smaller.
		dimLabelDC.width = Math.min(dimLabelDC.width, m_dimLargestTextDC.width);
		dimLabelDC.height = Math.min(dimLabelDC.height,
				m_dimLargestTextDC.height);

		// Pass the adjusted box back in virtual coordinates.
		if (bRotate)
		{
			labelDimVC.width = vc.destToVirtWidth(dimLabelDC.height);
			labelDimVC.height = vc.destToVirtHeight(dimLabelDC.width);
		}
		else
		{
			labelDimVC.width = vc.destToVirtWidth(dimLabelDC.width);
			labelDimVC.height = vc.destToVirtHeight(dimLabelDC.height);
		}

		return nShrinkBox;
	}

	// Assumes formatAndAutofit has already been called.
	public Dimension getDimLargeTextVC(VC vc)
	{
		// This is null until formatAndAutofit has run on this object. copy() does not carry it
		// over.
		Dimension dimLargeVC = null;

		if (m_dimLargestTextDC != null)
		{
			dimLargeVC = new Dimension(m_dimLargestTextDC);
			dimLargeVC.width = vc.destToVirtWidth(m_dimLargestTextDC.width);
			dimLargeVC.height = vc.destToVirtHeight(m_dimLargestTextDC.height);
		}
		return dimLargeVC;
	}

	public Font getFont(VC vc)
	{
		int nFontSize = getFontSizeDC(vc);
		int nStyle = getStyleBI(m_nFontStyle);
		return getFont(m_strFontName, nStyle, nFontSize);
	}

	private Font getFont(String strName, int nStyle, int nFontSize)
	{
		Font font;

		if (m_fontCache != null)
			font = m_fontCache.getFont(strName, nStyle, nFontSize);
		else
			font = new Font(strName, nStyle, nFontSize);

		return font;
	}

	/**
	 * The result is always clamped to 1..MAX_SIZE_PTS, whichever unit the size is stored in.
	 */
	public int getFontSizeDC(VC vc)
	{
		int nFontSize;

		if (m_bUseDC)
			nFontSize = m_nFontSizeDC;
		else
			nFontSize = vc.virtToDestHeight(m_nFontSizeVC);

		// Range check font sizes.
		nFontSize = rangeChkFontPtSize(nFontSize);
		return nFontSize;
	}

	/**
	 * The result is always clamped to 1..MAX_SIZE_VC.
	 */
	public int getFontSizeVC(VC vc)
	{
		int nFontSize;

		if (m_bUseDC)
			nFontSize = vc.destToVirtHeight(m_nFontSizeDC);
		else
			nFontSize = m_nFontSizeVC;

		// Range check font sizes.
		nFontSize = rangeChkFontVCSize(nFontSize);
		return nFontSize;
	}

	public int getHorizAlign()
	{
		return m_nJustH;
	}

	public int getRotationAngle()
	{
		return m_nAngleSetting;
	}

	public void setRotationAngle(int nAngle)
	{
		m_nAngleSetting = nAngle;
	}

	public void setFontStyle(int nFontStyle)
	{
		m_nFontStyle = nFontStyle;
	}
	
	public int getFontStyle()
	{
		return m_nFontStyle;
	}

	public int getNumLines(Graphics gx, String strText, int nBoxWidthDC,
			Dimension dimDropShadowOffset, VC vc)
	{
		FontMetrics fm = getFontMetrics(gx, vc);
		Vector strLines = new Vector();
		// With wordwrap off this is 1, even for text containing newlines. With wordwrap on and
		// null text it is 0.
		int nNumLines = 1;
		if (m_bWordwrap)
			nNumLines = extractLinesWordWrap(strText, strLines, nBoxWidthDC,
					fm);

		return nNumLines;
	}

	public FontMetrics getFontMetrics(Graphics gx, VC vc)
	{
		// Get text attributes.
		int nFontSizeDC = getFontSizeDC(vc);

		// Retrieve font.
		int nStyle = getStyleBI(m_nFontStyle);
		Font font = getFont(m_strFontName, nStyle, nFontSizeDC);

		return gx.getFontMetrics(font);
	}

	public Rectangle getTextBox(Graphics gx, String strText, Rectangle rBoundsDC, Dimension dimDropShadowOffset, VC vc)
	{
		final int nFontSizeDC = getFontSizeDC(vc);

		FontMetrics fm = getFontMetrics(gx, vc);

		Vector strLines = new Vector();
		if (m_bWordwrap)
			extractLinesWordWrap(strText, strLines, rBoundsDC.width, fm);
		else
			strLines.addElement(strText);

		Rectangle rTextDC = new Rectangle(rBoundsDC.x, rBoundsDC.y, rBoundsDC.width, rBoundsDC.height);

		Dimension dimTextDC = new Dimension(0, 0);
		Dimension dimMaxDC = new Dimension(rTextDC.width, rTextDC.height);

		// Calculate the max width of any line.
		int nMaxWidth = 0;
		int nLines = strLines.size();
		for (int iLine = 0; iLine < nLines; iLine++)
		{
			dimTextDC = getTextSizeDC(gx, (String)strLines.elementAt(iLine), nFontSizeDC, vc, dimMaxDC, dimDropShadowOffset, false);

			nMaxWidth = Math.max(dimTextDC.width, nMaxWidth);
		}

		// Place the widest line's width and the lines' total height as the alignment places the text.
		int nHeight = nLines * dimTextDC.height;
		rTextDC.x += (m_nJustH == ALIGN_HORIZ_LEFT) ? 0 : (m_nJustH == ALIGN_HORIZ_RIGHT) ? rTextDC.width - nMaxWidth : (rTextDC.width - nMaxWidth) / 2;
		rTextDC.y += (m_nJustV == ALIGN_VERT_TOP) ? 0 : (m_nJustV == ALIGN_VERT_BOTTOM) ? rTextDC.height - nHeight : (rTextDC.height - nHeight) / 2;
		rTextDC.setSize(nMaxWidth, nHeight);
		return rTextDC;
	}

	// Current size dimensions of text if it were
	// rendered with the given font size; also needed
	// for vertical alignment within box.
	public Dimension getTextSizeDC(Graphics gx, String strText,
			int nFontSizeDC, VC vc, Dimension dimMaxDC, Dimension dimDropShadowOffset)
	{
		return getTextSizeDC(gx, strText, nFontSizeDC, vc, dimMaxDC,
				dimDropShadowOffset, m_bWordwrap);
	}

	/**
	 * The drop-shadow offset widens the result by offset+1 but leaves the height unchanged.
	 */
	public Dimension getTextSizeDC(Graphics gx, String strText,
			int nFontSizeDC, VC vc, Dimension dimMaxDC,
			Dimension dimDropShadowOffset, boolean bWordwrap)
	{
		// Retrieve font.
		int nStyle = getStyleBI(m_nFontStyle);
		Font font = getFont(m_strFontName, nStyle, nFontSizeDC);

		FontMetrics fm = gx.getFontMetrics(font);
		Vector strLines = new Vector();

		if (bWordwrap)
			extractLinesWordWrap(strText, strLines, dimMaxDC.width, fm);
		else
			strLines.addElement(strText);

		// Retrieve the sum of all text box dimensions.
		Dimension dimTextDC = getSizeBoxDC(strLines, fm);

		// Leave room for the drop shadow.
		if (dimDropShadowOffset != null)
			dimTextDC.width = dimTextDC.width + dimDropShadowOffset.width + 1;

		return dimTextDC;
	}

	// The sum total size of text in the bounding box
	// (all lines together).
	private Dimension getSizeBoxDC(Vector strLines, FontMetrics fm)
	{
		int nNumLines = strLines.size();
		Dimension dimTextDC = new Dimension(0, 0);
		int nWidth = 0;

		for (int ii = 0; ii < nNumLines; ii++)
		{
			// Adjust the width/height.
			nWidth = fm.stringWidth((String) strLines.elementAt(ii));
			dimTextDC.width = Math.max(dimTextDC.width, nWidth);
		}

		// Leave room for the drill icon.
		if (m_displayDrillIcon)
			dimTextDC.width += 10;

		dimTextDC.height = nNumLines * getFontHeight(fm);

		return dimTextDC;
	}
	
	/**
	 * For example, fm.getHeight() of 20 gives 17.
	 */
	public static int getFontHeight(FontMetrics fm)
	{
		int fontHeight = fm.getHeight();
		//Get 85% of total font height, so glyphs such as 
		//the div symbol, which extends beyond the bottom
		//of the virtual client, won't be clipped.
		//Also get rid of descent (which is not so necessary
		//when drawing in large virtual client).
		int percentage = 85;
		fontHeight = (int)((percentage * fm.getHeight()) / 100.0);
		return fontHeight;
	}

	// Should be called before calling draw, to ensure
	// that the text has been properly aligned and the
	// box has been properly set up for draw() to 
	// position the text within.
	public Dimension preDraw(Graphics gx, String strText, Rectangle rBoundsDC,
			VC vc, Dimension dimDropShadowOffset)
	{
		int nFontSizeDC;

		// If autofitting is on, perform autofitting.
		if (m_bAutofit)
			nFontSizeDC = autofit(gx, strText, new Dimension(rBoundsDC.width,
					rBoundsDC.height), vc);
		else if (m_bUseDC)
			nFontSizeDC = m_nFontSizeDC;
		else
			nFontSizeDC = vc.virtToDestHeight(m_nFontSizeVC);

		// An autofit result of 0 becomes 1 here.
		nFontSizeDC = rangeChkFontPtSize(nFontSizeDC);

		Dimension dimMaxDC = new Dimension(rBoundsDC.width, rBoundsDC.height);
		return getTextSizeDC(gx, strText, nFontSizeDC, vc,
				dimMaxDC, dimDropShadowOffset);
	}

	public void setHorizAlign(int nAlignHoriz)
	{
		m_nJustH = nAlignHoriz;
	}

	public void setVertAlign(int nAlignVert)
	{
		m_nJustV = nAlignVert;
	}

	// Constrain font size within exising boundaries.
	private int rangeChkFontPtSize(int nFontSize)
	{
		// Range check font size.
		if (nFontSize > MAX_SIZE_PTS)
			nFontSize = MAX_SIZE_PTS;
		// Make the font size minimum of 1 point.
		if (nFontSize <= 0)
			nFontSize = 1;

		return nFontSize;
	}

	// Constrain font size within exising boundaries.
	private int rangeChkFontVCSize(int nFontSize)
	{
		// Range check font size.
		if (nFontSize > MAX_SIZE_VC)
			nFontSize = MAX_SIZE_VC;
		// Make the font size minimum of 1 point.
		if (nFontSize <= 0)
			nFontSize = 1;

		return nFontSize;
	}

	// TDG stores its bold and italic flags differently than java does.
	protected static int getStyleBI(int nStyle)
	{
		int nStyleBI = Font.PLAIN;

		nStyleBI += (nStyle & STYLE_ITALIC) != 0 ? Font.ITALIC : 0;
		nStyleBI += (nStyle & STYLE_BOLD) != 0 ? Font.BOLD : 0;

		return nStyleBI;
	}

	/**
	 * Only "\n" forces a break. Runs of spaces, tabs, CR and FF between words collapse to one
	 * blank. A single word wider than the box stays unsplit on its own line. The vector is cleared
	 * first. Null text yields 0 lines, and "" yields one empty line.
	 */
	public int extractLinesWordWrap(String text, Vector strLines,
			int nMaxWidthDC, FontMetrics fm)
	{
		// If the string is too long and auto-wordwrapping is on,
		// we need to word-wrap and adjust the box 
		// width/height accordingly.
		int nNumLines = 0;
		strLines.removeAllElements();

		final int nBlankWidth = fm.charWidth(' ');

		if (text != null)
		{
			int colPos = 0;
			final String blanks = " \t\n\r\f";
			String word, line = "";
			int wordWidth;
			boolean firstWord;

			// Delimiters are returned as tokens, so each whitespace token is a single character.
			StringTokenizer st = new StringTokenizer(text, blanks, true);

			while (st.hasMoreTokens())
			{
				word = st.nextToken();
				if (blanks.indexOf(word) != -1)
				{
					if (word.equals("\n"))
					{
						// m_stopAtLine counts from 1. When the previous lines already fill it, the
						// current line gets "..." and the rest of the text is dropped.
						if (m_legendTrunc &&
								(strLines.size() == (m_stopAtLine - 1)))
						{	
							strLines.addElement(line+ELLIPSES);
							m_legendTruncated = true;
							return strLines.size();					
						}
						
						colPos = 0;
						strLines.addElement(line);
						line = "";
					}
				}
				else
				{
					wordWidth = fm.stringWidth(word);
					firstWord = (line.length() == 0);

					// colPos counts one blank per gap between words, matching the single ' '
					// appended below.
					if (!firstWord)
						colPos += nBlankWidth;

					colPos += wordWidth;

					if (colPos > nMaxWidthDC)
					{
						if (!firstWord)
						{
							if (m_legendTrunc)
							{
								// With -1 there is no line limit, and each line is truncated only
								// if it is too wide.
								if (m_stopAtLine == -1) // The default
								{
									truncateText(strLines, line, nMaxWidthDC, fm);
								}
								else
								{
									if (strLines.size() == (m_stopAtLine - 1))
									{	
										truncateText(strLines, line+ELLIPSES, nMaxWidthDC, fm);
										m_legendTruncated = true;
										return strLines.size();					
									}
									truncateText(strLines, line, nMaxWidthDC, fm);
								}
							}
							else
							{
								strLines.addElement(line);
							}
						}

						line = word;
						colPos = wordWidth;
					}
					else
					{
						if (!firstWord)
							line += ' ';
						line += word;
					}
				}
			}

			if (m_legendTrunc)
			{
				if (m_stopAtLine == -1) // The default
				{
					truncateText(strLines, line, nMaxWidthDC, fm);
				}
				else
				{
					if (strLines.size() == (m_stopAtLine - 1))
					{	
						truncateText(strLines, line, nMaxWidthDC, fm);
						return strLines.size();					
					}
					truncateText(strLines, line, nMaxWidthDC, fm);
				}
			}
			else
			{
				strLines.addElement(line);
			}

		}
		nNumLines = strLines.size();
		return nNumLines;
	}
	
    public boolean getWordWrap()
    {
        return m_bWordwrap;
    }
    
    public void setLegendTruncate(boolean truncate, int stopAtLine)
    {
        m_legendTrunc = truncate;
        m_stopAtLine = stopAtLine;
    }
    
    public boolean isLegendTruncated()
    {
        return m_legendTruncated;
    }
    
	/**
	 * This gives the same mapping as getStyleBI.
	 */
	public static int getJavaFontStyle(int nStyle)
	{
		int nStyleBI = Font.PLAIN;

		nStyleBI |= (nStyle & STYLE_ITALIC) != 0 ? Font.ITALIC : 0;
		nStyleBI |= (nStyle & STYLE_BOLD) != 0 ? Font.BOLD : 0;

		return nStyleBI;
	}

	/**
	 * The result is a prefix plus "..." that fits colWidth, or "" when fewer than nLenAllowed
	 * characters would remain. For example, with 20 characters 200 wide and colWidth 100, the
	 * ratio 0.5 - 0.1 gives a first guess of 8 characters. The loops below then grow or shrink
	 * that guess.
	 */
	public static String truncateText(String text, FontMetrics fm, int nLenAllowed, int colWidth)
	{
		int totalChars = text.length();
		// Only text longer than nLenAllowed is shortened; anything else
		// becomes empty.
		if (totalChars > nLenAllowed)
		{
			int strWidth = fm.stringWidth(text);
			float wRatio = ((float)colWidth / strWidth);
			StringBuffer buffer = new StringBuffer();

			// Get corresponding number of chars to keep
			// given the width ratio between strWidth and colWidth.
			// See if 20 percent of total chars is greater than 2.
			int numChars = 0;
			// For short text the first guess is skipped, and the loop below grows the prefix from
			// nothing.
			int twentyPercChars = (int)(totalChars * 0.2);
			if (twentyPercChars > 2)
			{
				if (wRatio > 0.2)
				{
					wRatio -= 0.1f;
					numChars = (int)(totalChars * wRatio);
					buffer.append(text.substring(0, numChars));
				}
			}
			else if (twentyPercChars >= 1)
			{
				if (wRatio > 0.3)
				{
					wRatio -= 0.2f;
					numChars = (int)(totalChars * wRatio);
					buffer.append(text.substring(0, numChars));
				}
			}

			int dotsWidth = fm.stringWidth(ELLIPSES);
			if (fm.stringWidth(buffer.toString()) + dotsWidth < colWidth)
			{
				for (int i = numChars; i < text.length(); i++)
				{
					buffer.append(text.charAt(i));
					if (fm.stringWidth(buffer.toString()) + dotsWidth > colWidth)
					{
						// The character at i caused the overflow, so the kept prefix ends before
						// it.
						numChars = i;
						break;
					}
				}
			}
			else
			{
				for (int i = numChars-1; i >= 0; i--)
				{
					// This removes from the end. After a deletion, i is the new prefix length.
					buffer.deleteCharAt(i);
					if (fm.stringWidth(buffer.toString()) + dotsWidth < colWidth)
					{
						numChars = i;
						break;
					}
				}
			}

			if (numChars < nLenAllowed) 
				text = "";
			else
			{
				buffer = new StringBuffer(text);
				text = buffer.substring(0, numChars) + ELLIPSES;
			}
		}
		else
		{
			text = "";
		}
		return text;
	}

	/**
	 * A line that fits is added unchanged. Otherwise it is cut to fit with "...", keeping at least
	 * 2 characters or becoming empty.
	 */
	private void truncateText(Vector strLines, String line, int nMaxWidthDC, FontMetrics fm)
	{
		if (fm.stringWidth(line) <= nMaxWidthDC)
		{
			strLines.addElement(line);
			return;
		}
		// In this class the flag is only ever set to true. Nothing here clears it.
		m_legendTruncated = true;
		line = truncateText(line, fm, 2, nMaxWidthDC);
		strLines.addElement(line);
	}

	/**
	 * For example, "Hello World" with count 8 gives "Hello...", 8 characters in total. Counts of 3
	 * or less return the text unchanged.
	 */
	public String truncateString(String psz, int nTruncateCount)
	{
		String strTruncate = psz;
		final int nDotCount = 3;

		if (psz.length() > nTruncateCount && nTruncateCount > nDotCount)
		{
			strTruncate = psz.substring(0, nTruncateCount - nDotCount);
			strTruncate = strTruncate.concat("...");
		}
		return strTruncate;
	}
	
	 /**
     * Recalculates the axis label gap value.
     * 
     * @param fontSize sets axis label gap when font size larger
     * @return axis label gap
     */
    public static int calcAxisLabelGap(int fontSize)
    {
        final int initGap = 10;
        final int initFont = 10;
        final int asymptote = 26000;
        final int coeff = 50;
        
        // The gap is 10 at font size 10 and rises by 5 for every 26 points above it: 36 gives 15
        // and 62 gives 20. Sizes under 10 give a smaller gap, and integer division rounds toward
        // zero.
        int incrInFont = initFont * (fontSize - initFont);
        int gap = initGap + ((incrInFont * coeff * 10) / asymptote); 
   
        return gap;
    }

	private Dimension m_dimLargestTextDC;

	public void setDisplayDrillIcon(boolean displayDrillIcon)
	{
		m_displayDrillIcon = displayDrillIcon;
	}

	/** Font face name. */
	private String m_strFontName;
	/** Indicates if font sizing is in points or virtual bits (VCs). false means
	    virtual bits; true means points. */
	private boolean m_bUseDC;
	/** Font size in DC coordinates; ignored if m_bUseDC is false. */
	private int m_nFontSizeDC;
	/** Font size in virtual bits (VC). */
	private int m_nFontSizeVC;	// Set by autofit routine.
	/** Font style attributes. */
	private int m_nFontStyle;
	/** Rotation angle of text. */
	private int m_nAngleSetting;
	/** Horizontal justification. */
	private int m_nJustH;
	/** Vertical justification. */
	private int m_nJustV;
	/** Font autofitting? When false, use the fixed font size
	    when deriving size. */
	private boolean m_bAutofit;
	/** Adjust the text area size to fit the text (when autofit is off)? */
	private boolean m_bAdjustBox;
	/** Automatically wordwrap text to fit the text area (when autofit is off)?
	    If you turn wordwrap off and allow the autofitting and box
	    adjusting settings to default to on, then the font size will
	    be scaled down so that all text fits within the box horizontally. */
	private boolean m_bWordwrap;

	private int m_nTruncateCount;
	private boolean m_displayDrillIcon;
	private FontCache m_fontCache;

	/** Load image from stream source.
	    Create an in-memory image.
		@param cl Class used to load the resource image.
		@param name Image name.
        @return Extracted image.
	*/
	public static Image getImageResource(Class cl, String name)
	{
		Image outImage = null;
		byte[] imageBuffer = null;
		// The resource is read fully into memory so that Toolkit can build the image from bytes.
		// The result is null if the resource is missing or loading does not complete.
		InputStream inStream = cl.getResourceAsStream(name);

		if (inStream != null)
		{
			try
			{
				BufferedInputStream inBuffer = new BufferedInputStream(inStream);
				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

				imageBuffer = new byte[1024];
				int read;
				
				while ((read = inBuffer.read(imageBuffer)) > 0)
				{
					out.write(imageBuffer, 0, read);
				}
				
				out.flush();
				imageBuffer = out.toByteArray();
			}
			catch (IOException ex)
			{
			}
			finally
			{
				try
				{
					inStream.close();
				}
				catch(IOException ex)
				{
				}
			}
		}
		
		if (imageBuffer != null)
		{
			Toolkit tk = Toolkit.getDefaultToolkit();
			outImage = tk.createImage(imageBuffer);
			

			boolean imageLoaded = false;
	
			int status = tk.checkImage(outImage, -1, -1, null);
	
			// Wait for the image unless it is already (partly) complete.
			if ((status & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) == 0)
			{
				ImageLoader load = new ImageLoader(outImage);
				load.start();
	
				imageLoaded = load.waitFor();
			}
			else
			{
				imageLoaded = true;
			}
	
			if (!imageLoaded)
			{
				outImage = null;
			}
		}

		return outImage;
	}
}
