/*
 * Keeps one line-based text connection to a server and reports its progress to listeners. connect
 * opens the socket, reads the greeting into the server message and moves state from DISCONNECTED
 * to CONNECTED. After that, readSingleLineResponse sends one command and reads one reply line.
 * Every reply passes through setServerMessage, which fires a "ServerMessage" property change, and
 * connection events reach the TextProtocolListeners through dispatch methods that copy the list
 * first. Changing the host resets state, so the next connect opens a new socket.
 */
package tdg.net;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.Socket;
import java.util.EventObject;
import java.util.Vector;

public class TextProtocolConnection implements Serializable 
{
    /**
     * state holds only these two values, and connect does its work only while state is
     * DISCONNECTED.
     */
    public static final int DISCONNECTED = 1;
    public static final int CONNECTED = 255;

    protected String serverHost="";
    protected String serverMessage="";
    protected int serverPort;
    /**
     * Only connect sets these, so the reader and writer are null until it has run once.
     */
    protected volatile Socket TextProtocolSocket;
    protected volatile BufferedReader BRSocketInput;
    protected volatile BufferedWriter PSSocketOutput;

    /**
     * The dispatch methods call listeners in the order they were added. A listener added twice is
     * called twice, and removing it drops only one copy.
     */
    protected Vector<TextProtocolListener> TextProtocolListeners= new Vector<TextProtocolListener>();

    protected PropertyChangeSupport changes = new PropertyChangeSupport(this);
    protected int state= DISCONNECTED;

    public String getServerHost() 
	{
        return serverHost;
    }

    /**
     * Only a different host marks the connection DISCONNECTED, so the next connect closes the old
     * socket and dials the new host. Passing the same host again keeps the current state. A null s
     * throws NullPointerException from equals.
     */
    public synchronized void setServerHost(String s) 
	{
        if (!s.equals(serverHost)) 
		{
            state= DISCONNECTED;
            serverHost= s;
        }
    }

    public String getServerMessage() 
	{
        return serverMessage;
    }

    protected void setServerMessage(String s) 
	{
        String oldServerMessage;
        // A null previous message is reported as "". PropertyChangeSupport fires nothing when old
        // and new are equal and non-null, so a reply matching the last one, such as "+OK" twice,
        // raises no event.
        if (this.serverMessage != null) 
		{
            oldServerMessage = this.serverMessage;
        } 
		else 
		{
            oldServerMessage = "";
        }
        this.serverMessage = s;
        changes.firePropertyChange("ServerMessage", oldServerMessage, s);
    }

    public synchronized void addTextProtocolListener(TextProtocolListener Listener) {
        TextProtocolListeners.addElement(Listener);
    }

    public synchronized void removeTextProtocolListener( TextProtocolListener Listener) {
        TextProtocolListeners.removeElement(Listener);
    }
    
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /**
     * When state is CONNECTED the call does nothing. If the Socket constructor throws, the
     * exception leaves with state still DISCONNECTED, so connect can simply be retried.
     */
    protected synchronized void connect() throws IOException 
	{
        if (state== DISCONNECTED) 
		{
            dispatchserverconnecting();
            // a connection still open from an earlier host or user is let go first
            if (TextProtocolSocket != null)
                TextProtocolSocket.close();
            TextProtocolSocket= new Socket(getServerHost(), serverPort);
            
            BRSocketInput = new BufferedReader(
                new InputStreamReader(
                    TextProtocolSocket.getInputStream(), "ASCII"));

            PSSocketOutput = new BufferedWriter(
                new OutputStreamWriter(
                    TextProtocolSocket.getOutputStream(), "ASCII"));

            // firstLine can be null here if the server closes before sending a line.
            String firstLine;
            try
            {
                firstLine = BRSocketInput.readLine();
            }
            catch (IOException e)
            {
                // no greeting: let this socket go, a later call opens a new one
                TextProtocolSocket.close();
                throw e;
            }
            // The greeting becomes the server message. It is null if the server closed before
            // sending a line.
            setServerMessage(firstLine);

            dispatchconnected();
            // The state changes only after the connected callbacks, so a listener still sees
            // DISCONNECTED during its callback.
            state= CONNECTED;
        }
    }

