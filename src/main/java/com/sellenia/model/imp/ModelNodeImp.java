package com.sellenia.model.imp;

import com.sellenia.data.CalibrationData;
import com.sellenia.data.CalibrationSession;
import com.sellenia.data.ChannelID;
import com.sellenia.geometry.Edge;
import com.sellenia.geometry.Point;
import com.sellenia.io.ProxyTools;
import com.sellenia.model.Arc;
import com.sellenia.model.ArcIterator;
import com.sellenia.model.ChannelProperties;
import com.sellenia.model.Data;
import com.sellenia.model.DataIterator;
import com.sellenia.model.Map;
import com.sellenia.model.ModelElementVisitor;
import com.sellenia.model.ModelNode;
import com.sellenia.model.ModelNodeListener;
import com.sellenia.model.PlanPoint;
import com.sellenia.model.Properties;
import com.sellenia.model.TeleportArc;
import com.sellenia.util.collections.ConcurrentlyModifiableCollection;
import com.sellenia.util.filter.AcceptAllFilter;
import com.sellenia.util.filter.Filter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections.Closure;

/**
 * Default implementation for the ModelNode interface.
 */
public class ModelNodeImp implements ModelNode
{
    private String name;
    private ModelNode parent;
    private Map map;
    private List children;
    private List planPoints;
    private Data data;
    private java.util.Map channels; // ChannelID -> ChannelProperties
    private HashMap teleports = new HashMap();
    private Collection observations;
    private ConcurrentlyModifiableCollection listeners
            = new ConcurrentlyModifiableCollection();
    private static final int highestInitLevel = 3;
    /**
     * initLevel starts at highestInitLevel, so checkData does nothing until setInitLevel lowers
     * it; the rebuild then runs once.
     */
    private int initLevel = highestInitLevel;
    private Properties properties;

    /**
     * Constructs an unnamed ModelNode without a parent.
     */
    public ModelNodeImp() {
       this(null, null, null);
    }

    /**
     * Constructs a ModelNode with the given parent
     * and name.
     */
    public ModelNodeImp(ModelNode parent, String name) {
       this(parent, name, null);
    }

    /**
     * Constructs a ModelNode with the given parent, name
     * and map.
     */
    public ModelNodeImp(ModelNode parent, String name, Map map) {
        this.parent = parent;
        this.map = map;
        this.name = name;
        children = new LinkedList();
        planPoints = new LinkedList();
        observations = new LinkedList();
        data = new DataImp();
        properties = new PropertiesImp();
        channels = new HashMap(); // ChannelProperties
    }

    /**
     * Returns the site survey data of this node.
     */
    public Data getData() {
        checkData();
        return (Data) ProxyTools.getRealObject(data);
    }

    /**
     * Returns the total number of the calibration data records
     * in this ModelNode.
     */
    public int getCalibrationDataNumber() {
        return data.getCalibrationDataNumber();
    }

    /**
     * Returns the number of the calibration data records
     * in this ModelNode that belong to the given Session.
     */
    public int getCalibrationDataNumber(CalibrationSession session) {
        return data.getCalibrationDataNumber(session);
    }

    public void removeModelNodeCalibrationDataNotCalibrationDataInArcs() {
        data.removeCalibrationData();
    }

    public void removeCalibrationData() {
        this.removeCalibrationData(new AcceptAllFilter());
    }

    public void removeCalibrationData(final CalibrationSession session) {
        Filter filter = new Filter() {
            public boolean accept(Object obj) {
                CalibrationData cd = (CalibrationData) obj;
                return cd.getSession() == session;
            }
        };
        removeCalibrationData(filter);
    }

