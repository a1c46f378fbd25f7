/*
 * Wraps a mutable Position and exposes its coordinates as numeric components. Equality and hash
 * are computed from the current coordinates.
 */
package com.sellenia.knowledgebase.value;

import com.sellenia.knowledgebase.Value;

/**
 * A position: component 0 is x and 1 is y.
 */
public class PositionValue extends Value {

    private Position position;

    PositionValue() {
    }

    public PositionValue(Position position) {
        this.position = position;
    }

    public Value createCopy() {
        // Copies into a fresh Position, because the wrapped one can be moved in place.
        return new PositionValue(new Position(position.getX(), position.getY()));
    }

    public Position getPosition() {
        return position;
    }

    public double getDoubleValue(int i) {
        // Any index other than 0 gives y, so 2 or -1 also return y.
        return i == 0 ? position.getX() : position.getY();
    }

    public boolean equals(Object o) {
        // Because the Position can be moved in place, moving it changes this value's equality and
        // hash.
        return o instanceof PositionValue && ((PositionValue) o).position.getX() == position.getX()
            && ((PositionValue) o).position.getY() == position.getY();
    }

    public int hashCode() {
        return Double.hashCode(position.getX()) * 31 + Double.hashCode(position.getY());
    }

    public String toString() {
        return position.toString();
    }
}
