package tdg.net;

/**
 * The server refused the user name or the password.
 */
public class ProtocolAuthorizationException extends Exception
{
    public ProtocolAuthorizationException(String szServerReply)
    {
        super(szServerReply);
    }
}
