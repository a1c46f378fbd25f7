/*
 * Reads a text document in two phases. First it tokenizes the whole input: each unique node's body
 * is kept as a NodeText by id, and each data blob is decoded from base64. Then it creates every
 * unique node, fills them in stored order and finally runs the actions that initializers returned.
 * Creating all instances before filling any lets references point forward or form cycles. Embedded
 * nodes are created and filled while their owner's attributes are decoded.
 */
package com.sellenia.io.text;

import com.sellenia.document.DataID;
import com.sellenia.document.NodeID;
import com.sellenia.io.Action;
import com.sellenia.io.Context;
import com.sellenia.io.Definition;
import com.sellenia.io.LoadedDocument;
import com.sellenia.io.NodeInitializer;
import com.sellenia.io.NodeLoader;
import com.sellenia.io.NodeParseError;
import com.sellenia.io.NodeText;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a whole text document:
 * <pre>
 * database VERSION
 * node ID TYPE { name value ... }     a unique node
 * data ID "base64"                    a blob
 * </pre>
 * A value is null, a number, NaN, Infinity, -Infinity, true, false, a "string", @ID (a
 * node), #ID (a blob), TYPE { ... } (an embedded node) or [ value ... ] (a list; a map is
 * a list of keys and values).
 */
public class TextContext extends Context {

    public TextContext() {
    }

    public LoadedDocument read(InputStream in) throws IOException, NodeParseError {
        // The input is decoded as UTF-8. A fresh DocumentReader for each call keeps each read's
        // tables apart, so one TextContext can read several documents.
        return new DocumentReader(new InputStreamReader(in, "UTF-8")).read();
    }

    /** One reading of one document. */
    private class DocumentReader implements NodeLoader {

        private StreamTokenizer tokens;
        private LoadedDocument document = new LoadedDocument();
        private Map texts = new LinkedHashMap(); // NodeID -> NodeText
        /**
         * A node is marked false before its fill starts. A completing reference that reaches it
         * again during that fill therefore returns at once instead of recursing, and receives a
         * node with only part of its attributes set.
         */
        private Map states = new HashMap(); // NodeID -> Boolean: false while being read, true when done
        /**
         * Actions returned by initializers of both unique and embedded nodes, held until every
         * unique node is filled and then run in the order they were added.
         */
        private List actions = new ArrayList();

        DocumentReader(Reader reader) {
            tokens = new StreamTokenizer(reader);
            // resetSyntax clears the default rules, so digits, signs and dots become word
            // characters and a number such as -1.5e3 arrives as one word that value() converts
            // later. Characters left unassigned, such as { } [ ] @ #, each come back as a
            // one-character token.
            tokens.resetSyntax();
            tokens.wordChars('a', 'z');
            tokens.wordChars('A', 'Z');
            tokens.wordChars('0', '9');
            tokens.wordChars('_', '_');
            tokens.wordChars('.', '.');
            tokens.wordChars('-', '-');
            tokens.wordChars('+', '+');
            tokens.wordChars('$', '$');
            tokens.whitespaceChars(0, ' ');
            // Strings are delimited by double quotes; the tokenizer turns backslash escapes inside
            // them into characters and ends a string at a line break.
            tokens.quoteChar('"');
        }

        LoadedDocument read() throws IOException, NodeParseError {
            expectWord("database");
            // The version must be an integer word; the cast to int keeps only the low 32 bits of a
            // larger number.
            document.version = (int) parseInteger(word());
            while (next() != StreamTokenizer.TT_EOF) {
                String item = tokens.sval;
                if ("node".equals(item)) {
                    NodeID id = new NodeID((int) parseInteger(word()));
                    NodeText text = body(word());
                    // A repeated node id is an error rather than a replacement. Blob ids get no
                    // such check, so a repeated data id keeps the last blob.
                    if (texts.put(id, text) != null) {
                        throw error("node " + id + " stored twice");
                    }
                } else if ("data".equals(item)) {
                    DataID id = new DataID((int) parseInteger(word()));
                    if (next() != '"') {
                        throw error("data without its base64 string");
                    }
                    // The MIME decoder skips characters outside the base64 alphabet, such as
                    // spaces inside the string.
                    document.data.put(id, Base64.getMimeDecoder().decode(tokens.sval));
                } else {
                    throw error("node or data expected");
                }
            }
            // Phase one creates every unique node before any is filled, in stored order, so any
            // reference can be resolved to an existing instance wherever its target appears in the
            // file.
            for (Iterator i = texts.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                NodeText text = (NodeText) e.getValue();
                Object node = definition(text).create(text, this);
                document.nodes.put(e.getKey(), node);
                document.allObjects.add(node);
            }
            // Phase two fills nodes in stored order. complete skips any node already filled
            // through a completing reference earlier, so each node is filled once.
            for (Iterator i = texts.keySet().iterator(); i.hasNext();) {
                complete((NodeID) i.next());
            }
            // Actions run only after every unique node and, through them, every embedded node is
            // filled, so an action can rely on all attributes being set.
            for (Iterator i = actions.iterator(); i.hasNext();) {
                ((Action) i.next()).execute();
            }
            return document;
        }

        private Definition definition(NodeText text) throws NodeParseError {
            // Type names map to definitions through the context; a name without one stops the
            // read, for unique and embedded nodes alike.
            Definition d = getDefinition(text.getType());
            if (d == null) {
                throw new NodeParseError("unknown type " + text.getType());
            }
            return d;
        }

