package model;

import java.util.HashSet;
import java.util.Set;

/** One series of the dashboard's series picker. The no-argument form is a blank row shown while the list loads. */
public class SeriesItem {
    public String key = "";
    public String shortName = "";
    public String name = "";
    public String id = "";
    public Set<String> formats = new HashSet<>();
    public boolean selected;
    public boolean isNew;

    public SeriesItem() {
    }

    public SeriesItem(String key, String shortName, String name, String id, HashSet<String> formats, boolean selected,
            boolean isNew) {
        this.key = key;
        this.shortName = shortName;
        this.name = name;
        this.id = id;
        this.formats = formats;
        this.selected = selected;
        this.isNew = isNew;
    }
}
