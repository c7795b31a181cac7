package tdg.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;
import java.util.StringTokenizer;

import tdg.CategoryIF;
import tdg.Perspective;
import tdg.event.TDGErrorManager;

public class FTPConnection extends TextProtocolConnection
{
    static final CategoryIF LOG = Perspective.getInstance("UTIL.FTPConnection");

    protected static final int FTPDATAPORT = 20;
    protected static final int FTPPORT = 21;

    protected String dirPath = null;

    protected String userName = "";
    protected String password = "";
    protected TDGErrorManager m_ErrorManager = null;

    /**
    * read and Write the FTP Server.
    */
    protected String ServerResponse;

    /**
    * Creates an FTPConnection instance with no
    * server host or directory path set.
    * @param errMgr The error manager for this connection.
    *
    * @see setServerHost
    * @see setDirPath
    */
    public FTPConnection(TDGErrorManager errMgr)
    {
        m_ErrorManager = errMgr;
        initialize();
    }

    /**
    * Creates an FTPConnection instance with the
    * server host set to "serverHost".
    *
    * @param errMgr The error manager for this connection.
    * @param serverHost the host to which this FTPConnection
    * instance should connect.
    * @see setDirPath
    */
    public FTPConnection(TDGErrorManager errMgr, String serverHost)
    {
        m_ErrorManager = errMgr;
        initialize();
        setServerHost(serverHost);
    }

    /**
    * creates an FTPConnection instance with the
    * server host set to "serverHost" and the
    * directory path set to "dirPath".
    *
    * @param errMgr The error manager for this connection.
    * @param serverHost the host to which this FTPConnection
    * instance should connect.
    * @param dirPath the initial directory path to which the
    * instance should cd.
    */
    public FTPConnection(TDGErrorManager errMgr, String serverHost, String dirPath)
    {
        m_ErrorManager = errMgr;
        initialize();
        setServerHost(serverHost);
        this.dirPath = dirPath;
    }

    /**
    * set the UserName for this FTPConnection instance to "UserName".
    * Up on the next transaction with the server, this Username will
    * be sent as the remote user's username for validation.
    *
    * @param UserName the user name for this instance of the FTPConnection.
    * @see setPassword
    */
    synchronized public void setUserName(String UserName)
    {
        state = 1;
        userName = UserName;
    }

    /**
    * get the Username for this FTPConnection instance.
    *
    * @return the user name for this FTPConnection instance.
    */
    public String getUserName()
    {
        return (userName);
    }

    /**
    * set the PassWord for this FTPConnection instance to "PassWord".
    * Up on the next transaction with the server, this password will
    * be sent as the users's password to authenticate the username
    * previously set.
    *
    * @param Password the password for this instance of the FTPConnection.
    * @see setUserName
    */
    synchronized public void setPassword(String Password)
    {
        state = 1;
        password =  Password;
    }

    /**
    * get the Password for this FTPConnection instance.
    *
    * @return the password for this FTPConnection instance.
    */
    public String getPassword()
    {
        return (password);
    }

    /**
    * sets the port number used by an FTP server.
    */
    private void initialize()
    {
        serverPort = FTPPORT;
    }

    /**
    * get the directory path for this FTPConnection instance.
    *
    * @return the directory path to which this FTPConnection
    * should cd after login to the server.
    */
    public String getDirPath()
    {
        return (dirPath);
    }

    /**
    * set the directory path to which this FTPConnection instance
    * will cd when it is authenticated with the server.
    *
    * @param dir a string representing the directory path.
    */
    public void setDirPath(String dir)
    {
        dirPath = dir;
    }

    protected Socket connectToSocketByResponse(String ServerResponse) throws IOException,FTPProtocolException
    {
        String IPAddress = "";
        int PortNumber = 0;

        int PortStringStart = ServerResponse.indexOf("(");
        int PortStringEnd = ServerResponse.lastIndexOf(")");

        if (PortStringEnd > PortStringStart && PortStringStart > -1)
        {
            String PortString = ServerResponse.substring(PortStringStart + 1
                , PortStringEnd);

            StringTokenizer Tokenizer = new StringTokenizer(PortString , ",");

            for (int i=1;i<=4;i++)
            {
                if (Tokenizer.hasMoreTokens())
                {
                    IPAddress = IPAddress + Tokenizer.nextToken();
                    IPAddress = IPAddress + ((i == 4) ? "" : ".");
                }
                else
                {
                    throw new FTPProtocolException();
                }
            }

            if (Tokenizer.hasMoreTokens())
            {
                PortNumber = Integer.parseInt(Tokenizer.nextToken()) << 8;
                if (Tokenizer.hasMoreTokens())
                {
                    PortNumber += Integer.parseInt(Tokenizer.nextToken());
                    return new Socket(IPAddress,PortNumber);
                }
                else
                {
                    throw new FTPProtocolException();
                }
            }
            else
            {
                throw new FTPProtocolException();
            }
        }
        else
        {
            throw new FTPProtocolException();
        }
    }