        private void complete(NodeID id) throws NodeParseError {
            // Only the key's presence is tested, so a node under fill returns at once just like a
            // finished one. Trace: completing A fills a reference that needs B complete, and B's
            // fill needs A complete; complete(A) then returns at once, so B receives A unfilled.
            if (states.containsKey(id)) {
                return;
            }
            states.put(id, Boolean.FALSE);
            NodeText text = (NodeText) texts.get(id);
            // The instance always exists here, because phase one created one for every id in
            // texts.
            initialize(definition(text), document.nodes.get(id), text);
            states.put(id, Boolean.TRUE);
        }

        private void initialize(Definition d, Object node, NodeText text) throws NodeParseError {
            // Attributes are filled before the initializer runs, so the initializer sees the
            // stored values; an action it returns is deferred to the end of the read.
            d.fill(node, text, this);
            NodeInitializer init = d.getInitializer();
            Action action = init == null ? null : init.initialize(node);
            if (action != null) {
                actions.add(action);
            }
        }

        public Object resolve(NodeID id, boolean complete) throws NodeParseError {
            // Only unique nodes are in document.nodes, so an @ID that names no node line, or names
            // only a blob, stops the read.
            Object node = document.nodes.get(id);
            if (node == null) {
                throw new NodeParseError("missing node " + id);
            }
            // With complete set, the target is filled before it is returned, as NodeReference
            // needs for a value used as a hash key; without it, the bare created instance is
            // returned.
            if (complete) {
                complete(id);
            }
            return node;
        }

        /**
         * An embedded node gets no id and no entry in document.nodes. It is added to allObjects
         * only after its fill, so its own embedded children are listed before it.
         */
        public Object embedded(NodeText text) throws NodeParseError {
            Definition d = definition(text);
            Object node = d.create(text, this);
            initialize(d, node, text);
            document.allObjects.add(node);
            return node;
        }

        // ---- parsing

        private int next() throws IOException {
            return tokens.nextToken();
        }

        private NodeParseError error(String message) {
            // The line number is the tokenizer's line after the last token read; it counts line
            // breaks even though they are classed as whitespace.
            return new NodeParseError(message + " at line " + tokens.lineno());
        }

        private String word() throws IOException, NodeParseError {
            // Only a word token passes, so a quoted string or a punctuation token where a name,
            // type or id belongs fails here.
            if (next() != StreamTokenizer.TT_WORD) {
                throw error("word expected");
            }
            return tokens.sval;
        }

        private void expectWord(String w) throws IOException, NodeParseError {
            if (!w.equals(word())) {
                throw error(w + " expected");
            }
        }

        private long parseInteger(String s) throws NodeParseError {
            try {
                // Long.parseLong accepts a leading minus or plus sign; callers cast the result to
                // int for ids.
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                throw error("integer expected: " + s);
            }
        }

        private NodeText body(String type) throws IOException, NodeParseError {
            NodeText text = new NodeText(type);
            // The body is a { name value ... } block. A repeated name replaces the earlier value
            // while keeping the first name's position in the LinkedHashMap.
            if (next() != '{') {
                throw error("{ expected after " + type);
            }
            while (next() != '}') {
                // End of input inside a body also fails here, because EOF is not a word token.
                if (tokens.ttype != StreamTokenizer.TT_WORD) {
                    throw error("attribute name expected in " + type);
                }
                String name = tokens.sval;
                // This advances to the value's first token, because value() works from the current
                // token rather than fetching one.
                next();
                text.getBody().put(name, value());
            }
            return text;
        }

        /** The value that starts with the current token. */
        private Object value() throws IOException, NodeParseError {
            // Works from the current token and consumes a whole value, recursing for lists and
            // embedded bodies. The word cases are tried in order, so null, true and false are
            // never taken as type names.
            switch (tokens.ttype) {
            case '"':
                return tokens.sval;
            case '@':
                // @ and # are one-character tokens; the integer id must follow as a separate word,
                // and whitespace may sit between them.
                return new NodeID((int) parseInteger(word()));
            case '#':
                return new DataID((int) parseInteger(word()));
            case '[':
                List list = new ArrayList();
                while (next() != ']') {
                    // End of input inside a list stops the read; a stray } reaches value() and
                    // fails as value expected. Lists may nest.
                    if (tokens.ttype == StreamTokenizer.TT_EOF) {
                        throw error("] expected");
                    }
                    list.add(value());
                }
                return list;
            case StreamTokenizer.TT_WORD:
                String w = tokens.sval;
                if (w.equals("null")) {
                    return null;
                } else if (w.equals("true") || w.equals("false")) {
                    return Boolean.valueOf(w);
                } else if (w.equals("NaN") || w.endsWith("Infinity")) {
                    return Double.valueOf(w);
                } else if (Character.isDigit(w.charAt(0)) || w.charAt(0) == '-' || w.charAt(0) == '+') {
                    try {
                        return Long.valueOf(w);
                    } catch (NumberFormatException e) {
                        try {
                            return Double.valueOf(w);
                        } catch (NumberFormatException e2) {
                            throw error("number expected: " + w);
                        }
                    }
                }
                // Any other word starts an embedded node, so Point { x 1 } yields a NodeText of
                // type Point.
                return body(w);
            default:
                throw error("value expected");
            }
        }
    }
}