    /**
     * Applies the filter to every Data reached by DataIterator from this node, not only the node's
     * own data, and returns the number of records removed. Data left with no records are detached
     * from their arc, the surviving Data replace this node's data, and channels are rebuilt from
     * them.
     */
    public int removeCalibrationData(Filter filter) {
        Data newData = new DataImp();
        int count = 0;
        boolean changed = false;
        LinkedList emptyData = new LinkedList();
        for (DataIterator dataIter = new DataIterator(this); dataIter.hasNext();) {
            Data d = (Data) dataIter.next();
            int removed = d.removeCalibrationData(filter);
            if (removed > 0) {
                changed = true;
            }
            count += removed;
            if (d.getCalibrationDataNumber() == 0) {
                emptyData.add(d);
            } else {
                newData.addData(d);
            }
        }
        // Detaching happens after the walk so the arcs are not changed while DataIterator
        // traverses them. Any empty Data counts as a change, even one that had nothing removed.
        Iterator iter = emptyData.iterator();
        while (iter.hasNext()) {
            Data d = (Data) iter.next();
            d.getArc().removeData(d);
            changed = true;
        }
        // When nothing changed, data and channels are left exactly as they were.
        if (changed) {
            data = newData;
            initChannels();
        }
        return count;
    }

    public void removeCalibrationDataAsItShouldBeUnlikeTheMethodAbove() {
        data.removeCalibrationData();
    }

    /**
     * Adds a new calibration data record to this ModelNode.
     */
    public void addCalibrationData(CalibrationData calibrationData) {
        if (data == null) {
            data = new DataImp();
        }

        data.addCalibrationData(calibrationData);
        addChannels(calibrationData);
        fireModelNodeUpdated();

        // Each ancestor stores the same record and fires its own update, so one call adds the
        // record at every level up to the root.
        if (parent != null) {
            parent.addCalibrationData(calibrationData);
        }
    }

    public void overrideData(Data newData) {
        data = newData;
        initChannels();
    }

    /**
     * Rebuilds channels from the current data as a TreeMap, so keys iterate in ChannelID order.
     * Existing ChannelProperties are reused so a channel keeps its selection state, and only new
     * channels get fresh properties. getChannelProperties reads the old map, so the new map is
     * assigned only at the end.
     */
    public void initChannels() {
        java.util.Map chMap = new TreeMap();
        for (Iterator iter = data.calibrationDataIterator(); iter.hasNext();) {
            CalibrationData cd = (CalibrationData) iter.next();
            for (int i = 0; i < cd.entryCount(); i++) {
                ChannelID chid = cd.getChannelID(i);
                if (chid != null && !chMap.containsKey(chid)) {
                    ChannelProperties chProps = getChannelProperties(chid);
                    if (chProps == null) {
                        chProps = new ChannelProperties(chid);
                    }
                    chMap.put(chid, chProps);
                }
            }
        }
        channels = chMap;
    }

    /**
     * Channels not yet known get fresh properties; channels already present keep theirs, and null
     * ids are skipped.
     */
    void addChannels(CalibrationData calData) {
        for (int i = 0; i < calData.entryCount(); i++) {
            ChannelID chid = calData.getChannelID(i);
            if (chid != null && !channels.containsKey(chid)) {
                channels.put(chid, new ChannelProperties(chid));
            }
        }
    }

