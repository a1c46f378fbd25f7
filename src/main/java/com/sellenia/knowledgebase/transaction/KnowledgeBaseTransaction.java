package com.sellenia.knowledgebase.transaction;

import com.sellenia.knowledgebase.KnowledgeBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Operations run together on a knowledge base. The commit runs them at once, with those
 * that they add; an operation added after the commit runs when it is added.
 */
public class KnowledgeBaseTransaction {

    private final KnowledgeBase kb;
    private final LinkedList queue = new LinkedList();
    private final List events = new ArrayList();
    private Object data;
    private boolean running;
    private boolean committed;

    public KnowledgeBaseTransaction(KnowledgeBase kb) {
        this.kb = kb;
    }

    public void addOperation(KnowledgeBaseOperation op) {
        synchronized (kb) {
            queue.add(op);
            if (committed && !running) {
                runQueue();
            }
        }
    }

    public void requestCommit() {
        synchronized (kb) {
            runQueue();
            committed = true;
        }
    }

    private void runQueue() {
        running = true;
        try {
            while (!queue.isEmpty()) {
                ((KnowledgeBaseOperation) queue.removeFirst()).perform(kb, this);
            }
        } finally {
            running = false;
        }
    }

    /** Returns when the committed operations have run; the commit runs them at once. */
    public void waitUntilReady() {
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void addEvent(Object event) {
        events.add(event);
    }

    public boolean hasThisEventOccured(Class eventType) {
        for (Iterator i = events.iterator(); i.hasNext();) {
            if (eventType.isInstance(i.next())) {
                return true;
            }
        }
        return false;
    }
}
