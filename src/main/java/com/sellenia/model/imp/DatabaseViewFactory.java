/*
 * Builds DatabaseView instances over either a remote database server or a local on-disk database.
 * It can also seed a view with the named top-level objects the model uses. createDatabaseView
 * picks the backend, wraps it in a DatabaseViewImp with a new ModelContext, and optionally runs
 * initDatabaseView. The local database is one shared static instance, while the remote connection
 * is opened anew per call. All entry points are static synchronized, so they run one at a time on
 * the class lock.
 */
package com.sellenia.model.imp;

import com.sellenia.data.AreaProperties;
import com.sellenia.data.CalibrationSessions;
import com.sellenia.data.imp.CalibrationSessionsImp;
import com.sellenia.database.Database;
import com.sellenia.database.DatabaseException;
import com.sellenia.database.DatabaseView;
import com.sellenia.database.imp.DatabaseViewImp;
import com.sellenia.database.local.FastLocalDatabase;
import com.sellenia.database.remote.DatabaseClient;
import com.sellenia.database.remote.DatabaseConnection;
import com.sellenia.document.NodeID;
import com.sellenia.io.Context;
import com.sellenia.model.Data;
import com.sellenia.model.LogicalAreaDirectory;
import com.sellenia.model.Model;
import com.sellenia.model.ModelNode;
import com.sellenia.model.Properties;
import com.sellenia.model.TestCaseDirectory;
import com.sellenia.model.definition.ModelContext;

import java.io.File;

import org.apache.log4j.Logger;

public class DatabaseViewFactory {
    private static Logger logger = Logger.getLogger("com.ekahay.db.factory");
    
    /**
     * Set once by getLocalDB; later calls return it whatever path they pass.
     */
    protected static Database localDB = null;
    
    /**
     * Resolves the path against the working directory, so "db" becomes "./db" where the separator
     * is '/'. Only the first call's path takes effect.
     */
    protected synchronized static Database getLocalDB(String path)
    throws DatabaseException {
        if (localDB == null) {
            String databasePath = "." + File.separator + path;
            logger.info("Using Local Database in directory " + databasePath);
            localDB = new FastLocalDatabase(new File(databasePath), false);
        }
        
        return localDB;
    }
    
    
    /**
     * Each call creates and initializes a fresh connection and client; nothing is cached.
     */
    protected synchronized static Database getGlobalDB(
    String dbServerAddr, int port
    ) throws DatabaseException{
        logger.info("Using Database Server at " + dbServerAddr);
        
        // create and initialize db connection
        DatabaseConnection dbConn =
        new DatabaseConnection(dbServerAddr, port);
        dbConn.initialize();
        
        // create database client
        return new DatabaseClient(dbConn);
    }
    
    
    /**
     * The server flag takes precedence over path. When the server is not used and path is null, db
     * stays null and is passed to DatabaseViewImp as is. A failure building the ModelContext is
     * rethrown as DatabaseException.
     */
    public synchronized static DatabaseView createDatabaseView(boolean init, 
    boolean useDatabaseServer,
    String dbServerAddr, int port,
    String path)
    throws DatabaseException {
        DatabaseView dbView = null;
        Context context = null;
        try {
            context = new ModelContext();
        } 
        catch (Exception e) {
            throw new DatabaseException("error in db view creation: ", e);
        }
        Database db = null;
        if (useDatabaseServer) {
            db = getGlobalDB(dbServerAddr, port);
        } else if (path != null) {
            db = getLocalDB(path);
        }
        
        logger.info("Using databaseserver: " + useDatabaseServer);
        
        dbView = new DatabaseViewImp(db, 0, context, null);
        
        if (init)
            initDatabaseView(dbView);
        
        return dbView;
    }
    
    /**
     * Looks up each named root object and creates, assigns a fixed NodeID to, and binds only the
     * ones that are missing. Calling it again on a seeded view therefore does nothing. A new
     * model's root node, root data and root properties also get fixed ids, and each object here
     * gets a different one.
     */
    public synchronized static void initDatabaseView(DatabaseView dbView) {
        Model model = (Model)dbView.lookup("MODEL");
        
        if (model == null) {
            model = new ModelImp();
            dbView.setNodeID(model, new NodeID(2));
            dbView.bind("MODEL", model);
            
            
            ModelNode rootNode = model.getRootModelNode();
            dbView.setNodeID(rootNode, new NodeID(7));
            
            Data rootData = rootNode.getData();
            dbView.setNodeID(rootData, new NodeID(8));
            
            Properties rootProps = rootNode.getProperties();
            dbView.setNodeID(rootProps, new NodeID(9));
        }
        
        CalibrationSessions sessions =
        (CalibrationSessions)dbView.lookup("CALIBRATIONSESSIONS");
        
        if (sessions == null) {
            sessions = new CalibrationSessionsImp();
            dbView.setNodeID(sessions, new NodeID(3));
            dbView.bind("CALIBRATIONSESSIONS", sessions);
        }
        
        LogicalAreaDirectory logicalAreas =
        (LogicalAreaDirectory)dbView.lookup("LOGICALAREAS");
        
        if (logicalAreas == null) {
            logicalAreas = new LogicalAreaDirectoryImp();
            logicalAreas.setName("Logical Areas");
            dbView.setNodeID(logicalAreas, new NodeID(4));
            dbView.bind("LOGICALAREAS", logicalAreas);
        }
        
        TestCaseDirectory testCases =
        (TestCaseDirectory)dbView.lookup("TESTCASES");
        
        if (testCases == null) {
            testCases = new TestCaseDirectoryImp();
            testCases.setName("Accuracy Analysis");
            dbView.setNodeID(testCases, new NodeID(5));
            dbView.bind("TESTCASES", testCases);
        }
        
        AreaProperties properties =
        (AreaProperties)dbView.lookup("AREAPROPERTIES");
        
        if (properties == null) {
            properties = new AreaProperties();
            dbView.setNodeID(properties, new NodeID(6));
            dbView.bind("AREAPROPERTIES", properties);
        }
    }
}
