package org.zenbetec.cbio.piclub.model;

/*
 * This simple class models a weighted edge in one of the various BP graphs.
 * The sign of the weight determines the edge type (activates or inhibits).
 */

public class BPEdge {

	private BPGraph.EDGE_TYPE edgeType;
	
	private Double weight = 0.0;
	
    /**
     * The constructor.
     */
    public BPEdge(final BPGraph.EDGE_TYPE edgeType, Double weight) {
    	this.edgeType = edgeType;
    	this.weight = weight;
    }

    public BPEdge(final BPGraph.EDGE_TYPE edgeType) {
    	// Uses the type's unit value as the weight, so the weight is 1.0 or -1.0.
    	this(edgeType, edgeType.toDouble());
    }
    
    public BPEdge(final Double weight) {
    	this(inferEdgeType(weight), weight);
    }
    	
    /**
     * Gets the weight.
     *
     * @return Double the current weight of this edge.
     */
    public Double getWeight()
    {
        return this.weight;
    }


    /**
     * Sets the weight for this edge.
     *
     * @param weight Double new weight for this edge.
     */
    public void setWeight(final Double weight)
    {
        this.weight = weight;
        /* Also update the edge type */
        this.setEdgeType(inferEdgeType(weight)); 
    }


    /**
     * Gets the edgeType.
     *
     * @return the edgeType.
     */
    public BPGraph.EDGE_TYPE getEdgeType()
    {
        return this.edgeType;
    }


    /**
     * Sets the edgeType for this edge. The sign of the edge type value has to match the sign of the weight; a zero weight
     * goes with either type.
     *
     * @param edgeType the new edge type.
     */
    public void setEdgeType(final BPGraph.EDGE_TYPE edgeType)
    {
        // Compares against the stored weight, so the weight must be assigned before the type
        // changes. setWeight relies on this order.
        if (Math.signum(edgeType.toDouble()) * Math.signum(this.getWeight()) < 0) {
        	throw new IllegalArgumentException("The the sign of the edge weight does not match with the edge type!");
        }
        this.edgeType = edgeType;
    }

    /**
     * A weight of exactly 0.0 maps to INHIBITS, because only strictly positive weights count as
     * activating. A null weight throws NullPointerException on unboxing.
     */
    private static BPGraph.EDGE_TYPE inferEdgeType(Double weight) {
    	return  weight > 0.0 ? BPGraph.EDGE_TYPE.ACTIVATES : BPGraph.EDGE_TYPE.INHIBITS;
    }
    
    public String toString()
    {
        return edgeType.toString();
    }

}
