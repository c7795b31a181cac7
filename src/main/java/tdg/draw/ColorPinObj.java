package tdg.draw;

import tdg.AssertionException;

/**
 * This class represents a pin on a color pin stripe.  A pin consists
 * of a position as well as two colors.
 */
public class ColorPinObj {
	private ColorObj m_LeftColor;
	private ColorObj m_RightColor;
	private double m_fPosition;

	public ColorPinObj() {
		m_LeftColor = new ColorObj();
		m_RightColor = new ColorObj();
		m_fPosition = 0.0;
	}

	public ColorPinObj(double fValue, ColorObj leftColor, ColorObj rightColor){
		m_LeftColor = new ColorObj(leftColor);
		m_RightColor = new ColorObj(rightColor);
		if (fValue < 0.0 || fValue > 1.0)
			throw new AssertionException(0.0, 1.0, fValue);
		m_fPosition = fValue;
	}
	/**
	 * Sets this equal to cpo.
	 * This makes complete copies of the colors on both sides.
	 */
	public void copy(ColorPinObj cpo) {
		// Copies into this pin's existing ColorObj instances rather than replacing them, so the
		// two pins share no color objects afterwards.
		m_fPosition = cpo.m_fPosition;
		m_LeftColor.copy(cpo.m_LeftColor);
		m_RightColor.copy(cpo.m_RightColor);
	}
	/**
	 * Returns true if the two objects compare equally.
	 */
	public boolean equals(Object obj){
		if (!(obj instanceof ColorPinObj))
			return false;
		ColorPinObj cpo = (ColorPinObj) obj;
		// Positions are compared with exact double equality, so pins that differ only by rounding
		// are unequal.
		boolean bEqual = (m_fPosition == cpo.m_fPosition) &&
							(m_LeftColor.equals(cpo.m_LeftColor)) &&
							(m_RightColor.equals(cpo.m_RightColor));
		return bEqual;
	}

	/**
	 * Gets the color on the left side of this pin.
	 */
	public ColorObj getLeftColor(){
		// Returns the internal object, so changing it changes this pin.
		return m_LeftColor;
	}
	/**
	 * Gets the position (from 0 to 1) of this pin on the stripe.
	 */
	public double getPosition() {
		return m_fPosition;
	}
	/**
	 * Gets the color on the right side of this pin.
	 */
	public ColorObj getRightColor() {
		return m_RightColor;
	}
	/**
	 * Sets the color on this pin object.
	 * @param leftColor the color on the left side of the pin
	 * @param rightColor the color on the right side of the pin
	 */
	public void setColor(ColorObj leftColor, ColorObj rightColor) {
	    // Builds new ColorObj instances from the arguments, so later changes to the caller's
	    // objects do not reach this pin.
	    m_LeftColor = new ColorObj(leftColor);
	    m_RightColor = new ColorObj(rightColor);
	}
}
