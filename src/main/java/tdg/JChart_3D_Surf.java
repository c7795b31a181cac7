package tdg;

import java.util.Vector;

import tdg.draw.IdentObj;
import tdg.model3d.Model3DFlatFace;
import tdg.model3d.Model3DSurface;
import tdg.model3d.Point3d;

/**
 * Surface chart: each pair of neighbouring series and groups forms a quad, built as two triangles
 * sharing its diagonal.
 */
public class JChart_3D_Surf extends JChart_3D {
	static final CategoryIF LOG = Perspective.getInstance("ENGINE.JChart.3D_Surf");
  /**
   * Marks the first triangle of a quad, which gets misc ID FIRST_OFFSET so both triangles of one
   * ID can be told apart.
   */
  private static final boolean FIRST_RISER_FOR_ID = true;

//--------------------- Constants --------------
  // misc ID used by the first riser object of an ID
  final static int FIRST_OFFSET = 100;

	public void calcLegend() {
		if( m_Legend == null )
			return;
		if( m_Legend.isSpectralLegend() )
		{
			m_Legend.setY1Axis( m_Y1Axis );
		}
		m_Legend.calc();
	}
	public void createLegend()
	{
		// A legend is created only in color mode 3; otherwise m_Legend is not set here and
		// calcLegend does nothing. Keep this in step with wantLegend.
		if( m_nEffColorMode == 3 )
			m_Legend = new LegendObj( m_Perspective, m_Access, this, true);
	}
/**
 * Method is documented in Class JChart_3D.
 * @see Class JChart_3D
 */
public void define3DMatrixObjects(){
    SeriesEnumerator sEnum = new SeriesEnumerator( m_Perspective, m_Access,true);
    GroupsEnumerator gEnum = new GroupsEnumerator( m_Perspective, m_Access,true);

  // Each quad of the surface is built from two triangular risers sharing
  // the six vertices below; vertices 0..2 lie on the base, 3..5 on the data.
  Point3d riseVertice[] = new Point3d [6];
  double x0, x1; // series - x-coords
  double y0;     // base y coord
  double z0, z1; // group - z-coords
  boolean bFrontFaces = true;
  boolean bTopFaces;           // top faces
  boolean bSideFaces;

  // list of the riser objects created below
  m_objectList = new Vector<>(m_nSeries*m_nGroups);

  y0 = m_Y1Axis.getBaseCoord();
  // initialize the points to zero
  for (int i=0; i<6; i++) {
    riseVertice[i] = new Point3d(0,0,0);
  }
  // Both triangles of a quad read row 1, which follows the per-axis grid settings; row 0 is
  // unused.
  boolean[][] bGridStatus = new boolean[/*front-back faces*/2][/*number of riser sides*/3];
  bGridStatus[0][Model3DSurface.FRONT] = false; // front front
  bGridStatus[0][Model3DSurface.SIDE] = false; // front side faces are never grided
  bGridStatus[0][Model3DSurface.TOP] = false; // front top
  bGridStatus[1][Model3DSurface.FRONT] = m_bGrid3DRiserDisplayX; // back front
  bGridStatus[1][Model3DSurface.SIDE] = m_bGrid3DRiserDisplayY; // back side faces
  bGridStatus[1][Model3DSurface.TOP] = m_bGrid3DRiserDisplayZ; // back top
  // Graph type 12 draws top faces only, 13 top and sides, 14 sides only; any other type throws.
  if( m_gt.equals(12) ) {
    bTopFaces = true;
    bSideFaces = false;
  } else if( m_gt.equals(13) ) {
    bTopFaces = true;
    bSideFaces = true;
  } else if( m_gt.equals(14) ){
    bTopFaces = false;
    bSideFaces = true;
  } else {
    throw new AssertionException( "Unknown type of Surface!");
  }

	int sFirst = sEnum.getFirstSeries();
  int sLast = sEnum.getLastSeries();
  if( sEnum.hasMoreElements())
  	Assert.assert_(sFirst >= 0 && sLast >= 0);
  int sFirstRel = sEnum.getRelativeSeries( sFirst );
  Assert.assert_(sFirstRel >= 0 && sFirstRel < m_nSeries );
  // The first ogroup is used for the first riser in a series
	int gFirst = gEnum.getFirstGroup();
 	int gLast = gEnum.getLastGroup();
 	if( gEnum.hasMoreElements())
  	Assert.assert_(gFirst >= 0 && gLast >= 0 );
  int gFirstRel = gEnum.getRelativeGroup( gFirst );
 	Assert.assert_(gFirstRel >= 0 && gFirstRel < m_nGroups );

  // x1 is preloaded so that each step shifts it into x0, giving consecutive series pairs.
  x1 = m_O2Axis.getCenterCoord( sFirstRel);
 	while( sEnum.hasMoreElements()) {
    int s = sEnum.nextSeries();
    Assert.assert_(s >=0 && s < m_nTotalSeries );
    // The last series has no neighbour and adds no quads. Example: 5 series and 4 groups give 4 *
    // 3 = 12 quads, 24 triangles.
    if( sEnum.hasMoreElements()) {
			int sNext = sEnum.peekAtNextSeries();
  		Assert.assert_(sNext >=0 && sNext < m_nTotalSeries );
  		int sNextRel = sEnum.getRelativeSeries( sNext );
		  Assert.assert_(sNextRel >= 0 && sNextRel < m_nSeries );
      x0 = x1;
      x1 = m_O2Axis.getCenterCoord( sNextRel );
      // z1 restarts at the first group for every series strip.
      z1 = m_O1Axis.getCenterCoord( gFirstRel);
		  gEnum.reset();   // restart the groups for every series
 		  while( gEnum.hasMoreElements()) {
        int g = gEnum.nextGroup();
        Assert.assert_(g >=0 && g < m_nTotalGroups );
        // last ogroup does no longer have a valid bordering ogroup right.
        if( gEnum.hasMoreElements()) {
          int gNext = gEnum.peekAtNextGroup();
					Assert.assert_(gNext >=0 && gNext < m_nTotalGroups );
			    int gNextRel = gEnum.getRelativeGroup( gNext );
			  	Assert.assert_(gNextRel >=0 && gNextRel < m_nGroups );
          // Same sliding pair as x0/x1, along the groups.
          z0 = z1;
          z1 = m_O1Axis.getCenterCoord( gNextRel);
				  // A quad is built only when all four corners hold valid data; otherwise it is
				  // skipped and only logged.
				  if( m_dataOK[s][g] && m_dataOK[s][gNext] && m_dataOK[sNext][g] && m_dataOK[sNext][gNext])
				  {
      	  	// The four point coords of the top quad of the riser
						double y1 = m_numYCoords[s][g];
					  // y1..y4 go round the quad: (s,g), (sNext,g), (sNext,gNext), (s,gNext).
					  double y2 = m_numYCoords[sNext][g];
						double y3 = m_numYCoords[sNext][gNext];
        		double y4 = m_numYCoords[s][gNext];

          	IdentObj id = new IdentObj( 517, s, g );

        		// First triangle: base 0 (x0,z0), 1 (x1,z0), 2 (x1,z1); tops 3..5 are the same
        		// points raised to y1, y2, y3.
        		riseVertice[0].x =riseVertice[3].x =x0;
        		riseVertice[1].x =riseVertice[2].x =riseVertice[4].x =riseVertice[5].x =x1;

        		riseVertice[2].z =riseVertice[5].z =z1;
        		riseVertice[0].z =riseVertice[1].z =riseVertice[3].z =riseVertice[4].z =z0;

        		riseVertice[0].y =riseVertice[1].y =riseVertice[2].y =y0;
        		riseVertice[3].y =y1;
        		riseVertice[4].y =y2;
        		riseVertice[5].y =y3;

            // inner risers of a top/sides surface get no side faces
						boolean bQuadSides = bSideFaces && !( bTopFaces && (s>sFirst && sNext<sLast) && (g>gFirst && gNext<gLast) );
						// first triangle of the quad
						Model3DFlatFace riserObj1 = defineRiserObject( sEnum,gEnum,id,riseVertice,bGridStatus,bFrontFaces,bTopFaces,bQuadSides,FIRST_RISER_FOR_ID);
						if( riserObj1 != null )
		  				m_objectList.addElement( riserObj1 );

            // now calculate the second riser of ID "s,g" to finish the quadrilateral
        		riseVertice[1].x=riseVertice[4].x=x0;
        		riseVertice[1].z=riseVertice[4].z=z1;
        		riseVertice[4].y=y4;
        		// The second triangle takes the opposite front flag and keeps the misc ID of id.
        		Model3DFlatFace riserObj2 = defineRiserObject( sEnum,gEnum,id,riseVertice,bGridStatus,!bFrontFaces,bTopFaces,bQuadSides);
						if( riserObj2 != null )
		  				m_objectList.addElement( riserObj2 );
					}
				  else
				  {
						LOG.info("Data NOT OK: s = "+ s +" g = "+g);
				    LOG.info("  m_dataOK[s][g]  = "+ m_dataOK[s][g] + " m_dataOK[s][gNext] = "+
						            m_dataOK[s][gNext]);
				    LOG.info("  m_dataOK[sNext][g]  = "+ m_dataOK[sNext][g] + " m_dataOK[sNext][gNext] = "+
						            m_dataOK[sNext][gNext]);
					}
        }
      }
    }
  }
}
//*********************************************************************************************************************
// Creates one triangular riser of the surface from the six corner points.
//*********************************************************************************************************************
public Model3DFlatFace defineRiserObject( SeriesEnumerator sEnum, GroupsEnumerator gEnum,
                                       IdentObj id,Point3d corner[], boolean[][] bGridStatus,
																			 boolean bFrontTriangle, boolean bTop, boolean bSides,
                                       boolean bFirstRiserForID  )
{
  // the first riser of an ID gets its own misc ID, so both risers can be told apart
  IdentObj newID = new IdentObj( id );
  // The misc ID is set on newID, not on the id passed in.
  if( bFirstRiserForID ) {
    newID.setMiscID(FIRST_OFFSET);
  }
  Model3DFlatFace riser =	new Model3DSurface(this,newID,null,corner,
																				    		bSides,bTop,sEnum,gEnum,bGridStatus,
	                                      bFrontTriangle,m_bColorAutoshading);
  riser.calcGrids();
  return riser;
}

/**
 * Overload for the second triangle of a quad, which keeps the misc ID of id.
 */
public Model3DFlatFace defineRiserObject( SeriesEnumerator sEnum, GroupsEnumerator gEnum,
																				  IdentObj id,Point3d corner[], boolean[][] bGridStatus,
																					boolean bFrontTriangle, boolean bTop, boolean bSides )
{
  return defineRiserObject(sEnum,gEnum,id,corner,bGridStatus,
	                         bFrontTriangle,bTop,bSides,!FIRST_RISER_FOR_ID);
}

