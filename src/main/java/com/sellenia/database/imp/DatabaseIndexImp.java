package com.sellenia.database.imp;

import java.util.HashMap;
import java.util.Map;

/**
 * The name bindings of a database; stored as node 1.
 */
public class DatabaseIndexImp {

    Map bindings = new HashMap();
}
