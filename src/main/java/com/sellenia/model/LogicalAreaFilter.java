/*
 * Tests polygon logical areas against per-key regular expressions over their properties. The
 * constructor compiles each constraint once into patterns, and accept converts the area's
 * properties to java.util.Properties and requires every pattern to match the value under its key.
 * A null constraint map leaves patterns null, which accepts any object.
 */
package com.sellenia.model;

import com.sellenia.util.filter.Filter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class LogicalAreaFilter
    implements Filter {
    
    /**
     * Null means unconstrained; otherwise maps a property name to its compiled Pattern.
     */
    public java.util.Map patterns = null;
    
    public LogicalAreaFilter(java.util.Map constraints) {
        
        if (constraints != null) {
            patterns = new HashMap();
            Iterator iter = constraints.entrySet().iterator();
            while (iter.hasNext()) {
                java.util.Map.Entry e = (java.util.Map.Entry) iter.next();
                String regEx = (String) e.getValue();
                Pattern pattern = Pattern.compile(regEx);
                patterns.put(e.getKey(), pattern);
            }
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.sellenia.util.filter.Filter#accept(java.lang.Object)
     */
    @Override
    public boolean accept(Object obj) {
        
        if (patterns == null) {
            return true;
        }
        
        PolygonLogicalArea area = (PolygonLogicalArea) obj;
        Iterator iter = patterns.entrySet().iterator();
        
        
        com.sellenia.model.Properties mp = area.getProperties();
        java.util.Properties p = null;
        if (mp != null) {
            p = mp.convertToJavaUtilProperties();
            while (iter.hasNext()) {
                java.util.Map.Entry e = (java.util.Map.Entry) iter.next();
                String key = (String) e.getKey();
                Pattern pattern = (Pattern) e.getValue();
                String value = p.getProperty(key);
                // A missing key rejects; matches() needs the whole value, so "A.*" accepts
                // "Atrium" but "trium" does not.
                if ((value == null) || !pattern.matcher(value).matches()) {
                    return false;
                }
            }
            return true;
        } else {
            // An area without properties is rejected even when patterns is empty.
            return false;
        }
    }
}
