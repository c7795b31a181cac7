package tdg;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import tdg.draw.BlackBoxIF;
import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetLine;
import tdg.draw.DetRect;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;
import tdg.event.TDGErrorManager;
import tdg.event.TDGEventManager;

/**
 * This class is the prototype of all 2DHilo charts (High/Low,
 * OHLC, Candles) in Plus.  Since such charts are similar
 * they're all managed in the class.  They also draw a moving
 * average line and 52-week high/low lines.
 **/
public class JChart_2D_Hilo
extends JChart_2D_Standard
{
  //
  // *************************************************************************
  // * DECLARATIONS
  // *************************************************************************
  //

  //
  //-- Candles and tick-mark defaults
  public static final int TICKLEN_UNIT = 600;

  //
  //-- Moving Average types
  public static final int MA_SCIENTIFIC           = 0;
  public static final int MA_FINANCIAL            = 1;

  //
  //-- Misc items
  public  static final int MISC_LOWER             = 1;

  /**
   * Class constants
   **/
  public static final int kMAX_HILO_ITEMS        = 4;            // OHLC = 4


  public static final int STOCK_SPLITBAR          = 0;
  public static final int STOCK_TICKS             = 1;
  public static final int VOLUME_SERIES           = 1;


  //
  // *************************************************************************
  // * PROTECTED MEMBER VARIABLES
  // *************************************************************************
  //

  /**
   * dataformat of data.
   **/
  protected DataFormat m_df;

  /**
   * If the dataformat is OHLC, does the data contain "open" values?
   **/
  protected boolean m_bHasOpen;

  /**
   * If the dataformat is OHLC, does the data contain "close" values?
   **/
  protected boolean m_bHasClose;

  /**
   * If the dataformat is OHLC, does the data contain "volume" values?
   **/
  protected boolean m_bHasVolume;

  /**
   * functional duplications of corresponding Stock property
   **/
  protected int     m_nLineWidthMA;
  protected int     m_nLineWidthCloseTick;
  protected int     m_nLineWidthOpenTick;
  protected int     m_nLineWidthHighWick;
  protected int     m_nLineWidthLowWick;
  protected boolean m_bCloseSplitDisplay;
  protected boolean m_bCloseTicksDisplay;
  protected boolean m_bOpenTicksDisplay;
  protected boolean m_bInterpretAsHLOC;

  /**
   * data labels for volume values only.
   **/
  String[] m_VolumeDataLabel;

  /**
   * Special read-only related groups enum.
   * Used by drawing steps.
   **/
  GroupsEnumerator m_gEnumReadOnly;

  //
  // *************************************************************************
  // * PROTECTED METHODS -- Absolute Chart Methods
  // *************************************************************************
  //

  /**
   * Initializes the chart and caches the data format.
   **/
  public void init(Perspective perspective)
  {
    super.init(perspective);

    //
    // Cache the dataformat for use by the object.
    //
    m_df = m_Access.getDataFormat();
    //
    // Special handling of data format-type
    //
    m_bHasOpen   = hasOpenValue(m_df);
    // The data format is cached once and these flags are derived from it, so a changed format
    // needs another init.
    m_bHasClose  = hasCloseValue(m_df);
    m_bHasVolume = hasVolumeValue(m_df);
  }

  /**
   * Draws the 52-week high and low lines, if displayed.
   **/
  protected void calc52WeekLines()
  {
    IdentObj idHigh = new IdentObj(304);
    IdentObj idLow = new IdentObj(305);
    BlackBoxObj blackBoxHigh = new BlackBoxObj(m_Perspective, idHigh);
    BlackBoxObj blackBoxLow = new BlackBoxObj(m_Perspective, idLow);
    int x1, y1, x2, y2;
    Rectangle frameRect = m_Perspective.getFrameRect(true);
    // Bipolar charts get no 52-week lines, and findLimits likewise leaves the 52-week values out
    // of the scale for them.
    if (m_gt.isBipolar())
    {
      return;  // skip out, not applicable in Bipolar.
    }

    if (m_Perspective.getStock52WeekHighDisplay())
    {
      double f52High = m_Perspective.getStock52WeekHighValue();
      y1             = (int)m_Y1Axis.getValueCoord(f52High);
      y2             = y1;
      // Each line spans the full frame width at the value's Y1 coordinate, whatever axis the
      // series use.
      x1             = frameRect.x;
      x2             = frameRect.x + frameRect.width;

      new DetLine(m_Detectiv, idHigh, x1, y1, x2, y2,
      blackBoxHigh, m_rClip,
      m_Perspective.getLineWidth(m_Perspective.getStock52WeekHighLine()));
    }

    if (m_Perspective.getStock52WeekLowDisplay())
    {
      double f52Low = m_Perspective.getStock52WeekLowValue();
      y1            = (int)m_Y1Axis.getValueCoord(f52Low);
      y2            = y1;
      x1            = frameRect.x;
      x2            = frameRect.x + frameRect.width;

      new DetLine(m_Detectiv, idLow, x1, y1, x2, y2,
      blackBoxLow, m_rClip,
      m_Perspective.getLineWidth(m_Perspective.getStock52WeekLowLine()));
    }
  }

  /**
   * (REQUIRED) implementation of methods in each individual chart type
   * subclass's drawValues().
   **/
  protected void calcDataAbsolute()
  {
    // allocate data label for all series/groups available.
    m_DataLabel   = new String[m_nTotalSeries][m_nTotalGroups];
    // Both arrays are re-created on each call, so every flag starts false and every label null.
    // Groups the riser pass skips keep those defaults.
    m_dataOK      = new boolean[m_nTotalSeries][m_nTotalGroups];
    // m_gEnumReadOnly must exist before any drawing. calcVolumeBar, calcVolumeDataValuePosition,
    // getCoords, getBottomCoords and calcMovingAverageLine all map absolute groups through it.
    m_gEnumReadOnly = new GroupsEnumerator(m_Perspective, m_Access, true);

    // Candle charts draw candle risers; all other types draw
    // risers with tick marks.
    if (m_gt.isStockCandleType())
    {
      // Candle risers need both open and close. For other formats drawCandleRisers draws nothing
      // and leaves every flag false.
      drawCandleRisers();
    }
    else
    {
      drawRisersAndTicks();
    }

    if ((m_gt.isBipolar() || m_bHasVolume) &&
    m_Perspective.getFrameDisplay() &&
    m_Perspective.getDualAxisLineDisplay())
    {
      // The split position is a percentage, e.g. 30 becomes 0.3 for the separator.
      double fSplit = m_Perspective.getDualAxisSplitPosition() /
      100.0;
      m_Frame.drawSeparator(m_bHorz, fSplit);
    }

    calc52WeekLines();

    if (m_Perspective.getStockMovingAverageDisplay())
    {
      SeriesEnumerator sEnum = new SeriesEnumerator(
      m_Perspective, m_Access, true);

      // for each enumerated series, draw 1 MA line.
      while (sEnum.hasMoreElements())
      {
        int s = sEnum.nextSeries();
        Assert.assert_((s >= 0) && (s < m_nTotalSeries));

        calcMovingAverageLine(s);

      }  // end-of WHILE hasMoreElements -- sEnum
    }  // end-of IF movingAverageDisplay

    //
    // Display on-chart data labels.
    //
    if (m_bDataTextDisplay)
    {
      // Labels come last, after the riser, volume and moving-average passes have filled
      // m_DataLabel, m_VolumeDataLabel and m_dataOK.
      drawDataValues();
      if (m_bHasVolume)
      drawVolumeDataValues();
    }
  }  // end-of method calcDataAbsolute.

  /**
   * Draw data values near each element in the chart.
   **/
  protected void drawDataValues()
  {
    SeriesEnumerator sEnum = new SeriesEnumerator(
    m_Perspective, m_Access, true);
    GroupsEnumerator gEnum = new GroupsEnumerator(
    m_Perspective, m_Access, true);
    Graphics gx = m_Perspective.getGraphicsContext();
    IdentObj id = m_Perspective.getDataText();
    Vector szLabels = new Vector(m_nSeries * m_nGroups);
    Dimension labelDim = new Dimension(3000, 3000);
    boolean bDataValueFontSizeAbsolute = m_Perspective.getFontSizeAbsolute(id);
    TextStyleObj textStyle = new TextStyleObj(m_Perspective.m_fontCache,
    m_Perspective.getFontName(id),
    m_Perspective.getFontStyle(id),
    bDataValueFontSizeAbsolute,
    m_Perspective.getFontSize(id),
    m_Perspective.getFontSizeVC(id),
    m_Perspective.getTextRotation(id),
    m_Perspective.getTextJustHoriz(id),
    m_Perspective.getTextJustVert(id),
    false, false, m_Perspective.getTextWrap(id));

    // The first pass gathers every enumerated label, nulls included, so formatAndAutofit sizes one
    // labelDim shared by all. The second pass places each label with that size.
    while (sEnum.hasMoreElements())
    {
      int s = sEnum.nextSeries();
      Assert.assert_((s >= 0) && (s < m_nTotalSeries));
      gEnum.reset();
      while (gEnum.hasMoreElements())
      {
        int g = gEnum.nextGroup();
        Assert.assert_((g >= 0) && (g < m_nTotalGroups));
        szLabels.addElement(m_DataLabel[s][g]);
      }  // end-of WHILE hasMoreElements -- gEnum
    }  // end-of WHILE hasMoreElements -- sEnum

    int nFontSizeVC;
    // Absolute font sizes are converted to virtual height. Relative sizes are already virtual.
    if (bDataValueFontSizeAbsolute)
    {
      nFontSizeVC = m_Perspective.m_VC.destToVirtHeight(
                                              m_Perspective.getFontSize(id));
    }
    else
    {
      nFontSizeVC = m_Perspective.getFontSizeVC(id);
    }

    textStyle.formatAndAutofit(
                        gx, m_Perspective,
                        m_Perspective.getAutofit(new IdentObj(260)),
                        m_Perspective.getTextAutofitMin(),
                        m_Perspective.getTextAutofitMax(),
                        nFontSizeVC, szLabels, labelDim,
                        m_Perspective.m_VC);

    BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, id);
    // now draw the labels.
    sEnum.reset();
    while (sEnum.hasMoreElements())
    {
      int s = sEnum.nextSeries();
      Assert.assert_((s >= 0) && (s < m_nTotalSeries));
      gEnum.reset();
      while (gEnum.hasMoreElements())
      {
        int g = gEnum.nextGroup();
        Assert.assert_((g >= 0) && (g < m_nTotalGroups));
        // Labels are drawn only where m_dataOK is true and a label exists. In tick charts a
        // missing close leaves the label null.
        if (m_dataOK[s][g] && (m_DataLabel[s][g] != null))
        {
          Rectangle r = calcHiLoDataValuePosition(s, g, labelDim);

          IdentObj newID = new IdentObj(id.getObjectID(), s, g);
          new DetLabel(m_Detectiv, newID, m_DataLabel[s][g], r,
          textStyle, blackBox, false);
        }  // end-of IF m_DataLabel[][] is not null
      }  // end-of WHILE hasMoreElements -- gEnum
    }  // end-of WHILE hasMoreElements -- sEnum
  }  // end-of drawDataValues

  /**
   * Utility method to calc Hi/Lo data value position.
   **/
  protected Rectangle
  calcHiLoDataValuePosition (int s, int g, Dimension labelDim)
  {
    // center is the element's top point (the high, or the larger of open and close) and base its
    // bottom point. Both follow m_bHorz orientation.
    Point center = getCoords(s, g);
    Point base = getBottomCoords(s, g);

    //
    // center = center of label.
    //
    Rectangle r = new Rectangle(center.x - labelDim.width / 2,
                                center.y - labelDim.height / 2,
                                labelDim.width,
                                labelDim.height);

    // Positions not listed below leave the label centred on the top point.
    switch (m_Perspective.getDataTextPosition())
    {
      case 0:
      {
        double fAngle = m_Perspective.getDataTextAngle(s, g);
        double fDist = m_Perspective.getDataTextRadius(s, g);
        // angle is in degrees
        r.x += (int)(Math.cos(fAngle * 0.017453292519943295)
                             * fDist * 40.0);
        r.y += (int)(Math.sin(fAngle * 0.017453292519943295)
                             * fDist * 40.0);
        break;
      }  // case DATATEXT_ANGLE
      case 1:
      {
        // Above and below shift by half the label height, with the sign flipped for a descending
        // axis.
        if (isAxisAscending(s))
        {
          r.y += (labelDim.height / 2);
        }
        else
        {
          r.y -= (labelDim.height / 2);
        }

        break;
      }  // case DATATEXT_ABOVE
      case 3:
      {
        if (isAxisAscending(s))
        {
          r.y -= (labelDim.height / 2);
        }
        else
        {
          r.y += (labelDim.height / 2);
        }
        break;
      }  // case DATATEXT_BELOW
      case 4:
      { // for stocks....
        // The label is centred between top and bottom: center.y 100, base.y 300 and height 40 give
        // 100 + (200 - 40) / 2 = 180. A label taller than the element starts above the smaller y.
        r.y = Math.min(center.y, base.y) +
              (Math.abs(center.y - base.y) - labelDim.height) / 2;
        break;
      }  // case DATATEXT_CENTERED
      case 5:
      {
        // Baseline puts the label's top edge on the bottom point.
        r.y = base.y;
        break;
      }  // case DATATEXT_BASELINE

    }  // end-of SWITCH -- getDataTextPosition()

    Point offset = new Point(0, 0);
    if (m_Frame != null)
    {
      //
      // Special call to depth offset of 1 (FULL THICKNESS)
      // indicating that we want the offset to the full depth on an element
      // (i.e., in the case of a column)
      // This is so we can remove the depth from the actual position.
      //
      offset = m_Frame.getDepthOffset(1.0);
    }
    r.x -= offset.x;
    r.y -= offset.y;

    return r;
  }  // end-of calcHiLoDataValuePosition

  /**
   * Draw volume data values near each volume bar in the chart.
   **/
  protected void drawVolumeDataValues()
  {
    SeriesEnumerator sEnum = new SeriesEnumerator(
    m_Perspective, m_Access, true);
    GroupsEnumerator gEnum = new GroupsEnumerator(
    m_Perspective, m_Access, true);
    Graphics gx = m_Perspective.getGraphicsContext();
    IdentObj id = m_Perspective.getDataText();
    Vector vectStrLabels = new Vector(m_nSeries * m_nGroups);
    Dimension labelDim = new Dimension(3000, 3000);
    boolean bDataValueFontSizeAbsolute = m_Perspective.getFontSizeAbsolute(id);

    TextStyleObj textStyle = new TextStyleObj(m_Perspective.m_fontCache,
    m_Perspective.getFontName(id),
    m_Perspective.getFontStyle(id),
    bDataValueFontSizeAbsolute,
    m_Perspective.getFontSize(id),
    m_Perspective.getFontSizeVC(id),
    m_Perspective.getTextRotation(id),
    m_Perspective.getTextJustHoriz(id),
    m_Perspective.getTextJustVert(id),
    false, false, m_Perspective.getTextWrap(id));

    // Place the labels in a convenient vector for format call.

    while (gEnum.hasMoreElements())
    {
      int g = gEnum.nextGroup();
      Assert.assert_((g >= 0) && (g < m_nTotalGroups));
      // Volume labels are indexed by group only, because there is one aggregated volume series.
      // The autofit list has one entry per visible group.
      vectStrLabels.addElement(m_VolumeDataLabel[g]);
    }  // end-of WHILE hasMoreElements -- gEnum

    int nFontSizeVC;
    if (bDataValueFontSizeAbsolute)
    {
      nFontSizeVC = m_Perspective.m_VC.destToVirtHeight(
                                                 m_Perspective.getFontSize(id));
    }
    else
    {
      nFontSizeVC = m_Perspective.getFontSizeVC(id);
    }

    textStyle.formatAndAutofit(gx, m_Perspective,
                        m_Perspective.getAutofit(new IdentObj(260)),
                        m_Perspective.getTextAutofitMin(),
                        m_Perspective.getTextAutofitMax(), nFontSizeVC,
                        vectStrLabels, labelDim,
                        m_Perspective.m_VC);

    BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, id);
    // now draw the labels.
    while (sEnum.hasMoreElements())
    {
      // Drawing still walks every series, but copyParams limits volume formats to one series.
      int s = sEnum.nextSeries();
      Assert.assert_((s >= 0) && (s < m_nTotalSeries));
      gEnum.reset();
      while (gEnum.hasMoreElements())
      {
        int g = gEnum.nextGroup();
        Assert.assert_((g >= 0) && (g < m_nTotalGroups));
        // Volume labels share m_dataOK with the price element, so a group skipped for missing or
        // off-scale prices gets no volume label either.
        if (m_dataOK[s][g] && (m_VolumeDataLabel[g] != null))
        {
          Rectangle r = calcVolumeDataValuePosition(s, g, labelDim);

          IdentObj newID = new IdentObj(id.getObjectID(), s, g);
          new DetLabel(m_Detectiv, newID, m_VolumeDataLabel[g], r,
          textStyle, blackBox, false);
        }  // end-of IF m_VolumeDataLabel[] is not null
      }  // end-of WHILE hasMoreElements -- gEnum
    }  // end-of WHILE hasMoreElements -- sEnum

    return;
  }  // end-of drawVolumeDataValues

  /**
   * Utility method to calc Volume Bar data value position.
   * Negative volumes are not handled.
   * This is NOT intended to be a part of the general calcHiLoDataValuePosition
   * method.
   **/
  protected Rectangle
  calcVolumeDataValuePosition (int s, int g, Dimension labelDim)
  {
    // The bar extents match calcVolumeBar so the label sits on the drawn bar. base and top swap
    // when Y2 is descending.
    boolean bDescendingVol = m_Y2Axis.isDescending();

    // The group must be visible, since a hidden group (-1) fails the assertion.
    int gRel = m_gEnumReadOnly.getRelativeGroup(g);
    Assert.assert_((gRel >=0) && (gRel < m_nGroups));

    double fVolume = getVolumeValue(s, g);
    int base, top;
    if (bDescendingVol)
    {
      base = (int)m_Y2Axis.getValueCoord(fVolume);
      top = (int)m_Y2Axis.getBaseCoord();
    }
    else
    {
      base = (int)m_Y2Axis.getBaseCoord();
      top = (int)m_Y2Axis.getValueCoord(fVolume);
    }

    int left = (int)m_O1Axis.getLowCoord(0,  gRel);
    int right = (int)m_O1Axis.getHighCoord(0,  gRel);

    // The point is the horizontal centre of the group band, at the volume end of the bar.
    Point center = new Point(left +  (right - left) / 2, top);

    Rectangle r = new Rectangle(center.x - labelDim.width / 2,
                                center.y - labelDim.height / 2,
                                labelDim.width,
                                labelDim.height);

    switch (m_Perspective.getDataTextPosition())
    {
      case 0:
      {
        double fAngle = m_Perspective.getDataTextAngle(s, g);
        double fDist = m_Perspective.getDataTextRadius(s, g);
        // angle is in degrees
        r.x += (int)(Math.cos(fAngle * 0.017453292519943295)
                             * fDist * 40.0);
        r.y += (int)(Math.sin(fAngle * 0.017453292519943295)
                             * fDist * 40.0);
        break;
      }  // case DATATEXT_ANGLE
      case 1:
      {
        if (isAxisAscending(s))
        {
          r.y += (labelDim.height / 2);
        }
        else
        {
          r.y -= (labelDim.height / 2);
        }

        break;
      }  // case DATATEXT_ABOVE
      case 3:
      {
        if (isAxisAscending(s))
        {
          r.y -= (labelDim.height / 2);
        }
        else
        {
          r.y += (labelDim.height / 2);
        }
        break;
      }  // case DATATEXT_BELOW
      case 4:
      { // for stocks....
        r.y = Math.min(center.y, base) +
              (Math.abs(center.y - base) - labelDim.height) / 2;
        break;
      }  // case DATATEXT_CENTERED
      case 5:
      {
        r.y = base;
        break;
      }  // case DATATEXT_BASELINE

    }  // end-of SWITCH -- getDataTextPosition()

    Point offset = new Point(0, 0);
    if (m_Frame != null)
    {
      //
      // Special call to depth offset of 1 (FULL THICKNESS)
      // indicating that we want the offset to the full depth on an element
      // (i.e., in the case of a column)
      // This is so we can remove the depth from the actual position.
      //
      offset = m_Frame.getDepthOffset(1.0);
    }
    r.x -= offset.x;
    r.y -= offset.y;

    return r;
  }  // end-of calcVolumeDataValuePosition

  /**
   * calculate value for a category which contains moving average.
   * @param s is the series for which to do the average.
   **/
  protected void calcMovingAverageLine(int s)
  {
    // Series assigned to MISC_LOWER are measured on Y2 and all others on Y1. m_Y2Axis is only
    // assigned in createAxes for dual-Y or volume formats.
    RelativeAxisObj yAxisObj =
    (getAxisAssignment(s) == MISC_LOWER) ? m_Y2Axis : m_Y1Axis;
    // Type and order are fixed here, so the average is always the financial kind over 6 groups,
    // reduced below only when fewer groups are visible.
    int nType                             = MA_FINANCIAL;
    int nOrder                            = 6;
    double[]           fValues            = new double[m_nTotalGroups];
    double[]           fPartialSums       = new double[m_nTotalGroups];
    // Integer.MIN_VALUE marks that no point has been placed yet, so the first visible average only
    // sets x0/y0 and draws nothing.
    int                x0                 = Integer.MIN_VALUE;
    int                y0                 = 0;

    // complain if an inappropriate type
    if ((nType != MA_SCIENTIFIC) && (nType != MA_FINANCIAL))
    {
      throw new AssertionException("calcMovingAverageLine: " +
                                   "unknown moving average type = " + nType);
    }

    // complain if an inappropriate order
    if (nOrder < 1)
    {
      throw new AssertionException("calcMovingAverageLine: " +
                                   "cannot average fewer than 1 point :-)");
    }

    // truncate the order to a resasonable value, if necessary
    if (nOrder >= m_nGroups)
    {
      // The order is clamped to one less than the visible group count, e.g. 6 with 4 visible
      // groups becomes 3. The listener gets a warning instead of an exception.
      TDGErrorManager errMgr = m_Perspective.getErrorManager();
      errMgr.notifyErrorListener(this, 3971,
                                 "WARNING: nOrder set to data points - 1.",
                                 null);
      nOrder = (m_nGroups - 1);
    }

    // get cached array of values
    DataItem item = (m_bHasClose) ? getCloseItem() : getHighItem();
    // Every group is summed, visible or not, and fValues takes m_fValue whether or not the datum
    // is OK. This loop also overwrites m_dataOK for series s with the flags of the close (or high)
    // item. calcDataAbsolute runs it before drawDataValues, so while the moving average is shown
    // these flags decide which labels are drawn.
    for (int g=0; g<m_nTotalGroups; g++)
    {
      DatumObj dObj = getDataValue(s, g, item);
      fValues[g] = dObj.m_fValue;
      m_dataOK[s][g] = dObj.m_bOK;
      if (g == 0)
      {
        fPartialSums[g] = fValues[g];
      }
      else
      {
        fPartialSums[g] = fPartialSums[g-1] + fValues[g];
      }
    }

    // get cached objectID block
     IdentObj id = new IdentObj(309);
     BlackBoxObj bb = new BlackBoxObj(m_Perspective, id);

    // loop around applying the average as bins appear
    for (int g=nOrder-1; g<m_nTotalGroups; g++)
    {
      int gRel = m_gEnumReadOnly.getRelativeGroup(g);
      // Hidden groups are skipped without resetting x0, so the line joins the visible points on
      // either side.
      if (gRel == -1)
      {
        continue;  // not visible
      }
      Assert.assert_((gRel >=0) && (gRel < m_nGroups));

      // get the sum
      double fTotal;
      // Prefix sums give each window in one subtraction. With nOrder 6 the loop starts at g 5,
      // where fPartialSums[5] already holds exactly six values (g 0..5). At g 6 the window is
      // fPartialSums[6] - fPartialSums[0], the values of g 1..6. The g < nOrder branch is only
      // reached at g == nOrder - 1.
      if (g < nOrder)
      {
        fTotal = fPartialSums[g];
      }
      else
      {
        fTotal = fPartialSums[g] - fPartialSums[g-nOrder];
      }

      // average
      double fAverage = fTotal / nOrder;

      // compute screen coordinates to the data point (X)
      int x1;
      if (nType == MA_SCIENTIFIC)
      {
        x1 = (int)m_O1Axis.getCenterCoord(gRel);
      }
      else
      {
        // Financial placement puts the point midway between the centres of the first and last
        // relative groups of the window. With nOrder 6 and gRel 7 that is halfway between groups 2
        // and 7.
        x1 = (int)((m_O1Axis.getCenterCoord(gRel) +
                    m_O1Axis.getCenterCoord(gRel-nOrder+1)) / 2.0);
      }

      // compute screen coordinates to the data point (Y)
      int y1 = (int)yAxisObj.getValueCoord(fAverage);

      // draw the line segment
      if (x0 != Integer.MIN_VALUE)
      {
          IdentObj newID = new IdentObj(id.getObjectID(), s, g);
         new DetLine(m_Detectiv, newID, x0, y0, x1, y1, bb, m_rClip,
                     m_nLineWidthMA);
      }

      // remember for draw of next line segment
      x0 = x1;
      y0 = y1;

    } // end-of FOR loop
  } // end-of calcMovingAverageLine

      /**
       * Calculate a vertical bar representing volume in this VOLUME_BAR mode.
       * @param g group to which this volume bar belongs to.
       * @param fVolume the volume of interest.
       **/
