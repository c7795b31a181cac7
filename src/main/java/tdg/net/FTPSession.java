package tdg.net;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import tdg.CategoryIF;
import tdg.Perspective;
import tdg.event.TDGErrorManager;

/**
 * Runs an FTP control connection on port 21 and does each transfer in active mode: this side
 * listens and the server connects back for the data.
 */
public class FTPSession
{
	static final CategoryIF LOG = Perspective.getInstance("UTIL.FTPSession");

	// Socket info
	Socket m_ftpSocket = null;
	PrintStream m_outStream = null;
	BufferedReader m_inStream = null;
	String ServerMessage = null;

	private TDGErrorManager m_errorManager = null;

	public FTPSession( TDGErrorManager errMgr, String strHost )
	{
		m_errorManager = errMgr;

		// open connection to server
		try 
		{
			// Any failure here leaves the fields null, and every other method then does nothing
			// and returns false or 0.
			m_ftpSocket = new Socket( strHost, FTPConnection.FTPPORT );
			// FTP commands end in CR LF, whatever this system's line separator is.
			m_outStream = new PrintStream( m_ftpSocket.getOutputStream() )
			{
				public void println( String s )
				{
					print( s + "\r\n" );
				}
			};
			m_inStream = new BufferedReader( new InputStreamReader( m_ftpSocket.getInputStream() ) );
		} 
		catch (UnknownHostException e) 
		{
			LOG.warn("Can't resolve host: " + strHost );
			return;
		} catch (IOException e) {
    		LOG.warn("IO error connecting to: " + strHost );
    		return;
		}

		// The greeting must be read here so that the first command's reply is not taken for it.
		if( (m_ftpSocket != null) && (m_outStream != null) && (m_inStream != null) )
		{
			// read and discard the server's greeting
			getServerResponse(m_inStream);
		}
	}
	
	/** read server response

		@param	inStream	the input stream to read from
		@return the first digit of the response code
		@see <code>ServerMessage</code> for the full response (may be multiple lines)
	*/
	public synchronized int getServerResponse( BufferedReader inStream ) 
	{
		// Reads one reply, single- or multi-line, and returns its first digit. For example,
		// "230-Hello" ... "230 Ready" stores both lines in ServerMessage and returns 2.
		String currentLine;
		String completeResponse="";
		String endCode="000";

		try
		{
			currentLine=inStream.readLine();
			// the server closed the connection: that too is a failed read
			if (currentLine==null)
				throw new EOFException();
			completeResponse=currentLine;
			// The code plus a space marks the last line of a multi-line reply. A line with '-' in
			// the fourth place only continues it.
			endCode=currentLine.substring(0,3)+" ";
			if ((currentLine).charAt(3)=='-')
			{
				endCode=currentLine.substring(0,3)+" ";
				while (true)
				{
					currentLine=inStream.readLine();
					if (currentLine==null) 
						break;
						completeResponse=completeResponse+System.getProperty("line.separator")+currentLine;
					if ((currentLine).length()>3)
						if ((currentLine).substring(0,4).equals(endCode))
							break;
				}
			}
			ServerMessage=completeResponse;
		}
		catch (IOException ioe)
		{
			// report the error and set the message to "000"
		    	m_errorManager.notifyErrorListener( this, 3970, "Error reading multi-line response", null );
			// If the first read fails, endCode stays "000" and the method returns 0.
			ServerMessage="000";
		}
		
		m_errorManager.notifyErrorListener( this, 3970, ServerMessage, null );
		return Integer.parseInt( ( endCode.substring( 0, 1 ) ));
	}

