package com.zennetro.chembeango.dto.mine;

/**
 * Mutable record of a name, an int agentIdl and an iconUrl string.
 */
public class AgentBean {

    private String name;
    /**
     * agentIdl is an int and reads 0 until set. Its accessors keep that exact spelling.
     */
    private int agentIdl;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAgentIdl() {
        return agentIdl;
    }

    public void setAgentIdl(int agentIdl) {
        this.agentIdl = agentIdl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
