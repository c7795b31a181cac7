package tdg;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import tdg.draw.DetLabel;
import tdg.draw.DetObj;
import tdg.draw.IdentObj;
import tdg.draw.ObjectString;

/** 
 *  The TDGMouseState class defines a helper class that used to capture the 
 *  state of the mouse on when it is updated.  
 */
public class TDGMouseState {
 
    /**
     * Location codes stored by setDeadZoneMouseLocation. UNKNOWN is the default until a location
     * is set. It is also the result for radar and polar graphs and for points outside the element.
     */
    final public static int DEADZONEMOUSELOCATION_UNKNOWN = 0;
    final public static int DEADZONEMOUSELOCATION_LEFTOFDEADZONE = 1;
    final public static int DEADZONEMOUSELOCATION_INDEADZONE = 2;
    final public static int DEADZONEMOUSELOCATION_RIGHTOFDEADZONE = 3;


    MouseEvent m_evt;
    DetObj m_DetObj;
    boolean m_ShiftKey;
    boolean m_ControlKey;
    boolean m_DragHappened = false;    
    int m_nDeadZoneMouseLocation = DEADZONEMOUSELOCATION_UNKNOWN;
    

    /**
     * Constructor
     */ 
    public TDGMouseState(MouseEvent evt, DetObj aDetObj) {
        m_evt = evt;
        m_DetObj = aDetObj;
        // Modifier flags are read once here, so the state reflects the keys held when the event
        // fired. A null evt throws at this point.
        m_ShiftKey = ((evt.getModifiers() & MouseEvent.SHIFT_MASK) != 0); 
        m_ControlKey = ((evt.getModifiers() & MouseEvent.CTRL_MASK) != 0); 
    }

    /**
     * Constructor
     */ 
    public TDGMouseState(MouseEvent evt, DetObj aDetObj, boolean DragHappened) {
        // The two-argument constructor leaves the drag flag false.
        this(evt, aDetObj);
        m_DragHappened = DragHappened;
    }

    /**
     * Returns the IdentObj for the TDGMouseState object
     */ 
    public IdentObj getIdentObj()
    {
        // Every element getter dereferences m_DetObj, so they throw NullPointerException when the
        // state was built with a null DetObj.
        return m_DetObj.getIdentID();
    }

    /**
     * Returns the MouseEvent for the TDGMouseState object 
     */ 
    public MouseEvent getMouseEvent(){
        return m_evt;
    }

    /**
     * Returns X coordinate of mouse location
     */ 
    public int getMouseX(){
        if (m_evt != null) 
            return m_evt.getX();
        return -1;
    }

    /**
     * Returns Y coordinate of mouse location
     */ 
    public int getMouseY(){
        if (m_evt != null) 
            return m_evt.getY();
        return -1;
    }

    /**
     * Returns true if shift key was pressed
     */ 
    public boolean isShiftKey(){
        return m_ShiftKey;
    }

    /**
     * Returns true if control key was pressed
     */ 
    public boolean isControlKey(){
        return m_ControlKey;
    }
    
    
    public boolean isDrag(){
        return m_DragHappened;
    }

    /**
     * Returns the bounds for the DetObj object beneath the cusor 
     */ 
    public Rectangle getElementBounds(){
        return m_DetObj.getBounds();
    }

    /**
     * Returns the object ID for the DetObj beneath the cursor 
     */ 
    public int getElementObjectID(){
    	// Exceptional IDs carry an offset that is removed here. getElementName and getElementDesc
    	// then look up the stripped ID.
    	int nObjectID = m_DetObj.getObjectID();
    	if(ObjClassID.isExceptional(nObjectID))
    	{
    		nObjectID = ObjClassID.stripExceptionalOffset(nObjectID);
    	}

        return nObjectID;
    }

    /**
     * Returns the instance ID for the DetObj beneath the cursor 
     */ 
    public int getElementInstanceID(){
        return m_DetObj.getIdentID().getMiscID();
    }
    
    /**
     * Returns the series ID for the DetObj beneath the cursor 
     */ 
    public int getElementSeriesID(){
        return m_DetObj.getSeriesID();
    }

    /**
     * Returns the group ID for the DetObj beneath the cursor 
     */ 
    public int getElementGroupID(){
        return m_DetObj.getGroupID();
    }
    
    /**
     * Returns the name of the object in the DetObj beneath the cursor 
     */ 
    public String getElementName(){
        return ObjectString.objectName(getElementObjectID());
    }

    /**
     * Returns the description of the object in the DetObj beneath the cursor 
     */ 
    public String getElementDesc(){
        return ObjectString.objectDescription(getElementObjectID());
    }
    
    /**
     * Returns the text string of the DetObj beneath the cursor 
     */ 
    public String getElementText(){
        String ReturnString = null;
        // Both checks are needed: the cast below requires a DetLabel. Any other element returns
        // null.
        if (m_DetObj.getIdentID().isText() && 
            m_DetObj instanceof DetLabel)
        {
            ReturnString = ((DetLabel)m_DetObj).getLabelString();
        }
        return ReturnString;
    }
    
    /**
     * Expects one of the DEADZONEMOUSELOCATION_ constants; the value is not checked.
     */
    public void setDeadZoneMouseLocation(int nDeadZoneMouseLocation)
    {
        m_nDeadZoneMouseLocation = nDeadZoneMouseLocation;
    }

    public int getDeadZoneMouseLocation()
    {
        return m_nDeadZoneMouseLocation;
    }
}
