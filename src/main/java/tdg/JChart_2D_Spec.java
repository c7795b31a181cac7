package tdg;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import tdg.draw.BlackBoxIF;
import tdg.draw.DetRect;
import tdg.draw.IdentObj;

/**
 * Spectral chart: the back wall is split into one cell per visible group (left to right) and
 * series (bottom to top). A value never moves its cell; it only feeds the black box through its Y1
 * ratio.
 */
public class JChart_2D_Spec extends JChart_2D_Standard {
//**********************************************************************

	//------------ Data Members --------------------
	protected RelativeAxisObj m_O2Axis;

//**********************************************************************
//                    Methods
//**********************************************************************

  public void calc(){
		super.calc();
		// Runs after super.calc(); drawSpectralMarkers reads m_Frame, m_Y1Axis and m_dataOK, and
		// data text is drawn after the markers.
		drawSpectralMarkers();
		if( m_bDataTextDisplay )
			drawDataValues();
	}

	/**
	 * Uses the same cell grid as drawSpectralMarkers, so a label sits centred on its cell.
	 * Example: wall width 1000 and 4 groups give cellWidth 250; gRel 1 with a 50 wide label gives
	 * x = rFrame.x + 250 + 100.
	 */
	protected Rectangle calcDataValuePosition( int s, int g, Dimension labelDim )
	{
		Rectangle rFrame = m_Frame.getBackWallBounds();
		int width = labelDim.width;
		int height = labelDim.height;

		double cellWidth = (double)rFrame.width / m_nGroups;
		double cellHeight = (double)rFrame.height / m_nSeries;

		SeriesEnumerator sEnum = new SeriesEnumerator( m_Perspective, m_Access,true);
		int sRel = sEnum.getRelativeSeries( s );
	  // Determine position of the cell (Y dir)
		GroupsEnumerator gEnum = new GroupsEnumerator( m_Perspective, m_Access, true );
		int gRel = gEnum.getRelativeGroup(g);
	  // Determine the position of the text
		double cellOffsetX = rFrame.x + gRel * cellWidth;
		// Rows count up from the bottom: with height 600 and 3 series, sRel 0 starts at rFrame.y +
		// 400.
		double cellOffsetY = rFrame.y + rFrame.height - (sRel+1) * cellHeight;
	  // center the text within its cell
		int x = (int)(cellOffsetX + (cellWidth - width)/2.0);
		// A label larger than its cell gets a negative offset and overhangs both sides equally.
		int y = (int)(cellOffsetY + (cellHeight - height)/2.0);
		return new Rectangle( x, y, width, height);
	}

	public void calcLegend() {
		if( m_Legend == null )
			return;
		// A spectral legend gets the Y1 axis before calc(); with no legend nothing is done.
		if( m_Legend.isSpectralLegend() )
		{
			m_Legend.setY1Axis( m_Y1Axis );
		}
		m_Legend.calc();
	}

  /**
   * Groups run along O1 ascending, series along O2 crossing it and descending; Y1 limits are
   * computed before its axis is built, since the axis takes them at construction.
   */
  protected void createAxes(){
	  int scaling = 1;
	  boolean bVerticalAxis = false;
		boolean bAscendingOGroups = true;
		boolean bAscendingY1 =  !m_Perspective.getY1AxisDescending();
		// Zero is forced into the range only on a linear scale, as a log scale cannot contain
		// zero.
		boolean bMustIncludeZero = m_Perspective.getY1MustIncludeZero() &&
                               ! m_Perspective.getY1LogScale();
		boolean bDrawOnCalc = false;
		int offsetY1 = 0;
		int sizeY1 = 100;
	  m_O1Axis = new Axis2DObj( m_Perspective, m_Access, AxisTemplate.O1_AXIS,
		                          7,
		                          bVerticalAxis, bAscendingOGroups );
		if( m_O1Axis != null ) {
			m_O1Axis.calc();
		}
		// the series axis runs across the group axis
		m_O2Axis = new Axis2DObj( m_Perspective, m_Access, AxisTemplate.O2_AXIS,
		                          Axis2DObj.ORD_SERIES, !bVerticalAxis, !bAscendingOGroups);
		if( m_O2Axis != null )
			m_O2Axis.calc();
  	MinMaxObj y1MinMaxObj = findLimits( AxisTemplate.Y1_AXIS, scaling, bMustIncludeZero, null);
  	m_Y1Axis = new Axis2DObj( m_Perspective, m_Access, AxisTemplate.Y1_AXIS,
										 				    y1MinMaxObj, bVerticalAxis, bAscendingY1, offsetY1, sizeY1,
									                bDrawOnCalc );
		if( m_Y1Axis != null )
			m_Y1Axis.calc();
	}

	public void createFrame()
	{
		m_Frame = new FrameObj( m_Perspective, true);
	}

	public void createLegend()
	{
		m_Legend = new LegendObj( m_Perspective, m_Access, this, true);
	}

