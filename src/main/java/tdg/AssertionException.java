package tdg;

/**
 * Thrown when a value or a state the code relies on does not hold.
 */
public class AssertionException extends RuntimeException
{
    public AssertionException()
    {
        super();
    }

    public AssertionException(String szMessage)
    {
        super(szMessage);
    }

    /**
     * A value outside the range fMin..fMax.
     */
    public AssertionException(double fMin, double fMax, double fValue)
    {
        super("Value " + fValue + " out of range " + fMin + " to " + fMax);
    }
}
