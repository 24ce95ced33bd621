package net.lorrobex.zhly.bean;

/**
 * One line of the points marquee: the index of its record and its text.
 */
public class Sentence {
    private int id;
    private String name;

    public Sentence(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
