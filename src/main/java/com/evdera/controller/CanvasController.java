package com.evdera.controller;

import com.evdera.entity.Coordinate;
import com.evdera.entity.MapLatticeInfo;

/**
 * Singleton that hands the canvas to the map nodes. maxX and maxY are the map's largest cell in
 * grid units; every node mirrors its x against maxX.
 */
public class CanvasController {

    private static CanvasController ourInstance = new CanvasController();

    public static CanvasController getInstance() {
        return ourInstance;
    }

    private CanvasController() {
    }

    private AnimationController canvas;
    private int maxX;
    private int maxY;

    public void registerCanvas(AnimationController canvas) {
        this.canvas = canvas;
    }

    /**
     * Null until the map has been drawn.
     */
    public AnimationController getCanvas() {
        return canvas;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    /**
     * Called by a clicked tile; the tile's path rotation bits become the Direction text. Map tiles
     * are always MapLatticeInfo cells.
     */
    public void setTarget(int x, int y, int type, Coordinate cell) {
        getCanvas().setTarget(x, y, type, ((MapLatticeInfo) cell).getGridPathRotation());
    }
}
