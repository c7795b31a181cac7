package tdg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

import tdg.draw.BlackBoxIF;
import tdg.draw.BlackBoxObj;
import tdg.draw.DetLabel;
import tdg.draw.DetRect;
import tdg.draw.Detectiv;
import tdg.draw.IdentObj;
import tdg.draw.TextStyleObj;

/**
 * Builds legend label and marker DET records. Five parallel vectors hold one entry per legend item
 * and must stay aligned by index.
 */
public class LegendMarkersLabels implements Serializable
{
    public static final int LEFT_OF_TEXT = 0; 
    public static final int RIGHT_OF_TEXT = 1;
    public static final int ABOVE_TEXT = 2;
    public static final int BELOW_TEXT = 3;
    public static final int UNDER_TEXT = 4;
    public static final boolean LEFT_TO_RIGHT = false;
    public static final boolean RIGHT_TO_LEFT = true;
  
	public int	MKR_MARGIN;
	public int	MIN_V_GAP;
	public int	MIN_H_GAP;
	public int DOUBLE_MKR_MARGIN;
    protected static final int MIN_LABEL_HEIGHT      = 1000;
    protected static final int ACCEPTABLE_TEXT_HEIGHT = 2000;
    protected static final int MIN_WIDTH_FOR_TEXT    = 400;
    protected static final int MIN_HEIGHT_FOR_TEXT   = 200;

	protected Perspective	m_Perspective;
	protected Detectiv		m_Detectiv;
	protected JChart_Base	m_Chart;
	protected LegendObj	m_Legend;		 			// pointer back to legend class
	protected Access		m_Access;

protected boolean m_bBiDirectionalText;

	protected Dimension		m_dimMarkerCell;	   	// Size of the cell containing the Marker Sample
											   	// (may be less than half a Legend box!)
	protected Dimension		m_dimLabelCell;			// Size of cell containing Label text

    protected Vector		m_vectStrLabels;  		// vector of String labels for each marker
	protected Vector		m_vectLabelID;			// vector of ID's used for the String labels'
										   		// Text4Pfjx DET records
	protected Vector		m_vectMarkerID;			// vector of ID's used for the Marker's Rect DET
										   		// records

	protected Vector		m_vectMarkerTemplate;  	// vector of MarkerTemplates for each marker

	protected Vector   		m_vectMarkerBlackBox; 	// vector of BlackBoxes if applicable
   
    RelativeAxisObj      m_axis;

	// Label settings
    protected boolean   m_bTextAutofit;    
    protected String    m_szFontName;
    protected int       m_nFontStyle;
    protected int       m_nFontSize;
    protected int       m_nFontSizeVC;    
    protected int       m_nMarkerPos;      // Left, Right, Above, or Below
    protected boolean   m_bLabelsExist;    // true, false
	protected TextStyleObj m_textStyle;
 
    // Marker settings
	protected int 		m_nMarkerSizePercentX;
	protected int 		m_nMarkerSizePercentY;

 	/** 
 	  Members related to setting of invisibility of legends
	*/
 	protected boolean   m_labelsTruncated = false;
 	protected boolean   m_drawLabels = true;

 	protected boolean   m_truncateTSO = false;
 	protected int       m_stopAtLine  = -1;

 	protected static final int markerMargin = 3;
 	protected static final int minMarkerGap = 1;

	/** Constructor */
    public LegendMarkersLabels( Perspective perspective, Access access, JChart_Base chart, LegendObj legend )
    {
        m_Perspective	= perspective;
        m_Access		= access;
        m_Chart			= chart;
        m_Detectiv      = m_Perspective.getDetectiv();
        m_Legend		= legend;

		// Pixel margins are converted to virtual units once, with the perspective's VC at
		// construction time.
		MKR_MARGIN		= m_Perspective.getVC().destToVirtWidth(tdg.LegendMarkersLabels.markerMargin);
		MIN_V_GAP		= m_Perspective.getVC().destToVirtHeight(tdg.LegendMarkersLabels.minMarkerGap);
		MIN_H_GAP		= m_Perspective.getVC().destToVirtWidth(tdg.LegendMarkersLabels.minMarkerGap);
		DOUBLE_MKR_MARGIN = 2 * MKR_MARGIN;
    }

    public void init()
    {	
		initVectors(0);
		
        m_nMarkerPos = m_Perspective.getLegendMarkerPosition();
		m_bBiDirectionalText = m_Perspective.getBiDirectional() ;

		// With bidirectional text left and right swap; ABOVE, BELOW and UNDER are unchanged.
		if(m_bBiDirectionalText) 
		{
			// we need the opposite of what the user chooses

			if(m_nMarkerPos == LEFT_OF_TEXT)
			{
				m_nMarkerPos = RIGHT_OF_TEXT;
			}
			else if(m_nMarkerPos == RIGHT_OF_TEXT)
			{
				m_nMarkerPos = LEFT_OF_TEXT;
			}
		}

		m_bTextAutofit = m_Perspective.getLegendTextAutofit();
		IdentObj    idLegendText         = new IdentObj( 14, 0);		

		boolean bLegendFontSizeAbsolute = m_Perspective.getFontSizeAbsolute( m_Perspective.getLegendText() );	   
		// Absolute size is given in device points and converted to VC; relative size is given in
		// VC and converted back. Both are kept.
		if (bLegendFontSizeAbsolute)
		{
			m_nFontSize   = m_Perspective.getFontSize(idLegendText);	   // Absolute size (driver device points) Legend Font Size   
			m_nFontSizeVC = m_Perspective.m_VC.destToVirtHeight(m_nFontSize);  
		}
		else
		{
			m_nFontSizeVC = m_Perspective.getFontSizeVC(idLegendText);		// relative size (VC height) of Legend Text
			m_nFontSize   = m_Perspective.m_VC.virtToDestHeight(m_nFontSizeVC);			
		}
		
		m_nFontStyle = m_Perspective.getFontStyle(idLegendText);		// style of Legend Text
		m_szFontName = m_Perspective.getFontName(idLegendText); 		 // String name of Legend Text font

		m_textStyle = new TextStyleObj(m_Perspective.m_fontCache,
            				  		   m_szFontName,
									   m_nFontStyle,
									   bLegendFontSizeAbsolute,
									   m_nFontSize, 
									   m_nFontSizeVC,								   
									   m_Perspective.getTextRotation(idLegendText),
									   m_Perspective.getTextJustHoriz(idLegendText),
									   m_Perspective.getTextJustVert(idLegendText),									   
									   false,
									   false,
									   m_Perspective.getTextWrap(idLegendText));
		// Uses the values from setTruncateLabelsInTSO, which must be called before init() to take
		// effect here.
		if (m_Perspective.getTextWrap(idLegendText)) 
		{
			m_textStyle.setLegendTruncate(m_truncateTSO,m_stopAtLine);
		}
    }