    /**
     * A command ends in LF alone, and exactly one reply line is read. On a write or read failure
     * the method reports serverNetworkError and returns "", while a closed stream returns null.
     * state is left unchanged in both cases. connect must run first, or the writer is null.
     */
    protected String readSingleLineResponse(String Command)
	{
        try 
		{
            PSSocketOutput.write(Command + "\n");
            PSSocketOutput.flush();
        } 
		catch (IOException e) 
		{
            dispatchServerNetworkError();
            return "";
        }
        
        try 
		{
            String CurrentLine = BRSocketInput.readLine();
            setServerMessage(CurrentLine);
            return CurrentLine;
        } 
		catch (IOException e) 
		{
            dispatchServerNetworkError();
            return "";
        }
    }
	
    protected void dispatchconnected() 
	{
        EventObject eo= new EventObject(this);
        Vector<TextProtocolListener> l;
        synchronized(this) 
		{
            if (TextProtocolListeners == null) return;
            // The list is copied under the lock and the listeners are called outside it. A
            // listener can then add or remove listeners without changing the current round and
            // without holding the monitor.
            l= (Vector<TextProtocolListener>) TextProtocolListeners.clone();
        }
        for (int i= 0;i < l.size(); i++) 
		{
            ( l.elementAt(i)).connected(eo);
        }
    }

    protected void dispatchloggedIn() 
	{
        final EventObject eo= new EventObject(this);
        Vector<TextProtocolListener> l;
        synchronized(this) 
		{
            if (TextProtocolListeners == null) return;
                l= (Vector<TextProtocolListener>) TextProtocolListeners.clone();
        }
        
        for (int i= 0;i < l.size(); i++) 
		{
            ( l.elementAt(i)).loggedIn(eo);
        }
    }

    protected void dispatchserverconnecting() 
	{
        final EventObject eo= new EventObject(this);
        Vector<TextProtocolListener> l;
        synchronized(this) 
		{
            if (TextProtocolListeners == null) return;
            l= (Vector<TextProtocolListener>) TextProtocolListeners.clone();
        }
        for (int i= 0;i < l.size(); i++) 
		{
            ( l.elementAt(i)).connecting(eo);
        }
    }

    protected void dispatchserverDisconnected() 
	{
        final EventObject eo= new EventObject(this);
        Vector<TextProtocolListener> l;
        synchronized(this) 
		{
            if (TextProtocolListeners == null) return;
            l= (Vector<TextProtocolListener>) TextProtocolListeners.clone();
        }
        for (int i= 0;i < l.size(); i++) 
		{
            ( l.elementAt(i)).serverDisconnected(eo);
        }
    }

    /**
     * readSingleLineResponse calls this once per failed write or read, so a command can raise at
     * most one network error.
     */
    protected void dispatchServerNetworkError() 
	{
        final EventObject eo= new EventObject(this);
        Vector<TextProtocolListener> l;
        synchronized(this) 
		{
            l= (Vector<TextProtocolListener>) TextProtocolListeners.clone();
        }
        for (int i= 0;i < l.size(); i++) 
		{
            ( l.elementAt(i)).serverNetworkError(eo);
        }
    }

    protected void dispatchServerProtocolError() 
	{
        final EventObject eo= new EventObject(this);
        Vector<TextProtocolListener> l;
        synchronized(this) 
		{
            l= (Vector<TextProtocolListener>) TextProtocolListeners.clone();
        }
        for (int i= 0;i < l.size(); i++) 
		{
            ( l.elementAt(i)).serverProtocolError(eo);
        }
    }
}
