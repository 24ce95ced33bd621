// Stand-in for the share service's socialization ReplyTooFrequentlyException (not rebuilt here).
package cn.sharesdk.socialization.component;

public class ReplyTooFrequentlyException extends Exception {
  public ReplyTooFrequentlyException(String message) {
    super(message);
  }
}
