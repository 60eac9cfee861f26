package com.evdera.util;

import com.evdera.entity.MapObject;

import java.util.Comparator;

import javafx.scene.Node;

public class NodeComparator  implements Comparator<Node> {
    @Override
    public int compare(Node o1, Node o2) {

        // Nodes that are not MapObjects sort after MapObjects and are equal among themselves;
        // MapObject pairs use MapObject.compareTo.
        if (!(o1 instanceof MapObject)) return o2 instanceof MapObject ? 1 : 0;
        if (!(o2 instanceof MapObject)) return -1;
        return ((MapObject) o1).compareTo(o2);
    }
}