  /**
   * Height is the largest valid y coord among (s,g) and its next series and next group neighbours;
   * -1 means no neighbour. Example: valid coords 10, 40, 25 give 40; with none valid the result is
   * 0.
   */
  protected int getYCoordForHeight( int s, int g ) {
		SeriesEnumerator sEnum = new SeriesEnumerator( m_Perspective, m_Access,true);
  	GroupsEnumerator gEnum = new GroupsEnumerator( m_Perspective, m_Access,true);
	  int yCoord = 0;

  	// in surface we have to check for the furthest yCoord of adjacent data
		// and take this coordinate for the height
		int sNext = sEnum.peekAtSeriesAfter( s );
		int gNext = gEnum.peekAtGroupAfter( g );
	  if( m_dataOK[s][g] == true )
		  yCoord = m_numYCoords[s][g];
	  if( sNext != -1 && m_dataOK[sNext][g] == true &&
		    m_numYCoords[sNext][g] > yCoord )
		  yCoord = m_numYCoords[sNext][g];
	  if( gNext != -1 && m_dataOK[s][gNext] == true &&
	  	  m_numYCoords[s][gNext] > yCoord)
		  yCoord = m_numYCoords[s][gNext];
            if( sNext != -1 && gNext != -1 )
                {
            	if(  m_dataOK[sNext][gNext] == true && m_numYCoords[sNext][gNext] > yCoord)
            		yCoord = m_numYCoords[sNext][gNext];
                }
	return yCoord;
  }


  /**
   * @see tdg.JChart#wantLegend()
   */
  public boolean wantLegend() {
    return( m_nEffColorMode == 3 );
  }

}
