/*
 * Map cell shown as a JavaFX Rectangle filled with an image chosen by its type. setImage looks the
 * picture up in ImageHolder. For some types, unless ui.control is FullControl, it draws arrow
 * glyphs for the allowed path directions onto a copy of that picture. It then sizes the cell,
 * places it by dividing the coordinates by ten with x mirrored against the canvas width, and sends
 * mouse clicks to CanvasController. The cell also carries occupancy state (pod, bot, direction
 * mask, taken, held, charge id) that other code sets and reads.
 */
package com.evdera.entity;

import com.evdera.config.PropertyManager;
import com.evdera.controller.AppController;
import com.evdera.controller.CanvasController;
import com.evdera.uiapp.MonitorApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.control.Alert;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Coordinate
 * 继承Rectangle 用于地图格子的显示
 */
public class Coordinate  extends Rectangle implements MapObject {

    private static Logger LOG = LoggerFactory.getLogger(Coordinate.class);

    private int type = 0;// 节点类型

    private int xcoord = -1;

    private int ycoord = -1;
    
    private String typeDescription;

    private String stationName;

    Image image=null;
    ImageView iv;

    private int PODID=0;//当前点上放置的podid
    private int BOTID=0;//当前点上的车id
    private int dir=15;//占有方向 1 2 4 8 默认为15 多个方向为叠加
    private boolean taken=false;//是否被占用
    private boolean holded=false;//是否保持
    private int chargeID=0;//充电位时 分配的充电位的ID

    public Coordinate() {
    }

