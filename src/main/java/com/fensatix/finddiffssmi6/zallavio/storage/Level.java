/*
 * Game stage record holding a background, author details and a list of LevelItem differences. Its
 * found counts come from each item's transient found flag, so they reflect whatever was last set
 * through init or setFound, not anything that was saved.
 */
package com.fensatix.finddiffssmi6.zallavio.storage;

import com.brirelin.template.zallavio.storage.ILevel;

import java.util.List;

/** Игровой этап */
public class Level implements ILevel {
    public String diff;

    /** Фон этапа */
    public String bg;
    /** Автор картинки. */
    public String author;
    /** Ссылка на автора. */
    public String authorLink;
    /** Список фишек на картинке */
    public List<LevelItem> items;

    public String getDiff() {
        return diff;
    }
    public List<LevelItem> getItems() {
        return items;
    }

    /** Узнать количество найденных фишек на этапе. */
    public int getFoundCount() {
        // Counts the items whose found flag is set. The items list must not be null.
        int res = 0;
        for (LevelItem liItem : items) {
            if (liItem.isFound()) {
                res++;
            }
        }
        return res;
    }

    @Override
    public String getBg() {
        return bg;
    }

    /** Проверка все ли части найдены на уровне.
     *
     * @return Да или нет.
     */
    public boolean isAllItemsFound() {
        // Stops at the first item not found. An empty items list returns true, because nothing is
        // left to find.
        boolean res = true;
        for (LevelItem liItem : items) {
            if (!liItem.isFound()) {
                res = false;
                break;
            }
        }
        return res;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorLink() {
        return authorLink;
    }

    @Override
    public String toString() {
        return "Level{" +
                "bg='" + bg + '\'' +
                ", author='" + author + '\'' +
                ", items=" + items +
                ", authorLink='" + authorLink + '\'' +
                '}';
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorLink(String authorLink) {
        this.authorLink = authorLink;
    }

    public void setItems(List<LevelItem> items) {
        this.items = items;
    }
}
