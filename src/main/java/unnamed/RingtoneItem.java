/*
 * Bundles the fixed data of one ringtone row with a playing flag, which is the only field that can
 * change after construction.
 */
package unnamed;

/**
 * One row of the ringtone list: its display name (with ".mp3"), raw resource id, duration in
 * seconds, background image name, and whether it is playing now.
 */
public class RingtoneItem {
    private final String name;
    private final int resId;
    /**
     * Kept as the given text; nothing here parses it.
     */
    private final String duration;
    private final String background;
    /**
     * False until setPlaying is called.
     */
    private boolean playing;

    public RingtoneItem(String name, int resId, String duration, String background) {
        this.name = name;
        this.resId = resId;
        this.duration = duration;
        this.background = background;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
