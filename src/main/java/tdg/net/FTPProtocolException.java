package tdg.net;

/**
 * The FTP server answered with a reply the transfer cannot go on from.
 */
public class FTPProtocolException extends Exception
{
    public FTPProtocolException()
    {
        super();
    }

    public FTPProtocolException(String szMessage)
    {
        super(szMessage);
    }
}
