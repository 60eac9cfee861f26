/*
 * A StackPane that draws one pod as an 80 by 80 image on the map canvas, chosen by direction and
 * placed with x mirrored against CanvasController's maxX. updateImage does the drawing and
 * installs a click handler that asks the canvas to select the pod. selectthis and deselectthis
 * swap the image and open or close the pod tile through AppController. update moves the node to a
 * RobotStatus position, and compareTo orders map objects by getValue.
 */
package com.evdera.entity;

import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.controller.AppController;
import com.evdera.controller.CanvasController;
import com.evdera.uiapp.MonitorApp;

import javafx.scene.Cursor;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;

public class POD extends StackPane implements MapObject {

    /**
     * Returned by getValue; RobotObject answers 1, so a robot (1) sorts before a pod (2) in
     * ascending order.
     */
    private int type = 2;
    private int xcoord;
    private int ycoord;
    private int direction;
    boolean selected = false;
    private int podID;
    private ImageView imageView = new ImageView();

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Hidden id label, created by the four-argument constructor but added to the children only by
     * turnOnText.
     */
    Text textLabel;

    public POD(int x, int y, int d, int podid) {
        setCache(true);
        xcoord = x;
        ycoord = y;
        direction = d;
        podID = podid;
        updateImage();
        this.getChildren().add(imageView);
        textLabel = new Text(Integer.toString(podID));
        textLabel.setId("fancytext");
        this.setPickOnBounds(false);
        textLabel.setPickOnBounds(false);
        textLabel.setVisible(false);

    }

    /**
     * Sets nothing, so direction and coordinates stay 0, textLabel stays null and imageView is not
     * added to the children.
     */
    public POD() {

    }

    public void turnOnText() {
        // JavaFX rejects the same node twice in one children list, so the label is added only when
        // absent.
        if (!this.getChildren().contains(textLabel)) {
            this.getChildren().add(textLabel);
        }
        textLabel.setVisible(true);
    }

    public void turnOffText() {
        // The label is both removed and hidden, so a later turnOnText must add it back.
        if (this.getChildren().contains(textLabel)) {
            this.getChildren().remove(textLabel);
        }
        textLabel.setVisible(false);
    }

    /**
     * Directions 0 to 3 use images 27 to 30, and any other value uses 17. The x axis is mirrored
     * against the canvas width. For example, with maxX 20 and xcoord 5000, layoutX = 2000 - 500 +
     * 10 = 1510, and ycoord 3000 gives layoutY 310.
     */
    public void updateImage() {
        Image image;
        if (direction == 0) {
            image = ImageHolder.getInstance().getImage(27);

        } else if (direction == 1) {
            image = ImageHolder.getInstance().getImage(28);

        } else if (direction == 2) {
            image = ImageHolder.getInstance().getImage(29);

        } else if (direction == 3) {
            image = ImageHolder.getInstance().getImage(30);

        } else {
            image = ImageHolder.getInstance().getImage(17);
        }
        // holdimage keeps the direction image; selectthis and deselectthis change only the view,
        // not this field.
        holdimage = image;
        imageView.setImage(image);
        this.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - xcoord / 10 + 10);
        this.setLayoutY(ycoord / 10 + 10);
        imageView.setFitWidth(80);
        imageView.setFitHeight(80);
        imageView.setSmooth(true);
        this.setCache(true);
        this.setCursor(Cursor.HAND);

        // A double click switches the canvas into double-select mode. A single primary click
        // selects this pod and leaves that mode. The handler replaces the one of an earlier call.
        imageView.setOnMouseClicked((event) -> {
            if (event.getClickCount() == 2) {
                CanvasController.getInstance().getCanvas().doubleSelectPod(true);
            } else if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 1) {
                CanvasController.getInstance().getCanvas().selectPOD(this);
                CanvasController.getInstance().getCanvas().doubleSelectPod(false);
            }
        });
    }

    public void selectthis() {
        this.selected = true;
        // Image 18 is shown for every direction while selected; deselectthis restores the
        // direction image.
        imageView.setImage(ImageHolder.getInstance().getImage(18));
        AppController.getInstance(MonitorApp.class).getDetailController().showPODTile();
    }

    public void deselectthis() {
        // Picks the same image per direction as updateImage, then closes the pod tile.
        if (direction == 0) {
            this.selected = false;
            imageView.setImage(ImageHolder.getInstance().getImage(27));
        } else if (direction == 1) {
            this.selected = false;
            imageView.setImage(ImageHolder.getInstance().getImage(28));
        } else if (direction == 2) {
            this.selected = false;
            imageView.setImage(ImageHolder.getInstance().getImage(29));
        } else if (direction == 3) {
            this.selected = false;
            imageView.setImage(ImageHolder.getInstance().getImage(30));
        } else {
            this.selected = false;
            imageView.setImage(ImageHolder.getInstance().getImage(17));
        }

        AppController.getInstance(MonitorApp.class).getDetailController().closePODTile();
    }

    public int getPodID() {
        return podID;
    }

    public void setPodID(int podID) {
        this.podID = podID;
    }

    public int getXcoord() {
        return xcoord;
    }

    public int getYcoord() {
        return ycoord;
    }

    /**
     * Only stores the values; the node does not move until updateImage runs, for example through
     * setDirection.
     */
    public void setXYcoord(int x, int y) {
        this.xcoord = x;
        this.ycoord = y;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        // Redrawing through updateImage also re-reads xcoord and ycoord, so a prior setXYcoord
        // takes effect here.
        this.direction = direction;
        updateImage();
    }

    @Override
    public int getValue() {
        return type;
    }

    @Override
    public int compareTo(Object o) {
        // A non-MapObject argument throws ClassCastException.
        return getValue() - ((MapObject) o).getValue();
    }

    public void update(RobotStatus botMove) {

        if ((botMove.getRobotTransxPos()/10 == this.getLayoutX())&&(botMove.getRobotTransyPos()/10 == this.getLayoutY())) {
            return;
        }

        // Uses the same mirrored formula as updateImage: with maxX 20, x 8000 and y 4000, the node
        // goes to 1210, 410. xcoord and ycoord stay unchanged, so a later updateImage puts the pod
        // back at them.
        this.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - botMove.getRobotTransxPos()/ 10 + 10);
        this.setLayoutY(botMove.getRobotTransyPos()/ 10 + 10);
    }

    private Image holdimage;

    public Image getHoldimage() {
        return holdimage;
    }

}
