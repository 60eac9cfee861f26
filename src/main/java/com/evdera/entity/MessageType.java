/*
 * Message kinds, each with a level, a numeric id, a parent kind and a description. fromId finds a
 * kind by id, and fromOrdinal finds one by its declaration position.
 */
package com.evdera.entity;

import java.util.HashMap;
import java.util.Map;

public enum MessageType {

    BASE(0, 0, null, "Base Type to keep reference, DO NOT USE"),
    MAP_DATA(2,20,BASE,"MAP_DATA"),
    SYSTEM(99,9999,BASE,"System api"),
    PING(99,10000,SYSTEM,"Heartbeat detection");

    protected final int level;
    protected final int id;
    protected final MessageType parent;
    protected final String desc;


    private static final Map<Integer, MessageType> TM = new HashMap<>(MessageType.values().length);
    static{
        for(MessageType mt : MessageType.values()){
            // Only level 2 and above is indexed, so BASE is left out: fromId(0) returns null,
            // while fromId(20) gives MAP_DATA.
            if (mt.getLevel()>=2){
                TM.put(mt.id, mt);
            }
        }
    }
    public final static MessageType VALS[] = values();

    public static MessageType fromId(int id){
        return TM.get(id);
    }

    MessageType(int level, int id, MessageType parent, String desc){
        this.level=level;
        this.id=id;
        this.parent=parent;
        this.desc=desc;
    }

    public int getLevel(){
        return level;
    }

    public MessageType getParent(){
        return parent;
    }

    public String  getDesc(){
        return desc;
    }

    public int getId(){
        return id;
    }

    public static MessageType fromOrdinal(int ord){
        // 0 gives BASE and 3 gives PING; negative values or 4 and above give null.
        return ord>=0 && ord<VALS.length ? VALS[ord] : null;
    }

}
