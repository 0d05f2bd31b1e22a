// Stand-in for the 2D engine's array of table cells: a list with a public size field.
package unnamed;

import java.util.ArrayList;

public class CellArray {
    public int size;
    private final ArrayList<Cell> items = new ArrayList<Cell>();

    void add(Cell cell) {
        items.add(cell);
        size = items.size();
    }

    public Cell get(int index) {
        return items.get(index);
    }

    void clear() {
        items.clear();
        size = 0;
    }
}