    public void calcLabels()
    {    	
    	// When labels are missing or hidden, the else branch reports them as truncated, so
    	// isLabelsTruncated() is true whenever nothing is drawn.
    	if (m_bLabelsExist == true && m_drawLabels == true) 
    	{
    		IdentObj id = new IdentObj(14);		    		    				
    		BlackBoxObj blackBoxLabel = new BlackBoxObj(m_Perspective,id);

    		int nSeriesStart = m_Legend.getSeriesStart();
			int nSeriesRange = m_Legend.getSeriesRange();
			    
			int nCell = 0;				// (nCell index same as nLabel index)
			
		    IdentObj idLgText = m_Perspective.getLegendText();
			int fontSize;
			
			if (!m_Perspective.getFontSizeAbsolute(idLgText))
			{			 		
			   fontSize = m_Perspective.getVC().virtToDestHeight(m_Perspective.getFontSizeVC(idLgText));
			}
			else
				fontSize = m_Perspective.getFontSize(idLgText);
			
			int fontStyle = TextStyleObj.getJavaFontStyle(m_Perspective.getFontStyle(idLgText));
			String fontName   = m_Perspective.getFontName(idLgText);
			Graphics g = m_Perspective.getGraphicsContext();

			Font font = new Font(fontName,fontStyle,fontSize);			
			FontMetrics fm = g.getFontMetrics(font);

    		// Labels are cut only when wrapping is off. Relative font size with autofit turns
    		// cutting off too, leaving the fit to formatAndAutofit.
    		boolean truncate = (m_Perspective.getTextWrap(idLgText) ? false : true);

			// if the font size is relative and autofit is on, don't truncate - minimize chance of truncating
			if (!m_Perspective.getFontSizeAbsolute(idLgText) && m_Perspective.getLegendTextAutofit())			
			{													
				truncate = false;
			}
			
			m_labelsTruncated = false;
			String szLabel;
			
			// The loop runs from nSeriesStart up to, but not including, nSeriesRange, so
			// nSeriesRange is an end index, not a count. nCell starts at 0, so the cell used is
			// nLabel - nSeriesStart, while the vectors are read at nLabel.
			for (int nLabel = nSeriesStart; nLabel < nSeriesRange; nLabel++)
			{
				szLabel = (String) m_vectStrLabels.elementAt(nLabel);
     			IdentObj  idLegendText = (IdentObj)  m_vectLabelID.elementAt(nLabel);
 				
				Rectangle rCell = m_Legend.getCellRect(nCell);	
	
 				Rectangle rLabel= calcLabelRect(rCell);

    			 nCell++;

				// we need to make sure the font's width will fit in the the label area.
				// it is possible the label's height would fit, but our calculation for the width might
				// not be correct, so we need to make sure the width works into the label's rect before drawing it.
    			if (truncate && fm != null && szLabel != null && rLabel.width < m_Perspective.m_VC.destToVirtWidth(fm.stringWidth(szLabel))) 
    			{
    				m_labelsTruncated = true;
    				if (rLabel.width < 0) 
    				{
    					szLabel = "";
    				} 
    				else 
    				{
    					szLabel = TextStyleObj.truncateText(szLabel,fm,2,m_Perspective.m_VC.virtToDestWidth(rLabel.width));
    				}
    			}
    			
    			// m_labelsTruncated stays set once any label is cut, so after the first hit the
    			// wrap check is skipped for the remaining labels.
    			if (!truncate && !m_labelsTruncated) 
    			{
    				Vector strs = new Vector();
    				// extractLines of a value, has logic for determining wrap.  With this
    				// we will simply determine if wrap was necessary (isLegendTruncated())
    				// and move on.
    				m_textStyle.extractLinesWordWrap(szLabel, strs, m_Perspective.m_VC.virtToDestWidth(rLabel.width), fm);
    				if (m_textStyle.isLegendTruncated()) 
    				{
    					m_labelsTruncated = true;
    				}
    			}                                                                	
    			
    			// Only the first drawn entry gets bit 4 ORed into the font style while drilling
    			// text is shown. The style is restored before continue so every later label uses
    			// the original style.
    			if (nLabel == nSeriesStart) 
    			{
    				IdentObj idText = new IdentObj(235);						
					if (	m_Perspective.getDrillCallback().isDrillingEnabled() && 
							m_Perspective.getTextString( idText ) != null &&
							m_Perspective.getDisplay( idText ) == true) 
					{
    					int style = m_textStyle.getFontStyle();
    					int oldStyle = style;
    					style = (style | TextStyleObj.STYLE_UNDERLINE);
						m_textStyle.setFontStyle(style);
                		new DetLabel(m_Detectiv,idLegendText,szLabel,rLabel, m_textStyle, blackBoxLabel, false);    
                		m_textStyle.setFontStyle(oldStyle);
                		continue;
					}
    			}

    			new DetLabel(m_Detectiv,idLegendText,szLabel,rLabel, m_textStyle, blackBoxLabel, false);    
			} 
    	} 
    	else 
    	{
    		m_labelsTruncated = true;
    	}
    }

