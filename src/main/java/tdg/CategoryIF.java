package tdg;

/**
 * A named logging category, as handed out by Perspective.getInstance.
 */
public interface CategoryIF
{
    public void info(String szMessage);

    public void warn(String szMessage);

    public void error(String szMessage, Throwable t);
}