    synchronized public String readMultiLineResponse(String Command)
    {
        try
        {
            PSSocketOutput.write(Command + "\r\n");
            PSSocketOutput.flush();
        }
        catch (IOException e)
        {
            LOG.info("IOException on PSSocketOutput");
            return ("");
        }
        return (readMultiLineResponse());
    }

    synchronized public String readMultiLineResponse()
    {
        try
        {
            if (!BRSocketInput.ready())
            {
                try
                {
                    Thread.sleep(2000);
                }
                catch(InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                }
                if (BRSocketInput.ready() == false)
                {
                    return ("");
                }
            }

            String currentLine;
            String completeResponse;

            if ( getServerMessage() != null && getServerMessage().length() > 0 )
            {
                currentLine = getServerMessage();
                completeResponse = currentLine;
            }
            else
            {
                currentLine = BRSocketInput.readLine();
                if (currentLine == null)
                {
                    // the server closed the connection
                    throw new EOFException();
                }
                completeResponse = currentLine;
            }

            if ( currentLine.length() > 3 && currentLine.charAt(3) == '-' )
            {
                // it's a multi line response, keep
                // reading till we get a line that starts with
                // the same three digit code and a space.

                String endCode = currentLine.substring(0, 3) + " ";

                while (true)
                {
                    currentLine = BRSocketInput.readLine();

                    if (currentLine == null)
                    {
                        break;
                    }

                    completeResponse = completeResponse +
                                           System.getProperty("line.separator") + currentLine;

                    if (currentLine.length() > 3)
                    {
                        if (currentLine.substring(0, 4).equals(endCode))
                        {
                            break;
                        }
                    }
                }
            }

            setServerMessage(completeResponse);
            return (completeResponse);
        }
        catch(IOException e)
        {
            dispatchServerNetworkError();
            return ("");
        }
    }

    synchronized public void getFile(String fileName, OutputStream OS, boolean binary)
    throws FTPProtocolException, ProtocolAuthorizationException
    {
        Socket s;
        String path = "";
        int bytesRead = 0;

        if (state == 1)
        {
            // log the user onto the remote server.
            try
            {
                connect();
                readMultiLineResponse();
                authorize (getUserName(), getPassword());
            }
            catch(StreamCorruptedException SCE)
            {
                throw new FTPProtocolException();
            }
            catch(IOException IOE)
            {
                dispatchServerNetworkError();
                throw new FTPProtocolException();
            }
        }

        if (state != 1)
        {
            // means server has logged in.
            try
            {
                setServerMessage(null);
                String ServerResponse = readMultiLineResponse ("PASV");
                if (this.ResponseCode(ServerResponse).equals("227"))
                {
                    s = connectToSocketByResponse (ServerResponse);
                }
                else
                {
                    // no passive mode, nothing is fetched
                    return;
                }

                // now that we've logged in and connected to the
                // data port, time to get ready to
                // go fetch some stuff.

                path = getDirPath();
                if( path != null &&  ! path.equals("") )
                {
                    // cd to the correct directory on the server.
                    setServerMessage(null);
                    ServerResponse = readMultiLineResponse ("CWD " + path);
                    if (!ResponseCode(ServerResponse).equals("250"))
                    {
                        s.close();
                        // Throw an FTPProtocolException.
                        throw new FTPProtocolException();
                    }
                }

                // now set mode to binary or ascii.
                // just in case the last fetch changed
                // it where we needed it & didn't restore it.

                setServerMessage(null);
                ServerResponse = readMultiLineResponse ("TYPE " + (binary ? "I" : "A"));
                if (!ResponseCode(ServerResponse).equals("200"))
                {
                    s.close();
                    // throw FTPProtocolException
                    throw new FTPProtocolException();
                }

                // then fetch the file.
                setServerMessage(null);
                ServerResponse = readMultiLineResponse ("RETR " + fileName);
                if (ResponseCode(ServerResponse).startsWith("1"))
                {
                    // we're rollin. set up the data input stream.

                    InputStream ISDataConnectionInputStream =
                        new BufferedInputStream(s.getInputStream());

                    do
                    {
                        byte [] buffer =
                            new byte[4096];

                        bytesRead = ISDataConnectionInputStream.read(buffer);
                        if (bytesRead != -1)
                        {
                            OS.write(buffer, 0, bytesRead);
                        }
                    }
                    while (bytesRead != -1);

                    // wait 1 second, then close the output
                    // stream and the data connection
                    try
                    { Thread.sleep(1000); }
                    catch (InterruptedException ire)
                    {
                    }
                    OS.close();
                    s.close();

                    // and then read the final server response
                    setServerMessage(null);
                    ServerResponse = readMultiLineResponse();
                }
                else
                {
                    s.close();
                    // throw FTPProtocolException
                    throw new FTPProtocolException();
                }
            }
            catch(IOException e)
            {
                dispatchServerNetworkError();
                throw new FTPProtocolException();
            }
        }
    }