    /**
     * Return the current ChannelID set of this ModelNode.
     * @param recursive should the children models nodes also be included.
     */
    public Set getChannelIDSet(boolean recursive) {
        checkData();

        // Without recursion, or with no children, the live key set of channels is returned and
        // reflects later changes; the recursive form returns a new sorted set.
        if (recursive && !children.isEmpty()) {
            Set allChannels = new TreeSet(channels.keySet());
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                ModelNode child = (ModelNode) iter.next();
                Set chSet = child.getChannelIDSet(true);
                allChannels.addAll(chSet);
            }

            return allChannels;
        }
        else {
            return channels.keySet();
        }
    }

    /**
     * Returns the available ChannelProperties objects. Returned
     * java.util.Map has the ChannelIDs as keys and
     * the ChannelProperties as values.
     * <p>
     * Note that this method returns the same Map object every time it
     * is called. An outside observer adding something to the Map will
     * affect the state of the observed ModelNode.
     */
    public java.util.Map getChannelProperties() {
        checkData();
        return channels;
    }

    /**
     * Returns the channel properties for this channel or null if not found.
     */
    public ChannelProperties getChannelProperties(ChannelID chid) {
        checkData();
        return (ChannelProperties) channels.get(chid);
    }

    /**
     * Returns the ChannelIDs that are marked as active.
     * @param recursive should the active channels of the children also be included.
     */
    public Set getActiveChannels(boolean recursive) {
        checkData();
        Set activeChannels = new TreeSet();

        for (Iterator iter = channels.values().iterator(); iter.hasNext();) {
            ChannelProperties chProps = (ChannelProperties) iter.next();
            if (chProps.getSelected()) {
                activeChannels.add(chProps.getChannelID());
            }
        }

        if (recursive) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                ModelNode child = (ModelNode) iter.next();
                Set chSet = child.getActiveChannels(true);
                activeChannels.addAll(chSet);
            }
        }
        return activeChannels;
    }

    /**
     * This method will mark model node active channels
     * and then do the same for children if recursive is true.
     */
    public void setActiveChannels(Collection active, boolean recursive) {
        // Every known channel is set to selected or not; ids in active that this node has no
        // properties for are ignored.
        for (Iterator iter = channels.values().iterator(); iter.hasNext();) {
            ChannelProperties chProps = (ChannelProperties) iter.next();
            if (active.contains(chProps.getChannelID())) {
                chProps.setSelected(true);
            }
            else {
                chProps.setSelected(false);
            }
        }
        if (recursive) {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                ((ModelNode) iter.next()).setActiveChannels(active, true);
            }
        }
        // Children have already updated and notified by the time this node fires its own update.
        fireModelNodeUpdated();
    }

    /**
     * Rebuilds this node's data from its children's data and from the data on its arcs. Channels
     * that still exist keep their previous ChannelProperties.
     */
    public void reinitializeData() {
        java.util.Map oldChannels = new HashMap(channels);

        channels = new HashMap();
        this.data = new DataImp();
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            ModelNode modelNode = (ModelNode) iter.next();
            final Data childData = modelNode.getData();
            for (Iterator calDataIter = childData.getCalibrationDataList().iterator();
                    calDataIter.hasNext();) {
                CalibrationData calData = (CalibrationData) calDataIter.next();
                this.data.addCalibrationData(calData);
                addChannels(calData);
            }
        }
        for (Iterator arcIter = arcIterator(); arcIter.hasNext();) {
            Arc arc = (Arc) arcIter.next();
            for (Iterator dataIter = arc.dataIterator(); dataIter.hasNext();) {
                // This local data hides the field, which is why the field is reached through
                // this.data.
                Data data = (Data) dataIter.next();
                final List calibrationDataList = data.getCalibrationDataList();
                for (Iterator calDataIter = calibrationDataList.iterator(); calDataIter.hasNext();) {
                    CalibrationData calData = (CalibrationData) calDataIter.next();
                    this.data.addCalibrationData(calData);
                    addChannels(calData);
                }
            }
        }
        // Only values of existing keys are replaced, which is not a structural change, so putting
        // while iterating the entry set is allowed.
        for (Iterator iter = channels.entrySet().iterator(); iter.hasNext();) {
            java.util.Map.Entry mapEntry = (java.util.Map.Entry) iter.next();
            if (oldChannels.containsKey(mapEntry.getKey())) {
                channels.put(mapEntry.getKey(), oldChannels.get(mapEntry.getKey()));
            }
        }
        fireModelNodeUpdated();

        // Ancestors are rebuilt after this node so they collect its new data.
        ModelNode parent = getParent();
        if (parent != null) {
            parent.reinitializeData();
        }
    }

    /**
     * Returns the name of this node.
     */
    public String getName() {
            return name;
    }

    /**
     * Sets the name of this node.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the Map object associated with this Node.
     */
    public Map getMap() {
        return map;
    }

    /**
     * Sets the Map object associated with this Node.
     */
    public void setMap(Map map) {
        this.map = map;
    }

    /**
     * Returns true if this node has a map associated with it.
     */
    public boolean hasMap() {
        return map != null;
    }

    /**
     * Returns the parent of this node, or null if it has no parent.
     */
    public ModelNode getParent() {
        return (ModelNode) ProxyTools.getRealObject(parent);
    }

    /**
     * Sets the parent of this ModelNode.
     */
    public void setParent(ModelNode p) {
        parent = p;
    }

    /**
     * Returns the full address of this ModelNode, i.e.,
     * the names of this ModelNode and all its ancestors
     * up to the root model node.
     */
    public String[] getAddress() {
        // The root's own name is never included, so the root yields an empty array and a child of
        // the root yields a one-element array.
        LinkedList l = new LinkedList();
        ModelNode curr = this;

        while (curr.getParent() != null) {
            l.addFirst(curr.getName());
            curr = curr.getParent();
        }

        String[] address = new String[l.size()];
        l.toArray(address);
        return address;
    }

    /**
     * Returns the number of <code>Arc</code>s
     * contained by this node or its descendants.
     */
    public int getArcNumber() {
        int num = 0;
        for (ArcIterator iter = new ArcIterator(this); iter.hasNext(); iter.next()) {
            num++;
        }
        return num;
    }

    /**
     * Finds a model node based on full address.
     */
    public ModelNode findModelNode(String[] address) {
        // An empty address yields null. Names are matched case-insensitively from this node down;
        // at the first name with no matching child the walk stops and the deepest node reached is
        // returned instead of null.
        if (address.length > 0) {
            ModelNode current = this;
            for (int i = 0; i < address.length; i++) {
                ModelNode n = current.getChild(address[i]);
                if (n == null) break;
                else current = n;
            }
            return current;
        }
        else return null;
    }

    /**
     * Adds a new child node.
     */
    public void addChild(ModelNode n) {
        children.add(n);
    }

    public void removeChild(ModelNode n) {
        children.remove(n);
    }

    /**
     * Finds a child node by name.
     */
    public ModelNode getChild(String name) {
        ModelNode child = null;
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            ModelNode item = (ModelNode)iter.next();
            // The first case-insensitive match wins; children with a null name are never matched.
            if (item.getName() != null && item.getName().equalsIgnoreCase(name)) {
                child = item;
                break;
            }
        }
        return child;
    }

    /**
     * Finds a recursively model node scanning tree from
     * top to bottom and from left to right.
     */
    public ModelNode findModelNode(String name) {
        // This node is tested first, then its direct children, then each child's subtree depth
        // first in list order.
        if (this.name != null && this.name.equalsIgnoreCase(name)) {
            return this;
        }

        if (!children.isEmpty()) {
            ModelNode target = getChild(name);
            if (target == null) {
                ModelNode subNode;
                // The update step searches the subtree just taken, and the condition stops the
                // walk at the first hit.
                for (final Iterator iter = children.iterator();
                        iter.hasNext() && target == null; target = subNode.findModelNode(name)) {
                    subNode = (ModelNode) iter.next();
                }
            }
            return target;
        }
        return null;
    }

    /**
     * Returns the list of the children of this model node.
     */
    public List getChildList() {
        return (List) ProxyTools.getRealObject(children);
    }

    /**
     * Sets the list of the children of this model node.
     */
    public void setChildList(List l) {
        children = l;
    }

    /**
     * Adds the PlanPoint to this ModelNode.
     */
    public void addPlanPoint(PlanPoint p) {
        // Duplicates are checked only when assertions are enabled.
        assert !planPoints.contains(p);
        planPoints.add(p);
    }

    /**
     * Removes the PlanPoint from this ModelNode.
     */
    public void removePlanPoint(PlanPoint p) {
        planPoints.remove(p);
    }

    /**
     * Returns the list of the plan points within
     * the node.
     */
    public List getPlanPointList() {
        checkData();
        return (List) ProxyTools.getRealObject(planPoints);
    }

    /**
     * Sets the list of the plan points within
     * the node.
     */
    public void setPlanPointList(List l) {
        planPoints = l;
    }

    /**
     * Returns the nearest Arc to the given point.
     */
    public Arc getNearestArc(Point p) {
       // A set, because an arc joins two plan points and would otherwise be collected twice.
       Set arcs = new HashSet();

       for (Iterator iter = planPoints.iterator(); iter.hasNext();) {
           PlanPoint planPoint = (PlanPoint) iter.next();
           arcs.addAll(planPoint.getArcs());
       }

       // Stays null when there are no plan points or only teleport arcs.
       Arc arc = null;
       double shortestDistance = Double.MAX_VALUE;
       for (Iterator iter = arcs.iterator(); iter.hasNext();) {
          Arc a = (Arc) iter.next();
          if (a instanceof TeleportArc) continue; // note: it is a teleport
                                                  // not an arc!
          Point p1 = a.getP1().getPoint();
          Point p2 = a.getP2().getPoint();
          double d = Edge.distance(p, p1, p2);
          if (d < shortestDistance) {
              shortestDistance = d;
              arc = a;
          }
       }


       return arc;
    }

    public Iterator arcIterator() {
        return new ArcIterator(this);
    }

    public void removeDuplicatedPlanPoints() {
        // Duplicates are judged by equals and hashCode; the original order of the plan points is
        // not kept.
        Set ppSet = new HashSet();
        ppSet.addAll(planPoints);
        planPoints.clear();
        planPoints.addAll(ppSet);
    }

    public void removeDuplicatedChildren() {
        // Keeps the first occurrence of each child, in the original order.
        List copy = new LinkedList(children);
        children.clear();
        for (Iterator iter = copy.iterator(); iter.hasNext();) {
            ModelNode child = (ModelNode) iter.next();
            if (!children.contains(child)) {
                children.add(child);
            }
        }
    }

    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }

    public String toString() {
        return getName();
    }

    public Properties getProperties() {
        return properties;
    }

    public int removeDuplicatedArcs() {
        int count = 0;
        for (Iterator iter = planPoints.iterator(); iter.hasNext();) {
            PlanPoint pp = (PlanPoint) iter.next();
            count += pp.removeDuplicatedArcs();
        }
        return count;
    }

    public void setInitLevel(int level) {
        initLevel = level;
    }

    /**
     * The level is raised first because removeCalibrationData calls initChannels, which reaches
     * checkData again through getChannelProperties. The filter matches every record currently in
     * the node's data; only when nothing is removed are data and channels rebuilt from the arcs.
     */
    private void checkData() {
        if (initLevel < highestInitLevel) { // obsolete init
            initLevel = highestInitLevel;
            final HashSet badData = new HashSet();
            badData.addAll(data.getCalibrationDataList());
            Filter filter = new Filter() {
                public boolean accept(Object obj) {
                    return badData.contains(obj);
                }
            };
            if (removeCalibrationData(filter) == 0) {
                initData();
                initChannels();
            }
        }
    }

    /**
     * Rebuilds the node's data from the records of all data on the arcs reached by arcIterator;
     * channels are not touched here.
     */
    public void initData() {
        System.err.println("initdata");
        data = new DataImp();
        Iterator arcIter = arcIterator();
        while (arcIter.hasNext()) {
            Arc arc = (Arc) arcIter.next();
            Iterator dataIter = arc.dataIterator();
            while (dataIter.hasNext()) {
                Data arcData = (Data) dataIter.next();
                Iterator calIter = arcData.calibrationDataIterator();
                while (calIter.hasNext()) {
                    CalibrationData cal = (CalibrationData) calIter.next();
                    data.addCalibrationData(cal);
                }
            }
        }
    }

    public void addListener(ModelNodeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ModelNodeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners receive this node; nothing is done when there are none.
     */
    public void fireModelNodeUpdated() {
        if (!listeners.isEmpty()) {
            listeners.forEachElement(new Closure() {
                public void execute(Object listener) {
                    ((ModelNodeListener) listener).modelNodeUpdated(ModelNodeImp.this);
                }
            });
        }
    }
}
