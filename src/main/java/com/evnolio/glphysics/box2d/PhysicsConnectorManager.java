/*
 * Connector list that can be searched by the entity each connector moves.
 */
package com.evnolio.glphysics.box2d;

import com.evnolio.test.entity.Entity;

import java.util.ArrayList;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {

    /**
     * Matches by identity; the first connector found wins, and null comes back when none holds
     * this entity.
     */
    public PhysicsConnector findPhysicsConnectorByShape(Entity shape) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getShape() == shape) return get(i);
        }
        return null;
    }

}
