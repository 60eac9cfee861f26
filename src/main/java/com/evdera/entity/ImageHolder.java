/*
 * Singleton cache of map icons, loaded once when the class initialises. It keeps an indexed icon
 * list, six battery images and two cursor images. getImage maps a cell type to a list position:
 * some types are shifted, others share pictures, and unlisted ids are used as the index itself.
 * getBatteryLevel returns null outside 0 to 5.
 */
package com.evdera.entity;

import java.util.ArrayList;

import javafx.scene.image.Image;

public class ImageHolder {

    /**
     * Each image's position is the number noted beside its add, and getImage depends on that
     * order, so inserting an image shifts every later index.
     */
    ArrayList<Image> arr = new ArrayList<>();

    /**
     * Indexed directly by battery level 0 to 5.
     */
    ArrayList<Image> battery = new ArrayList<>();

    /**
     * Built during class initialisation, so every image loads on the first getInstance. An
     * unresolvable path makes the Image constructor throw at that point.
     */
    private static ImageHolder ourInstance = new ImageHolder();

    public static ImageHolder getInstance() {
        return ourInstance;
    }

    private ImageHolder() {
        Image image = new Image("/UI/Icons/worker.jpg");
        arr.add(image);//0

        image = new Image("/UI/Icons/computer_Station.jpg");
        arr.add(image);//1

        image = new Image("/UI/Icons/warning.png");
        arr.add(image);//2

        image = new Image("/UI/Icons/pillar.png");
        arr.add(image);//3

        image = new Image("/UI/Icons/coalRoad.jpg");
        arr.add(image);//4

        image = new Image("/UI/Icons/shelf.png");
        arr.add(image);//5

        image = new Image("/UI/Icons/picking.png");
        arr.add(image);//6

        image = new Image("/UI/Icons/turning.png");
        arr.add(image);//7

        image = new Image("/UI/Icons/entering.png");
        arr.add(image);//8

        image = new Image("/UI/Icons/road.png");
        arr.add(image);//9

        image = new Image("/UI/Icons/ChargingStation_NotSelect.png");
        arr.add(image);//10

        image = new Image("/UI/Icons/exit.png");
        arr.add(image);//11

        image = new Image("/UI/Icons/temp_shelf.png");
        arr.add(image);//12

        // entering.png and picking.png are loaded again at 13 and 14, so types 8 and 10 show the
        // same pictures as types 3 and 1.
        image = new Image("/UI/Icons/entering.png");
        arr.add(image);//13

        image = new Image("/UI/Icons/picking.png");
        arr.add(image);//14

        image = new Image("/UI/Icons/EvderaRobotT.png");
        arr.add(image);//15

        image = new Image("/UI/Icons/shelfJ.png");
        arr.add(image);//16

        image = new Image("/UI/Icons/shelfJ2.png");
        arr.add(image);//17

        image = new Image("/UI/Icons/shelfJ4.png");
        arr.add(image);//18

        image = new Image("/UI/Icons/EvderaRobotS.png");
        arr.add(image);//19

        image = new Image("/UI/Icons/EvderaRobotLifterUp.png");
        arr.add(image);//20

        image = new Image("/UI/Icons/pointer.png");
        arr.add(image);//21

        image = new Image("UI/Icons/EvderaRobotChargingSelect.png");
        arr.add(image);//22

        image = new Image("UI/Icons/EvderaRobotCharging.png");
        arr.add(image);//23  

        image = new Image("UI/Icons/halfPicking.png");
        arr.add(image);//24 左扣半转

        image = new Image("UI/Icons/halfPicking2.png");
        arr.add(image);//25 上扣半转

        image = new Image("UI/Icons/detour.jpg");
        arr.add(image);//26

        image = new Image("UI/pods/shelf_0.png");
        arr.add(image);//27

        image = new Image("UI/pods/shelf_1.png");
        arr.add(image);//28

        image = new Image("UI/pods/shelf_2.png");
        arr.add(image);//29

        image = new Image("UI/pods/shelf_3.png");
        arr.add(image);//30

        /*
        * Battery Levels 0,1, 2, 3 , 4, 5
        * */

        image = new Image("UI/battery0.png");
        // The files are added out of step with the levels: level 2 shows battery3.png, and levels
        // 4 and 5 both show battery5.png.
        battery.add(image);

        image = new Image("UI/battery1.png");
        battery.add(image);

        image = new Image("UI/battery3.png");
        battery.add(image);

        image = new Image("UI/battery4.png");
        battery.add(image);

        image = new Image("UI/battery5.png");
        battery.add(image);

        image = new Image("UI/battery5.png");
        battery.add(image);

    }

    public Image getImage(int id) {

        // Ids -5 to 8 map five positions up (type 1 to index 6), 10 maps to 14 and 11 to 26. Ids
        // 15 to 21 and every unlisted id use the id itself, so 24 gives index 24. Any id below -5
        // or above 30 throws IndexOutOfBoundsException.
        switch (id) {
            case -5:
                return arr.get(0);
            case -4:
                return arr.get(1);
            case -3:
                return arr.get(2);
            case -2:
                return arr.get(3);
            case -1:
                return arr.get(4);
            case 0:
                return arr.get(5);
            case 1://车拾取位
                return arr.get(6);
            case 2:// 转向位
                return arr.get(7);
            case 3://入口
                return arr.get(8);
            case 4://通道
                return arr.get(9);
            case 5:
                return arr.get(10);
            case 6://出口
                return arr.get(11);
            case 7:
                return arr.get(12);
            case 8:
                return arr.get(13);
            case 10:
                return arr.get(14);
            case 11:
                return arr.get(26);
            case 15:
                return arr.get(15);
            case 16://地轨料箱
                return arr.get(16);
            case 17://半转料箱
                return arr.get(17);
            case 18://半转料箱
                return arr.get(18);
            case 19:
                return arr.get(19);
            case 20:
                return arr.get(20);
            case 21:
                return arr.get(21);

            default:
                return arr.get(id);
        }
    }

    public Image getBatteryLevel(int level) {
        // Out-of-range levels return null instead of throwing, so callers must handle null.
        if(level >=0 && level <= 5) {
            return battery.get(level);
        }
        return null;
    }

    /**
     * As an instance field initialiser, this image loads before the constructor body runs.
     */
    private Image cursorGrab = new Image("/UI/Cursor/grabhold.png");

    private Image cursorRelease = new Image("/UI/Cursor/grabrelease.png");

    public Image getCursorGrab() {
        return cursorGrab;
    }

    public Image getCursorRelease() {
        return cursorRelease;
    }
}
