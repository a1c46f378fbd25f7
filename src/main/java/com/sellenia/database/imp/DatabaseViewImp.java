/*
 * Holds a whole database in memory. load reads a document through the Context and registers each
 * node under its NodeID in two maps, one keyed by id and one by object identity. It then copies
 * the list of all objects and the data blobs, and finds or creates the index at node 1. Both
 * constructors call load before the initializer, so the initializer sees a complete view. Name
 * bindings go through the index, new nodes take ids from nextNodeId, and blobs are kept as byte
 * arrays that are written to files on first request.
 */
package com.sellenia.database.imp;

import com.sellenia.database.Database;
import com.sellenia.database.DatabaseException;
import com.sellenia.database.DatabaseView;
import com.sellenia.database.DatabaseViewInitializer;
import com.sellenia.document.DataID;
import com.sellenia.document.NodeID;
import com.sellenia.io.Context;
import com.sellenia.io.LoadedDocument;
import com.sellenia.io.NodeParseError;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;
import org.apache.log4j.Logger;

/**
 * A database read whole into memory. Node 1 is the index of name bindings.
 */
public class DatabaseViewImp implements DatabaseView {

    private static final Logger logger = Logger.getLogger(DatabaseViewImp.class);

    /**
     * Node 1 is kept for the index; load rejects a document whose node 1 is anything else.
     */
    private static final NodeID INDEX_ID = new NodeID(1);

    private Database db;
    private Context context;
    private int version;
    private File dataDir;
    private Map byId = new HashMap();
    /**
     * Keyed by identity, so two nodes that are equal but distinct objects keep separate ids.
     */
    private Map ids = new IdentityHashMap();
    /**
     * Every object of the view, including objects without a NodeID that the read document lists;
     * forEachObject walks this list.
     */
    private List all = new ArrayList();
    private Map data = new HashMap();
    private Map dataFiles = new HashMap();
    private DatabaseIndexImp index;
    /**
     * New ids start at 10 unless a loaded or explicitly set id is higher; register keeps this
     * above every id seen.
     */
    private int nextNodeId = 10;
    private int nextDataId = 1;

    /**
     * Opens a view on a database with the given version.
     * @param db the database, or null for an empty one
     */
    public DatabaseViewImp(Database db, int version, Context context, DatabaseViewInitializer init)
        throws DatabaseException {
        this.db = db;
        this.context = context;
        load(db == null ? null : db.openDocument(), null);
        // Set after load because load overwrites version with the document's own version.
        this.version = version;
        if (init != null) {
            init.initialize(this);
        }
    }

    /**
     * Reads a database from a stream.
     * @param in the document, or null to read the document of db
     * @param dataDir where data files are written, or null for a temporary directory
     */
    public DatabaseViewImp(Database db, Context context, InputStream in, DatabaseViewInitializer init, File dataDir)
        throws DatabaseException {
        this.db = db;
        this.context = context;
        // With no stream and no database, nothing is read: the view is empty, version stays 0, and
        // only the new index exists.
        load(in == null && db != null ? db.openDocument() : in, dataDir);
        if (init != null) {
            init.initialize(this);
        }
    }

