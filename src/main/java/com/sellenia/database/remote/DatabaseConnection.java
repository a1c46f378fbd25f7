package com.sellenia.database.remote;

import com.sellenia.database.DatabaseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connection to the database server. The client sends one request line, and the server
 * answers with the document and closes the connection.
 */
public class DatabaseConnection {

    private String host;
    private int port;
    private Socket socket;

    public DatabaseConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Connects to the server. */
    public void initialize() throws DatabaseException {
        try {
            socket = new Socket(host, port);
        } catch (IOException e) {
            throw new DatabaseException("cannot connect to the database server at " + host + ":" + port, e);
        }
    }

    /** Sends a request line and returns the stream of the answer. */
    public InputStream request(String request) throws DatabaseException {
        if (socket == null) {
            throw new DatabaseException("not connected to the database server", null);
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write((request + "\n").getBytes("UTF-8"));
            out.flush();
            return socket.getInputStream();
        } catch (IOException e) {
            throw new DatabaseException("database server request failed", e);
        }
    }
}