	 /**

	   Based on the current markerPos, calculate the rectangle for
	   each marker and simultaneously call method to create the
	   appropriate DET record for the marker
	*/
    public void calcMarkers()
    {

		int nSeriesStart = m_Legend.getSeriesStart();
		int nSeriesRange = m_Legend.getSeriesRange();
			
		int nCell		= 0;				// (nCell index same as nLabel index)
	    int nMarker;
		
		for ( 	nMarker = nSeriesStart; 
				nMarker < nSeriesRange; 
				nMarker++)
		{
			IdentObj      idLegendMarker  = (IdentObj)  m_vectMarkerID.elementAt(nMarker);
			
	     	MarkerTemplate  markerTemplate = (MarkerTemplate) m_vectMarkerTemplate.elementAt(nMarker);
			BlackBoxIF      blackBox       = (BlackBoxIF) m_vectMarkerBlackBox.elementAt(nMarker) ;

			calcOneMarker( nCell, idLegendMarker, markerTemplate, blackBox, nMarker );
			
			nCell++;			
		}
					
	}

    /**
	   calcOneMarker
	   
	   	based on the current markerPos, calculate the rectangle for
	   	one marker and create the DET record for it
	*/ 
    protected void calcOneMarker( 	int  			nCell, 
    							 	IdentObj  		id,
									MarkerTemplate  markerTemplate, 
									BlackBoxIF      blackBox,
									int 			nMarker )
    {
 		
 		Rectangle rCell = m_Legend.getCellRect(nCell);
 		
 		Rectangle rMarker = calcMarkerRect(rCell); 			     
		 	
        // UNDER_TEXT fills the whole marker cell with a plain rectangle. All other positions draw
        // a marker centred in the cell and scaled by the size percentages.
        if (m_nMarkerPos == UNDER_TEXT)
		{
		    new DetRect( m_Detectiv, id, rMarker.x, rMarker.y, 
        						   rMarker.width, rMarker.height, blackBox );    	   
        }
		else
		{			
		   	// Type 4 is the template type built in loadReferenceLineVectors: the black box border
		   	// takes the line color and the label is attached to the marker below.
		   	if (markerTemplate.getMarkerType() == MarkerTemplate.TYPE_LINE)  
            {
            	blackBox.setBorderColor(markerTemplate.getLineColor());
            }

			int nXCenter =  rMarker.x + rMarker.width/2;
			int nYCenter =  rMarker.y + rMarker.height/2;

			Point ptCenter = new Point(nXCenter,nYCenter);

            MarkerObj marker;
            // Type 8 is the template type built in loadDrillMarker; its marker is drawn with
            // IdentObj(234), the ID stored there, instead of the passed id.
            if (markerTemplate.getMarkerType() == MarkerTemplate.TYPE_DRILL) 
            {
				IdentObj idMarker = new IdentObj(234);
				        
		      marker = new MarkerObj(m_Detectiv, idMarker,  markerTemplate, ptCenter, 
		            			  m_nMarkerSizePercentX,
		            			  m_nMarkerSizePercentY,
		            			  blackBox, null, false);                                                     
		    }
		    else
		    {
	            marker = new MarkerObj( m_Detectiv, id,  markerTemplate, ptCenter, 
	            			  m_nMarkerSizePercentX,
	            			  m_nMarkerSizePercentY,
	            			  blackBox, null, false );
	            			                                                
	        }           			  
		    if (markerTemplate.getMarkerType() == MarkerTemplate.TYPE_LINE) 
		    {
		    	// nMarker, not nCell, indexes the vectors, because nCell restarts at 0 for the
		    	// first shown series.
		    	String szLabel = (String) m_vectStrLabels.elementAt(nMarker);			    			
			    marker.setReferenceLabel(szLabel);		    			
		  	}    	   		   	                
		}                
    }

	/** 
	   Determines the size needed for a marker
	  
	   We need to come up with a size that will fit the cell size
	   not necessarily try to fit the markerSize
	   
	*/
	protected void calcMarkerSize()
	{
		int markerSize = m_Perspective.getLegendMarkerSize() ;

		int nMaxMarkerWidthVC  = m_Perspective.m_VC.destToVirtWidth(markerSize);
		int nMaxMarkerHeightVC = m_Perspective.m_VC.destToVirtHeight(markerSize);
			
		Rectangle rMarkerCell = new Rectangle(MarkerTemplate.MARKER_SQUARE);
		rMarkerCell.width = nMaxMarkerWidthVC;
		rMarkerCell.height = nMaxMarkerHeightVC;
		m_dimMarkerCell = new Dimension(rMarkerCell.width, rMarkerCell.height);
		
		Dimension	dimCell 	  = m_Legend.getDimCell();
		int maxHeight = dimCell.height;

		if(m_nMarkerPos == ABOVE_TEXT || m_nMarkerPos == BELOW_TEXT) 
		{
			maxHeight = dimCell.height / 2;
		}
		// Clamp to the height allowed. The gap is subtracted only when more than twice the gap
		// remains, so the height never goes to zero or below. With maxHeight 500 and gap 20 the
		// height is 480; with maxHeight 30 it stays 30.
		if( rMarkerCell.height + MIN_V_GAP > maxHeight )
		{
			rMarkerCell.height = maxHeight;
			if(rMarkerCell.height > 2*MIN_V_GAP)	// LEAVE ROOM OR TRANSLATE OUT NEGATIVE
			{
				rMarkerCell.height = maxHeight - MIN_V_GAP;
			
			}
			int markerH = m_Perspective.m_VC.virtToDestHeight(rMarkerCell.height);
			// The width is rebuilt from the height through device units so the marker stays square
			// on the device.
			rMarkerCell.width = m_Perspective.m_VC.destToVirtWidth(markerH);
		}
		// Same clamp for width, which may shrink the height again after the step above.
		if( rMarkerCell.width + MIN_H_GAP > dimCell.width )
		{
			rMarkerCell.width = dimCell.width;
			if(	rMarkerCell.width > 2*MIN_H_GAP)	// LEAVE ROOM OR TRANSLATE OUT NEGATIVE
			{
				rMarkerCell.width = dimCell.width - MIN_H_GAP;
			}

			int markerW = m_Perspective.m_VC.virtToDestWidth(rMarkerCell.width);
			rMarkerCell.height = m_Perspective.m_VC.destToVirtHeight(markerW);
		}
		
		// For ABOVE, BELOW and UNDER the marker cell is half or all of the legend cell, not the
		// clamped size. The clamped rectangle only feeds the size percentages.
		switch(m_nMarkerPos)
		{
			case LEFT_OF_TEXT:
			case RIGHT_OF_TEXT:
				m_dimMarkerCell = new Dimension(rMarkerCell.width, rMarkerCell.height);
				break;

			case ABOVE_TEXT:
			case BELOW_TEXT:
				m_dimMarkerCell = new Dimension(dimCell.width,dimCell.height/2);
				break;

			default:
				m_dimMarkerCell = new Dimension(dimCell);				
				break;
		}


		calcMarkerSizePercent(rMarkerCell);
	}
	 
