/*
 * Plain mutable holder for one daily task, filled field by field through its setters with no
 * checks. Action may hold any int, and data or videoThumb stay null until they are set.
 */
package fc.info.appdata;

/**
 * One daily task. Action is its kind: 1 text, 2 image, 3 video (Data is the video, VideoThumb
 * its picture), 4 GIF.
 */
public class ActionInfo {
    private int id;
    private int action;
    private String data;
    /**
     * Meaningful for action 3; for other kinds it keeps whatever was set, null by default.
     */
    private String videoThumb;
    private boolean status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
