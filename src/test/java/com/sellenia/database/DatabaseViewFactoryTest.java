/*
 * Builds a database view through DatabaseViewFactory in two ways, from a local directory of stored
 * files or from a database server at a host and port, and checks what each view offers when
 * objects are looked up by name. The server case first expects a DatabaseException while nothing
 * listens. It then starts a server in a child JVM and reads the model through it.
 */
package com.sellenia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;

import com.sellenia.data.AreaProperties;
import com.sellenia.data.CalibrationSessions;
import com.sellenia.document.NodeID;
import com.sellenia.model.LogicalAreaDirectory;
import com.sellenia.model.Model;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.model.imp.DatabaseViewFactory;

/** A model database from a local directory or from the database server. */
public class DatabaseViewFactoryTest {

    /**
     * Both tests use this directory: as the local store, and as the directory the server process
     * is given to serve.
     */
    static final String DIR = "src/test/resources/localdb";

    /**
     * Binding port 0 lets the operating system choose a free port. The socket is closed again, so
     * only the number is returned.
     */
    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Test
    public void localDirectoryWithDefaults() throws Exception {
        // With the first flag true the view also offers test cases; the last assertion shows that
        // with it false the TESTCASES lookup is null.
        DatabaseView view = DatabaseViewFactory.createDatabaseView(true, false, null, 0, DIR);
        Model model = (Model) view.lookup("MODEL");
        assertEquals("Stored", model.getRootModelNode().getName());
        assertEquals("test", model.getRootModelNode().getProperties().getValue("site"));
        assertEquals(new NodeID(3), view.getNodeID(view.lookup("CALIBRATIONSESSIONS")));
        assertEquals(0, ((CalibrationSessions) view.lookup("CALIBRATIONSESSIONS")).getCalibrationSessions().size());
        assertEquals("Logical Areas", ((LogicalAreaDirectory) view.lookup("LOGICALAREAS")).getName());
        assertEquals("Accuracy Analysis", ((TestCaseDirectory) view.lookup("TESTCASES")).getName());
        assertNotNull((AreaProperties) view.lookup("AREAPROPERTIES"));

        assertNull(DatabaseViewFactory.createDatabaseView(false, false, null, 0, DIR).lookup("TESTCASES"));
    }

    @Test
    public void databaseServer() throws Exception {
        // The port was free a moment ago, so nothing answers and the factory must throw
        // DatabaseException.
        int port = freePort();
        try {
            DatabaseViewFactory.createDatabaseView(false, true, "127.0.0.1", port, null);
            fail("no server is listening");
        } catch (DatabaseException expected) {
        }

        // Runs the stub server source file with the java launcher of the running JVM, passing the
        // port and the store directory; its error output is merged into standard output.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                            "stubs/DatabaseServer.java", "" + port, DIR).redirectErrorStream(true).start();
        try {
            // Waits for the server's first output line before connecting, so the connection is not
            // tried before the server is ready.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            DatabaseView view = DatabaseViewFactory.createDatabaseView(false, true, "127.0.0.1", port, null);
            assertEquals("Stored", ((Model) view.lookup("MODEL")).getRootModelNode().getName());
            // Through the server the view offers no calibration sessions, unlike the local view.
            assertNull(view.lookup("CALIBRATIONSESSIONS"));
        } finally {
            // Stopping the process in finally means it does not outlive the test when an assertion
            // fails.
            server.destroy();
        }
    }
}
