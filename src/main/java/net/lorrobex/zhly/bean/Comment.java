package net.lorrobex.zhly.bean;

/**
 * The comment a post made, as the data of the "comment" answer; the screen reads only the
 * answer's status and message.
 */
public class Comment {
}
