package tdg;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import tdg.draw.DetObj;
import tdg.draw.Detectiv;

/**
 * The TDGDeadZone class provides access to the methods related to dead zone 
 * for graph elements. 
 */
public class TDGDeadZone {
 
    //resource data
    private Detectiv m_Detectiv = null;
    /**
     * Maps element bounds from virtual to destination coordinates, so they can be compared with
     * mouse event positions.
     */
    private VC m_VC = null;


    /**
     * TDGDeadZone constructor, takes a Detectiv and a VC as parameters
     */
    public TDGDeadZone(Detectiv detective, VC vc)
    {
        m_Detectiv = detective;
        m_VC = vc;
    }

	/*
	 * For graphs that are neither radar nor polar, the graph element is split into a dead zone centered on the
	 * element (fPercentDeadZone percent of its size) and the parts before and after it.  Radar and polar graphs
	 * always report an unknown location.
	 */ 
    public TDGMouseState findDeadZoneMouseState(JGraphType graphType, MouseEvent mouseEvt, DetObj detObjCurrent, double fPercentDeadZone)
    {
        TDGMouseState mouseStateDeadZone = null;

        if(graphType.isRadarType() || graphType.isPolar())
        {
            mouseStateDeadZone = new TDGMouseState(mouseEvt, detObjCurrent);
            mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_UNKNOWN);
        }
        else
        {
	        // A horizontally oriented graph is split along y; every other graph is split along x.
	        if(graphType.isOrientHorz())
	        {
	            mouseStateDeadZone = processVertDeadZone(mouseEvt, detObjCurrent, fPercentDeadZone);
	        }
	        else	        	        
	        {
		        mouseStateDeadZone = processHorizDeadZone(mouseEvt, detObjCurrent, fPercentDeadZone);
	        }
        }
        
		return mouseStateDeadZone;
    }

    
	/**
	 * Example: x=100, width=40, fPercentDeadZone=50 gives middle 120 and half width 10, so the
	 * dead zone is 110..130. Mouse at 110 is LEFTOFDEADZONE, 120 is INDEADZONE, and 145 (past 140)
	 * stays UNKNOWN.
	 */
	private TDGMouseState processHorizDeadZone(MouseEvent mouseEvt, DetObj detObjCurrent, double fPercentDeadZone)
	{
        TDGMouseState mouseStateDeadZone = new TDGMouseState(mouseEvt, detObjCurrent);
        mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_UNKNOWN);
	
	    double fDestMouseX = mouseEvt.getX();
	    Rectangle rectVirtCurrent = detObjCurrent.getBounds();
	    Rectangle rectDestCurrent = m_VC.virtToDest(rectVirtCurrent);
	    
	    // Integer division rounds the middle down for odd widths: x=100 and width=41 give 120, not
	    // 120.5.
	    double fMiddleDeadZone = rectDestCurrent.x + rectDestCurrent.width/2;
	    // A percent of 0 makes the dead zone empty, so INDEADZONE is never reported; 100 covers
	    // the whole width.
	    double fHalfOfDeadZone = rectDestCurrent.width * fPercentDeadZone/100.0/2.0;

	    double fDeadZoneBeginX = fMiddleDeadZone - fHalfOfDeadZone;
	    double fDeadZoneEndX = fMiddleDeadZone + fHalfOfDeadZone;

	    // Strict comparisons put the exact dead zone edges in the side ranges, not in the dead
	    // zone.
	    if(fDestMouseX > fDeadZoneBeginX && fDestMouseX < fDeadZoneEndX)
	    {
            mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_INDEADZONE);
	    }
	    else 
	    {
			// Both side checks must fail for the location to stay UNKNOWN, which happens only
			// outside the element's bounds.
			if(fDestMouseX >= rectDestCurrent.x && fDestMouseX <= fDeadZoneBeginX)
			{
				mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_LEFTOFDEADZONE);
			}
	
			if(fDestMouseX >= fDeadZoneEndX && fDestMouseX <= rectDestCurrent.x+rectDestCurrent.width)
			{
				mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_RIGHTOFDEADZONE);
			}
	    }

        return mouseStateDeadZone;
	}

	//this is same as horizontal dead zone with y parts instead of x parts
	private TDGMouseState processVertDeadZone(MouseEvent mouseEvt, DetObj detObjCurrent, double fPercentDeadZone)
	{
        TDGMouseState mouseStateDeadZone = new TDGMouseState(mouseEvt, detObjCurrent);
        mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_UNKNOWN);
	    double fDestMouseY = mouseEvt.getY();
	    Rectangle rectVirtCurrent = detObjCurrent.getBounds();
	    Rectangle rectDestCurrent = m_VC.virtToDest(rectVirtCurrent);	    

	    // LEFTOFDEADZONE here means smaller y, which is above the dead zone in AWT coordinates.
	    // RIGHTOFDEADZONE means below it.
	    double fMiddleDeadZone = rectDestCurrent.y + rectDestCurrent.height/2;
	    double fHalfOfDeadZone = rectDestCurrent.height * fPercentDeadZone/100.0/2.0;
	   
	    double fDeadZoneBeginY = fMiddleDeadZone - fHalfOfDeadZone;
	    double fDeadZoneEndY = fMiddleDeadZone + fHalfOfDeadZone;
	    
	    if(fDestMouseY > fDeadZoneBeginY && fDestMouseY < fDeadZoneEndY)
	    {
	        mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_INDEADZONE);
	    }
	    else
		{ 
			if(fDestMouseY >= rectDestCurrent.y && fDestMouseY <= fDeadZoneBeginY)
			{
				mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_LEFTOFDEADZONE);
			}
		
			if(fDestMouseY >= fDeadZoneEndY && fDestMouseY <= rectDestCurrent.y+rectDestCurrent.height)
			{
				mouseStateDeadZone.setDeadZoneMouseLocation(TDGMouseState.DEADZONEMOUSELOCATION_RIGHTOFDEADZONE);
			}
		}


        return mouseStateDeadZone;
	}    	
}
