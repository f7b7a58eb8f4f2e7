/*
 * Plain mutable value holder: each of its three package-private fields has a getter and a setter,
 * and nothing is checked or copied.
 */
package lormefen.yemen.radio.music;

/**
 * Holds a title, an int icon and a value string.
 */
public class SampleTO {
    String title;
    int icon;
    String value;
    public SampleTO(String title, int icon,String value) {
        this.title = title;
        this.icon = icon;
        this.value=value;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public int getIcon() {
        return icon;
    }
    public void setIcon(int icon) {
        this.icon = icon;
    }
    
}