    /**
     * Must run after xcoord, ycoord and type are set, because the image, size and layout all
     * derive from them. The three-argument constructor calls it; the four-argument one does not.
     */
    public void setImage(){

        image = ImageHolder.getInstance().getImage(type);
        // For types 1, 2, 3 and 6 the arrows are drawn in a 90 pt font, and in FullControl mode
        // the plain image is kept.
        if (type == 1 || type == 6 || type == 3 || type == 2 ) {
            // The ui.control property must exist, because equals is called on its value.
            if (!PropertyManager.getInstance().getProperties().getProperty("ui.control").equals("FullControl")) {
                BufferedImage buffered = SwingFXUtils.fromFXImage(image, null);
                Graphics addText = buffered.getGraphics();
                addText.setColor(Color.WHITE);//设置字体颜色
                Font font = new Font("SansSerif", Font.BOLD, 90);//设置字体加粗
                addText.setFont(font);

                //画方向
                int rotation = ((MapLatticeInfo) this).getGridPathRotation();

                // rotation is a bit mask: 1 left, 2 down, 4 right, 8 up, and each set bit draws
                // its arrow. For example, 5 draws left and right.
                if ((rotation & 1) > 0)
                    addText.drawString(" ← ", 0, (int) (image.getHeight() / 2.0) + 25);
                if ((rotation & 2) > 0)
                    addText.drawString(" ↓ ", (int) (image.getWidth() / 2.0) - 50, (int) image.getHeight() - 35);
                if ((rotation & 4) > 0)
                    addText.drawString(" → ", (int) image.getWidth() / 2, (int) (image.getHeight() / 2.0) + 25);
                if ((rotation & 8) > 0)
                    addText.drawString(" ↑ ", (int) (image.getWidth() / 2.0) - 50, (int) image.getHeight() / 2 - 37);
                // fromFXImage with null writes into a new buffer, so ImageHolder's shared image is
                // left untouched and only this cell's fill shows the arrows.
                image = SwingFXUtils.toFXImage(buffered, null);
            }

        }
        // Type 11 uses the same bit mask with a 260 pt font and larger offsets.
        if (type == 11 ){
            if (!PropertyManager.getInstance().getProperties().getProperty("ui.control").equals("FullControl")) {
                BufferedImage buffered = SwingFXUtils.fromFXImage(image, null);
                Graphics addText = buffered.getGraphics();
                addText.setColor(Color.WHITE);//设置字体颜色
                Font font = new Font("SansSerif", Font.BOLD, 260);//设置字体加粗
                addText.setFont(font);

                //画方向
                int rotation = ((MapLatticeInfo) this).getGridPathRotation();

                if ((rotation & 1) > 0)
                    addText.drawString(" ← ", 0, (int) (image.getHeight() / 2.0) + 60);
                if ((rotation & 2) > 0)
                    addText.drawString(" ↓ ", (int) (image.getWidth() / 2.0) - 150, (int) image.getHeight() - 60);
                if ((rotation & 4) > 0)
                    addText.drawString(" → ", (int) image.getWidth() / 2, (int) (image.getHeight() / 2.0) + 60);
                if ((rotation & 8) > 0)
                    addText.drawString(" ↑ ", (int) (image.getWidth() / 2.0) - 150, (int) image.getHeight() / 2 - 60);
                image = SwingFXUtils.toFXImage(buffered, null);
            }
        }

        this.setFill(new ImagePattern(image));

        // Cells are 100 by 100. Type 24 narrows the width to 68 and type 25 narrows the height to
        // 68.
        int w = 100;
        int h = 100;

        if(type == 24){
            w = 68;
            h = 100;
        }
        else if(type == 25){
            w = 100;
            h = 68;
        }
        this.setWidth(w);
        this.setHeight(h);
        this.setSmooth(true);
        this.setCache(true);

        if(type == 24){
            // x is mirrored: maxX*100 minus xcoord/10, so a larger xcoord sits further left. For
            // example, maxX 10 and xcoord 3000 give 1000-300=700. 100/6 is 16 in integer division,
            // half of the 32 removed from the width, so the narrow cell is centred.
            this.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - xcoord / 10 + 100 / 6 );
            this.setLayoutY(ycoord / 10);
        }
        else if(type == 25){
            this.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - xcoord / 10);
            // Type 25 shifts down by 16 instead, centring its 68-high cell.
            this.setLayoutY(ycoord / 10 + 100 / 6 );
        }
        else {
            this.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - xcoord / 10);
            this.setLayoutY(ycoord / 10);
        }

        // A left click reports the cell's layout position, its type and the cell itself to
        // CanvasController. A right click only shows an error alert, when getUserStatus is not 1.
        this.setEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
            if(event.getButton() == MouseButton.PRIMARY) {
                CanvasController.getInstance().setTarget((int)getLayoutX(), (int)getLayoutY(), type, this);
            } else if(event.getButton() == MouseButton.SECONDARY){
                if(AppController.getInstance(MonitorApp.class).getUserStatus() != 1) {
                    Alert alert = new Alert(Alert.AlertType.ERROR);
                    alert.setContentText("请先获得管理员权限!");
                    alert.showAndWait();
                }
            }
        });
    }

    /**
     * setImage runs at once, so ImageHolder, PropertyManager and CanvasController must already be
     * usable when a cell is built this way.
     */
    public Coordinate(int xcoord, int ycoord, int type) {

        this.setCache(true);
        this.setSmooth(true);
        this.xcoord = xcoord;
        this.ycoord = ycoord;
        this.type = type;
        setImage();
    }

    /**
     * Stores the description but loads no image and sets no size or position, so the cell stays
     * blank until setImage is called.
     */
    public Coordinate(int xcoord, int ycoord, int type, String typeDescription) {
        this.xcoord = xcoord;
        this.ycoord = ycoord;
        this.type = type;
        this.typeDescription = typeDescription;
    }

    public int getXcoordinate() {
        return this.xcoord;
    }

    public int getYcoordinate() {
        return this.ycoord;
    }

    public void setXcoord(int xcoord) {
        this.xcoord = xcoord;
    }

    public void setYcoord(int ycoord) {
        this.ycoord = ycoord;
    }

    public String getTypeDescription() {
        return this.typeDescription;
    }

    public String getStationName() {
        return this.stationName;
    }

    public void setStationName(String innerObjectName) {
        this.stationName = innerObjectName;
    }

    /**
     * Builds a text key, for example "(3000,2000)" for x 3000 and y 2000.
     */
    public String getCoordinateKey() {
        // format
        return "(" + xcoord + "," + ycoord + ")";
    }

    @Override
    public int getValue() {
        // Always 0 here, so compareTo treats any two plain Coordinates as equal.
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        // Orders by the difference of getValue results. o must be a MapObject, otherwise the cast
        // throws.
        return (this.getValue() - ((MapObject)o).getValue());
    }

    public int getPODID() {
        return PODID;
    }

    public void setPODID(int PODID) {
        this.PODID = PODID;
    }

    public int getBOTID() {
        return BOTID;
    }

    public void setBOTID(int BOTID) {
        this.BOTID = BOTID;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setType(int type){ this.type=type;}
    public int getType(){ return type;}

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public boolean isHolded() {
        return holded;
    }

    public void setHolded(boolean holded) {
        this.holded = holded;
    }

    public int getChargeID() {
        return chargeID;
    }

    public void setChargeID(int chargeID) {
        this.chargeID = chargeID;
    }


}
