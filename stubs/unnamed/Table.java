// Stand-in for the 2D engine's table: a group that lays its cells out in rows and columns.
package unnamed;

public class Table extends Group {
    final CellArray cells = new CellArray();
    private int align = Align.center;
    private boolean needsLayout, debug;
    private float[] columnWidths = new float[0], rowHeights = new float[0];
    private float prefWidth, prefHeight;

    /** Unlike a plain group, a table draws its children unscaled unless transform is turned on. */
    public Table() {
        setTransform(false);
    }

    public <T extends Actor> Cell<T> add(T actor) {
        Cell<T> cell = new Cell<T>(this, actor);
        cells.add(cell);
        addActor(actor);
        invalidate();
        return cell;
    }

    /** Ends the current row. */
    public void row() {
        if (cells.size > 0) cells.get(cells.size - 1).endRow = true;
        invalidate();
    }

    public CellArray getCells() {
        return cells;
    }

    /** Where the block of cells sits in the table (Align bits; default centre). */
    public void align(int align) {
        this.align = align;
        invalidate();
    }

    public void setViewport(int width, int height) {
        setSize(width, height);
    }

    public void setRootVisible(boolean visible) {
        setVisible(visible);
    }

    public void setDebugAll(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void clearChildren() {
        super.clearChildren();
        cells.clear();
        invalidate();
    }

    void invalidate() {
        needsLayout = true;
    }

    @Override
    protected void sizeChanged() {
        invalidate();
    }

    /** Only children are touched, not the table between them. */
    @Override
    public Actor hit(float x, float y) {
        Actor hit = super.hit(x, y);
        return hit == this ? null : hit;
    }

    @Override
    public void act(Batch batch, float delta) {
        validate();
        super.act(batch, delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        super.draw(batch, parentAlpha);
    }

    public float getPrefWidth() {
        computeSize();
        return prefWidth;
    }

    public float getPrefHeight() {
        computeSize();
        return prefHeight;
    }

    /** Column widths and row heights from the cells' sizes and pads. */
    private void computeSize() {
        int columns = 0, rows = 0, column = 0;
        for (int i = 0; i < cells.size; i++) {
            Cell cell = cells.get(i);
            cell.column = column++;
            cell.row = rows;
            columns = Math.max(columns, column);
            if (cell.endRow) {
                rows++;
                column = 0;
            }
        }
        if (column > 0) rows++;
        columnWidths = new float[columns];
        rowHeights = new float[rows];
        for (int i = 0; i < cells.size; i++) {
            Cell cell = cells.get(i);
            columnWidths[cell.column] = Math.max(columnWidths[cell.column], cell.prefWidth() + cell.padLeft + cell.padRight);
            rowHeights[cell.row] = Math.max(rowHeights[cell.row], cell.prefHeight() + cell.padTop + cell.padBottom);
        }
        prefWidth = 0;
        prefHeight = 0;
        for (float w : columnWidths) prefWidth += w;
        for (float h : rowHeights) prefHeight += h;
    }

    /** Lays the cells out if they changed. A table nobody sized leaves its actors where they were put. */
    public void validate() {
        if (!needsLayout) return;
        needsLayout = false;
        computeSize();
        if (getWidth() == 0 && getHeight() == 0) return;
        float left = (align & Align.left) != 0 ? 0 : (align & Align.right) != 0 ? getWidth() - prefWidth : (getWidth() - prefWidth) / 2;
        float top = (align & Align.top) != 0 ? getHeight() : (align & Align.bottom) != 0 ? prefHeight : (getHeight() + prefHeight) / 2;
        for (int i = 0; i < cells.size; i++) {
            Cell cell = cells.get(i);
            float x = left, y = top;
            for (int c = 0; c < cell.column; c++) x += columnWidths[c];
            for (int r = 0; r < cell.row; r++) y -= rowHeights[r];
            x += cell.padLeft;
            y -= cell.padTop;
            float slotWidth = columnWidths[cell.column] - cell.padLeft - cell.padRight;
            float slotHeight = rowHeights[cell.row] - cell.padTop - cell.padBottom;
            Actor actor = cell.actor;
            if (cell.fill) actor.setSize(slotWidth, slotHeight);
            else actor.setSize(cell.prefWidth(), cell.prefHeight());
            if ((cell.align & Align.right) != 0) x += slotWidth - actor.getWidth();
            else if ((cell.align & Align.left) == 0) x += (slotWidth - actor.getWidth()) / 2;
            if ((cell.align & Align.top) != 0) y -= actor.getHeight();
            else if ((cell.align & Align.bottom) != 0) y -= slotHeight;
            else y -= (slotHeight + actor.getHeight()) / 2;
            actor.setPosition(x, y);
        }
    }
}