    //
    // if your getFTPInputStream method is finished, and
    // you're done putting whatever onto your pipe,
    // then call the inputDone();
    //
    public void inputDone()
    {
        setServerMessage(null);
        readMultiLineResponse();
    }

    // getFTPInputStream will return a FTPFileInputStream
    // that represents the file to download.

    synchronized public InputStream getFTPInputStream(String fileName, boolean binary)
    throws FTPProtocolException,
           ProtocolAuthorizationException
    {
        Socket s;
        String path = "";

        // first set it to null
        FTPFileInputStream ISDataConnectionInputStream = null;


        if (state == 1)
        {
            // log the user onto the remote server.
            try
            {
                connect();
                readMultiLineResponse();
                authorize (getUserName(), getPassword());
            }
            catch(StreamCorruptedException SCE)
            {
                throw new FTPProtocolException();
            }
            catch(IOException IOE)
            {
                dispatchServerNetworkError();
                throw new FTPProtocolException();
            }
        }

        if (state != 1)
        {
            // means server has logged in.
            try
            {
                setServerMessage(null);
                String ServerResponse = readMultiLineResponse ("PASV");
                if (this.ResponseCode(ServerResponse).equals("227"))
                {
                    s = connectToSocketByResponse (ServerResponse);
                }
                else
                {
                    // no passive mode, no stream
                    return (ISDataConnectionInputStream);
                }

                // now that we've logged in and connected to the
                // data port, time to get ready to
                // go fetch some stuff.

                path = getDirPath();
                if( path != null &&  ! path.equals("") )
                {
                    // cd to the correct directory on the server.
                    setServerMessage(null);
                    ServerResponse = readMultiLineResponse ("CWD " + path);
                    if (!ResponseCode(ServerResponse).equals("250"))
                    {
                        s.close();
                        // Throw an FTPProtocolException.
                        throw new FTPProtocolException();
                    }
                }

                // now set mode to binary or ascii.
                // just in case the last fetch changed
                // it where we needed it & didn't restore it.

                setServerMessage(null);
                ServerResponse = readMultiLineResponse ("TYPE " + (binary ? "I" : "A"));
                if (!ResponseCode(ServerResponse).equals("200"))
                {
                    s.close();
                    // throw FTPProtocolException
                    throw new FTPProtocolException();
                }

                // then fetch the file.
                setServerMessage(null);
                ServerResponse = readMultiLineResponse ("RETR " + fileName);
                if (ResponseCode(ServerResponse).startsWith("1"))
                {
                    ISDataConnectionInputStream =
                        new FTPFileInputStream(s.getInputStream(), this);
                }
                else
                {
                    s.close();
                    // throw FTPProtocolException
                    throw new FTPProtocolException();
                }
            }
            catch(IOException e)
            {
                dispatchServerNetworkError();
                throw new FTPProtocolException();
            }
        }

        return (ISDataConnectionInputStream);
    }

