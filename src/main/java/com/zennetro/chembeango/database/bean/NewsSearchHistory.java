/*
 * A greenDAO entity for one news search entry: its text content and a nullable Long id that SQLite
 * assigns on insert.
 */
package com.zennetro.chembeango.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 资讯搜索历史
 */
@Entity
public class NewsSearchHistory {
    /**
     * Leave the id null on insert. NewsSearchHistoryDao then skips binding it, SQLite assigns the
     * next value, and that value is written back into the entity.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;

    public NewsSearchHistory(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public NewsSearchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
