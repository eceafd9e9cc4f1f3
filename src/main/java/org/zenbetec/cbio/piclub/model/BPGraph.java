package org.zenbetec.cbio.piclub.model;

import edu.uci.ics.jung.graph.DirectedSparseGraph;

/*
* This simple class models a graph as an encapsulation around DirectedSparseGraph<BPNode, BPEdge>,
* with an optional name.
*/

public class BPGraph extends DirectedSparseGraph<BPNode, BPEdge> 
{
	/**
	 * Each constant pairs a display text with a signed unit value. BPEdge compares signs against
	 * this value, so ACTIVATES must stay positive and INHIBITS negative.
	 */
	public static enum EDGE_TYPE {
		ACTIVATES ("activates", 1.0),
		INHIBITS ("inhibits", -1.0);
        
        private Double value;
        private String desc;

        /* The sign of the value indicates the edge type. */
        EDGE_TYPE(final String desc, final Double value) 
        {
            this.desc = desc;
            this.value = value;
        }
        
        /**
         * Returns the lower-case description, which BPEdge.toString also prints.
         */
        public String toString() 
        {
            return this.desc;
        }

        public Double toDouble() 
        {
            return this.value;
        }

	}

	private String name = "";
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
