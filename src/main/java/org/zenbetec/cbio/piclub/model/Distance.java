package org.zenbetec.cbio.piclub.model;

import org.biopax.paxtools.model.Model;

/**
 * The path distance from one model node to another, with the BioPAX model of
 * the path. A distance of 0 means no path was found.
 */
public class Distance {
    private final ModelNode nodeA;
    private final ModelNode nodeB;
    private int distance;
    private Model model;

    public Distance(ModelNode nodeA, ModelNode nodeB, int distance, Model model) {
        this.nodeA = nodeA;
        this.nodeB = nodeB;
        this.distance = distance;
        this.model = model;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }
}