	public void drawSpectralMarkers()
	{
		SeriesEnumerator sEnum = new SeriesEnumerator( m_Perspective, m_Access,true);
		GroupsEnumerator gEnum = new GroupsEnumerator( m_Perspective, m_Access,true);

		Rectangle rFrame = m_Frame.getBackWallBounds();
		int nShape = m_Perspective.getMarkerShape( m_Perspective.getSpectralMarker() );
		boolean bDisplayOOR = true;

    // there is no need to draw a group
		if( m_nSeries == 0 || m_nGroups == 0 )
			return;
	  // Einzelnes Rechteck nach dem anderen zeichnen
		double dx = (double)rFrame.width / m_nGroups;
		// The early return above keeps both divisions away from zero.
		double dy = (double)rFrame.height / m_nSeries;

		while( sEnum.hasMoreElements()) {
			int s = sEnum.nextSeries();
			Assert.assert_(s >=0 && s < m_nTotalSeries );
			int sRel = sEnum.getRelativeSeries( s );
			Assert.assert_(sRel >=0 && sRel < m_nSeries );
			// Without this reset the group loop would be used up after the first series and only
			// one row would be drawn.
			gEnum.reset();
			while( gEnum.hasMoreElements()) {
				int g = gEnum.nextGroup();
				Assert.assert_(g >=0 && g < m_nTotalGroups );
				int gRel = gEnum.getRelativeGroup( g );
				Assert.assert_(gRel >=0 && gRel < m_nGroups );
				// Cells without valid data stay empty and get no hot point.
				if( m_dataOK[s][g] == true )
				{ // Draw a single value
			  	double fValue = getQuantizedDataValue( s, g );

			  	IdentObj id = new IdentObj( 330, s, g );
		  	  // Only the value's relative position on the Y1 axis reaches the black box; cell
		  	  // position comes from sRel and gRel.
		  	  double fRatio = m_Y1Axis.getValueRelCoord( fValue );
				  BlackBoxIF blackBox = getBlackBox( id, fRatio );
		   		// Determine cell coords/dimension
		  	  double x = rFrame.x + gRel * dx;
		  	  double y = rFrame.y + rFrame.height - (sRel+1) * dy;
					if( nShape == 0 )
		   		{
		      	// Draw a dummy, invisible bar, but with correct hot point id,
		      	// so data text of bars can be shown/hidden independently.
        		new DetRect( m_Detectiv, id,
						    (int)x, (int)y, (int)dx, (int)dy, blackBox, false, true );
		      }
		    	else
		      {	MarkerTemplate markerTemplate = m_Perspective.getMarkerTemplate( nShape );
			  		int centerX = (int)(x + dx/2.0);
			  		int centerY = (int)(y + dy/2.0);
			  		Point center = new Point( centerX, centerY );

			  		int nFullMarkerSize = 1800;
		        // Example: a 900 wide cell gives markerSizeX = 900 * 100 / 1800 = 50.
		        int markerSizeX = (int)(dx*100.0/nFullMarkerSize);
		        int markerSizeY = (int)(dy*100.0/nFullMarkerSize);
		  			// If square markers have been set in the perspective or
		        // automatically, we have to ensure that the smaller marker
		        // side length is taken for both x- and y size.
		        if( m_bSquareMarkers ) {
		          // first convert marker size to DEST size
		          double destX = m_Perspective.m_VC.virtToDestWidth( (double)markerSizeX);
		          // Compared in destination units, because equal virtual sizes need not be equal
		          // on the output. Example: sizes 50 and 30 mapping to 100 and 60 cut markerSizeX
		          // to 50 * 60 / 100 = 30.
		          double destY = m_Perspective.m_VC.virtToDestHeight( (double)markerSizeY);
		          // if destX bigger than destY -> reduce destX first
		          if( destX > destY )
		           	markerSizeX = (int)(markerSizeX * destY / destX);
		          else
		           	markerSizeY = (int)(markerSizeY * destX / destY);
		        }
  					// Markers are clipped to m_rClip.
  					new MarkerObj( m_Detectiv, id,
		           	markerTemplate, center, markerSizeX, markerSizeY,
		            blackBox, m_rClip, false);
		      }
		    }
		  }
		}
	}

  /**
   * Centre of cell (s, g) with series along x and groups along y, from absolute indices. Example:
   * width 400, 4 series, s = 1 gives x = rFrame.x + 150.
   */
  protected Point getCoords( int s, int g ) {
		Rectangle rFrame = m_Frame.getBackWallBounds();

		double dx = (double)rFrame.width / m_nSeries;
		double dy = (double)rFrame.height / m_nGroups;

    // Determine the position of the value
	  double x = rFrame.x + (s+0.5)*dx ;
	  double y = rFrame.y + (g+0.5)*dy ;

		return new Point( (int)x, (int)y);
	}

	protected String processDataTextTemplate( String [] dataItems, String dataTextTemplate )
	{
		// default processing, returns the template unchanged
		// dataItems is not read; the template comes back as passed.
		return dataTextTemplate;
	}

  public void releaseReferences()
  {
	  // This class owns m_O2Axis, so it is released here before the superclass releases its own
	  // references.
	  if( m_O2Axis != null )
		m_O2Axis.releaseReferences();
		super.releaseReferences();
  }

}
