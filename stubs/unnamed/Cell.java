// Stand-in for the 2D engine's table cell: the size, padding and alignment of one actor in a Table.
package unnamed;

public class Cell<T extends Actor> {
    final Table table;
    final T actor;
    // -1: the actor's own size
    float width = -1, height = -1;
    float padTop, padLeft, padBottom, padRight;
    boolean fill, endRow;
    int align = Align.center;
    int column, row;

    Cell(Table table, T actor) {
        this.table = table;
        this.actor = actor;
    }

    public Cell<T> width(float width) {
        this.width = width;
        table.invalidate();
        return this;
    }

    public Cell<T> height(float height) {
        this.height = height;
        table.invalidate();
        return this;
    }

    public Cell<T> pad(float pad) {
        padTop = padLeft = padBottom = padRight = pad;
        table.invalidate();
        return this;
    }

    public Cell<T> padTop(float pad) {
        padTop = pad;
        table.invalidate();
        return this;
    }

    public Cell<T> padLeft(float pad) {
        padLeft = pad;
        table.invalidate();
        return this;
    }

    public Cell<T> padBottom(float pad) {
        padBottom = pad;
        table.invalidate();
        return this;
    }

    public Cell<T> padRight(float pad) {
        padRight = pad;
        table.invalidate();
        return this;
    }

    /** The actor takes the whole cell. */
    public Cell<T> fill() {
        fill = true;
        table.invalidate();
        return this;
    }

    /** Where the actor sits in its cell (Align bits). */
    public Cell<T> align(int align) {
        this.align = align;
        table.invalidate();
        return this;
    }

    /** Ends the table's row after this cell. */
    public void row() {
        table.row();
    }

    float prefWidth() {
        if (width >= 0) return width;
        return actor instanceof Table ? ((Table) actor).getPrefWidth() : actor.getWidth();
    }

    float prefHeight() {
        if (height >= 0) return height;
        return actor instanceof Table ? ((Table) actor).getPrefHeight() : actor.getHeight();
    }
}