	/**
	 * Percent of the default MARKER_SQUARE size; a 150 VC width against a 300 VC default gives 50.
	 * Results below 1 are raised to 1.
	 */
	public void calcMarkerSizePercent(Rectangle rMarkerCell)
	{
		Rectangle rDefaultMarkerCell = new Rectangle(MarkerTemplate.MARKER_SQUARE);
		double fWidthPercent = rMarkerCell.width;
		fWidthPercent /= rDefaultMarkerCell.width;
		fWidthPercent *= 100.0;
    	m_nMarkerSizePercentX = (int) fWidthPercent;
    				
		double fHeightPercent = rMarkerCell.height;
	   	fHeightPercent /= rDefaultMarkerCell.height;
		fHeightPercent *= 100.0;
    	m_nMarkerSizePercentY = (int) fHeightPercent;
    	
    	if (m_nMarkerSizePercentX < 1) m_nMarkerSizePercentX = 1;
		if (m_nMarkerSizePercentY < 1) m_nMarkerSizePercentY = 1;

		boolean bSquareMarkers = m_Perspective.getSquareMarkers();
	
		// Square markers: the axis that is larger on the device is scaled down to match the other.
		// For example, X 50 at 40 px and Y 50 at 30 px gives X = 50*30/40 = 37 after truncation.
		if (bSquareMarkers == true && m_nMarkerPos != UNDER_TEXT) {
		  double fDestX = m_Perspective.m_VC.virtToDestWidth((double) m_nMarkerSizePercentX);
		  double fDestY = m_Perspective.m_VC.virtToDestHeight((double) m_nMarkerSizePercentY);
		  if ( fDestX > fDestY ) {		  	
		  	m_nMarkerSizePercentX = (int) (m_nMarkerSizePercentX * fDestY / fDestX);		  	
		  } else {
		  	m_nMarkerSizePercentY = (int) (m_nMarkerSizePercentY * fDestX / fDestY);		  	
		  }
		  
		  if (m_nMarkerSizePercentX < 1) m_nMarkerSizePercentX = 1;
		  if (m_nMarkerSizePercentY < 1) m_nMarkerSizePercentY = 1;
		}
		 	
	}
	
	/** 
	    calcMarkerRect
	    
	    Based on where the marker will be placed, ie, rCell, and what size
	    the marker will be, calculate the rectangle for the marker
	*/	 	
	public Rectangle calcMarkerRect(Rectangle rCell)
	{ 
		Point ptOffsets = calcMarkerOffsets();
	
		int nDx = rCell.x + ptOffsets.x;
	 	int nDy = rCell.y + ptOffsets.y;
	 		
	 	Rectangle rMarker = new Rectangle(m_dimMarkerCell);
	 	rMarker.translate(nDx, nDy);
	 	
	 	return rMarker;
	}
	
    /** 
	   calcMarkerOffsets
	   
	   Based on the position of the markers, calculate the X,Y
	   offset needed when drawing the marker within a cell
	
	*/	
	public Point calcMarkerOffsets()
	{ 
		Dimension	dimCell = m_Legend.getDimCell();
		
		int nXMarkerOffset = 0;
		int nYMarkerOffset = (( dimCell.height - m_dimMarkerCell.height) / 2);
		
		if (nYMarkerOffset < 0)
			nYMarkerOffset = 0;
							
		if (m_bLabelsExist)
		{
			// RIGHT_OF_TEXT reads m_dimLabelCell, so calcLabelSize must have run. ABOVE_TEXT puts
			// the marker in the lower half and BELOW_TEXT centres it in the upper half;
			// calcLabelOffsets mirrors this.
			switch(m_nMarkerPos)
			{
				case LEFT_OF_TEXT:
					break;
					
				case RIGHT_OF_TEXT:
					nXMarkerOffset =  m_dimLabelCell.width + MKR_MARGIN;
					break;
					
				case ABOVE_TEXT:
					nYMarkerOffset = m_dimMarkerCell.height;
					break;
					
				case BELOW_TEXT:
					nYMarkerOffset = ((dimCell.height/2 - m_dimMarkerCell.height) / 2);
					break;								
				
				case UNDER_TEXT:
					break;					
			}

			Assert.assert_( nXMarkerOffset >= 0 );
			Assert.assert_( nYMarkerOffset >= 0 );					
		}
		
		return new Point(nXMarkerOffset,nYMarkerOffset);
	}
	 
  	/**
  	  When labels are truncated (in JStaticText) if a TextStyleObj is 
  	  passed in, truncate the label so that it will not overlap 
  	  (on the Y axis) with the text string object.
  	*/
	public void setTruncateLabelsInTSO(boolean trunc, int stopAtLine)
  	{
  		m_truncateTSO = trunc;
  		m_stopAtLine = stopAtLine;
  	}
   
  	/**
  	 Cause the "labels" of the legend to be "invisible".
  	*/
  	public void setDrawLabels(boolean draw)
  	{
  		m_drawLabels = draw;
  	}

