// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

public class Image {
    public android.graphics.Bitmap bitmap;

    public Image() {
    }

    public Image(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A blank ARGB image of the given size; control is unused here. */
    public Image(int width, int height, Object control) {
        bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, width), Math.max(1, height),
                android.graphics.Bitmap.Config.ARGB_8888);
    }

    public int getWidth(Object observer) { return getWidth(); }
    public int getHeight(Object observer) { return getHeight(); }
    public int getRGB(int x, int y) { return bitmap.getPixel(x, y); }
    public void setRGB(int x, int y, int argb) { bitmap.setPixel(x, y, argb); }

    public int getWidth() { return bitmap == null ? 0 : bitmap.getWidth(); }
    public int getHeight() { return bitmap == null ? 0 : bitmap.getHeight(); }
}
