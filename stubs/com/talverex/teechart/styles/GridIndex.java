// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.styles;

/** Point index of each grid cell, both 1-based; -1 where no point is. */
public class GridIndex {
    private int[][] cells = new int[0][0];

    public static class Cells {
        private final int[] column;

        Cells(int[] column) {
            this.column = column;
        }

        public int getCells(int z) { return z >= 0 && z < column.length ? column[z] : -1; }
    }

    public void resize(int numX, int numZ) {
        cells = new int[numX + 2][numZ + 2];
        for (int[] c : cells) java.util.Arrays.fill(c, -1);
    }

    public void setCell(int x, int z, int index) { cells[x][z] = index; }

    public Cells getPCells(int x) { return new Cells(x >= 0 && x < cells.length ? cells[x] : new int[0]); }
}