protected void calcVolumeBar(int g, double fVolume)
{
    boolean bDescendingVol = m_Y2Axis.isDescending();

    int gRel = m_gEnumReadOnly.getRelativeGroup(g);
    Assert.assert_((gRel >=0) && (gRel < m_nGroups));

    int base, top;
    if (bDescendingVol)
    {
        base = (int)m_Y2Axis.getValueCoord(fVolume);
        top = (int)m_Y2Axis.getBaseCoord();
    }
    else
    {
      base = (int)m_Y2Axis.getBaseCoord();
      top = (int)m_Y2Axis.getValueCoord(fVolume);
    }

    // rectangle
    int left = (int)m_O1Axis.getLowCoord(0,  gRel);
    int right = (int)m_O1Axis.getHighCoord(0,  gRel);
    Rectangle rVirt = new Rectangle(left, base, right-left, top-base);

    // Every bar carries VOLUME_SERIES as its series index, whatever the price series. All bars
    // share one black box built from the plain id, so they look alike.
    IdentObj idVol = new IdentObj(310, VOLUME_SERIES, g);
    BlackBoxObj blackBoxVol = new BlackBoxObj(
                        m_Perspective, new IdentObj(310));
    new DetRect(m_Detectiv, idVol, rVirt, blackBoxVol, m_rClip);
}  // end-of calcVolumeBar

  protected void copyParams()
  {
    //
    // Let base copy its params first.
    //
    super.copyParams();

    // Line widths and display flags are cached here and drawing reads the copies, so a Perspective
    // change needs another copyParams.
    m_nLineWidthMA            =
      m_Perspective.getLineWidth(m_Perspective.getStockMALine());
    m_nLineWidthCloseTick            =
      m_Perspective.getLineWidth(m_Perspective.getStockCloseTick());
    m_nLineWidthOpenTick  =
      m_Perspective.getLineWidth(m_Perspective.getStockOpenTick());
    m_nLineWidthHighWick    =
      m_Perspective.getLineWidth(m_Perspective.getStockHighLine());
    m_nLineWidthLowWick     =
      m_Perspective.getLineWidth(m_Perspective.getStockLowLine());
    m_bCloseSplitDisplay     =
      m_Perspective.getStockCloseSplitDisplay();
    m_bCloseTicksDisplay = m_Perspective.getStockCloseTicksDisplay();
    m_bOpenTicksDisplay  = m_Perspective.getStockOpenTicksDisplay();
    m_bInterpretAsHLOC      = m_Perspective.getInterpretAsHLOC();

    //
    // Special 2Dhilo code.
    //
    if (isSingleSeriesOnly())
    {
      // Only ONE series can be displayed in 2dhilo (candle)
      // and 2dhilo (volume).
      if (m_nSeries > 1)
      {
        // Extra series are dropped by lowering m_nSeries. isSingleSeriesOnly reads m_bHasVolume,
        // which is set in init, so volume formats are recognised here only once init has run.
        m_nSeries = 1;
      }
    }
  }  // end-of copyParams

  /**
   * Creates the axes for HiLo-type and Volume charts.
   * Since these chart types are inherently dualY they may also show
   * the volume data as well.  these will always be two linked axes
   * with appropriate scaling.
   **/
  protected void createAxes()
  {
    int  split;
    int  offsetY1;
    int  sizeY1;
    int  offsetY2;
    int  sizeY2;

    //
    // calculate appropriate data ordering and axis offsets
    //
    split = (m_gt.isBipolar() || m_bHasVolume) ?
          m_Perspective.getDualAxisSplitPosition() : 0;
    // The split is a percentage of the plot. With split 30 and a volume format, Y1 covers 30..100
    // (offset 30, size 70). With neither bipolar nor volume the split is 0 and Y1 takes the whole
    // 0..100.
    offsetY1 = split;
    sizeY1   = 100 - offsetY1;
    // Bipolar gives Y2 the complementary band: offset 0 and size 100 - sizeY1, which equals split.
    // Otherwise Y2 shares Y1's band.
    offsetY2 = m_gt.isBipolar() ? 0 : offsetY1;
    sizeY2 = m_gt.isBipolar() ? 100 - sizeY1 : sizeY1;

    //
    // create axes.
    //
    boolean bVerticalAxis = (m_gt.getOrientation() == JGraphType.ORIENT_VERT);
    // bVerticalAxis is true only for orientation 2. It is passed as-is to the Y axes and inverted
    // for O1.
    int ordType = 1;

    m_O1Axis =
      new Axis2DObj(m_Perspective, m_Access,
                      AxisTemplate.O1_AXIS,
                      ordType,
                      !bVerticalAxis, bVerticalAxis);

    boolean bMustIncludeZero = m_Perspective.getY1MustIncludeZero();
    // findLimits scans high, low and the other scaled items rather than one value, so the price
    // axis spans every wick.
    MinMaxObj y1MinMaxObj = findLimits(AxisTemplate.Y1_AXIS, bMustIncludeZero);
    m_Y1Axis =
      new Axis2DObj(m_Perspective, m_Access,
                      AxisTemplate.Y1_AXIS,
                      y1MinMaxObj,
                      bVerticalAxis, !m_Perspective.getY1AxisDescending(),
                      offsetY1, sizeY1);
    MinMaxObj y2MinMaxObj;
    if (m_gt.isDualY())
    {
      bMustIncludeZero = m_Perspective.getY2MustIncludeZero();
      y2MinMaxObj = findLimits(AxisTemplate.Y2_AXIS, bMustIncludeZero);
      m_Y2Axis =
        new Axis2DObj(m_Perspective, m_Access,
                        AxisTemplate.Y2_AXIS,
                        y2MinMaxObj,
                        bVerticalAxis, !m_Perspective.getY2AxisDescending(),
                        offsetY2, sizeY2);
    }
    else if (m_bHasVolume)
    {
      // Volume without dual-Y places Y2 in the 0..split band, e.g. 0..30 beside Y1's 30..100. That
      // axis is scaled from volume values only, and from zero, where the bars rise.
      y2MinMaxObj = findVolumeLimits(true);
      m_Y2Axis =
        new Axis2DObj(m_Perspective, m_Access,
                      AxisTemplate.Y2_AXIS,
                      y2MinMaxObj,
                      bVerticalAxis, !m_Perspective.getY2AxisDescending(),
                      0, split);
    }

    //
    // all axes must be "calculated" at this point.
    // calculation computes the correct order, min/max and layout
    //
    if (m_O1Axis != null)
    {
      // Axes are calculated only after all of them are created, since calc fixes order, min/max
      // and layout that every drawing method reads. m_Y2Axis is not assigned here when neither
      // dual-Y nor volume applies.
      m_O1Axis.calc();
    }
    if (m_Y1Axis != null)
    {
      m_Y1Axis.calc();
    }
    if (m_Y2Axis != null)
    {
      m_Y2Axis.calc();
    }

  }  // end-of createAxes

  /**
   * This method calculates and draws what is referred to as "candle type" risers
   *(rising and falling).
   **/
  protected void drawCandleRisers()
  {
    SeriesEnumerator sEnum = new SeriesEnumerator(
      m_Perspective, m_Access, true);
    GroupsEnumerator gEnum = new GroupsEnumerator(
      m_Perspective, m_Access, true);
    IdentObj idRising     = new IdentObj(319);
    IdentObj idFalling    = new IdentObj(320);
    IdentObj idHighLine   =
      new IdentObj(321);
    IdentObj idLowLine    =
        new IdentObj(322);
    double           fHigh        = 0.0d;
    double           fLow         = 0.0d;
    double           fOpen        = 0.0d;
    double           fClose       = 0.0d;
    double           fVolume      = 0.0d;
    boolean bDescending = m_Y1Axis.isDescending();
    BlackBoxObj      blackBoxRising;
    BlackBoxObj      blackBoxFalling;
    BlackBoxObj      blackBoxHighLine;
    BlackBoxObj      blackBoxLowLine;
    // OC formats have no high or low, so no wicks are drawn and labels get no high/low text.
    boolean bHasHighLow = ((m_df != DataFormat.DF_OC) &&
                          (m_df != DataFormat.DF_OC_VOL));
    boolean bNumberFormatCallBackActive =
                          m_Perspective.isNumberFormatCallBack();
    //
    // Each index contains data label for one data item comprising
    // the entire box label, e.g., Open.
    //
    String dataItemStringArray[] = new String[kMAX_HILO_ITEMS];
    String           sDataTextTemplate= "";
    int              nDataTextFormat  = m_Perspective.getDataTextFormat();
    String           sDataTextFormatPattern = m_Perspective.getDataTextFormatPattern();

    // candles need both open and close values.
    if (m_bHasClose && m_bHasOpen)
    {
      // Volume Series.
      if (m_bHasVolume)
      {
        // There can only be one volume series: aggregated.
        m_VolumeDataLabel = new String[m_nTotalGroups];
      }
      String hiloTemplate =
        m_Perspective.getDataTextTemplateHiLo();
      if ((hiloTemplate != null) && (hiloTemplate.length() > 0))
      {
        sDataTextTemplate = hiloTemplate;
      }
      blackBoxRising   = new BlackBoxObj(m_Perspective, idRising);
      blackBoxFalling  = new BlackBoxObj(m_Perspective, idFalling);
      blackBoxHighLine = new BlackBoxObj(m_Perspective, idHighLine);
      blackBoxLowLine  = new BlackBoxObj(m_Perspective, idLowLine);

      while (sEnum.hasMoreElements())
      {
        int s = sEnum.nextSeries();
        Assert.assert_((s >= 0) && (s < m_nTotalSeries));
        gEnum.reset();
        while (gEnum.hasMoreElements())
        {
          int g = gEnum.nextGroup();
          Assert.assert_((g >= 0) && (g < m_nTotalGroups));
          int gRel = gEnum.getRelativeGroup(g);
          Assert.assert_((gRel >=0) && (gRel < m_nGroups));

          // The flag starts true and is cleared when a needed value is missing or the element is
          // off scale.
          m_dataOK[s][g] = true;

          // A missing open, high, low, close or volume skips the whole candle, including its
          // volume bar and labels.
          try
          {
            if (m_bHasOpen)
            {
                fOpen = getOpenValue(s, g);

            }
            if (bHasHighLow)
            {
                fHigh = getHighValue(s, g);
                fLow = getLowValue(s, g);
                // swap them if we must.
                if (fLow > fHigh)
                {
                  // High and low are swapped silently when reversed. drawRisersAndTicks does the
                  // same but also sends an event.
                  double fTemp = fLow;
                  fLow = fHigh;
                  fHigh = fTemp;
                }
            }
            if (m_bHasClose)
            {
              fClose = getCloseValue(s, g);
            }
            if (m_bHasVolume)
            {
              fVolume = getVolumeValue(s, g);
            }
          }  // end-of try clause of getXxxValue()'s
          catch (AssertionException e)
          {
             // missing value, we'll just not draw this element
             m_dataOK[s][g] = false;
             continue;
          }

          //
          // Step [1]: calculate the Xs, Ys.
          //

          // fMin is always the smaller of open and close
          double fMin;
          double fMax;
          if (fClose > fOpen) {
            fMin = fOpen;
            fMax = fClose;
          }
          else {
            fMin = fClose;
            fMax = fOpen;
          }
          // The off-scale test uses the top of the candle: the high if it is above the body, else
          // the body top.
          double fValue = (bHasHighLow && (fHigh > fMax)) ? fHigh : fMax;
          if (isIgnoredOffScale(m_Y1Axis, fValue))
          {
            m_dataOK[s][g] = false;
            continue;
          }

          fValue = (m_bHasClose) ?  fClose : fHigh;

          // rectangle
          int base, top;
          if (bDescending)
          {
            base = (int)m_Y1Axis.getValueCoord(fMax);
            top = (int)m_Y1Axis.getValueCoord(fMin);
           }
          else
          {
            base = (int)m_Y1Axis.getValueCoord(fMin);
            top = (int)m_Y1Axis.getValueCoord(fMax);
          }
          int left = (int)m_O1Axis.getLowCoord(0,  gRel);
          int right = (int)m_O1Axis.getHighCoord(0,  gRel);
          int center = (int)m_O1Axis.getCenterCoord(gRel);

          Rectangle rVirt = new Rectangle(left, base, right-left, top-base);
          //
          // height must be at least 2 pixel in order for the risers to be really
          // seen -- create a virtual rectangle of the same height
          // for color mapping.
          //
          Rectangle rDest = m_Perspective.m_VC.virtToDest(rVirt);
          // open == close gives a body of height 0, which is drawn 2 device pixels high and
          // converted back to virtual space.
          if (rDest.height < 2)
          {
            rDest.height = 2;
            rVirt = m_Perspective.m_VC.destToVirt(rDest);
          }

          //
          // Step [2]: draw the high/low lines.
          //

          // high chart border section
          if (bHasHighLow && (fHigh > fMax))
          {
            int x1 = center;
            // The upper wick starts at the body end nearer the high, which is base on a descending
            // axis and top otherwise.
            int y1 = (bDescending) ? base : top;
            int x2 = center;
            int y2 = (int)m_Y1Axis.getValueCoord(fHigh);
            IdentObj newID = new IdentObj(idHighLine.getObjectID(), s, g);
            new DetLine(m_Detectiv, newID, x1, y1, x2, y2, blackBoxHighLine,
                         m_rClip, m_nLineWidthHighWick);
          }
          // low chart border section
          if (bHasHighLow && (fLow < fMin))
          {
            int x1 = center;
            int y1 = (bDescending) ? top : base;
            int x2 = center;
            int y2 = (int)m_Y1Axis.getValueCoord(fLow);
            IdentObj newID = new IdentObj(idLowLine.getObjectID(), s, g);
            new DetLine(m_Detectiv, newID, x1, y1, x2, y2, blackBoxLowLine,
                         m_rClip, m_nLineWidthLowWick);
          }

          //
          // Step [3]: draw the risers.
          //
          if (fClose >= fOpen)
          {
            // A close equal to the open counts as rising.
            new DetRect(m_Detectiv, new IdentObj(319, s, g),
                        rVirt, blackBoxRising, m_rClip);
          }
          else
          {
            new DetRect(m_Detectiv, new IdentObj(320, s, g),
                        rVirt, blackBoxFalling, m_rClip);
          }

          //
          // Step [4]: calculate the prepped DATATEXT.
          //
          if (m_bDataTextDisplay)
          {
            //
            // Use call-back, if Perspective so configured.
            //
            if (m_bHasOpen)            // Open
            {
                if (bNumberFormatCallBackActive)
                {
                  m_Perspective.getNumberFormatCallBack().setState(
                                                              3, s, g,
                                                              -1, IdentObj.NA);
                dataItemStringArray[0] =
                  m_Perspective.getNumberFormatCallBack().toString(fOpen);
                }
                else
                {
                  dataItemStringArray[0] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fOpen,
                                                            sDataTextFormatPattern);
                }
            }

            if (bHasHighLow)   // High, Low
            {
                if (bNumberFormatCallBackActive)
                {
                  m_Perspective.getNumberFormatCallBack().setState(
                                                              3, s, g,
                                                              -1, IdentObj.NA);
                  dataItemStringArray[1] =
                  m_Perspective.getNumberFormatCallBack().toString(fHigh);

                }
                else
                {
                  dataItemStringArray[1] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fHigh,
                                                            sDataTextFormatPattern);
                }

                if (bNumberFormatCallBackActive)
                {
                  m_Perspective.getNumberFormatCallBack().setState(
                                                              3, s, g,
                                                              -1, IdentObj.NA);
                  dataItemStringArray[2] =
                  m_Perspective.getNumberFormatCallBack().toString(fLow);
                }
                else
                {
                  dataItemStringArray[2] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fLow,
                                                            sDataTextFormatPattern);
                }
            }

            if (m_bHasClose)          // Close
            {
                if (bNumberFormatCallBackActive)
                {
                  m_Perspective.getNumberFormatCallBack().setState(
                                                              3, s, g,
                                                              -1, IdentObj.NA);
                  dataItemStringArray[3] =
                   m_Perspective.getNumberFormatCallBack().toString(fClose);
                }
                else
                {
                  dataItemStringArray[3] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fClose,
                                                            sDataTextFormatPattern);
                }
            }

          //
          // Have all the values for the data label.
          // Decide the template and put them together.
          //
          if ((sDataTextTemplate == null) ||
              (sDataTextTemplate.length() < 1))
          {
            // The default template is chosen once and kept for later groups. Candles always have a
            // close, so here it is [CLOSE].
            if (m_bHasClose)
            {
              sDataTextTemplate = "[CLOSE]";
            }
            else
            {   // default ? wasn't specified -- only High
              sDataTextTemplate = "[HIGH]";

            }
          }
          m_DataLabel[s][g] = // String with data...
                        processDataTextTemplate(dataItemStringArray,
                        sDataTextTemplate);

            //
            // Also do the VOLUME value, if needed.
            //
             if (m_bHasVolume)
          {
             if (bNumberFormatCallBackActive)
              {
              m_Perspective.getNumberFormatCallBack().setState(
                            5, s, g,
                            -1, IdentObj.NA);
              m_VolumeDataLabel[g] =
                            m_Perspective.getNumberFormatCallBack().toString(fVolume);
              }
              else
              {
                m_VolumeDataLabel[g] = TDGNumberFormat.toString(m_Perspective,
                m_Perspective.getDataTextFormat(), fVolume,
                m_Perspective.getDataTextFormatPattern());
              }
          }  // end-of volume datatext code

        }

          // draw volume data in this VOLUME_BAR mode.
          if (m_bHasVolume)
          {
             // Same as in drawRisersAndTicks: the volume bar does not depend on data text.
             calcVolumeBar(g,  fVolume);
          }
     }  // end-of WHILE hasMoreElements -- gEnum
    }  // end-of WHILE hasMoreElements -- sEnum
  }  // end-of if

  } // end-of drawCandleRisers

  /**
   * This method calculates and draws what is referred to as "tick mark type" risers
   *(non-candle HILO and OHLC types).
   **/
  protected void drawRisersAndTicks()
  {
    SeriesEnumerator sEnum = new SeriesEnumerator(
      m_Perspective, m_Access, true);
    GroupsEnumerator gEnum = new GroupsEnumerator(
      m_Perspective, m_Access, true);
    IdentObj idCloseTick  =
         new IdentObj(307);
    IdentObj idOpenTick   =
         new IdentObj(308);
    double           fOpen            = 0.0d;
    double           fClose           = 0.0d;
    double           fVolume          = 0.0d;
    int              tickLen          = m_Perspective.getStockTickLength();
    boolean bNumberFormatCallBackActive =
                            m_Perspective.isNumberFormatCallBack();
    //
    // Each index contains data label for one data item comprising
    // the entire box label, e.g., Open.
    //
    String dataItemStringArray[] = new String[kMAX_HILO_ITEMS];
    String           sDataTextTemplate= "";
    int              nDataTextFormat  = m_Perspective.getDataTextFormat();
    String           sDataTextFormatPattern  = m_Perspective.getDataTextFormatPattern();
    //
    // Events.
    //
    boolean bNotifyHighLessThanLowEvent            = false;
    // Each event is sent at most once per call, however many groups trigger it.
    boolean bNotifyOpenCloseNotInRangeEvent       = false;

    // Volume Series.
    if (m_bHasVolume)
    {
      // There can only be one volume series: aggregated.
      m_VolumeDataLabel = new String[m_nTotalGroups];
    }
    String hiloTemplate =
      m_Perspective.getDataTextTemplateHiLo();
    if ((hiloTemplate != null) && (hiloTemplate.length() > 0))
    {
      sDataTextTemplate = hiloTemplate;
    }
    BlackBoxObj blackBoxCloseTick = new BlackBoxObj(m_Perspective, idCloseTick);
    BlackBoxObj blackBoxOpenTick = new BlackBoxObj(m_Perspective, idOpenTick);

    while (sEnum.hasMoreElements())
    {
      int s = sEnum.nextSeries();
      Assert.assert_((s >= 0) && (s < m_nTotalSeries));
      RelativeAxisObj yAxisObj =
       (getAxisAssignment(s) == MISC_LOWER) ? m_Y2Axis : m_Y1Axis;
      boolean bDescending = yAxisObj.isDescending();

      gEnum.reset();
      while (gEnum.hasMoreElements())
      {
        int g = gEnum.nextGroup();
        Assert.assert_((g >= 0) && (g < m_nTotalGroups));
        int gRel = gEnum.getRelativeGroup(g);
        Assert.assert_((gRel >=0) && (gRel < m_nGroups));

        m_dataOK[s][g] = true;
        // Colour comes from the series/group assignment, unlike candles, which use shared rising
        // and falling boxes.
        BlackBoxIF blackBox = assignSeriesColor(s, g);

        boolean nullClose = false;
        boolean nullOpen = false;
        double fHigh, fLow;

        try
        {
          if (m_bHasOpen)
          {
            // A missing open or close is tolerated: the riser is still drawn, and only that tick
            // and that part of the label are dropped. A missing high, low or volume skips the
            // whole element.
            try
            {
             fOpen = getOpenValue(s, g);

            }
            catch (AssertionException aex)
            {
              nullOpen = true;
            }
          }

          fHigh = getHighValue(s, g);
          fLow = getLowValue(s, g);

          // swap them if we must.
          if (fLow > fHigh)
          {
            double fTemp = fLow;
            fLow = fHigh;
            fHigh = fTemp;
            // Reversed high and low are swapped for drawing. The first occurrence per call
            // notifies the listener.
            if (!bNotifyHighLessThanLowEvent)
            {
              TDGEventManager evtMgr = m_Perspective.getEventManager();
              evtMgr.notifyPerspectiveListener(
                                            m_Perspective,
                                            3980,
                                            null);
              bNotifyHighLessThanLowEvent = true;
            }
          }

          if (m_bHasClose)
          {
            try
            {
              fClose = getCloseValue(s, g);

            }
            catch (AssertionException ae)
            {
              nullClose = true;
            }
          }
          if (m_bHasVolume)
          {
            fVolume = getVolumeValue(s, g);
          }

          // warn about open or close not being between high and low
          if (m_bHasOpen && m_bHasClose)
          {
            // The range check compares only the values present. The first open or close outside
            // low..high notifies the listener.
            if (!bNotifyOpenCloseNotInRangeEvent)
            {
              boolean bOpenOutOfRange;
              if (nullOpen)
              {
                bOpenOutOfRange = false;
              }
              else
              {
               bOpenOutOfRange = (fOpen > fHigh) || (fOpen < fLow);
              }

              boolean bCloseOutOfRange;
              if (nullClose)
              {
                bCloseOutOfRange = false;
              }
              else
              {
                bCloseOutOfRange = (fClose > fHigh) || (fClose < fLow);
              }

              if (bOpenOutOfRange || bCloseOutOfRange)
              {
                bNotifyOpenCloseNotInRangeEvent = true;
                TDGEventManager evtMgr = m_Perspective.getEventManager();
                evtMgr.notifyPerspectiveListener(
                                                m_Perspective,
                                                3984,
                                                null);
              }
            }
          }
        }  // end-of try clause of getXxxValue()'s
        catch (AssertionException e)
        {
           // missing value, we'll just not draw this element
           m_dataOK[s][g] = false;
           continue;
        }

        // do no draw values that are not on the scale.
        //
        // it can be argued either way in this case,
        // because we want to show that the stock is still trading
        // (there are still ticks), but the values shown are
        // misleading.  we decided the latter is least favorable.
        if (isIgnoredOffScale(yAxisObj, fHigh))
        {
          // The off-scale test uses only the high, checked against the series' axis.
          m_dataOK[s][g] = false;
          continue;
        }

        // rectangle
        int base, top;
        if (bDescending)
        {
          base = (int)yAxisObj.getValueCoord(fHigh);
          top = (int)yAxisObj.getValueCoord(fLow);
         }
        else
        {
          base = (int)yAxisObj.getValueCoord(fLow);
          top = (int)yAxisObj.getValueCoord(fHigh);
        }
        int left = (int)m_O1Axis.getLowCoord(0,  gRel);
        int right = (int)m_O1Axis.getHighCoord(0,  gRel);

        Rectangle rVirt = new Rectangle(left, base, right-left, top-base);

        // height must be at least 2 pixel in order for the risers to
        // really be seen -- create a virtual rectangle of the same height
        // for color mapping.
        Rectangle rDest = m_Perspective.m_VC.virtToDest(rVirt);
        // A flat range (high == low) becomes 2 device pixels high, as in candles.
        if (rDest.height < 2)
        {
          rDest.height = 2;
          rVirt = m_Perspective.m_VC.destToVirt(rDest);
        }
        new DetRect(m_Detectiv, new IdentObj(303, s, g),
                      rVirt, blackBox, m_rClip);

        int x1, y1, x2, y2;
        // calculate ticks marks
        IdentObj newID;
        if (m_bHasClose && !nullClose)
        {
          int closeCoord = (int)yAxisObj.getValueCoord(fClose);

          // draw the close split, if needed.
          if (m_bCloseSplitDisplay)
          {
            // The close split redraws the part of the riser between low and close as its own
            // rectangle. The high end of the box (top when ascending, base when descending) is
            // moved to the close coordinate.
            if (bDescending)
            {
              base = closeCoord;
            }
            else
            {
              top = closeCoord;
            }
            rVirt = new Rectangle(left, base, right-left, top-base);

            IdentObj idLower = new IdentObj(
                            306, s, g, IdentObj.NA, 1);
            BlackBoxObj blackBoxLower = new BlackBoxObj(
                                        m_Perspective, idLower);
            new DetRect(m_Detectiv, idLower, rVirt, blackBoxLower, m_rClip);
          }  // end-of IF m_bCloseSplitDisplay

          if (m_bCloseTicksDisplay)
          {
            x1 = right;
            y1 = closeCoord;
            // TICKLEN_UNIT scales the Perspective's tick length: 50 gives 50 * 600 / 100 = 300
            // coordinate units. Close ticks extend to the right of the riser and open ticks to the
            // left.
            x2 = right + tickLen * TICKLEN_UNIT / 100;
            y2 = y1;
            newID = new IdentObj(idCloseTick.getObjectID(), s, g);
            new DetLine(m_Detectiv, newID, x1, y1, x2, y2, blackBoxCloseTick,m_rClip,
                      m_nLineWidthCloseTick);
          }  // end-of IF m_bCloseTicksDisplay
        }  // end-of IF m_bHasClose

        if (m_bHasOpen && m_bOpenTicksDisplay && !nullOpen)
        {
          // The open tick ends at the riser's left edge, mirroring the close tick.
          x1 = left - tickLen * TICKLEN_UNIT / 100;
          y1 = (int)yAxisObj.getValueCoord(fOpen);
          x2 = left;
          y2 = y1;
          newID = new IdentObj(idOpenTick.getObjectID(), s, g);
          new DetLine(m_Detectiv, newID, x1, y1, x2, y2, blackBoxOpenTick, m_rClip,
                    m_nLineWidthOpenTick);
        }  // end-of IF m_bHasOpen

        //
        // Step [4]: calculate the prepped DATATEXT.
        //
        if (m_bDataTextDisplay)
        {
          dataItemStringArray[0] = null;
          //
          // Use call-back, if Perspective so configured.
          //
          if (m_bHasOpen && !nullOpen)            // Open
          {
              if (bNumberFormatCallBackActive)
              {
              m_Perspective.getNumberFormatCallBack().setState(
                                                          3, s, g, -1, IdentObj.NA);
              dataItemStringArray[0] =
                m_Perspective.getNumberFormatCallBack().toString(fOpen);
              }
              else
              {
                dataItemStringArray[0] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fOpen,
                                                            sDataTextFormatPattern);
              }
             }
            // High, Low
            if (bNumberFormatCallBackActive)
            {
              // High and low are always present at this point, since a missing one skipped the
              // element above.
              m_Perspective.getNumberFormatCallBack().setState(
                                                          3, s, g, -1, IdentObj.NA);
              dataItemStringArray[1] =
              m_Perspective.getNumberFormatCallBack().toString(fHigh);
            }
            else
            {
              dataItemStringArray[1] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fHigh,
                                                            sDataTextFormatPattern);
            }

            if (bNumberFormatCallBackActive)
            {
              m_Perspective.getNumberFormatCallBack().setState(
                                                          3, s, g, -1, IdentObj.NA);
            dataItemStringArray[2] =
              m_Perspective.getNumberFormatCallBack().toString(fLow);
            }
            else
            {
              dataItemStringArray[2] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fLow,
                                                            sDataTextFormatPattern);
            }

            if (m_bHasClose && !nullClose)          // Close
            {
              if (bNumberFormatCallBackActive)
              {
                m_Perspective.getNumberFormatCallBack().setState(
                                                            3, s, g, -1, IdentObj.NA);
                dataItemStringArray[3] =
                m_Perspective.getNumberFormatCallBack().toString(fClose);
              }
              else
              {
                dataItemStringArray[3] = TDGNumberFormat.toString(m_Perspective,
                                                            nDataTextFormat, fClose,
                                                            sDataTextFormatPattern);
              }
            }

            //
            // Have all the values for the data label.
            // Decide the template and put them together.
            //
            if (nullClose)
            {
              // A missing close leaves no label, even if the template has no [CLOSE] token.
              m_DataLabel[s][g] = null;
            }
            else
            {
              if ((sDataTextTemplate == null) ||
                  (sDataTextTemplate.length() < 1))
              {
                if (m_bHasClose)
                {
                  sDataTextTemplate = "[CLOSE]";
                }
                else
                {   // default ? wasn't specified -- only High
                  sDataTextTemplate = "[HIGH]";
                }
              }
              m_DataLabel[s][g] = // String with data...
                                  processDataTextTemplate(dataItemStringArray,
                                  sDataTextTemplate);
            }

            //
            // Also do the VOLUME value, if needed.
            //
           if (m_bHasVolume)
          {
              if (bNumberFormatCallBackActive)
              {
              m_Perspective.getNumberFormatCallBack().setState(
                          5, s, g, -1, IdentObj.NA);
              m_VolumeDataLabel[g] =
                          m_Perspective.getNumberFormatCallBack().toString(fVolume);
              }
              else
              {
                  m_VolumeDataLabel[g] = TDGNumberFormat.toString(m_Perspective,
                                m_Perspective.getDataTextFormat(), fVolume,
                  m_Perspective.getDataTextFormatPattern());
              }
          }  // end-of volume datatext code
        }  // end-of this series' datatext code

        // draw volume data in this VOLUME_BAR mode.
        if (m_bHasVolume)
        {
           // The volume bar is drawn whether or not data text is on, using this group's volume
           // read above.
           calcVolumeBar(g,  fVolume);
        }

      }  // end-of while loop through the groups
    }  // end-of while loop through the series
  }  // end-of drawRisersAndTicks

  /**
  * Replaces the [OPEN], [HIGH], [LOW] and [CLOSE] tokens in the template
  * with the corresponding formatted data items.
  **/
  protected String processDataTextTemplate(String[] dataItems,
                                           String dataTextTemplate)
  {
    // dataItems must hold kMAX_HILO_ITEMS (4) entries: 0 open, 1 high, 2 low, 3 close. Slots whose
    // token is absent from the template are ignored, e.g. "[HIGH]/[LOW]" uses only slots 1 and 2.
    String ResultString = dataTextTemplate;
    ResultString = ReplaceMacro(ResultString,
                        "[OPEN]", dataItems[0]);
    ResultString = ReplaceMacro(ResultString,
                        "[HIGH]", dataItems[1]);
    ResultString = ReplaceMacro(ResultString,
                        "[LOW]", dataItems[2]);
    ResultString = ReplaceMacro(ResultString,
                        "[CLOSE]", dataItems[3]);
    return ResultString;
  }

  /**
   * Returns the min and max values to be displayed on the y axis of a single axis
   * chart.  Note that user defined min/max and linear/logarithmic scaling
   * tests occur later.
   * This method is overridden by these charts as we need the low and high
   * values to determine the default axis bounds, NOT just "value" values.
   * @param axis is 0 for the Y1 axis or 1 for the Y2 axis.
   * @param bMustIncludeZero user requires zero to be between min and max.
   * @return  min and max values for the axis.
   **/
   protected MinMaxObj findLimits(int axis, boolean bMustIncludeZero)
   {
    int           scaling = m_gt.getScalingMethod();
    MinMaxObj     minMaxObj =
                  findPreScaledLimits(axis, scaling, bMustIncludeZero);
    // Pre-scaled limits, when present, replace the whole scan below.
    if (minMaxObj != null)
      return minMaxObj;

    minMaxObj = new MinMaxObj(bMustIncludeZero);
    DataFormat df = m_Access.getDataFormat();
    int nItems = df.getNumDataItems();
    // Only scaling method 1 is supported; any other throws.
    if (scaling == 1)
    {
      // do not consider 52-week highs and lows if scaling bipolar values.
      if (m_Perspective.getStock52WeekHighDisplay() &&
      !(m_gt.isBipolar()) )
      {
        // 52-week values widen the scale only while their lines are shown, never for bipolar
        // charts. They are tested for whichever axis is requested.
        double f52High = m_Perspective.getStock52WeekHighValue();
        minMaxObj.testRawValue(f52High);
      }
      if (m_Perspective.getStock52WeekLowDisplay() &&
      !(m_gt.isBipolar()))
      {
        double f52Low  = m_Perspective.getStock52WeekLowValue();
        minMaxObj.testRawValue(f52Low);
      }
      for (int s=0; s<m_nTotalSeries; s++)
      {
        // For axis 0 or 1, only series assigned to that axis count.
        if ((axis == 0) || (axis == 1))
          if (getAxisAssignment(s) != axis)  // skip series assigned to the other axis
          {
            continue;
          }
        if (axis == 1)
        {
          // A series on axis 1 marks the chart as dual-Y.
          m_dualY = true;
        }

        for (int g=0; g<m_nTotalGroups; g++)
        {
          for (int i=0; i<nItems; i++)
          {
            DataItem item = df.getDataItem(i);
            // Items flagged ignoreInScaling, and items bound to another axis type, do not count.
            if (item.ignoreInScaling())
            {
              continue;
            }
            if (AxisTemplate.isSameType(item.getAssocAxis(), axis))
            {
              DatumObj dObj = getDataValue(s, g, item);
              double fValue = dObj.m_fValue;

              // A zero that is not OK is a null and sets the null flag for the axis.
              if ((fValue == 0.0d) && !(dObj.m_bOK))
              {
                if (axis == 0)
                {
                  m_nullValY1 = true;
                }
                else if (axis == 1)
                {
                  m_nullValY2 = true;
                }
              }
              // record zero, null and negative values a log scale cannot show
              if ((fValue <=0.0d) && isBadValueInLogscale(axis, fValue))
              {
                if (axis == 0)
                {
                  if ((fValue == 0.0d) && (dObj.m_bOK))
                  {
                    m_zeroValY1 = true;
                  }
                  else if ((fValue == 0.0d) && !(dObj.m_bOK))
                  {
                    m_nullValY1 = true;
                  }
                  else
                  {
                    m_negativeValY1 = true;
                  }
                }
                else if (axis == 1)
                {
                  if ((fValue == 0.0d) && (dObj.m_bOK))
                  {
                    m_zeroValY2 = true;
                  }
                  else if ((fValue == 0.0d) && !(dObj.m_bOK))
                  {
                    m_nullValY2 = true;
                  }
                  else
                  {
                    m_negativeValY2 = true;
                  }
                }
              }
              else if (axis == 0)
                m_positiveValY1 = true;
              else if (axis == 1)
                m_positiveValY2 = true;

              // only real values count toward the limits.
              if (dObj.m_bOK)
                 minMaxObj.testRawValue(fValue);
            }  // end of test only particular codomain type.

          }  // END-OF-FOR-LOOP -- for each, i from 0 to < nItems
        }  // END-OF-FOR-LOOP -- for each, g from 0 to < m_nTotalGroups;
      }  // END-OF-FOR-LOOP -- for each, s from 0 to < m_nTotalSeries

    }
    else
    {
      throw new AssertionException("This chart type only works " +
         "with Absolute scaling!");
    }// end-of scaling implementation.

    return minMaxObj;
  }  // end-of findLimits

  /**
   * Returns the min and max values to be displayed on price volume's
   * volume (Y2) axis.  Note that user defined min/max and
   * linear/logarithmic scaling tests occur later.
   * @return  min and max values for the axis.
   * @see #findLimits
   **/
  protected MinMaxObj findVolumeLimits(boolean bMustIncludeZero)
  {
    MinMaxObj minMaxObj = new MinMaxObj(bMustIncludeZero);
    int scaling = m_gt.getScalingMethod();
    if (scaling == 1)
    {
      //
      // There can only be one volume series. It is implied.
      //
      SeriesEnumerator sEnum = new SeriesEnumerator(
                                  m_Perspective, m_Access, true);
      // Volume is read from the first enumerated series only. Groups without a volume are skipped,
      // so with none at all the MinMaxObj stays as constructed.
      int s = sEnum.getFirstSeries();
      Assert.assert_((s >= 0) && (s < m_nTotalSeries));
      for (int g=0; g<m_nTotalGroups; g++)
      {
        double fValue;
         try
        {
          fValue = getVolumeValue(s, g);
        }
        catch (AssertionException e)
        {
          // no volume value for this group.
          continue;
        }
        minMaxObj.testRawValue(fValue);
    }
   }
   else
   {
      throw new AssertionException("This chart type only works " +
         "with Absolute scaling!");
   }// end-of scaling implementation.
   return minMaxObj;
 }  // end-of findVolumeLimits

  //
  // ------------------------------------------------------------------------
  // "Data value accessors"
  // ------------------------------------------------------------------------
  //

  /**
  * Returns the data item for the CLOSE value.
  **/
  private  DataItem    getCloseItem()
  {
    DataItem item;

    // DF_HL and DF_HL_VOL have no close item and throw here. calcMovingAverageLine checks
    // m_bHasClose first for that reason.
    if (m_df == DataFormat.DF_HLC)
    {
      item = DataItem.DI_HLC_C;
    }
    else if (m_df == DataFormat.DF_HLC_VOL)
    {
      item = DataItem.DI_HLC_VOL_C;
    }
    else if (m_df == DataFormat.DF_OHLC)
    {
      item = DataItem.DI_OHLC_C;
    }
    else if (m_df == DataFormat.DF_OHLC_VOL)
    {
      item = DataItem.DI_OHLC_VOL_C;
    }
    else if (m_df == DataFormat.DF_OC)
    {
      item = DataItem.DI_OC_C;
    }
    else if (m_df == DataFormat.DF_OC_VOL)
    {
        item = DataItem.DI_OC_VOL_C;
    }

    else
     throw new AssertionException("getCloseItem used with wrong dataFormat: " +
                        m_df.toString());
    return item;
  }  //end-of getCloseItem

  /**
  * Returns the CLOSE value of the specific series & group, regardless of the
  * data format.
  **/
  public  double    getCloseValue(int s, int g)
  throws AssertionException
  {
     DataItem item = getCloseItem();
     DatumObj dObj = getDataValue(s, g, item);
     // A null datum surfaces as AssertionException, and the callers catch it to skip or flag the
     // element. The same holds for the high, low, open and volume getters.
     if (dObj.m_bOK)
    return dObj.m_fValue;
     else
     throw new AssertionException();
  }  //end-of getCloseValue

  /**
   * Returns the coordinates of the top of the element (high value, or the
   * larger of open and close) for the given series and group.
   **/
  protected Point getCoords(int s, int g)
  {
    RelativeAxisObj yAxisObj =
      (getAxisAssignment(s) == MISC_LOWER) ? m_Y2Axis : m_Y1Axis;
    boolean bHasHighLow = ((m_df != DataFormat.DF_OC) &&
                          (m_df != DataFormat.DF_OC_VOL));
    int nNumCoord;

    // Y coordinate is the ordinal, the upper or lower is the actual part.
    int gRel = m_gEnumReadOnly.getRelativeGroup(g);
    Assert.assert_((gRel >=0) && (gRel < m_nGroups));

    int nOrdCoord = (int)m_O1Axis.getCenterCoord(gRel);

    try
    {
      // OC formats use the larger of close and open as the top. Any missing value gives a value
      // coordinate of 0 instead of an exception.
      if (bHasHighLow)
      {
        nNumCoord = (int)yAxisObj.getValueCoord(getHighValue(s, g));
      }
      else
      {
        double fClose = getCloseValue(s,g);
        double fOpen = getOpenValue(s, g);
        nNumCoord = (int)yAxisObj.getValueCoord(Math.max(fClose, fOpen));
      }
    }
    catch (Exception e)
    {
      nNumCoord = 0;
    }

    // construct the return point
    Point center;
    // Horizontal charts swap roles: the value coordinate is x and the ordinal is y.
    if (m_bHorz)
    {
      center = new Point(nNumCoord, nOrdCoord);
    }
    else
    {
      center = new Point(nOrdCoord, nNumCoord);
    }

    return center;
  }  // end-of getCoords

  /**
   * Returns the coordinates of the bottom of the element (low value, or the
   * smaller of open and close) for the given series and group.
   **/
  protected Point getBottomCoords(int s, int g)
  {
    RelativeAxisObj yAxisObj =
      (getAxisAssignment(s) == MISC_LOWER) ? m_Y2Axis : m_Y1Axis;
    boolean bHasHighLow = ((m_df != DataFormat.DF_OC) &&
                          (m_df != DataFormat.DF_OC_VOL));
    int nNumCoord;

    // Y coordinate is the ordinal, the upper or lower is the actual part.
    int gRel = m_gEnumReadOnly.getRelativeGroup(g);
    Assert.assert_((gRel >=0) && (gRel < m_nGroups));

    int nOrdCoord = (int)m_O1Axis.getCenterCoord(gRel);

    try
    {
      if (bHasHighLow)
      {
        // This mirrors getCoords, using the low or the smaller of close and open.
        nNumCoord = (int)yAxisObj.getValueCoord(getLowValue(s, g));
      }
      else
      {
        double fClose = getCloseValue(s, g);
        double fOpen =  getOpenValue(s, g);
        nNumCoord = (int)yAxisObj.getValueCoord(Math.min(fClose, fOpen));
      }
    }
    catch (Exception e)
    {
      nNumCoord = 0;
    }

    // construct the return point
    Point center;
    if (m_bHorz)
    {
      center = new Point(nNumCoord, nOrdCoord);
    }
    else
    {
      center = new Point(nOrdCoord, nNumCoord);
    }

    return center;
  }  // end-of getBottomCoords

  /**
  * Returns the data item for the HIGH value
  **/
  private  DataItem    getHighItem()
  {
    DataItem item;

    if (m_df == DataFormat.DF_HL)
    {
      item = DataItem.DI_HL_H;
    }
    else if (m_df == DataFormat.DF_HL_VOL)
    {
      item = DataItem.DI_HL_VOL_H;
    }
    else if (m_df == DataFormat.DF_HLC)
    {
      item = DataItem.DI_HLC_H;
    }
    else if (m_df == DataFormat.DF_HLC_VOL)
    {
      item = DataItem.DI_HLC_VOL_H;
    }
    else if (m_df == DataFormat.DF_OHLC)
    {
      // Only plain DF_OHLC honours m_bInterpretAsHLOC. The DF_OHLC_VOL item is fixed.
      item =
        m_bInterpretAsHLOC ? DataItem.DI_HLOC_H : DataItem.DI_OHLC_H;
    }
    else if (m_df == DataFormat.DF_OHLC_VOL)
    {
      item = DataItem.DI_OHLC_VOL_H;
    }
    else
     throw new AssertionException("getHighItem used with wrong dataFormat: " +
                        m_df.toString());
    return item;
  }  //end-of getHighItem

  /**
  * Returns the HIGH value of the specific series & group, regardless of the
  * data format.
  **/
  public  double    getHighValue(int s, int g)
  throws AssertionException
  {
     DataItem item = getHighItem();
     DatumObj dObj = getDataValue(s, g, item);
     if (dObj.m_bOK)
    return dObj.m_fValue;
     else
     throw new AssertionException();
  }  //end-of getHighValue


  /**
  * Returns the data item for the LOW value
  **/
  private  DataItem    getLowItem()
  {
    DataItem item;

    if (m_df == DataFormat.DF_HL)
    {
      item = DataItem.DI_HL_L;
    }
    else if (m_df == DataFormat.DF_HL_VOL)
    {
      item = DataItem.DI_HL_VOL_L;
    }
    else if (m_df == DataFormat.DF_HLC)
    {
      item = DataItem.DI_HLC_L;
    }
    else if (m_df == DataFormat.DF_HLC_VOL)
    {
      item = DataItem.DI_HLC_VOL_L;
    }
    else if (m_df == DataFormat.DF_OHLC)
    {
      // Same rule as getHighItem.
      item =
        m_bInterpretAsHLOC ? DataItem.DI_HLOC_L : DataItem.DI_OHLC_L;
    }
    else if (m_df == DataFormat.DF_OHLC_VOL)
    {
      item = DataItem.DI_OHLC_VOL_L;
    }
    else
     throw new AssertionException("getLowItem used with wrong dataFormat: "+
                        m_df.toString());
    return item;
  }  // end-of getLowItem

  /**
  * Returns the LOW value of the specific series & group, regardless of the
  * data format.
  **/
  public  double    getLowValue(int s, int g)
  throws AssertionException
  {
     DataItem item = getLowItem();
     DatumObj dObj = getDataValue(s, g, item);
     if (dObj.m_bOK)
    return dObj.m_fValue;
     else
     throw new AssertionException();
  }  //end-of getLowValue

  /**
  * Returns the data item for the OPEN value
  **/
  private  DataItem    getOpenItem()
  {
    DataItem item;

    if (m_df == DataFormat.DF_OHLC)
    {
      // Same rule as getHighItem.
      item = m_bInterpretAsHLOC ?
                       DataItem.DI_HLOC_O : DataItem.DI_OHLC_O;
    }
    else if (m_df == DataFormat.DF_OHLC_VOL)
    {
      item = DataItem.DI_OHLC_VOL_O;
    }
        else if (m_df == DataFormat.DF_OC)
    {
      item = DataItem.DI_OC_O;
    }
        else if (m_df == DataFormat.DF_OC_VOL)
    {
      item = DataItem.DI_OC_VOL_O;
    }
    else
     throw new AssertionException("getOpenItem used with wrong dataFormat: " +
                        m_df.toString());
    return item;
  }  // end-of getOpenItem

  /**
  * Returns the OPEN value of the specific series & group, regardless of the
  * data format.
  **/
  public  double    getOpenValue(int s, int g)
  throws AssertionException
  {
     DataItem item = getOpenItem();
     DatumObj dObj = getDataValue(s, g, item);
     if (dObj.m_bOK)
    return dObj.m_fValue;
     else
     throw new AssertionException();
  }  //end-of getOpenValue

  /**
  * Returns the data item for the VOLUME value
  **/
  private  DataItem    getVolumeItem()
  {
    DataItem item;

    if (m_df == DataFormat.DF_HL_VOL)
    {
      item = DataItem.DI_HL_VOL_VOL;
    }
    else if (m_df == DataFormat.DF_HLC_VOL)
    {
      item = DataItem.DI_HLC_VOL_VOL;
    }
    else if (m_df == DataFormat.DF_OHLC_VOL)
    {
      item = DataItem.DI_OHLC_VOL_VOL;
    }
    else if (m_df == DataFormat.DF_OC_VOL)
    {
      item = DataItem.DI_OC_VOL_VOL;
    }
    else
     throw new AssertionException("getVolumeItem used with wrong dataFormat: " +
                m_df.toString());
    return item;
  }  // end-of getVolumeItem


  /**
  * Returns the VOLUME value of the specific series & group, regardless of the
  * data format.
  **/
  public  double    getVolumeValue(int s, int g)
  throws AssertionException
  {
     DataItem item = getVolumeItem();
     DatumObj dObj = getDataValue(s, g, item);
     if (dObj.m_bOK)
    return dObj.m_fValue;
     else
     throw new AssertionException();
  }  //end-of getVolumeValue

   /**
  * Returns true if only one series is *assumed* to be in the
  * underlying chart-type.  Stock candle and volume charts
  * don't support multiple series, so extra series are thrown away.
  **/
   protected boolean    isSingleSeriesOnly()
  {
    boolean bSingleSeries = false;

    // Candle and volume charts are single-series, and copyParams drops extra series for them.
    if (m_gt.isStockCandleType())
    {
        bSingleSeries = true;
    }

    if (m_bHasVolume)
    {
        bSingleSeries = true;
    }

    return bSingleSeries;
  }
   /**
    * Tells that we must show/not-show legend.
    **/
  public boolean wantLegend()
  {
    boolean bWantLegend = true;

    // Candle charts show no legend.
    if (m_gt.isStockCandleType()) { bWantLegend = false; }
    return bWantLegend;
  }

  /**
  * Returns true if the dataFormat contains "high" values
  **/
  public boolean hasHighValue(DataFormat theDataFormat)
  {
    // OC formats carry neither high nor low, so hasHighValue and hasLowValue accept the same six
    // formats.
    boolean bHasHighValue = (theDataFormat == DataFormat.DF_HL) ||
                            (theDataFormat == DataFormat.DF_HLC) ||
                            (theDataFormat == DataFormat.DF_OHLC) ||
                            (theDataFormat == DataFormat.DF_HL_VOL) ||
                            (theDataFormat == DataFormat.DF_HLC_VOL)||
                            (theDataFormat == DataFormat.DF_OHLC_VOL);

    return bHasHighValue;
  }  // end-of hasHighValue

  /**
  * Returns true if the dataFormat contains "low" values
  **/
  public boolean hasLowValue(DataFormat theDataFormat)
  {
    boolean bHasLowValue = (theDataFormat == DataFormat.DF_HL) ||
                           (theDataFormat == DataFormat.DF_HLC) ||
                           (theDataFormat == DataFormat.DF_OHLC) ||
                           (theDataFormat == DataFormat.DF_HL_VOL) ||
                           (theDataFormat == DataFormat.DF_HLC_VOL)||
                           (theDataFormat == DataFormat.DF_OHLC_VOL);
    return bHasLowValue;
  }  // end-of hasLowValue

  /**
  * Returns true if the dataFormat contains "open" values
  **/
  public boolean hasOpenValue(DataFormat theDataFormat)
  {
    boolean bHasOpenValue = (theDataFormat == DataFormat.DF_OHLC) ||
                          (theDataFormat == DataFormat.DF_OHLC_VOL) ||
                          (theDataFormat == DataFormat.DF_OC) ||
                          (theDataFormat == DataFormat.DF_OC_VOL);
    return bHasOpenValue;
  }  // end-of hasOpenValue

  /**
  * Returns true if the dataFormat contains "close" values
  **/
  public boolean hasCloseValue(DataFormat theDataFormat)
  {
    boolean bHasCloseValue = (theDataFormat == DataFormat.DF_HLC) ||
                          (theDataFormat == DataFormat.DF_OHLC) ||
                          (theDataFormat == DataFormat.DF_HLC_VOL) ||
                          (theDataFormat == DataFormat.DF_OHLC_VOL) ||
                          (theDataFormat == DataFormat.DF_OC) ||
                        (theDataFormat == DataFormat.DF_OC_VOL);
    return bHasCloseValue;
  }  // end-of hasCloseValue

  /**
  * Returns true if the dataFormat contains "volume" values
  **/
  public boolean hasVolumeValue(DataFormat theDataFormat)
  {
    boolean bHasVolumeValue = (theDataFormat == DataFormat.DF_HL_VOL) ||
                              (theDataFormat == DataFormat.DF_HLC_VOL) ||
                              (theDataFormat == DataFormat.DF_OHLC_VOL) ||
                              (theDataFormat == DataFormat.DF_OC_VOL);
    return bHasVolumeValue;
  }  // end-of hasVolumeValue

}
