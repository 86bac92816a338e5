package de.meltelio.jsonparser.fragment.bluetooth;

/**
 * One row of the device list: the device's name and whether it is checked.
 */
public class Model {
    private boolean isSelected;
    private String name;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