	/**
	 * Sends PORT with the control connection's local address and the listening port. Port 5001
	 * goes as 19,137 (19*256 + 137). Returns true only on a 2xx reply.
	 */
	public boolean listenPort( ServerSocket socket, BufferedReader inPort, PrintStream outPort )
	{
		int i;
		short [] addrshorts=new short[4];
		int localport=socket.getLocalPort();

		m_errorManager.notifyErrorListener( this, 3970, "Will listen on port, "+localport, null );
		// the address this side of the control connection uses, which the server can reach
		InetAddress localip=m_ftpSocket.getLocalAddress();
		byte [] addrbytes=localip.getAddress();
		// Only the first four bytes are used, the IPv4 form that PORT carries.
		for (i=0;i<=3;i++)
		{
			addrshorts[i]=addrbytes[i];
			// Java bytes are signed, so 0xC0 reads as -64 and needs 256 added to give 192.
			if (addrshorts[i]<0)
				addrshorts[i]=(short)(addrshorts[i]+256);
		}
		outPort.println("port "+addrshorts[0]+","+addrshorts[1]+","+addrshorts[2]+","+addrshorts[3]+","+((localport&0xff00)>>8)+","+ (localport&0x00ff));
		int result=getServerResponse(inPort);
		return (result==2);
	}

	/** LogOff
		sends a QUIT command to logOff from the FTP server, and then
		disconnects from the server, closing the connection
	*/
	public	void logOff()
	{
		if( (m_ftpSocket != null) && (m_outStream != null) && (m_inStream != null) )	
		{
			// The QUIT reply is read before the streams are closed so the server can end the
			// session cleanly.
			m_outStream.println( "QUIT" );
			m_outStream.flush();
			getServerResponse( m_inStream );
			try
			{
				m_outStream.close();
				m_inStream.close();
				m_ftpSocket.close();
			}
			catch( IOException ie )
			{
				LOG.warn("Failed to close FTP connections...");
			}
		}
	}
	
	/** logOn
		the user name and password are required parameters by the FTP protocol,
		they are needed even for anonymous logins, though the password may be any
		string that looks like an email address
	*/
	public	void logOn( String strUser, String strPassword )
	{
		if( (m_ftpSocket != null) && (m_outStream != null) && (m_inStream != null) )
		{
			// Each reply is read before the next command so that every later read matches its own
			// command.
			m_outStream.println( "USER " + strUser);
			m_outStream.flush();
			getServerResponse( m_inStream );
		
			m_outStream.println( "PASS " + strPassword);
			m_outStream.flush();
			getServerResponse( m_inStream );
		}
	}
	
	/**
	 * Returns the first digit of the reply code, or 0 when no connection was made.
	 */
	public		int	sendCommand( String strCommand )
	{
		if( (m_ftpSocket != null) && (m_outStream != null) && (m_inStream != null) )
		{
			m_outStream.println( strCommand );
			m_outStream.flush();
			return getServerResponse( m_inStream );
		}

		return	0;
	}

