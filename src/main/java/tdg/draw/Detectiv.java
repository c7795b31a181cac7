package tdg.draw;

import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

import tdg.VC;

/**
 * The detection list: every DetObj of a chart in the order it was made. It paints them in that
 * order and finds the topmost one under a point, scanning from the last.
 */
public class Detectiv implements Serializable {

	protected Vector m_vDetList = new Vector();

	public void addDetNode(DetObj detObj) {
		m_vDetList.addElement(detObj);
	}

	/**
	 * Removes this very object; other objects with an equal ident stay.
	 */
	public void removeDetNode(DetObj detObj) {
		for (int i = 0; i < m_vDetList.size(); i++) {
			if (m_vDetList.elementAt(i) == detObj) {
				m_vDetList.removeElementAt(i);
				return;
			}
		}
	}

	public Vector getDetList() {
		return m_vDetList;
	}

	public void paint(Graphics g, VC vc) {
		for (int i = 0; i < m_vDetList.size(); i++) {
			DetObj detObj = (DetObj) m_vDetList.elementAt(i);
			Graphics gObj = g.create();
			if (detObj.getClip() != null) {
				java.awt.Rectangle rClip = vc.virtToDest(detObj.getClip());
				gObj.clipRect(rClip.x, rClip.y, rClip.width, rClip.height);
			}
			detObj.paintIt(gObj, vc);
			gObj.dispose();
		}
	}

	/**
	 * The last detectable object whose shape holds the dest point, or null.
	 */
	public DetObj findDetObj(int destX, int destY, VC vc) {
		Point pt = vc.destToVirt(destX, destY);
		for (int i = m_vDetList.size() - 1; i >= 0; i--) {
			DetObj detObj = (DetObj) m_vDetList.elementAt(i);
			if (detObj.getClip() != null && !detObj.getClip().contains(pt))
				continue;
			if (detObj.isPointInObj(pt, vc))
				return detObj;
		}
		return null;
	}
}