    private void load(InputStream in, File dataDir) throws DatabaseException {
        this.dataDir = dataDir;
        try {
            // The Index type is added only once per context, so a context shared by several views
            // keeps its first definition.
            if (context.getDefinition("Index") == null) {
                context.addType("Index", new DatabaseIndexImpDefinition());
            }
            if (in != null) {
                LoadedDocument doc;
                try {
                    doc = context.read(in);
                } finally {
                    // The stream is closed even when reading fails.
                    in.close();
                }
                version = doc.version;
                for (Iterator i = doc.nodes.entrySet().iterator(); i.hasNext();) {
                    Map.Entry e = (Map.Entry) i.next();
                    // Example: loaded ids 1, 12 and 40 leave nextNodeId at 41.
                    register(e.getValue(), (NodeID) e.getKey());
                }
                all = new ArrayList(doc.allObjects);
                data.putAll(doc.data);
                for (Iterator i = data.keySet().iterator(); i.hasNext();) {
                    // Example: blobs #3 and #7 make the next blob #8; with no blobs it stays 1.
                    nextDataId = Math.max(nextDataId, ((DataID) i.next()).getID() + 1);
                }
            }
        } catch (IOException e) {
            throw new DatabaseException("cannot read the database", e);
        } catch (NodeParseError e) {
            throw new DatabaseException("cannot read the database: " + e.getMessage(), e);
        } catch (Exception e) {
            // Catches the remaining failures, such as the reflection in
            // DatabaseIndexImpDefinition's constructor.
            throw new DatabaseException("cannot read the database", e);
        }
        Object stored = byId.get(INDEX_ID);
        if (stored != null && !(stored instanceof DatabaseIndexImp)) {
            throw new DatabaseException("node 1 is not the index", null);
        }
        index = (DatabaseIndexImp) stored;
        if (index == null) {
            index = new DatabaseIndexImp();
            // Registers the new index at id 1 and appends it to all, as setNodeID does for any new
            // node.
            setNodeID(index, INDEX_ID);
        }
    }

    private void register(Object node, NodeID id) {
        byId.put(id, node);
        ids.put(node, id);
        nextNodeId = Math.max(nextNodeId, id.getID() + 1);
    }

    public Object lookup(String name) {
        return index.bindings.get(name);
    }

    public void bind(String name, Object node) {
        if (getNodeID(node) == null) {
            // setNodeID raises nextNodeId through register, so successive binds of fresh nodes get
            // 10, 11 and so on. A node that already has an id keeps it.
            setNodeID(node, new NodeID(nextNodeId));
        }
        // Binding a name again replaces the earlier node.
        index.bindings.put(name, node);
    }

    public void setNodeID(Object node, NodeID id) {
        // A node is added to all only once, even when its id is set again.
        if (!ids.containsKey(node)) {
            all.add(node);
        }
        register(node, id);
    }

    public NodeID getNodeID(Object node) {
        return (NodeID) ids.get(node);
    }

    public Object getNode(NodeID id) {
        return byId.get(id);
    }

    public int getVersion() {
        return version;
    }

    /**
     * Synchronized so each blob is written once and cached. Example: blob #5 becomes 5.dat in the
     * data directory, holding its length and then its bytes.
     */
    public synchronized File getDataFile(DataID id) {
        byte[] bytes = getData(id);
        if (bytes == null) {
            return null;
        }
        File file = (File) dataFiles.get(id);
        if (file == null) {
            try {
                if (dataDir == null) {
                    // The temporary directory is created only when the first file is needed, and
                    // is marked for deletion on exit.
                    dataDir = Files.createTempDirectory("sellenia-data").toFile();
                    dataDir.deleteOnExit();
                }
                file = new File(dataDir, id.getID() + ".dat");
                DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
                try {
                    out.writeInt(bytes.length);
                    out.write(bytes);
                } finally {
                    out.close();
                }
                file.deleteOnExit();
            } catch (IOException e) {
                logger.error("cannot write the data file of " + id, e);
                // The failure is not cached, so a later call tries to write the file again.
                return null;
            }
            dataFiles.put(id, file);
        }
        return file;
    }

    public byte[] getData(DataID id) {
        return id == null ? null : (byte[]) data.get(id);
    }

    public synchronized DataID addData(byte[] bytes) {
        // Synchronized so concurrent callers get distinct ids. The array is stored as given.
        DataID id = new DataID(nextDataId++);
        data.put(id, bytes);
        return id;
    }

    public void forEachObject(Closure closure) {
        // Iterates a copy, so the closure may add objects without a
        // ConcurrentModificationException. Objects added this way are not visited in the same
        // pass.
        for (Iterator i = new ArrayList(all).iterator(); i.hasNext();) {
            closure.execute(i.next());
        }
    }
}
