/*
 * A POD subclass that draws one robot from a RobotStatus: its own image view rotated to the
 * robot's heading, a battery image chosen by toBatteryindex, a hidden id label, and a hidden
 * top-right bubble with the id. update applies each new status by swapping the lift image,
 * refreshing battery and disabled state, then moving and rotating. Select, deselect and the
 * charging methods pick among images 15, 19, 20, 22 and 23. Its type, selected, imageView and
 * holdimage fields hide POD's fields of the same names, so POD methods not overridden here still
 * act on POD's own copies.
 */
package com.evdera.entity;

import com.evdera.center.entity.bot.RobotStatus;
import com.evdera.controller.AppController;
import com.evdera.controller.CanvasController;
import com.evdera.uiapp.MonitorApp;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public class RobotObject extends POD {
    private int type = 1;
    boolean selected = false;
    private int robotID;
    private int lifterState;
    /**
     * Separate from POD's imageView; only this one goes into the children in the RobotStatus
     * constructor, since POD's no-argument constructor adds nothing.
     */
    private ImageView imageView = new ImageView();

    public ImageView getImageView() {
        return imageView;
    }

    Text botUnderPodText;
    /**
     * 30 by 30 white bubble with corners rounded at 10, pinned to the top right under
     * botUnderPodText.
     */
    Rectangle botUnderPodPopupBubble = new Rectangle(30, 30);
    private Image holdimage;

    private boolean isCharging = false;

    private RobotStatus botMove;

    public RobotObject(RobotStatus botMove) {
        this.setCache(true);
        this.botMove = botMove;
        // batterylevel is declared further down, but as a field initializer it is set before this
        // constructor body runs.
        batterylevel.setImage(ImageHolder.getInstance().getBatteryLevel(toBatteryindex(botMove.getReBattery().intValue())));
        Image image;
        image = ImageHolder.getInstance().getImage(15);
        setRobotID(botMove.getRobotId());
        imageView.setImage(image);
        holdimage = image;
        this.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - botMove.getRobotTransxPos() / 10 + 10);
        this.setLayoutY(botMove.getRobotTransyPos() / 10 + 10);
        imageView.setFitWidth(80);
        imageView.setFitHeight(80);
        // Rotation is 270 minus the reported direction, so direction 0 draws at 270 degrees and 90
        // at 180.
        imageView.setRotate(270 - botMove.getRobotTransDirection());
        imageView.setSmooth(true);
        imageView.setCache(true);
        imageView.setCursor(Cursor.HAND);

        // addEventHandler adds rather than replaces, and it runs once per construction, so there
        // is one handler; only primary clicks select.
        imageView.addEventHandler(MouseEvent.MOUSE_CLICKED, (event) -> {
            if (event.getButton() == MouseButton.PRIMARY) {
                CanvasController.getInstance().getCanvas().selectRobot(this);
            }
        });

        // Reuses POD's textLabel field, so POD's turnOnText and turnOffText show and hide this
        // robot's id.
        textLabel = new Text();
        textLabel.setText(Integer.toString(getRobotID()));
        textLabel.setId("fancytext");
        textLabel.setPickOnBounds(false);

        this.getChildren().add(imageView);
        this.getChildren().add(textLabel);
        textLabel.setVisible(false);
        this.setPickOnBounds(false);

        botUnderPodPopupBubble.setArcHeight(10);
        botUnderPodPopupBubble.setArcWidth(10);
        botUnderPodPopupBubble.setFill(Color.WHITE);
        StackPane.setAlignment(botUnderPodPopupBubble, Pos.TOP_RIGHT);
        // The bubble goes in before botUnderPodText, so the text is drawn over it.
        this.getChildren().add(botUnderPodPopupBubble);
        botUnderPodPopupBubble.setVisible(false);

        botUnderPodText = new Text();
        botUnderPodText.setText(Integer.toString(getRobotID()));
        botUnderPodText.setFill(Color.BLACK);
        botUnderPodText.setPickOnBounds(false);
        StackPane.setAlignment(botUnderPodText, Pos.TOP_RIGHT);
        this.getChildren().add(botUnderPodText);
        botUnderPodText.setVisible(false);
    }

    public void selectthis() {
        this.selected = true;
        if (isCharging) {
            imageView.setImage(ImageHolder.getInstance().getImage(23));
        } else
            imageView.setImage(ImageHolder.getInstance().getImage(19));
        AppController.getInstance(MonitorApp.class).getDetailController().showBotTile();
    }

    public void deselectthis() {
        this.selected = false;
        // Restores the image by priority: charging first (22), then lifterState 0 (15), otherwise
        // 20.
        if (isCharging) {
            imageView.setImage(ImageHolder.getInstance().getImage(22));
        } else if (lifterState == 0) {
            imageView.setImage(ImageHolder.getInstance().getImage(15));
        } else
            imageView.setImage(ImageHolder.getInstance().getImage(20));

        AppController.getInstance(MonitorApp.class).getDetailController().closeBotTile();
    }

    /**
     * Builds an image-only instance with no RobotStatus, robotID 0, textLabel and botUnderPodText
     * null, and imageView not added to the children.
     */
    public RobotObject() {
        imageView.setImage(ImageHolder.getInstance().getImage(15));
        imageView.setLayoutX(0);
        imageView.setLayoutY(0);
        imageView.setFitWidth(80);
        imageView.setFitHeight(80);
        imageView.setRotate(0);
        imageView.setSmooth(true);
        imageView.setCache(true);
        imageView.setPreserveRatio(true);
    }


    public void turnOnBotUnderPodPopup() {
        // turnOffBotUnderPodPopup removes both nodes, so they are re-added here; each add puts the
        // node last, drawn above the robot image.
        if (!this.getChildren().contains(botUnderPodText)) {
            this.getChildren().add(botUnderPodText);
        }
        if (!this.getChildren().contains(botUnderPodPopupBubble)) {
            this.getChildren().add(botUnderPodPopupBubble);
        }
        botUnderPodPopupBubble.setVisible(true);
        botUnderPodText.setVisible(true);
    }

    public void turnOffBotUnderPodPopup() {
        if (this.getChildren().contains(botUnderPodText)) {
            this.getChildren().remove(botUnderPodText);
        }
        if (this.getChildren().contains(botUnderPodPopupBubble)) {
            this.getChildren().remove(botUnderPodPopupBubble);
        }
        botUnderPodPopupBubble.setVisible(false);
        botUnderPodText.setVisible(false);
    }

    public void updateChargingOut(RobotStatus botMove) {
        // Returns to image 15 and clears the flag only if charging was set; otherwise nothing
        // changes.
        if (isCharging) {
            imageView.setImage(ImageHolder.getInstance().getImage(15));
            isCharging = false;
        }
    }

    public void updateChargingIn(RobotStatus botMove) {
        // Only a charging status changes anything, so this never clears the flag;
        // updateChargingOut does that.
        if (botMove.isCharging()) {
            isCharging = botMove.isCharging();
            imageView.setImage(ImageHolder.getInstance().getImage(22));
        }
    }

    public void update(RobotStatus botMove) {
        // lifterState still holds the previous isPlate value here. A change from 0 to any nonzero
        // value shows 20, and from 1 to anything else shows 15; a selected robot keeps its
        // selection image.
        if (selected == false) {
            if (lifterState == 0) {
                if (botMove.getIsPlate() != 0) {
                    imageView.setImage(ImageHolder.getInstance().getImage(20));
                }
            }
            if (lifterState == 1) {
                if (botMove.getIsPlate() != 1)
                    imageView.setImage(ImageHolder.getInstance().getImage(15));
            }
        }

        // Battery and disabled state are refreshed before the position check, so they still change
        // when the robot has not moved.
        this.botMove = botMove;
        lifterState = botMove.getIsPlate();
        batterylevel.setImage(ImageHolder.getInstance().getBatteryLevel(toBatteryindex(botMove.getReBattery().intValue())));
        if (botMove.isShutdown()) {
            this.setDisable(true);
        } else this.setDisable(false);

        if ((botMove.getRobotTransxPos()/10 == this.getLayoutX())&&(botMove.getRobotTransyPos()/10 == this.getLayoutY())) {
            return;
        }


        this.setLayoutX(CanvasController.getInstance().getMaxX() * 100 - botMove.getRobotTransxPos()/ 10 + 10);
        this.setLayoutY(botMove.getRobotTransyPos()/ 10 + 10);

        // Rotation is updated only after the position check passes, so a status that returns early
        // leaves the heading as drawn.
        imageView.setRotate(270 - botMove.getRobotTransDirection());

    }

    /**
     * Maps a battery reading to a level from 0 to 5 for getBatteryLevel: 70 gives 3, 20 gives 0,
     * 52300 gives 4, and 101 to 50619 gives 0.
     */
    public int toBatteryindex(int bat) {
        // Readings above 100 use a different scale than the 0-100 range
        if (bat > 100) {
            if (bat > 52419) {
                return 5;
            } else if (bat > 52197) {
                return 4;
            } else if (bat > 51749) {
                return 3;
            } else if (bat > 51358) {
                return 2;
            } else if (bat > 50619) {
                return 1;
            }
        } else {
            if (bat > 95) {
                return 5;
            } else if (bat > 80) {
                return 4;
            } else if (bat > 60) {
                return 3;
            } else if (bat > 40) {
                return 2;
            } else if (bat > 20) {
                return 1;
            }
        }

        return 0;
    }

    public int getRobotID() {
        return robotID;
    }

    public void setRobotID(int robotID) {
        this.robotID = robotID;
    }


    @Override
    public int getValue() {
        return type;
    }

    @Override
    public int compareTo(Object o) {
        return getValue() - ((MapObject) o).getValue();
    }

    public RobotStatus getBotMove() {
        return botMove;
    }

    public ImageView getBatterylevel() {
        return batterylevel;
    }

    private ImageView batterylevel = new ImageView();

    @Override
    public Image getHoldimage() {
        return holdimage;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

}
