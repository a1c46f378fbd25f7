/*
 * Stand-in for the database server, which is another program and is not part of this
 * library. It answers each client request ("GET") with the database.edb document of the
 * directory it is given (an empty database when there is none) and closes the connection.
 *
 * Start: java stubs/DatabaseServer.java PORT DIR   (listens on 127.0.0.1)
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class DatabaseServer {

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/DatabaseServer.java PORT DIR");
            System.exit(1);
        }
        File document = new File(args[1], "database.edb");
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("DatabaseServer serving " + document + " on port " + server.getLocalPort());
            while (true) {
                try (Socket client = server.accept()) {
                    String request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
                    OutputStream out = client.getOutputStream();
                    if ("GET".equals(request)) {
                        out.write(document.exists() ? Files.readAllBytes(document.toPath()) : "database 0\n".getBytes("UTF-8"));
                    }
                    out.flush();
                } catch (Exception e) {
                    System.err.println("DatabaseServer: " + e);
                }
            }
        }
    }
}
