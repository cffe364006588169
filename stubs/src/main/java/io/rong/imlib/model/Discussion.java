// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a discussion (ad-hoc group) with its members.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {
    private String id;
    private String name;
    private String creatorId;
    private List<String> memberIdList;

    public Discussion(String id, String name, String creatorId, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        this.creatorId = creatorId;
        this.memberIdList = memberIdList == null ? new ArrayList<String>() : memberIdList;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getCreatorId() { return creatorId; }
    public List<String> getMemberIdList() { return memberIdList; }
}