    synchronized public void putFile(String fileName, InputStream IS, boolean binary)
    throws FTPProtocolException, ProtocolAuthorizationException
    {
        Socket s = null;
        String ServerResponse = null;
        String path = this.getDirPath();
        int bytesWritten = 0;

        try
        {
            if (state == 1)
            {
                // log the user onto the remote server.
                connect();
                readMultiLineResponse();
                authorize(getUserName(), getPassword());
            }
        }
        catch(StreamCorruptedException SCE)
        {
            throw new FTPProtocolException(this.getServerMessage());
        }
        catch(IOException IOE)
        {
            dispatchServerNetworkError();
            throw new FTPProtocolException(this.getServerMessage());
        }

        if (state != 1)
        {
            // Server has logged in.
            try
            {
                if (path != null && ! path.equals(""))
                {
                    // cd to the correct directory on the server.
                    setServerMessage(null);
                    ServerResponse = readMultiLineResponse ("CWD " + path);
                    if (!ResponseCode(ServerResponse).equals("250"))
                    {
                        // Throw an FTPProtocolException.
                        m_ErrorManager.notifyErrorListener(this, 3970, ServerResponse, null);
                        throw new FTPProtocolException(ServerResponse);
                    }
                }

                // now set mode to binary or ascii.

                setServerMessage(null);
                ServerResponse = readMultiLineResponse("TYPE " + (binary ? "I" : "A"));
                if (!ResponseCode(ServerResponse).equals("200"))
                {
                    // throw FTPProtocolException
                    m_ErrorManager.notifyErrorListener(this, 3970, ServerResponse, null);
                    throw new FTPProtocolException(ServerResponse);
                }

                // Now put the server into passive mode.

                setServerMessage(null);
                ServerResponse = readMultiLineResponse("PASV");
                if (this.ResponseCode(ServerResponse).equals("227"))
                {
                    s = connectToSocketByResponse(ServerResponse);
                }
                else
                {
                    // throw an exception
                    m_ErrorManager.notifyErrorListener(this, 3970, "Server doesn't understand passive mode FTP.", null);
                    throw new FTPProtocolException(ServerResponse);
                }

                // Now it's time to STOR the remote file.

                setServerMessage(null);
                ServerResponse = readMultiLineResponse("STOR " + fileName);
                if (!ResponseCode(ServerResponse).startsWith("1"))
                {
                    m_ErrorManager.notifyErrorListener(this, 3970, "Access Denied for this directory.", null);
                    s.close();
                    throw new FTPProtocolException(ServerResponse);
                }

                // we're rollin. set up the data output stream.
                BufferedOutputStream OSDataConnectionOutputStream = null;

                OSDataConnectionOutputStream = new BufferedOutputStream(s.getOutputStream());

                try
                {
                    int bytesRead = 0;

                    do
                    {
                        byte [] buffer = new byte[4096];
                        bytesRead = IS.read(buffer);
                        if (bytesRead != -1)
                        {
                            OSDataConnectionOutputStream.write(buffer, 0, bytesRead);
                            bytesWritten += bytesRead;
                        }
                    }
                    while( bytesRead != -1 );
                }
                catch (IOException ioe)
                {
                    dispatchServerNetworkError();
                    s.close();
                    throw new FTPProtocolException(ioe.toString());
                }
                catch (Exception e)
                {
                    dispatchServerNetworkError();
                    s.close();
                    throw new FTPProtocolException(e.toString());
                }

                // close & flush the data connection
                // & wait for a response, and throw
                // it into the trash.
                OSDataConnectionOutputStream.flush();
                s.close();
                OSDataConnectionOutputStream.close();

                setServerMessage(null);
                ServerResponse = readMultiLineResponse();
                m_ErrorManager.notifyErrorListener(this, 3970, "Transfer Complete! Bytes written: " + bytesWritten, null);
            }
            catch(IOException e)
            {
                dispatchServerNetworkError();
                if( ServerResponse == null)
                {
                    throw new FTPProtocolException("FTP Protocol Exception while sending file " + fileName);
                }
                else
                {
                    throw new FTPProtocolException(ServerResponse);
                }
            }
        }
    }

    synchronized public void putFile(String fileName, byte [] b, boolean binary)
    throws FTPProtocolException, ProtocolAuthorizationException
    {
        putFile(fileName, new ByteArrayInputStream(b), binary);
    }

    protected String ResponseCode(String s)
    {
        if (s.length() > 2)
        {
            return (s.substring(0,3));
        }
        else
        {
            return ("");
        }
    }

    // Inherited method, overridden to be synchronized

    protected synchronized void connect() throws IOException
    {
        super.connect();
    }

    protected synchronized void authorize(String userName, String password)
    throws ProtocolAuthorizationException
    {
        setServerMessage(null);
        String CurrentLine =
        readMultiLineResponse ("USER " + userName);
        if (ResponseCode(CurrentLine).equals("331"))
        {
            setServerMessage(null);
            CurrentLine =
                readMultiLineResponse ("PASS " + password);
            if (ResponseCode(CurrentLine).equals("230") )
            {
                // we're logged in.
                dispatchloggedIn();
            }
            else
            {
                dispatchServerProtocolError();
                throw new ProtocolAuthorizationException(CurrentLine);
            }
        }
        else
        {
            dispatchServerProtocolError();
            throw new ProtocolAuthorizationException(CurrentLine);
        }
    }
}
