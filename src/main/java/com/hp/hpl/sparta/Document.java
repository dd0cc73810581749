/*
 * An XML document node that pairs a name with a DocumentBody. Writing, equality and hash code all
 * delegate to the body. notifyObservers passes this document to each Observer held in its
 * observers vector.
 */
package com.hp.hpl.sparta;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * XML Document.
 */
public class
Document extends BaseNode {

    private String	name;

    private DocumentBody body		= new DocumentBody();

    private static final Integer	ONE		= new Integer(1);
    static final Enumeration    EMPTY_ENUMERATION = new EmptyEnumeration();

    private Sparta.Cache			cache			= Sparta.createCache();
    private final Hashtable     table 		= null;
    private Vector		        observers  		= new Vector();

	/**
	 * The package-level constructor takes any name, while the public one names the document
	 * "MEMORY". toString returns this name.
	 */
	Document(String name) {
		this.name = name;
	}

	public
	Document() {
		this.name = "MEMORY";
	}

	@Override
	public Object
	clone() {
		// Only name and body are copied; the clone starts with its own empty observer list and
		// cache.
		Document doc = new Document(this.name);
		doc.body = (DocumentBody) this.body.clone();
		return doc;
	}

    @Override
    public String toString() {
        return name;
    }

	@Override
	public void
	write(Writer out)
			throws IOException {
		body.write(out);
	}

    @Override
    void
    notifyObservers() {
        // Observers are called in the order they sit in the vector.
        Enumeration enon = observers.elements();
        while( enon.hasMoreElements() ) {
            Observer o = (Observer) enon.nextElement();
            o.update(this);
        }
    }

    @Override
    public boolean
    equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Document)) {
            return false;
        }
		Document p = (Document) o;
		// The name is not compared, so two documents with different names but equal bodies are
		// equal.
		return body.equals(p.body);
    }

    @Override
    protected
    int computeHashCode() {
        // The hash uses the body alone, which keeps it consistent with equals.
        return body.hashCode();
    }

    public
    static interface Observer {
        public
        void    update(Document n);
    }
}
