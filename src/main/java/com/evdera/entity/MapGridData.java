/*
 * Wraps the list of map lattice cells and derives the grid size from it. Row and column counts
 * come from the first entry's coordinates in units of 1000. getLatticeInfo turns an (x, y) cell
 * into a list index, which relies on that ordering.
 */
package com.evdera.entity;

import java.util.List;

public class MapGridData {

    public static int LATTICE_WIDTH = 30;

    private List<MapLatticeInfo> coordinates;

    public MapGridData(List<MapLatticeInfo> coordinates) {
        setCoordinates(coordinates);
    }

    public List<MapLatticeInfo> getCoordinates() {
        return this.coordinates;
    }

    public void setCoordinates(List<MapLatticeInfo> coordinates){
        this.coordinates = coordinates;
    }

    public int getNumberOfRows() {
        // the first entry holds the largest coordinate
        if (coordinates != null && coordinates.size() > 0) {
            // For example, a first y of 4000 gives 4000/1000+1 = 5 rows. A null or empty list
            // gives -1.
            return ((coordinates.get(0).getYcoordinate() / 1000) + 1);
        }
        return -1;
    }

    public int getNumberOfColumns() {
        // the first entry holds the largest coordinate
        if (coordinates != null && coordinates.size() > 0) {
            return ((coordinates.get(0).getXcoordinate() / 1000) + 1);
        }
        return -1;
    }

    public MapLatticeInfo getLatticeInfo(int x, int y) {
        // Cells run column by column from the highest x and y. With 5 rows and 3 columns, (0, 0)
        // gives (3-0-1)*5 + (5-0-1) = 14, the last entry.
        int index = ((getNumberOfColumns() - x - 1) * getNumberOfRows()) + (getNumberOfRows()- y - 1);
        return coordinates.get(index);
    }
}