    /**
     * Sends a local file with STOR and returns true only if the final reply is 2xx.
     */
    public boolean uploadFile( String strFilename )
	{
		ServerSocket serverSocket = null;	// for the port
		Socket clientSocket = null;		// for the port
		if( (m_ftpSocket != null) && (m_outStream != null) && (m_inStream != null) )
		{
			try
			{	
				// get a port for listening on
				serverSocket = new ServerSocket( 0 );
			}
			catch( IOException ie )
			{
				LOG.warn("Could not get port for listening...");
				return false;
			}

			// tell what port we're listening to; if that is refused, the server cannot connect back
			if( !listenPort( serverSocket, m_inStream, m_outStream ) )
			{
				try
				{
					serverSocket.close();
				}
				catch( IOException ie )
				{
				}
				return false;
			}

			// set the data transfer mode to binary
			// (the default is to transfer using ASCII mode)
			m_outStream.println( "type i" );
			m_outStream.flush();
			getServerResponse( m_inStream );
			
			// tell the server what filename to use
			m_outStream.println("STOR " + strFilename);
			m_outStream.flush();
			int result = getServerResponse( m_inStream );
			m_errorManager.notifyErrorListener( this, 3970, "STOR " + strFilename, null );

			// a 1xx reply means the server is about to open the data connection
			if( result == 1 )
			{
				// block waiting for the server to connect
				try
				{
					clientSocket = serverSocket.accept();
				}
				catch( IOException ie )
				{
					LOG.warn("Accept failed!");
					// let the port go and read the server's reply to the transfer that did not start
					try
					{
						serverSocket.close();
					}
					catch( IOException e )
					{
					}
					getServerResponse( m_inStream );
					return false;
				}

				// open the output port to the server
				RandomAccessFile infile = null;
				try
				{
					OutputStream outdataport = clientSocket.getOutputStream();

					// open the input file
					byte[] b = new byte[1024];
					infile = new RandomAccessFile( strFilename, "r" );
	
					// send the data
					int read;
					while( (read = infile.read(b)) > 0 )
						outdataport.write( b, 0, read );
					m_errorManager.notifyErrorListener( this, 3970, "File Transfered!", null );
	
					// close connections to other side, we're done
					infile.close();		
					// Closing the data connection marks end of file for the server, so it must
					// happen before the final reply is read.
					outdataport.close();
					
					// close sockets for listening for the remote connection
					clientSocket.close();
					serverSocket.close();
					// This is the server's completion reply, read on the control connection after
					// the data is done.
					result = getServerResponse( m_inStream );
				}
				catch( IOException ie )
				{
					ie.printStackTrace();
					// end the data connection and read the server's reply to it, so that the next
					// command reads its own; the upload has failed all the same
					try
					{
						if( infile != null )
							infile.close();
						clientSocket.close();
						serverSocket.close();
					}
					catch( IOException e )
					{
					}
					getServerResponse( m_inStream );
				}

				return	( result == 2 );
			}
			else
			{
				m_errorManager.notifyErrorListener( this, 3970, "Server not ready for upload!", null );
				try
				{
					serverSocket.close();
				}
				catch( IOException ie )
				{
					LOG.warn("Error closing server socket.");
				}

				return	false;
			}
		}

		return false;
	}

    /**
     * Same as the file upload, but the bytes come from the given stream.
     */
    public boolean uploadFile( String strFilename, InputStream streamFileSrc )
	{
		ServerSocket serverSocket = null;	// for the port
		Socket clientSocket = null;		// for the port
		if( (m_ftpSocket != null) && (m_outStream != null) && (m_inStream != null) )
		{
			try
			{	
				// get a port for listening on
				serverSocket = new ServerSocket( 0 );
			}
			catch( IOException ie )
			{
				LOG.warn("Could not get port for listening...");
				return false;
			}

			// tell what port we're listening to; if that is refused, the server cannot connect back
			if( !listenPort( serverSocket, m_inStream, m_outStream ) )
			{
				try
				{
					serverSocket.close();
				}
				catch( IOException ie )
				{
				}
				return false;
			}

			// set the data transfer mode to binary
			// (the default is to transfer using ASCII mode)
			m_outStream.println( "type i" );
			m_outStream.flush();

			getServerResponse( m_inStream );
			
			// tell the server what filename to use
			m_outStream.println("STOR " + strFilename);
			m_outStream.flush();
			int result = getServerResponse( m_inStream );
			m_errorManager.notifyErrorListener( this, 3970, "STOR " + strFilename, null );

			// a 1xx reply means the server is about to open the data connection
			if( result == 1 )
			{
				// block waiting for the server to connect
				try
				{
					clientSocket = serverSocket.accept();
				}
				catch( IOException ie )
				{
					LOG.warn("Accept failed!");
					// let the port go and read the server's reply to the transfer that did not start
					try
					{
						serverSocket.close();
					}
					catch( IOException e )
					{
					}
					getServerResponse( m_inStream );
					return false;
				}

				// open the output port to the server
				try
				{
					OutputStream outdataport = clientSocket.getOutputStream();

					byte[] b = new byte[ 1024 ];
	
					// send the data
					int read;
					// Rewinds to the stream's mark so the whole content is sent. A stream without
					// mark support throws here, and the upload is reported as failed.
					streamFileSrc.reset();
					// available() is only an estimate and is used just for the log message.
					m_errorManager.notifyErrorListener( this, 3970, "Bytes in stream: " + streamFileSrc.available(), null );
					while( ( read = streamFileSrc.read( b ) ) > 0 )
						outdataport.write( b, 0, read );

					m_errorManager.notifyErrorListener( this, 3970, "Done!", null );
	
					// close connections to other side, we're done
					outdataport.close();
					
					// close sockets for listening for the remote connection
					clientSocket.close();
					serverSocket.close();
					result = getServerResponse( m_inStream );
				}
				catch( IOException ie )
				{
					ie.printStackTrace();
					// end the data connection and read the server's reply to it, so that the next
					// command reads its own; the upload has failed all the same
					try
					{
						clientSocket.close();
						serverSocket.close();
					}
					catch( IOException e )
					{
					}
					getServerResponse( m_inStream );
				}

				return	( result == 2 );
			}
			else
			{
				m_errorManager.notifyErrorListener( this, 3970, "Server not ready for upload!", null );
				try
				{
					serverSocket.close();
				}
				catch( IOException ie )
				{
					LOG.warn("Error closing server socket.");
				}

				return	false;
			}
		}

		return false;
	}

