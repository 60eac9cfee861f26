package com.evdera.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Scales and combines images for QrCodeCreateUtil. The observer, which may be null, is passed to
 * every drawImage call.
 */
public class ImageChange {

    private ImageObserver observer;

    public ImageChange(ImageObserver observer) {
        this.observer = observer;
    }

    /**
     * Returns a new image of the given size. Nearest-neighbour scaling keeps code modules sharp.
     */
    public BufferedImage flex(BufferedImage image, float width, float height) {
        BufferedImage scaled = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        graphics.drawImage(image, 0, 0, (int) width, (int) height, observer);
        graphics.dispose();
        return scaled;
    }

    /**
     * Draws image onto background with its top-left corner at x, y, and returns background.
     */
    public BufferedImage modifyImageTogether(BufferedImage image, BufferedImage background, int x, int y) {
        Graphics2D graphics = background.createGraphics();
        graphics.drawImage(image, x, y, observer);
        graphics.dispose();
        return background;
    }
}
