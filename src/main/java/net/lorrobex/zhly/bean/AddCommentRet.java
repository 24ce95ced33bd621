package net.lorrobex.zhly.bean;

/**
 * The answer to a reply: a plain answer, status "true" or "false" and the server's message.
 */
public class AddCommentRet extends RetJson {
}