 	/**
 	 Get the flag that indicates if the labels had to be truncated.
  	*/
  	public boolean isLabelsTruncated()
  	{
  		return m_labelsTruncated;
  	}   
  
    protected  void   calcLabelSize()
    {
    		    	
    	Dimension dimCell = m_Legend.getDimCell();		// marker & label cell size

    	// The cell must be at least DOUBLE_MKR_MARGIN wide and MIN_HEIGHT_FOR_TEXT high, else
    	// labels are switched off. Reads m_dimMarkerCell, so calcMarkerSize must run first.
    	if (dimCell.width >= DOUBLE_MKR_MARGIN && dimCell.height >= MIN_HEIGHT_FOR_TEXT ) 
    	{										
			switch(m_nMarkerPos)
			{	
				// default covers LEFT_OF_TEXT, RIGHT_OF_TEXT and any unlisted value. A width of 0
				// or less turns labels off but still stores a zero-width cell.
				default:
					int nWidth = dimCell.width - m_dimMarkerCell.width - DOUBLE_MKR_MARGIN;
					if (nWidth <= 0) {
						nWidth = 0;
					   	m_bLabelsExist 	= false;
					}
					m_dimLabelCell = new Dimension(nWidth,dimCell.height);
						
					// The swap edits the shared m_textStyle in place. A second call without a new
					// init() flips the alignment back; values other than 0 and 2 are left alone.
					if(m_bBiDirectionalText)
					{
						// swap left and right alignment
						switch(m_textStyle.getHorizAlign())
						{
							case TextStyleObj.ALIGN_HORIZ_LEFT:
								m_textStyle.setHorizAlign(TextStyleObj.ALIGN_HORIZ_RIGHT);
								break;

							case TextStyleObj.ALIGN_HORIZ_RIGHT:
								m_textStyle.setHorizAlign(TextStyleObj.ALIGN_HORIZ_LEFT);
								break;
						}
					}

					break;

				case ABOVE_TEXT:
				case  BELOW_TEXT:
					m_dimLabelCell = new Dimension(dimCell.width-DOUBLE_MKR_MARGIN,dimCell.height/2);
					break;

				case UNDER_TEXT:
					m_dimLabelCell = new Dimension(dimCell.width-DOUBLE_MKR_MARGIN,dimCell.height);				
					break;
			}

		    Vector vectLabelJust = null;
		    if ( m_bTextAutofit )
		    {
		        vectLabelJust = m_vectStrLabels;
			}   	
			else
			{
		    	vectLabelJust = m_vectStrLabels;
			}                                           
				
			Graphics gx = m_Perspective.getGraphicsContext();
			m_textStyle.formatAndAutofit(gx, m_Perspective,m_bTextAutofit,m_Perspective.getTextAutofitMin(), m_Perspective.getTextAutofitMax(),
									m_nFontSizeVC, vectLabelJust, m_dimLabelCell, m_Perspective.m_VC);			
			
		} 
    	else 
    	{
		   	m_bLabelsExist = false;
			return;		// NOT ENOUGH SPACE
		}
	}
	 
  	/**
 	  calcLabelOffsets
 
      based on the position of the marker and Label with respect to
      a legend cell, calculate the offset of the upper left corner of
      the text box from the origin of the cell it is in.
	
	*/

	private Point calcLabelOffsets( )
	{ 
		Dimension dimCell = m_Legend.getDimCell();
		int nXLabelOffset =  ( dimCell.width - m_dimLabelCell.width) / 2;
		int nYLabelOffset =  ( dimCell.height/2 - m_dimLabelCell.height/2);

		// default sits mid-switch but only matches LEFT_OF_TEXT and unlisted values. ABOVE, BELOW
		// and UNDER keep the centred x offset, and RIGHT_OF_TEXT puts the label at x 0.
		switch(m_nMarkerPos)
		{
			case RIGHT_OF_TEXT:
				nXLabelOffset = 0;
				break;
				
			default:
				nXLabelOffset = m_dimMarkerCell.width + MKR_MARGIN;

				break;
				
			case ABOVE_TEXT:
				nYLabelOffset = ( (dimCell.height/2) - m_dimLabelCell.height) / 2;
				break;
	
			case BELOW_TEXT:
				nYLabelOffset = m_dimMarkerCell.height;
				break;		
							
			case UNDER_TEXT:				
				break;
		}
		
		if (nXLabelOffset < 0) nXLabelOffset = 0;
		if (nYLabelOffset < 0) nYLabelOffset = 0;
		
		return new Point(nXLabelOffset,nYLabelOffset);
	}
	 
  	/**
 	  calcLabelRect
     */
	public Rectangle calcLabelRect( Rectangle rCell )
	{
		// we will use calcLabelOffsets to determine how much we have to move 
		// or translate the incoming rectangle to locate where we should draw the text
		
		Point ptLabelOffset = calcLabelOffsets();
	
		 int nDx = rCell.x + ptLabelOffset.x;
	 	 int nDy = rCell.y + ptLabelOffset.y;
	 	 	
	     Rectangle rLabel = new Rectangle(m_dimLabelCell);
	 	 rLabel.translate(nDx, nDy);
	 	 	
	 	 return rLabel;
	}
	
	/**
	 * All five vectors are re-created empty and the labels flag is reset; the load methods only
	 * append.
	 */
	public void initVectors (int nSize)
	{												
		m_bLabelsExist = false;

		// all of the vectors must be initialized for getMinWidth() to work properly
		m_vectStrLabels = new Vector(nSize);
		m_vectLabelID = new Vector(nSize);
		m_vectMarkerID = new Vector(nSize);
		m_vectMarkerTemplate = new Vector(nSize);
		m_vectMarkerBlackBox = new Vector(nSize);	
	}
	 
