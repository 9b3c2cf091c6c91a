package unnamed;

import java.util.ArrayList;

/**
 * A sound in the list: a parent (type 0) shows the title, its child (type 1) the actions.
 */
public class SoundEntry {

    public int type;
    public String title;
    public String file;
    public ArrayList<SoundEntry> children;

    public SoundEntry(int type, String title, String file) {
        this.type = type;
        this.title = title;
        this.file = file;
    }
}
