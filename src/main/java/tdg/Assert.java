/*
 * Throws AssertionException, an unchecked exception, when the condition passed is false.
 */
package tdg;

public class Assert
{
    public static void assert_(boolean bCondition)
    {
        if (!bCondition)
            throw new AssertionException("Assertion failed");
    }
}