    public void loadReferenceLineVectors()
    {
    	JGraphType gt = m_Perspective.getJGraphType();
    	// Reference lines are listed only for these graph types; hidden lines, invalid axes and
    	// hidden legend text are skipped.
    	if ( !( gt.isBLAType() || gt.isPolar() || gt.isRadarType() || gt.isScatter() || gt.isBubble() || gt.isParetoType() ) ) {
    	  return;
    	}
    	
		Vector       rlv = m_Perspective.getReferenceLineVector();
		if(rlv == null || rlv.isEmpty()) return;
		
		for(int i = 0; i < rlv.size(); i++)
		{
			ReferenceLineObj rli = (ReferenceLineObj) rlv.elementAt(i);

			IdentObj idObj = rli.getIdentObj();
			int nIdx       = rli.getIndex();
			int axis       = rli.getAxisLineObjID();			

		    if ( m_Perspective.getDisplay( m_Perspective.getReferenceLine( idObj, nIdx ) ) == false ) continue;
		    if ( rli.IsValidAxis() == false ) continue;
		    if ( m_Perspective.getDisplay( m_Perspective.getReferenceLineLegendText( idObj, nIdx ) ) == false ) continue;

			IdentObj idText = new IdentObj(248, nIdx, axis);						
			// The misc ID records the position in the reference line vector for both the label and
			// the marker.
			idText.setMiscID(i);		// misc is index of element in reference line vector
			
			m_vectLabelID.addElement(idText);
								
			String szLabel = m_Perspective.getTextString(
								m_Perspective.getReferenceLine( idObj, nIdx ) );
			m_vectStrLabels.addElement(szLabel);

			IdentObj idLegendMarker = new IdentObj(249, nIdx, axis);
			idLegendMarker.setMiscID(i);		// misc is index of element in reference line vector					
			m_vectMarkerID.addElement(idLegendMarker);
					
            BlackBoxIF blackBox = new BlackBoxObj(m_Perspective, idLegendMarker);
   			Color clr =  m_Perspective.getFillColor( m_Perspective.getReferenceLine( idObj, nIdx ) );
			blackBox.setFillColor(clr);
			
	    	m_vectMarkerBlackBox.addElement(blackBox);	    					
			
			// Type 4 makes calcOneMarker treat this as a reference-line marker.
			MarkerTemplate markerTemplate = new MarkerTemplate(MarkerTemplate.MARKER_LINE, 
										MarkerTemplate.TYPE_LINE, 
										m_Perspective.getLineWidth( m_Perspective.getReferenceLine( idObj, nIdx ) ), 
										clr);

			int nLineWidth = markerTemplate.getLineWidth();
		    markerTemplate.setLineWidthVC(m_Perspective.m_VC.destToVirtWidth(nLineWidth));
					
			markerTemplate.setLineStyle(m_Perspective.getLineStyle( m_Perspective.getReferenceLine( idObj, nIdx ) ));
				
		    m_vectMarkerTemplate.addElement(markerTemplate);
        }
    }
 
  	/**
  	 Add the label and marker (legend symbol) for the "drill marker" to the
  	 legend vectors.
  	*/
  	public void loadDrillMarker()
  	{
  		IdentObj idText = new IdentObj(235);						
		if (	m_Perspective.getDrillCallback().isDrillingEnabled() && 
				m_Perspective.getTextString( idText ) != null &&
				m_Perspective.getDisplay( idText ) == true) 
		{
			m_vectLabelID.addElement(idText);
			String szLabel = m_Perspective.getTextString(idText);
			
			m_vectStrLabels.addElement(szLabel);
			IdentObj idDrillMarker = new IdentObj(234);
			m_vectMarkerID.addElement(idDrillMarker);			

            BlackBoxIF blackBox = new BlackBoxObj(m_Perspective, idDrillMarker);
		    m_vectMarkerBlackBox.addElement(blackBox);
            
			// Type 8 makes calcOneMarker draw this with the drill marker ID.
			MarkerTemplate markerTemplate = new MarkerTemplate(MarkerTemplate.MARKER_SQUARE,
									   							MarkerTemplate.TYPE_DRILL);
		    m_vectMarkerTemplate.addElement(markerTemplate);
		}
  	}  	
 	
    /**
    This method loads Markers and Labels vectors for
    series
    
    The following vectors are loaded:
    
    	m_vectStrLabels		// label for each marker :  string
		m_vectLabelID		// ID for marker label		:  IdentObj
		m_vectMarkerID      // ID for marker            :  IdentObj
		m_vectMarkerTemplate // vect of MarkerTemplate  : 
		m_vectMarkerBlackBox // vect of BlackBoxIF      :
                             
    To load series labels we rely on the chart to give us the right 
    series enumerator.
    
    Note you must get the series enumerator right, the order of 
    the labels is critical and the series, ie legend index is 
    returned in the enumerator.
    */
    public void loadSeriesVectors()            
    {        
		boolean bOther = false;
		JChart_2D_Pie chart = null;
        JGraphType gt = m_Perspective.getJGraphType() ;
        if (gt.isPieType()) 
        {
            chart = ( JChart_2D_Pie ) m_Chart ;                                
		    bOther = chart.getOtherPercentageFlag() ;                
		}
        
        boolean    bReverseSeries = m_Perspective.getReverseSeries();
    	// Forward enumeration when the legend reverse flag equals the series reverse flag; for
    	// example, both true still walk forward.
    	boolean    bForwardSeries = m_Legend.getLegendReverse() == bReverseSeries;
    	        
        int        nSeriesLooping = m_Perspective.getSeriesLooping(); 
                
        SeriesEnumerator sEnum =  m_Chart.getResetSeriesEnumerator( bForwardSeries );
        while ( sEnum.hasMoreElements() ) {
	       int nSeries  = sEnum.nextSeries();        
	       boolean bDrawSeries = true;
           if ( chart != null ) {   
              bDrawSeries = ! chart.isSeriesPartOfOther( nSeries );
           }  
           if ( bDrawSeries == true ) {	       
		       int nSeriesID = sEnum.seriesAt( nSeries );

		       String szLabel = m_Perspective.getSeriesLabel( nSeries );
		    
	            // Null or empty labels are still added so all five vectors stay the same length.
	            // Only a non-empty label sets m_bLabelsExist.
	            m_vectStrLabels.addElement(szLabel);                
				
	 			if (szLabel != null && !szLabel.equals("")) 
	 			{
	 				m_bLabelsExist = true;
				}                
		        IdentObj   idLegendText   = new IdentObj( 14,   nSeriesID );
	      		  m_vectLabelID.addElement(idLegendText); // Legend Text DET records                	                
	
		        IdentObj idLegendMarker = new IdentObj( 13, nSeriesID );
	            m_vectMarkerID.addElement(idLegendMarker);
	    
	            // The marker style index wraps with series looping; looping 8 and series ID 10
	            // give 2. A looping value of 0 would throw ArithmeticException.
	            IdentObj idSeries = new IdentObj( IdentObj.NA, nSeriesID % nSeriesLooping );        
	            idSeries.setSeriesID(nSeriesID);
	
	            MarkerTemplate  markerTemplate = getSeriesMarkerTemplate(idSeries);
	            if ( gt.isBubble() ) {
	               if ( m_Perspective.getUseDefaultBubbleMarker() == false ) {
	                  markerTemplate = MarkerTemplateArray.PRESET_CIRCLE;
	               }
	            }
			    m_vectMarkerTemplate.addElement(markerTemplate);
			                
	            BlackBoxIF blackBox = m_Chart.assignSeriesColor( nSeries );
	    	   	m_vectMarkerBlackBox.addElement(blackBox);	    	   			
           }    	    	
    	}                    
    	
    	// Pie series folded into "other" were skipped above; a single "other" entry is appended
    	// last.
    	if (bOther) {
    	   loadPieOtherVectors();
    	}    	
	}

