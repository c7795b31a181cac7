package tdg.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.RetrCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import tdg.event.TDGErrorManager;

/** Each transfer runs against an in-memory FTP server on 127.0.0.1:21; a hang fails by the timeout. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FTPTransferTest
{
    static final byte[] BIN = { 0, 1, (byte) 0xff, '\r', '\n', 'x', (byte) 0x80, 0 };
    static final byte[] UP = "uploaded\r\n\u0001data".getBytes();
    static FakeFtpServer s_server;
    static UnixFakeFileSystem s_fs = new UnixFakeFileSystem();
    static final ByteArrayOutputStream s_received = new ByteArrayOutputStream();

    @BeforeAll
    static void startServer()
    {
        s_server = new FakeFtpServer() {{
            // what the control connections receive goes to s_received too, line ends and all
            serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress()) {
                @Override
                public Socket accept() throws IOException
                {
                    Socket s = new Socket() {
                        @Override
                        public InputStream getInputStream() throws IOException
                        {
                            return new FilterInputStream(super.getInputStream()) {
                                @Override
                                public int read(byte[] b, int off, int len) throws IOException
                                {
                                    int n = super.read(b, off, len);
                                    s_received.write(b, off, Math.max(n, 0));
                                    return n;
                                }
                            };
                        }
                    };
                    implAccept(s);
                    return s;
                }
            };
        }};
        // RETR is answered "125 Data connection already open" as by some real servers
        s_server.setCommandHandler("RETR", new RetrCommandHandler() {
            @Override
            protected void sendReply(Session session, int code)
            {
                super.sendReply(session, code == 150 ? 125 : code);
            }
        });
        s_server.setServerControlPort(21);
        s_server.addUserAccount(new UserAccount("user", "pass", "/data"));
        FileEntry bin = new FileEntry("/data/a.bin");
        bin.setContents(BIN);
        s_fs.add(bin);
        s_fs.add(new FileEntry("/data/t.txt", "line1\nline2\n"));
        s_server.setFileSystem(s_fs);
        s_server.start();
    }

    @AfterAll
    static void stopServer()
    {
        s_server.stop();
    }

    static FTPConnection open(String password)
    {
        FTPConnection conn = new FTPConnection(new TDGErrorManager(), "127.0.0.1");
        conn.setUserName("user");
        conn.setPassword(password);
        return conn;
    }

    static byte[] stored(String path) throws Exception
    {
        return ((FileEntry) s_fs.getEntry(path)).createInputStream().readAllBytes();
    }

    @Test
    void getFileEndsWithTheBytesInBinaryAndTextAndListenersHearTheLogin() throws Exception
    {
        FTPConnection conn = open("pass");
        List<String> heard = new ArrayList<>();
        conn.addTextProtocolListener((TextProtocolListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { TextProtocolListener.class }, (p, m, a) -> { heard.add(m.getName()); return null; }));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        conn.getFile("a.bin", out, true);
        assertArrayEquals(BIN, out.toByteArray());
        assertEquals(List.of("connecting", "connected", "loggedIn"), heard);
        out = new ByteArrayOutputStream();
        conn.getFile("t.txt", out, false);
        assertEquals("line1\nline2\n", out.toString());
    }

    @Test
    void twoStreamDownloadsInARowOnOneConnection() throws Exception
    {
        FTPConnection conn = open("pass");
        InputStream in = conn.getFTPInputStream("a.bin", true);
        assertArrayEquals(BIN, in.readAllBytes());
        in.close();
        in = conn.getFTPInputStream("t.txt", true);
        assertNotNull(in, conn.getServerMessage());
        assertEquals("line1\nline2\n", new String(in.readAllBytes()));
        conn.inputDone();
        assertTrue(conn.getServerMessage().startsWith("226"), conn.getServerMessage());
    }

    @Test
    void putFileStoresFromStreamAndBytesAndRaisesOnRefusal() throws Exception
    {
        FTPConnection conn = open("pass");
        conn.putFile("s.bin", new BufferedInputStream(new ByteArrayInputStream(UP)), true);
        assertArrayEquals(UP, stored("/data/s.bin"));
        conn.putFile("b.bin", BIN, true);
        assertArrayEquals(BIN, stored("/data/b.bin"));
        String reply = assertThrows(FTPProtocolException.class, () -> conn.putFile("nodir/x.bin", BIN, true)).getMessage();
        assertTrue(reply.startsWith("553"), reply);
        assertNull(s_fs.getEntry("/data/nodir/x.bin"));
    }

    @Test
    void wrongPasswordRaisesAuthorization()
    {
        FTPConnection conn = open("wrong");
        assertThrows(ProtocolAuthorizationException.class,
            () -> conn.getFile("a.bin", new ByteArrayOutputStream(), true));
    }

    @Test
    void sessionLogsOnUploadsDownloadsAndLogsOff(@TempDir Path dir) throws Exception
    {
        TDGErrorManager mgr = new TDGErrorManager();
        List<String> replies = new ArrayList<>();
        mgr.addErrorListener((src, code, msg, data) -> replies.add(msg));
        Path local = Files.write(dir.resolve("local.bin"), BIN);
        s_received.reset();
        s_fs.add(new DirectoryEntry(dir.toString()));
        FTPSession session = new FTPSession(mgr, "127.0.0.1");
        session.logOn("user", "pass");
        assertTrue(replies.get(replies.size() - 1).startsWith("230"), replies.toString());
        assertTrue(session.uploadFile(local.toString()));
        assertArrayEquals(BIN, stored(local.toString()));
        assertTrue(session.uploadFile("up.bin", new ByteArrayInputStream(UP)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(session.downloadFile("up.bin", out));
        assertArrayEquals(UP, out.toByteArray());
        session.logOff();
        assertTrue(replies.get(replies.size() - 1).startsWith("221"), replies.toString());
        assertFalse(s_received.toString().replace("\r\n", "").contains("\n"), s_received.toString());
    }

    @Test
    void failedSessionUploadsEndTheirTransferSoTheNextCommandGetsItsReply()
    {
        FTPSession session = new FTPSession(new TDGErrorManager(), "127.0.0.1");
        session.logOn("user", "pass");
        assertFalse(session.uploadFile("missing.bin"));
        assertEquals(2, session.sendCommand("NOOP"));
        assertFalse(session.uploadFile("n.bin", InputStream.nullInputStream()));
        assertEquals(2, session.sendCommand("NOOP"));
        session.logOff();
    }

    @Test
    void sessionCommandsAfterTheServerClosedReturn0()
    {
        FTPSession session = new FTPSession(new TDGErrorManager(), "127.0.0.1");
        assertEquals(2, session.sendCommand("QUIT"));
        assertEquals(0, session.sendCommand("NOOP"));
        session.logOff();
    }

    @Test
    void connectClosesItsSocketWhenTheGreetingFails() throws Exception
    {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            TextProtocolConnection conn = new TextProtocolConnection();
            conn.setServerHost("127.0.0.1");
            conn.serverPort = server.getLocalPort();
            new Thread(() -> { try (Socket s = server.accept()) { s.setSoLinger(true, 0); } catch (IOException e) { } }).start();
            assertThrows(IOException.class, conn::connect);
            assertTrue(conn.TextProtocolSocket.isClosed());
        }
    }
}
