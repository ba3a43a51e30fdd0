/*
 * Shared helpers for the Robolectric drawing tests. chartWith builds a Chart with an Android
 * Graphics3D and adds the given series. paint then binds that graphics to a Canvas over a new W by
 * H bitmap and paints the chart into it, so chartWith must come first. count and near judge the
 * result by colour, and save writes a bitmap out as a PNG.
 */
package com.talverex.teechart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.talverex.teechart.android.Graphics3DAndroid;
import com.talverex.teechart.styles.Series;

/** Paints a chart with given series onto a white 400x300 bitmap. */
final class ChartTestSupport {
    static final int W = 400, H = 300;

    private ChartTestSupport() {
    }

    static Chart chartWith(Series... series) {
        Chart chart = new Chart();
        // The Android graphics must be in place before paint, which takes it from getGraphics3D
        // and gives it a Canvas.
        chart.setGraphics3D(new Graphics3DAndroid(chart));
        for (Series s : series) chart.addSeries(s);
        return chart;
    }

    static Bitmap paint(Chart chart) {
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        chart.getGraphics3D().setGraphics(new Canvas(bmp));
        chart.paint(chart.getGraphics3D(), W, H);
        return bmp;
    }

    /** Pixels inside r whose colour is within tol of rgb in each channel. */
    static int count(Bitmap bmp, Rectangle r, int rgb, int tol) {
        int n = 0;
        // Both loops clip r to the bitmap, so only pixels that exist are counted; a rectangle that
        // is empty or wholly outside gives 0.
        for (int y = Math.max(0, r.y); y < Math.min(bmp.getHeight(), r.getBottom()); y++)
            for (int x = Math.max(0, r.x); x < Math.min(bmp.getWidth(), r.getRight()); x++)
                if (near(bmp.getPixel(x, y), rgb, tol)) n++;
        return n;
    }

    static boolean near(int c, int rgb, int tol) {
        // Checks red, green and blue separately and ignores alpha. For example, 0xFF0010F0 is near
        // 0x0000FF with tol 16: the red, green and blue differences are 0, 16 and 15.
        return Math.abs(((c >> 16) & 255) - ((rgb >> 16) & 255)) <= tol
                && Math.abs(((c >> 8) & 255) - ((rgb >> 8) & 255)) <= tol
                && Math.abs((c & 255) - (rgb & 255)) <= tol;
    }

    static void save(Bitmap bmp, String name) {
        try {
            // The path is relative, so it resolves against the test run's working directory;
            // mkdirs leaves an existing folder as it is.
            java.io.File dir = new java.io.File("target/chart-pictures");
            dir.mkdirs();
            java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