	/**
	 * This method loads m_vectStrLabels, m_vectLabelID, m_vectMarkerTemplate,
	 * m_vectMarkerID, and m_vectMarkerBlackBox vectors with specialized "other" information
	 * This is for "other" series of a 2D Pie.
	 * 
	 * LabelID is set to special ID with SeriesID = -1
	 * MarkerID is set to DrawType = -3 with SeriesID = -1
	 *  
	 */
	private void loadPieOtherVectors()
	{
		String szLabel = m_Perspective.PFJRes.getString("OTHER");
		m_vectStrLabels.addElement(szLabel);                           

	    IdentObj idLegendText = new IdentObj( 14,  -1 );
		m_vectLabelID.addElement(idLegendText);
		
		IdentObj idSeries = new IdentObj( IdentObj.NA, -1 );        
        idSeries.setSeriesID(-1);

        MarkerTemplate  markerTemplate = getSeriesMarkerTemplate(idSeries);
        JGraphType gt = m_Perspective.getJGraphType() ;
        if ( gt.isBubble() ) {
           if ( m_Perspective.getUseDefaultBubbleMarker() == false ) {
              markerTemplate = MarkerTemplateArray.PRESET_CIRCLE;
           }
        }
	    m_vectMarkerTemplate.addElement(markerTemplate);
	

        IdentObj idLegendMarker = new IdentObj( IdentObj.NA, -1 );        
        m_vectMarkerID.addElement(idLegendMarker);
        
        BlackBoxIF blackBox = new BlackBoxObj(m_Perspective,idLegendMarker);
    	   	
    	m_vectMarkerBlackBox.addElement(blackBox);
    	
    	// The "other" entry always counts as a label, even when no series label is set.
    	m_bLabelsExist = true ;
	}  	
  	
    /**
	 * Returns the marker template for a series: a square unless series shapes are used.
	 */

    MarkerTemplate getSeriesMarkerTemplate ( IdentObj idSeries )
    {
       MarkerTemplate markerTemplate = null;
       boolean bUseSeriesShapes = m_Perspective.getUseSeriesShapes();
		if ( bUseSeriesShapes ) {
			if ( m_Perspective.getMarkerShape( idSeries ) == 0 ) {
				markerTemplate = new MarkerTemplate(MarkerTemplate.MARKER_SQUARE);
			} 
			else {
				markerTemplate = m_Perspective.getMarkerTemplate( idSeries );
			}
		}
		else {
				markerTemplate = new MarkerTemplate(MarkerTemplate.MARKER_SQUARE);
		}
				        
       return markerTemplate;    
       
    }
    
    
    public void loadSpectralVectors()
    {	
		boolean bExactColor = m_Perspective.getExactColorByHeight();
		
		if (bExactColor == true)
		{															
			Vector vLabels = m_axis.getNumericLabels();
			m_vectStrLabels.addAll(vLabels);
			int nNumLabels = vLabels.size();

			for (int nLabel = 0; nLabel < nNumLabels; nLabel++)
			{
				IdentObj idLegendText = new IdentObj(14, nLabel);								
				m_vectLabelID.addElement(idLegendText);
			}						
		} 				
		else		
		{
			Vector dLabels	   = m_axis.getNumericLabelsAsDouble();
			int nNumLabels     = dLabels.size();

			// At least two values are needed, since the last label reads elements N-2 and N-1.
			Assert.assert_(nNumLabels > 1);

			int nLabel = 0;
			
			// N axis values give N range labels. Values 0, 10, 20 give "< 5.0", "5.0 - 15.0" and
			// "> 15.0".
			for (nLabel = 0; nLabel < nNumLabels-1; nLabel++)
			{
				double fPrev = ((Double) dLabels.elementAt(nLabel)).doubleValue();
				double fCurr = ((Double) dLabels.elementAt(nLabel+1)).doubleValue();
				double fMid  = (fPrev + fCurr) / 2.0;
				
				String szLabel;
				
				if (nLabel == 0) 	// first segment is "< midpoint" between first/second elements
				{
					szLabel = "< " + fMid;
				} 
				else			
				{								
					double fOldPrev = ((Double) dLabels.elementAt(nLabel-1)).doubleValue();
					double fOldMid  = (fOldPrev + fPrev)/2.0;
					szLabel = fOldMid + " - " + fMid;
				}
				
				m_vectStrLabels.addElement(szLabel);  
				
				IdentObj idLegendText = new IdentObj(14, nLabel);
		  		m_vectLabelID.addElement(idLegendText);  // ID's used for Legend Text DET records
			}									

			// except for last one, which is:  "> midpoint"
			double fPrev = ((Double) dLabels.elementAt(nNumLabels-2)).doubleValue();
			double fCurr = ((Double) dLabels.elementAt(nNumLabels-1)).doubleValue();
			double fMid = (fPrev + fCurr) / 2.0;
			
			String szLabel = "> " + fMid;			
			m_vectStrLabels.addElement(szLabel);
					
			// nLabel equals N-1 after the loop, so the last label gets the next ID in sequence.
			IdentObj idLegendText = new IdentObj(14, nLabel);
	  		m_vectLabelID.addElement(idLegendText);  // ID's used for Legend Text DET records
		}
		    
	    loadSpectralMarkerVectors();

		if (m_vectStrLabels.size() > 0)
		{
		    m_bLabelsExist = true;
		}	
	}		        

