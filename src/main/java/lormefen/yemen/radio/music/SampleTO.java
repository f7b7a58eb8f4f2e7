package lormefen.yemen.radio.music;

/**
 * Holds a title, an int icon and a Value string.
 */
public class SampleTO {
    String title;
    int icon;
    String Value;
    public SampleTO(String title, int icon,String Value) {
        this.title = title;
        this.icon = icon;
        this.Value=Value;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getValue() {
        return Value;
    }
    /**
     * Despite the parameter name, this sets Value, not title.
     */
    public void setValue(String title) {
        this.Value = title;
    }
    public int getIcon() {
        return icon;
    }
    public void setIcon(int icon) {
        this.icon = icon;
    }
    
}
