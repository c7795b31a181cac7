package tdg.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FTPFileInputStream extends BufferedInputStream
{
    FTPConnection connection;

    public FTPFileInputStream(InputStream IS, FTPConnection conn)
    {
        super(IS);
        connection = conn;
    }

    /*
    * call the super close and then read the LAST response
    * from the server on the FTPConnection that spawned
    * this FTPFileInputStream.
    */

    public void close() throws IOException
    {
        super.close();
        connection.setServerMessage(null);
        connection.readMultiLineResponse();
    }
}