    /**
     * One square marker per axis value, after any drill marker, coloured from the chart black box
     * at the axis-relative position of the value.
     */
    public void loadSpectralMarkerVectors()
    {		        
		JChart_Base chart  = m_Perspective.getGraphObject();

	    Vector dLabels = m_axis.getNumericLabelsAsDouble();
		for ( int nLabel = 0; nLabel < dLabels.size(); nLabel++)
		{																	 
		    IdentObj idLegendMarker = new IdentObj(18);
		    idLegendMarker.setMiscID(nLabel); 
		    m_vectMarkerID.addElement(idLegendMarker);
			
		    Double dLabel = (Double) dLabels.elementAt(nLabel);
		    double fValue = dLabel.doubleValue();
		    double fRatio = m_axis.getValueRelCoord(fValue);
		    BlackBoxIF blackBox = chart.getBlackBox(idLegendMarker, fRatio);
		    m_vectMarkerBlackBox.addElement(blackBox);
		    
			MarkerTemplate markerTemplate = new MarkerTemplate(MarkerTemplate.MARKER_SQUARE);
		  	m_vectMarkerTemplate.addElement(markerTemplate);				
    	}	
	}
						
	public int getMinWidth()
	{ 
		int nMinWidth = 0;
		
		if(m_Legend.getLayoutOrient() == LegendObj.LAYOUT_VERT)
		{
	  		FontMetrics fm = getLegendFontMetrics();
			Dimension dimlargeText = new Dimension(0,0);
 	 		for(int i = 0; i < m_vectStrLabels.size(); i++)
	 		{
	 			String strText = (String) m_vectStrLabels.elementAt(i);
 	 			if(strText != null && strText.length() > 0)
 	 			{
					int nWidth   = fm.stringWidth(strText);
			        int nHeight  = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading() - fm.getLeading();
					dimlargeText.width  = Math.max(dimlargeText.width, nWidth);
					dimlargeText.height = Math.max(dimlargeText.height, nHeight);
				}
			}
			// Widest label, converted to VC, times 1.5, plus the box margins and 200; only layout
			// orientation 0 has a minimum.
			nMinWidth = m_Perspective.m_VC.destToVirtWidth(dimlargeText.width) * 3/2 +
						m_Legend.DOUBLE_BOX_MARGIN_W + 200 ;
		}				
		
		return nMinWidth;
	}
	
    private FontMetrics getLegendFontMetrics()
    {
	  	Graphics gx = m_Perspective.getGraphicsContext();
		Graphics gxOffscreen = null;
				
		if (gx == null)
		{
		
			// Without a graphics context a 1x1 offscreen image supplies one, so metrics can be
			// measured before drawing.
			Image imageOfChart = m_Perspective.createOffscreenImage( 1, 1 );
			gx = gxOffscreen = imageOfChart.getGraphics();
		}

		// map the legend font style to the java.awt.Font style
		int nStyle = Font.PLAIN;
		// Style bit 1 maps to italic and bit 2 to bold.
		nStyle += ((m_nFontStyle & TextStyleObj.STYLE_ITALIC)  != 0) ? Font.ITALIC : 0;
		nStyle += ((m_nFontStyle & TextStyleObj.STYLE_BOLD) != 0) ? Font.BOLD : 0;

		Font font = m_Perspective.m_fontCache.getFont(m_szFontName, nStyle, m_nFontSize);

		FontMetrics fm = gx.getFontMetrics(font);
		if (gxOffscreen != null)
			gxOffscreen.dispose();

		return fm;
	}    
    
  	public int getNumLabels()
  	{     
  	  int nNumLabels = 0;
  	  
  	  if (m_vectStrLabels != null)
  	  	  nNumLabels = m_vectStrLabels.size();
  	  
  	  return nNumLabels;
  	}
  	  
  	public Vector getLabels()
  	{
  		return m_vectStrLabels;
  	}  	
	/**
	 *	Obtains the relative pin position for a marker
	 */
	public double getPinPosFromMarker ( IdentObj id )
	{
		// Series ID -3 maps to position 0. The pin is s/(N-1); with 5 labels series 2 gives 0.5,
		// and a single label uses interval 1.0.
		int s = id.getSeriesID();
		if ( s == IdentObj.NA ) s = 0;
		double fInterval;
		if (getNumLabels() == 1) fInterval = 1.0;
		else fInterval = 1.0 / (getNumLabels() - 1);
		
		double fPin = s * fInterval;
		Assert.assert_(fPin >= 0.0 && fPin <= 1.0);
		return fPin;
	}
  	 	    	
    public void setY1Axis(RelativeAxisObj Y1Axis) 
    {
		m_axis = Y1Axis; 
	}	
	
    /**
     * Only the perspective is dropped; most methods fail with NullPointerException afterwards.
     */
    public void releaseReferences()
    {
		m_Perspective = null;
	}
	
	public Dimension getDimLabelCell(){
		return m_dimLabelCell;
	}
	
	
	public TextStyleObj getTextStyleObj(){
		return m_textStyle;
	}
	
}
