package tdg.draw;

import java.util.Vector;

import tdg.AssertionException;

/**
 * This class holds a color pin stripe.  This handles multiple pins and
 * averaging colors anywhere between pins.
 */
public class ColorPinStripeObj {

	private Vector m_Pins;

	public ColorPinStripeObj() {
		// Pins are kept in ascending position order. getColorAt relies on this order and insertPin
		// keeps it. The vector starts with room for 2 pins and grows by 3.
		m_Pins = new Vector(2, 3);
		ColorObj leftColor = new ColorObj(0.0, 0.0, 0.0, 1.0);
		ColorObj rightColor = new ColorObj(0.0, 0.0, 1.0, 1.0);
		// The default stripe has one pin at 0.0 and one at 1.0, so every value in range falls in a
		// segment.
		ColorPinObj pin = new ColorPinObj(0.0, leftColor, rightColor);
		m_Pins.addElement(pin);
		leftColor = new ColorObj(0.0, 0.0, 0.0, 1.0);
		// Reusing rightColor is harmless because each pin builds its own ColorObj from the
		// arguments.
		pin = new ColorPinObj(1.0, leftColor, rightColor);
		m_Pins.addElement(pin);
	}

	/**
	 * Sets this equal to cpso.
	 */
	public void copy(ColorPinStripeObj cpso) {
		// Builds fresh pins rather than sharing the source's, so later edits to either stripe do
		// not affect the other.
		m_Pins.removeAllElements();
		for (int i = 0; i < cpso.m_Pins.size(); i++) {
			ColorPinObj pinFrom = (ColorPinObj) cpso.m_Pins.elementAt(i);
			ColorPinObj pinTo = new ColorPinObj();
			pinTo.copy(pinFrom);
			m_Pins.addElement(pinTo);
		}
	}
	/**
	 * Returns true if this object is equal to the passed-in object.
	 */
	public boolean equals(Object obj){
		if (!(obj instanceof ColorPinStripeObj))
			return false;
		ColorPinStripeObj cpso = (ColorPinStripeObj) obj;
		// The comparison depends on order: stripes are equal only if pins match one by one at the
		// same index.
		boolean bEqual = m_Pins.size() == cpso.m_Pins.size();
		for (int i = 0; i < m_Pins.size() && bEqual; i++) {
			ColorPinObj pinThis = (ColorPinObj) m_Pins.elementAt(i);
			ColorPinObj pinThat = (ColorPinObj) cpso.m_Pins.elementAt(i);
			if (!pinThis.equals(pinThat))
				bEqual = false;
		}
		return bEqual;
	}

	public int findClosestPin(double fValue){
		if (fValue < 0.0 || fValue > 1.0)
			throw new AssertionException(0.0, 1.0, fValue);
		// Starts at 1.0, the largest distance possible within the range. Because the test is
		// strict, ties go to the lower index. If no pin is closer than 1.0 (or the stripe is
		// empty), the result is 0.
		double fDist = 1.0;
		int nClosest = 0;
		for (int nPin = 0; nPin < m_Pins.size(); nPin++) {
			ColorPinObj pin = (ColorPinObj) m_Pins.elementAt(nPin);
			if (java.lang.Math.abs(pin.getPosition() - fValue) < fDist) {
				fDist = java.lang.Math.abs(pin.getPosition() - fValue);
				nClosest = nPin;
			}
		}
		return nClosest;
	}
	/**
	 * Gets the color at the specified location on the stripe.
	 * @param fValue the value indicating the location (from 0 to 1.0)
	 * on the stripe (left to right)
	 * @param color the variable to hold the color at the specified position
	 */
	public void getColorAt(double fValue, ColorObj color){
		if (fValue < 0.0 || fValue > 1.0)
			throw new AssertionException(0.0, 1.0, fValue);
		// Truncate the value to the second decimal place.
		fValue = (int)(100 *fValue) / 100.00;
		int nSize = m_Pins.size();
		for (int i = 0; i < nSize - 1; i++) {
			ColorPinObj leftPin = (ColorPinObj) m_Pins.elementAt(i);
			ColorPinObj rightPin = (ColorPinObj) m_Pins.elementAt(i+1);
			// Both ends are inclusive and the first matching segment wins. A value exactly on an
			// interior pin therefore uses the segment to its left (fraction 1) and gets that pin's
			// left color.
			if (fValue >= leftPin.getPosition() && fValue <= rightPin.getPosition()) {
				// This blends from the left pin's right color to the right pin's left color. For
				// example, with pins at 0.2 and 0.6, a value of 0.3 gives fraction 0.25.
				double fraction = (fValue - leftPin.getPosition()) /
					(rightPin.getPosition() - leftPin.getPosition());
				color.setRed(leftPin.getRightColor().getRed() +
					(fraction *
					(rightPin.getLeftColor().getRed() -
					leftPin.getRightColor().getRed())));
				color.setGreen(leftPin.getRightColor().getGreen() +
					(fraction *
					(rightPin.getLeftColor().getGreen() -
					leftPin.getRightColor().getGreen())));
				color.setBlue(leftPin.getRightColor().getBlue() +
					(fraction *
					(rightPin.getLeftColor().getBlue() -
					leftPin.getRightColor().getBlue())));
				color.setAlpha(leftPin.getRightColor().getAlpha() +
					(fraction *
					(rightPin.getLeftColor().getAlpha() -
					leftPin.getRightColor().getAlpha())));
				return;
			}
		}
		// Reached when no segment covers the value, for instance with fewer than two pins. All
		// four components are set to zero.
		color.setColor(0,0,0,0);
	}
	/**
	 * Inserts a new pin on the stripe at the specified position.
	 * @param fValue the 0.0 to 1.0 value indicating the pin's position
	 * @param leftColor the color on the left side of the new pin
	 * @param rightColor the color on the right side of the new pin
	 */
	public void insertPin(double fValue, ColorObj leftColor, ColorObj rightColor) {
		if (fValue < 0.0 || fValue > 1.0)
			throw new AssertionException(0.0, 1.0, fValue);
		int nClosestPin = findClosestPin(fValue);
		ColorPinObj closestPin = (ColorPinObj) m_Pins.elementAt(nClosestPin);
		// A new pin within 0.001 of an existing one replaces that pin's colors instead of adding a
		// near-duplicate position.
		if (java.lang.Math.abs(closestPin.getPosition() - fValue) < 0.001) {
			// The pin would land on top of an existing
			// one.  Simply change the colors on that pin.
			closestPin.setColor(leftColor, rightColor);
		}
		else {
			ColorPinObj pin = new ColorPinObj(fValue, leftColor, rightColor);
			// No pin lies between the closest pin and fValue, so inserting right beside it keeps
			// the vector sorted.
			if (closestPin.getPosition() > fValue) {
				m_Pins.insertElementAt(pin, nClosestPin);	// Insert just before
			} else {
				m_Pins.insertElementAt(pin, nClosestPin+1); // insert just after
			}
		}
	}
}
