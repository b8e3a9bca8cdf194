/*
 * Holds a fixed-size two-dimensional grid of bytes addressed as (x, y) and stored as rows. The
 * methods read, write or fill cells, and toString renders cells holding 0 or 1 as digits and every
 * other value as a blank.
 */
package unnamed;

import java.util.Arrays;

public final class ByteGrid {

    public final int width;
    // Stored row by row: cells[y][x]
    public final byte[][] cells;
    public final int height;

    public ByteGrid(int width, int height) {
        // The array is allocated rows-first, so every accessor indexes [y][x]. An out-of-range x
        // or y throws ArrayIndexOutOfBoundsException.
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void fill(byte cell) {
        for (byte[] row : this.cells) {
            Arrays.fill(row, cell);
        }
    }

    public byte getCell(int x, int y) {
        return this.cells[y][x];
    }

    public byte[][] getCells() {
        return this.cells;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCell(int x, int y, int value) {
        // The int is narrowed to its low 8 bits: 300 is stored as 44, and 255 reads back as -1.
        this.cells[y][x] = (byte) value;
    }

    public void setFlag(int x, int y, boolean cell) {
        this.cells[y][x] = (byte) (cell ? 1 : 0);
    }

    @Override
    public String toString() {
        // Each cell produces two characters. The newlines are not fully counted, so the builder
        // may grow once.
        StringBuilder sb = new StringBuilder(2 * this.width * this.height + 2);
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                switch (this.cells[y][x]) {
                    case 0:
                        sb.append(" 0");
                        break;
                    case 1:
                        sb.append(" 1");
                        break;
                    default:
                        // Any value other than 0 or 1, such as 2 or -1, prints as two spaces so
                        // the columns stay aligned.
                        sb.append("  ");
                        break;
                }

            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