	/**
	 * Fetches a file with RETR into the caller's stream. The stream is not closed here; the caller
	 * owns it.
	 */
	public boolean downloadFile( String strFilename, OutputStream streamFileDest )
	{
		ServerSocket serverSocket = null;	// for the port
		Socket clientSocket = null;		// for the port

		if( (m_ftpSocket != null) && (m_outStream != null) && (m_inStream != null) )
		{
			try
			{
				// get a port for listening on
				serverSocket = new ServerSocket( 0 );
			}
			catch( IOException ie )
			{
				LOG.warn( "Could not get port for listening..." );
				return false;
			}

			// tell what port we're listening to; if that is refused, the server cannot connect back
			if( !listenPort( serverSocket, m_inStream, m_outStream ) )
			{
				try
				{
					serverSocket.close();
				}
				catch( IOException ie )
				{
				}
				return false;
			}

			// set the data transfer mode to binary
			// (the default is to transfer using ASCII mode)
			m_outStream.println( "type i" );
			m_outStream.flush();
			getServerResponse( m_inStream );

			// tell the server what filename to use
			m_outStream.println("RETR " + strFilename);
			m_outStream.flush();
			int result = getServerResponse( m_inStream );
			m_errorManager.notifyErrorListener( this, 3970, "RETR " + strFilename, null );

			// a 1xx reply means the server is about to open the data connection
			if( result == 1 )
			{
				// block waiting for the server to connect
				try
				{
					clientSocket = serverSocket.accept();
				}
				catch( IOException ie )
				{
					LOG.warn("Accept failed!");
					// let the port go and read the server's reply to the transfer that did not start
					try
					{
						serverSocket.close();
					}
					catch( IOException e )
					{
					}
					getServerResponse( m_inStream );
					return false;
				}

				// open the input port from the server
				try
				{
					InputStream indataport = clientSocket.getInputStream();

					byte[] b = new byte[ 1024 ];

					// receive the data
					int read;
					m_errorManager.notifyErrorListener( this, 3970, "Bytes in stream: " + indataport.available(), null );
					// The loop stops when the server closes the data connection and read returns
					// -1.
					while( ( read = indataport.read( b ) ) > 0 )
						streamFileDest.write( b, 0, read );

					m_errorManager.notifyErrorListener( this, 3970, "Done!", null );

					// close connections to other side, we're done
					indataport.close();

					// close sockets for listening for the remote connection
					clientSocket.close();
					serverSocket.close();
					// The completion reply is read only after the whole data connection has been
					// drained.
					result = getServerResponse( m_inStream );
				}
				catch( IOException ie )
				{
					LOG.error( "download from FTP failed, error: ", ie );
					// end the data connection and read the server's reply to it, so that the next
					// command reads its own; the download has failed all the same
					try
					{
						clientSocket.close();
						serverSocket.close();
					}
					catch( IOException e )
					{
					}
					getServerResponse( m_inStream );
				}

				return ( result == 2 );
			}
			else
			{
				m_errorManager.notifyErrorListener( this, 3970, "Server not ready for upload!", null );
				try
				{
					serverSocket.close();
				}
				catch( IOException ie )
				{
					LOG.warn("Error closing server socket.");
				}

				return false;
			}
		}
		return false;
	}
}
