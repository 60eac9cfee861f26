/*
 * Unit checks on three entity rules without a full window: grid scaling in MapLatticeInfo, node
 * ordering by NodeComparator, and battery readings turned into levels by RobotObject. The map and
 * robot nodes are made on the FX thread through setupFixture, which needs the primary stage that
 * startToolkit registers.
 */
package com.evdera.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdera.center.entity.bot.MapItem;
import com.evdera.util.NodeComparator;

import javafx.scene.image.ImageView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

/** The rules the map and robot nodes rest on. */
class MapEntitiesTest {

    @BeforeAll
    static void startToolkit() throws Exception {
        FxToolkit.registerPrimaryStage();
    }

    @Test
    void gridPointsAreScaledOnlyWhenBothAxesAreGridUnits() throws Exception {
        MapLatticeInfo[] cells = new MapLatticeInfo[3];
        FxToolkit.setupFixture(() -> {
            // (3, 1000) is scaled by 1000 on both axes to (3000, 1000000), while (1200, 4) is kept
            // as it is; y = 1000 still counts as a grid value and x = 1200 does not.
            cells[0] = new MapLatticeInfo(new MapItem().setPointX(3).setPointY(1000).setType(4));
            cells[1] = new MapLatticeInfo(new MapItem().setPointX(1200).setPointY(4).setType(4));
            cells[2] = new MapLatticeInfo(new MapItem().setPointX(2).setPointY(5).setType(0).setPodId(9).setRotation(2));
        });
        assertEquals(3000, cells[0].getXcoordinate());
        assertEquals(1000000, cells[0].getYcoordinate());
        assertEquals(1200, cells[1].getXcoordinate());
        assertEquals(4, cells[1].getYcoordinate());
        assertEquals(9, cells[2].getPodId());
        assertEquals(2, cells[2].getPodRotate());
    }

    @Test
    void markersSortAfterTheMapObjectsAndEqualAmongThemselves() throws Exception {
        RobotObject[] robot = new RobotObject[1];
        FxToolkit.setupFixture(() -> robot[0] = new RobotObject());
        NodeComparator comparator = new NodeComparator();
        ImageView target = new ImageView();
        ImageView destination = new ImageView();
        // Two ImageViews compare equal in either order, and an ImageView compares greater than a
        // RobotObject, so a sort puts such views after the robots.
        assertEquals(0, comparator.compare(target, destination));
        assertEquals(0, comparator.compare(destination, target));
        assertEquals(1, comparator.compare(target, robot[0]));
        assertEquals(-1, comparator.compare(robot[0], target));
    }

    @Test
    void batteryReadingsMapToSixLevelsOnTwoScales() throws Exception {
        RobotObject[] robot = new RobotObject[1];
        FxToolkit.setupFixture(() -> robot[0] = new RobotObject());
        // These are the boundaries the code must keep: 20 still gives 0, 21 gives 1, 41 gives 2,
        // 61 gives 3, 81 gives 4 and 96 gives 5, while a negative reading gives 0.
        int[] percent = {-5, 20, 21, 41, 61, 81, 96, 100};
        int[] percentLevels = {0, 0, 1, 2, 3, 4, 5, 5};
        // 100 is read as a percentage (level 5), but 101 gives level 0, so readings from 101 up
        // fall on the millivolt scale, where 50619 gives 0 and 50620 gives 1.
        int[] millivolts = {101, 50619, 50620, 51359, 51750, 52198, 52420};
        int[] millivoltLevels = {0, 0, 1, 2, 3, 4, 5};
        for (int i = 0; i < percent.length; i++) {
            assertEquals(percentLevels[i], robot[0].toBatteryindex(percent[i]), "reading " + percent[i]);
        }
        for (int i = 0; i < millivolts.length; i++) {
            assertEquals(millivoltLevels[i], robot[0].toBatteryindex(millivolts[i]), "reading " + millivolts[i]);
        }
    }
}
